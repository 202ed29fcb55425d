/*
 * Renders a room's main facts: product name, address, room number, community, floor, layout, area,
 * orientation, decoration style, facilities and tags. initView parses the record from the
 * roomRegisterVo JSON argument and keeps the roomId argument. initData and update both go through
 * chanageDataView, which derives each display string from the current record and writes it to the
 * text views. The lock, electric and water status images are looked up but never changed in this
 * class. update must follow initView, because it writes to those views.
 */
package com.calveria.plugin.rn.owner.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalin.saas.beans.room.RoomFacilitiesVo;
import com.vallalin.saas.beans.room.RoomTagsVo;
import com.calveria.common.base.BaseFragment;
import com.calveria.common.utils.GsonHelper;
import com.calveria.plugin.rn.owner.R;
import com.calveria.plugin.rn.owner.model.Config;
import com.calveria.plugin.rn.owner.model.RoomRegisterInfo;

public class RoomMainInfoFragment extends BaseFragment {

    TextView mApartmentName;
    ImageView status_lock;
    ImageView status_electric;
    ImageView status_water;
    TextView mAddress;
    TextView mRoomno;
    TextView mCommunityName;
    TextView mFloor;
    TextView mUnit;
    TextView mArea;
    TextView mOrientation;
    TextView mStyle;
    TextView mConfiguration;
    TextView mFeature;

    private String mRoomId;
    private RoomRegisterInfo roomRegisterVo;

