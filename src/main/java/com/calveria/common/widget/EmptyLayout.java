/*
 * Inflates its icon, message and progress views into itself and keeps a single state value.
 * setErrorType switches which views show and what the text says, and onClick reads the same state
 * to decide whether a tap reaches the listener.
 */
package com.calveria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calveria.common.R;

/**
 * Placeholder over a list or page (layout view_error_layout), hidden until setErrorType picks a state:
 * HIDE_LAYOUT (0) hides it, NETWORK_ERROR (1) shows the failure, NETWORK_LOADING (2) the
 * progress, NODATA (3) the empty page. A click in the error or empty state goes to the layout
 * click listener, for a retry.
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

    public static final int HIDE_LAYOUT = 0;
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;

    private ImageView img;
    private TextView tv;
    private ProgressBar animProgress;
    private View.OnClickListener listener;
    /**
     * The last value passed to setErrorType, including values outside the four constants.
     */
    private int errorState;
    /**
     * An empty or null value means the default no-data string is shown.
     */
    private String noDataContent = "";

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflating with this view as root adds the layout's views to it, so the lookups below
        // find them here.
        View view = View.inflate(context, R.layout.view_error_layout, this);
        img = view.findViewById(R.id.img_error_layout);
        tv = view.findViewById(R.id.tv_error_layout);
        animProgress = view.findViewById(R.id.animProgress);
        setOnClickListener(this);
        // The layout starts hidden, in the HIDE_LAYOUT state.
        setErrorType(HIDE_LAYOUT);
    }

    @Override
    public void onClick(View v) {
        // Taps during loading are ignored. In any other visible state they reach the listener, if
        // one is set.
        if (errorState != NETWORK_LOADING && listener != null) {
            listener.onClick(v);
        }
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public TextView getInfoText() {
        return tv;
    }

    public int getErrorState() {
        return errorState;
    }

    /**
     * The message lasts only until the next setErrorType call, which writes its own text in every
     * visible state.
     */
    public void setErrorMessage(String msg) {
        tv.setText(msg);
    }

    /**
     * Text of the empty state, used from the next setErrorType(NODATA) on.
     */
    public void setNoDataContent(String noDataContent) {
        this.noDataContent = noDataContent;
        // If the empty state is already showing, it is applied again so the new text appears at
        // once.
        if (errorState == NODATA) {
            setErrorType(NODATA);
        }
    }

    public void setErrorType(int type) {
        errorState = type;
        // The layout is made visible first; the HIDE_LAYOUT branch then hides it again.
        setVisibility(View.VISIBLE);
        switch (type) {
            case NETWORK_ERROR:
                tv.setText(com.calveria.lib.language.R.string.error_view_load_error_click_to_refresh);
                img.setBackgroundResource(R.drawable.page_icon_failed);
                img.setVisibility(View.VISIBLE);
                animProgress.setVisibility(View.GONE);
                break;
            case NETWORK_LOADING:
                tv.setText(com.calveria.lib.language.R.string.error_view_loading);
                // Loading leaves the icon's background as it was and only hides the icon.
                img.setVisibility(View.GONE);
                animProgress.setVisibility(View.VISIBLE);
                break;
            case NODATA:
                if (noDataContent == null || noDataContent.length() == 0) {
                    tv.setText(com.calveria.lib.language.R.string.error_view_no_data);
                } else {
                    tv.setText(noDataContent);
                }
                img.setBackgroundResource(R.drawable.page_icon_empty);
                img.setVisibility(View.VISIBLE);
                animProgress.setVisibility(View.GONE);
                break;
            case HIDE_LAYOUT:
            // An unknown type hides the layout just like HIDE_LAYOUT, but errorState keeps the
            // unknown value for getErrorState.
            default:
                setVisibility(View.GONE);
                break;
        }
    }
}
