/*
 * Shows help for users who cannot sign in. The title bar gets a visible back control and no
 * divider, part of the help text is tinted, and tapping the text opens the phone dialer with a
 * fixed number filled in.
 */
package com.calveria.plugin.account.login;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.calveria.common.base.BaseHeaderActivity;
import com.calveria.plugin.account.R;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/account/LoginInTroubleActivity")
public class LoginInTroubleActivity extends BaseHeaderActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_in_trouble;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        getTitleBar().getLeftCtv().setVisibility(View.VISIBLE);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.login_in_trouble);
        getTitleBar().getDivider().setVisibility(View.GONE);

        TextView tv_trouble_two = rootView.findViewById(R.id.tv_trouble_two);
        SpannableString spannableString = new SpannableString(getResources().getString(com.calveria.lib.language.R.string.login_trouble_two));
        // The span's start and end are the lengths of two separate strings, not positions searched
        // for in the text. For example, strings of 10 and 14 characters tint characters 10 to 13,
        // so the range moves whenever either string's length changes.
        spannableString.setSpan(new UnderlineSpan(){
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#3DA5FF"));
                // With underline turned off, this UnderlineSpan only recolors its range.
                ds.setUnderlineText(false);
            }
        }, getResources().getString(com.calveria.lib.language.R.string.login_trouble_two_start_length).length(),getResources().getString(com.calveria.lib.language.R.string.login_trouble_two_end_length).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_trouble_two.setText(spannableString);
        // The listener is on the whole TextView rather than the span, so a tap anywhere on the
        // text dials.
        tv_trouble_two.setOnClickListener(v-> callPhone());
    }

    private void callPhone(){
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still places
        // the call, so no call permission is requested.
        Intent intent=new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:400-555-0100"));
        startActivity(intent);
    }
}
