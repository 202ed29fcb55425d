package com.calveria.testing;

import android.app.Activity;
import android.os.Bundle;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.common.utils.InternalHelper;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.robolectric.Robolectric;

/** Opens a fragment route from a screen as the app does (InternalHelper.showFragment) and hands back the shown fragment. */
public final class Routes {
    private Routes() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T open(String path, Bundle args) {
        InternalHelper.showFragment(Robolectric.buildActivity(Activity.class).setup().get(), path, args == null ? new Bundle() : args);
        return shown();
    }

    /** The fragment of the next SimpleBackActivity the app starts. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown() {
        SimpleBackActivity host = Ui.next(SimpleBackActivity.class);
        Ui.settle(500);
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getName().startsWith("com.calveria.")) {
                return (T) f;
            }
        }
        throw new AssertionError("no fragment shown");
    }

    /**
     * Pulls the list down (the refresh listener of the fragment and of its children) as a user does: the
     * screens' automatic first refresh does not start under Robolectric (SmartRefreshLayout without a header).
     */
    public static void pull(Fragment f) {
        View v = f.getView() == null ? null : f.getView().findViewById(com.calveria.common.R.id.refreshLayout);
        if (f instanceof OnRefreshListener && v instanceof RefreshLayout) {
            ((OnRefreshListener) f).onRefresh((RefreshLayout) v);
        }
        for (Fragment child : f.getChildFragmentManager().getFragments()) {
            pull(child);
        }
        Ui.settle(800);
    }
}
