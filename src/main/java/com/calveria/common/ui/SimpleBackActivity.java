/*
 * Shows any Fragment subclass named in the launching intent inside a generic header screen. The
 * static show and showForResult overloads store the fragment's class name and an optional argument
 * Bundle in the intent and start this activity from a Context, Fragment or Activity; the overloads
 * without args pass null. initView then loads the class by name, builds it with its no-argument
 * constructor, hands it the arguments by reflection and adds it to the content panel. Any
 * reflection failure is printed and leaves the panel empty.
 */
package com.calveria.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calveria.common.R;
import com.calveria.common.base.BaseHeaderActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SimpleBackActivity extends BaseHeaderActivity {
    /**
     * Private key for the fragment class name, so the class is only set through the show methods;
     * the args key is public.
     */
    private static final String FRAGMENT_CLASS = "clazz";
    public static final String FRAGMENT_ARGS = "args";

    /**
     * Works from any Context; from an Application or Service context, which is not an Activity,
     * Android requires FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void show(Context context, Class<?> clazz, Bundle args) {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        intent.putExtra(FRAGMENT_CLASS, clazz.getName());
        intent.putExtra(FRAGMENT_ARGS, args);
        if (!(context instanceof Activity)) {
            // opened from a service (the device float window) or the application
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void show(Context context, Class<?> clazz) {
        show(context, clazz, null);
    }

    /**
     * The fragment must be attached, since getActivity supplies the context for the intent.
     */
    public static void show(Fragment fragment, Class<?> clazz, Bundle args) {
        Intent intent = new Intent(fragment.getActivity(), SimpleBackActivity.class);
        intent.putExtra(FRAGMENT_CLASS, clazz.getName());
        intent.putExtra(FRAGMENT_ARGS, args);
        fragment.startActivity(intent);
    }

    public static void show(Fragment fragment, Class<?> clazz) {
        show(fragment, clazz, null);
    }

    /**
     * The result reaches the activity's onActivityResult with the given requestCode.
     */
    public static void showForResult(Activity activity, Class<?> clazz, Bundle args, int requestCode) {
        Intent intent = new Intent(activity, SimpleBackActivity.class);
        intent.putExtra(FRAGMENT_CLASS, clazz.getName());
        intent.putExtra(FRAGMENT_ARGS, args);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void showForResult(Activity activity, Class<?> clazz, int requestCode) {
        showForResult(activity, clazz, null, requestCode);
    }

    /**
     * Starting through the fragment delivers the result to the fragment's own onActivityResult.
     */
    public static void showForResult(Fragment fragment, Class<?> clazz, Bundle args, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SimpleBackActivity.class);
        intent.putExtra(FRAGMENT_CLASS, clazz.getName());
        intent.putExtra(FRAGMENT_ARGS, args);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void showForResult(Fragment fragment, Class<?> clazz, int requestCode) {
        showForResult(fragment, clazz, null, requestCode);
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment_loader;
    }

    @Override
    public void initView(View view) {
        FragmentManager fm = getSupportFragmentManager();
        // Builds a fragment only when the panel is empty; after a recreation the fragment manager
        // restores the earlier fragment there, and adding another would stack a duplicate.
        if (fm.findFragmentById(R.id.contentPanel) == null) {
            String clzName = getIntent().getStringExtra(FRAGMENT_CLASS);
            // Without a class name, for example when started without the show methods, the screen
            // stays empty.
            if (TextUtils.isEmpty(clzName)) {
                return;
            }
            Fragment fragment;
            try {
                Class<?> clazz = Class.forName(clzName);
                // newInstance needs an accessible no-argument constructor; otherwise
                // InstantiationException or IllegalAccessException is caught below.
                fragment = (Fragment) clazz.newInstance();
                //将入参装入到fragment
                Bundle args = getIntent().getParcelableExtra(FRAGMENT_ARGS);
                if (args != null) {
                    // The arguments are set before the add, so the fragment can read them from its
                    // first lifecycle callback.
                    Method method = clazz.getMethod("setArguments", Bundle.class);
                    method.invoke(fragment, args);
                }
                // commitAllowingStateLoss does not throw if the activity's state was already
                // saved, at the cost that this add can be lost on recreation.
                fm.beginTransaction().add(R.id.contentPanel, fragment).commitAllowingStateLoss();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



}
