/*
 * Shows a user's private devices and shared devices in two child-fragment containers on a
 * refreshable page. initData reads the person and room ids from AccountCache, and onRequest starts
 * both device requests. Each response hides or shows its container and posts a non-empty list on
 * EventBus. Two flags record that each request has answered, and checkIfNull waits for both before
 * it picks the empty view or the content. EventBus refresh and push events reload only the shared
 * list, and the title bar's right button opens the user's device service.
 */
package com.calveria.plugin.device;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calveria.common.UIHelper;
import com.calveria.common.base.refresh.BaseRefreshFragment;
import com.calveria.common.bean.AptTargetDeviceBean;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.QueueShareResourceUsageCategoryVo;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.CommonDialog;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.DeviceUtils;
import com.calveria.common.utils.UIUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/device/main")
public class DeviceFragment extends BaseRefreshFragment {

    /**
     * Hidden when the private request returns no devices, and shown when it returns some.
     */
    private FrameLayout mPrivateContainer;
    private FrameLayout mShareContainer;

    /**
     * Stays null until the private request succeeds. checkIfNull treats null and empty the same
     * way.
     */
    private List<AptTargetDeviceBean> privates = null;
    private List<QueueShareResourceUsageCategoryVo> shares = null;
    private String personId;
    private String roomId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart rather than initView, so the right-hand text and its listener are applied
        // again each time the fragment starts.
        getTitleBar().setRightText(com.calveria.lib.language.R.string.title_fragment_device_my);
        getTitleBar().getRightCtv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showMyDeviceService(activity);
            }
        });
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mPrivateContainer = (FrameLayout) view.findViewById(R.id.privateContaint);
        mShareContainer = (FrameLayout) view.findViewById(R.id.publicContaint);

        // Child fragments are looked up by their class-name tag. Instances the manager already
        // holds are kept, a new one is added only when its tag is missing, and otherwise the
        // freshly built instance is simply dropped.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        DevicePrivateGridFragment fragmentPrivate = new DevicePrivateGridFragment();
        if (fm.findFragmentByTag(fragmentPrivate.getClass().getName()) == null) {
            ft.add(R.id.privateContaint, fragmentPrivate, fragmentPrivate.getClass().getName());
        }

        DeviceShareListFragment fragmentShared = new DeviceShareListFragment();
        if (fm.findFragmentByTag(fragmentShared.getClass().getName()) == null) {
            ft.add(R.id.publicContaint, fragmentShared, fragmentShared.getClass().getName());
        }
        // commitAllowingStateLoss lets the transaction run even after the state has been saved, at
        // the cost of it being lost if that state is restored.
        ft.commitAllowingStateLoss();

    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Both ids are read once here and reused by every later request, including those triggered
        // by events.
        personId = AccountCache.getPersonId();
        roomId = AccountCache.getRoomId();

    }

    @Override
    protected void onRequest() {
        // Both requests are started one after the other without waiting. Their responses may
        // arrive in either order, because checkIfNull acts only once both flags are set.
        requestPrivateDevice();
        requestShareDevice();
    }


    private void requestPrivateDevice() {
        BusinessApis.getShareDevice(activity, personId, roomId, new ResponesCallBack<ResultBean<List<AptTargetDeviceBean>>>() {
            @Override
            public void onResposeResult(ResultBean<List<AptTargetDeviceBean>> result) {
                finishRefresh();
                // The flag is set before success is checked, so the shared response can still
                // reach a decision in checkIfNull after this request failed.
                hasLoadPrivate = true;
                if (result.isSuccess()) {
                    privates = result.getData();
                    //头部设备控件获取
                    if (privates == null || privates.isEmpty()) {
                        mPrivateContainer.setVisibility(View.GONE);
                    } else {
                        mPrivateContainer.setVisibility(View.VISIBLE);
                        // The event carries result.getData(), the same list now held in privates.
                        EventBus.getDefault().post(new Event.FillPrivateDeviceListTabsEvent(result.getData()));
                    }
                    checkIfNull();
                } else {
                    UIUtils.showToast(result.getMessage());
                    // An unsuccessful result shows its message and the error view, and checkIfNull
                    // is not called on this path.
                    mLoadingLayout.showError();
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String msg) {
                finishRefresh();
                hasLoadPrivate = true;
                UIUtils.showToast(msg);
                mLoadingLayout.showError();
            }
        });
    }

    private void requestShareDevice() {
        // Starts the refresh indicator unless one is already running, as happens when an event
        // calls this outside a refresh.
        if (!isRefreshing())
            postOnRefresh();
        BusinessApis.getPublicDevices(activity, personId, roomId, new ResponesCallBack<ResultBean<List<QueueShareResourceUsageCategoryVo>>>() {

            @Override
            public void onResposeResult(ResultBean<List<QueueShareResourceUsageCategoryVo>> result) {
                finishRefresh();
                hasLoadShared = true;
                if (result.isSuccess()) {
                    shares = result.getData();
                    if (shares == null || shares.isEmpty()) {
                        mShareContainer.setVisibility(View.GONE);
                    } else {
                        // The event is posted before the container becomes visible, the reverse of
                        // the order on the private path.
                        EventBus.getDefault().post(new Event.FillShareDeviceListTabsEvent(result.getData()));
                        mShareContainer.setVisibility(View.VISIBLE);
                    }
                    checkIfNull();
                } else {
                    UIUtils.showToast(result.getMessage());
                    mLoadingLayout.showError();
                }
            }


            @Override
            public void onRequestFailure(int errorCode, String msg) {
                // This failure path shows the error view but no toast, unlike the private
                // request's failure.
                hasLoadShared = true;
                finishRefresh();
                mLoadingLayout.showError();
            }
        });
    }

    /**
     * Its confirm button dismisses the dialog and then reloads the shared devices.
     */
    private void showNoticeDIalog(String message) {
        final CommonDialog commonDialog = new CommonDialog(activity, com.calveria.common.R.style.dialog_common);
        commonDialog.setTitle(UIUtils.getString(com.calveria.lib.language.R.string.info_notice));
        commonDialog.setMessage(message);
        commonDialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                commonDialog.dismiss();
                requestShareDevice();
            }
        });
        commonDialog.show();
    }

    //刷新共享设备
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(Event.RefreshSharedDeviceListEvent event) {
        // Both subscribers are named refresh and differ only in their event type, which is what
        // EventBus dispatches on.
        requestShareDevice();
    }


    //开关共享设备
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(Event.SwitchSharedDeviceStateEvent event) {
        requestShareDevice();
    }

    // 无设备
    private void showNoDevices() {
        mLoadingLayout.setEmptyText(UIUtils.getString(com.calveria.lib.language.R.string.no_devices));
        mLoadingLayout.showEmpty();
    }


    //加载完成标志
    boolean hasLoadShared;
    boolean hasLoadPrivate;

    private void checkIfNull() {
        // Returns early until both responses have come in. For example, if the private response
        // arrives first with an empty list, hasLoadShared is still false, and nothing changes
        // until the shared response calls this again.
        if (!hasLoadPrivate || !hasLoadShared) {
            return;
        }
        // 都无数据
        if ((privates == null || privates.isEmpty()) && (shares == null || shares.isEmpty())) {
            showNoDevices();
        } else {
            mLoadingLayout.showContent();
        }
    }

    @Override
    public boolean onBackClick() {
        // Refreshes the device float ball before returning false to the base class.
        DeviceUtils.refreshDeviceFloatBall();
        return false;
    }

    @Override
    public int setTitle() {
        return com.calveria.lib.language.R.string.title_fragment_device;
    }


    /**************************************************
     * 刷新返回PUSH
     *************************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAll(Event.RefreshDeviceByPush event) {
        // A push refresh reloads only the shared list, not the private one.
        requestShareDevice();
    }


}
