/*
 * Base for screens wrapped in a pull-to-refresh layout with a loading overlay. setRootView
 * inflates a refresh frame and places the subclass layout inside its content panel. initView then
 * wires both gestures to this fragment, turns pull-down on and load-more off, and by default
 * starts a refresh after a short delay. Pull-down and retry both lead to onRequest, which
 * subclasses must write, while load-more calls onLoadMore. Most helpers return early when
 * mRefreshLayout has not been found yet.
 */
package com.calveria.common.base.refresh;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calveria.common.R;
import com.calveria.common.base.BaseHeaderFragment;

import ezy.ui.layout.LoadingLayout;

/**
 * SmartRefreshLayout是下拉刷新和上加载更多布局
 */
public abstract class BaseRefreshFragment extends BaseHeaderFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Delay in milliseconds passed to autoRefresh before the refresh starts.
     */
    private final static int DELAY = 200;

    protected RefreshLayout mRefreshLayout;

    protected LoadingLayout mLoadingLayout;

    @Override
    protected void setRootView(int resLayoutId) {
        // The frame from getRefreshRootLayout becomes contentView, and the subclass layout from
        // getLayoutId is put inside it.
        contentView = getLayoutInflater().inflate(getRefreshRootLayout(), container, false);
        LinearLayout contentPanel = contentView.findViewById(R.id.contentPanel);
        // Inflated without a parent, so the layout params on the subclass layout's root are
        // dropped and the panel's defaults apply.
        contentPanel.addView(View.inflate(activity, getLayoutId(), null));
    }

    /**
     * A subclass may return another frame, which must contain the contentPanel, refreshLayout and
     * loadingLayout ids.
     */
    protected int getRefreshRootLayout() {
        return R.layout.layout_refresh;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // init refresh layout
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        // init loading layout
        mLoadingLayout = view.findViewById(R.id.loadingLayout);

        // 是否自动加载更多
        mRefreshLayout.setEnableAutoLoadMore(true);

        // 设置下拉刷新监听器
        mRefreshLayout.setOnRefreshListener(this);

        // 加载更多监听器
        mRefreshLayout.setOnLoadMoreListener(this);

        // 不满一页时是否开启上拉加载更多功能
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);

        // 是否启用下拉刷新功能
        mRefreshLayout.setEnableRefresh(true);

        // 是否启用上拉加载更多功能
        mRefreshLayout.setEnableLoadMore(false);

        // 错误页面重试按钮
        mLoadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the error screen and starts a delayed refresh, which ends in
                // onRequest.
                mLoadingLayout.showContent();
                autoRefresh();
            }
        });
        mLoadingLayout.showContent();

        // 首次进入默认下拉刷新
        if (requestOnViewCreated()) {
            autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 返回页面时执行下拉刷新
        if (autoRefreshOnResume()) {
            autoRefresh();
        }
    }

    /**
     * Describe: 自动刷新(延时一定范围)
     */
    private void autoRefresh() {
        if (null == mRefreshLayout)
            return;
        // SmartRefreshLayout's autoRefresh plays the pull animation and then fires onRefresh,
        // which leads to onRequest.
        mRefreshLayout.autoRefresh(DELAY);
    }

    /**
     * Describe: 设置是否启用下拉刷新功能
     */
    protected void setEnableRefresh(boolean enableRefresh) {
        if (null == mRefreshLayout)
            return;
        mRefreshLayout.setEnableRefresh(enableRefresh);
    }

    /**
     * Describe: 设置是否启用上拉加载更多功能
     */
    protected void setEnableLoadMore(boolean enableLoadMore) {
        if (null == mRefreshLayout)
            return;
        mRefreshLayout.setEnableLoadMore(enableLoadMore);
    }

    /**
     * Describe: 结束刷新
     */
    protected void finishRefresh() {
        if (null == mRefreshLayout)
            return;
        mRefreshLayout.finishRefresh();
    }

    /**
     * Describe: 结束刷新
     * @param success true刷新成功 false刷新失败
     */
    protected void finishRefresh(boolean success) {
        if (null == mRefreshLayout)
            return;
        mRefreshLayout.finishRefresh(success);
    }

    /**
     * Describe: 设置已加载到最后一页
     */
    protected void setNoMoreData() {
        // Marks the end of the data so load-more stops firing.
        mRefreshLayout.setNoMoreData(true);
    }

    /**
     * Describe: 结束加载更多
     */
    protected void finishLoadMore() {
        if (null == mRefreshLayout)
            return;
        mRefreshLayout.finishLoadMore();
    }

    /**
     * Describe: 是否正在刷新中
     */
    protected boolean isRefreshing() {
        if (null == mRefreshLayout)
            return false;
        // Reads the layout's current state, so this is true only from the start of a refresh until
        // it is finished.
        return mRefreshLayout.getState() == RefreshState.Refreshing;
    }

    /**
     * Describe: 是否正在加载中
     */
    protected boolean isLoading() {
        if (null == mRefreshLayout)
            return false;
        return mRefreshLayout.getState() == RefreshState.Loading;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Routes the listener call to the final onRefresh with no arguments, so each refresh path
        // reaches onRequest.
        onRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        onLoadMore();
    }

    /**
     * Describe: 未在刷新时执行下拉刷新
     */
    protected void postOnRefresh() {
        // Skips when a refresh is already running, so no second request starts.
        if (!isRefreshing()) {
            autoRefresh();
        }
    }

    /**
     * Describe: 请求加载第一页数据
     */
    protected final void onRefresh() {
        // Final, so pull-down, retry and autoRefresh all end in the same onRequest.
        onRequest();
    }

    /**
     * Describe: 请求接口加载，具体实现在子类中
     */
    protected abstract void onRequest();

    /**
     * Describe: 是否在 resume 时自动加载数据
     */
    protected boolean autoRefreshOnResume() {
        return false;
    }

    /**
     * Describe: 是否在 OnViewCreated 时请求数据
     */
    protected boolean requestOnViewCreated() {
        return true;
    }

    /**
     * Describe: 加载下一页数据
     */
    protected void onLoadMore() {

    }
}
