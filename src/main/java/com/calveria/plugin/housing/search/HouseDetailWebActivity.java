/*
 * Shows a room's detail page in a web view and connects the page's book, sign and detail
 * callbacks, the title bar's follow toggle, and the bottom contact and book buttons to native
 * screens and server calls. initData takes the room from the application-wide RoomRegisterVo and
 * decides whether the bottom bar is shown. It then calls refreshByRoomId, which checks the follow
 * state for logged-in users and loads the room's staff, and posts the page request. The fields
 * room, roomID and currentStaff are shared across these callbacks: followOrNot reads room, onClick
 * reads currentStaff, and the web callbacks overwrite roomID. A pay event closes the screen and
 * posts a house-list refresh event.
 */
package com.calveria.plugin.housing.search;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseApplication;
import com.calveria.common.base.BaseHeaderActivity;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.FollowStatus;
import com.calveria.common.bean.PickRequestBean;
import com.calveria.common.bean.PickRequestStatus;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.RoomRegisterVo;
import com.calveria.common.bean.StaffBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.core.http.api.ServerUrl;
import com.calveria.common.permission.OnSimplePermissionResultListener;
import com.calveria.common.permission.PermissionHelper;
import com.calveria.common.utils.PermissionsUtils;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;
import com.calveria.common.widget.EmptyLayout;
import com.calveria.common.widget.pickerview.WeekPickerView;
import com.calveria.common.widget.webview.ProgressWebView;
import com.calveria.plugin.housing.R;

import java.util.Date;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 房源房屋webview 的详情页面
 */

@Route(path = "/housing/details")
public class HouseDetailWebActivity extends BaseHeaderActivity implements View.OnClickListener {

