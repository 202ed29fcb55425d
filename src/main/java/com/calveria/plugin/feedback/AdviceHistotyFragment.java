/*
 * Loads the signed-in account's feedback history into a list screen by plugging one network call
 * into the generic list fragment. onRequest asks BusinessApis for the entries of the cached person
 * and room. It then turns the reply into one of the base class's error, empty or success states,
 * followed by onRequestFinish. getListAdapter and getType supply the row adapter and the reply's
 * generic type, and setTitle supplies the screen title.
 */
package com.calveria.plugin.feedback;

import com.google.gson.reflect.TypeToken;
import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.BaseListFragment;
import com.calveria.common.bean.AdviceRequestBean;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;

import java.lang.reflect.Type;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/feedback/AdviceHistotyFragment")
public class AdviceHistotyFragment extends BaseListFragment<AdviceRequestBean> {


    @Override
    protected void onRequest() {

        BusinessApis.adviceHistory(activity, AccountCache.getPersonId(),
                AccountCache.getRoomId(),
                new ResponesCallBack<ResultBean<List<AdviceRequestBean>>>() {
                    @Override
                    public void onResposeResult(ResultBean<List<AdviceRequestBean>> resultEntity) {
                        try {
                            // A failed response shows its error message before the empty-list check runs.
                            if (resultEntity != null && !resultEntity.isSuccess()) {
                                onRequestError(resultEntity.getMessage());
                                return;
                            }
                            // A null reply, null data and an empty list all end in the empty
                            // state; past this check resultEntity is non-null and holds at least
                            // one entry.
                            if (resultEntity == null || resultEntity.getData() == null || resultEntity.getData().isEmpty()) {
                                onRequestNoData();
                                return;
                            }
                            if (resultEntity.isSuccess()) {
                                onRequestSuccess();
                                setListData(resultEntity.getData());
                            } else {
                                onRequestError(resultEntity.getMessage());
                            }
                        } catch (Exception e) {
                            // Anything thrown while handling the reply, including from
                            // setListData, is reported by its localized message instead of
                            // escaping the callback.
                            onRequestError(e.getLocalizedMessage());
                        } finally {
                            // The finally block makes every path above, the early returns
                            // included, end with onRequestFinish.
                            onRequestFinish();
                        }
                    }

                    @Override
                    public void onRequestFailure(int statusCode, String content) {
                        // Transport failures show the raw response content as the message; with no
                        // finally here, finish is called explicitly.
                        onRequestError(content);
                        onRequestFinish();
                    }
                });
    }


    @Override
    protected BaseListAdapter<AdviceRequestBean> getListAdapter() {
        return new AdviceHistoryAdapter(this);
    }

    @Override
    protected Type getType() {
        // The anonymous TypeToken subclass keeps the full generic type
        // ResultBean<List<AdviceRequestBean>>, which a plain class literal would erase.
        return new TypeToken<ResultBean<List<AdviceRequestBean>>>() {
        }.getType();
    }

    @Override
    public int setTitle() {
        return com.calveria.lib.language.R.string.title_fragment_advicehistory;
    }

    @Override
    protected void initListViewSettings() {
        super.initListViewSettings();

    }
}
