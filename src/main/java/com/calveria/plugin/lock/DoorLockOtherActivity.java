/*
 * Shows the door-lock groups passed in through the launching Intent, one group per person, and
 * starts the BLE lock service for those locks once the list appears. initData reads the person id,
 * the room id and the parcelable list, then hands the two ids to a DoorLockOtherAdapter.
 * requestData shows a loading state, and 200 ms later showDoors fills the adapter and hides that
 * state. doorGroups is the state these steps share. onDestroy resets the lock manager's BLE state
 * for this activity, and each user interaction stores the current time for the logged-in person.
 */
package com.calveria.plugin.lock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.calveria.common.base.BaseHeaderActivity;
import com.calveria.common.bean.RoomInfo;
import com.calveria.common.bean.TDoorKeysOfPersonItemBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.lock.LockManager;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;
import com.calveria.common.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.Date;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 选中的锁
 *
 */
@Route(path = "/lock/others")
public class DoorLockOtherActivity extends BaseHeaderActivity {

    private static final String tag = DoorLockOtherActivity.class.getSimpleName();
    private ListView mListView;
    private DoorLockOtherAdapter mAdapter;
    private EmptyLayout mErrorLayout;
    /**
     * Groups read from the key_data extra; set in initData and read later when the delayed
     * showDoors runs.
     */
    private ArrayList<TDoorKeysOfPersonItemBean> doorGroups;
    /**
     * Limits defaultBleService to one call per activity instance, even if showDoors runs again.
     */
    private boolean hasShownBleOpen = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_doorlockother_listview;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleBar().getTitleCtv().setText(UIUtils.getString(com.calveria.lib.language.R.string.choose_doorlock));
        getTitleBar().setLeftDrawable(UIUtils.getDrawable(com.calveria.common.R.drawable.nav_back_bg));
        getTitleBar().getLeftCtv().setTextColor(UIUtils.getColor(com.calveria.common.R.color.nav_back_text));
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mListView = (ListView) findViewById(R.id.listview);
        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        mErrorLayout.getInfoText().setTextColor(getResources().getColor(com.calveria.common.R.color.main_grey));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        final String personId = intent.getStringExtra("key_person_id");
        String roomId = intent.getStringExtra("key_room_id");
        // The list must be present, because it is logged just below and later copied into the
        // adapter, and both steps dereference it.
        doorGroups = intent.getParcelableArrayListExtra("key_data");
        Log.d(tag, "-1 ,doorGroups:" + doorGroups.toString());
        // The adapter gets the person and room ids here so it can pass them down to each group's
        // inner lock list.
        mAdapter = new DoorLockOtherAdapter(this, personId, roomId);
        mListView.setAdapter(mAdapter);
        requestData();
    }

    /**
     * 显示加载状态，稍后展示门锁数据
     */
    private void requestData() {
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // The Handler is created on the UI thread during initData, so showDoors runs on the main
        // looper and may touch views.
        Handler handler = new Handler();
        // Waits 200 ms so the loading state is seen before the list is filled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showDoors();
            }
        }, 200);
    }

    /**
     * 处理显示数据
     */
    private void showDoors() {
        mAdapter.fill(doorGroups);
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

        if (!hasShownBleOpen) {
            // Locks is built with null as its first argument and the whole group list as its
            // second.
            RoomInfo.Locks locks = new RoomInfo.Locks(null, doorGroups);
            CalveriaUtils.defaultBleService(this, locks, true);
            hasShownBleOpen = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the lock manager's BLE state tied to this activity before the base class tears
        // down.
        LockManager.getInstance().resetBleLock(this);
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each touch or key press records the current time, formatted by DateUtils, against the
        // logged-in person id.
        AccountCache.saveFingerTime(AccountCache.getPersonId(), DateUtils.toString(new Date()));
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }
}
