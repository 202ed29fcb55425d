/*
 * Inflates view_titlebar into itself and keeps the left, title and two right text views plus the
 * divider. The left and both right views start GONE; each of their setters changes text or a
 * compound drawable and then calls showIfSet, which shows the view only while it holds text or a
 * left or right drawable. The title is made visible on every setTitleText call, even with empty
 * text. The getters hand out the views so callers can add listeners or change them directly.
 */
package com.calveria.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.calveria.common.R;

/**
 * Header bar of the header screens: left button, title, two right buttons and a bottom divider
 * (layout view_titlebar). The buttons stay hidden until a text or drawable is set on them.
 */
public class TitleBar extends RelativeLayout {

    private AppCompatCheckedTextView mLeftCtv;
    private AppCompatCheckedTextView mTitleCtv;
    private AppCompatCheckedTextView mRightCtv;
    private AppCompatCheckedTextView mRight2Ctv;
    private View mDivider;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root puts the layout's children straight into the bar, where
        // the lookups below find them by id.
        View.inflate(context, R.layout.view_titlebar, this);
        mLeftCtv = findViewById(R.id.ctv_bgatitlebar_left);
        mTitleCtv = findViewById(R.id.ctv_bgatitlebar_title);
        mRightCtv = findViewById(R.id.ctv_bgatitlebar_right);
        mRight2Ctv = findViewById(R.id.ctv_bgatitlebar_right2);
        mDivider = findViewById(R.id.divider);
        mLeftCtv.setVisibility(GONE);
        mRightCtv.setVisibility(GONE);
        mRight2Ctv.setVisibility(GONE);
    }

    public void setTitleText(CharSequence text) {
        mTitleCtv.setText(text);
        mTitleCtv.setVisibility(VISIBLE);
    }

    /**
     * The resource text goes through the CharSequence overload, so the same visibility rule
     * applies.
     */
    public void setTitleText(int resId) {
        setTitleText(getResources().getString(resId));
    }

    public void setLeftText(CharSequence text) {
        mLeftCtv.setText(text);
        showIfSet(mLeftCtv);
    }

    public void setLeftDrawable(Drawable drawable) {
        // Only the left slot is set; any other compound drawable on this view is cleared.
        mLeftCtv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        showIfSet(mLeftCtv);
    }

    public void setRightText(CharSequence text) {
        mRightCtv.setText(text);
        showIfSet(mRightCtv);
    }

    public void setRightText(int resId) {
        setRightText(getResources().getString(resId));
    }

    public void setRightDrawable(Drawable drawable) {
        // Only the right slot is set, clearing a left drawable on this view.
        mRightCtv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        showIfSet(mRightCtv);
    }

    public void setRight2Drawable(Drawable drawable) {
        mRight2Ctv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        showIfSet(mRight2Ctv);
    }

    private void showIfSet(AppCompatCheckedTextView ctv) {
        Drawable[] drawables = ctv.getCompoundDrawables();
        // Slot 0 is left and slot 2 right; top and bottom drawables do not count. Setting a null
        // drawable with empty text hides the view again.
        boolean hasDrawable = drawables[0] != null || drawables[2] != null;
        ctv.setVisibility(hasDrawable || !TextUtils.isEmpty(ctv.getText()) ? VISIBLE : GONE);
    }

    public AppCompatCheckedTextView getLeftCtv() {
        return mLeftCtv;
    }

    public AppCompatCheckedTextView getTitleCtv() {
        return mTitleCtv;
    }

    public AppCompatCheckedTextView getRightCtv() {
        return mRightCtv;
    }

    public AppCompatCheckedTextView getRightCtv2() {
        return mRight2Ctv;
    }

    public View getDivider() {
        return mDivider;
    }
}
