/*
 * Shows a room's devices in two stacked sections: a private device grid and a pager of shared
 * device groups, refreshed together by pull-to-refresh. onRefresh clears two loaded flags and
 * starts both requests. Each callback sets its flag, shows or hides its container, and posts the
 * fetched list on the EventBus for the child fragment in that container. updateEmptyState only
 * judges whether the page is empty once both flags are set. The shared groups are also stored in
 * UnoContext before the post, because the tab pages built from that post read their group from
 * there; device-status broadcasts pop a notice dialog whose confirm button reloads the shared
 * groups.
 */
package com.calveria.apartment.v2.ui.home.device.deprecated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.vallalin.saas.beans.apartment.AptExclusiveGroupBean;
import com.vallalin.saas.beans.apartment.AptTargetDeviceBean;
import com.loqua.library.view.dialog.CommonDialog;
import com.loqua.library.util.AppUtils;
import com.calveria.apartment.v2.R;
import com.calveria.apartment.v2.UnoContext;
import com.calveria.apartment.v2.config.AppSettings;
import com.calveria.apartment.v2.bean.Event;
import com.calveria.apartment.v2.ui.home.device.DevicePrivateGridFragment;
import com.calveria.apartment.v2.vendor.net.ApiClient;
import com.calveria.apartment.v2.vendor.net.volley.ApiCallback;
import com.calveria.apartment.v2.vendor.net.volley.ErrorHandler;
import com.calveria.apartment.v2.vendor.net.volley.core.NetError;
import com.calveria.apartment.v2.vendor.refresh.BaseRefreshFragment;
import com.calveria.apartment.v2.vendor.refresh.inner.ApiResult2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceFragment2 extends BaseRefreshFragment {

    /**
     * Both ids are read once from AppSettings in initView and sent with every request this
     * fragment makes.
     */
    private String apartmentId;
    private String roomId;


    private FrameLayout privateContainer;
    private FrameLayout publicContainer;
    /**
     * Each flag is set false by onRefresh and true by either outcome of its request, failure
     * included; updateEmptyState waits for both.
     */
    boolean privateLoaded;
    boolean publicLoaded;

    //设备状态广播,弹出提示对话框
    private final BroadcastReceiver deviceReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getStringExtra("msg");
            // Each of the three actions registered in initView maps to its own notice text; any
            // other action passes through the switch with no effect.
            switch (intent.getAction()) {
                case "com.calveria.apartment_device_avaliable":
                    showNoticeDialog(AppUtils.getString(R.string.device_avalable));
                    break;
                case "com.calveria.apartment_device_wait_timeout":
                    showNoticeDialog(AppUtils.getString(R.string.deivce_notused));
                    break;
                case "com.calveria.apartment_device_use_timeout":
                    showNoticeDialog(AppUtils.getString(R.string.device_user_error));
                    break;
            }
        }
    };

    @Override
    protected void initView(View view) {
        super.initView(view);
        apartmentId = AppSettings.getApartmentId();
        roomId = AppSettings.getRoomId();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calveria.apartment_device_avaliable");
        filter.addAction("com.calveria.apartment_device_wait_timeout");
        filter.addAction("com.calveria.apartment_device_use_timeout");
        // Registered on the host activity, so it stays attached to the activity until the
        // unregisterReceiver call in onDestroy.
        mActivity.registerReceiver(deviceReceiver, filter);
    }

    @Override
    protected void onRefresh() {
        // Resetting both flags first keeps updateEmptyState from deciding on a half-finished
        // refresh using the previous round's results.
        privateLoaded = false;
        publicLoaded = false;
        loadPrivateDevices();
        loadShareDevices();
    }

    /**
     * These hold the last successful result of each request; updateEmptyState checks both, so a
     * list from an earlier round still counts when only one request is rerun.
     */
    private List<AptTargetDeviceBean> privateDevices = null;
    private List<AptExclusiveGroupBean> shareDevices = null;

    private void loadPrivateDevices() {
        ApiClient.getPrivateDevices(mActivity, apartmentId, roomId, new ApiCallback() {

            @Override
            protected void onResponse(Object o) {
                onResult((ApiResult2) o);
            }

            protected void onResult(ApiResult2<List<AptTargetDeviceBean>> result) {
                setRefreshing(false);
                privateLoaded = true;
                // A response that is not successful still marks the request as loaded, but it
                // leaves the container visibility, the stored list and the empty state unchanged.
                if (result.isSuccess()) {
                    privateDevices = result.getData();
                    if (privateDevices != null && !privateDevices.isEmpty()) {
                        privateContainer.setVisibility(View.VISIBLE);
                        // The list reaches the child grid through the EventBus rather than a
                        // direct call, and only a non-empty list is posted.
                        EventBus.getDefault().post(new Event.FillPrivateDeviceListTabsEvent(result.getData()));
                    } else {
                        privateContainer.setVisibility(View.GONE);
                    }
                    updateEmptyState();
                }
            }

            @Override
            protected void onError(NetError error) {
                setRefreshing(false);
                privateLoaded = true;
                ErrorHandler.handle(error);
                // Error type 1 is set on the empty layout straight away, without waiting for the
                // other request.
                mEmptyLayout.setErrorType(1);
            }
        });
    }

    private void loadShareDevices() {
        // This is also called from the notice dialog and from refreshAll without going through
        // onRefresh, so the spinner is started here. In those cases both flags are still true from
        // the last round, so updateEmptyState decides at once using the stored private list.
        if (!mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(true);
        }
        ApiClient.getExclusiveGroups(mActivity, apartmentId, roomId, new ApiCallback() {
            @Override
            protected void onResponse(Object o) {
                onResult((ApiResult2) o);
            }

            protected void onResult(ApiResult2<List<AptExclusiveGroupBean>> result) {
                mRefreshLayout.setRefreshing(false);
                publicLoaded = true;
                if (result.isSuccess()) {
                    shareDevices = result.getData();
                    if (shareDevices != null && !shareDevices.isEmpty()) {
                        // Stored before the event is posted because DeviceSharePagerFragment
                        // rebuilds its tabs on that event, and each DeviceShareListFragment2 page
                        // reads its group from UnoContext by index.
                        UnoContext.getInstance().setExclusiveGroups(result.getData());
                        publicContainer.setVisibility(View.VISIBLE);
                        EventBus.getDefault().post(new Event.FillShareDeviceListTabsEvent2(result.getData()));
                    } else {
                        publicContainer.setVisibility(View.GONE);
                    }
                    updateEmptyState();
                }
            }

            @Override
            protected void onError(NetError error) {
                mRefreshLayout.setRefreshing(false);
                publicLoaded = true;
                mEmptyLayout.setErrorType(1);
            }
        });
    }

    /**
     * 显示提示对话框
     */
    private void showNoticeDialog(String message) {
        final CommonDialog commonDialog = new CommonDialog(mActivity, R.style.dialog_common);
        commonDialog.setTitle(AppUtils.getString(R.string.info_notice));
        commonDialog.setMessage(message);
        commonDialog.setPositiveButton(AppUtils.getString(R.string.do_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                // After the user acknowledges a status change, the shared groups are fetched again
                // so the tabs show the new state.
                loadShareDevices();
            }
        });
        commonDialog.show();
    }

    @Override
    protected View createContentView() {
        View view = inflateView(R.layout.fragment_device);
        privateContainer = (FrameLayout) view.findViewById(R.id.privateContaint);
        publicContainer = (FrameLayout) view.findViewById(R.id.publicContaint);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Children are looked up by their class-name tag, the same tag used when adding them, so a
        // fragment restored by the child FragmentManager is found instead of duplicated.
        DevicePrivateGridFragment privateDeviceFragment = (DevicePrivateGridFragment) getChildFragmentManager().findFragmentByTag(DevicePrivateGridFragment.class.getName());
        if (privateDeviceFragment == null) {
            privateDeviceFragment = new DevicePrivateGridFragment();
        }
        // Restored children are reused and already added; only newly created ones are added here.
        if (!privateDeviceFragment.isAdded()) {
            transaction.add(R.id.privateContaint, privateDeviceFragment, privateDeviceFragment.getClass().getName());
        }
        DeviceSharePagerFragment pagerFragment = (DeviceSharePagerFragment) getChildFragmentManager().findFragmentByTag(DeviceSharePagerFragment.class.getName());
        if (pagerFragment == null) {
            pagerFragment = new DeviceSharePagerFragment();
        }
        if (!pagerFragment.isAdded()) {
            transaction.add(R.id.publicContaint, pagerFragment, pagerFragment.getClass().getName());
        }
        // commitAllowingStateLoss lets the transaction run even if the fragment state has already
        // been saved.
        transaction.commitAllowingStateLoss();
        return view;
    }

    private void showNoDeviceError() {
        mEmptyLayout.setErrorType(3);
        mEmptyLayout.setErrorMessage(AppUtils.getString(R.string.do_deivces));
    }

    private void updateEmptyState() {
        if (privateLoaded && publicLoaded) { //两个接口都调用后,判断设备列表是否为空
            // For example, an empty private list with two shared groups gives error type 0, while
            // two null or empty lists give the no-device message through showNoDeviceError.
            if ((privateDevices != null && !privateDevices.isEmpty()) || (shareDevices != null && !shareDevices.isEmpty())) {
                mEmptyLayout.setErrorType(0);
            } else {
                showNoDeviceError();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registerReceiver call in initView.
        mActivity.unregisterReceiver(deviceReceiver);
        super.onDestroy();
    }

    /**
     * DeviceShareListFragment2 posts this after a successful open, close, queue or dequeue; only
     * the shared groups are reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAll(Event.ForceRefreshShareDeviceListTabsEvent event) {
        loadShareDevices();
    }
}
