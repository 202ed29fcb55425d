/*
 * Shows a paged list of service tasks for the current person; the service-type argument picks
 * which request type is sent with each page request. onRequest fetches one page, reports success,
 * no data or an error to the paging base class, and always finishes the request. The adapter's
 * listener sends cancel to closeNormalBill, rate to the rating screen after saving the item, pay
 * to the bill detail, and call to a permission check and then a call dialog. A successful cancel
 * changes the item in place and posts an event, and the event handler puts the changed item back
 * into its row. Other events scroll to the top and reload.
 */
package com.calveria.plugin.service;

import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseApplication;
import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.BasePageFragment;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.PageBean;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.WorkFlowTaskBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.permission.OnSimplePermissionResultListener;
import com.calveria.common.permission.PermissionHelper;
import com.calveria.common.utils.PermissionsUtils;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 服务申请
 */
@Route(path = "/service/ServiceListFragment")
public class ServiceListFragment extends BasePageFragment<WorkFlowTaskBean> {

    /**
     * Derived from mType in initData and passed to every getServiceList call.
     */
    private String mRequestType;
    private int mType;
    private ServiceListAdapter mAdapter;

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_servicelist);
    }

    @Override
    public void initData(Bundle paramBundle) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt("key_service_type");
        }
        // A missing argument bundle leaves mType at 0. For example, type 0 sends "2", type 1 sends
        // "3", and any other type, such as 2, sends "1".
        if (mType == 0) {
            mRequestType = "2";
        } else if (1 == mType) {
            mRequestType = "3";
        } else {
            mRequestType = "1";
        }
        // Types 0 and 1 replace the title set in initView with history_mark, but only if a title
        // bar exists.
        if (1 == mType || 0 == mType) {
            if (getTitleBar() != null) {
                getTitleBar().setTitleText(com.calveria.lib.language.R.string.history_mark);
            }
        }
    }

    /**
     * 取消服务申请
     *
     * @param postion
     */
    private void cancelBill(final int postion) {
        // The item is taken before the request starts, so the callback updates that same object
        // even if the list changes while the request is running.
        final WorkFlowTaskBean requestBean = mAdapter.getDatas().get(postion);
        UIHelper.showWaitingDialog(activity);
        BusinessApis.closeNormalBill(activity, AccountCache.getPersonId(), String.valueOf(requestBean.getTaskId()), String.valueOf(requestBean.getRoomId()), new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> bean) {
                UIHelper.hideWaitingDialog();
                // A non-zero error code leaves the item unchanged and shows the server message, or
                // the generic retry text when the message is empty.
                if (bean.getErrorCode() != 0) {
                    if (StringUtils.isEmpty(bean.getMessage())) {
                        UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.cancel_order_failed_retry));  //取消账单失败，请重试
                    } else {
                        UIUtils.showToast(bean.getMessage());
                    }
                    return;
                }
                // The item is marked cancelled locally instead of reloading the page, and its
                // status description is set to match.
                requestBean.setBusinessStatus("1035005"); //设置为已取消
                requestBean.setBusinessStatusDesc(UIUtils.getString(com.calveria.lib.language.R.string.has_cancelled)); //设置为已取消
                // Delivered to refreshServiceByHerself on the main thread, which finds the row
                // again and redraws it.
                EventBus.getDefault().post(new Event.RefreshServiceListByNewHerselfEvent(postion, requestBean));  //刷新列表中该项的状态
                UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.cancel_order_success)); //账单取消成功
            }

            @Override
            public void onRequestFailure(int errorCode, String message) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(message);
            }
        });
    }

    @Override
    protected void onRequest() {
        //获取服务列表
        BusinessApis.getServiceList(activity, AccountCache.getPersonId(),
                mRequestType, mCurrentPage,
                new ResponesCallBack<ResultBean<PageBean<WorkFlowTaskBean>>>() {
                    @Override
                    public void onResposeResult(ResultBean<PageBean<WorkFlowTaskBean>> bean) {
                        // Every return and every exception still reaches finally, so
                        // onRequestFinish runs once on each path through this callback.
                        try {
                            // A failed response shows its error message before the empty-list check runs.
                            if (bean != null && !bean.isSuccess()) {
                                onRequestError(bean.getMessage());
                                return;
                            }
                            // A null response, or one whose page or list is missing or empty, is
                            // treated as no data and not as an error.
                            if (bean == null || bean.getData() == null || bean.getData().getList() == null || bean.getData().getList().isEmpty()) {
                                onRequestNoData();
                                return;
                            }
                            if (bean.isSuccess()) {//正常获取数据
                                onRequestSuccess();
                                setPageData(bean);
                            } else {//获取数据失败
                                onRequestError(bean.getMessage());
                            }
                        } catch (Exception e) {
                            // An exception while handling the response is reported as a request
                            // error using its localized message.
                            onRequestError(e.getLocalizedMessage());
                        } finally {
                            onRequestFinish();
                        }
                    }

                    @Override
                    public void onRequestFailure(int errorCode, String message) {
                        // Network or request failures end the same way as responses: an error
                        // report, then onRequestFinish.
                        onRequestError(message);
                        onRequestFinish();
                    }
                });
    }

    @Override
    protected BaseListAdapter<WorkFlowTaskBean> getListAdapter() {

        // Kept in a field because cancelBill and the event handlers read and change the adapter's
        // data list.
        mAdapter = new ServiceListAdapter(this);
        mAdapter.setListener(new ServiceListAdapter.ServiceListener() {
            @Override
            public void cancel(int position) {
                cancelBill(position);
            }

            @Override
            public void rate(int position) {
                // The tapped item is stored globally before the rating screen opens; onDestroy
                // clears it again.
                BaseApplication.saveCurrentRequest(mAdapter.getItem(position));
                UIHelper.showServceRate(activity,position);
            }

            @Override
            public void pay(String orderId) {
                CalveriaUtils.showBillDetail(activity, StringUtils.toString(orderId));
            }

            @Override
            public void callPhone(String name, String mobile) {
                requestPhone(name ,mobile );
            }
        });
        return mAdapter;
    }

    @Override
    protected void initListViewSettings() {
        // The divider between rows is 16 dp, converted to pixels.
        mListView.setDividerHeight(UIUtils.dp2px(16));
    }

    @Override
    protected Type getType() {
        // The anonymous TypeToken subclass keeps the full generic type
        // ResultBean<PageBean<WorkFlowTaskBean>>, which a plain class literal cannot express.
        return new TypeToken<ResultBean<PageBean<WorkFlowTaskBean>>>() {
        }.getType();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the item saved for the rating screen, so it does not outlive this fragment.
        BaseApplication.saveCurrentRequest(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshServiceByHerself(Event.RefreshServiceListByNewHerselfEvent event) {
        // Remove then add at the same index keeps the list size and the row's position. The index
        // is looked up again, as the list may have been refreshed or paged since the request.
        int index = mAdapter.getDatas().indexOf(event.getRequest());
        if (index < 0) {
            return;
        }
        mAdapter.getDatas().remove(index);
        mAdapter.getDatas().add(index, event.getRequest());
        mAdapter.notifyDataSetChanged();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByANewMsg(Event.ANewsHasCommingInEvent event) {
        // Any new incoming message reloads the list.
        postOnRefresh();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRentByHerself(Event.RefreshRentListEvent event) {
        // Scrolls to the top and resets to page 1 before reloading, so the list starts again from
        // the first page.
        mListView.smoothScrollToPosition(0);
        mCurrentPage = 1;
        postOnRefresh();
    }
    /**
     * 请求电话
     *
     * @param name
     * @param mobile
     */
    private void requestPhone(final String name,final  String mobile) {
        // The call dialog is only shown once the phone permission is granted.
        PermissionHelper.requestPermission(this, new OnSimplePermissionResultListener(activity) {
            @Override
            protected void onPermissionsGranted() {
                DialogHelper.showCallStaffDialog(ServiceListFragment.this.activity, name,mobile);
            }
        }, PermissionsUtils.PHONE);
    }
    /**
     * 请求无数据
     */
    @Override
    protected void onRequestNoData() {
        // The empty text is set before calling super, so the empty state that the base class shows
        // uses no_service.
        mLoadingLayout.setEmptyText(UIUtils.getString(com.calveria.lib.language.R.string.no_service));
        super.onRequestNoData();
    }
}