    @Override
    public int getLayoutId() {
        return R.layout.view_room_detal;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mApartmentName = (TextView) view.findViewById(R.id.apartment_name);
        status_lock = (ImageView) view.findViewById(R.id.status_lock);
        status_electric = (ImageView) view.findViewById(R.id.status_electric);
        status_water = (ImageView) view.findViewById(R.id.status_water);
        mAddress = (TextView) view.findViewById(R.id.address);
        mRoomno = (TextView) view.findViewById(R.id.roomno);
        mCommunityName = (TextView) view.findViewById(R.id.community_name);
        mFloor = (TextView) view.findViewById(R.id.floor);
        mUnit = (TextView) view.findViewById(R.id.unit);
        mArea = (TextView) view.findViewById(R.id.area);
        mOrientation = (TextView) view.findViewById(R.id.orientation);
        mStyle = (TextView) view.findViewById(R.id.style);
        mConfiguration = (TextView) view.findViewById(R.id.configuration);
        mFeature = (TextView) view.findViewById(R.id.feature);
        // Assumes arguments were set, as RoomDetailFragment does before adding this fragment.
        Bundle arguments = getArguments();
        String roomRegisterVoGson = arguments.getString("roomRegisterVo");
        mRoomId = arguments.getString("roomId");
        roomRegisterVo = GsonHelper.changeGsonToBean(roomRegisterVoGson, RoomRegisterInfo.class);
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

    public void chanageDataView() {
        // A missing community turns both the address and the name into empty strings instead of
        // throwing.
        String communityAddress = roomRegisterVo.getCommunity() == null ? "" : roomRegisterVo.getCommunity().getAddress();//地址
        String communityName = roomRegisterVo.getCommunity() == null ? "" : roomRegisterVo.getCommunity().getName();//社区名称
        String room = "";// 室
        String hall = "";// 厅
        String kitchen = "";// 厨
        String toilet = "";// 卫
        String floor = "";
        String floorTotal = "";
        String towards = "";
        String fullAddress = "";

        String style = "";

        // Parts are joined with no separators, and empty or null building, unit or room numbers
        // add nothing. For example, address A, community B, building 3, an empty unit and room 101
        // give AB3101.
        fullAddress = communityAddress + communityName + (TextUtils.isEmpty(roomRegisterVo.getBuildingNo()) ? "" : roomRegisterVo.getBuildingNo()) +
                (TextUtils.isEmpty(roomRegisterVo.getUnitNo()) ? "" : roomRegisterVo.getUnitNo()) + (TextUtils.isEmpty(roomRegisterVo.getRoomNo()) ? "" : roomRegisterVo.getRoomNo());

        // Each count falls back to 0 when it is null, empty or the literal text null; the +""
        // turns any other value into its string form.
        room = (roomRegisterVo.getRoom() == null || "".equals(roomRegisterVo.getRoom()) || "null".equals(roomRegisterVo.getRoom())) ? "0" : (roomRegisterVo.getRoom() + "");
        hall = (roomRegisterVo.getHall() == null || "".equals(roomRegisterVo.getHall()) || "null".equals(roomRegisterVo.getHall())) ? "0" : (roomRegisterVo.getHall() + "");
        kitchen = (roomRegisterVo.getKitchen() == null || "".equals(roomRegisterVo.getKitchen()) || "null".equals(roomRegisterVo.getKitchen())) ? "0" : (roomRegisterVo.getKitchen() + "");
        toilet = (roomRegisterVo.getToilet() == null || "".equals(roomRegisterVo.getToilet()) || "null".equals(roomRegisterVo.getToilet())) ? "0" : (roomRegisterVo.getToilet() + "");
        // Floor and total floors use the same fallback, so a room with neither shows 0/0.
        floor = roomRegisterVo.getFloor() == null || "".equals(roomRegisterVo.getFloor()) || "null".equals(roomRegisterVo.getFloor()) ? "0" : roomRegisterVo.getFloor() + "";
        floorTotal = roomRegisterVo.getFloorTotal() == null || "".equals(roomRegisterVo.getFloorTotal()) || "null".equals(roomRegisterVo.getFloorTotal()) ? "0" : roomRegisterVo.getFloorTotal() + "";
        //朝向
        towards = roomRegisterVo.getTowards() != null && Config.towardsMap.containsKey(roomRegisterVo.getTowards()) ? Config.towardsMap.get(roomRegisterVo.getTowards()) : "";

        // Style uses the same null, empty and null-text checks but falls back to an empty string
        // rather than 0.
        style = roomRegisterVo.getZxType() == null || "".equals(roomRegisterVo.getZxType()) || "null".equals(roomRegisterVo.getZxType()) ? "" : roomRegisterVo.getZxType();//装修类型

        mApartmentName.setText(roomRegisterVo.getProductName());
        // The address text is passed through Html.fromHtml, so it is parsed as HTML before
        // display.
        mAddress.setText(Html.fromHtml("地址:" + fullAddress));
        mRoomno.setText("房间号:" + roomRegisterVo.getRoomNo());
        mCommunityName.setText("小区:" + communityName);
        mFloor.setText("楼层:" + floor + "/" + floorTotal);
        mUnit.setText("户型:" + room + "室" + hall + "厅" + kitchen + "厨" + toilet + "卫");
        // Area shows the not-configured text when it is null or its integer part is negative. Zero
        // and positive values are printed with the m² unit, so a value of 35 becomes 35m².
        mArea.setText("面积:" + (roomRegisterVo.getSquare() == null || (roomRegisterVo.getSquare() != null && roomRegisterVo.getSquare().intValue() < 0) ? "未配置" : roomRegisterVo.getSquare() + "m²"));
        //设置 朝向
        mOrientation.setText("朝向:" + towards);

        mStyle.setText("风格:" + style);
        // Each facility name is followed by a tab, so three names give three tabs, including a
        // trailing one. A null or empty list leaves only the label.
        StringBuffer facilityBuffer = new StringBuffer();
        if (roomRegisterVo.getRoomFacilities() != null && roomRegisterVo.getRoomFacilities().size() > 0) {
            for (RoomFacilitiesVo vo : roomRegisterVo.getRoomFacilities()) {
                facilityBuffer.append(vo.getName() + "\t");
            }
        }
        mConfiguration.setText(Html.fromHtml("房间配置:" + facilityBuffer.toString()));

        // Tags follow the same pattern. Both branches set the same text, so with no tags the label
        // stands alone.
        StringBuffer tagBuffer = new StringBuffer();
        if (roomRegisterVo.getRoomTags() != null && roomRegisterVo.getRoomTags().size() > 0) {
            for (RoomTagsVo roomTag : roomRegisterVo.getRoomTags()) {
                tagBuffer.append(roomTag.getTagName() + "\t");
            }
            mFeature.setText(Html.fromHtml("客房特色:" + tagBuffer.toString()));
        } else {
            mFeature.setText(Html.fromHtml("客房特色:" + tagBuffer.toString()));
        }
    }


}
