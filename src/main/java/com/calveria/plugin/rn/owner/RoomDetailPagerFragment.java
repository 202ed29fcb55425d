/*
 * Two-tab pager for one room. initView parses the "data" argument as JSON to get the status, id
 * and room number, and sets the title from the number. The base setup then runs, and each tab
 * fragment receives the room id in its own bundle. The parsed status alone decides isCloseScroll.
 */
package com.calveria.plugin.rn.owner;

import android.os.Bundle;
import android.view.View;

import com.calveria.common.base.BaseViewPagerFragment;
import com.calveria.common.base.pager.ViewPageFragmentAdapter;
import com.calveria.common.utils.UIUtils;
import com.calveria.plugin.rn.owner.ui.GuestFragment;
import com.calveria.plugin.rn.owner.ui.RoomDetailFragment;

import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/_rn_room/detail")
public class RoomDetailPagerFragment extends BaseViewPagerFragment {

    private String roomId = "";
    private String roomStatus;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void initView(View view) {
        try {
            Bundle arguments = getArguments();
            String data = "";
            if (arguments != null) {
                data = arguments.getString("data");
            }
            // With no arguments, data is "", which is not valid JSON, so this throws JSONException
            // and the parse-error toast shows.
            JSONObject jsonObject = new JSONObject(data);
            // Fields are read in order, so a missing "id" leaves roomStatus set but roomId at its
            // default "".
            roomStatus = jsonObject.getString("roomStatus");
            roomId = jsonObject.getString("id");
            String roomNo = jsonObject.getString("roomNo");
            getTitleBar().getTitleCtv().setText("客房-" + roomNo);
        } catch (Exception e) {
            // JSON errors get the parse-error toast; any other exception gets the second message.
            if (e instanceof JSONException){
                UIUtils.showToast(com.calveria.lib.language.R.string.parse_error);
            }else {
                UIUtils.showToast(com.calveria.lib.language.R.string.get_wrong_doorlock_contact_manager);
            }
        } finally {
            // In finally, so the base view setup runs whether or not parsing succeeded.
            super.initView(view);
        }

    }

    @Override
    protected void setScreenPageLimit() {
        // With two tabs, a limit of 2 keeps both tab fragments alive while the user switches.
        mViewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        // The tabs read titles[0] and titles[1], so the array needs at least two entries in tab
        // order.
        String titles[] = getResources().getStringArray(com.calveria.common.R.array.room_detail_array);
        adapter.addTab(titles[0], "roomInfor", RoomDetailFragment.class, getBundle());
        adapter.addTab(titles[1], "rentInfor", GuestFragment.class, getBundle());
    }

    @Override
    public boolean isCloseScroll() {
        // Returns true, which closes scrolling, for every status except the two listed codes,
        // including a null status.
        return !("1005004".equals(roomStatus) || "1005005".equals(roomStatus));
    }

    /**
     * Builds a new bundle per call, so each tab gets its own copy of the current roomId.
     */
    private Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        return bundle;
    }

}
