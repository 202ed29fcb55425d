/*
 * Lists door-lock keys as person groups in one of two modes, keys the current account gave to
 * others or keys it received. initData picks the request URL from the mode in the fragment
 * arguments. onRequest fetches the list through the refresh base class and fills the adapter,
 * expanding every group. Tapping a key in a group that belongs to someone else offers a delete. A
 * successful delete, or a RefreshAuthKeysEvent on the event bus, triggers another refresh.
 */
package com.calveria.plugin.lockauth;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;

import com.calveria.common.UIHelper;
import com.calveria.common.base.refresh.BaseRefreshFragment;
import com.calveria.common.bean.DoorlockPrivilegeBean;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.TDoorKeysOfPersonItemBean;
import com.calveria.common.constants.Constants;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.AnimatedExpandableListView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 智能锁验证
 */
@Route(path = "/auth/list")
public class DoorLockAuthFragment extends BaseRefreshFragment {

    private AnimatedExpandableListView mListView;
    private DoorLockAuthAdapter mAdapter;

    /**
     * Built once in initData and reused by every onRequest, so the mode cannot change after setup.
     */
    private String url;
    private int auth_type;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_doorlock_auth;
    }


    @Override
    public void initView(View view) {
        super.initView(view);

        getTitleBar().getTitleCtv().setText(com.calveria.lib.language.R.string.pair_keys);

        mListView = (AnimatedExpandableListView) view.findViewById(R.id.listview);
        mListView.setAdapter(mAdapter = new DoorLockAuthAdapter(activity));
        mListView.setGroupIndicator(null);
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, final int groupPosition, final int childPosition, long id) {
                // A group's person id is compared as a string with the logged-in account's id.
                // Keys in the account's own group get no dialog and cannot be deleted from here.
                String groupPersonId = StringUtils.toString(mAdapter.getGroup(groupPosition).getPersonId());
                if (!groupPersonId.equals(AccountCache.getPersonId())) {
                    new AlertDialog.Builder(view.getContext())
                            .setItems(com.calveria.common.R.array.option_delete, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the first entry of the option_delete array triggers the
                                    // delete. Any other entry just closes the dialog.
                                    if (which == 0)
                                        doDelete(mAdapter.getChild(groupPosition, childPosition));
                                }
                            }).show();
                }
                // Returning false leaves the click unconsumed by this listener.
                return false;
            }

        });
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
            auth_type = bundle.getInt("key_doorlock_auth");
        // Owner mode asks for keys given to others within the current room (account person id plus
        // room id). Guest mode asks for keys received by the person id alone.
        if (Constants.LOCK_AUTH.CATALOG_OWNER == auth_type) {
            url = "doorlock/keysToOthers/operator/" + AccountCache.getPersonId() + "/area/" + AccountCache.getRoomId();
        } else if (Constants.LOCK_AUTH.CATALOG_GUEST == auth_type) {
            url = "doorlock/keysFromOthers/operator/" + AccountCache.getPersonId();
        }
    }


    @Override
    protected void onRequest() {
        BusinessApis.getPartKeys(activity, url, new ResponesCallBack<ResultBean<List<TDoorKeysOfPersonItemBean>>>() {

            @Override
            public void onResposeResult(ResultBean<List<TDoorKeysOfPersonItemBean>> jsonResult) {

                // The refresh indicator is stopped first in both success and failure callbacks, so
                // it never stays spinning whatever the outcome.
                finishRefresh();
                if (jsonResult.isSuccess()) {
                    // A successful reply with a null or empty list shows the empty state with the
                    // no-keys text instead of content.
                    if (jsonResult.getData() == null || jsonResult.getData().isEmpty()) {
                        showNoAuths();
                        return;
                    }

                    mLoadingLayout.showContent();
                    mAdapter.setData(jsonResult.getData());
                    // Every group is expanded right after setData, so each person's keys are
                    // visible without tapping. The loop bound is the count of the list just set.
                    for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                        mListView.expandGroup(i);
                    }
                } else {
                    mLoadingLayout.showError();
                    UIUtils.showToast(jsonResult.getMessage());
                }

            }


            @Override
            public void onRequestFailure(int errorCode, String message) {
                finishRefresh();
                mLoadingLayout.showError();
                UIUtils.showToast(message);
            }
        });
    }

    private void showNoAuths() {
        mLoadingLayout.setEmptyText(UIUtils.getString(com.calveria.lib.language.R.string.no_keys));
        mLoadingLayout.showEmpty();
    }

    private void doDelete(DoorlockPrivilegeBean child) {
        UIHelper.showWaitingDialog(activity);
        BusinessApis.delete(activity, AccountCache.getPersonId(), child.getId(), new ResponesCallBack<ResultBean<Boolean>>() {

            @Override
            public void onResposeResult(ResultBean<Boolean> jsonResult) {
                UIHelper.hideWaitingDialog();
                // A nonzero error code shows the failure text followed by the server message. Code
                // zero with data true shows success and reloads the list, while code zero with
                // data false shows nothing.
                if (jsonResult.getErrorCode() != 0) {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.delete_failed_with) + jsonResult.getMessage());
                } else {
                    if (jsonResult.getData()) {
                        UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.delete_success));
                        postOnRefresh();
                    }
                }
            }


            @Override
            public void onRequestFailure(int errorCode, String message) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(message);
            }
        });
    }


    /**
     * Delivered on the main thread, so another screen can post RefreshAuthKeysEvent to make this
     * list reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(Event.RefreshAuthKeysEvent event) {
        postOnRefresh();
    }

}
