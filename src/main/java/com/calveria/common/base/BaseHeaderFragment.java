package com.calveria.common.base;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.calveria.common.widget.TitleBar;

/**
 * A fragment shown under its host's title bar (SimpleBackActivity and the other header screens).
 * A top-level fragment takes the bar over: its title, its title and menu clicks, and hides the bar
 * when hasTitleBar is false. Nested fragments share the bar as it is.
 */
public abstract class BaseHeaderFragment extends BaseFragment implements IHeaderView {

    private boolean mNeedTransparent;

    /**
     * Lets the page show through the host's bar; set it before the view is created.
     */
    public void isNeedTransparent(boolean needTransparent) {
        mNeedTransparent = needTransparent;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        if (getParentFragment() == null && getTitleBar() != null) {
            initTitleBar();
        }
    }

    @Override
    public void initTitleBar() {
        if (getToolBar() != null) {
            getToolBar().setVisibility(hasTitleBar() ? View.VISIBLE : View.GONE);
            if (mNeedTransparent) {
                getToolBar().setBackgroundColor(Color.TRANSPARENT);
            }
        }
        TitleBars.bind(this);
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int setTitle() {
        return 0;
    }

    @Override
    public boolean hasBackButton() {
        return false;
    }

    @Override
    public TitleBar getTitleBar() {
        IHeaderView host = getHeaderHost();
        return host == null ? null : host.getTitleBar();
    }

    @Override
    public Toolbar getToolBar() {
        IHeaderView host = getHeaderHost();
        return host == null ? null : host.getToolBar();
    }

    private IHeaderView getHeaderHost() {
        Fragment parent = getParentFragment();
        if (parent instanceof IHeaderView) {
            return (IHeaderView) parent;
        }
        return getActivity() instanceof IHeaderView ? (IHeaderView) getActivity() : null;
    }

    @Override
    public void onTitleClick() {
    }

    @Override
    public void onMenuClick() {
    }
}
