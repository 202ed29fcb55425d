/*
 * Lists the facility categories that can still be requested for one customer and room, and opens
 * the detail pager for a tapped row. initData takes the ids from the arguments, and onRequest
 * sends them to fetchFacilityApply and refills infos and the adapter. A RefreshFacilityListEvent
 * starts the load again. Row positions in the list match indexes in infos, and the click handler
 * relies on that.
 */
package com.calveria.plugin.fitment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calveria.common.UIHelper;
import com.calveria.common.base.refresh.BaseRefreshFragment;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.FacalityInfo;
import com.calveria.common.bean.FacilityDetailEntranceType;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.UIUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 可申请的设施: the facilities the room may still ask for (opened from the custom group of the facility list);
 * a row opens the detail pager, whose title button applies for it.
 */
@Route(path = "/facility/apply/pager")
public class FacilityApplyFragment extends BaseRefreshFragment {
    private ListView mListView;
    private String personId;
    private String roomId;
    /**
     * Backs both the row names and the click lookup; it is replaced as a whole on each successful
     * load.
     */
    private final List<FacalityInfo> infos = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_facility_apply;
    }

    @Override
    public int setTitle() {
        return com.calveria.lib.language.R.string.title_fragment_facility;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mListView = (ListView) view.findViewById(R.id.list_view);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The tapped FacalityInfo goes to the pager with APPLY_INSTALL as the entrance
                // type.
                UIHelper.showFacilityDetailPager(activity, FacilityDetailEntranceType.APPLY_INSTALL, infos.get(position));
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without arguments both ids stay null and are sent as null values in the request map.
        if (getArguments() != null) {
            personId = getArguments().getString("key_person_id");
            roomId = getArguments().getString("key_room_id");
        }
    }

    @Override
    protected void onRequest() {
        HashMap<String, String> param = new HashMap<>();
        param.put("customerId", personId);
        param.put("roomId", roomId);
        BusinessApis.fetchFacilityApply(activity, param, new ResponesCallBack<ResultBean<List<FacalityInfo>>>() {
            @Override
            public void onResposeResult(ResultBean<List<FacalityInfo>> result) {
                // Called first in every outcome, so the refresh indicator stops on success and on
                // failure alike.
                finishRefresh();
                if (!result.isSuccess()) {
                    mLoadingLayout.showError();
                    UIUtils.showToast(result.getMessage());
                    return;
                }
                // Cleared before adding, so a repeated load replaces the rows rather than
                // appending to them. Null data leaves the list empty and shows the empty state.
                infos.clear();
                List<String> names = new ArrayList<>();
                if (result.getData() != null) {
                    infos.addAll(result.getData());
                }
                for (FacalityInfo info : infos) {
                    names.add(info.categoryName);
                }
                if (infos.isEmpty()) {
                    mLoadingLayout.showEmpty();
                } else {
                    mLoadingLayout.showContent();
                }
                // A fresh ArrayAdapter over names, one row per info in the same order, is set
                // after every successful load.
                mListView.setAdapter(new ArrayAdapter<>(activity, R.layout.item_facility_apply, R.id.name, names));
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMsg) {
                finishRefresh();
                mLoadingLayout.showError();
                UIUtils.showToast(errorMsg);
            }
        });
    }

    /** An applied facility leaves the list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(Event.RefreshFacilityListEvent event) {
        // Hands the reload to postOnRefresh from the base fragment.
        postOnRefresh();
    }
}
