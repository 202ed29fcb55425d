/*
 * Shows a full-screen, read-only dialog with an NFC key's lock name, card code and validity
 * period. newInstance caches a single instance in a static field. show(LockInfo, LockNFCKeyBean)
 * fills the texts after the first show has run onCreate. The close button dismisses the dialog,
 * which clears the cache.
 */
package com.calveria.common.core.lock.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calveria.common.R;
import com.calveria.common.bean.LockInfo;
import com.calveria.common.core.lock.bean.LockNFCKeyBean;

/**
 * 绑定NFC详细信息弹窗
 */
public class LockBindNFCInfoDialog extends Dialog{
    /**
     * Shared cached instance; it is null after dismiss.
     */
    private static LockBindNFCInfoDialog lockBindNFCInfoDialog;

    private TextView title;
    private TextView cardcode;
    private TextView validtimes;
    private TextView btn_close;

    /**
     * Reuses the cached dialog if one is present, so a second caller gets the same instance, bound
     * to the first activity.
     */
    public static LockBindNFCInfoDialog newInstance(Activity activity) {
        if (lockBindNFCInfoDialog == null){
            lockBindNFCInfoDialog = new LockBindNFCInfoDialog(activity);
        }
        return lockBindNFCInfoDialog;
    }

    private LockBindNFCInfoDialog(Activity activity) {
        this(activity, R.style.home_notice_dialog);
    }

    private LockBindNFCInfoDialog(Activity activity, int id) {
        super(activity, id);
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
        View view = getLayoutInflater().inflate(R.layout.dialog_bindnfc_info, null);
        setContentView(view);

        title = view.findViewById(R.id.title);
        cardcode = view.findViewById(R.id.cardcode);
        validtimes = view.findViewById(R.id.validtimes);
        btn_close = view.findViewById(R.id.btn_close);
        onListener();
    }

    /**
     * The back key is ignored; the close button is the way out.
     */
    @Override
    public void onBackPressed() {

    }
    /**
     * 监听事件
     */
    private void onListener(){
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Skips everything when the dialog is already showing, so the texts of an open dialog are not
     * replaced.
     */
    public void show(LockInfo lockInfo, LockNFCKeyBean lockNFCKeyBean) {
        if (isShowing()) {
            return;
        }
        // The first show runs onCreate, which finds the text views, so the setText calls must come
        // after this line.
        super.show();
        title.setText(lockInfo.getTdName());
        cardcode.setText(lockNFCKeyBean.getCardCode());
        // Start and end are joined with a tilde: a start of "A" and an end of "B" give "A~B". A
        // null value appears as the text "null" through string concatenation.
        validtimes.setText(lockNFCKeyBean.getKeyVaildStartTime()+"~"+lockNFCKeyBean.getKeyVaildEndTime());
    }

    @Override
    public synchronized void dismiss() {
        super.dismiss();
        // Clears the cache for the next newInstance.
        lockBindNFCInfoDialog = null;
    }

}
