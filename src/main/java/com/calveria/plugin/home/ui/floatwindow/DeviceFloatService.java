/*
 * Runs the device float window as a bound service. onCreate builds a small floating icon and an
 * expanded status panel, hands both to a DeviceFloatWindow, and fetches the user's devices once.
 * Each tap on the icon shows the spinner and fetches again. The results replace the shared
 * mDevices list that the pager adapter reads, rebuild the dot indicator and choose the icon image.
 * Clients bind, call getService and then call show or dismiss.
 */
package com.calveria.plugin.home.ui.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calveria.common.UIHelper;
import com.calveria.common.bean.DeviceInfo;
import com.calveria.common.bean.QueueShareResourceUsageVo;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.DeviceUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.lib.language.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceFloatService extends Service implements DeviceFloatWindow.OnClickFloatTabListener {

    private DeviceFloatWindow floatWindow;
    private TextView textView;
    private ProgressBar progressBar;
    private ViewPager mPager;
    private LinearLayout mContainer;
    private List<DeviceInfo> mDevices;
    private DeviceFloatStatePagerAdapter mAdapter;
    private ImageView mIcon;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder. Its only job is to expose this instance so the caller can
        // reach show and dismiss.
        return new DeviceBinder();
    }

    public class DeviceBinder extends Binder {
        public DeviceFloatService getService(){
            return DeviceFloatService.this;
        }
    }

    @Override
    public void onClickFloatTab() {
        progressBar.setVisibility(View.VISIBLE);
        refresh();
    }

    private void refresh() {
        // The query uses the person and room ids held in AccountCache. Both callbacks hide the
        // spinner. A successful, non-empty result hides the info text and rebuilds the pages. An
        // empty or unsuccessful result shows the no-data text and leaves the previous pages in
        // place.
        BusinessApis.getMyDevices(this, AccountCache.getPersonId(), AccountCache.getRoomId(), new ResponesCallBack<ResultBean<List<QueueShareResourceUsageVo>>>() {
            @Override
            public void onResposeResult(ResultBean<List<QueueShareResourceUsageVo>> result) {
                progressBar.setVisibility(View.INVISIBLE);
                if (result.isSuccess() && result.getData() != null
                        && result.getData().size() > 0) {
                    textView.setVisibility(View.INVISIBLE);

                    refreshViewPager(result.getData());
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(R.string.device_no_data);
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMsg) {
                progressBar.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.device_data_fetch_failed);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // If setup throws, the exception is dropped and floatWindow may stay null; show and
        // dismiss then do nothing.
        try {
            initFloatWindow();
            refresh();
        } catch (Exception e) {
        }


    }

    private void initFloatWindow() {
        // Both views are inflated without a parent. DeviceFloatWindow later wraps the status view
        // and supplies layout params for each.
        View view = LayoutInflater.from(this).inflate(com.calveria.plugin.home.R.layout.layout_float, null);
        View statusView = LayoutInflater.from(this).inflate(com.calveria.plugin.home.R.layout.layout_state, null);
        mIcon = view.findViewById(com.calveria.plugin.home.R.id.icon);
        progressBar = statusView.findViewById(com.calveria.plugin.home.R.id.progress);
        textView = statusView.findViewById(com.calveria.plugin.home.R.id.info);
        mPager = statusView.findViewById(com.calveria.plugin.home.R.id.pager);
        mContainer = statusView.findViewById(com.calveria.plugin.home.R.id.container);

        // The adapter keeps this same list object, so refreshViewPager edits it in place and then
        // notifies the adapter rather than building a new one.
        mDevices = new ArrayList<>();
        mPager.setAdapter(mAdapter = new DeviceFloatStatePagerAdapter(this, mPager, mDevices));
        mAdapter.setOnPageClickListener(new DeviceFloatStatePagerAdapter.OnPageClickListener() {
            @Override
            public void onPageClick(DeviceInfo deviceInfo) {
                // An invisible spinner means no fetch is running, and page taps are ignored while
                // one is. Otherwise the panel collapses to the icon before the device screen
                // opens.
                if (progressBar.getVisibility() == View.INVISIBLE) {
                    floatWindow.turnMini();
                    UIHelper.showDeviceOperationAsNew(DeviceFloatService.this, deviceInfo);
                }
            }
        });
        setViewPagerChangeListener();

        // The window is wired last. Its tab click calls onClickFloatTab before it expands, so the
        // spinner is already showing when the stater view opens.
        floatWindow = new DeviceFloatWindow(this);
        floatWindow.setFloatView(view);
        floatWindow.setStaterView(statusView);
        floatWindow.setOnClickFloatTabListener(this);
    }


    private void refreshViewPager(List<QueueShareResourceUsageVo> devices) {
        if (devices != null) {
            if (!devices.isEmpty()) {
                //刷新容器
                addIndicatorImageViews(devices.size(), mPager.getCurrentItem());

                mDevices.clear();
                boolean isInUse = false;
                for (QueueShareResourceUsageVo vo : devices) {
                    DeviceInfo deviceInfo = DeviceUtils.trans2DeviceInfo(vo);
                    // The icon shows the in-use image if at least one device is on the ENDUSE
                    // route, otherwise the waiting image. For example, one device in use and two
                    // queued gives float_use.
                    if (deviceInfo.getRoute() == DeviceInfo.DeviceRoute.ENDUSE) { //悬浮图标
                        isInUse = true;
                    }

                    mDevices.add(deviceInfo);
                }

                mIcon.setImageResource(isInUse ? com.calveria.common.R.drawable.float_use : com.calveria.common.R.drawable.float_wait);

                // Together with the adapter's POSITION_NONE, this rebuilds every page from the
                // refilled list.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void addIndicatorImageViews(int size, int currentItem) {
        // The dots are cleared first so repeated refreshes don't pile them up. Each dot is 10 dp
        // square, with a 12 dp gap before every dot but the first.
        mContainer.removeAllViews();

        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dp2px(10), UIUtils.dp2px(10));
            if (i != 0) {
                //除了第一个小圆标，都需要设置左边距
                layoutParams.leftMargin = UIUtils.dp2px(12);
            }
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundResource(com.calveria.common.R.drawable.indictor_device_bg);
            // Every dot starts disabled, and only the dot whose index equals currentItem is
            // enabled.
            imageView.setEnabled(false);

            if (i == currentItem) {
                imageView.setEnabled(true);
            }

            mContainer.addView(imageView);
        }
    }

    private void setViewPagerChangeListener() {
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mDevices != null && mDevices.size() > 0) {
                    int size = mDevices.size();
                    // The position is taken modulo the device count, so with 3 devices position 4
                    // selects dot 1. Every dot is disabled, then the selected one is enabled
                    // again.
                    int selected = position % size;

                    for (int i = 0; i < size; i++) {
                        mContainer.getChildAt(i).setEnabled(false);
                        if (i == selected) {
                            mContainer.getChildAt(i).setEnabled(true);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void show() {
        if (floatWindow != null) {
            try {

                // Adds the window, then runs DeviceUtils.refreshDeviceFloatBall. An exception from
                // either call is caught and logged under the "xq" tag.
                floatWindow.show();
                DeviceUtils.refreshDeviceFloatBall();
            } catch (Exception e) {
                Log.d("xq", e.getLocalizedMessage());
            }
        }
    }

    public void dismiss() {
        if (floatWindow != null) {
            floatWindow.dismiss();
        }
    }

}
