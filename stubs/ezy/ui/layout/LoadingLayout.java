// Stand-in for LoadingLayout of ezy.ui.layout (com.github.czy1121:loadinglayout, served only by
// JitPack). Switches between its content children and a loading, empty or error page; the error
// page retries on click.
package ezy.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LoadingLayout extends FrameLayout {

    private final List<View> mContentViews = new ArrayList<View>();
    private TextView mEmptyView;
    private TextView mErrorView;
    private ProgressBar mLoadingView;
    private OnClickListener mRetryListener;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mEmptyView = newText(context, "No data");
        mErrorView = newText(context, "Error, tap to retry");
        mErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRetryListener != null) {
                    mRetryListener.onClick(v);
                }
            }
        });
        mLoadingView = new ProgressBar(context);
    }

    private static TextView newText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            mContentViews.add(getChildAt(i));
        }
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mLoadingView, center);
        showContent();
    }

    public LoadingLayout setEmptyText(String text) {
        mEmptyView.setText(text);
        return this;
    }

    public LoadingLayout setErrorText(String text) {
        mErrorView.setText(text);
        return this;
    }

    public LoadingLayout setRetryListener(OnClickListener listener) {
        mRetryListener = listener;
        return this;
    }

    public void showContent() {
        show(null);
    }

    public void showEmpty() {
        show(mEmptyView);
    }

    public void showError() {
        show(mErrorView);
    }

    public void showLoading() {
        show(mLoadingView);
    }

    private void show(View page) {
        for (View content : mContentViews) {
            content.setVisibility(page == null ? VISIBLE : GONE);
        }
        mEmptyView.setVisibility(page == mEmptyView ? VISIBLE : GONE);
        mErrorView.setVisibility(page == mErrorView ? VISIBLE : GONE);
        mLoadingView.setVisibility(page == mLoadingView ? VISIBLE : GONE);
    }
}
