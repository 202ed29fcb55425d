/*
 * Shows the paged list of houses for a search. Arguments supply a keyword or a rent-type flag.
 * onRequest writes the paging, filters and city into the map from BaseApplication.getSearchParams
 * and calls findHouses. The response is routed to the no-data, error or success hooks of
 * BasePageFragment. Filter panels call onBottomRefresh to replace that map's content and restart
 * at page 1. A keyword change, a successful payment event or a house-list refresh event triggers a
 * reload through postOnRefresh.
 */
package com.calveria.plugin.housing.search;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseApplication;
import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.BasePageFragment;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.PageBean;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.RoomRegisterVo;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.lib.language.R;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchHouseListFragment extends BasePageFragment<RoomRegisterVo> implements SearchResultListener {
    /**
     * When this is non-empty, onRequest sends it and skips both rent-type flags.
     */
    private String keyWord;
    private boolean isAllRent;
    private boolean isJoinRent;
    private HashMap<String, String> params;
    private boolean isRefreshOnCreated = true;

    public SearchHouseListFragment() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            keyWord = bundle.getString("keyword");
            isAllRent = bundle.getBoolean("isAllRent");
            isJoinRent = bundle.getBoolean("isJoinRent");
        }
    }


    @Override
    protected BaseListAdapter<RoomRegisterVo> getListAdapter() {
        return new SearchHouseListAdapter(this);
    }

    @Override
    protected Type getType() {
        return new TypeToken<ResultBean<PageBean<RoomRegisterVo>>>() {
        }.getType();
    }


    @Override
    protected void onRequest() {
        params = BaseApplication.getSearchParams();
        // mCurrentPage is sent as text, for example "3"; onBottomRefresh resets it to 1.
        params.put("page", mCurrentPage + "");
        params.put("pageSize", String.valueOf(20));
        if (!StringUtils.isEmpty(keyWord)) {
            params.put("keyWords", keyWord);
        } else {
            // The two rent-type keys exclude each other: setting one removes the other. If both
            // flags are true, isAllRent is put and then replaced by isJoinRent, so only isJoinRent
            // is sent.
            if (isAllRent) {
                params.put("isAllRent", "1");
                if (params.containsKey("isJoinRent"))
                    params.remove("isJoinRent");
            }
            if (isJoinRent) {
                params.put("isJoinRent", "1");
                if (params.containsKey("isAllRent"))
                    params.remove("isAllRent");
            }
        }
        // The city is read from AccountCache on every request, not from the arguments.
        params.put("cityId", AccountCache.getLastCityId());
        BusinessApis.findHouses(activity, params, new ResponesCallBack<ResultBean<PageBean<RoomRegisterVo>>>() {
            @Override
            public void onResposeResult(ResultBean<PageBean<RoomRegisterVo>> resultBean) {
                try {
                    // A failed response shows its error message before the empty-list check runs.
                    if (resultBean != null && !resultBean.isSuccess()) {
                        onRequestError(resultBean.getMessage());
                        return;
                    }
                    // A null result, or a success with a missing or empty list, shows the "no
                    // houses" empty state.
                    if (resultBean == null || resultBean.getData() == null || resultBean.getData().getList() == null || resultBean.getData().getList().isEmpty()) {
                        onRequestNoData();
                        return;
                    }
                    if (!resultBean.isSuccess()) {
                        onRequestError(resultBean.getMessage());
                        return;
                    }
                    onRequestSuccess();
                    setPageData(resultBean);
                } catch (Exception e) {
                } finally {
                    // Runs on every exit, including the early returns and a swallowed exception,
                    // so loading always ends.
                    onRequestFinish();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, String errorMsg) {
                // A transport failure reports the message and ends loading, just like a parsed
                // response.
                onRequestError(errorMsg);
                onRequestFinish();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // With headers or footers, the ListView's adapter is a wrapper that returns null for those
        // rows, hence the null check.
        RoomRegisterVo roomRegisterVo = (RoomRegisterVo) parent.getAdapter().getItem(position);
        if (roomRegisterVo != null) {
            // The room is kept in BaseApplication before the detail screen opens, not passed in
            // the intent.
            BaseApplication.saveRoomRegisterVo(roomRegisterVo);
            UIHelper.showHouseDetail(activity);
        }
    }

    @Override
    public void onBottomRefresh(HashMap<String, String> params, boolean isClearOldData) {
        // When asked, old rows are dropped at once, before the new request starts.
        if (isClearOldData) {
            mAdapter.clear();
        }
        // The filter panels keep the shared map they were built with, so its content is updated
        // in place rather than the map replaced. The list restarts at page 1 from the top.
        HashMap<String, String> stored = BaseApplication.getSearchParams();
        if (stored != params) {
            stored.clear();
            stored.putAll(params);
        }
        mCurrentPage = 1;
        mListView.smoothScrollToPosition(0);
        postOnRefresh();
    }

    @Override
    public void onFirstRequest(boolean refresh) {
        isRefreshOnCreated = refresh;
    }

    public void requestSearchByKeyword(String keyWord) {
        // The new keyword is read by the next onRequest, so it must be set before postOnRefresh.
        this.keyWord = keyWord;
        postOnRefresh();
    }


    /**
     * Delivered on the main thread, and it reloads only when the payment succeeded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noticeSuccess(Event.PayEvent payEvent) {
        if (payEvent.isPaySuccess()) {
            postOnRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHouseList(Event.RefreshHouseListEvent event) {
        postOnRefresh();
    }

    @Override
    protected void onRequestNoData() {
        // Set before the base call so that the empty state shows the "no houses" text.
        mLoadingLayout.setEmptyText(UIUtils.getString(R.string.no_houses));
        super.onRequestNoData();
    }

    @Override
    protected void initListViewSettings() {
        super.initListViewSettings();
        // Removes the list's built-in divider lines.
        mListView.setDividerHeight(0);
    }

}
