/*
 * Hosts two tabs in a pager, one for changing the login password and one for recovering it, with
 * titles taken from localized strings. initView builds the two fragments and hands them to the
 * pager adapter. It then labels each tab by index and sizes the tab indicators to the title text.
 */
package com.calveria.plugin.settings;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calveria.common.base.BaseHeaderActivity;
import com.calveria.common.utils.UIUtils;
import com.calveria.plugin.settings.adapter.SimpleFragmentPagerAdapter;
import com.calveria.plugin.settings.utils.TabLayoutUtil;

import java.util.ArrayList;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/setting/LoginPwdActivity")
public class LoginPwdActivity extends BaseHeaderActivity {
    /**
     * Titles are resolved when the activity object is created; index i names the fragment added at
     * position i in initView.
     */
    public String[] sTitle = {UIUtils.getString(com.calveria.lib.language.R.string.modify_pwd_new), UIUtils.getString(com.calveria.lib.language.R.string.forget_pwd_new)};
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.plugin_settings_activity_login_pwd;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
       getTitleBar().setTitleText(com.calveria.lib.language.R.string.login_pwd_and_modify);
        AppCompatCheckedTextView leftCtv = getTitleBar().getLeftCtv();
        leftCtv.setVisibility(View.VISIBLE);

        TabLayout tab_layout = view.findViewById(R.id.tl);
        ViewPager view_pager = view.findViewById(R.id.vp);

        tab_layout.addTab(tab_layout.newTab());
        tab_layout.addTab(tab_layout.newTab());
        tab_layout.setupWithViewPager(view_pager, false);
        // The order here must match sTitle: position 0 is ModifyPwdByOldPwdFragment and position 1
        // is NewForgetPwdFragment.
        fragments.add(ModifyPwdByOldPwdFragment.newInstance());
        fragments.add(new NewForgetPwdFragment());

        view_pager.setAdapter(new SimpleFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // 设置各 Tab 的标题
        for (int i = 0; i < sTitle.length; i++) {
            // getTabAt uses the same index as sTitle, so at least sTitle.length tabs must exist
            // once the adapter has been attached.
            tab_layout.getTabAt(i).setText(sTitle[i]);
        }

        //设置底部和fragment标题大小一样
        TabLayoutUtil.wrapTabIndicatorToTitle(tab_layout, sTitle);
    }
}
