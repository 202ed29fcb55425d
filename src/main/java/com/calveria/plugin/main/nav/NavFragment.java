/*
 * Bottom navigation bar whose three buttons swap content fragments inside a container that the
 * host owns. setup stores the FragmentManager, container id and reselect listener, and removes
 * every leftover fragment except this one. initView binds each NavigationButton to an icon, a
 * title and a fragment. Clicks and select(index) both go through doSelect, which tracks
 * mCurrentNavButton and calls doTabChanged to hide the old fragment and add or show the new one; a
 * repeat tap goes to the listener instead. setup must run before the first selection, because
 * doTabChanged uses the manager and id it stores.
 */
package com.calveria.plugin.main.nav;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseFragment;
import com.calveria.plugin.main.R;

import java.util.List;

public class NavFragment extends BaseFragment implements View.OnClickListener {

    private NavigationButton mNavSearch;
    private NavigationButton mNavHome;
    private NavigationButton mNavMe;

    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    /**
     * Null until the first selection, which makes doTabChanged add the fragment instead of hiding
     * and showing.
     */
    private NavigationButton mCurrentNavButton;

    // 当重复点击时 的监听回调
    private OnNavigationReselectListener mOnNavigationReselectListener;

    public void setup(Context context, FragmentManager fragmentManager, int containerId,
                      OnNavigationReselectListener onNavigationReselectListener) {
        this.mContext = context;
        this.mFragmentManager = fragmentManager;
        this.mContainerId = containerId;
        this.mOnNavigationReselectListener = onNavigationReselectListener;

        // 清除原有fragment
        clearOldFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nav;
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        mNavSearch = root.findViewById(R.id.nav_item_search);
        mNavHome = root.findViewById(R.id.nav_item_home);
        mNavMe = root.findViewById(R.id.nav_item_me);

        mNavSearch.setOnClickListener(this);
        mNavHome.setOnClickListener(this);
        mNavMe.setOnClickListener(this);

        // Each button keeps the fragment instance it is given here, so later selections reuse that
        // instance instead of creating another.
        mNavSearch.init(R.drawable.tab_icon_search, com.calveria.lib.language.R.string.main_tab_search, UIHelper.getHousingFragment(activity));
        mNavHome.init(R.drawable.tab_icon_home, com.calveria.lib.language.R.string.main_tab_home, UIHelper.getHomeFragment(activity));
        mNavMe.init(R.drawable.tab_icon_me, com.calveria.lib.language.R.string.main_tab_me, UIHelper.getMeFragment(activity));
    }

    /**
     * 点击 导航栏
     */
    @Override
    public void onClick(View v) {
        if (v instanceof NavigationButton) {
            NavigationButton nav = (NavigationButton) v;
            doSelect(nav);
        }
    }

    /**
     * Index order is 0 search, 1 home, 2 me. Any other index, or a call before initView has found
     * the buttons, leaves nav null and does nothing.
     */
    public void select(int index) {
        NavigationButton nav = null;
        switch (index) {
            case 0:
                nav = mNavSearch;
                break;
            case 1:
                nav = mNavHome;
                break;
            case 2:
                nav = mNavMe;
                break;
        }

        if (nav != null) {
            doSelect(nav);
        }
    }

    /**
     * 重建fragment时，触发清除所有
     */
    private void clearOldFragment() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        boolean doNeedCommit = false;
        List<Fragment> fragments = mFragmentManager.getFragments();
        // The transaction begun above is dropped when there is nothing to remove.
        if (fragments.isEmpty()) {
            return;
        }
        for (Fragment fragment : fragments) {
            // Skips this fragment, which can sit in the same manager, so the bar itself survives
            // the cleanup.
            if (fragment != NavFragment.this) {
                doNeedCommit = true;
                transaction.remove(fragment);
            }
        }

        if (doNeedCommit) {
            // 立即执行移除
            transaction.commitNowAllowingStateLoss();
        }
    }

    /**
     * Example: with Home shown, a tap on Me unselects Home and selects Me, hides Home's fragment,
     * adds or shows Me's, and makes Me current. Tapping Me again only reaches onReselect.
     */
    private void doSelect(NavigationButton newNavButton) {
        NavigationButton oldNavButton = mCurrentNavButton;
        if (oldNavButton != null) {
            if (oldNavButton == newNavButton) { // 重复点击同一个 按钮
                onReselect(oldNavButton);
                return;
            }
            // 取消旧的状态
            oldNavButton.setSelected(false);
        }
        // 设置新的状态
        newNavButton.setSelected(true);

        // 更新
        doTabChanged(oldNavButton, newNavButton);
        // 记录当前的按钮
        mCurrentNavButton = newNavButton;
    }

    /**
     * Tab切换
     */
    private void doTabChanged(NavigationButton oldNavButton, NavigationButton newNavButton) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (oldNavButton == null) {
            transaction.add(mContainerId, newNavButton.getFragment());
        } else {
            // A fragment is added only on its first selection. After that it stays in the manager
            // and is toggled with hide and show, so its views and state survive tab switches.
            if (!newNavButton.getFragment().isAdded()) {
                // 未被添加过
                transaction.hide(oldNavButton.getFragment())
                        .add(mContainerId, newNavButton.getFragment());
            } else {
                transaction.hide(oldNavButton.getFragment())
                        .show(newNavButton.getFragment());
            }
        }

        // Unlike the removal in clearOldFragment, this commit is asynchronous.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 再次点击时回调
     */
    private void onReselect(NavigationButton navButton) {
        OnNavigationReselectListener reselectListener = mOnNavigationReselectListener;
        if (reselectListener != null) {
            reselectListener.onReselect(navButton);
        }
    }

    public interface OnNavigationReselectListener {
        void onReselect(NavigationButton navigationButton);
    }

}
