/*
 * Home screen that, for a logged-in user, loads the user's rooms, picks the current one, and shows
 * a banner, a lock grid and a function grid whose contents depend on the room's lock mode, room
 * type and keys. A refresh runs onRequest, which chains these steps: the room list request, then
 * the banner and function-pane updates, then the room detail request, whose callback ends the
 * refresh and calls handleTop to choose the lock-area state and function-grid layout. The selected
 * room, holder and related ids are written to AccountCache, and other calls here read them back.
 * EventBus events for login, logout, room changes and device pushes re-trigger the refresh or the
 * device check. A separate path binds and starts DeviceFloatService to show a floating window
 * while the room has devices in use, asks for overlay permission when needed, and hides the window
 * when the fragment is paused or hidden.
 */
package com.calveria.plugin.home.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;

import com.melvotro.unlocking.services.UnLockingService;
import com.calveria.common.UIHelper;
import com.calveria.common.base.refresh.BaseRefreshFragment;
import com.calveria.common.bean.ADBean;
import com.calveria.common.bean.DoorlockPrivilegeBean;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.LockInfo;
import com.calveria.common.bean.QueueShareResourceUsageVo;
import com.calveria.common.bean.QuickOpenDoorBean;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.RoomInfo;
import com.calveria.common.bean.RoomStatusInfo;
import com.calveria.common.bean.ServiceResult;
import com.calveria.common.bean.TDoorKeysOfPersonItemBean;
import com.calveria.common.bean.TenantRoomBean;
import com.calveria.common.bean.UnLockingLocksCache;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.cache.UnLockingRoomInfoCache;
import com.calveria.common.core.dialog.CommonDialog;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.core.lock.LockManager;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.InternalHelper;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;
import com.calveria.common.utils.ViewUtils;
import com.calveria.common.widget.banner.HeaderBannerView;
import com.calveria.plugin.home.R;
import com.calveria.plugin.home.bean.CheckSubletBean;
import com.calveria.plugin.home.bean.HomeFunctionBean;
import com.calveria.plugin.home.dialog.HomeNoticeDialog;
import com.calveria.plugin.home.ui.floatwindow.DeviceFloatService;
import com.calveria.plugin.home.ui.lock.HomeLockGridAdapter;
import com.calveria.plugin.home.utils.FloatUtils;
import com.calveria.plugin.home.utils.HomeDefaultFunctions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Registered with ARouter under this path, so other modules can open it by route instead of by
 * class.
 */
@Route(path = "/home/main")
public class HomeFragment extends BaseRefreshFragment {


    @Override
    protected int getRefreshRootLayout() {
        return R.layout.fragment_home_base;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_content;
    }

    private static final String tag = "HomeFragment";

    /**
     * 门锁
     */
    private HomeLockGridAdapter lockAdapter;

    /**
     * 菜单
     */
    private HomeFuncGridAdapter funcGridAdapter;
    private HomeNoticeDialog homeNoticeDialog;

    /**
     * 数据相关
     */
    private List<TenantRoomBean> rooms = new ArrayList<>();

    /**
     * Filled only in the tenant branch of renderLockAndFuncGrids when the room has other keys but
     * no major keys. The function with id ID_OPEN_DOOR passes it to the door-lock page.
     */
    private List<TDoorKeysOfPersonItemBean> otherLocks = new ArrayList<>();

    /**
     * Detail of the selected room, set in requestRoomBigService; handleTop and
     * renderLockAndFuncGrids read its locks, and it stays null until that request first returns
     * data.
     */
    private RoomInfo currRoomInfo;
    /**
     * Copied from the selected room; handleTop uses it, together with a cached room holder of "1",
     * to pick the sublet function layout.
     */
    private boolean canTransfer;//是否转租
    /**
     * Overwritten from each selected room; handleTop compares it with "1029001" to choose between
     * its two logged-in layouts, so this initial value takes the other branch until a room is
     * loaded.
     */
    private String supportLockMode = "1029002";
    /**
     * Copied from the selected room; renderLockAndFuncGrids branches on "1", "2" and "4", and any
     * other value, null included, takes the tenant branch.
     */
    private String roomType;//房间类型

    /**
     * Widget相关
     */
    private AppCompatCheckedTextView mTitle;
    private ImageView mNotice;
    private ScrollView scrollView;
    private HeaderBannerView banner;
    private GridView funGrid;
    private GridView lockGrid;
    private TextView more;
    private View lockHeader;
    /**
     * Top block that holds the unlogged, no-room, room-without-lock and lock-grid views;
     * viewLockGridStatusTwo hides all of it at once.
     */
    private LinearLayout mToContainer;
    private View mViewUnlogin, mQuickLogin;
    private View mViewNoRoom;
    private View mViewRoomNoLock;


