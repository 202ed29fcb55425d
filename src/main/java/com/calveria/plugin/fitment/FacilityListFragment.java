/*
 * Loads the facilities for a person and room and shows them through FacilityListAdapter. initData
 * reads the person and room ids from the arguments. Each refresh calls fetchFacility, which splits
 * the response into standard-configuration items and order items, wraps them with the fixed and
 * custom type constants, and installs a new adapter carrying the room number. A
 * RefreshFacilityListEvent triggers another refresh.
 */
package com.calveria.plugin.fitment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.calveria.common.base.refresh.BaseRefreshFragment;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.FacalityInfo;
import com.calveria.common.bean.FacilityListInfo;
import com.calveria.common.bean.FacilityWrapInfo;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 设施精装页面
 */
@Route(path = "/facility/list")
public class FacilityListFragment extends BaseRefreshFragment {
    private ListView mListView;

    private String personId;
    private String roomId;
    /**
     * Hold the lists from the last successful response; each successful fetch replaces them.
     */
    private List<FacalityInfo> fixedList;
    private List<FacalityInfo> customList;

    @Override
    public void initView(View view) {
        super.initView(view);
        mListView = (ListView) view.findViewById(R.id.list_view);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getArguments() != null) {
            personId = getArguments().getString("key_person_id");
            roomId = getArguments().getString("key_room_id");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_facility_list;
    }

    @Override
    public int setTitle() {
        return com.calveria.lib.language.R.string.title_fragment_facility;
    }

    @Override
    protected void onRequest() {
        fetchFacility();
    }


    private void fetchFacility() {
        BusinessApis.fetchFacility(activity, personId, roomId, new ResponesCallBack<ResultBean<FacilityListInfo>>() {
            @Override
            public void onResposeResult(ResultBean<FacilityListInfo> result) {
                finishRefresh();
                if (result.isSuccess() && result.getData() != null) {
                    fixedList = result.getData().estateStandardConfigList;
                    customList = result.getData().estateOrderVoPageVo.list;
                    mLoadingLayout.showContent();
                    //但fix值为空时不传入
                    List<FacilityWrapInfo> wrapInfos = new ArrayList<>();
                    if (customList == null || customList.isEmpty()) {
                        wrapInfos.add(new FacilityWrapInfo(new ArrayList<FacalityInfo>(), FacilityListAdapter.FACILITY_TYPE_CUSTOM));
                    } else {
                        wrapInfos.add(new FacilityWrapInfo(customList, FacilityListAdapter.FACILITY_TYPE_CUSTOM));
                    }
                    if (fixedList != null && !fixedList.isEmpty()) {
                        wrapInfos.add(new FacilityWrapInfo(fixedList, FacilityListAdapter.FACILITY_TYPE_FIXED));
                    }
                    // The room number shown in each group title is taken from rommVo in the same
                    // response.
                    mListView.setAdapter(new FacilityListAdapter(activity, wrapInfos, result.getData().rommVo.roomNo));
                } else {
                    mLoadingLayout.showError();
                    UIUtils.showToast(result.getMessage());
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMsg) {
                finishRefresh();
                mLoadingLayout.showError();
                UIUtils.showToast(errorMsg);
            }
        });

    }

    /**
     * Delivered on the main thread, so the refresh it starts runs on the UI thread; the detail
     * pager posts this event after an application succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(Event.RefreshFacilityListEvent event) {
        postOnRefresh();
    }

}
