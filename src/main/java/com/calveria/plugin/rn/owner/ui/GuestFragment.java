/*
 * Hosts three child fragments for one room: current guest, contracts and same guests, each in its
 * own frame. initData loads the room's tenant data once with BusinessApis.roomTenant and pushes
 * the result into all three. roomId and roomRentType arrive through newInstance, which stores them
 * both as fields and as arguments, and initView reads the arguments again. Rent type "0" hides the
 * contracts and same-guest frames, though their fragments are still added and updated.
 */
package com.calveria.plugin.rn.owner.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.vallalin.saas.beans.custom.RoomTenantMember;
import com.calveria.common.base.BaseFragment;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.UIUtils;
import com.calveria.plugin.rn.owner.R;

public class GuestFragment extends BaseFragment {
    FrameLayout mCurrentGuest;
    FrameLayout mSameGuest;
    FrameLayout mContracts;
    LinearLayout mLayout;
    public String roomId;
    public String roomRentType;
    private RoomTenantMember roomTenantMember;

    private CurrentGuestFragment mCurrentGuestFragment;
    private ContractsFragment mContractsFragment;
    private SameGusetFragment mSameGusetFragment;

    /**
     * Storing the values in arguments as well lets initView restore them when the system recreates
     * the fragment without calling this factory.
     */
    public static GuestFragment newInstance(String roomId, String roomRentType) {
        GuestFragment guestFragment = new GuestFragment();
        guestFragment.roomId = roomId;
        guestFragment.roomRentType = roomRentType;
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        args.putString("roomRentType", roomRentType);
        guestFragment.setArguments(args);
        return guestFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guest;
    }

    @Override
    public void initView(View mContentView) {
        super.initView(mContentView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            roomId = bundle.getString("roomId");
            // When the key is absent the field keeps its current value rather than becoming null.
            if (bundle.containsKey("roomRentType")) {
                roomRentType = bundle.getString("roomRentType");
            }
        }
        // SameGusetFragment receives this fresh bundle, which carries only roomId.
        bundle = new Bundle();
        bundle.putString("roomId", roomId);

        mCurrentGuest = (FrameLayout) mContentView.findViewById(R.id.current_guest);
        mSameGuest = (FrameLayout) mContentView.findViewById(R.id.same_guest);
        mContracts = (FrameLayout) mContentView.findViewById(R.id.contracts);

        mLayout = (LinearLayout) mContentView.findViewById(R.id.layout);
        // TextUtils.equals accepts null, so a missing rent type does not match "0" and all frames
        // stay visible.
        if (TextUtils.equals("0", roomRentType)) {
            mContracts.setVisibility(View.GONE);
            mSameGuest.setVisibility(View.GONE);
        }
        mCurrentGuestFragment = CurrentGuestFragment.newInstance(roomId);
        addFragment(mCurrentGuestFragment, R.id.current_guest);
        mContractsFragment = new ContractsFragment();
        addFragment(mContractsFragment, R.id.contracts);
        mSameGusetFragment = new SameGusetFragment();
        mSameGusetFragment.setArguments(bundle);
        addFragment(mSameGusetFragment, R.id.same_guest);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A null result and error code 101 are ignored silently, any other nonzero code shows the
        // server message, and 0 stores the data and updates the children. Exceptions from the
        // children are caught and printed. A request failure does nothing.
        BusinessApis.roomTenant(activity, roomId, new ResponesCallBack<ResultBean<RoomTenantMember>>() {
            @Override
            public void onResposeResult(ResultBean<RoomTenantMember> customTenantInfoResultBean) {
                // Begin Update ContentView
                if (customTenantInfoResultBean == null) {
                    return;
                }
                try {
                    if (customTenantInfoResultBean.getErrorCode() == 101) {
                        return;
                    }
                    if (customTenantInfoResultBean.getErrorCode() != 0) {
                        UIUtils.showToast(customTenantInfoResultBean.getMessage());
                        return;
                    }
                    roomTenantMember = customTenantInfoResultBean.getData();
                    update();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, String errorMessage) {
            }
        });
    }

    protected void addFragment(Fragment fragment, int frameId) {
        // The isAdded check keeps one instance from being added twice, which the FragmentManager
        // would reject.
        if (fragment != null && !fragment.isAdded()) {
            getChildFragmentManager().beginTransaction().add(frameId, fragment).commit();
        }
    }

    private void update() {
        // Order matters: ContractsFragment removes the current contract from the member's list, so
        // SameGusetFragment receives the list without it.
        if (mCurrentGuestFragment != null)
            mCurrentGuestFragment.update(roomTenantMember);
        if (mContractsFragment != null)
            mContractsFragment.update(roomTenantMember);
        if (mSameGusetFragment != null)
            mSameGusetFragment.update(roomTenantMember);
    }
}
