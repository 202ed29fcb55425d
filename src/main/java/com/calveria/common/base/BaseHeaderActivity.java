/*
 * Replaces BaseActivity's plain content with a root that holds the view_toolbar header and the
 * screen layout, then sets the bar up at once, still inside BaseActivity.onCreate and before
 * initView runs. Subclasses shape the bar by overriding hasTitleBar, hasBackButton and setTitle,
 * and TitleBars.bind wires the title and menu clicks.
 */
package com.calveria.common.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.calveria.common.R;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.TitleBar;

/**
 * A screen with the tool bar and title bar (layout view_toolbar) above its layout. The left button
 * goes back, the title calls onTitleClick and the right button onMenuClick.
 */
public abstract class BaseHeaderActivity extends BaseActivity implements IHeaderView {

    private Toolbar mToolbar;
    private TitleBar mTitleBar;
    /**
     * Read only in setRootView, which BaseActivity.onCreate calls, so a subclass must set it
     * before calling super.onCreate.
     */
    private boolean mFullScreen;

    /**
     * Full screen lays the bar over the content instead of above it; set it before setRootView.
     */
    public void setFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
    }

    @Override
    protected void setRootView(int layoutId) {
        // Inflated with no parent; its layout params come from the addView calls below.
        View header = getLayoutInflater().inflate(R.layout.view_toolbar, null);
        mToolbar = header.findViewById(R.id.toolbar);
        mTitleBar = header.findViewById(R.id.titleBar);
        ViewGroup root;
        View content;
        if (mFullScreen) {
            root = new FrameLayout(this);
            content = getLayoutInflater().inflate(layoutId, root, false);
            root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The header is added after the content so that it is drawn on top of it.
            root.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            root = layout;
            content = getLayoutInflater().inflate(layoutId, root, false);
            root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // A height of 0 with weight 1 lets the content fill whatever space the wrap_content
            // header leaves.
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(root);
        // Runs before initView and initData, so hasTitleBar, hasBackButton and setTitle must not
        // depend on state those methods set.
        initTitleBar();
    }

    @Override
    public void initTitleBar() {
        if (!hasTitleBar()) {
            mToolbar.setVisibility(View.GONE);
        }
        if (hasBackButton()) {
            mTitleBar.setLeftDrawable(UIUtils.getDrawable(R.drawable.nav_back_bg));
        }
        // The left button goes through onBackPressed whether or not hasBackButton shows its
        // drawable.
        mTitleBar.getLeftCtv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Sets the title only when setTitle returns non-zero, so the default of 0 keeps the
        // layout's own title.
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
        return mTitleBar;
    }

    @Override
    public Toolbar getToolBar() {
        return mToolbar;
    }

    @Override
    public void onTitleClick() {
    }

    @Override
    public void onMenuClick() {
    }
}
