/*
 * List adapter for temporary authorisation records. Row 0 always uses the header layout and shows
 * only that item's in-use and unused counts. Every other row shows tenant, status, period, other
 * people and remarks. authStatus decides which action buttons appear. Clicks open the detail
 * screen, open the change screen, or post a delete request on the default EventBus.
 */
package com.calveria.plugin.rn.owner.adapter;

import android.content.Context;
import android.view.View;

import com.calveria.common.UIHelper;
import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.ViewHolder;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.TempAuthMo;
import com.calveria.common.utils.GsonHelper;
import com.calveria.plugin.rn.owner.R;

import org.greenrobot.eventbus.EventBus;

public class AuthInforAdapter extends BaseListAdapter<TempAuthMo> {

    private RoomLisntener lisntener;
    private Context context;

    public AuthInforAdapter(Callback callback) {
        super(callback);
        // The callback's context is kept for the screen launches in the click handlers.
        context = callback.getContext();
    }

    public void setRoomItemLisntent(RoomLisntener lisntener) {
        this.lisntener = lisntener;
    }

    @Override
    protected void convert(ViewHolder holder, TempAuthMo item, int pos) {

        // Must agree with getLayoutId: position 0 binds header ids, so the item in slot 0 serves
        // only as the count holder.
        if (pos == 0) {
            holder.setText(R.id.tv_use_ing, item.getNumberUseing());
            holder.setText(R.id.tv_not_used, item.getNumberNotUsed());
        } else {

            holder.setText(R.id.tv_customer_name, item.getFirstAuthTantentName());
            holder.setText(R.id.tv_status_desc, item.getAuthStatusName());
            holder.setText(R.id.tv_date, item.getAuthStartTimeStr() + "至" + item.getAuthEndTimeStr());
            holder.setText(R.id.tv_other_people, "其他人: " + item.getAuthTantentNames());
            holder.setText(R.id.tv_remark, "备注: " + item.getRemarks());

            String authStatus = item.getAuthStatus();

            // "3" shows delete but hides change; "4" hides both actions and the divider line; any
            // other value shows all three.
            switch (authStatus) {

                case "3":
                    // Every branch sets all the views it uses, because recycled rows may keep a
                    // previous row's visibility.
                    holder.setVisible(R.id.view_line);
                    holder.setVisible(R.id.tv_del);
                    holder.setGone(R.id.tv_change);
                    break;
                case "4":
                    holder.setGone(R.id.tv_del);
                    holder.setGone(R.id.tv_change);
                    holder.setGone(R.id.view_line);
                    break;
                default:
                    holder.setVisible(R.id.view_line);
                    holder.setVisible(R.id.tv_del);
                    holder.setVisible(R.id.tv_change);
                    break;

            }

            holder.setOnClick(R.id.ll_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is serialised to JSON when the click happens and passed as a string
                    // to the detail screen.
                    UIHelper.showAuthInfor(context,GsonHelper.createGsonString(item));

                }
            });

            holder.setOnClick(R.id.tv_del, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Sends the record's bid with pos, the position captured when this row was
                    // bound, so the receiver knows which row asked.
                    EventBus.getDefault().post(new Event.RequestDel(item.getBid(), pos));
                }
            });

            holder.setOnClick(R.id.tv_change, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Passes 1 together with the item JSON to the change screen.
                    UIHelper.showAuthInforChange(context,1,GsonHelper.createGsonString(item));

                }
            });

        }

    }

    @Override
    protected int getLayoutId(int pos, TempAuthMo item) {

        // Same position test as convert, so the header ids exist exactly when convert binds them.
        return pos == 0 ? R.layout.rn_owner_item_room_head : R.layout.rn_owner_item_room_list;
    }

    /**
     * Callbacks for room actions, each receiving a single string such as a house guid or content.
     */
    public interface RoomLisntener {
        void onExtent(String houseGuid);

        void onCheckOut(String content);

        void onContentClick(String s);

        void onLookFor(String houseGuid);
    }
}
