/*
 * Shows a room's pictures in a three-column grid. initView parses the RoomRegisterInfo from the
 * "roomRegisterVo" JSON argument. initData creates the list, adapter and grid layout, then fills
 * them. update swaps in new info and refills. update needs initData to have run first, since the
 * list and adapter are created there.
 */
package com.calveria.plugin.rn.owner.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallalin.saas.beans.basicdata.PicturesVo;
import com.calveria.common.base.BaseFragment;
import com.calveria.common.utils.GsonHelper;
import com.calveria.plugin.rn.owner.R;
import com.calveria.plugin.rn.owner.adapter.PhotoAdapter;
import com.calveria.plugin.rn.owner.model.RoomRegisterInfo;
import com.calveria.plugin.rent.widgets.ScrollGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class PhotoFragment extends BaseFragment {
    TextView mTitle;
    RecyclerView mRecyclerview;
    private PhotoAdapter photoAdapter;
    private List<PicturesVo> pictures;
    private RoomRegisterInfo roomRegisterVo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_room_detal_photo;
    }

    @Override
    public void initView(View mContentView) {
        super.initView(mContentView);
        Bundle bundle = getArguments();
        roomRegisterVo = GsonHelper.changeGsonToBean(bundle.getString("roomRegisterVo"), RoomRegisterInfo.class);
        mTitle = mContentView.findViewById(R.id.title);
        mRecyclerview = mContentView.findViewById(R.id.recyclerview);
    }

    public void update(RoomRegisterInfo roomRegisterVo) {
        this.roomRegisterVo = roomRegisterVo;
        chanageDataView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The adapter keeps this exact list, so chanageDataView refills it in place instead of
        // replacing it.
        pictures = new ArrayList<>();
        photoAdapter = new PhotoAdapter(getContext(), pictures);
        mRecyclerview.setAdapter(photoAdapter);
        mRecyclerview.setLayoutManager(new ScrollGridLayoutManager(getContext(), 3));
        chanageDataView();
    }

    public void chanageDataView() {
        pictures.clear();
        // Clearing before adding replaces the contents rather than appending; 5 old pictures and 2
        // new ones leave 2.
        pictures.addAll(roomRegisterVo.getPictures());
        photoAdapter.notifyDataSetChanged();
    }
}
