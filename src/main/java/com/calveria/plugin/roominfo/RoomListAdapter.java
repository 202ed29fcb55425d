/*
 * Binds TenantRoomBean rows to the item_room_list layout and checks the radio button of the row
 * whose room id, as a string, equals the stored roomId. It shows the extend, checkout and contract
 * buttons only when the bean's flags allow. Clicks on a row or its buttons go to the RoomLisntener
 * set through setRoomItemLisntent; with none set, every click is ignored. A row click also moves
 * the selection through setChecked, which redraws the whole list.
 */
package com.calveria.plugin.roominfo;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.ViewHolder;
import com.calveria.common.bean.TenantRoomBean;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.CalveriaUtils;

public class RoomListAdapter extends BaseListAdapter<TenantRoomBean> {

    private BaseListAdapter.Callback mCallback;
    private RoomLisntener lisntener;
    /**
     * Room id of the checked row; a null or unmatched value leaves every radio button unchecked.
     */
    private String roomId;

    public RoomListAdapter(BaseListAdapter.Callback mCallback,String roomId) {
        super(mCallback);
        this.mCallback = mCallback;
        this.roomId = roomId;
    }

    @Override
    protected void convert(ViewHolder helper, final TenantRoomBean each, int position) {

        View content = helper.getView(R.id.content);

        TextView title = (TextView) helper.getView(R.id.title);
        TextView date = (TextView) helper.getView(R.id.date);
        TextView orgName = (TextView) helper.getView(R.id.orgName);
        TextView tv_lookFor = (TextView) helper.getView(R.id.tv_lookfor);
        TextView tv_checkout = (TextView) helper.getView(R.id.tv_checkout);
        TextView tv_extend = (TextView) helper.getView(R.id.tv_extend);
        RadioButton select = (RadioButton) helper.getView(R.id.select);

        title.setText(CalveriaUtils.getRoomName(each));
        date.setText(DateUtils.toString(each.getStartTime(), "yyyy-MM-dd")
                + " ~ "
                + DateUtils.toString(each.getEndTime(), "yyyy-MM-dd"));

        // Example: with roomId "12", a bean whose room id converts to "12" is checked and every
        // other row is unchecked.
        select.setChecked(StringUtils.toString(each.getRoomId()).equals(roomId));

        // The null check keeps an absent Integer flag from being unboxed. Only a value of exactly
        // 1 shows the button, so null, 0 or 2 hide it. Both outcomes are set on each bind, so a
        // rebound row never keeps the previous bean's visibility.
        tv_extend.setVisibility(each.getExtendAble() != null &&  each.getExtendAble() == 1 ? View.VISIBLE : View.GONE);
        tv_checkout.setVisibility(each.getRoomHolder() != null && each.getRoomHolder() == 1 ? View.VISIBLE : View.GONE);
        tv_lookFor.setVisibility(each.isEcontract()?View.VISIBLE : View.GONE);

        // Listeners are rebuilt on every bind and capture this row's bean, so a click always
        // reports the bean currently shown.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lisntener != null) {
                    // The selection moves before the listener runs, and only when a listener is
                    // set.
                    setChecked(String.valueOf(each.getRoomId()));
                    lisntener.onContentClick(each);
                }
            }
        });

        tv_lookFor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lisntener != null) {
                    lisntener.onLookFor(String.valueOf(each.getRoomId()));
                }
            }
        });

        tv_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lisntener != null) {
                    lisntener.onCheckOut(String.valueOf(each.getRoomId()));
                }
            }
        });

        tv_extend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lisntener != null) {
                    lisntener.onExtent(each);
                }
            }
        });
    }

    @Override
    protected int getLayoutId(int position, TenantRoomBean each) {
        return R.layout.item_room_list;
    }

    /**
     * Replaces the selected id and redraws all rows, because the previously checked row must be
     * unchecked too.
     */
    public void setChecked(String roomId){
        this.roomId = roomId;
        notifyDataSetChanged();

    }

    public void setRoomItemLisntent(RoomLisntener lisntener){
        this.lisntener = lisntener;
    }

    public interface RoomLisntener {
        void onContentClick(TenantRoomBean bean);
        void onLookFor(String roomId);
        void onCheckOut(String roomId);
        void onExtent(TenantRoomBean bean);
    }

}
