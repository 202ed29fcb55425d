/*
 * Displays a long-time password passed in by the starting intent, together with its validity range
 * and an animated keyboard hint. The activity is reached through its router path. Its getLayoutId
 * override supplies the layout, and initView reads the password and endTime extras and fills the
 * views.
 */
package com.calveria.plugin.lock.herelinkv2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calveria.common.base.BaseHeaderActivity;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.plugin.lock.R;

import java.util.Date;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/lock/set/long/time/pwd/show/activity")
public class ShowLongTimePwdActivity extends BaseHeaderActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_long_time_pwd_success;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Both values come from intent extras. When password is absent, string concatenation shows
        // the text null#.
        String pwd = getIntent().getStringExtra("password");
        String endTime = getIntent().getStringExtra("endTime");
        getTitleBar().getLeftCtv().setVisibility(View.VISIBLE);
        getTitleBar().getLeftCtv().setVisibility(View.VISIBLE);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.lock_long_time_pwd_title);
        TextView pwdTv = findViewById(R.id.pwd_tv);
        TextView limitTv = findViewById(R.id.limit_tv);
        ImageView gif = findViewById(R.id.gif_iv);
        // The # is appended after the password, so it is shown as part of the displayed text.
        pwdTv.setText(pwd + "#");
        // The range starts at today's date on this device and ends at endTime. Both are formatted
        // as yyyy-MM-dd into the two placeholders of the localized limit string.
        limitTv.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.lock_pwd_limit_time), DateUtils.toString(new Date(System.currentTimeMillis()), "yyyy-MM-dd"), DateUtils.toString(endTime, "yyyy-MM-dd")));
        // Glide loads the bundled keyboard animation and ties the request to this activity.
        Glide.with(this).load(com.calveria.common.R.drawable.gif_setting_keyboard).into(gif);

    }
}
