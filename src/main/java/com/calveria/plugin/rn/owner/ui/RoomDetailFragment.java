/*
 * Loads one room's registration record by id and lays it out across four child fragments, each in
 * its own frame. initView creates the children once and finds the frames; initData sends the
 * request. The first successful response serializes the record to JSON and gives all four children
 * one shared arguments bundle holding it and the room id, then adds them. Later responses skip the
 * adding and push the new record into each child's update method.
 */
package com.calveria.plugin.rn.owner.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.calveria.common.base.BaseFragment;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.GsonHelper;
import com.calveria.common.utils.UIUtils;
import com.calveria.plugin.rn.owner.R;
import com.calveria.plugin.rn.owner.model.RoomRegisterInfo;

public class RoomDetailFragment extends BaseFragment {


    FrameLayout mRoomMainInfo;
    LinearLayout mLayout;
    FrameLayout mRoomRenting;
    FrameLayout mRoomManagese;
    FrameLayout mRoomPhoto;

    private RoomMainInfoFragment mRoomMainInfoFragment;
    private RentingInfoFragment mRentingInfoFragment;
    private ManageSeeFragment mManageSeeFragment;
    private PhotoFragment mPhotoFragment;
    public String roomId;
    private RoomRegisterInfo roomRegisterVo;

    /**
     * The id goes both into the field and into the arguments. initView reads it back from the
     * arguments, which the platform restores when it recreates the fragment, unlike the field.
     */
    public static RoomDetailFragment newInstance(String roomId) {
        RoomDetailFragment detailFragment = new RoomDetailFragment();
        detailFragment.roomId = roomId;
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        detailFragment.setArguments(args);
        return detailFragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_room_detail;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        Bundle bundle = getArguments();
        if (bundle != null) {
            roomId = bundle.getString("roomId");
        }
        // The four children are always created together, so checking only the first tells whether
        // all exist. This keeps a repeated initView from replacing children that may already be
        // added.
        if (mRoomMainInfoFragment == null) {
            mRoomMainInfoFragment = new RoomMainInfoFragment();
            mRentingInfoFragment = new RentingInfoFragment();
            mManageSeeFragment = new ManageSeeFragment();
            mPhotoFragment = new PhotoFragment();
        }
        mRoomMainInfo = (FrameLayout) view.findViewById(R.id.room_main_info);
        mLayout = (LinearLayout) view.findViewById(R.id.layout);
        mRoomRenting = (FrameLayout) view.findViewById(R.id.room_renting);
        mRoomManagese = (FrameLayout) view.findViewById(R.id.room_managese);
        mRoomPhoto = (FrameLayout) view.findViewById(R.id.room_photo);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The request runs asynchronously, and its callback relies on the children built in
        // initView, so initView must have run first.
        BusinessApis.roomRegister(activity, this.roomId, new ResponesCallBack<ResultBean<RoomRegisterInfo>>() {
            @Override
            public void onResposeResult(ResultBean<RoomRegisterInfo> result) {
                // Responses with null data are ignored entirely, even when they carry an error
                // code, so the toast only appears for an error that still has data.
                if (result != null && result.getData() != null) {
                    try {
                        if (result.getErrorCode() != 0) {
                            UIUtils.showToast(result.getMessage());
                        } else {
                            if (result.getData() == null) {
                                return;
                            }
                            // A null stored record marks the first load, which attaches the
                            // children. After that they already sit in the child fragment manager,
                            // so the record goes through update instead of adding them a second
                            // time.
                            if (roomRegisterVo == null) {
                                roomRegisterVo = result.getData();
                                chanageDataView();
                            } else {
                                roomRegisterVo = result.getData();
                                update();
                            }
                        }
                    } catch (Exception ex) {
                        // Any exception while building or updating the children is logged rather
                        // than escaping the callback.
                        Log.e("RoomDetailFragment", "Failed to show room detail", ex);
                    }
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMsg) {

            }
        });

    }

    /**
     * Uses the child fragment manager, so the children follow this fragment's lifecycle. A null
     * fragment is skipped, and commit is applied asynchronously.
     */
    protected void addFragment(Fragment fragment, int id) {
        if (fragment != null)
            getChildFragmentManager().beginTransaction().add(id, fragment).commit();
    }

    /**
     * Each child's update needs that child's views to be built already.
     */
    private void update() {
        mRoomMainInfoFragment.update(roomRegisterVo);
        mRentingInfoFragment.update(roomRegisterVo);
        mManageSeeFragment.update(roomRegisterVo);
        mPhotoFragment.update(roomRegisterVo);
    }

    private void chanageDataView() {
        Bundle bundle = new Bundle();

        // The same Bundle instance goes to all four children; RentingInfoFragment and
        // RoomMainInfoFragment each parse this JSON in their initView.
        bundle.putString("roomRegisterVo", GsonHelper.createGsonString(roomRegisterVo));
        bundle.putString("roomId", roomId);

        mRoomMainInfoFragment.setArguments(bundle);
        mRentingInfoFragment.setArguments(bundle);
        mManageSeeFragment.setArguments(bundle);
        mPhotoFragment.setArguments(bundle);

        // Arguments are set above before the add, since the children read them in initView.
        addFragment(mRoomMainInfoFragment, R.id.room_main_info);
        addFragment(mRentingInfoFragment, R.id.room_renting);
        addFragment(mManageSeeFragment, R.id.room_managese);
        addFragment(mPhotoFragment, R.id.room_photo);
    }

}
