/*
 * Loads the signed-in user's paid orders page by page into the paged list that BasePageFragment
 * manages, using OrderPaidAdapter for the rows. onRequest sends the query with the current page
 * number. Its callback reports exactly one of three results to the base class: an error, no data,
 * or success followed by setPageData. It then calls onRequestFinish. getType gives the parser the
 * full generic shape of the response, and pay events from the event bus set the needRefresh flag.
 */
package com.calveria.plugin.order;

import com.google.gson.reflect.TypeToken;
import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.BasePageFragment;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.OrderInfo;
import com.calveria.common.bean.PageBean;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.UIUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderPaidListFragment extends BasePageFragment<OrderInfo> {
    /**
     * Overwritten by every PayEvent, so a later failed payment clears a flag that an earlier
     * success set.
     */
    private boolean needRefresh = false;

    @Override
    protected BaseListAdapter<OrderInfo> getListAdapter() {
        return new OrderPaidAdapter(this);
    }

    @Override
    protected Type getType() {
        // The anonymous TypeToken subclass keeps the full ResultBean<PageBean<OrderInfo>> type,
        // which erasure would otherwise drop, so parsing yields typed OrderInfo items.
        return new TypeToken<ResultBean<PageBean<OrderInfo>>>() {
        }.getType();
    }

    @Override
    protected void onRequest() {
        // The payer is the cached person id, and the query asks for paid orders with operator type
        // self and their bills included. The page comes from mCurrentPage, with 20 rows per page,
        // and every value is sent as a string.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("payerId", AccountCache.getPersonId());
        paramMap.put("includeBills", "true");
        paramMap.put("queryType", "paid");
        paramMap.put("operatorType", "self");
        paramMap.put("page", String.valueOf(mCurrentPage));
        paramMap.put("isPage", "1");
        paramMap.put("pageSize", "20");
        BusinessApis.getOrders(activity, paramMap, new ResponesCallBack<ResultBean<PageBean<OrderInfo>>>() {

            @Override
            public void onResposeResult(ResultBean<PageBean<OrderInfo>> resultBean) {
                try {
                    // isSuccess is checked before the empty or missing list check, so a failed
                    // response shows its error message, not the no-bills text.
                    if (resultBean!=null&&!resultBean.isSuccess()) {
                        onRequestError(resultBean.getMessage());
                    } else if (resultBean==null||resultBean.getData()==null||resultBean.getData().getList()==null||resultBean.getData().getList().isEmpty()) {
                        onRequestNoData();
                    } else {
                        if (!resultBean.isSuccess()) {
                            onRequestError(resultBean.getMessage());
                        } else {
                            onRequestSuccess();
                            setPageData(resultBean);
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown while handling the result, for example inside
                    // setPageData, is shown as a request error instead of escaping the callback.
                    onRequestError(e.getLocalizedMessage());
                } finally {
                    // The finally block makes onRequestFinish run on every outcome here, just as
                    // the failure path below calls it after its error.
                    onRequestFinish();
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String error) {
                onRequestError(error);
                onRequestFinish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshWhenPaySuccess(Event.PayEvent payEvent) {
        needRefresh = payEvent.isPaySuccess();
    }

    @Override
    protected void initListViewSettings() {
        mListView.setDividerHeight(0);
    }

    @Override
    protected void onRequestNoData() {
        // The bill-specific empty text is set before the super call, so the base class shows it
        // when it switches to its empty state.
        mLoadingLayout.setEmptyText(UIUtils.getString(com.calveria.lib.language.R.string.no_bills));
        super.onRequestNoData();
    }
}
