/*
 * Shows a full-screen dialog where the user enters or confirms an NFC card number for a lock, and
 * reports the choice through OnBackCall. Callers get the dialog from newInstance, which caches one
 * instance in a static field, and then call show(LockInfo, String). The views exist only after
 * onCreate has run during the first show. Either button dismisses the dialog, which clears the
 * cached instance, so the next newInstance builds a new one.
 */
package com.calveria.common.core.lock.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calveria.common.R;
import com.calveria.common.bean.LockInfo;
import com.calveria.common.utils.ToastUtils;
import com.calveria.common.utils.UIUtils;

/**
 * 绑定NFC录入卡号弹窗
 */
public class LockBindNFCCreateDialog extends Dialog{
    /**
     * Cached instance shared by all callers. It is set by newInstance and stays non-null until
     * dismiss runs.
     */
    private static LockBindNFCCreateDialog lockBindNFCCreateDialog;

    private TextView lockname;
    private EditText cardcode;
    private TextView tvstatus;
    private TextView btn_next_time;
    private TextView btn_now;

    private OnBackCall onBackCall;
    public interface OnBackCall{
        void onNextTimes();
        void onNowCreate(String cardCode);
    }

    /**
     * Builds a dialog only when none is cached. Otherwise the cached one is returned with its
     * original activity and callback, and the onBackCall passed here is ignored.
     */
    public static LockBindNFCCreateDialog newInstance(Activity activity,OnBackCall onBackCall) {
        if (lockBindNFCCreateDialog == null){
            lockBindNFCCreateDialog = new LockBindNFCCreateDialog(activity);
            lockBindNFCCreateDialog.onBackCall = onBackCall;
        }
        return lockBindNFCCreateDialog;
    }

    private LockBindNFCCreateDialog(Activity activity) {
        this(activity, R.style.home_notice_dialog);
    }

    private LockBindNFCCreateDialog(Activity activity, int id) {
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
        View view = getLayoutInflater().inflate(R.layout.dialog_bindnfc_create, null);
        setContentView(view);

        lockname = view.findViewById(R.id.lockname);
        cardcode = view.findViewById(R.id.cardcode);
        tvstatus = view.findViewById(R.id.tvstatus);
        btn_next_time = view.findViewById(R.id.btn_next_time);
        btn_now = view.findViewById(R.id.btn_now);
        // The remark string is parsed as HTML, so markup in the resource is rendered rather than
        // shown as text.
        tvstatus.setText(Html.fromHtml(UIUtils.getString(com.calveria.lib.language.R.string.lock_item_bindnfc_create_remark)));
        onListener();
    }

    /**
     * The back key does nothing here; the two buttons close the dialog.
     */
    @Override
    public void onBackPressed() {

    }
    /**
     * 监听事件
     */
    private void onListener(){
        btn_next_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so the static instance is already cleared when
                // onNextTimes runs. A callback that calls newInstance therefore gets a fresh
                // dialog.
                dismiss();
                if (onBackCall != null){
                    onBackCall.onNextTimes();
                }
            }
        });
        btn_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field keeps the dialog open and shows a toast asking for the card
                // number; no callback fires.
                if (TextUtils.isEmpty(cardcode.getText())){
                    ToastUtils.show(getContext(),"请输入卡号");
                    return;
                }
                dismiss();
                if (onBackCall != null){
                    onBackCall.onNowCreate(cardcode.getText().toString());
                }
            }
        });
    }

    /**
     * Does nothing if the dialog is already showing. The texts are set after super.show() because
     * the first show runs onCreate, which looks up lockname and cardcode; before that both fields
     * are null.
     */
    public void show(LockInfo lockInfo,String cardCode) {
        if (isShowing()) {
            return;
        }
        super.show();
        lockname.setText(Html.fromHtml(lockInfo.getTdName()));
        // The passed card code prefills the field, so the user can confirm or edit it. A null code
        // leaves the field empty, and the now button then refuses to continue.
        cardcode.setText(cardCode);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the static here is what lets newInstance create a new dialog next time.
        // Cancelling the dialog also ends in dismiss.
        lockBindNFCCreateDialog = null;
    }

}
