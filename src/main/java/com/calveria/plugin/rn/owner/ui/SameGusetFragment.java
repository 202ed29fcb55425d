/*
 * Shows the other people living with a room's tenant and hides its section when there are none.
 * initView reads the room id from the arguments, and initData builds the list adapter over the
 * datas list. update or chanageDataView receives the current members, rebuilds datas from them and
 * tells the adapter to refresh, so both depend on initData having run first.
 */
package com.calveria.plugin.rn.owner.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallalin.saas.beans.custom.RoomTenantMember;
import com.vallalin.saas.beans.roomrent.CustomTenantInfoBean;
import com.calveria.common.base.BaseFragment;
import com.calveria.plugin.rn.owner.R;
import com.calveria.plugin.rn.owner.adapter.SameGuestAdapter;
import com.calveria.plugin.rent.widgets.ScrollGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SameGusetFragment extends BaseFragment {

    TextView mTitle;
    RecyclerView mRecyclerview;
    LinearLayout llSameGust;

    private SameGuestAdapter sameGuestAdapter;
    private RoomTenantMember mRoomTenantMember;
    /**
     * Refilled in place by getSameGuestDatas and handed to the adapter when the adapter is
     * created.
     */
    private List<CustomTenantInfoBean> datas = new ArrayList<>();
    private String mRoomId;

    public interface IDelPersonSame {
        void onDelPersonSame();
    }

    private IDelPersonSame mIDelPersonSame;

    public void setIDelPersonSame(IDelPersonSame idelPersonSame) {
        mIDelPersonSame = idelPersonSame;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_room_detal_same_guest;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mTitle = (TextView) view.findViewById(R.id.title);
        mRecyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        llSameGust = (LinearLayout) view.findViewById(R.id.ll_same_gust);
        // getArguments() is assumed non-null and to carry the room id, which the adapter receives
        // in initData.
        mRoomId = getArguments().getString("roomId");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // onSelected is overridden with an empty body, so selection changes trigger nothing in
        // this fragment.
        sameGuestAdapter = new SameGuestAdapter(getContext(), datas,mRoomId) {
            @Override
            protected void onSelected() {
            }
        };
        mRecyclerview.setAdapter(sameGuestAdapter);
        mRecyclerview.setLayoutManager(new ScrollGridLayoutManager(getContext(), 1));
    }

    private void getSameGuestDatas() {
        // The list is cleared first so repeated updates replace the members instead of appending
        // duplicates.
        datas.clear();
        for (CustomTenantInfoBean member : mRoomTenantMember.getCurMembers()) {
            // Members whose room-holder flag is 1 are left out; a holder plus two others leave two
            // entries.
            if (member.getRoomHolder() != 1)
                datas.add(member);
        }
        // With no one left, the section is hidden, the adapter's delete mode is turned off and its
        // selection is cleared, so a later non-empty list does not start with old selections.
        if (datas.size() <= 0) {
            llSameGust.setVisibility(View.GONE);
            if (sameGuestAdapter != null) {
                sameGuestAdapter.setIsDel(false);
                sameGuestAdapter.notifyDataSetChanged();
                sameGuestAdapter.getSelected().clear();
            }
        } else {
            llSameGust.setVisibility(View.VISIBLE);
        }

    }

    public void update(RoomTenantMember roomTenantMember) {
        mRoomTenantMember = roomTenantMember;
        chanageDataView(mRoomTenantMember);
    }

    /**
     * Needs a non-null member holder with a non-null getCurMembers list, and the adapter built in
     * initData.
     */
    public void chanageDataView(RoomTenantMember roomTenantMember) {
        this.mRoomTenantMember = roomTenantMember;
        getSameGuestDatas();
        sameGuestAdapter.notifyDataSetChanged();

    }
}
