/*
 * Shows the user's private devices in a four-column grid, and tapping a device turns it on or off
 * on the server. The grid's adapter is built over the devices list itself, so each refresh clears
 * and refills that list and then notifies the adapter. The list is filled only from
 * FillPrivateDeviceListTabsEvent. The title container stays hidden until an event brings a
 * non-empty list. After a successful start or end call, the matching item's power flag is updated
 * in place and the grid is redrawn.
 */
package com.calveria.plugin.device;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseFragment;
import com.calveria.common.bean.AptTargetDeviceBean;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自己的私有设备.
 */
public class DevicePrivateGridFragment extends BaseFragment {

    /**
     * The adapter is given this same list instance. It must be changed in place and never
     * reassigned, or the grid would stop seeing updates.
     */
    private List<AptTargetDeviceBean> devices = new ArrayList<>();

    private GridView mGridView;
    private View mTitleContainer;
    private TextView mTitle;

    private DeviceGridAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_switch;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mGridView = view.findViewById(R.id.gridview);
        mTitleContainer = view.findViewById(R.id.titleContainer);
        mTitle = view.findViewById(R.id.title);
        // The title container starts hidden and is shown only when an event delivers at least one
        // device.
        mAdapter = new DeviceGridAdapter(activity, mGridView, devices);
        mTitleContainer.setVisibility(View.GONE);
        mTitle.setText(com.calveria.lib.language.R.string.private_device);
        mGridView.setNumColumns(4);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The item is read back from the adapter at the tapped position, so it is the bean
                // currently held in devices.
                AptTargetDeviceBean bean = (AptTargetDeviceBean) parent.getAdapter().getItem(position);
                openOrCLoseEachDevice(position, bean);
            }
        });
    }


    /**
     * Clears and refills the private list. serverlist must not be null.
     */
    private void refreshPrivateList(List<AptTargetDeviceBean> serverlist) {
        devices.clear();
        devices.addAll(serverlist);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Matches first by reference, then by the string forms of the two ids. An equal id in a bean
     * that was replaced by a later refresh is still found. Returns null when no item has that id.
     */
    private AptTargetDeviceBean findDevice(AptTargetDeviceBean bean) {
        for (AptTargetDeviceBean d : devices) {
            if (d == bean || String.valueOf(d.getId()).equals(String.valueOf(bean.getId()))) {
                return d;
            }
        }
        return null;
    }

    /**
     * 开启或者是关闭每个设备
     */
    private void openOrCLoseEachDevice(final int position, final AptTargetDeviceBean bean) {
        // A device that is off gets a startUse request.
        if (!bean.getPowerOn()) {
            // The waiting dialog is shown before the call and hidden in both the result and the
            // failure callbacks.
            UIHelper.showWaitingDialog(activity);
            BusinessApis.startUse(activity,
            		AccountCache.getPersonId(),
            		AccountCache.getRoomId(), bean.getId(),
                    new ResponesCallBack<ResultBean<AptTargetDeviceBean>>() {
                        @Override
                        public void onResposeResult(
                                ResultBean<AptTargetDeviceBean> result) {
                            UIHelper.hideWaitingDialog();
                            if (!result.isSuccess()) {
                                // An empty server message falls back to the generic "error, retry
                                // later" string.
                                UIUtils.showToast(StringUtils.isEmpty(result.getMessage()) ? getString(com.calveria.lib.language.R.string.error_happened_then_retry_later) : result.getMessage());
                                return;
                            }
                            // The clicked device is looked up in the list as it stands when the
                            // response arrives.
                            AptTargetDeviceBean data = findDevice(bean);
                            if (data != null) {
                                // Only the local flag is changed. The list is not re-requested, so
                                // the grid shows the new state as soon as the adapter is notified.
                                data.setPowerOn(true);
                            }
                            mAdapter.notifyDataSetChanged();

                        }

                        @Override
                        public void onRequestFailure(int resultId, String msg) {
                            UIHelper.hideWaitingDialog();
                            UIUtils.showToast(msg);
                        }
                    });
        }
        // A device that is on gets an endUse request. The result handling mirrors the start
        // branch, but clears the power flag instead.
        if (bean.getPowerOn()) {
            UIHelper.showWaitingDialog(activity);
            BusinessApis.endUse(activity, AccountCache.getPersonId(),
            		AccountCache.getRoomId(), bean.getId(),
                    new ResponesCallBack<ResultBean<AptTargetDeviceBean>>() {
                        @Override
                        public void onResposeResult(
                                ResultBean<AptTargetDeviceBean> result) {
                            UIHelper.hideWaitingDialog();
                            if (!result.isSuccess()) {
                                UIUtils.showToast(StringUtils.isEmpty(result.getMessage()) ? getString(com.calveria.lib.language.R.string.error_happened_then_retry_later) : result.getMessage());
                                return;
                            }
                            AptTargetDeviceBean data = findDevice(bean);
                            if (data != null) {
                                data.setPowerOn(false);
                            }
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onRequestFailure(int resultId, String msg) {
                            UIHelper.hideWaitingDialog();
                            UIUtils.showToast(msg);
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAll(Event.FillPrivateDeviceListTabsEvent event) {
        List<AptTargetDeviceBean> privateList = event.getDeviceList();
        // A null or empty list only hides the title container. devices and the grid are left as
        // they were.
        if (privateList != null && !privateList.isEmpty()) {
            mTitleContainer.setVisibility(View.VISIBLE);
            refreshPrivateList(event.getDeviceList());
        } else {
            mTitleContainer.setVisibility(View.GONE);
        }
    }
}
