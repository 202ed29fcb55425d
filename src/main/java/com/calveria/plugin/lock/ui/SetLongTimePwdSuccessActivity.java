/*
 * Shows the result of setting a long-term password: it parses the JSON that SetLongTimePwdActivity
 * cached in AccountCache into a SetLongTimePwdBean, then displays its code and a validity range
 * from today's date to the bean's limit end time, both as yyyy-MM-dd, beside an animated image.
 */
package com.calveria.plugin.lock.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calveria.common.base.BaseHeaderActivity;
import com.calveria.common.bean.SetLongTimePwdBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.GsonHelper;
import com.calveria.common.utils.UIUtils;
import com.calveria.plugin.lock.R;

import java.util.Date;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 长效密码设置成功页面
 */
@Route(path = "/lock/set/long/time/pwd/success/activity")
public class SetLongTimePwdSuccessActivity extends BaseHeaderActivity {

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
        // The bean is used below without a null check, so this page should open only after the
        // server result has been written to AccountCache.
        SetLongTimePwdBean bean = GsonHelper.changeGsonToBean(AccountCache.getLongPwdResult(),SetLongTimePwdBean.class);
        getTitleBar().getLeftCtv().setVisibility(View.VISIBLE);
        getTitleBar().getLeftCtv().setVisibility(View.VISIBLE);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.lock_long_time_pwd_title);
        TextView pwdTv = findViewById(R.id.pwd_tv);
        TextView limitTv = findViewById(R.id.limit_tv);
        ImageView gifIv = findViewById(R.id.gif_iv);
        pwdTv.setText(bean.getPwd());
        // The start date is the device date when the page is built; the format string takes it
        // first and the bean's end date second.
        limitTv.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.lock_pwd_limit_time), DateUtils.toString(new Date(System.currentTimeMillis()), "yyyy-MM-dd"),
                DateUtils.toString(bean.getLimitEndTime(), "yyyy-MM-dd")));
        Glide.with(this).load(com.calveria.common.R.drawable.gif_setting_keyboard).into(gifIv);

    }
}
