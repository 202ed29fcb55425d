/*
 * Hosts the pay password screens as two swipeable tabs, modify and forget, under a titled header
 * with a visible back control. initView adds two tabs, links the TabLayout to the ViewPager, and
 * fills the pager from the fragments list through SimpleFragmentPagerAdapter. It then labels each
 * tab from sTitle and fits the indicator to the titles.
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

@Route(path = "/setting/PayPwdActivity")
public class PayPwdActivity extends BaseHeaderActivity {
    /**
     * Tab labels in pager order: index 0 labels the modify fragment and index 1 the forget
     * fragment, so this order must match the order in which fragments are added. The strings are
     * resolved when the activity object is constructed.
     */
    public String[] sTitle = new String[]{UIUtils.getString(com.calveria.lib.language.R.string.modify_pwd_new),
            UIUtils.getString(com.calveria.lib.language.R.string.forget_pwd_new)};
    /**
     * Filled once in initView; each further call would append another pair of fragments.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();


    @Override
    public int getLayoutId() {
        return R.layout.plugin_settings_activity_pay_pwd;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.pay_pwd);
        AppCompatCheckedTextView leftCtv = getTitleBar().getLeftCtv();
        leftCtv.setVisibility(View.VISIBLE);
        final TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tl);
        ViewPager vp = (ViewPager) view.findViewById(R.id.vp);
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.setupWithViewPager(vp, false);

        ModifyPayPwdFragment mPayPwdFragment = new ModifyPayPwdFragment();
        ForgetPayPwdFragment mForgetPayPwdFragment = new ForgetPayPwdFragment();
        fragments.add(mPayPwdFragment);
        fragments.add(mForgetPayPwdFragment);
        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(adapter);
        // Titles are set after the adapter is attached, and the loop relies on a tab existing at
        // each index of sTitle, because getTabAt returns null past the last tab.
        for (int i = 0; i < sTitle.length; i++) {
            tabLayout.getTabAt(i).setText(sTitle[i]);
        }
        TabLayoutUtil.wrapTabIndicatorToTitle(tabLayout, sTitle);
    }
}
