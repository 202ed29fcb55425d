/*
 * Shows the shared devices grouped by category in a list, where each row holds a nested grid of
 * that category's devices. Tapping a device in a nested grid opens the device operation screen
 * through UIHelper.showDeviceOperation. The list is created in initData and shared by reference
 * with the row adapter. refreshAll replaces its contents from FillShareDeviceListTabsEvent and
 * notifies the adapter. Each row's grid gets its own new adapter every time the row is bound.
 */
package com.calveria.plugin.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseFragment;
import com.calveria.common.bean.DeviceInfo;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.QueueShareResourceUsageCategoryVo;
import com.calveria.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 租客共享设备列表
 *
 */
public class DeviceShareListFragment extends BaseFragment {

    private List<QueueShareResourceUsageCategoryVo> deviceDetails;
    private LayoutInflater mInflater;
    private ListView mListView;
    private DeviceDetailAdpter mDetailAdapter;

    /**
     * Stores the catalog number in the arguments under "key_catalog".
     */
    public static DeviceShareListFragment newInstance(int catalog) {
        DeviceShareListFragment fragment = new DeviceShareListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_catalog", catalog);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mListView = view
                .findViewById(R.id.id_stickynavlayout_innerscrollview);
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // This uses mListView, so initView must already have run. The list must exist before any
        // refreshAll event arrives, because that handler fills it in place.
        deviceDetails = new ArrayList<QueueShareResourceUsageCategoryVo>();
        mDetailAdapter = new DeviceDetailAdpter(deviceDetails);
        mListView.setAdapter(mDetailAdapter);
    }

    /**
     * 根据状态路由到下一个界面
     */
    private void route2NextOperation(DeviceInfo deviceInfo) {
        UIHelper.showDeviceOperation(activity, deviceInfo);
    }

    /**
     * GridViewDevice列表
     */
    private class DeviceDetailAdpter extends BaseAdapter {
        List<QueueShareResourceUsageCategoryVo> categories;

        public DeviceDetailAdpter(
                List<QueueShareResourceUsageCategoryVo> categories) {
            this.categories = categories;
        }

        @Override
        public int getCount() {
            // The count always follows the shared list that refreshAll refills, so a notify after
            // each refill is enough to redraw.
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are recycled: a new view is inflated only when convertView is null, and
            // otherwise its cached ViewHolder is reused to avoid repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(activity,
                        R.layout.view_device_group2, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.txt = (TextView) convertView.findViewById(R.id.title);
                holder.gv = (GridView) convertView
                        .findViewById(R.id.gridview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final QueueShareResourceUsageCategoryVo category = categories.get(position);
            // The category name is passed through StringUtils.toString before being set on the row
            // title.
            holder.txt.setText(StringUtils.toString(category.getResTypeName()));
            // Making the nested grid non-focusable keeps it from taking focus away from the outer
            // list row.
            holder.gv.setFocusable(false);
            // A fresh GroupedDeviceAdapter is created on every bind. A recycled row therefore
            // always shows the device list of the category at this position.
            GroupedDeviceAdapter adapter = new GroupedDeviceAdapter(activity,
                    holder.gv, category.getResList());
            holder.gv.setAdapter(adapter);
            holder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view,
                                        int pos, long id) {
                    // The clicked item is read from the nested grid's own adapter and cast to
                    // DeviceInfo, which is what the operation screen takes.
                    DeviceInfo deviceInfo = (DeviceInfo) parent.getAdapter().getItem(pos);
                    route2NextOperation(deviceInfo);
                }
            });
            return convertView;
        }
    }

    private static class ViewHolder {
        ImageView icon;
        TextView txt;
        GridView gv;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAll(final Event.FillShareDeviceListTabsEvent event) {
        // The list is cleared and refilled in place rather than replaced, so the adapter built in
        // initData keeps seeing it. The event's list must be non-null for addAll.
        deviceDetails.clear();
        deviceDetails.addAll(event.getDeviceList());
        mDetailAdapter.notifyDataSetChanged();
    }
}
