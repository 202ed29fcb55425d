/*
 * Shows one shared device group as a page of the pager: a header with the group's status and one
 * action button, then a list of the group's devices. The page finds its group by the "key_catalog"
 * index from its arguments, looking it up in the list held in UnoContext, which DeviceFragment2
 * fills before the tabs are built. Header buttons join or leave the group's queue or stop using a
 * device, and tapping an idle device opens it. Each action shows a loading dialog and calls the
 * API; on success it posts an event that makes DeviceFragment2 reload the groups and
 * DeviceSharePagerFragment rebuild the tabs.
 */
package com.calveria.apartment.v2.ui.home.device.deprecated;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalin.saas.beans.apartment.AptExclusiveGroupBean;
import com.vallalin.saas.beans.apartment.AptTargetDeviceBean;
import com.vallalin.saas.beans.apartment.AptTargetDeviceUseStatusBean;
import com.loqua.library.util.AppUtils;
import com.loqua.library.util.StringUtils;
import com.calveria.apartment.v2.R;
import com.calveria.apartment.v2.UnoContext;
import com.calveria.apartment.v2.config.AppSettings;
import com.calveria.apartment.v2.bean.Event;
import com.calveria.apartment.v2.ui.LoadingDialogs;
import com.calveria.apartment.v2.vendor.BaseFragment;
import com.calveria.apartment.v2.vendor.net.ApiClient;
import com.calveria.apartment.v2.vendor.net.volley.ApiCallback;
import com.calveria.apartment.v2.vendor.net.volley.ApiListener;
import com.calveria.apartment.v2.vendor.net.volley.core.NetError;
import com.calveria.apartment.v2.vendor.refresh.inner.ApiResult2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceShareListFragment2 extends BaseFragment {

    /**
     * Position of this page's group in exclusiveGroups, equal to the tab position given by
     * DeviceSharePagerFragment.fillTabs.
     */
    private int index;
    private List<AptExclusiveGroupBean> exclusiveGroups;
    private ListView mListView;
    private LayoutInflater mInflater;
    /**
     * Set to this in initView; every click handler checks it before calling an action.
     */
    private DeviceShareListFragment2 selfRef;

    private View headerView;
    private TextView nameView;
    private TextView statusView;

    private ShareDeviceAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab;
    }

    @Override
    protected void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        mInflater = LayoutInflater.from(mActivity);
        // The header is inflated once per view and added to the list in initData, so the list's
        // positions are shifted by one.
        headerView = mInflater.inflate(R.layout.item_device_header, null);

        nameView = (TextView) headerView.findViewById(R.id.name);
        statusView = (TextView) headerView.findViewById(R.id.status);
        selfRef = this;
    }

    @Override
    protected void initData() {
        exclusiveGroups = UnoContext.getInstance().getExclusiveGroups();
        index = getArguments().getInt("key_catalog");

        // Removing the header first stops a second initData call on the same view from adding it
        // twice.
        mListView.removeHeaderView(headerView);
        // The header is added as not selectable, so tapping it does not reach the item click
        // listener.
        mListView.addHeaderView(headerView, null, false);


        // The index must fall inside the UnoContext list; fillTabs creates exactly one page per
        // entry of that same list.
        final AptExclusiveGroupBean group = exclusiveGroups.get(index);
        // Statuses are compared by constant name, so the group's status only needs a name equal to
        // the AptTargetDeviceUseStatusBean constant. For IN_USE, if none of the group's devices is
        // itself IN_USE, the header keeps the text and button the layout inflated.
        if (AptTargetDeviceUseStatusBean.IN_USE.name().equals(group.getUseStatus().name())) {
            final AptTargetDeviceBean inUseDevice = findInUseDevice(group);
            if (inUseDevice != null) {
                nameView.setText(group.getName() + " ( " + AppUtils.getString(R.string.you_current_use) + inUseDevice.getName() + " )");
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(R.string.gameover);
                statusView.setTextColor(getResources().getColor(R.color.main_blue));
                statusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selfRef != null) {
                            closeDevice(inUseDevice);
                        }
                    }
                });
            }
        }
        // A group with free devices shows its free count and no button.
        if (AptTargetDeviceUseStatusBean.CAN_USE.name().equals(group.getUseStatus().name())) {
            nameView.setText(group.getName() + "( " + group.getFreeTdAmount() + getString(R.string.device_can_use_count) + " )");
            statusView.setVisibility(View.GONE);
        }
        if (AptTargetDeviceUseStatusBean.CAN_NOT_USE.name().equals(group.getUseStatus().name())) {
            // A queue position other than -1 means the user is already waiting, so the header
            // shows how many are ahead and the button leaves the queue. For example, position 2
            // puts 2 between the two wait strings. With -1 the button joins the queue instead.
            if (group.getQueuePosition() != -1) {
                nameView.setText(group.getName() + "( " + AppUtils.getString(R.string.device_before_you_has) + group.getQueuePosition() + AppUtils.getString(R.string.device_now_wait) + " )");
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(AppUtils.getString(R.string.cancel));
                statusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selfRef != null) {
                            selfRef.dequeueDevice(group.getId());
                        }
                    }
                });
            } else {
                nameView.setText(group.getName() + "( " + group.getFreeTdAmount() + getString(R.string.device_can_use_count) + " )");
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(R.string.queue);
                statusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selfRef != null) {
                            selfRef.queueDevice(group.getId());
                        }
                    }
                });
            }
        }

        // The adapter gets the group's own device list, so the rows and the item click index the
        // same group.
        adapter = new ShareDeviceAdapter(group.getTdList());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selfRef != null) {
                    AptExclusiveGroupBean group = exclusiveGroups.get(index);
                    // Position counts the header as row 0, so 1 is subtracted to reach the device;
                    // only a device whose status is CAN_USE is opened.
                    AptTargetDeviceBean targetDeviceBean = group.getTdList().get(position - 1);
                    if (AptTargetDeviceUseStatusBean.CAN_USE.name().equals(targetDeviceBean.getUseStatus().name())) {
                        selfRef.openDevice(targetDeviceBean);
                    }
                }
            }
        });
    }

    /**
     * Returns the first device in the group whose status is IN_USE, or null if there is none.
     */
    private AptTargetDeviceBean findInUseDevice(AptExclusiveGroupBean group) {
        AptTargetDeviceBean inUseDevice = null;
        for (AptTargetDeviceBean targetDeviceBean : group.getTdList()) {
            if (AptTargetDeviceUseStatusBean.IN_USE.name().equals(targetDeviceBean.getUseStatus().name())) {
                inUseDevice = targetDeviceBean;
                break;
            }
        }
        return inUseDevice;
    }

    /**
     * Binds one row per device in the group, labelled and coloured by that device's status.
     */
    class ShareDeviceAdapter extends BaseAdapter {

        List<AptTargetDeviceBean> tdList;

        public ShareDeviceAdapter(List<AptTargetDeviceBean> list) {
            this.tdList = list;
        }

        @Override
        public int getCount() {
            return tdList.size();
        }

        @Override
        public Object getItem(int position) {
            return tdList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            String msg = null;
            // A recycled row already carries its ViewHolder as its tag, so only new rows are
            // inflated and have their views looked up.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mActivity, R.layout.item_device_detail, null);
                holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.statusView = (TextView) convertView.findViewById(R.id.status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            AptTargetDeviceBean bean = tdList.get(position);
            // Each of the three status branches sets the label suffix, the colours and the button
            // visibility, so a recycled row does not keep the previous device's visibility.
            if (AptTargetDeviceUseStatusBean.CAN_USE.name().equals(bean.getUseStatus().name())) {
                msg = AppUtils.getString(R.string.Idling);
                holder.name.setTextColor(getResources().getColor(R.color.main_orange));
                holder.statusView.setTextColor(getResources().getColor(R.color.main_orange));
                holder.statusView.setVisibility(View.VISIBLE);
            } else if (AptTargetDeviceUseStatusBean.IN_USE.name().equals(bean.getUseStatus().name())) {
                // An in-use row shows the used time between the two strings; for example, a used
                // time of 15 is placed before the minute string.
                msg = AppUtils.getString(R.string.device_has_used) + bean.getUsedTime() + AppUtils.getString(R.string.minute);
                holder.name.setTextColor(getResources().getColor(R.color.main_black));
                holder.name.setTextColor(getResources().getColor(R.color.main_blue));
                holder.statusView.setVisibility(View.GONE);
            }
            if (AptTargetDeviceUseStatusBean.CAN_NOT_USE.name().equals(bean.getUseStatus().name())) {
                msg = AppUtils.getString(R.string.device_cannot_use);
                holder.name.setTextColor(getResources().getColor(R.color.main_grey));
                holder.statusView.setVisibility(View.GONE);
            }
            // The bracketed status suffix is appended only when msg is not empty.
            holder.name.setText(bean.getName() + (StringUtils.isEmpty(msg) ? "" : ("( " + msg + " )")));
            // A new listener is set on every bind so the button uses this row's position. The
            // adapter position has no header offset, unlike the list's item click.
            holder.statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selfRef != null) {
                        AptExclusiveGroupBean group = exclusiveGroups.get(index);
                        AptTargetDeviceBean targetDeviceBean = group.getTdList().get(position);
                        if (AptTargetDeviceUseStatusBean.CAN_USE.name().equals(targetDeviceBean.getUseStatus().name())) {
                            selfRef.openDevice(targetDeviceBean);
                        }
                    }
                }
            });
            return convertView;
        }
    }

    private static class ViewHolder {
        LinearLayout contentLayout;
        TextView statusView;
        TextView name;
    }

    /**
     * All four actions below share this shape: show loading, call the API with the apartment and
     * room from AppSettings, and dismiss loading on both outcomes. On success they show a toast
     * and call refreshTabs; on an unsuccessful result they show the server message, or a generic
     * error text if that message is empty.
     */
    public void openDevice(final AptTargetDeviceBean targetDeviceBean) {
        LoadingDialogs.showLoading(mActivity, new long[]{});
        ApiClient.openTargetDevice((Context) mActivity, AppSettings.getApartmentId(), AppSettings.getRoomId(), targetDeviceBean.getId(), (ApiListener) new ApiCallback() {
            @Override
            public void onResponse(Object result) {
                ApiResult2<AptTargetDeviceBean> apiResult = (ApiResult2<AptTargetDeviceBean>) result;
                LoadingDialogs.dismissLoading();
                if (apiResult.isSuccess()) {
                    AppUtils.showToast(AppUtils.getString(R.string.device_open_success));
                    refreshTabs();
                } else {
                    AppUtils.showToast(StringUtils.isEmpty(apiResult.getMessage()) ? AppUtils.getString(R.string.error_happen) : apiResult.getMessage());
                }
            }

            @Override
            protected void onError(NetError error) {
                LoadingDialogs.dismissLoading();
                LoadingDialogs.showError(error);
            }
        });
    }

    /**
     * Called from the header while the group is IN_USE, to end use of the device found by
     * findInUseDevice.
     */
    public void closeDevice(final AptTargetDeviceBean targetDeviceBean) {
        LoadingDialogs.showLoading(mActivity, new long[]{});
        ApiClient.closeTargetDevice((Context) mActivity, AppSettings.getApartmentId(), AppSettings.getRoomId(), targetDeviceBean.getId(), (ApiListener) new ApiCallback() {
            @Override
            public void onResponse(Object result) {
                ApiResult2<AptTargetDeviceBean> apiResult = (ApiResult2<AptTargetDeviceBean>) result;
                LoadingDialogs.dismissLoading();
                if (apiResult.isSuccess()) {
                    AppUtils.showToast(AppUtils.getString(R.string.device_close_success));
                    refreshTabs();
                } else {
                    AppUtils.showToast(StringUtils.isEmpty(apiResult.getMessage()) ? AppUtils.getString(R.string.error_happen) : apiResult.getMessage());
                }
            }

            @Override
            protected void onError(NetError error) {
                LoadingDialogs.dismissLoading();
                LoadingDialogs.showError(error);
            }
        });
    }

    /**
     * Joins the waiting queue of the whole group rather than of one device; the header triggers it
     * when the queue position is -1.
     */
    public void queueDevice(final String groupId) {
        LoadingDialogs.showLoading(mActivity, new long[]{});
        ApiClient.queueExclusiveGroup((Context) mActivity, AppSettings.getApartmentId(), AppSettings.getRoomId(), groupId, (ApiListener) new ApiCallback() {
            @Override
            public void onResponse(Object result) {
                ApiResult2<AptExclusiveGroupBean> apiResult = (ApiResult2<AptExclusiveGroupBean>) result;
                LoadingDialogs.dismissLoading();
                if (apiResult.isSuccess()) {
                    AppUtils.showToast(AppUtils.getString(R.string.device_queue_success));
                    refreshTabs();
                } else {
                    AppUtils.showToast(StringUtils.isEmpty(apiResult.getMessage()) ? AppUtils.getString(R.string.error_happen) : apiResult.getMessage());
                }
            }

            @Override
            protected void onError(NetError error) {
                LoadingDialogs.dismissLoading();
                LoadingDialogs.showError(error);
            }
        });
    }

    /**
     * Leaves the group's queue; the header triggers it only while a queue position is set.
     */
    public void dequeueDevice(final String groupId) {
        LoadingDialogs.showLoading(mActivity, new long[]{});
        ApiClient.dequeueExclusiveGroup((Context) mActivity, AppSettings.getApartmentId(), AppSettings.getRoomId(), groupId, (ApiListener) new ApiCallback() {
            @Override
            public void onResponse(Object o) {
                ApiResult2<AptExclusiveGroupBean> apiResult = (ApiResult2<AptExclusiveGroupBean>) o;
                LoadingDialogs.dismissLoading();
                if (apiResult.isSuccess()) {
                    AppUtils.showToast(AppUtils.getString(R.string.device_dequeue_success));
                    refreshTabs();
                } else {
                    AppUtils.showToast(StringUtils.isEmpty(apiResult.getMessage()) ? AppUtils.getString(R.string.error_happen) : apiResult.getMessage());
                }
            }

            @Override
            protected void onError(NetError error) {
                LoadingDialogs.dismissLoading();
                LoadingDialogs.showError(error);
            }
        });
    }

    /**
     * DeviceFragment2.refreshAll handles this event by reloading the groups, which then rebuilds
     * every tab, this page included.
     */
    private void refreshTabs() {
        EventBus.getDefault().post(new Event.ForceRefreshShareDeviceListTabsEvent());
    }
}
