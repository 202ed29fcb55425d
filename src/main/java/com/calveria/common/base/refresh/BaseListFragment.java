/*
 * Base for refreshable list screens. It finds the ListView in the subclass layout, installs the
 * subclass's adapter, and gives subclasses callbacks to report a request's start, success, data,
 * error, empty result and end. Each outcome clears the adapter and switches the loading layout to
 * content, error or empty. onRequestFinish then closes whichever refresh or load-more animation is
 * running.
 */
package com.calveria.common.base.refresh;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.calveria.common.R;

import java.lang.reflect.Type;
import java.util.List;

/**
 * ListView基类
 */
public abstract class BaseListFragment<T> extends BaseRefreshFragment implements AdapterView.OnItemClickListener {

    protected BaseListAdapter<T> mAdapter;

    protected ListView mListView;

    /**
     * Must return a non-null adapter; initView throws otherwise.
     */
    protected abstract BaseListAdapter<T> getListAdapter();

    protected abstract Type getType();

    /**
     * Runs after the ListView is found and before the adapter is set.
     */
    protected void initListViewSettings() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_listview;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        mListView = view.findViewById(R.id.listView);
        initListViewSettings();

        mAdapter = getListAdapter();
        mListView.setAdapter(mAdapter);
        if (mAdapter == null) {
            throw new RuntimeException("getListAdapter() must not be null!");
        }
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // onRequestStart runs before the base class reaches onRequest, so it always comes before
        // the request.
        onRequestStart();
        super.onRefresh(refreshLayout);

    }

    @Override
    protected void postOnRefresh() {
        // Scrolls to the top first, so the new first page is shown from its start.
        mListView.smoothScrollToPosition(0);
        super.postOnRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Describe: 请求接口开始
     */
    protected void onRequestStart() {

    }

    /**
     * Describe: 请求成功 JSON 数据
     */
    protected void onRequestSuccess() {
        mAdapter.clear();
        mLoadingLayout.showContent();
    }

    /**
     * Describe: 设置数据源
     */
    protected void setListData(List<T> list) {
        // Replaces instead of appending: the old items are cleared before the new list is added.
        mAdapter.clear();
        mAdapter.addItem(list);
        mLoadingLayout.showContent();
    }

    /**
     * Describe: 请求数据失败并提示消息
     */
    protected void onRequestError(String errorMsg) {
        mAdapter.clear();
        mLoadingLayout.setErrorText(errorMsg);
        mLoadingLayout.showError();
    }

    /**
     * Describe: 请求数据成功但无数据
     */
    protected void onRequestNoData() {
        mAdapter.clear();
        mLoadingLayout.showEmpty();
    }

    /**
     * Describe: 请求接口结束
     */
    protected void onRequestFinish() {
        // At most one of the two applies, since the layout's state is either Refreshing or
        // Loading.
        if (isRefreshing()) {
            finishRefresh();
        } else if (isLoading()) {
            finishLoadMore();
        }
    }
}
