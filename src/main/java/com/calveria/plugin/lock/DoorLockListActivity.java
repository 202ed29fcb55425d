/*
 * Shows the current room's door locks. On setup it reads the person and room ids from
 * AccountCache, asks the server for all keys, and passes the result to renderDoors. renderDoors
 * fills the list adapter and switches the empty or error layout and the button for other keys. The
 * same requestData path runs again when the empty layout is tapped and when a
 * SendRefreshRoomLocksEvent arrives on the main thread. Destroying the screen releases the shared
 * JSBleLock and LockManager instances, and every user touch stores the current time under the
 * person id.
 */
package com.calveria.plugin.lock;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderActivity;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.RoomInfo;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.core.lock.JSBleLock;
import com.calveria.common.core.lock.LockManager;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;
import com.calveria.common.widget.EmptyLayout;

import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/lock/lists")
public class DoorLockListActivity extends BaseHeaderActivity {
    private static final String tag = "DoorLockListActivity";
    /**
     * Guards the one-time call to CalveriaUtils.defaultBleService, so repeated refreshes on the
     * same screen instance do not repeat it.
     */
    private boolean hasShownBleOpen = false;
    private ListView mListView;
    private String personId;
    private String roomId;
    private DoorLockList1Adapter doorLockListAdapter;
    private TextView mFooter;
    private TextView btnNext;
    private EmptyLayout emptyLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_doorlock_listview;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleBar().getTitleCtv().setText(com.calveria.lib.language.R.string.choose_doorlock);
        getTitleBar().setLeftDrawable(UIUtils.getDrawable(com.calveria.common.R.drawable.nav_back_bg));
        getTitleBar().getLeftCtv().setTextColor(UIUtils.getColor(com.calveria.common.R.color.nav_back_text));
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mListView = findViewById(R.id.listview);
        btnNext = findViewById(R.id.next);
        // The list starts disabled, and nothing in this class enables it again.
        mListView.setEnabled(false);
        emptyLayout = findViewById(R.id.error_layout);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the layout switches it back to the loading state before the request
                // starts, so the user sees progress instead of the old error.
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData();
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The footer is inflated without a parent and added before setAdapter, the order older
        // ListView versions need before they accept a footer.
        mFooter = (TextView) LayoutInflater.from(this).inflate(R.layout.lock_footer, null);
        mListView.addFooterView(mFooter);
        // personId and roomId are read only once here. Later refreshes and the other-keys button
        // keep using these values even if AccountCache changes.
        personId = AccountCache.getPersonId();
        roomId = AccountCache.getRoomId();
        doorLockListAdapter = new DoorLockList1Adapter(this, personId, roomId);
        mListView.setAdapter(doorLockListAdapter);
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestData();
        UIHelper.openDoorPollingService(this);
    }

    // 加载数据
    private void renderDoors(final RoomInfo.Locks locks) {
        // A null locks object shows the no-doors message and returns early, leaving the list as it
        // was.
        if (locks == null) {
            emptyLayout.setErrorType(EmptyLayout.NODATA);
            emptyLayout.setErrorMessage(UIUtils.getString(com.calveria.lib.language.R.string.no_doorlocks));
            return;
        }
        // Major keys decide between the list and the no-doors message. Other keys are handled
        // separately below, so a room that has only other keys shows the message together with the
        // next button.
        if (locks.getMajorKeys() == null || locks.getMajorKeys().isEmpty()) {
            emptyLayout.setErrorType(EmptyLayout.NODATA);
            emptyLayout.setErrorMessage(UIUtils.getString(com.calveria.lib.language.R.string.no_doorlocks));
        } else {
            emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            doorLockListAdapter.fill(locks.getMajorKeys());
            // The footer shows the full room name only when a short room name is cached; otherwise
            // it is hidden.
            if (StringUtils.isEmpty(AccountCache.getRoomName())) {
                mFooter.setVisibility(View.GONE);
            } else {
                mFooter.setVisibility(View.VISIBLE);
                mFooter.setText(AccountCache.getRoomFullName());
            }
        }
        if (locks.getOtherKeys() == null || locks.getOtherKeys().isEmpty()) {
            btnNext.setVisibility(View.GONE);
        } else {
            // Raising the empty layout by 52 dp keeps it clear of the visible next button. The
            // cast means the layout's parent must be a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) emptyLayout.getLayoutParams();
            params.setMargins(0, 0, 0, UIUtils.dp2px(52));
            emptyLayout.setLayoutParams(params);
            btnNext.setVisibility(View.VISIBLE);
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click uses the locks captured by the latest render that set this
                    // listener, so the next screen gets that response's other keys.
                    UIHelper.showDoorLockOther(DoorLockListActivity.this, personId, roomId, locks.getOtherKeys());
                }
            });
        }
        if (!hasShownBleOpen) {
            CalveriaUtils.defaultBleService(this, locks, true);
            hasShownBleOpen = true;
        }

        // Runs even when the major keys were empty; in that case fill was not called and the
        // adapter keeps its earlier rows.
        doorLockListAdapter.notifyDataSetChanged();
    }

    private void requestData() {
        BusinessApis.getAllKeys(this, personId, roomId, "", new ResponesCallBack<ResultBean<RoomInfo>>() {

            @Override
            public void onResposeResult(ResultBean<RoomInfo> result) {
                // A response that is not successful, or that carries no data, shows the network
                // error state without the toast that onRequestFailure shows.
                if (!result.isSuccess() || result.getData() == null) {
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    return;
                }
                // Open modes are set before rendering so the adapter's refresh at the end of
                // renderDoors already uses them.
                doorLockListAdapter.setOpenModes(result.getData().openModes);
                RoomInfo.Locks locks = result.getData().getLocks();
                renderDoors(locks);
            }


            @Override
            public void onRequestFailure(int errorCode, String errorMes) {
                emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                UIUtils.showToast(errorMes);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // 退出房间释放蓝牙
        JSBleLock.getDefault().release();
        LockManager.getInstance().release();
        super.onDestroy();
    }


    // 收到刷新门锁事件后重新请求数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void blelockTimeout(Event.SendRefreshRoomLocksEvent event) {
        Log.d(tag, "设置成功，刷新页面");
        requestData();

    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch anywhere on this screen writes the current time, formatted by DateUtils, as
        // this person's last finger time.
        AccountCache.saveFingerTime(personId, DateUtils.toString(new Date()));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    @Override
    public boolean hasBackButton() {
        return true;
    }


}