    @Override
    protected boolean requestOnViewCreated() {
        // Pull-to-refresh is enabled only for a logged-in user; the return value is that same
        // login state.
        if (!AccountCache.isLogin()) {
            setEnableRefresh(false);
        } else {
            setEnableRefresh(true);
        }
        return AccountCache.isLogin();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mTitle = (AppCompatCheckedTextView) view.findViewById(R.id.tv_title);
        View mMsg = view.findViewById(R.id.ly_msg);
        mMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //消息中心
                CalveriaUtils.needLoginFirst(activity, () -> UIHelper.showMessageCenter(activity));
            }
        });


        mNotice = (ImageView) view.findViewById(R.id.notice);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        banner = (HeaderBannerView) view.findViewById(R.id.banner);
        funGrid = (GridView) view.findViewById(R.id.gridView);
        lockGrid = (GridView) view.findViewById(R.id.lockgrid);
        lockHeader = view.findViewById(R.id.lock_header);
        more = (TextView) view.findViewById(R.id.tv_more);
        mToContainer = (LinearLayout) view.findViewById(R.id.topContainer);
        mViewUnlogin = view.findViewById(R.id.unlogin);
        mQuickLogin = view.findViewById(R.id.tv_quick_login);
        mViewNoRoom = view.findViewById(R.id.no_room);
        mViewRoomNoLock = view.findViewById(R.id.room_nolock);
        // The button disables itself on tap so that repeated taps cannot open the SMS login page
        // twice; onResume makes it clickable again when the user comes back.
        mQuickLogin.setOnClickListener(v -> {
            mQuickLogin.setClickable(false);
            UIHelper.showLoginUseSMSCode(activity, AccountCache.getMobile());

        });

        // Order matters: initGridView creates the adapters that initDefault, handleTop and the
        // view-state methods use, and initPopupWindow builds the popup that showPopupWindow needs
        // when the title is tapped.
        initDefaultTitle();
        initPopupWindow();
        initBanner();
        initGridView();
        // Initial overlay-permission state; showDeviceTips shows the floating window directly when
        // this is true and may otherwise open the system settings page.
        hasShowFloatPermission = FloatUtils.checkFloatPermission(activity);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-out user gets the same layout that handleTop would choose for them, without
        // waiting for a request.
        if (!AccountCache.isLogin()) {
            viewNoShowMore();
            viewLockGridStatusOne();
            viewFunGridStatusOne();
        }
        mQuickLogin.setClickable(true);
        // ifCanShown gates both showDeviceTips and hideDeviceTips; it is set before showDeviceTips
        // so the floating window can reappear after a pause.
        ifCanShown = true;
        showDeviceTips();
        // On each resume the red dot follows the cached flag in both directions, whereas
        // refreshByANewMsg can only turn it on.
        mNotice.setVisibility(AccountCache.getIsShowRedDot() ? View.VISIBLE : View.INVISIBLE);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared before hideDeviceTips, which dismisses the window only while this flag is false.
        ifCanShown = false;
        hideDeviceTips();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exceptions from stopping the banner rotation are swallowed, so the device service is
        // still unbound and stopped below.
        try {
            banner.stopADRotate();
        } catch (Exception e) {
        }
        stopDeviceService();

    }

    /**
     * 中间开门按钮区块刷新
     */
    private void handleTop() {
        // Three cases. Logged out gives the unlogged layout. Logged in with no rooms gives the
        // no-room view and the room-type function grid. Otherwise supportLockMode picks the
        // layout: with "1029001", a room with major keys shows the lock grid and the "more" link,
        // otherwise the no-lock view, and the function grid takes the sublet layout only when the
        // cached holder is "1" and canTransfer is true; in the other mode, major keys show the
        // lock grid, and without them the whole top block is hidden.
        if (!AccountCache.isLogin()) {
            viewNoShowMore();
            viewLockGridStatusOne();
            viewFunGridStatusOne();
        } else if (rooms.isEmpty()) {
            viewNoShowMore();
            viewLockGridStatusThree();
            viewFunGridStatusTwo();
        } else {
            //已登录 有房间
            if ("1029001".equals(supportLockMode)) {
                // A room counts as having locks only when currRoomInfo, its locks and its
                // major-key list are all non-null and the list has at least one entry; other keys
                // alone do not count.
                if (currRoomInfo != null && currRoomInfo.getLocks() != null && currRoomInfo.getLocks().getMajorKeys() != null && currRoomInfo.getLocks().getMajorKeys().size() > 0) {
                    viewShowMore();
                    viewLockGridStatusFive();
                } else {
                    viewNoShowMore();
                    viewLockGridStatusFour();
                }
                //是否转租
                if (TextUtils.equals(AccountCache.getRoomHolder(), "1") && canTransfer) {
                    viewFunGridSubletStatusOne();
                } else {
                    viewFunGridStatusOne();
                }
            } else {
                // Same major-key test as above; in this mode the function grid is rebuilt through
                // renderLockAndFuncGrids in both outcomes.
                if (currRoomInfo != null && currRoomInfo.getLocks() != null && currRoomInfo.getLocks().getMajorKeys() != null && currRoomInfo.getLocks().getMajorKeys().size() > 0) {
                    viewShowMore();
                    viewLockGridStatusFive();
                    viewFunGridStatusTwo();
                } else {
                    viewLockGridStatusTwo();
                    viewFunGridStatusTwo();
                }
            }

            //更新小组件
            UnLockingService.startUnLockingService(activity, "com.melvotro.unlocking.notif.cancel");
            // These service calls, together with the one just above, run only for a logged-in user
            // with rooms; they send UnLockingService three action strings in the order cancel,
            // update, widget update.
            UnLockingService.startUnLockingService(activity, "com.melvotro.unlocking.notif.update");
            UnLockingService.startUnLockingService(activity, "com.melvotro.unlocking.widget.update");
        }

    }

    @Override
    protected void onRequest() {

        // Read once and reused by the room detail request, so both requests use the same person
        // id.
        final String personId = AccountCache.getPersonId();


        // The waiting dialog opened here is hidden on every exit path: room list failure, empty
        // list, request error, and both callbacks of requestRoomBigService.
        UIHelper.showWaitingDialog(activity);

        //房间列表
        BusinessApis.getRoomList(activity, personId, new ResponesCallBack<ResultBean<List<TenantRoomBean>>>() {
            @Override
            public void onResposeResult(ResultBean<List<TenantRoomBean>> resultBean) {
                // A non-success result leaves the rooms, title and grids as they were; it only
                // ends the refresh and shows the message.
                if (!resultBean.isSuccess()) {
                    UIHelper.hideWaitingDialog();
                    finishRefresh();
                    UIUtils.showToast(resultBean.getMessage());
                    return;
                }
                rooms.clear();
                rooms.addAll(resultBean.getData());
                // No rooms: the cached room id and holder are cleared, the banner request gets an
                // empty room id, defaults are restored, and handleTop takes its no-room branch
                // because rooms is now empty.
                if (rooms.isEmpty()) {
                    AccountCache.setRoomId("");
                    AccountCache.setRoomHolder("");
                    UIHelper.hideWaitingDialog();
                    finishRefresh();
                    requestBannerByRoomId("");
                    initDefault();
                    otherLocks.clear();
                    showHomeCatalog(null, "", "");
                    handleTop();
                    return;
                }

                //初始化
                String oldRoomId = AccountCache.getRoomId();
                TenantRoomBean roomInfo = getLatestRoomInfo(rooms, oldRoomId);
                AccountCache.setTenantRoomBean(roomInfo);

                String selectedRoomId = StringUtils.toString(roomInfo.getRoomId());
                String selectedRoomName = CalveriaUtils.getRoomName(roomInfo, false);
                roomType = StringUtils.toString(roomInfo.getRoomType());
                // These three fields feed handleTop and renderLockAndFuncGrids, which run later
                // from the callback of requestRoomBigService.
                supportLockMode = roomInfo.getSupportLockMode();
                canTransfer = roomInfo.isCanTransfer();
                //刷新房间列表
                showHomeCatalog(rooms, selectedRoomId, selectedRoomName);

                // The selected room is written back to the cache so that the next refresh, the
                // popup, and the sublet and device requests use it.
                AccountCache.setRoomId(selectedRoomId);
                AccountCache.setRoomName(selectedRoomName);
                AccountCache.setRoomHolder(StringUtils.toString(roomInfo.getRoomHolder()));
                AccountCache.setRoomFullName(CalveriaUtils.getRoomName(roomInfo, true));
                AccountCache.setOrgId(StringUtils.toString(roomInfo.getOrgId()));

                //根据房间刷新banner
                requestBannerByRoomId(selectedRoomId);
                //会检查房间的保洁维修
                refreshNinePane(roomInfo);

                //拿房间大理机服务
                requestRoomBigService(personId, selectedRoomId);


            }

            @Override
            public void onRequestFailure(int code, String errMsg) {

                // On failure the screen falls back to the default title, banner and grids;
                // handleTop then picks its layout from the login state and whatever rooms still
                // holds, since the list is not cleared here.
                UIHelper.hideWaitingDialog();
                finishRefresh();
                UIUtils.showToast(errMsg);
                showHomeCatalog(null, "", "");
                initDefault();
                handleTop();


            }
        });

    }


    /**
     * 根据所选的房间id更新banner
     *
     * @param selectedRoomId
     */
    private void requestBannerByRoomId(String selectedRoomId) {
        // Requests banner ads with the fixed argument "6" and the room id; in the no-room case the
        // room id passed is empty.
        BusinessApis.fetchADByRoom(activity, "6", new ResponesCallBack<ResultBean<List<ADBean>>>() {
            @Override
            public void onResposeResult(ResultBean<List<ADBean>> response) {
                // A successful but empty or null result restores the single default banner; a
                // failed result or a request error leaves the current banner as it is.
                if (response.isSuccess()) {
                    if (response.getData() == null || response.getData().isEmpty()) {
                        initDefaultBanner();
                    } else {
                        initRoomBanner(response.getData());
                    }
                }
            }

            @Override
            public void onRequestFailure(int code, String errMsg) {

            }
        }, selectedRoomId);
    }

    /**
     * 展示banner
     *
     * @param adBeans
     */
    private void initRoomBanner(List<ADBean> adBeans) {
        // An empty list is ignored, so the banner keeps its current items instead of going blank.
        if (!adBeans.isEmpty()) {
            banner.setList(adBeans);
        }
    }

    /**
     * 初始化默认数据
     */

    private void initDefault() {
        // Restores the default banner, the default function grid, and an empty lock grid with the
        // open-door function added.
        initDefaultBanner();
        initDefaultHomeFuns();
        initDefaultNineGrid();
    }

    private void initDefaultBanner() {
        ADBean mAdBean = new ADBean();
        mAdBean.picUrl = "drawable://" + R.drawable.bg_home_banner;
        List<ADBean> mAdBeans = new ArrayList<>();
        mAdBeans.add(mAdBean);
        initRoomBanner(mAdBeans);
    }

    private void initDefaultHomeFuns() {
        funcGridAdapter.initWithDefault();
    }

    private void initDefaultNineGrid() {
        // showNoDoors clears the lock adapter and switches the header to its empty background.
        showNoDoors();
        funcGridAdapter.addLockFun();//永远要开个门
    }

    /**
     * 显示卡片
     *
     * @param rooms          所有房间列表
     * @param selectRoomId   传递被选中的房间id
     * @param selectRoomName 传递被选中的房间名称
     */

    private void showHomeCatalog(List<TenantRoomBean> rooms, String selectRoomId, String selectRoomName) {
        // This fragment subscribes to the same event, so posting it is how the title bar and the
        // device check get updated here; null rooms stand for "no rooms".
        EventBus.getDefault().post(new Event.RefreshHomeListCatalogEvent(rooms, selectRoomId, selectRoomName));
    }

    /**
     * 显示门锁信息
     */
    private void showDoorLocks(List<DoorlockPrivilegeBean> locks) {
        // The header background marks whether the grid holds locks: the normal shape when filled,
        // the selected shape when empty.
        lockHeader.setBackgroundResource(R.drawable.shape_bg_door_head_normal);
        lockAdapter.fill(locks);
    }

    /**
     * 显示门锁为空
     */
    private void showNoDoors() {
        lockHeader.setBackgroundResource(R.drawable.shape_bg_door_head_selected);
        lockAdapter.clear();
    }

    /**
     * 房间大理机服务
     *
     * @param personId
     * @param selectRoomId
     */
    private void requestRoomBigService(String personId, final String selectRoomId) {
        // Room detail request that ends the refresh: both callbacks hide the waiting dialog,
        // finish the refresh and call handleTop, which reads the currRoomInfo set here.
        BusinessApis.getRoomInfo(activity, personId, selectRoomId, new ResponesCallBack<ResultBean<RoomInfo>>() {
            @Override
            public void onResposeResult(ResultBean<RoomInfo> resultBean) {
                UIHelper.hideWaitingDialog();
                finishRefresh();
                if (resultBean.getData() != null) {
                    QuickOpenDoorBean instantOpenDoor = resultBean.getData().getQuickOpenDoorBean();
                    if (instantOpenDoor != null) {

                        //保存是否一键开锁协议同意的状态
                        AccountCache.setQuickUnlockProtocolStatus(instantOpenDoor.getSysProtocolStatus());
                        AccountCache.setQuickUnlockProtocolUrl(instantOpenDoor.getSysProtocolUrl());

                        //如果已签署协议则缓存房间的钥匙
                        if ("1".equals(instantOpenDoor.getSysProtocolStatus()) && instantOpenDoor.getQuickKeys() != null) {
                            UnLockingLocksCache unLockingLocksCache = new UnLockingLocksCache();
                            unLockingLocksCache.setMajorKeys(instantOpenDoor.getQuickKeys());
                            UnLockingRoomInfoCache.save(selectRoomId, unLockingLocksCache);
                        }
                    }

                    // otherLocks is emptied before currRoomInfo changes; renderLockAndFuncGrids,
                    // if handleTop reaches it, refills it for the new room.
                    otherLocks.clear();
                    currRoomInfo = resultBean.getData();

                    showRoomNotice(resultBean.getData().getLockedOrPowerCut());
                }
                handleTop();
                //更新小组件
                Log.d(tag, "更新小组件");
                // Runs after handleTop whether or not data came back, so the notification and
                // widget are refreshed on every successful detail response.
                UnLockingService.startUnLockingService(activity, "com.melvotro.unlocking.notif.cancel");
                UnLockingService.startUnLockingService(activity, "com.melvotro.unlocking.widget.update");
            }

            @Override
            public void onRequestFailure(int code, String errMsg) {
                // On failure currRoomInfo keeps its previous value, and handleTop lays out the
                // screen from it.
                UIUtils.showToast(errMsg);
                UIHelper.hideWaitingDialog();
                finishRefresh();
                handleTop();
            }
        });
    }


    private void showRoomNotice(RoomStatusInfo roomStatusInfo) {
        // The dialog is created once and reused; a notice that arrives while it is showing is
        // dropped, not queued.
        if (homeNoticeDialog == null) {
            homeNoticeDialog = HomeNoticeDialog.newInstance(activity);
        }
        if (!homeNoticeDialog.isShowing()) {
            homeNoticeDialog.showNotice(roomStatusInfo);
        }
    }

    /**
     * A room change triggers a full reload only for a logged-in user; the same event also reaches
     * the switchDeviceState overload below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAll(Event.RefreshRoomEevent event) {
        if (AccountCache.isLogin()) {
            postOnRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByANewMsg(Event.ANewsHasCommingInEvent event) {
        // A new message reloads the page and may turn the red dot on; hiding it is left to
        // onResume.
        if (AccountCache.isLogin()) {
            postOnRefresh();
            if (AccountCache.getIsShowRedDot()) {
                mNotice.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logIn(Event.LoginEvent loginEvent) {
        // Login re-enables pull-to-refresh, which requestOnViewCreated turned off for a logged-out
        // user, and then reloads.
        mRefreshLayout.setEnableRefresh(true);
        postOnRefresh();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logOut(Event.LogoutEvent logoutEvent) {
        // Logout resets the screen without a request: default title and grids, then handleTop
        // takes its logged-out branch, and the unlock notification and widget are told to update.
        mRefreshLayout.setEnableRefresh(false);
        initDefaultTitle();
        initDefault();
        handleTop();

        UnLockingService.startUnLockingService(activity, "com.melvotro.unlocking.notif.cancel");
        UnLockingService.startUnLockingService(activity, "com.melvotro.unlocking.widget.update");
    }

    /**
     * 根据房间的服务情况移除保洁或维修入口
     *
     * @param info
     */
    private void refreshNinePane(TenantRoomBean info) {
        // reset runs before the removals so each room starts from the adapter's reset state. CLEAN
        // removes repair, REPAIR removes clean, NONE removes both, and any other result removes
        // nothing.
        funcGridAdapter.reset();
        ServiceResult result = CalveriaUtils.getServiceResult(info);
        if (result == ServiceResult.CLEAN) {
            funcGridAdapter.delRepairFun();
        } else if (result == ServiceResult.REPAIR) {
            funcGridAdapter.delCleanFun();
        } else if (result == ServiceResult.NONE) {
            funcGridAdapter.delCleanAndRepairFun();
        }
    }

    private TenantRoomBean getLatestRoomInfo(List<TenantRoomBean> tenantRoomBeans, String oldRoomId) {
        // The caller guarantees a non-empty list. Example: rooms with ids 10 and 20 and a cached
        // id "20" give the second room; a cached id "30" or an empty id gives the first.
        if (StringUtils.isEmpty(oldRoomId)) {
            return tenantRoomBeans.get(0);
        }
        for (TenantRoomBean roomBean : tenantRoomBeans) {
            if (oldRoomId.equals(StringUtils.toString(roomBean.getRoomId()))) {
                return roomBean;
            }
        }
        return tenantRoomBeans.get(0);
    }


    @Override
    protected void postOnRefresh() {
        // Scrolls to the top before the base refresh starts; the waiting dialog is shown only for
        // a logged-in user.
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
        super.postOnRefresh();
        if (AccountCache.isLogin()) {

            UIHelper.showWaitingDialog(activity);
        }
    }


    /**
     * 当前登录用户信息确定好后，更新标题栏中的内容
     */
    private void activeTitleBar(final List<TenantRoomBean> rooms, final String selectRoomId, String selectRoomName) {
        // The arrow and the click listener are installed again on each catalog event; the listener
        // captures this event's rooms and selected id, and setEnabled turns the title back on.
        setTitleDrawable(UIUtils.getDrawable(com.calveria.common.R.drawable.selector_nav_arrow));
        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(rooms, selectRoomId);
            }
        });

        mTitle.setText(selectRoomName);
        mTitle.setEnabled(true);
    }

    private void initDefaultTitle() {
        // Title used when logged out or without rooms: the home string, no arrow and no click
        // listener, so tapping it cannot open the room popup.
        mTitle.setText(com.calveria.lib.language.R.string.home);
        mTitle.setCompoundDrawables(null, null, null, null);
        mTitle.setOnClickListener(null);
    }

    public void setTitleDrawable(Drawable drawable) {
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // intrinsic size first; without this the arrow would have empty bounds.
        drawable.setBounds(0, 0,
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        mTitle.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 房间选择弹框
     **/
    private HomeCategoryAdapter mPopupWindowAdapter;
    private ListView mListView;
    private PopupWindow mPopupWindow;

    private void initPopupWindow() {
        // Built once; initView calls this before any title click can reach showPopupWindow.
        if (mPopupWindow == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.popwindow_home_category, null);
            mListView = (ListView) view.findViewById(R.id.listview);
            AppCompatTextView btn_edit = (AppCompatTextView) view.findViewById(R.id.btn_home_category_edit);

            mPopupWindowAdapter = new HomeCategoryAdapter(activity, mListView, btn_edit);
            mListView.setAdapter(mPopupWindowAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a room only updates the title and cache, then posts
                    // RefreshRoomEevent; refreshAll reloads, and getLatestRoomInfo in onRequest
                    // selects this room from the cached id.
                    TenantRoomBean room = (TenantRoomBean) parent.getAdapter().getItem(position);
                    String roomName = CalveriaUtils.getRoomName(room, false);

                    mPopupWindow.dismiss();
                    mTitle.setText(roomName);

                    AccountCache.setRoomId(StringUtils.toString(room.getRoomId()));
                    AccountCache.setRoomName(roomName);


                    AccountCache.setOrgId(StringUtils.toString(room.getOrgId()));
                    AccountCache.setRoomFullName(CalveriaUtils.getRoomName(room, true));
                    AccountCache.setRoomHolder(StringUtils.toString(room.getRoomHolder()));

                    EventBus.getDefault().post(new Event.RefreshRoomEevent());
                }
            });
            // The popup is 80% of the screen width (864 px on a 1080 px screen), wraps its height,
            // and is focusable.
            mPopupWindow = new PopupWindow(view, (int) (UIUtils.getScreenW() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setContentView(view);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Any dismissal unchecks the title, undoing setChecked(true) in showPopupWindow.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mTitle.setChecked(false);
                }
            });
        }
    }

    /**
     * 展示房间选择的弹窗
     *
     * @param list
     * @param selectRoomId
     */
    private void showPopupWindow(List<TenantRoomBean> list, String selectRoomId) {
        mListView.setVisibility(View.GONE);
        mPopupWindowAdapter.setDatas(list);
        mPopupWindowAdapter.setChecked(selectRoomId);
        mListView.setVisibility(View.VISIBLE);

        // The x offset centres the popup under the title: a 400 px title and an 864 px popup give
        // (400 - 864) / 2 = -232; the y offset lifts it by 12 dp.
        mPopupWindow.showAsDropDown(mTitle, (mTitle.getWidth() - mPopupWindow.getWidth()) / 2, -UIUtils.dp2px(12));
        mTitle.setChecked(true);
    }

    /**
     * 监听，如果有房间列表事件发送过来，那么不论如何刷新房间列表对话框
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPopupWindowByRoomList(Event.RefreshHomeListCatalogEvent event) {
        // The device check runs for every catalog event, the empty one included, and stops the
        // device service when the user is logged out or the cached room id is empty.
        if (event.getRoomList() == null || event.getRoomList().isEmpty()) {
            initDefaultTitle();
        } else {
            activeTitleBar(event.getRoomList(), event.getSelectedRoomId(), event.getSelectedRoomName());
        }
        checkDevicesUsingStates();
    }


    private void initBanner() {
        // The height follows a 750:320 ratio of the screen width: a 1080 px screen gives 1080 *
        // 320 / 750 = 460.8, truncated to 460 px; the pixel suffix is built from the same two
        // numbers.
        banner.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.getScreenW(), (int) (UIUtils.getScreenW() * 320.0f / 750.0f)));
        banner.setRatio(750.0f / 320.0f);

        banner.setImgPixel("_" + 750 + "_" + 320);
        banner.setOnClickBannerListener(new HeaderBannerView.onBannerClickListener() {
            @Override
            public void onclick(int position) {
                List<ADBean> datas = banner.getList();
                // Clicks are ignored when the list is missing or empty, when the position is past
                // its end, or when the item has no link.
                if (datas == null || datas.isEmpty() || position >= datas.size()) {
                    return;
                }

                ADBean bean = datas.get(position);
                String link = bean.link;

                if (StringUtils.isEmpty(link)) {
                    return;
                }

                if (!link.startsWith("http")) {
                    link = "http://" + link;
                }
                UIHelper.openBrowser(activity, link, bean.title);
            }
        });

        initDefaultBanner();
    }

    private void initGridView() {
        Log.d(tag, "initGridView");
        // The adapter is assigned to funcGridAdapter inside the setAdapter call, so the field is
        // set before any click or view-state method uses it.
        funGrid.setAdapter(funcGridAdapter = new HomeFuncGridAdapter(activity) {
            @Override
            protected void onClickOperationItem(HomeFunctionBean bean) {

                long currentClickTime;
                // Function ID_OPEN_DOOR opens the door-lock page with otherLocks. Function ID_SUBLET opens the
                // sublet flow. Any other id goes to showFunctionPage.
                switch (bean.getFunId()) {
                    case HomeDefaultFunctions.ID_OPEN_DOOR:
                        HomeDefaultFunctions.showDoorLock(HomeFragment.this, otherLocks);
                        break;
                    case HomeDefaultFunctions.ID_SUBLET:
                        // Sublet taps within 1000 ms of the last accepted one are dropped: taps at
                        // 0 ms and 600 ms run goSublet once, and a tap at 1200 ms runs it again
                        // because 1200 - 0 is at least 1000.
                        currentClickTime = System.currentTimeMillis();
                        if (currentClickTime - lastGoSublet < 1000) {
                            return;
                        }
                        lastGoSublet = currentClickTime;
                        goSublet();
                        break;
                    default:

                        HomeDefaultFunctions.showFunctionPage(HomeFragment.this, bean.getFunId());

                        break;
                }
            }
        });

        lockGrid.setAdapter(lockAdapter = new HomeLockGridAdapter(activity) {
            @Override
            protected void onLlItemClick(View view) {
                // This callback and the "more" link both set click type 0 and open the lock page
                // with no extra locks, whereas a lock item sets click type 1 and goes through
                // LockManager.
                if (!ViewUtils.isFastClick(view)) {
                    AccountCache.setClickType(0);
                    HomeDefaultFunctions.showDoorLock(HomeFragment.this, null);
                }
            }

            @Override
            protected void onClickLockItem(View v, LockInfo lockInfo) {

                // Repeat taps on the same lock within 2000 ms are dropped, while a tap on a
                // different lock passes at once. Example: lock A at 0 ms, A again at 1500 ms is
                // ignored, and B at 1600 ms opens B and becomes the new reference.
                long currentTime = System.currentTimeMillis();
                if (TextUtils.equals(lockInfo.getTdId(), lastTdId)) {
                    if (currentTime - lastTime < 2 * 1000) {
                        return;
                    }
                }
                lastTime = currentTime;
                lastTdId = lockInfo.getTdId();

                AccountCache.setClickType(1);
                LockManager.getInstance().clickFromHome(activity, lockInfo);
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!ViewUtils.isFastClick(v)) {
                    AccountCache.setClickType(0);
                    HomeDefaultFunctions.showDoorLock(HomeFragment.this, null);
                }

            }
        });

        funGrid.setFocusable(false);
        lockGrid.setFocusable(false);

    }

    //重复点击的拦截
    long lastTime = 0;
    /**
     * lastTime and lastTdId change only when a lock tap is accepted; lastGoSublet changes only
     * when a sublet tap is accepted.
     */
    String lastTdId = "";
    long lastGoSublet = 0;

    private void goSublet() {
        Log.d(tag, "goSublet UIHelper.showWaitingDialog");
        // The waiting dialog gets a limit of 60 * 1000 = 60000 ms; both callbacks hide it.
        UIHelper.showWaitingDialog(getActivity(), 60 * 1000L);
        BusinessApis.checkLandlordTranster(activity, AccountCache.getRoomId(), AccountCache.getPersonId(),
                new ResponesCallBack<ResultBean<CheckSubletBean>>() {
                    @Override
                    public void onResposeResult(ResultBean<CheckSubletBean> resultBean) {
                        UIHelper.hideWaitingDialog();
                        // A non-success result is routed into onRequestFailure with its error
                        // code, so both kinds of failure share the dialog and toast handling
                        // below.
                        if (!resultBean.isSuccess()) {
                            onRequestFailure(resultBean.getErrorCode(), resultBean.getMessage());
                            return;
                        }
                        // Rent dates are reformatted as yyyy-MM-dd before being passed on.
                        String rentStartTime = DateUtils.toString(DateUtils.toDate(resultBean.getData().getRentStartTime()), "yyyy-MM-dd");
                        String rentEndTime = DateUtils.toString(DateUtils.toDate(resultBean.getData().getRentEndTime()), "yyyy-MM-dd");

                        Bundle bundle = new Bundle();
                        bundle.putString("roomId", resultBean.getData().getRoomId());
                        bundle.putString("orgId", resultBean.getData().getOrgId());
                        bundle.putString("oldContractId", resultBean.getData().getOldContractId());
                        bundle.putString("centerName", resultBean.getData().getCenterName());
                        bundle.putString("roomName", resultBean.getData().getRoomName());
                        bundle.putString("rentStartTime", rentStartTime);
                        bundle.putString("rentEndTime", rentEndTime);
                        bundle.putString("transferRentStr", resultBean.getData().getTransferRentStr());
                        bundle.putString("personId", AccountCache.getPersonId());
                        // The sublet create page gets the room, contract and rent data from the
                        // response, plus the cached person id.
                        InternalHelper.showFragment(getActivity(), "/sublet/create", bundle);
                    }

                    @Override
                    public void onRequestFailure(int code, String errMsg) {
                        UIHelper.hideWaitingDialog();
                        // The code is compared as text. For 74029 a dialog shows the server
                        // message, and its button opens the sublet list for the cached room; any
                        // other code shows a toast.
                        if (TextUtils.equals("" + code, "74029")) {
                            CommonDialog commonDialog = new CommonDialog(activity, com.calveria.common.R.style.dialog_common);
                            commonDialog.setTitle("提示");
                            commonDialog.setMessage(errMsg);
                            commonDialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UIHelper.showSubletList(activity, AccountCache.getRoomId());
                                    if (commonDialog.isShowing()) {
                                        commonDialog.dismiss();
                                    }
                                }
                            });
                            commonDialog.show();
                        } else {
                            UIUtils.showToast(getActivity(), errMsg);
                        }
                    }
                });
    }

    private void checkDevicesUsingStates() {
        // With no login or no cached room there is no device window: the service is stopped
        // without a request.
        if (!AccountCache.isLogin() || StringUtils.isEmpty(AccountCache.getRoomId())) {
            stopDeviceService();
            return;
        }
        BusinessApis.getMyDevices(activity, AccountCache.getPersonId(), AccountCache.getRoomId(), new ResponesCallBack<ResultBean<List<QueueShareResourceUsageVo>>>() {
            @Override
            public void onResposeResult(ResultBean<List<QueueShareResourceUsageVo>> result) {
                // A non-empty device list starts the service; an empty or null list, a failed
                // result or a request error stops it.
                if (result.isSuccess() && result.getData() != null && !result.getData().isEmpty()) {
                    startDeviceService();
                } else {
                    stopDeviceService();
                }
            }

            @Override
            public void onRequestFailure(int code, String errMsg) {
                stopDeviceService();
            }
        });
    }

    public DeviceFloatService deviceFloatService;
    public Intent deviceFloatServiceIntent;
    private ServiceConnection deviceFloatServiceConnection;

    private void startDeviceService() {
        // Bound already: binding again would show the window again, and showing it refreshes this screen.
        if (deviceFloatServiceConnection != null) {
            return;
        }
        // deviceFloatServiceConnection doubles as the bound flag: it is set here and cleared only
        // in stopDeviceService.
        deviceFloatServiceIntent = new Intent(activity, DeviceFloatService.class);
        deviceFloatServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The window is shown as soon as the binder arrives, subject to the checks in
                // showDeviceTips.
                deviceFloatService = ((DeviceFloatService.DeviceBinder) service).getService();
                showDeviceTips();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // The service is both bound, to get the binder used for show and dismiss, and started;
        // stopDeviceService undoes both.
        activity.bindService(deviceFloatServiceIntent, deviceFloatServiceConnection, Context.BIND_AUTO_CREATE);
        activity.startService(deviceFloatServiceIntent);
    }

    private void stopDeviceService() {
        // Unbinding comes first and clears the connection so that startDeviceService can bind
        // again later; the intent is kept, and the service reference is dismissed and dropped
        // last.
        if (deviceFloatServiceConnection != null) {
            activity.unbindService(deviceFloatServiceConnection);
            deviceFloatServiceConnection = null;
        }
        if (deviceFloatServiceIntent != null) {
            activity.stopService(deviceFloatServiceIntent);
        }
        if (deviceFloatService != null) {
            deviceFloatService.dismiss();
            deviceFloatService = null;
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding or showing the fragment in a transaction does not pass through onPause or
        // onResume, so the same flag and window handling are repeated here.
        if (hidden) {
            ifCanShown = false;
            hideDeviceTips();
        } else {
            ifCanShown = true;
            showDeviceTips();
        }
    }

    private void hideDeviceTips() {
        // Dismisses only while ifCanShown is false, so callers clear the flag first; the binding
        // stays in place.
        if (!ifCanShown) {
            if (deviceFloatService != null) {
                deviceFloatService.dismiss();
            }
        }
    }

    /**
     * ifCanShown is true while the fragment is resumed and not hidden.
     */
    private boolean ifCanShown = true;
    private boolean hasShowFloatPermission = false;
    private void showDeviceTips() {
        if (ifCanShown) {
            if (deviceFloatService != null) {
                // With the permission flag set, the window is shown. Without it, on API level M
                // and later with no overlay permission, the overlay settings page for this package
                // opens with REQUEST_OVERLAY_CODE. When the flag is false but permission is
                // already granted, or the level is below M, nothing is shown here.
                if (hasShowFloatPermission) {
                    deviceFloatService.show();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(activity)) { //判断是否有权限
                            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())), REQUEST_OVERLAY_CODE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Request code that onActivityResult matches for the overlay settings page.
     */
    public static final int REQUEST_OVERLAY_CODE = 2222;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings page sets the flag whatever the user chose, so
        // showDeviceTips will not reopen the settings; the window is shown here only if the
        // permission check passes and the service is bound.
        if (requestCode == REQUEST_OVERLAY_CODE) {
            hasShowFloatPermission = true;
        }
        //判断是否有权限
        if (requestCode == REQUEST_OVERLAY_CODE && FloatUtils.checkFloatPermission(activity) && deviceFloatService != null) {
            deviceFloatService.show();
        }
    }

    /**
     * Four device-related events, a room refresh among them, all re-run the device check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchDeviceState(Event.RefreshDeviceByPush deviceByPush) {
        checkDevicesUsingStates();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchDeviceState(Event.SwitchSharedDeviceStateEvent sharedDevice) {
        checkDevicesUsingStates();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchDeviceState(Event.RefreshRoomEevent refreshRoom) {
        checkDevicesUsingStates();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchDeviceState(Event.RefreshDeviceFloatballEvent refreshDeviceFloatball) {
        checkDevicesUsingStates();
    }


    //---------------------------------------界面控制---------------------------------------


    /**
     * 是否展示 显示全部
     */
    private void viewShowMore() {
        more.setVisibility(View.VISIBLE);
    }

    private void viewNoShowMore() {
        more.setVisibility(View.GONE);
    }

    /**
     * 第一种界面状态
     * 未登录
     */
    private void viewLockGridStatusOne() {
        // Logged-out state: the top block is visible with only the unlogged view inside it.
        mToContainer.setVisibility(View.VISIBLE);
        lockGrid.setVisibility(View.GONE);
        mViewNoRoom.setVisibility(View.GONE);
        mViewRoomNoLock.setVisibility(View.GONE);

        mViewUnlogin.setVisibility(View.VISIBLE);
    }


    /**
     * 第二种
     */
    private void viewLockGridStatusTwo() {
        // Hides the whole top block, lock grid included; the views inside keep their previous
        // visibility.
        mToContainer.setVisibility(View.GONE);
    }

    /**
     * 第三种
     * 已登录 无房间
     */
    private void viewLockGridStatusThree() {
        mToContainer.setVisibility(View.VISIBLE);
        lockGrid.setVisibility(View.GONE);

        mViewUnlogin.setVisibility(View.GONE);
        mViewRoomNoLock.setVisibility(View.GONE);

        mViewNoRoom.setVisibility(View.VISIBLE);

        // The text is rebuilt on each call: setText replaces the old content before the link is
        // appended, so repeated calls do not stack links. The whole appended string is clickable
        // and opens the problem function page.
        TextView mTv = (TextView) mViewNoRoom.findViewById(R.id.no_room_info);
        String link = UIUtils.getString(com.calveria.lib.language.R.string.logined_no_room_faq);
        SpannableString spannableString = new SpannableString(link);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#38B2E2"));    //设置链接颜色
                ds.setUnderlineText(true);      //设置下划线
            }

            @Override
            public void onClick(View widget) {
                HomeFunctionBean bean = HomeDefaultFunctions.getProblem();
                HomeDefaultFunctions.showFunctionPage(HomeFragment.this, bean.getFunId());
            }
        };
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTv.setText(UIUtils.getString(com.calveria.lib.language.R.string.logined_no_room));
        mTv.append(spannableString);
        mTv.setMovementMethod(LinkMovementMethod.getInstance());

    }


    /**
     * 第四种
     * 已登录
     * 有房间，无门锁
     */
    private void viewLockGridStatusFour() {
        mToContainer.setVisibility(View.VISIBLE);
        lockGrid.setVisibility(View.GONE);

        mViewUnlogin.setVisibility(View.GONE);
        mViewNoRoom.setVisibility(View.GONE);

        mViewRoomNoLock.setVisibility(View.VISIBLE);

        TextView mTv = (TextView) mViewRoomNoLock.findViewById(R.id.nolock);

        TextView mRefresh = (TextView) mViewRoomNoLock.findViewById(R.id.refresh);
        // The refresh button posts RefreshRoomEevent, which reloads the page for a logged-in user
        // and re-checks devices.
        mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new Event.RefreshRoomEevent());
            }
        });

        String body = UIUtils.getString(com.calveria.lib.language.R.string.quick_login_room_no_lock_faq);
        String link = UIUtils.getString(com.calveria.lib.language.R.string.quick_login_room_no_lock);

        SpannableString spannableString = new SpannableString(link);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#38B2E2"));    //设置链接颜色
                ds.setUnderlineText(true);      //设置下划线
            }

            @Override
            public void onClick(View widget) {
                HomeFunctionBean bean = HomeDefaultFunctions.getProblem();
                HomeDefaultFunctions.showFunctionPage(HomeFragment.this, bean.getFunId());
            }
        };
        // The span covers the last body.length() characters of link, so link must end with body: a
        // 20-character link and an 8-character body give a span from 12 to 20. A body longer than
        // link would give a negative start.
        spannableString.setSpan(clickableSpan, link.length() - body.length(), link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTv.setText(spannableString);
        mTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 第五种
     * 已登录
     * 有房间，有门锁
     */
    private void viewLockGridStatusFive() {
        mToContainer.setVisibility(View.VISIBLE);
        lockGrid.setVisibility(View.VISIBLE);

        mViewUnlogin.setVisibility(View.GONE);
        mViewNoRoom.setVisibility(View.GONE);
        mViewRoomNoLock.setVisibility(View.GONE);

        // The lock grid is filled from the major keys of currRoomInfo; both callers in handleTop
        // reach this only after checking that list is non-empty.
        if (currRoomInfo != null) {
            showDoorLocks(currRoomInfo.getLocks().getMajorKeys());
        }
    }

    /**
     * 更改花格菜单
     */
    private void viewFunGridStatusOne() {
        Log.d(tag, "viewFunGridStatusOne");
        if (funcGridAdapter != null) {
            funcGridAdapter.initWithHomeSupportLockMode();
        }
    }

    private void viewFunGridSubletStatusOne() {
        if (funcGridAdapter != null) {
            funcGridAdapter.initWithHomeSupportLockSubletMode();
        }
    }

    private void viewFunGridStatusTwo() {
        if (funcGridAdapter != null) {
            // renderLockAndFuncGrids edits the adapter, and then the grid is refreshed once more.
            renderLockAndFuncGrids();
            funcGridAdapter.refresh();
        }
    }

    /**
     * 渲染界面,根据当前房间的状态判断
     */
    private void renderLockAndFuncGrids() {

        // locks is null when no room detail has been loaded yet; the tenant branch handles that
        // case.
        RoomInfo.Locks locks = currRoomInfo != null ? currRoomInfo.getLocks() : null;
        otherLocks.clear();

        // "1" gets the manager layout, "2" removes all functions, "4" removes a fixed set that
        // includes open-door, and any other value takes the tenant path.
        if ("1".equals(roomType)) {//房管不能开锁
            funcGridAdapter.initWithHomeManager();

        } else if ("2".equals(roomType)) {//房东不能开锁
            funcGridAdapter.deleteAll();

        } else if ("4".equals(roomType)) {
            funcGridAdapter.delSmartControl();
            funcGridAdapter.delCleanAndRepairFun();
            funcGridAdapter.delFacility();
            funcGridAdapter.delTempAuthen();
            funcGridAdapter.delContactTheStaffFun();
            funcGridAdapter.delHomeFeedbackFun();
            funcGridAdapter.delOpenDoorFun();
            funcGridAdapter.refresh();

        } else {//租客
            funcGridAdapter.delRoomManager();
            funcGridAdapter.refresh();

            // Tenant cases: with only other keys, the open-door function is added and otherLocks
            // takes those keys for the lock page; with any major keys, open-door is removed even
            // if other keys exist too; with no keys, open-door is removed only when a room id is
            // cached. Example: no major keys and two other keys add one function and put two
            // entries in otherLocks.
            if (locks != null && ((locks.getMajorKeys() != null && !locks.getMajorKeys().isEmpty()) || (locks.getOtherKeys() != null && !locks.getOtherKeys().isEmpty()))) {

                if ((locks.getMajorKeys() == null || locks.getMajorKeys().isEmpty()) && locks.getOtherKeys() != null && !locks.getOtherKeys().isEmpty()) {
                    //只有次要锁
                    funcGridAdapter.addLockFun();
                    funcGridAdapter.refresh();

                    otherLocks.addAll(locks.getOtherKeys());
                } else if (locks.getMajorKeys() != null && !locks.getMajorKeys().isEmpty()) {

                    //有主要锁
                    funcGridAdapter.delLockFun();
                    funcGridAdapter.refresh();
                }

            } else {
                if (!TextUtils.isEmpty(AccountCache.getRoomId())) {
                    //说明能获取到房间但是获取不到锁
                    //说明是有房间无锁
                    funcGridAdapter.delLockFun();
                    funcGridAdapter.refresh();
                }

            }
            // Called for every tenant render, including when locks is null; the other room types
            // skip this call.
            CalveriaUtils.defaultBleService(UIUtils.currentActivity(), locks, false);
        }
    }

}
