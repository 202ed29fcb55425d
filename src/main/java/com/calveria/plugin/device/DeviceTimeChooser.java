/*
 * Composite view for picking a device's use time. It inflates a layout holding a time label, a
 * price label and a BubbleSeekBar, and registers itself as the bar's listener. The host calls
 * setup to store the person, room, resource and route, size the bar, draw five scale marks and, on
 * the ENDUSE route, start a one-second timer that advances the bar's progress. A value change
 * either just relabels the time (start and start-queue routes) or, when a time is already set,
 * asks for confirmation and sends the new value through BusinessApis.setDeviceUseTime. The timer
 * keeps running until stopTimer cancels it.
 */
package com.calveria.plugin.device;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.bean.DeviceInfo;
import com.calveria.common.bean.QueueShareResourceUsageVo;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.DeviceUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.plugin.device.bubbleseekbar.BubbleSeekBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 对于公共设备时间选择组件
 */

public class DeviceTimeChooser extends LinearLayout implements BubbleSeekBar.OnValueChangedListener {

    /**
     * Delay before the first tick and period between ticks of the progress timer, in milliseconds.
     */
    private static final int INTERVAL = 1000;
    private LinearLayout mTopInfo;

    private TextView mTextTime;
    private TextView mTextPrice;
    private BubbleSeekBar mSeekBar;
    /**
     * Both are null whenever no timer exists; startTimer creates them and stopTimer cancels and
     * clears them.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    private Activity mContext;

    private String personId;
    private String roomId;
    private int resId;
    private DeviceInfo.DeviceRoute route;
    /**
     * Set time as given to setup, rewritten after a successful change; onValueChanged compares
     * this value divided by 60 with the bar's value.
     */
    private int hasSetSecond;
    /**
     * Base progress from setup; each timer tick shows this plus hasPassedSecond.
     */
    private int usedSecond;
    /**
     * Ticks counted since the last startTimer, which resets it to 0.
     */
    private int hasPassedSecond = 0;


    public DeviceTimeChooser(Context context) {
        this(context, null);
    }

    public DeviceTimeChooser(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so init runs exactly once whichever one is used.
     */
    public DeviceTimeChooser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The context must be an Activity, otherwise this cast throws ClassCastException; the
        // Activity is what the dialog and the API call receive.
        mContext = (Activity) context;
        // Inflating with this view as root attaches the layout's children here, so the lookups
        // below search those children.
        View view = LayoutInflater.from(context).inflate(R.layout.device_time_select, this);
        mTopInfo = (LinearLayout) view.findViewById(R.id.topInfo);
        mTextTime = (TextView) view.findViewById(R.id.time);
        mTextPrice = (TextView) view.findViewById(R.id.money);

        mSeekBar = (BubbleSeekBar) view.findViewById(R.id.deviceSB);
        mSeekBar.setOnValueChangedListener(this);
    }

    /**
     * Must run before the bar is used, since onValueChanged and setDeviceTime read the ids and
     * route stored here; the time label shows hasSetTime divided by 60 with integer division, e.g.
     * 150 shows 2.
     */
    public void setup(String personId, String roomId, int resId, DeviceInfo.DeviceRoute route, int maxTime, int hasSetTime, int usedTime, String price) {

        this.personId = personId;
        this.roomId = roomId;
        this.route = route;
        this.resId = resId;
        this.hasSetSecond = hasSetTime;
        this.usedSecond = usedTime;


        CharSequence[] timePeriod = getTimePeriod(maxTime);


        mSeekBar.setRange(0, maxTime);
        mSeekBar.setOriginValue(hasSetTime);
        mSeekBar.setProgressValue(usedTime);

        mSeekBar.setTextMarks(timePeriod);
        setHasSetTimeTextInfo(hasSetTime / 60);

        DeviceUtils.markeText(mTextPrice, String.format(getContext().getString(com.calveria.lib.language.R.string.price_with_format), price));
        // Only ENDUSE gets a live progress timer; every other route keeps the static progress set
        // above.
        if (DeviceInfo.DeviceRoute.ENDUSE == route) {
            startTimer();
        }

    }

    public void setCanMoveSeekbar(boolean isMoveable) {
        mSeekBar.setMoveable(isMoveable);
    }

    /**
     * Always yields five marks; e.g. maxTime 7200 gives hour 120 and halfHour 60, so values 120,
     * 90, 60, 30, 0, returned as "0","30","60","90","120".
     */
    private CharSequence[] getTimePeriod(int maxTime) {
        List<CharSequence> timePeriods = new ArrayList<>();

        int hour = maxTime / 60;
        int halfHour = hour / 2;
        List<Integer> valuePeriods = new ArrayList<>();
        valuePeriods.add(hour);
        valuePeriods.add((hour + halfHour) / 2);
        valuePeriods.add(halfHour);
        valuePeriods.add(halfHour / 2);
        valuePeriods.add(0);

        // Walks the list backwards so the marks run in ascending order.
        for (int i = valuePeriods.size() - 1; i >= 0; i--) {
            timePeriods.add(String.valueOf(valuePeriods.get(i)));
        }

        return timePeriods.toArray(new CharSequence[timePeriods.size()]);
    }

