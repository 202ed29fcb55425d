/*
 * Adds paging to the list base. A refresh resets the page to the first one, and each load-more
 * advances it by one before calling onRequest. Subclasses pass each page result to setPageData.
 * Outcomes depend on the layout state: while refreshing they replace the list or show the empty or
 * error screen, and while loading more they only append, end loading, or step the page back on
 * error.
 */
package com.calveria.common.base.refresh;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.calveria.common.bean.PageBean;
import com.calveria.common.bean.ResultBean;

import java.util.List;

/**
 * ListView下拉刷新上拉加载更多
 */
public abstract class BasePageFragment<T> extends BaseListFragment<T> {

    /**
     * 分页请求参数
     */
    public final static int pageIndex = 1, pageSize = 20;
    /**
     * 当前页码
     */
    protected int mCurrentPage = pageIndex;

    @Override
    public void initView(View view) {
        super.initView(view);

        // 设置是否开启上拉加载更多功能
        mRefreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void onRequestSuccess() {
        // Success acts only during a refresh, and it turns load-more back on when the first page
        // is current.
        if (isRefreshing()) {
            super.onRequestSuccess();
            if (pageIndex == mCurrentPage) {
                setEnableLoadMore(true);
            }
        }
    }

    @Override
    protected final void setListData(List<T> list) {

    }

    /**
     * Describe: 设置数据源
     */
    protected void setPageData(ResultBean<PageBean<T>> resultBean) {
        // A page shorter than pageSize ends paging: 20 items keep load-more open, while 7 items
        // mark that there is no more data.
        List<T> list = resultBean.getData().getList();
        // During a refresh the old items are cleared so page one replaces them; during load-more
        // the items are appended.
        if (isRefreshing()) {
            mAdapter.clear();
        }
        mAdapter.addItem(list);
        if (list.size() < pageSize) {
            //设置不够一页，没有更多数据
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void onRequestError(String errorMsg) {
        if (isRefreshing()) {
            super.onRequestError(errorMsg);
            if (pageIndex == mCurrentPage) {
                setEnableLoadMore(false);
            }
        } else {
            // A failed load-more steps the page back so the same page is requested again.
            mCurrentPage -= pageIndex;
        }
    }

    @Override
    protected void onRequestNoData() {
        // An empty first page shows the empty screen; an empty later page only ends paging.
        if (isRefreshing()) {
            mAdapter.clear();
            mLoadingLayout.showEmpty();
        } else {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The page is reset before the base refresh calls onRequest, so the request sees page 1.
        mCurrentPage = pageIndex;
        super.onRefresh(refreshLayout);
    }

    @Override
    protected void onLoadMore() {
        // The page advances before the request: from page 3 the request asks for page 4.
        mCurrentPage += pageIndex;
        onRequest();
    }

}
