/*
 * Registers itself as a global-layout listener on the given root view as soon as it is built. On
 * each layout it compares the root view's height with the window's visible frame. Once the hidden
 * height passes a density-scaled threshold, it flips a single open/closed flag and tells every
 * registered listener about the change.
 */
package com.calveria.plugin.rent.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * Watches a root view's layouts and reports when the soft keyboard opens or closes, judged by how
 * much of the view the window no longer shows.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new LinkedList<>();
    private final View activityRootView;
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visibleFrame = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(visibleFrame);
        // Example: a root view 1920 px tall with a visible frame from top 0 to bottom 1000 gives
        // heightDiff 920.
        int heightDiff = activityRootView.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top);
        // More than about 100dp hidden is taken as the keyboard.
        int threshold = (int) (100 * activityRootView.getResources().getDisplayMetrics().density);
        // At density 3.0 the threshold is 300, so a diff of 920 reports opened with 920; a diff
        // exactly equal to the threshold changes nothing either way.
        if (!isSoftKeyboardOpened && heightDiff > threshold) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && heightDiff < threshold) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
