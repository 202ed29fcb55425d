/*
 * Shows a room's description text from a RoomRegisterInfo. initView parses it from the
 * "roomRegisterVo" JSON argument, initData displays it, and update replaces it and shows it again.
 */
package com.calveria.plugin.rn.owner.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveria.common.base.BaseFragment;
import com.calveria.common.utils.GsonHelper;
import com.calveria.plugin.rn.owner.R;
import com.calveria.plugin.rn.owner.model.RoomRegisterInfo;

public class ManageSeeFragment extends BaseFragment {
    TextView mTitle;
    TextView mSpeak;
    LinearLayout mSpeakLayout;
    private RoomRegisterInfo roomRegisterVo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_room_detal_managesee;
    }

    @Override
    public void initView(View mContentView) {
        super.initView(mContentView);
        Bundle bundle = getArguments();
        // Needs arguments holding "roomRegisterVo"; the JSON is parsed before any view is looked
        // up.
        roomRegisterVo = GsonHelper.changeGsonToBean(bundle.getString("roomRegisterVo"), RoomRegisterInfo.class);
        mTitle = (TextView) mContentView.findViewById(R.id.title);
        mSpeak = (TextView) mContentView.findViewById(R.id.speak);
        mSpeakLayout = (LinearLayout) mContentView.findViewById(R.id.speak_layout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        chanageDataView();
    }

    public void update(RoomRegisterInfo roomRegisterVo) {
        this.roomRegisterVo = roomRegisterVo;
        chanageDataView();
    }

    /**
     * Only mdDesc is displayed; mSpeak must already be bound by initView.
     */
    public void chanageDataView() {
        mSpeak.setText(roomRegisterVo.getMdDesc());
    }
}
