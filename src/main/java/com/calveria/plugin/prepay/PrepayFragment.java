/*
 * Lists the user's prepaid accounts and opens the charge or history screen for each. onRequest
 * first checks that a room id is cached, then asks the server whether prepay is authorised for
 * that person and room, and only then fetches the account list. Each step that fails shows an
 * empty state or error with its own message. Events from other screens, including a successful
 * PayEvent, trigger a refresh, and ClosePreListEvent finishes the activity.
 */
package com.calveria.plugin.prepay;

import com.google.gson.reflect.TypeToken;
import com.calveria.common.UIHelper;
import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.BaseListFragment;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.TenantRoomBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/prepay/lists")
public class PrepayFragment extends BaseListFragment<TenantRoomBean> {

    @Override
    public void onStart() {
        super.onStart();
        // Sets the question icon on every start; onMenuClick opens the help screen.
        getTitleBar().setRightDrawable(UIUtils.getDrawable(com.calveria.common.R.drawable.ic_question));
    }

    @Override
    public int setTitle() {
        return com.calveria.lib.language.R.string.title_fragment_prepay;
    }

    @Override
    public void onMenuClick() {
        UIHelper.showHelp(activity);
    }

    /**
     * Every branch must end the refresh. Paths that bypass the base error and success handlers
     * call finishRefresh directly, and the others go through onRequestFinish.
     */
    @Override
    protected void onRequest() {
        //当前房间id为空,判为没有入住租房
        if (StringUtils.isEmpty(AccountCache.getRoomId())) {
            finishRefresh();
            mLoadingLayout.setEmptyText(UIUtils.getString(com.calveria.lib.language.R.string.u_have_not_check_in));
            mLoadingLayout.showEmpty();
            return;
        }
        BusinessApis.fetchPreChargeAythen(activity, AccountCache.getPersonId(), AccountCache.getRoomId(), new ResponesCallBack<ResultBean<Boolean>>() {
            @Override
            public void onResposeResult(ResultBean<Boolean> response) {
                if (response.isSuccess()) {
                    // A null or false authorisation flag is treated as not authorised.
                    if (response.getData() == null || !response.getData()) {
                        finishRefresh();
                        showNoAuthInfo();
                    } else {
                        BusinessApis.getPrepayAccount(activity, AccountCache.getPersonId(), new ResponesCallBack<ResultBean<List<TenantRoomBean>>>() {
                            @Override
                            public void onRequestFailure(int code, String message) {
                                onRequestError(message);
                                onRequestFinish();
                            }

                            @Override
                            public void onResposeResult(ResultBean<List<TenantRoomBean>> response) {
                                try {
                                    // A failed response shows its error message before the empty-list check runs.
                                    if (response != null && !response.isSuccess()) {
                                        onRequestError(response.getMessage());
                                        return;
                                    }
                                    // A null response, null data or an empty list shows the
                                    // no-accounts message set in onRequestNoData.
                                    if (response == null || response.getData() == null || response.getData().isEmpty()) {
                                        onRequestNoData();
                                        return;
                                    }
                                    if (response.isSuccess()) {
                                        onRequestSuccess();
                                        setListData(response.getData());
                                    } else {
                                        onRequestError(response.getMessage());
                                    }
                                } catch (Exception e) {
                                    onRequestError(e.getLocalizedMessage());
                                } finally {
                                    onRequestFinish();
                                }
                            }
                        });
                    }
                } else {
                    onRequestError(response.getMessage());
                    onRequestFinish();
                }
            }

            // A failed authorisation request only shows a toast and ends the refresh; the list
            // content is not changed.
            @Override
            public void onRequestFailure(int code, String message) {
                finishRefresh();
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(message);
            }
        });

    }

    @Override
    protected BaseListAdapter<TenantRoomBean> getListAdapter() {
        // Charge opens with the room's user id and service-center id. History uses the cached
        // person id with the room id.
        PrepayAdapter adapter = new PrepayAdapter(this);
        adapter.setPrepayListener(new PrepayAdapter.PrepayListener() {
            @Override
            public void onCharge(TenantRoomBean room) {
                UIHelper.showPrepayCharge(activity, StringUtils.toString(room.getUserId()), StringUtils.toString(room.getSvcCenterId()));
            }

            @Override
            public void onDetail(TenantRoomBean room) {
                UIHelper.showPrepayHistory(activity, AccountCache.getPersonId(), StringUtils.toString(room.getRoomId()));
            }
        });
        return adapter;
    }

    @Override
    protected Type getType() {
        // The anonymous TypeToken subclass keeps the generic list type for Gson.
        return new TypeToken<ResultBean<List<TenantRoomBean>>>() {
        }.getType();
    }

    @Override
    protected void onRequestNoData() {
        // Sets the text before the base class shows the empty state.
        mLoadingLayout.setEmptyText(UIUtils.getString(com.calveria.lib.language.R.string.no_pre_accounts));
        super.onRequestNoData();
    }

    private void showNoAuthInfo() {
        mLoadingLayout.setEmptyText(UIUtils.getString(com.calveria.lib.language.R.string.no_auth_precharge));
        mLoadingLayout.showEmpty();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRoomList(Event.RefreshRoomListEvent event) {
        postOnRefresh();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noticeSuccess(Event.PayEvent event) {
        // Refetches the list after a successful payment, such as a balance charge posted from the
        // charge screen.
        if (event.isPaySuccess()) {
            postOnRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByANewMsg(Event.ANewsHasCommingInEvent event) {
        postOnRefresh();
    }

    /**
     * Posted by the charge screen's success dialog when the user chooses to go on to the device
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(Event.ClosePreListEvent event) {
        activity.finish();
    }

}
