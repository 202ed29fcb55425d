/*
 * Tab item view that inflates its icon, title and badge children into itself and carries the
 * fragment that the navigation bar shows while the tab is selected.
 */
package com.calveria.plugin.main.nav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calveria.plugin.main.R;

public class NavigationButton extends FrameLayout {

    private ImageView mIconView;
    private TextView mTitleView;
    private TextView mDot;

    private String mTag;
    private Fragment mFragment = null;

    public NavigationButton(Context context) {
        super(context);
        init();
    }

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NavigationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NavigationButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this, so the child views exist before setSelected, showRedDot or
     * init use them.
     */
    private void init() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.layout_nav_item, this, true);
        mIconView = findViewById(R.id.nav_iv_icon);
        mTitleView = findViewById(R.id.nav_tv_title);
        mDot = findViewById(R.id.nav_tv_dot);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The icon and title share the frame's selected state, so any state-dependent drawables or
        // colors on them follow the tab.
        mIconView.setSelected(selected);
        mTitleView.setSelected(selected);
    }

    public void showRedDot(int count) {
        // A count of zero or less hides the badge, but its text is still updated.
        mDot.setVisibility(count > 0 ? VISIBLE : GONE);
        mDot.setText(String.valueOf(count));
    }

    public void init(int imageRes, int titleRes, Fragment fragment) {
        mIconView.setImageResource(imageRes);
        mTitleView.setText(titleRes);
        this.mFragment = fragment;

        // The tag is the fragment's class name and replaces View's own tag. It is null before
        // init, and a null fragment throws here.
        this.mTag = fragment.getClass().getName();
    }

    public Fragment getFragment() {
        return mFragment;
    }

    @Override
    public String getTag() {
        return this.mTag;
    }

}
