/*
 * Lists the staff of one room on the /contacts/staffs route. initData reads the room id from the
 * fragment arguments, and onRequest fetches staff by that room. Its callback reports success, no
 * data or error to the base list fragment, and calls onRequestFinish on both the result and the
 * failure path. Tapping a row stores that staff member. If the member has a mobile number, the
 * fragment asks for the phone permission and then opens the call dialog for them.
 */
package com.calveria.plugin.contacts;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.BaseListFragment;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.StaffBean;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.permission.OnSimplePermissionResultListener;
import com.calveria.common.permission.PermissionHelper;
import com.calveria.common.utils.PermissionsUtils;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;

import java.lang.reflect.Type;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/contacts/staffs")
public class StaffListFragment extends BaseListFragment<StaffBean> {

    /**
     * Stays null when there are no arguments or no "key_room_id" entry, and the request is then
     * sent with that null id.
     */
    private String roomId;
    /**
     * Holds the last tapped staff member between onItemClick and the later permission callback.
     */
    private StaffBean staffBean;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            roomId = bundle.getString("key_room_id");
        }
    }

    @Override
    protected Type getType() {
        // The anonymous TypeToken subclass keeps the full generic ResultBean<List<StaffBean>>
        // type, which erasure would otherwise drop.
        return new TypeToken<ResultBean<List<StaffBean>>>() {
        }.getType();
    }

    @Override
    protected BaseListAdapter<StaffBean> getListAdapter() {
        // The fragment itself is the adapter's callback, so it must be able to supply the image
        // loader the adapter asks for.
        return new StaffListAdapter(this);
    }

    @Override
    protected void onRequest() {
        BusinessApis.getStaffByRoom(activity, roomId, new ResponesCallBack<ResultBean<List<StaffBean>>>() {
            @Override
            public void onResposeResult(ResultBean<List<StaffBean>> result) {
                try {
                    // A failed result shows its message; a successful one with no data shows the
                    // no-data state.
                    if (result != null && !result.isSuccess()) {
                        onRequestError(result.getMessage());
                    } else if (result != null && result.getData() != null && !result.getData().isEmpty()) {
                        onRequestSuccess();
                        setListData(result.getData());
                    } else {
                        onRequestNoData();
                    }
                } catch (Exception e) {
                    // Any exception thrown while handling the result becomes an error message
                    // instead of escaping the callback.
                    onRequestError(e.getLocalizedMessage());
                } finally {
                    // The finally block ends the loading state whichever branch ran, including the
                    // exception branch.
                    onRequestFinish();
                }
            }

            @Override
            public void onRequestFailure(int code, String message) {
                // A transport failure skips the result checks, goes straight to the error state,
                // and then finishes just as the result path does.
                onRequestError(message);
                onRequestFinish();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        staffBean = ((StaffBean) parent.getAdapter().getItem(position));
        // When StringUtils.isEmpty reports the mobile empty, a toast replaces the permission
        // request.
        if (!StringUtils.isEmpty(staffBean.getMobile()))
            requestPhone();
        else
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.no_staff_s_contact));
    }

    @Override
    protected void initListViewSettings() {
        super.initListViewSettings();
        // A zero divider height leaves no gap between staff rows.
        mListView.setDividerHeight(0);
    }

    @Override
    public int setTitle() {
        return com.calveria.lib.language.R.string.title_fragment_stafflist;
    }

    private void requestPhone() {
        // The call dialog opens only from onPermissionsGranted, and it reads staffBean at that
        // moment, so it shows the member stored by the latest tap.
        PermissionHelper.requestPermission(this, new OnSimplePermissionResultListener(activity) {
            @Override
            protected void onPermissionsGranted() {
                DialogHelper.showCallStaffDialog(StaffListFragment.this.activity, staffBean);
            }
        }, PermissionsUtils.PHONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
