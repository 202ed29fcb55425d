/*
 * Shows a full-screen unlock status dialog that moves from a loading state to a success state,
 * with a countdown that closes it. newInstance keeps one instance in a static field and rebuilds
 * it when its owner activity is finishing or destroyed. Callers call showUnLockLoading and then
 * showUnLockSucceed on the same instance; the views are found in onCreate during the first show.
 * On each dismiss the countdown stops, the cache is cleared and the optional onLowElecListener
 * runs.
 */
package com.calveria.common.core.lock.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.TextView;

import com.calveria.common.R;
import com.calveria.common.callback.OnNextListener;
import com.calveria.common.utils.UIUtils;

import pl.droidsonroids.gif.GifImageView;

/**
 * 开锁弹窗
 */
public class RoomUnLockDialog extends Dialog{
    private static RoomUnLockDialog roomUnLockDialog;

    private GifImageView imageView;
    private TextView titleView;
    private TextView tvinfo;
    private TextView btnOK;
    private Chronometer chronometer;

    /**
     * Seconds left in the success countdown. showUnLockSucceed resets it to 6, and each
     * chronometer tick lowers it by one.
     */
    private int time = 6;

    /**
     * A cached dialog tied to a finishing or destroyed activity is replaced by a new one built for
     * the given activity.
     */
    public static RoomUnLockDialog newInstance(Activity activity) {
        if (roomUnLockDialog == null || roomUnLockDialog.ownerActivity.isFinishing()
                || roomUnLockDialog.ownerActivity.isDestroyed()){
            roomUnLockDialog = new RoomUnLockDialog(activity);
        }
        return roomUnLockDialog;
    }

    private RoomUnLockDialog(Activity activity) {
        this(activity, R.style.home_notice_dialog);
    }

    /**
     * Kept so newInstance can check whether the cached dialog's activity is still alive.
     */
    private final Activity ownerActivity;

    private RoomUnLockDialog(Activity activity, int id) {
        super(activity, id);
        this.ownerActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCancelable(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.home_notice_dialog_animation);
        }
        View view = getLayoutInflater().inflate(R.layout.dialog_unlock_view, null);
        setContentView(view);

        imageView = view.findViewById(R.id.gifImageView);
        titleView = view.findViewById(R.id.tvstatus);
        tvinfo = view.findViewById(R.id.tvinfo);
        btnOK = view.findViewById(R.id.btnOK);
        chronometer = view.findViewById(R.id.chronometer);
        onListener();
    }

    /**
     * 监听事件
     */
    private void onListener(){
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Starting from 6, ticks give 5, 4, 3, 2, 1 and 0, each shown in the button text,
                // for example as "5s". The tick that makes the value -1 dismisses the dialog.
                time--;
                if (time >= 0){
                    String btnOKtext = UIUtils.getString(com.calveria.lib.language.R.string.unlock_know,time+"s");
                    btnOK.setText(btnOKtext);
                }else{
                    dismiss();
                }
            }
        });
    }

    /**
     * The back key is ignored; the OK button or the countdown closes the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Calling show first creates the views on first use. The chronometer is stopped so that a
     * countdown from an earlier success state cannot dismiss the dialog while it is loading.
     */
    public void showUnLockLoading() {
        super.show();
        if(chronometer!=null){
            chronometer.stop();
        }
        imageView.setImageResource(R.drawable.gif_unlock_loading);
        titleView.setText(com.calveria.lib.language.R.string.unlock_loading);
        tvinfo.setText(com.calveria.lib.language.R.string.unlock_loading_info);
        btnOK.setVisibility(View.GONE);
    }
    public void showUnLockSucceed(String electric) {
        super.show();
        imageView.setImageResource(R.drawable.gif_unlock_succeed);
        titleView.setText(com.calveria.lib.language.R.string.unlock_succeed);
        // With electric "80", the argument is "80%", which is inserted into the unlock_electric
        // format. An empty or null value hides the info line.
        if (!TextUtils.isEmpty(electric)){
            String electricInfo = String.format(UIUtils.getString(com.calveria.lib.language.R.string.unlock_electric),electric+"%");
            tvinfo.setText(electricInfo);
            tvinfo.setVisibility(View.VISIBLE);
        }else{
            tvinfo.setVisibility(View.GONE);
        }
        btnOK.setVisibility(View.VISIBLE);
        // time must be reset before start. Otherwise a dialog reused after an earlier countdown
        // would start at -1, drop to -2 on the first tick and close at once.
        time = 6;
        // Setting the base to now makes the chronometer count from zero for this countdown.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
    }

    @Override
    public synchronized void dismiss() {
        super.dismiss();
        if (chronometer != null) chronometer.stop();
        // After super.dismiss this instance is no longer showing, so this only dismisses a
        // different cached dialog still on screen.
        if (roomUnLockDialog != null&&roomUnLockDialog.isShowing()){
            roomUnLockDialog.dismiss();
        }
        roomUnLockDialog = null;
        // The listener runs on every dismiss, whether from the OK button, the countdown or the
        // loading state, and stays set for later dismisses.
        if (getOnLowElecListener() != null) {
            onLowElecListener.onNext();
        }
    }

    /**
     * Optional callback run by dismiss; when it is null, nothing runs.
     */
    private OnNextListener onLowElecListener;

        public OnNextListener getOnLowElecListener() {
            return onLowElecListener;
        }

        public void setOnLowElecListener(OnNextListener onNextListener) {
            this.onLowElecListener = onNextListener;
        }
}
