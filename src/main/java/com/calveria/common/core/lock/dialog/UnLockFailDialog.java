/*
 * Shows a full-screen dialog explaining that unlocking a lock failed. It offers a support phone
 * link, an underlined link to a help page and an OK button. newInstance returns a new dialog on
 * each call; the constructor inflates the layout, and init wires the clicks against the given
 * activity. showBlutoothlock and showWIFIlock share the title format and differ only in the info
 * text and in whether the extra Bluetooth tips line is visible.
 */
package com.calveria.common.core.lock.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calveria.common.R;
import com.calveria.common.UIHelper;
import com.calveria.common.core.http.api.ServerUrl;
import com.calveria.common.utils.UIUtils;

public class UnLockFailDialog extends Dialog{

    private TextView tv_tips;
    private TextView tv_tips_info;
    private TextView tv_tips_more;
    private TextView btnOK;
    private TextView tv_contect_phone;
    private TextView mTvTipsInfoBluetooth;

    public static UnLockFailDialog newInstance(final Activity activity) {
        return new UnLockFailDialog(activity);
    }

    private UnLockFailDialog(final Activity activity) {
        this(activity, R.style.home_notice_dialog);
    }

    /**
     * Views are found and listeners set here, before any show, so the show methods can set text
     * straight after super.show().
     */
    private UnLockFailDialog(final Activity activity, int id) {
        super(activity, id);
        View view = getLayoutInflater().inflate(R.layout.dialog_unlock_fail, null);
        tv_tips = view.findViewById(R.id.tv_tips);
        tv_tips_info = view.findViewById(R.id.tv_tips_info);
        tv_tips_more = view.findViewById(R.id.tv_tips_more);
        btnOK = view.findViewById(R.id.btnOK);
        tv_contect_phone = view.findViewById(R.id.tv_contect_phone);
        mTvTipsInfoBluetooth = view.findViewById(R.id.tv_tips_info_bluetooth);
        setContentView(view);
        init(activity);
    }

    /**
     * The passed activity, not the dialog, starts the dialer and the browse screen, so both open
     * on top of that activity.
     */
    private void init(final Activity activity) {
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //联系客服
        tv_contect_phone.setText(Html.fromHtml(UIUtils.getString(com.calveria.lib.language.R.string.unlock_fail_contrct_us) + "<font color='#38b2e2'>400-000-0000</font>"));
        // ACTION_DIAL only opens the dialer with the number filled in. The user still places the
        // call, so no call permission is needed.
        tv_contect_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                //去掉横线
                intent.setData(Uri.parse("tel:" + "4000000000"));
                activity.startActivity(intent);
            }
        });
        //查看更多
        SpannableString tipsMoreText = new SpannableString(UIUtils.getString(com.calveria.lib.language.R.string.unlock_fail_tips_more));
        // The span covers the whole text, from 0 to its length. Overriding updateDrawState gives
        // it the fixed colour as well as the underline.
        tipsMoreText.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#F9A806"));
                ds.setUnderlineText(true);
            }
        }, 0, tipsMoreText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_tips_more.setText(tipsMoreText);
        tv_tips_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The browse screen receives the page title and ServerUrl.URL_PROBLEM under the
                // keys "title" and "url".
                Bundle bundle = new Bundle();
                bundle.putString("title", UIUtils.getString(com.calveria.lib.language.R.string.title_activity_problem));
                bundle.putString("url", ServerUrl.URL_PROBLEM);
                UIHelper.showCompatBrowseAct(activity, bundle);
            }
        });

    }

    /**
     * The title uses bleName as the argument of the unlock_fail_tips format. This method makes the
     * Bluetooth tips line visible and showWIFIlock hides it, so calling either on the same
     * instance sets the line correctly.
     */
    public void showBlutoothlock(String bleName) {
        super.show();
        String unlock_fail_tips = UIUtils.getString(com.calveria.lib.language.R.string.unlock_fail_tips);
        tv_tips.setText(String.format(unlock_fail_tips,bleName));
        tv_tips_info.setText(com.calveria.lib.language.R.string.unlock_fail_blutooth_tips_info);
        mTvTipsInfoBluetooth.setVisibility(View.VISIBLE);
    }
    /**
     * Same title as the Bluetooth variant, but with the Wi-Fi info text and the extra Bluetooth
     * line hidden.
     */
    public void showWIFIlock(String bleName) {
        super.show();

        String unlock_fail_tips = UIUtils.getString(com.calveria.lib.language.R.string.unlock_fail_tips);
        tv_tips.setText(String.format(unlock_fail_tips,bleName));
        tv_tips_info.setText(com.calveria.lib.language.R.string.unlock_fail_wifi_tips_info);
        mTvTipsInfoBluetooth.setVisibility(View.GONE);
    }

    /**
     * onCreate only sizes the window to fill the screen and sets its animation; the content was
     * already set in the constructor.
     */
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
    }
}
