/*
 * Shows a picker as a full-screen overlay inflated once and added to, or removed from, the
 * activity's content frame. Whether it is showing depends only on whether the overlay has a
 * parent, so show and dismiss can each be called again safely. Touches on the overlay around the
 * picker are swallowed, and close it when cancelable is set.
 */
package com.calveria.common.widget.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calveria.common.R;

/**
 * Base of the bottom pickers: a dimmed full-screen layer (layout_basepickerview) that is added
 * over the activity's content while showing. Subclasses inflate their own view into
 * contentContainer.
 */
public class BasePickerView {

    protected ViewGroup contentContainer;
    private ViewGroup decorView;
    private ViewGroup rootView;
    private boolean cancelable;

    public BasePickerView(Context context) {
        Activity activity = findActivity(context);
        // android.R.id.content is the activity's content frame, so the overlay covers the layout
        // but not the system bars.
        decorView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_basepickerview, decorView, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer = rootView.findViewById(R.id.content_container);
        // A clickable content view takes its own touches, so only touches outside it reach the
        // overlay's listener.
        contentContainer.setClickable(true);
        View outmost = rootView.findViewById(R.id.outmost_container);
        (outmost != null ? outmost : rootView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true even when not cancelable keeps touches from reaching the activity
                // beneath.
                if (event.getAction() == MotionEvent.ACTION_DOWN && cancelable) {
                    dismiss();
                }
                return true;
            }
        });
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found; a context that wraps no activity
     * ends in a ClassCastException.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        decorView.addView(rootView);
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        if (isShowing()) {
            decorView.removeView(rootView);
        }
    }

    /**
     * When true a touch outside the picker closes it.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Searches only the picker's content, not the overlay.
     */
    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }
}
