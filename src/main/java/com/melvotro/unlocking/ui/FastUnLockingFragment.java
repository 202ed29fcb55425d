/*
 * Provides the screen that turns quick unlocking on or off, driven by a protocol status string in
 * AccountCache where "1" means the agreement is in force. Each resume re-reads that status to set
 * the switch and to show or hide the config row with its divider. Turning the switch on either
 * opens the agreement screen or reveals the config row, and turning it off while the status is "1"
 * asks the server to cancel. initData fetches the room list only when no room id is cached. An
 * event bus handler tells UnLockingService to refresh its notification and widget after signing.
 */
package com.melvotro.unlocking.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.melvotro.unlocking.services.UnLockingService;
import com.suke.widget.SwitchButton;
import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.TenantRoomBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.cache.UnLockingRoomInfoCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.core.http.api.ServerUrl;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.lib.language.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/fast/unlocking")
public class FastUnLockingFragment extends BaseHeaderFragment {

    /**
     * Log tag shared by every log call in this fragment.
     */
    private static final String tag = "FastUnLockingFragment";

    private SwitchButton sbToggle;

    /**
     * The config row and viewLine are shown and hidden together, and are visible only while the
     * status is "1" or just after the switch is turned on with status "1".
     */
    private LinearLayout llFastConfig;
    private View viewLine;

    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().setTitleText(R.string.title_fragment_fast_unlocking);
        getTitleBar().setRightText(R.string.fast_unlocking_use_help);
        sbToggle = view.findViewById(com.melvotro.unlocking.R.id.sb_toggle);
        llFastConfig = view.findViewById(com.melvotro.unlocking.R.id.ll_fast_config);
        viewLine = view.findViewById(com.melvotro.unlocking.R.id.view_line);

        // initListener dereferences sbToggle and llFastConfig, so it must run after the
        // findViewById calls above.
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncing on every resume means that returning from the agreement or config screen
        // shows whatever status those screens left in AccountCache.
        updateToggleStatus();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        String roomId = AccountCache.getRoomId();
        // A room id is fetched only when none is cached; an existing id is never refreshed here.
        if (TextUtils.isEmpty(roomId)) {
            requestRoomList();
        }
    }

    private void requestRoomList() {
        // The waiting dialog is hidden in both callbacks, so no path leaves it showing.
        UIHelper.showWaitingDialog(activity);
        BusinessApis.getRoomList(activity, AccountCache.getPersonId(), new ResponesCallBack<ResultBean<List<TenantRoomBean>>>() {
            @Override
            public void onResposeResult(ResultBean<List<TenantRoomBean>> bean) {
                UIHelper.hideWaitingDialog();
                // On a server-side failure the message is shown and the room id stays empty.
                if (!bean.isSuccess()) {
                    UIUtils.showToast(bean.getMessage());
                    return;
                }
                if (bean.getData() != null && !bean.getData().isEmpty()) {
                    // Only the first room is used. A null or empty list, or a null first entry,
                    // leaves the room id unset.
                    TenantRoomBean roomBean = bean.getData().get(0);
                    if (roomBean != null) {
                        AccountCache.setRoomId(StringUtils.toString(roomBean.getRoomId()));
                    }
                }
            }

            @Override
            public void onRequestFailure(int code, String msg) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(msg);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return com.melvotro.unlocking.R.layout.melvotro_unlocking_fragment_fast_unlocking;
    }

    @Override
    public void onMenuClick() {
        // The title bar's right text acts as the menu and opens the help page in a browser.
        UIHelper.openBrowser(activity, ServerUrl.URL_FAST_UNLOCKING_HELP, getString(R.string.title_fragment_fast_unlocking_help));
    }

    protected void initListener() {
        sbToggle.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

                Log.d(tag,"status = " + AccountCache.getQuickUnlockProtocolStatus());

                // This branch needs all three conditions. For example, switching on with status
                // "0" and an empty URL matches no branch, so only the switch moves, and the next
                // onResume resets it to off.
                if (isChecked && "0".equals(AccountCache.getQuickUnlockProtocolStatus()) && !TextUtils.isEmpty(AccountCache.getQuickUnlockProtocolUrl())) {
                    Log.d(tag,"签署协议");
                    UIHelper.showFastUnlockingProtocolAct(activity);
                } else if (isChecked && "1".equals(AccountCache.getQuickUnlockProtocolStatus())) {
                    llFastConfig.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);
                } else if ("1".equals(AccountCache.getQuickUnlockProtocolStatus())){
                    Log.d(tag,"关闭协议");
                    //关闭协议
                    cancelQuickLock();
                }
            }
        });
        llFastConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the config row opens the quick unlocking config screen.
                UIHelper.showFastUnlockingConfig(activity);
            }
        });
    }

    private void updateToggleStatus() {
        if ("1".equals(AccountCache.getQuickUnlockProtocolStatus())) {
            sbToggle.setChecked(true);
            llFastConfig.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
        } else {
            sbToggle.setChecked(false);
            llFastConfig.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
    }

    /**
     * The cancel flow has three outcomes: an error code keeps the status at "1" and shows a toast,
     * success clears local state, and a request failure turns the switch back on.
     */
    private void cancelQuickLock() {
        UIHelper.showWaitingDialog(activity);
        BusinessApis.cancelQuickLocks(activity, new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> stringResultBean) {
                UIHelper.hideWaitingDialog();
                // Any non-zero error code counts as failure. Cached state and visibility are left
                // as they were.
                if (stringResultBean.getErrorCode() != 0) {
                    UIUtils.showToast("关闭失败");
                } else {
                    // On success the cached room info for the current room is cleared and the
                    // status becomes "0", so later onResume calls keep the switch off. Then the
                    // service cancels its notification and then updates the widget.
                    UnLockingRoomInfoCache.save(AccountCache.getRoomId(), null);
                    llFastConfig.setVisibility(View.GONE);
                    viewLine.setVisibility(View.GONE);
                    AccountCache.setQuickUnlockProtocolStatus("0");
                    UnLockingService.startUnLockingService(activity, "com.melvotro.unlocking.notif.cancel");
                    UnLockingService.startUnLockingService(activity, "com.melvotro.unlocking.widget.update");
                }
            }

            @Override
            public void onRequestFailure(int i, String s) {
                // The cancel did not reach the server, so the switch is put back on to match the
                // status, which is still "1".
                sbToggle.setChecked(true);
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(s);
            }
        });
    }

    /**
     * Runs on the main thread, so the service starts happen from the UI thread whichever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUnlockingWidget(Event.UpdateUnlockingWidget event) {
        Log.d(tag,"签约成功后更新小组件");
        UnLockingService.startUnLockingService(activity, "com.melvotro.unlocking.notif.cancel");
        UnLockingService.startUnLockingService(activity, "com.melvotro.unlocking.widget.update");
    }
}
