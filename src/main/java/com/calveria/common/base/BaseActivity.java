/*
 * Links each screen to shared app services. onCreate records the screen in ActivityStack, wraps it
 * in a swipe-back layout, builds its content through setRootView, runs initView and initData, and
 * then joins EventBus; onDestroy undoes the stack and bus steps. Back goes first to a visible
 * React fragment, which calls invokeDefaultOnBackPressed when it declines. That method asks the
 * shown fragments, deepest first, then this screen's onBackClick, and only after that finishes the
 * screen.
 */
package com.calveria.common.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.calveria.common.utils.ActivityStack;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * Base of every screen: sets the layout from getLayoutId, then runs initView and initData inside
 * onCreate; registers with EventBus when the class has @Subscribe methods; offers Back to the
 * hosted fragments first.
 */
public abstract class BaseActivity extends AppCompatActivity implements IView, DefaultHardwareBackBtnHandler {

    /**
     * Set to this in onCreate so that subclasses and their inner classes can reach the screen; it
     * is null before that.
     */
    protected BaseActivity activity;

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        ActivityStack.addActivity(this);
        // Created before setRootView and attached after it. setSwipeBackEnable and
        // getSwipeBackLayout throw NullPointerException if they are called before onCreate reaches
        // this point.
        mSwipeBackLayout = new SwipeBackLayout(this);
        setRootView(getLayoutId());
        mSwipeBackLayout.attachToActivity(this);
        try {
            // The first child of android.R.id.content is the root that setRootView set; in
            // BaseHeaderActivity that is the wrapper holding both the bar and the layout.
            initView(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
            initData(savedInstanceState);
        } catch (Exception e) {
            // Any failure in initView or initData ends onCreate with an unchecked exception.
            throw new RuntimeException(e);
        }
        // EventBus.register throws for a class with no @Subscribe method, which is why the class
        // is scanned first; the isRegistered check keeps the screen from registering twice.
        if (hasSubscriber(getClass()) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void setRootView(int layoutId) {
        setContentView(layoutId);
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public boolean onBackClick() {
        return false;
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    @Override
    public void onBackPressed() {
        BaseReactFragment reactFragment = getVisibleReactFragment();
        if (reactFragment != null && reactFragment.getReactNativeHost() != null
                && reactFragment.getReactNativeHost().hasInstance()) {
            // React handles Back first and calls invokeDefaultOnBackPressed when it does not.
            reactFragment.onBackPressed();
            return;
        }
        invokeDefaultOnBackPressed();
    }

    /**
     * Back after React: the hosted fragments' onBackClick, then this screen's, then finish.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        if (fragmentsConsumeBack(getSupportFragmentManager().getFragments())) {
            return;
        }
        if (!onBackClick()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns the first visible BaseReactFragment among this screen's own fragments; nested
     * fragments are not searched.
     */
    private BaseReactFragment getVisibleReactFragment() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseReactFragment && fragment.isVisible()) {
                return (BaseReactFragment) fragment;
            }
        }
        return null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        BaseReactFragment reactFragment = getVisibleReactFragment();
        // Unlike Back, key events go to React without checking that its host has an instance.
        if (reactFragment != null && reactFragment.getReactNativeHost() != null
                && reactFragment.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Depth first: a fragment's children are asked before the fragment itself, and the first true
     * stops the walk. So if child B consumes Back, its parent A is never asked.
     */
    private boolean fragmentsConsumeBack(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment == null || !fragment.isAdded() || fragment.isHidden()) {
                continue;
            }
            if (fragmentsConsumeBack(fragment.getChildFragmentManager().getFragments())) {
                return true;
            }
            if (fragment instanceof IView && ((IView) fragment).onBackClick()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Matches the conditional registration in onCreate, so a screen that never subscribed is
        // left alone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ActivityStack.removeActivity(this);
        super.onDestroy();
    }

    /**
     * Scans the class and its superclasses, private methods included, and stops at the first class
     * whose name starts with android, which covers androidx too. A subscriber declared in a
     * project base class therefore counts, while framework classes are never scanned.
     */
    static boolean hasSubscriber(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
