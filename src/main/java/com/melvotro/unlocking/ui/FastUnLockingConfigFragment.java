/*
 * Lets the user choose which door locks of the current room appear for quick unlocking, and
 * whether the notification shortcut is on. requestLocksData loads the room's keys from the server
 * and refreshes the room cache. It then fills mCacheData (the selection), mGridData (the selection
 * plus an add slot) and mListData (the room's locks except model "05"), and builds both adapters.
 * List taps in the adapter save a temporary selection and post an event; refresh uses it to update
 * mCurrentData and the grid. Saving compares mCurrentData with mPreData, and commitLocks sends the
 * ids, makes the temporary cache the saved one and restarts the widget and notification services.
 */
package com.melvotro.unlocking.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvotro.unlocking.Common.NoInterceptGridView;
import com.melvotro.unlocking.services.UnLockingService;
import com.melvotro.unlocking.utils.NoClearSPUtil;
import com.suke.widget.SwitchButton;
import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.DoorlockPrivilegeBean;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.QuickOpenDoorBean;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.RoomInfo;
import com.calveria.common.bean.UnLockingLocksCache;
import com.calveria.common.constants.FastUnLockingConstant;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.cache.UnLockingRoomInfoCache;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.GsonHelper;
import com.calveria.common.utils.NotificationsUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.lib.language.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 快速开门配置页
 */
@Route(path = "/fast/unlocking/config")
public class FastUnLockingConfigFragment extends BaseHeaderFragment {

    private static final String tag = "FastUnLockingConfig";

    /**
     * The selection shown in the grid, and handed to the list adapter as its starting set.
     */
    private List<DoorlockPrivilegeBean> mCacheData;
    private List<DoorlockPrivilegeBean> mListData;
    /**
     * Holds the same entries as mCacheData, plus one trailing null that the grid draws as an add
     * tile while there is room.
     */
    private List<DoorlockPrivilegeBean> mGridData;
    private NoInterceptGridView mGridView;
    private ListView mListView;
    private FastUnLockingConfigAdapter mListAdapter;
    private FastUnLockingConfigAdapter mGridAdapter;
    private String roomId;
    private TextView tvCurrentRoom;
    private TextView tvSelectCount;

