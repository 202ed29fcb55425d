/*
 * Supplies one page per device for the float panel's ViewPager, each showing the device name, a
 * countdown and a status line chosen by the device's route. Clicks are detected by two touch
 * listeners working together. The page root records which device was pressed on ACTION_DOWN. The
 * pager's own listener, on an ACTION_UP within 50 px of the press, reports that device to the
 * OnPageClickListener. Both listeners return false, so paging still receives every event.
 */
package com.calveria.plugin.home.ui.floatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calveria.common.bean.DeviceInfo;
import com.calveria.common.widget.CountDownTimeTextView;
import com.calveria.plugin.home.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceFloatStatePagerAdapter extends PagerAdapter {
    private Context mContext;
    private ViewPager mPager;
    private List<DeviceInfo> mDevices;

    /**
     * Press and release points relative to the pager, used only for the 50 px click test.
     */
    private int startX;
    private int endX;
    private int startY;
    private int endY;
    private OnPageClickListener listener;

    /**
     * The device whose page last received ACTION_DOWN, read when the pager sees ACTION_UP. It is
     * null until the first press.
     */
    private DeviceInfo deviceInfo;

    public DeviceFloatStatePagerAdapter(Context context, ViewPager pager, List<DeviceInfo> devices) {
        this.mContext = context;
        this.mPager = pager;
        // A null list is replaced by an empty one. Otherwise the caller's list is kept and read
        // live by getCount and instantiateItem.
        this.mDevices = devices == null ? new ArrayList<DeviceInfo>() : devices;
        this.mPager.setOnTouchListener(new PagerTouchOnClick());
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getCount() {
        return mDevices.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.fragment_devicestate, null);
        TextView title = root.findViewById(R.id.title);
        TextView info = root.findViewById(R.id.info);
        CountDownTimeTextView countdown = root.findViewById(R.id.countdown);

        final DeviceInfo deviceInfo = mDevices.get(position);
        root.findViewById(R.id.root).setOnTouchListener(new ChildRootTouchOnClick(deviceInfo));
        String infoStr = "";
        int second = 0;
        if (deviceInfo.getRoute() == DeviceInfo.DeviceRoute.ENDUSE) {
            second = deviceInfo.getRemainingUsingTime();

            // Minutes round up: 61 s gives 2 and shows "2" plus the minute word, while 60 s or
            // less shows the less-than-a-minute text. Used time is whole minutes by integer
            // division, so 119 s shows 1.
            int min = (int) (Math.ceil(deviceInfo.getRemainingUsingTime() / 60f));

            infoStr = String.format(mContext.getString(com.calveria.lib.language.R.string.device_hasused_left_time),
                    deviceInfo.getUsedSecond() / 60, min > 1 ? min + mContext.getString(com.calveria.lib.language.R.string.minute) : mContext.getString(com.calveria.lib.language.R.string.less_then_1_munite));
        } else if (deviceInfo.getRoute() == DeviceInfo.DeviceRoute.ENDQUEUE) {
            second = deviceInfo.getTotalWaitInQueueTime();

            int min = (int) (Math.ceil(deviceInfo.getTotalWaitInQueueTime() / 60f));

            // The first format value is the queue size minus one.
            infoStr = String.format(mContext.getString(com.calveria.lib.language.R.string.device_queue_waiting),
                    deviceInfo.getQueueSize() - 1, min > 1 ? min + mContext.getString(com.calveria.lib.language.R.string.minute) : mContext.getString(com.calveria.lib.language.R.string.less_then_1_munite));
        } else if (deviceInfo.getRoute() == DeviceInfo.DeviceRoute.QUEUE_FINISHED_CAN_STARTUSE){
            // Routes other than these three leave the countdown at 0 and the info text empty.
            second = deviceInfo.getRemainingWait2UseTime();
            infoStr = String.format(mContext.getString(com.calveria.lib.language.R.string.device_maintain_to_use), deviceInfo.getWait2UseTimeOutTime());
        }

        title.setText(deviceInfo.getDeviceName());
        // The countdown takes milliseconds, so the seconds are multiplied by 1000.
        countdown.setCountDownTime(second * 1000);
        countdown.start();
        info.setText(infoStr);

        container.addView(root);
        return root;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged,
        // so updated device data is shown.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private class ChildRootTouchOnClick implements View.OnTouchListener {
        private DeviceInfo info;

        public ChildRootTouchOnClick(DeviceInfo info) {
            this.info = info;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    deviceInfo = info;
                    break;
            }

            return false;
        }
    }

    private class PagerTouchOnClick implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = (int) event.getX();
                    startY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    endX = (int) event.getX();
                    endY = (int) event.getY();
                    // Both axes must move less than 50 px between press and release. A swipe
                    // across pages fails this test and fires nothing.
                    if (Math.abs(endX - startX) < 50 && Math.abs(endY - startY) < 50) {
                        if (listener != null) {
                            listener.onPageClick(deviceInfo);
                        }
                    }
                    break;
            }

            return false;
        }
    }

    public interface OnPageClickListener {
        void onPageClick(DeviceInfo deviceInfo);
    }
}
