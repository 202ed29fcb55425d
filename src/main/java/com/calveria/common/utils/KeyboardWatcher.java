/*
 * Registers itself on the root view's layout observer in the constructor. On every layout it
 * compares the window height with the visible frame. Listeners hear only changes of the open
 * state, which is tracked in mIsOpened.
 */
package com.calveria.common.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a root view's visible height and reports when the soft keyboard opens or closes.
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {

        void onSoftKeyboardOpened(int keyboardHeight);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> mListeners = new ArrayList<SoftKeyboardStateListener>();
    private final View mRootView;
    private boolean mIsOpened;

    public KeyboardWatcher(View rootView) {
        mRootView = rootView;
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mRootView.getWindowVisibleDisplayFrame(r);
        // Example: a root view 2000 px high with a visible frame 1200 px high gives 800. That is
        // above the 500 px quarter, so listeners get onSoftKeyboardOpened(800).
        int heightDiff = mRootView.getRootView().getHeight() - (r.bottom - r.top);
        // More than a quarter of the screen hidden is taken as the keyboard.
        if (!mIsOpened && heightDiff > mRootView.getRootView().getHeight() / 4) {
            mIsOpened = true;
            for (SoftKeyboardStateListener listener : mListeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (mIsOpened && heightDiff < mRootView.getRootView().getHeight() / 4) {
            mIsOpened = false;
            for (SoftKeyboardStateListener listener : mListeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }
}