    private SwitchButton sbToggle;
    /**
     * Ids of the selection as last loaded or committed, compared with mCurrentData to detect
     * unsaved changes; isListEquals sorts both in place, so their order is not kept.
     */
    private ArrayList<String> mPreData = new ArrayList<>();
    private ArrayList<String> mCurrentData = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return com.melvotro.unlocking.R.layout.melvotro_unlocking_fragment_fast_unlocking_config;
    }

    @Override
    public int setTitle() {
        return R.string.title_fragment_fast_unlocking_config;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read again on every start, so the switch matches the stored flag after the user returns
        // from the system settings that the permission dialog can open.
        updateSwitch();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().setRightText("保存配置");
        mCacheData = new ArrayList<DoorlockPrivilegeBean>();
        mListData = new ArrayList<DoorlockPrivilegeBean>();
        mGridData = new ArrayList<DoorlockPrivilegeBean>();
        mListView = (ListView) view.findViewById(com.melvotro.unlocking.R.id.lv_room);
        mGridView = (NoInterceptGridView) view.findViewById(com.melvotro.unlocking.R.id.gv_room);
        tvCurrentRoom = (TextView) view.findViewById(com.melvotro.unlocking.R.id.tv_current_room);
        tvSelectCount = (TextView) view.findViewById(com.melvotro.unlocking.R.id.tv_select_count);
        sbToggle = (SwitchButton) view.findViewById(com.melvotro.unlocking.R.id.sb_toggle);
        // The room is read once here and passed on to the request and to the list adapter.
        roomId = AccountCache.getRoomId();
        requestLocksData(roomId);

        initListener();
    }

    @Override
    public void onMenuClick() {
        // A request is sent only when the selection differs from mPreData; otherwise the success
        // toast is shown without any network call.
        if (!isListEquals()) {
            commitLocks(GsonHelper.createGsonString(mCurrentData), false);
        } else {
            UIUtils.showToast(UIUtils.getString(R.string.fast_unlock_save_success));
        }
    }

    @Override
    public boolean onBackClick() {
        // Returning true consumes the back press; showSaveDialog decides whether and when the
        // activity finishes.
        showSaveDialog();
        return true;
    }

    /**
     * 更新通知栏开关状态
     */
    private void updateSwitch() {
        boolean isOpen = NoClearSPUtil.getBoolean(FastUnLockingConstant.SP.KEY_IS_OPEN_NOTIF_UNLOCKING(), false);
        if (isOpen) {
            sbToggle.setChecked(true);
        } else {
            sbToggle.setChecked(false);
        }
    }

    private String getCurrentRoomName() {
        if (TextUtils.isEmpty(roomId)) return null;
        return AccountCache.getRoomName();
    }

    private void requestLocksData(final String roomId) {
        Log.d(tag, "配置页请求数据");
        UIHelper.showWaitingDialog(activity);
        String personId = AccountCache.getPersonId();

        BusinessApis.getAllKeys(getContext(), personId, roomId, "1", new ResponesCallBack<ResultBean<RoomInfo>>() {
            @Override
            public void onResposeResult(ResultBean<RoomInfo> result) {
                // Every list is cleared before the success check, so a failed or empty response
                // leaves them all empty.
                mCacheData.clear();
                mGridData.clear();
                mListData.clear();
                mPreData.clear();
                mCurrentData.clear();
                Log.d(tag, "配置页请求数据成功");
                if (result.isSuccess() && result.getData() != null) {
                    QuickOpenDoorBean quickOpenDoorBean = result.getData().getQuickOpenDoorBean();
                    // When the server returns quick keys with protocol status "1", they become
                    // this room's stored cache; the entry under the current account room is first
                    // saved as null, then the new value is written for roomId.
                    if (quickOpenDoorBean != null && "1".equals(quickOpenDoorBean.getSysProtocolStatus())) {
                        if (null != quickOpenDoorBean.getQuickKeys()) {
                            UnLockingLocksCache locksCache = new UnLockingLocksCache();
                            locksCache.setMajorKeys(quickOpenDoorBean.getQuickKeys());
                            String preRoomId = AccountCache.getRoomId();
                            UnLockingRoomInfoCache.save(preRoomId, null);
                            UnLockingRoomInfoCache.save(roomId, locksCache);

                        }
                    }

                    // The selection is always read from the stored cache, whether or not the
                    // server sent keys, so an earlier saved selection is kept when none come back.
                    UnLockingLocksCache cache = UnLockingRoomInfoCache.get(roomId);
                    if (cache != null && cache.getMajorKeys() != null) {
                        for (int i = 0; i < cache.getMajorKeys().size(); i++) {
                            mPreData.add(cache.getMajorKeys().get(i).getTdId());
                            mCurrentData.add(cache.getMajorKeys().get(i).getTdId());
                        }
                        mCacheData.addAll(cache.getMajorKeys());
                    }

                    mGridData.addAll(mCacheData);
                    // For example, if LOCK_MAX_ITEM were 4, two selected locks would give a grid
                    // of 3 entries with the last one null, and 4 selected locks would get no add
                    // slot.
                    if (mGridData.size() < FastUnLockingConstant.LOCK_MAX_ITEM) {
                        mGridData.add(null);
                    }

                    tvSelectCount.setText(String.format(UIUtils.getString(R.string.fast_unlocking_add_count),
                            mCacheData.size(), FastUnLockingConstant.LOCK_MAX_ITEM));
                    RoomInfo info = result.getData();
                    RoomInfo.Locks locks = info.getLocks();
                    // Both adapters are created only when the response carries a lock list;
                    // without it neither view gets an adapter.
                    if (locks != null && locks.getMajorKeys() != null) {
                        mListData.clear();
                        for (DoorlockPrivilegeBean doorlock : locks.getMajorKeys()) {
                            if ("05".equals(doorlock.getLockModel())) {
                                continue;
                            }
                            mListData.add(doorlock);
                        }
                        // The header is set only when a room name exists and at least one lock
                        // remains after filtering.
                        if (!TextUtils.isEmpty(getCurrentRoomName()) && mListData.size() > 0)
                            tvCurrentRoom.setText(getCurrentRoomName() + " (" + mListData.size() + ")");
                        mGridView.setAdapter(mGridAdapter = new FastUnLockingConfigAdapter(getActivity(), mGridData));
                        // The list adapter takes mCacheData as its starting selection but copies
                        // it, so later toggles reach this fragment only through the temporary
                        // cache and the event.
                        mListView.setAdapter(mListAdapter = new FastUnLockingConfigAdapter(getActivity(),
                                mListData, mCacheData, roomId));
                    }
                } else {
                    UIUtils.showToast(activity, UIUtils.getString(R.string.error_view_no_data));
                }
                UIHelper.hideWaitingDialog();
            }

            @Override
            public void onRequestFailure(int errorCode, String msg) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(msg);
            }
        });
    }

    public void initListener() {
        // Turning the switch on stores true and sends the update action when notifications are
        // allowed. Otherwise a dialog offers the settings screen, and Cancel calls updateSwitch so
        // the switch goes back to the stored value. Turning it off stores false and sends the
        // cancel action.
        sbToggle.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    boolean isOpenNotification = NotificationsUtils.isNotificationEnabled(activity);
                    if (isOpenNotification) {
                        NoClearSPUtil.setValue(FastUnLockingConstant.SP.KEY_IS_OPEN_NOTIF_UNLOCKING(), true);
                        UnLockingService.startUnLockingService(activity, "com.melvotro.unlocking.notif.update");
                    } else {
                        DialogHelper.show(activity, getString(R.string.permissions_close_notif),
                                getString(R.string.cancel), getString(R.string.goto_set), new DialogHelper.DialogHelperListener() {
                                    @Override
                                    public void onLeftClick() {
                                        updateSwitch();
                                    }

                                    @Override
                                    public void onRightClick() {
                                        UIHelper.show2Setting(activity);
                                    }
                                }, true);
                    }
                } else {
                    NoClearSPUtil.setValue(FastUnLockingConstant.SP.KEY_IS_OPEN_NOTIF_UNLOCKING(), false);
                    UnLockingService.startUnLockingService(activity, "com.melvotro.unlocking.notif.cancel");
                }
            }
        });
    }

    /**
     * Runs on the main thread for each event posted by the list adapter, and reads the temporary
     * selection stored under AccountCache.getRoomId().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(Event.UpdateUnlockingWidgetConfig event) {
        UnLockingLocksCache locksCache = UnLockingRoomInfoCache.tempGet(AccountCache.getRoomId());
        if (locksCache != null) {
            List<DoorlockPrivilegeBean> cache = locksCache.getMajorKeys();
            if (cache != null) {

                // mCurrentData follows every toggle, so the save and back checks compare against
                // the latest selection.
                mCurrentData.clear();
                for (int i = 0; i < cache.size(); i++) {
                    mCurrentData.add(cache.get(i).getTdId());
                }

                // The count, grid and mCacheData are rebuilt only when the size changed; each
                // accepted tap adds or removes exactly one entry, so every posted event changes
                // the size.
                if (mCacheData.size() != cache.size()) {
                    tvSelectCount.setText(String.format(UIUtils.getString(R.string.fast_unlocking_add_count),
                            cache.size(), FastUnLockingConstant.LOCK_MAX_ITEM));
                    mGridData.clear();
                    mGridData.addAll(cache);
                    mCacheData.clear();
                    mCacheData.addAll(cache);
                }

                // Puts back the add slot after the rebuild, using the same rule as
                // requestLocksData.
                if (mGridData.size() < FastUnLockingConstant.LOCK_MAX_ITEM) {
                    mGridData.add(null);
                }
                mGridAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * isBackClick marks the save-and-exit path from the back dialog; only that path finishes the
     * activity after a successful commit.
     */
    private void commitLocks(final String locks, final boolean isBackClick) {
        UIHelper.showWaitingDialog(activity);
        BusinessApis.commitQuickLocks(activity, AccountCache.getPersonId(), AccountCache.getRoomId(),
                locks, new ResponesCallBack<ResultBean<String>>() {
                    @Override
                    public void onResposeResult(ResultBean<String> result) {
                        if (!result.isSuccess()) {
                            UIHelper.hideWaitingDialog();
                            UIUtils.showToast(result.getMessage());
                            return;
                        }
                        // After success the committed ids become the new baseline, so a later back
                        // press finishes without showing the dialog.
                        mPreData.clear();
                        mPreData.addAll(mCurrentData);
                        String current = AccountCache.getRoomId();
                        // Makes the temporary selection the saved cache; if tempGet returns null,
                        // the saved cache is left unchanged.
                        UnLockingLocksCache cache = UnLockingRoomInfoCache.tempGet(current);
                        if (cache != null) {
                            UnLockingRoomInfoCache.save(current, cache);
                        }
                        // The widget is updated first, then the notification gets the cancel
                        // action followed by the update action, in that order.
                        UnLockingService.startUnLockingService(activity, "com.melvotro.unlocking.widget.update");
                        UnLockingService.startUnLockingService(activity, "com.melvotro.unlocking.notif.cancel");
                        UnLockingService.startUnLockingService(activity, "com.melvotro.unlocking.notif.update");
                        UIHelper.hideWaitingDialog();
                        UIUtils.showToast(UIUtils.getString(R.string.fast_unlock_save_success));

                        if (isBackClick) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onRequestFailure(int errorCode, String msg) {
                        UIHelper.hideWaitingDialog();
                        UIUtils.showToast(msg);
                    }
                });
    }

    /**
     * Sorts both lists in place so that equality ignores order; duplicates still count, so the
     * lists are equal only if they hold the same ids the same number of times.
     */
    private boolean isListEquals() {
        if (mPreData != null)
            Collections.sort(mPreData);
        if (mCurrentData != null)
            Collections.sort(mCurrentData);

        return mPreData.equals(mCurrentData);
    }

    /**
     * With unsaved changes, Not save finishes at once, and Save commits and finishes only if the
     * commit succeeds; with no changes the activity finishes directly.
     */
    private void showSaveDialog() {
        if (!isListEquals()) {
            DialogHelper.showCancelWithOK(activity, UIUtils.getString(R.string.fast_unlock_save_dialog),
                    UIUtils.getString(R.string.not_save), UIUtils.getString(R.string.save), new DialogHelper.DialogHelperListener() {
                        @Override
                        public void onLeftClick() {
                            activity.finish();
                        }

                        @Override
                        public void onRightClick() {
                            String json = GsonHelper.createGsonString(mCurrentData);
                            commitLocks(json, true);
                        }
                    });

        } else {
            activity.finish();
        }
    }
}