    @Override
    public void onValueChanged(BubbleSeekBar bubbleSeekBar, int progressValue) {
        // On these routes no time is confirmed yet, so the label just follows the bar with no
        // server call.
        if (route == DeviceInfo.DeviceRoute.DIRECT_CAN_STARTUSE
                || route == DeviceInfo.DeviceRoute.QUEUE_FINISHED_CAN_STARTUSE
                || route == DeviceInfo.DeviceRoute.STARTQUEUE) {
            setHasSetTimeTextInfo(progressValue);
        } else if (hasSetSecond / 60 > 0 && hasSetSecond / 60 != progressValue) {

            // Reached only when a time is already set (at least 60 before division) and the new
            // value differs from it; otherwise nothing happens.
            DialogHelper.showCancelWithOK(mContext, getDialogMsg(route, progressValue), new DialogHelper.DialogHelperListener() {
                // Cancel moves the bar back to the stored set time, undoing the drag.
                @Override
                public void onLeftClick() {
                    //设置进度条显示原来值
                    mSeekBar.setOriginValue(hasSetSecond);

                }

                // Confirm sends the value; local state changes only once the server accepts it.
                @Override
                public void onRightClick() {
                    setDeviceTime(progressValue);

                }
            });

        }
    }


    /**
     * Both callbacks hide the waiting dialog, so it is closed on success, rejection and transport
     * failure alike.
     */
    private void setDeviceTime(final int progressValue) {
        BusinessApis.setDeviceUseTime(mContext, personId, roomId, resId, progressValue, new ResponesCallBack<ResultBean<QueueShareResourceUsageVo>>() {
            @Override
            public void onResposeResult(ResultBean<QueueShareResourceUsageVo> result) {
                UIHelper.hideWaitingDialog();
                if (result.isSuccess()) {
                    // Stored back multiplied by 60, e.g. 45 becomes 2700, so the next
                    // onValueChanged compares against the confirmed value.
                    hasSetSecond = progressValue * 60;
                    setHasSetTimeTextInfo(progressValue);
                    DeviceUtils.refreshDeviceState();
                    UIUtils.showToast(mContext, getContext().getString(com.calveria.lib.language.R.string.set_time_success));
                } else {
                    // On rejection the server message is shown and hasSetSecond keeps its old
                    // value.
                    UIUtils.showToast(mContext, result.getMessage());
                }
            }

            @Override
            public void onRequestFailure(int code, String msg) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(msg);
            }
        });
    }


    private void setHasSetTimeTextInfo(int minute) {
        DeviceUtils.markeText(mTextTime, String.format(getContext().getString(com.calveria.lib.language.R.string.estimate_use_munite), minute));
    }

    /**
     * Returns an empty string for any route other than ENDQUEUE and ENDUSE.
     */
    public String getDialogMsg(DeviceInfo.DeviceRoute route, int minutes) {
        String ret = "";
        if (route == DeviceInfo.DeviceRoute.ENDQUEUE) {
            //正在排队
            ret = String.format(getContext().getString(com.calveria.lib.language.R.string.if_set_use_time), minutes);
        } else if (route == DeviceInfo.DeviceRoute.ENDUSE) {
            ret = String.format(getContext().getString(com.calveria.lib.language.R.string.if_modify_use_time), minutes);
        }
        return ret;
    }

    /**
     * Returns the bar's value unconverted.
     */
    public int getMinute() {
        return mSeekBar.getCurrentValue();
    }


    public void hideSeekBarInfo() {
        mTopInfo.setVisibility(View.GONE);
        mTextPrice.setVisibility(View.GONE);
    }

    /**
     * Stops any previous timer first so only one task drives the bar, and resets the count so
     * progress restarts from usedSecond.
     */
    public void startTimer() {
        stopTimer();
        hasPassedSecond = 0;
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the counter and the bar are only
                // touched inside the runnable handed to UIUtils.runInMainThread.
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        hasPassedSecond++;
                        // E.g. usedSecond 300 after five ticks shows 305.
                        mSeekBar.setProgressValue((usedSecond + hasPassedSecond));
                    }
                });
            }
        };
        mTimer = new Timer();
        // First tick after 1000 ms, then one every 1000 ms until cancelled.
        mTimer.schedule(mTimerTask, INTERVAL, INTERVAL);

    }

    /**
     * Can be called when no timer exists; the null checks make it a no-op then.
     */
    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
}
