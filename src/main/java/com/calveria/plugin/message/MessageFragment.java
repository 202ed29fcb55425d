/*
 * Paged list of the signed-in customer's messages. onRequest asks the message-center API for the
 * current page, 20 items at a time, and routes the reply to the base class's error, no-data or
 * success hooks; onRequestFinish then runs on every path, both in the finally block and after a
 * transport failure. A new-message event reloads the list, and a charge message's pay tap opens
 * the bill list. Leaving the screen clears the red-dot flag in AccountCache.
 */
package com.calveria.plugin.message;

import com.google.gson.reflect.TypeToken;
import com.calveria.common.UIHelper;
import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.BasePageFragment;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.MessageBean;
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
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/message/main")
public class MessageFragment extends BasePageFragment<MessageBean> {

    /**
     * Delivered on the main thread, so the reload starts on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByANewMsg(Event.ANewsHasCommingInEvent event) {
        //就新消息到了
        postOnRefresh();
    }

    @Override
    protected BaseListAdapter<MessageBean> getListAdapter() {
        MessageAdapter adapter = new MessageAdapter(this);
        // a charge message's pay opens the bills to pay, as the room notice's pay does
        adapter.setOnMessageListener(new MessageAdapter.MessageListener() {
            @Override
            public void goToCharge() {
                UIHelper.showBillList(activity);
            }
        });
        return adapter;
    }

    @Override
    protected Type getType() {
        // Gson needs the full generic type ResultBean<PageBean<MessageBean>>, and the anonymous
        // TypeToken subclass keeps it past erasure.
        return new TypeToken<ResultBean<PageBean<MessageBean>>>() {
        }.getType();
    }

    @Override
    protected void onRequest() {
        HashMap<String, String> map = new HashMap<>();
        // mCurrentPage is kept by the base class; the page size is fixed at 20 here.
        map.put("page", String.valueOf(mCurrentPage));
        map.put("pageSize", String.valueOf(20));
        map.put("customerId", AccountCache.getPersonId());
        BusinessApis.messageCenter(activity, map, new ResponesCallBack<ResultBean<PageBean<MessageBean>>>() {
            @Override
            public void onResposeResult(ResultBean<PageBean<MessageBean>> result) {
                try {
                    // A failed response shows its error message before the empty-list check runs.
                    if (result != null && !result.isSuccess()) {
                        onRequestError(result.getMessage());
                        return;
                    }
                    // For a result that is not a failure, a null result, null data, a null list or
                    // an empty list all end in the no-data state, on the first page and on later
                    // pages alike.
                    if (result == null || result.getData() == null || result.getData().getList() == null || result.getData().getList().isEmpty()) {
                        onRequestNoData();
                        return;
                    }
                    if (result.isSuccess()) {
                        // The success hook runs before setPageData hands the page to the base
                        // class.
                        onRequestSuccess();
                        setPageData(result);
                    } else {
                        // 错误
                        onRequestError(result.getMessage());
                    }
                } catch (Exception e) {
                    // Any exception thrown while handling the reply, including one from
                    // setPageData, is shown as an error with its localized message; the finally
                    // block still calls onRequestFinish.
                    onRequestError(e.getLocalizedMessage());
                } finally {
                    onRequestFinish();
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String strMsg) {
                // A transport failure shows the error and then finishes the request, the same end
                // state the finally block gives.
                onRequestError(strMsg);
                onRequestFinish();
            }
        });
    }

    @Override
    protected void onRequestNoData() {
        // The empty text is set before super runs, so the base class shows this text.
        mLoadingLayout.setEmptyText(UIUtils.getString(com.calveria.lib.language.R.string.no_msgs));
        super.onRequestNoData();
    }

    @Override
    public int setTitle() {
        return com.calveria.lib.language.R.string.title_fragment_msgcenter;
    }

    @Override
    protected void initListViewSettings() {
        super.initListViewSettings();
        mListView.setDividerHeight(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs every time the screen leaves the foreground, so the red dot stays cleared after the
        // messages have been seen.
        AccountCache.setIsShowRedDot(false);
    }
}
