/*
 * Loads a paged list of the rooms the current account follows, shows it with the search-result
 * adapter and opens a room's detail on tap. BasePageFragment drives the paging: onRequest builds
 * the query from mCurrentPage and the account's person id and calls getMyFollows. The callback
 * then reports success, no data or an error back to the base class, and calls onRequestFinish on
 * every path. getType returns the full nested reply type as a Gson TypeToken.
 */
package com.calveria.plugin.housing.follows;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseApplication;
import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.BasePageFragment;
import com.calveria.common.bean.PageBean;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.RoomRegisterVo;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.UIUtils;
import com.calveria.lib.language.R;
import com.calveria.plugin.housing.search.SearchHouseListAdapter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/housing/follows")
public class MyFollowsFragment extends BasePageFragment<RoomRegisterVo> {
    @Override
    protected BaseListAdapter<RoomRegisterVo> getListAdapter() {
        return new SearchHouseListAdapter(this);
    }

    @Override
    protected Type getType() {
        // The anonymous TypeToken subclass keeps the nested generic type, which erasure would
        // otherwise drop.
        return new TypeToken<ResultBean<PageBean<RoomRegisterVo>>>() {
        }.getType();
    }

    @Override
    protected void onRequest() {
        HashMap<String, String> requestParam = new HashMap<>();
        // mCurrentPage comes from the base class, and concatenating it with an empty string turns
        // it into the string the map needs.
        requestParam.put("page", "" + mCurrentPage);
        // Each request asks for a fixed 20 rows.
        requestParam.put("pageSize", String.valueOf(20));
        requestParam.put("customerId", AccountCache.getPersonId());
        requestParam.put("selectTags", "true");
        requestParam.put("selectPictures", "true");
        requestParam.put("selectRoomPrices", "true");
        BusinessApis.getMyFollows(activity, requestParam, new ResponesCallBack<ResultBean<PageBean<RoomRegisterVo>>>() {
            @Override
            public void onResposeResult(ResultBean<PageBean<RoomRegisterVo>> responseInfo) {
                try {
                    // Success is checked before the list, so a failed reply with no rows shows
                    // an error, not the empty state.
                    if (responseInfo != null && !responseInfo.isSuccess()) {
                        onRequestError(responseInfo.getMessage());
                    } else if (responseInfo != null && responseInfo.getData() != null &&
                            responseInfo.getData().getList() != null && !responseInfo.getData().getList().isEmpty()) {
                        onRequestSuccess();
                        // setPageData gets the whole reply only after the list is known to be
                        // non-empty.
                        setPageData(responseInfo);
                    } else {
                        // A null reply also ends up here and is shown as the empty state.
                        onRequestNoData();
                    }
                } catch (Exception e) {
                    // Any exception thrown while handling the reply, for example from setPageData,
                    // is reported as a request error instead of escaping the callback.
                    onRequestError(e.getLocalizedMessage());
                } finally {
                    onRequestFinish();
                }
            }

            @Override
            public void onRequestFailure(int errorNo, String errorInfo) {
                // The failure path has no finally block, so it must call onRequestFinish itself.
                onRequestError(errorInfo);
                onRequestFinish();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        RoomRegisterVo data = (RoomRegisterVo) parent.getAdapter().getItem(position);
        if (data != null) {
            // The item is stored on BaseApplication first, so it is already in place when
            // showHouseDetail runs.
            BaseApplication.saveRoomRegisterVo(data);
            UIHelper.showHouseDetail(activity);
        }
    }

    @Override
    protected void onRequestNoData() {
        // The empty text is set before the base no-data handling runs.
        mLoadingLayout.setEmptyText(UIUtils.getString(R.string.no_hours));
        super.onRequestNoData();
    }

    @Override
    protected void initListViewSettings() {
        super.initListViewSettings();
        mListView.setDividerHeight(0);
    }

    @Override
    public int setTitle() {
        return R.string.title_fragment_followlist;
    }
}
