/*
 * Shows a room's rental terms: the rent mode, the shared or whole-unit type, earnest money,
 * deposit, minimum lease term and a list of room prices. initView reads the room record as a JSON
 * string from the roomRegisterVo argument and parses it. initData builds the price list adapter,
 * and then chanageDataView fills the labels. update swaps in a new record and refills the same
 * views, so it only works after initView and initData have run.
 */
package com.calveria.plugin.rn.owner.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calveria.common.base.BaseFragment;
import com.calveria.common.utils.GsonHelper;
import com.calveria.plugin.rn.owner.R;
import com.calveria.plugin.rn.owner.adapter.RentingInfoAdapter;
import com.calveria.plugin.rn.owner.model.RoomRegisterInfo;
import com.calveria.common.widget.AutoHeightListView;

import java.util.regex.Pattern;

public class RentingInfoFragment extends BaseFragment {

    TextView mTitle;
    TextView mRentMethods;
    TextView mRentType;
    TextView mEarnestMoney;
    TextView mDepositMoney;
    TextView mMinrent;
    TextView mRentTitle;
    AutoHeightListView mNosildelistview;

    private RoomRegisterInfo roomRegisterVo;
    private RentingInfoAdapter mRentingInfoAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_room_detal_renting;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mTitle = (TextView) view.findViewById(R.id.title);
        mRentMethods = (TextView) view.findViewById(R.id.rent_methods);
        mRentType = (TextView) view.findViewById(R.id.rent_type);
        mEarnestMoney = (TextView) view.findViewById(R.id.earnest_money);
        mDepositMoney = (TextView) view.findViewById(R.id.deposit_money);
        mMinrent = (TextView) view.findViewById(R.id.minrent);
        mRentTitle = (TextView) view.findViewById(R.id.rent_title);
        mNosildelistview = (AutoHeightListView) view.findViewById(R.id.nosildelistview);
        // getArguments() is assumed non-null with this key present; RoomDetailFragment sets it
        // before adding this fragment.
        String roomRegisterVoGson = getArguments().getString("roomRegisterVo");
        roomRegisterVo = GsonHelper.changeGsonToBean(roomRegisterVoGson, RoomRegisterInfo.class);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The adapter starts with the initial price list. chanageDataView then sets the same list
        // again and notifies, which is also the path update uses.
        mRentingInfoAdapter = new RentingInfoAdapter(getContext(), roomRegisterVo.getRoomPrices());
        mNosildelistview.setAdapter(mRentingInfoAdapter);
        chanageDataView();
    }

    private void chanageDataView() {
        mRentingInfoAdapter.setDatas(roomRegisterVo.getRoomPrices());
        mRentingInfoAdapter.notifyDataSetChanged();
        mRentMethods.setText("出租方式:长租");
        String rentType = "";
        // When both flags equal 1, the combined label is used; otherwise the first flag set to 1
        // decides. Nulls are checked before unboxing so they never throw, and with neither flag
        // set the type stays empty.
        if (roomRegisterVo.getIsJoinRent() != null && roomRegisterVo.getIsAllRent() != null
                && roomRegisterVo.getIsJoinRent() == 1 && roomRegisterVo.getIsAllRent() == 1) {
            rentType = "合租/整租";
        } else if (roomRegisterVo.getIsJoinRent() != null && roomRegisterVo.getIsJoinRent() == 1) {
            rentType = "合租";
        } else if (roomRegisterVo.getIsAllRent() != null && roomRegisterVo.getIsAllRent() == 1) {
            rentType = "整租";
        }
        // A null or zero deposit shows the 'none' text; any other value, including a negative one,
        // is formatted.
        boolean depositisNull = roomRegisterVo.getDeposit() == null || roomRegisterVo.getDeposit() == 0;
        String deposit = "无";
        if (!depositisNull) {
            // The stored deposit is divided by 100 before display, so 150000 becomes 1500.0.
            double depositYuan = roomRegisterVo.getDeposit() / 100.0;
            String depositText = String.valueOf(depositYuan);
            String wholeNumberRegex = "^(\\d+)\\.?[0]*$";
            // String.valueOf on a double always includes a decimal point, so the regex picks out
            // fractions made only of zeros: 1500.0 matches and prints as 1500, while 1500.5 fails
            // and keeps its digits.
            boolean isWholeNumber = Pattern.compile(wholeNumberRegex).matcher(depositText).matches();
            deposit = (isWholeNumber ? String.valueOf((long) depositYuan) : depositText) + "元";
        }
        //判断房源是否有定金
        boolean earnestisNull = roomRegisterVo.getEarnest() == null || roomRegisterVo.getEarnest() <= 0;
        // Unlike the deposit, the earnest amount is printed as stored with no division, and only
        // values above zero count.
        String earnest = "无";
        if (!earnestisNull) {
            earnest = roomRegisterVo.getEarnest() + "元";
        }

        mRentType.setText("出租类型:" + rentType);
        mEarnestMoney.setText("定金:" + earnest);
        mDepositMoney.setText("押金:" + deposit);
        // A null minimum term shows the not-configured text; otherwise the number is followed by
        // the month unit.
        mMinrent.setText("最少租期:" + (roomRegisterVo.getMinRentTerm() == null ? "未配置" : (roomRegisterVo.getMinRentTerm() + "月")));
    }

    /**
     * Replaces the record and redraws; call it only after the views and adapter exist.
     */
    public void update(RoomRegisterInfo roomRegisterVo) {
        this.roomRegisterVo = roomRegisterVo;
        chanageDataView();
    }
}