    /**
     * Set only when the staff lookup returns exactly one staff; while it is null, the contact
     * button opens the staff list instead of calling.
     */
    StaffBean currentStaff = null;
    private ProgressWebView mWebView;
    private EmptyLayout mEmptyLayout;
    /**
     * Its follow flag is what followOrNot branches on, so it must stay in step with the heart
     * icon.
     */
    private RoomRegisterVo room;
    /**
     * Starts as the initial room's id and is replaced by any room number the page passes to
     * onBook, onSign or onDetail; the retry handler and the staff list use its latest value.
     */
    private String roomID;
    private LinearLayout mBottomContainer;
    /**
     * Created once here; a selection in it leads straight into doBook.
     */
    private WeekPickerView weekPickerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleBar().setTitleText("详情");
        getTitleBar().setLeftDrawable(UIUtils.getDrawable(com.calveria.common.R.drawable.login_close));
        getTitleBar().setRightDrawable(UIUtils.getDrawable(com.calveria.common.R.drawable.ic_favorite));
        getTitleBar().setRight2Drawable(UIUtils.getDrawable(com.calveria.common.R.drawable.ic_share));
        // INVISIBLE hides the share icon but keeps its space in the title bar.
        getTitleBar().getRightCtv2().setVisibility(View.INVISIBLE);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mWebView = (ProgressWebView) view.findViewById(R.id.webView);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.emptyLayout);
        mBottomContainer = (LinearLayout) view.findViewById(R.id.bottomContainer);
        weekPickerView = new WeekPickerView(this);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry switches to the loading state and reposts the page for the current roomID.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                onRequestData(roomID);
            }
        });
        getTitleBar().getRightCtv().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps are ignored until the web view reports that loading has finished.
                if (mWebView.isLoadingComplete()) {
                    if (!AccountCache.isLogin()) {
                        UIHelper.showLoginUseSMSCode(HouseDetailWebActivity.this, AccountCache.getMobile());
                        return;
                    }
                    followOrNot();
                }
            }
        });

        weekPickerView.setOnTimeSelectListener(new WeekPickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String selectTime, String selectDayStr, String weekStr) {
                doBook(selectTime, selectDayStr);
            }
        });

        // The page's script calls these methods; booking and signing both require login and
        // otherwise open SMS login and stop.
        mWebView.setJS2AndroidInterface(new ProgressWebView.JS2AndroidInterface() {
            @Override
            public void onBook(String roomNo, String selectDay) {
                //预约
                if (!AccountCache.isLogin()) {
                    UIHelper.showLoginUseSMSCode(HouseDetailWebActivity.this, AccountCache.getMobile());
                    return;
                }
                // Storing the page's room number first means later retry and contact actions
                // target this room.
                roomID = roomNo;
                UIHelper.showBook(HouseDetailWebActivity.this, roomNo, selectDay, true);
            }

            @Override
            public void onSign(final String roomNo) {
                //签约
                if (!AccountCache.isLogin()) {
                    UIHelper.showLoginUseSMSCode(HouseDetailWebActivity.this, AccountCache.getMobile());
                    return;
                }
                roomID = roomNo;
                // The sign screen opens only from the setAction callback, so it appears only if
                // actionByAuthenSubmit invokes that callback.
                CalveriaUtils.actionByAuthenSubmit(HouseDetailWebActivity.this, new CalveriaUtils.ActionAuthenLisntener() {
                    @Override
                    public void setAction() {
                        UIHelper.showSign(HouseDetailWebActivity.this, roomNo, true);
                    }
                });
            }

            @Override
            public void onDetail(String roomNo) {
                //详情
                roomID = roomNo;
                // Unlike booking and signing, this needs no login; refreshByRoomId skips the follow
                // check for guests.
                refreshByRoomId(roomID);
            }
        });

        view.findViewById(R.id.iv_contact).setOnClickListener(this);
        view.findViewById(R.id.iv_book).setOnClickListener(this);

    }

    /**
     * Submits a viewing request for the application-wide room's id with the picked date and period
     * code. The waiting dialog is hidden on every outcome. A non-zero error code shows the
     * server's message, or a fixed fallback when that message is empty, and stops.
     */
    private void doBook(final String selectTime, final String selectDay) {
        UIHelper.showWaitingDialog(HouseDetailWebActivity.this);
        BusinessApis.look(HouseDetailWebActivity.this, AccountCache.getPersonId(),
                String.valueOf(BaseApplication.getRoomRegisterVo().getId()), selectTime,
                selectDay, new ResponesCallBack<ResultBean<PickRequestBean>>() {

                    @Override
                    public void onResposeResult(ResultBean<PickRequestBean> resultBean) {
                        UIHelper.hideWaitingDialog();
                        if (resultBean.getErrorCode() != 0) {
                            if (StringUtils.isEmpty(resultBean.getMessage())) {
                                UIUtils.showToast("预约失败,请联系管理员!");
                                return;
                            }

                            UIUtils.showToast(resultBean.getMessage());
                            return;
                        }

                        // The dialog text depends on the ticket status: CREATE gives a
                        // pending-confirmation text, CONFIRM gives a confirmed text with time and
                        // period, and any other status leaves message null.
                        String roomName = StringUtils.toString(room.getCommunityName());
                        String message = null;
                        // 根据服务端返回状态处理
                        if (PickRequestStatus.CREATE.getCode().equals(resultBean.getData().getTicketStatus())) {
                            message = "您已成功提交" + roomName + "的看房请求，请等待管家进行确认";

                        } else if (PickRequestStatus.CONFIRM.getCode().equals(resultBean.getData().getTicketStatus())) {
                            // The period is picked by code: "1044001" gives 上午, "1044003" gives
                            // 下午, and any other value, for example "1044002", falls through to 晚上.
                            String period = "1044001".equals(selectDay) ? "上午" : "1044003".equals(selectDay) ? "下午" : "晚上";
                            message = "您已成功预约" + roomName + "，请于" + selectTime + " " + period + "进行看房，届时管家会与您进行联系沟通";
                        }

                        // Both buttons close this screen; the right one also opens the rent list.
                        DialogHelper.show(HouseDetailWebActivity.this, message, "返回", "查看我的租约", new DialogHelper.DialogHelperListener() {
                            @Override
                            public void onLeftClick() {
                                finish();
                            }

                            @Override
                            public void onRightClick() {
                                finish();
                                UIHelper.showRentList(HouseDetailWebActivity.this);
                            }
                        });
                    }

                    @Override
                    public void onRequestFailure(int statusCode, String strMsg) {
                        UIHelper.hideWaitingDialog();
                        UIUtils.showToast(strMsg);
                    }
                });
    }

    // 关注或者取消关注这个房源
    private void followOrNot() {
        // Branches on the cached room.isFollow. On error code 0 it updates the icon and then the
        // flag, so both agree. A non-zero code only hides the dialog, without a toast.
        UIHelper.showWaitingDialog(this);
        if (room.isFollow()){
            BusinessApis.unfollow(this, AccountCache.getPersonId(),
                    String.valueOf(room.getId()), new ResponesCallBack<ResultBean<String>>() {

                        @Override
                        public void onResposeResult(ResultBean<String> resultBean) {
                            UIHelper.hideWaitingDialog();
                            if (resultBean.getErrorCode() == 0) {
                                changeFavoriteIcon(getTitleBar().getRightCtv(), false);
                                room.setFollow(false);
                                UIUtils.showToast("取消关注成功");
                            }
                        }

                        @Override
                        public void onRequestFailure(int statusCode, String strMsg) {
                            UIHelper.hideWaitingDialog();
                            UIUtils.showToast(strMsg);
                        }
                    });

        }else {

            BusinessApis.follow(this, AccountCache.getPersonId(),
                    String.valueOf(room.getId()), new ResponesCallBack<ResultBean<String>>() {
                        @Override
                        public void onResposeResult(ResultBean<String> resultBean) {
                            UIHelper.hideWaitingDialog();
                            if (resultBean.getErrorCode() == 0) {
                                changeFavoriteIcon(getTitleBar().getRightCtv(), true);
                                room.setFollow(true);
                                UIUtils.showToast("关注成功");
                            }
                        }

                        @Override
                        public void onRequestFailure(int statusCode, String strMsg) {
                            UIHelper.hideWaitingDialog();
                            UIUtils.showToast(strMsg);
                        }
                    });
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // When no room is set, both blocks below are skipped, so neither the icons nor the page
        // are loaded.
        room = BaseApplication.getRoomRegisterVo();
        if (null != room){
            // Both right icons start grey; checkFollow may later turn the favorite icon red.
            changeFavoriteIcon(getTitleBar().getRightCtv2(), false);
            changeFavoriteIcon(getTitleBar().getRightCtv(), false);


            // An empty status returns from initData here, so the page load and the follow and
            // staff lookups below are also skipped.
            if (StringUtils.isEmpty(room.getRoomStatus())) {
                return;
            }
            // 只有以下状态显示底部按钮，其余不显示
            if (room.getRoomStatus().equals("1005002") || room.getRoomStatus().equals("1005003")
                    || room.getRoomStatus().equals("1005005")) {
                mBottomContainer.setVisibility(View.VISIBLE);
            } else {
                mBottomContainer.setVisibility(View.GONE);
            }
        }
        if (room != null && !StringUtils.isEmpty(room.getId())) {
            // Hides the empty layout before the first page load.
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            roomID = String.valueOf(room.getId());
            refreshByRoomId(roomID);
            onRequestData(roomID);
        }
    }

    /**
     * Loads follow state and staff for the given room; both callbacks write shared fields when
     * they arrive.
     */
    private void refreshByRoomId(String roomID) {
        if (AccountCache.isLogin()) {
            checkFollow(roomID);
        }
        getStaffs(roomID);
    }

    /**
     * A response with error code 0 always resets currentStaff before deciding. A non-zero code
     * keeps the previous staff, and a transport failure only shows a toast.
     */
    private void getStaffs(String roomID) {
        BusinessApis.getStaffByRoom(this, roomID, new ResponesCallBack<ResultBean<List<StaffBean>>>() {
            @Override
            public void onResposeResult(ResultBean<List<StaffBean>> resultBean) {
                if (resultBean.getErrorCode() == 0) {
                    currentStaff = null;
                    if (resultBean.getData()==null || resultBean.getData().isEmpty()){
                        return;
                    }
                    // Only a single-staff result sets currentStaff; an empty or multi-staff result
                    // leaves it null.
                    if (resultBean.getData().size() > 1) {//多于一个管家时不指定当前管家
                        return;
                    }
                    currentStaff = resultBean.getData().get(0);
                }
            }

            @Override
            public void onRequestFailure(int statusCode, String strMsg) {
                UIUtils.showToast(strMsg);
            }
        });

    }

    /**
     * roomID is captured so a late reply can be compared with the room this screen started on.
     */
    private void checkFollow(final String roomID) {

        BusinessApis.isfollow(this, AccountCache.getPersonId(), roomID, new ResponesCallBack<ResultBean<FollowStatus>>() {

            @Override
            public void onResposeResult(ResultBean<FollowStatus> resultBean) {
                if (resultBean.getErrorCode() == 0) {
                    // For the starting room, the server's answer overwrites both the icon and the
                    // cached flag that followOrNot branches on; failures are ignored silently.
                    if (!roomID.equals(String.valueOf(room.getId()))) {
                        return;
                    }
                    changeFavoriteIcon(getTitleBar().getRightCtv(), resultBean.getData().isFollow());
                    room.setFollow(resultBean.getData().isFollow());
                }
            }

            @Override
            public void onRequestFailure(int statusCode, String strMsg) {
            }
        });
    }

    /**
     * Builds a form body and posts it to the view-page URL; for example, roomId "42" gives
     * pageUrl=/upms/static/roomInfo/index.html?id=42.
     */
    private void onRequestData(String roomId) {
        String appH5Page = "pageUrl=/upms/static/roomInfo/index.html?id=" + roomId;
        byte[] postData = EncodingUtils.getBytes(appH5Page, "BASE64");
        mWebView.postUrl(ServerUrl.URL_VIEWPAGE, postData);
    }

    /**
     * 修改收藏图标右侧修饰图标的颜色
     *
     * @param view       收藏按钮
     * @param isFavorite true为有关注的红心，false为没有关注的灰心
     */
    private void changeFavoriteIcon(AppCompatCheckedTextView view, boolean isFavorite) {
        // Index 2 is the right compound drawable (the order is left, top, right, bottom); it must
        // be non-null for the tint calls below.
        Drawable drawable = view.getCompoundDrawables()[2];

        if (isFavorite)//true为有关注的红心
        {
            // SRC_IN paints the drawable's shape in the given color.
            drawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        } else //false为没有关注的灰心
        {
            drawable.setColorFilter(UIUtils.getColor(com.calveria.common.R.color.love_default),
                    PorterDuff.Mode.SRC_IN);
        }
        // Puts the tinted drawable back in the right slot using its existing bounds, and clears
        // the left, top and bottom slots.
        view.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Back first closes an open picker, then steps back through web history, and only then
     * finishes; it always returns true, so the event is consumed.
     */
    @Override
    public boolean onBackClick() {
        if(weekPickerView.isShowing()){
            weekPickerView.dismiss();
            return true;
        }
        onBack();
        return true;
    }

    private void onBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            mWebView.setHomeIndicator(mWebView);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Calls only when exactly one staff is known and has a mobile number; a single staff
        // without a mobile shows a toast instead.
        if (id == R.id.iv_contact) {
            // 联系。有多个经纪人时弹窗，一个经纪人时拨打电话。
            if (currentStaff != null) {
                if (!StringUtils.isEmpty(currentStaff.getMobile())) {
                    requestPhone();
                } else {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.no_his_address));
                }
            } else {
                UIHelper.showStaffList(HouseDetailWebActivity.this, roomID);
            }
        } else if (id == R.id.iv_book) {
            //点击预约
            if (!AccountCache.isLogin()) {   // 如果未登录，先进入登录界面
                UIHelper.showLoginUseSMSCode(HouseDetailWebActivity.this, AccountCache.getMobile());
            } else {//选择看房时间，之后进行预约
                // The picker is reset to today and set non-cyclic each time before it is shown.
                weekPickerView.setDate(new Date());
                weekPickerView.setCyclic(false);
                weekPickerView.show();
            }
        }
    }
    
    /**
     * The call dialog opens only after phone permission is granted, and uses currentStaff as it is
     * at that moment.
     */
    private void requestPhone() {
        PermissionHelper.requestPermission(this, new OnSimplePermissionResultListener(this) {
            @Override
            protected void onPermissionsGranted() {
                DialogHelper.showCallStaffDialog(HouseDetailWebActivity.this.activity, currentStaff);
            }
        }, PermissionsUtils.PHONE);
    }

    /**
     * Runs on the main thread; it finishes first and then tells the house list to refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noticeSuccess(Event.PayEvent e) {
        finish();
        EventBus.getDefault().post(new Event.RefreshHouseListEvent());
    }

    /**
     * Uses the page's current title, falling back to a fixed string when that title is empty, and
     * shares the web view's current URL.
     */
    private void showSharePanel() {
        UIHelper.showShareDialog(this, UIUtils.getString(com.calveria.lib.language.R.string.app_label),
                StringUtils.isEmpty(mWebView.getCurrentWebTitle()) ? UIUtils.getString(com.calveria.lib.language.R.string.soft_info) : mWebView.getCurrentWebTitle(),
                mWebView.getUrl());
    }

}
