/*
 * Shows the rooms of the person stored in AccountCache, fetched through BusinessApis.getRoomList,
 * with the cached current room checked. A tapped row becomes the account's active room: its id,
 * names and org id go into AccountCache, a RefreshRoomEevent is posted and the activity closes.
 * The row's other buttons open the contract detail, extension and checkout screens. The list
 * reloads when a RefreshRoomListEvent or ANewsHasCommingInEvent arrives, and the title bar's right
 * button opens the check-in guide.
 */
package com.calveria.plugin.roominfo;

import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.calveria.common.UIHelper;
import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.BaseListFragment;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.TenantRoomBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 房源列表界面
 */
@Route(path = "/room/RoomListFragment")
public class RoomListFragment extends BaseListFragment<TenantRoomBean> {

    @Override
    protected void onRequest() {

        BusinessApis.getRoomList(activity, AccountCache.getPersonId(), new ResponesCallBack<ResultBean<List<TenantRoomBean>>>() {
            @Override
            public void onResposeResult(ResultBean<List<TenantRoomBean>> result) {
                // Each response ends as an error, no data or success, and the finally block calls
                // onRequestFinish on every path, including the early returns.
                try {
                    // A failed response shows its error message before the empty-list check runs.
                    if (result != null && !result.isSuccess()) {
                        onRequestError(result.getMessage());
                        return;
                    }
                    // A null result skips the check above and lands here; a successful but empty
                    // list is also treated as no data.
                    if (result == null || result.getData() == null || result.getData().isEmpty()) {
                        onRequestNoData();
                        return;
                    }
                    if (result.isSuccess()) {
                        // At this point the result is non-null and successful and holds at least
                        // one room.
                        onRequestSuccess();
                        setListData(result.getData());
                    } else {
                        onRequestError(result.getMessage());
                    }
                } catch (Exception e) {
                    // An exception thrown while handling the result, for example from setListData,
                    // is reported through its localized message instead of escaping the callback.
                    onRequestError(e.getLocalizedMessage());
                } finally {
                    onRequestFinish();
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMsg) {
                // No finally block covers this path, so onRequestFinish is called here directly.
                onRequestError(errorMsg);
                onRequestFinish();
            }
        });
    }

    @Override
    protected BaseListAdapter<TenantRoomBean> getListAdapter() {

        // The adapter starts with the room id cached in AccountCache as its checked row.
        RoomListAdapter roomListAdapter = new RoomListAdapter(this, AccountCache.getRoomId());
        roomListAdapter.setRoomItemLisntent(new RoomListAdapter.RoomLisntener() {
            @Override
            public void onContentClick(TenantRoomBean bean) {
                HandlerSwitchRoom(bean);
            }

            @Override
            public void onLookFor(String roomId) {
                UIHelper.showContractDetail(activity, roomId);
            }

            @Override
            public void onExtent(TenantRoomBean bean) {
                UIHelper.showExtentBook(activity, StringUtils.toString(bean.getRoomId()));
            }

            @Override
            public void onCheckOut(String roomId) {
                UIHelper.showCheckout(activity, roomId);
            }

        });

        return roomListAdapter;
    }

    @Override
    protected Type getType() {
        // A TypeToken subclass keeps the generic ResultBean<List<TenantRoomBean>> type, which a
        // plain class literal would lose to erasure.
        return new TypeToken<ResultBean<List<TenantRoomBean>>>() {
        }.getType();
    }

    /**
     * Both subscribers run on the main thread and do the same thing: schedule a refresh of the
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRoomList(Event.RefreshRoomListEvent event) {
        postOnRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByANewMsg(Event.ANewsHasCommingInEvent event) {
        postOnRefresh();
    }

    @Override
    public void onStart() {
        // The right title text and its click handler are set again on every start.
        super.onStart();
        getTitleBar().setRightText(UIUtils.getString(com.calveria.lib.language.R.string.title_fragment_checkin_guide));
        getTitleBar().getRightCtv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 入住指引
                UIHelper.showCheckInGuide(activity);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public int setTitle() {
        return com.calveria.lib.language.R.string.title_fragment_roomlist;
    }

    @Override
    protected boolean requestOnViewCreated() {
        return true;
    }

    /**
     * The empty text is set before delegating, so the no-data state shows the no_rooms string.
     */
    @Override
    protected void onRequestNoData() {
        mLoadingLayout.setEmptyText(UIUtils.getString(com.calveria.lib.language.R.string.no_rooms));
        super.onRequestNoData();
    }

    /**
     * 处理切换房间
     *
     * @param bean
     */
    private void HandlerSwitchRoom(TenantRoomBean bean) {
        // AccountCache is updated before the event is posted, so a subscriber that reads it at
        // once sees the new room. The short name (false) is cached as the room name and shown in
        // the toast, while the full name (true) is stored as the full room name.
        AccountCache.setRoomId(String.valueOf(bean.getRoomId()));
        String roomName = CalveriaUtils.getRoomName(bean, false);
        AccountCache.setRoomName(roomName);
        AccountCache.setRoomFullName(CalveriaUtils.getRoomName(bean, true));
        AccountCache.setOrgId(StringUtils.toString(bean.getOrgId()));
        EventBus.getDefault().post(new Event.RefreshRoomEevent());
        UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.switch_to) + roomName);
        activity.finish();
    }

}
