/*
 * Gathers the app's navigation entry points: most methods pack their arguments into a Bundle under
 * fixed string keys and hand a path string to the inherited showActivity, showFragment,
 * showActivityAsNew or getFragment helpers. The key names are a contract with the screens that
 * read them, so a key and its reader must change together. A few methods skip the path helpers:
 * openBrowser starts BrowserActivity directly behind a one-second guard kept in a static
 * timestamp, show2Setting opens the system settings page for this app, and openDoorPollingService
 * starts DoorLockService. Some methods choose a path from state, such as showTempAuth reading the
 * room id from AccountCache.
 */
package com.calveria.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.calveria.common.bean.DeviceInfo;
import com.calveria.common.bean.FacalityInfo;
import com.calveria.common.bean.FacilityDetailEntranceType;
import com.calveria.common.bean.LockInfo;
import com.calveria.common.bean.SubmitBillInfo;
import com.calveria.common.bean.TDoorKeysOfPersonItemBean;
import com.calveria.common.constants.Constants;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.service.DoorLockService;
import com.calveria.common.ui.BrowserActivity;
import com.calveria.common.utils.GsonHelper;
import com.calveria.common.utils.InternalHelper;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.SystemTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示UI帮助类
 */
public class UIHelper extends InternalHelper {

    /**
     * Plain entry to the main screen with no extras and no custom animation, unlike the two
     * overloads below that pass zoom animations.
     */
    public static void showMain(Context context) {
        showActivity(context, "/app/main");
    }

    /**
     * Needs no Context because it goes through showActivityAsNew; the logout_then_relogin flag set
     * to true tells the main screen to move into the login flow.
     */
    public static void showMainAsLogin() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("logout_then_relogin", true);
        showActivityAsNew("/app/main", bundle);
    }


    /**
     * Carries an opaque string under "datas" and opens the main screen with the zoom_in/zoom_out
     * animation pair.
     */
    public static void showMain(Context context, String datas) {
        Bundle bundle = new Bundle();
        bundle.putString("datas", datas);
        showActivity(context, "/app/main", bundle, R.anim.zoom_in, R.anim.zoom_out);
    }

    /**
     * Same flag as showMainAsLogin, but opened from the caller's Context with the zoom animations
     * instead of through showActivityAsNew.
     */
    public static void showMainThenLogin(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("logout_then_relogin", true);
        showActivity(context, "/app/main", bundle, R.anim.zoom_in, R.anim.zoom_out);
    }

    /**
     * Wraps any Parcelable, usually an Intent, under "newIntent" so the main screen can act on it
     * after being started with showActivityAsNew.
     */
    public static void showMainAsNew(Parcelable intent) {
        Bundle b = new Bundle();
        b.putParcelable("newIntent", intent);
        showActivityAsNew("/app/main", b);
    }

    /**
     * Only the first vararg is used; it is turned into JSON by GsonHelper and stored under
     * "lockinfor". With no varargs, or a null first one, the bundle holds only toPage. Example:
     * showMain2Page("lock") puts toPage="lock" and nothing else.
     */
    public static void showMain2Page(String page, Object... vars) {
        Bundle b = new Bundle();
        b.putString("toPage", page);
        // The length check comes first, so an empty vars array never reaches vars[0]; any extra
        // varargs past the first are ignored.
        if (vars.length > 0 && vars[0] != null) b.putString("lockinfor", GsonHelper.createGsonString(vars[0]));
        showActivityAsNew("/app/main", b);
    }

    /**
     * Asks the main screen to switch to the page named by toPage and to show msg under dialogMsg;
     * both are plain strings and null is passed through as is.
     */
    public static void showMain2Dialog(String page, String msg) {
        Bundle b = new Bundle();
        b.putString("toPage", page);
        b.putString("dialogMsg", msg);
        showActivityAsNew("/app/main", b);
    }

    /**
     * The three getters return a Fragment for the caller to embed rather than opening a screen;
     * the result comes straight from the inherited getFragment for that path.
     */
    public static Fragment getHousingFragment(Context context) {
        return getFragment(context, "/housing/main");
    }
    public static Fragment getHomeFragment(Context context) {
        return getFragment(context, "/home/main");
    }
    public static Fragment getMeFragment(Context context) {
        return getFragment(context, "/me/main");
    }

    /**
     * The picture URL goes under "data", not under a name of its own, beside url and title; the ad
     * screen opens with the zoom animations.
     */
    public static void showAD(Context context, String url, String title, String picUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("data", picUrl);
        showActivity(context, "/account/ad", bundle, R.anim.zoom_in, R.anim.zoom_out);
    }

    public static void showSetting(Context context) {
        showFragment(context, "/setting/SettingFragment");
    }

    /**
     * Starts the lock polling service only when all three checks pass: network present, logged in,
     * and a non-empty room id. If any fails, nothing happens and the caller is not told. The
     * checks short-circuit from left to right.
     */
    public static void openDoorPollingService(Context context) {
        if (SystemTool.hasInternet() && AccountCache.isLogin() && !TextUtils.isEmpty(AccountCache.getRoomId())) {
            Intent intent = new Intent(context, DoorLockService.class);
            // The action string is what the service gets in its Intent, so it must match the
            // action DoorLockService handles.
            intent.setAction("com.calveria.guest.action.doorlock.POLLING");
            context.startService(intent);
        }
    }

    /**
     * Forgot-password, password login, SMS login, face login and the SMS-code screen put the phone
     * number under key_login_name, while register and quick login use jump_key_phone_num.
     */
    public static void showForgetPwd(Context context, String phoneNum) {
        Bundle bundle = new Bundle();
        bundle.putString("key_login_name", phoneNum);
        showActivity(context, "/account/forgetPwd", bundle);
    }

    public static void showRegister(Context context, String phoneNum) {
        Bundle bundle = new Bundle();
        bundle.putString("jump_key_phone_num", phoneNum);
        showActivity(context, "/account/register", bundle);
    }

    /**
     * Time in milliseconds of the last browser launch that was allowed through. It is static, so
     * both openBrowser overloads and all callers share one guard; it starts at 0, so the first
     * call always passes.
     */
    private static long lastOpenBroweserTime;

    /**
     * Delegates with an empty title, so pages opened this way carry "" under title instead of
     * having no title key.
     */
    public static void openBrowser(Context context, String url, boolean... via) {
        openBrowser(context, url, "", via);
    }

    public static void openBrowser(Context context, String url, String title, boolean... via) {
        // ignore repeated opens within one second
        long currentTime = System.currentTimeMillis();
        // A blocked call returns without updating the timestamp, so the window is counted from the
        // last launch that succeeded. Example: a launch at 4500 ms lets one at 5400 ms be dropped,
        // and the next allowed call is at 5500 ms or later.
        if ((currentTime - lastOpenBroweserTime) < 1000) {
            return;
        } else {
            lastOpenBroweserTime = currentTime;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        // via is an optional flag; when it is left out the "via" key is absent from the bundle
        // rather than set to false.
        if (via.length > 0) {
            bundle.putBoolean("via", via[0]);
        }
        Intent intent;
        // BrowserActivity is named by class here, unlike the path-based screens, so this launch
        // does not go through the inherited helpers and takes no animation.
        intent = new Intent(context, BrowserActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void showLoginUsePwd(Context context, String phoneNum) {
        Bundle bundle = new Bundle();
        bundle.putString("key_login_name", phoneNum);
        showActivity(context, "/account/login", bundle);
    }

    public static void showLoginUseSMSCode(Context context, String phoneNum) {
        Bundle bundle = new Bundle();
        bundle.putString("key_login_name", phoneNum);
        showActivity(context, "/account/LoginUseSMSCodeActivity", bundle);
    }

    public static void showLoginUseFace(Context context, String phoneNum) {
        Bundle bundle = new Bundle();
        bundle.putString("key_login_name", phoneNum);
        showActivity(context, "/account/LoginUseFaceActivity", bundle);
    }

    /**
     * is_count_down is handed to the verify-code screen as given; the phone number uses
     * jump_key_phone_num like the other fill and set fragments.
     */
    public static void showFillVerifyCodeFragment(Context context, String phoneNum, boolean isCountDown) {
        Bundle bundle = new Bundle();
        bundle.putString("jump_key_phone_num", phoneNum);
        bundle.putBoolean("is_count_down", isCountDown);
        showFragment(context, "/fill/verify/code/fragment", bundle);
    }

    public static void showFillPwdFragment(Context context, String phoneNum) {
        Bundle bundle = new Bundle();
        bundle.putString("jump_key_phone_num", phoneNum);
        showFragment(context, "/fill/pass/word/fragment", bundle);
    }

    /**
     * Also carries a url under "url" next to the phone number for the set-password screen.
     */
    public static void showSetPwdFragment(Context context, String phoneNum,String url) {
        Bundle bundle = new Bundle();
        bundle.putString("jump_key_phone_num", phoneNum);
        bundle.putString("url", url);
        showFragment(context, "/set/pass/word/fragment", bundle);
    }


    /**
     * The password is put in the bundle as plain text under key_pass_word, together with the phone
     * number and countdown flag.
     */
    public static void showPasswordVerifyCodeFragment(Context context, String phoneNum, String pwd,
                                                      boolean isCountDown) {
        Bundle bundle = new Bundle();
        bundle.putString("jump_key_phone_num", phoneNum);
        bundle.putString("key_pass_word", pwd);
        bundle.putBoolean("is_count_down", isCountDown);
        showFragment(context, "/pass/word/verify/code/fragment", bundle);
    }

    /**
     * LockInfo travels as a Parcelable under jump_key_lock_info, the same key the door password
     * screens further down use.
     */
    public static void showRatifyAccordFragment(Context context, String phoneNum, LockInfo lockInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("jump_key_phone_num", phoneNum);
        bundle.putParcelable("jump_key_lock_info", lockInfo);
        showFragment(context, "/ratify/accord/fragment", bundle);
    }

    public static void showDevice(Context context) {
        showFragment(context, "/device/main");
    }

    public static void showClean(Context context) {
        showFragment(context, "/clean/main");
    }

    public static void showRepair(Context context) {
        showFragment(context, "/repair/RepairFragment");
    }

    /**
     * Picks one of two screens from AccountCache: with an empty room id it opens the auth list
     * with the guest catalog, otherwise the auth pager with no extras.
     */
    public static void showTempAuth(Context context) {
        if (StringUtils.isEmpty(AccountCache.getRoomId())) {
            showDoorLockAuthWhenNoRoom(context);
            return;
        }
        showDoorLockAuthPager(context);
    }

    private static void showDoorLockAuthWhenNoRoom(Context context) {
        Bundle bundle = new Bundle();
        // The catalog constant under key_doorlock_auth tells the shared /auth/list screen which
        // kind of list to show.
        bundle.putInt("key_doorlock_auth", Constants.LOCK_AUTH.CATALOG_GUEST);
        showFragment(context, "/auth/list", bundle);
    }

    private static void showDoorLockAuthPager(Context context) {
        showFragment(context, "/auth/pager");
    }

    public static void showAdvice(Context context) {
        showFragment(context, "/feedback/main");
    }

    public static void showAdviceHistory(Context context) {
        showFragment(context, "/feedback/AdviceHistotyFragment");
    }

    public static void showStaffList(Context context, String roomId) {
        Bundle bundle = new Bundle();
        // roomId travels under key_room_id, the same key the room-based screens use.
        bundle.putString("key_room_id", roomId);
        showFragment(context, "/contacts/staffs", bundle);
    }

    /**
     * Tenant manager, tenant add, sublet list, contract detail, checkout and fitment all pass the
     * room id under key_room_id and differ only in the path.
     */
    public static void showTenantManager(Context context, String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("key_room_id", roomId);
        showFragment(context, "/rn_tenantmanager/main", bundle);
    }

    public static void showTenantAdd(Context context, String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("key_room_id", roomId);
        showFragment(context, "/rn_tenantadded/main", bundle);
    }

    public static void showSubletList(Context context, String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("key_room_id", roomId);
        showFragment(context, "/sublet/list", bundle);
    }

    /**
     * The room id goes under the generic "data" key here, not key_room_id, so this screen must
     * read "data".
     */
    public static void showRNDoorLocks(Context context, String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("data", roomId);
        showFragment(context, "/rn_locks/main", bundle);
    }

    public static void showDoorLock(Context context) {
        showActivity(context, "/lock/lists");
    }

    public static void showDoorLockOther(Context context, String personId, String roomId,
                                         List<TDoorKeysOfPersonItemBean> tDoorKeysOfPersonItemBeans) {
        Bundle bundle = new Bundle();
        // The parameters go under these keys: personId under key_person_id
        // and roomId under key_room_id. The receiving screen reads these keys, so change both
        // sides together.
        bundle.putString("key_person_id", personId);
        bundle.putString("key_room_id", roomId);
        // The cast needs the caller's list to really be an ArrayList; any other List type throws
        // ClassCastException at runtime before the screen opens.
        bundle.putParcelableArrayList("key_data", (ArrayList<? extends Parcelable>) tDoorKeysOfPersonItemBeans);
        showActivity(context, "/lock/others", bundle);
    }


    public static void showBillList(Context context) {
        showActivity(context, "/order/OrderTabActivity");
    }

    public static void showMessageCenter(Context context) {
        showFragment(context, "/message/main");
    }

    /**
     * The bundle is passed through unchanged, so the caller decides which keys the status screen
     * gets.
     */
    public static void showAuthenStatus(Context context, Bundle bundle) {
        showFragment(context, "/userInfo/AuthenStatusFragment", bundle);
    }

    public static void showAuthenEnter(Context context) {
        showFragment(context, "/userInfo/AuthenEnterFragment");
    }

    public static void showCertifation(Context context) {
        showFragment(context, "/userInfo/AuthenFragment");
    }

    public static void showAuthenSuccess(Context context) {
        showFragment(context, "/userInfo/AuthenInfoFragment");
    }

    public static void showShareDialog(Context context, String title, String content, String url) {
    }

    /**
     * Bills go under "data" as a Parcelable list, the coupon amount under "coupon" and the payment
     * type under "paymentType"; the int values are passed through as given.
     */
    public static void showPay(Context context, ArrayList<SubmitBillInfo> datas, int coupond, int type) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", datas);
        bundle.putInt("coupon", coupond);
        bundle.putInt("paymentType", type);
        showFragment(context, "/balance/PayFragment", bundle);
    }

    /**
     * Takes a Fragment and a request code instead of a Context and passes both, with the path and
     * bundle, to the inherited showFragment overload; the other 4Result methods and showAddKeys
     * follow the same pattern.
     */
    public static void showChangeMobile4Result(Fragment fragment, Bundle bundle, int requestCode) {
        showFragment(fragment, requestCode, "/setting/ChangeMobileFragment", bundle);
    }

    public static void showChangeEmail4Result(Fragment fragment, Bundle bundle, int requestCode) {
        showFragment(fragment, requestCode, "/setting/ModifyEmailFragment", bundle);
    }

    /**
     * index goes under direct2whitch and comeWhere under jump_key_come_where; the names are read
     * by the verify screen exactly as written.
     */
    public static void showLoginVertify(Context context, int index, int comeWhere) {
        Bundle bundle = new Bundle();
        bundle.putInt("direct2whitch", index);
        bundle.putInt("jump_key_come_where", comeWhere);
        showFragment(context, "/pwdcenter/LoginVertifyFragment", bundle);
    }

    public static void showAutoLock(Context context) {
    }

    public static void showAccountSafe(Context context) {
        showFragment(context, "/setting/AccountSafeFragment");
    }

    public static void showAbout(Context context) {
        showFragment(context, "/setting/AboutFragment");
    }

    public static void showCancelAccount(Context context) {
        showFragment(context, "/setting/CancelAccountFragment");
    }

    public static void showFeedBack(Context context) {
        showFragment(context, "/setting/FeedBackFragment");
    }

    public static void showMyCard(Context context) {
        showFragment(context, "/userInfo/MyCardFragment");
    }

    public static void showPersonalSign4Result(Fragment fragment, Bundle bundle, int requestCode) {
        showFragment(fragment, requestCode, "/userInfo/PersonSignFragment", bundle);
    }

    public static void showNickName4Result(Fragment fragment, Bundle bundle, int requestCode) {
        showFragment(fragment, requestCode, "/userInfo/NickNameFragment", bundle);
    }

    /**
     * index is handed on under "index" so the rate screen can pick its starting position.
     */
    public static void showServceRate(Context context, int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        showFragment(context, "/service/ServiceRateFragment", bundle);
    }

    public static void showModifyPayPwdByOld(Context context) {
        showFragment(context, "/pwdcenter/ModifyPayPwdByOldPwdFragment");
    }

    public static void showModifyPayPwdByID(Context context) {
        showFragment(context, "/pwdcenter/ModifyPayPwdByIDCardFragment");
    }

    public static void showContractDetail(Context context, String roomId) {
        Bundle b = new Bundle();
        b.putString("key_room_id", roomId);
        showFragment(context, "/rent/contract/detail", b);
    }

    public static void showCheckout(Context context, String roomId) {
        Bundle b = new Bundle();
        b.putString("key_room_id", roomId);
        showFragment(context, "/rent/checkout", b);
    }

    public static void showCheckInGuide(Context context) {
        showFragment(context, "/rent/checkin_guide");
    }

    public static void showBillDetail(Context context, String billId, String billTime) {
        Bundle b = new Bundle();
        b.putString("bill_id", billId);
        // billTime is stored under bill_time. Keep the target
        // screen's key in step.
        b.putString("bill_time", billTime);
        showFragment(context, "/order/BillDetailFragment", b);
    }

    public static void showHelp(Context context) {
        showFragment(context, "/balance/HelpFragment");
    }

    public static void showCharge(Context context) {
        showFragment(context, "/balance/ChargeFragment");
    }

    public static void showPickup(Context context) {
        showFragment(context, "/balance/PickupFragment");
    }

    /**
     * type goes under "type" so one account-card screen can serve several kinds of account.
     */
    public static void showAccountCards(Context context, int type) {
        Bundle b = new Bundle();
        b.putInt("type", type);
        showFragment(context, "/balance/PickupAccountFragment", b);
    }

    public static void showSetPayPwd(Context context) {
        showFragment(context, "/pwdcenter/SetPayPwdFragment");
    }

    public static void showAccountDetail(Context context) {
        showFragment(context, "/balance/AccountDetailFragment");
    }

    public static void showAddAccountCard(Context context) {
        showFragment(context, "/balance/PickupAddAccountFragment");
    }

    public static void showPickupDetail(Context context) {
        showFragment(context, "/balance/PickupDetailFragment");
    }

    public static void showUserInfo(Context context) {
        showFragment(context, "/userInfo/UserInfoFragment");
    }

    public static void showRentList(Context context) {
        showFragment(context, "/rent/list");
    }

    /**
     * The three service-list methods open the same path and differ only in the catalog constant
     * under key_service_type: default, clean or repair.
     */
    public static void showServiceList(Context context) {
        Bundle b = new Bundle();
        b.putInt("key_service_type", Constants.SERVICE_CATALOG.CATALOG_DEFAULT);
        showFragment(context, "/service/ServiceListFragment", b);
    }

    public static void showCleanService(Context context) {
        Bundle b = new Bundle();
        b.putInt("key_service_type", Constants.SERVICE_CATALOG.CATALOG_CLEAN);
        showFragment(context, "/service/ServiceListFragment", b);
    }

    public static void showRepaireService(Context context) {
        Bundle b = new Bundle();
        b.putInt("key_service_type", Constants.SERVICE_CATALOG.CATALOG_REPAIRE);
        showFragment(context, "/service/ServiceListFragment", b);
    }

    public static void showBalance(Context context) {
        showFragment(context, "/balance/BalanceFragment");
    }

    public static void showPwdCenter(Context context) {
        showFragment(context, "/setting/PwdCenterFragment");
    }

    public static void showRoomList(Context context) {
        showFragment(context, "/room/RoomListFragment");
    }

    public static void showRoomFitment(Context context, String roomId) {
        Bundle b = new Bundle();
        b.putString("key_room_id", roomId);
        showFragment(context, "/rn_fitment/main", b);
    }

    public static void showFacility(Context context, String personId, String roomId) {
        Bundle b = new Bundle();
        // personId goes under key_person_id and roomId under key_room_id. The same pairing is used
        // by showFacilityApplyPager and showPrepayHistory.
        b.putString("key_person_id", personId);
        b.putString("key_room_id", roomId);
        showFragment(context, "/facility/list", b);
    }

    public static void showFacilityApplyPager(Context context, String personId, String roomId) {
        Bundle b = new Bundle();
        b.putString("key_person_id", personId);
        b.putString("key_room_id", roomId);
        showFragment(context, "/facility/apply/pager", b);
    }

    /**
     * info must not be null: its three ids are read field by field, and type.getType() supplies
     * the int under key_type. estateId goes under key_state_id.
     */
    public static void showFacilityDetail(Context context, FacilityDetailEntranceType type, FacalityInfo info) {
        Bundle b = new Bundle();
        b.putInt("key_model_id", info.modelId);
        b.putInt("key_state_id", info.estateId);
        b.putInt("key_order_id", info.orderId);
        b.putInt("key_type", type.getType());
        showFragment(context, "/facility/details", b);
    }

    public static void showFacilityDetailRule(Context context, String rule) {
        Bundle bundle = new Bundle();
        bundle.putString("key_data", rule);
        showFragment(context, "/facility/rule", bundle);
    }

    /**
     * Builds the same four keys as showFacilityDetail but opens the pager path, so both readers
     * must agree on these key names.
     */
    public static void showFacilityDetailPager(Context context, FacilityDetailEntranceType type, FacalityInfo info) {
        Bundle b = new Bundle();
        b.putInt("key_model_id", info.modelId);
        b.putInt("key_state_id", info.estateId);
        b.putInt("key_order_id", info.orderId);
        b.putInt("key_type", type.getType());
        showFragment(context, "/facility/details/pager", b);
    }

    /**
     * 续约
     *
     * @param context
     * @param roomId
     */
    public static void showExtentBook(Context context, String roomId) {
        // The three /rent/host launchers share one screen and tell it apart by key_display_type:
        // extend book, book or sign. Book also adds the address.
        Bundle b = new Bundle();
        b.putInt("key_display_type", Constants.RENT_DISPLAY_TYPE.DISPLAY_EXTENDBOOK);
        b.putString("key_room_id", roomId);
        showActivity(context, "/rent/host", b);
    }

    public static void showBook(Context context, String roomId, String address, boolean... isDirect) {
        Bundle b = new Bundle();
        b.putInt("key_display_type", Constants.RENT_DISPLAY_TYPE.DISPLAY_BOOK);
        b.putString("key_room_id", roomId);
        b.putString("key_room_address", address);
        // The optional isDirect flag is stored only when given; leaving it out means key_is_direct
        // is absent from the bundle.
        if (isDirect.length > 0) b.putBoolean("key_is_direct", isDirect[0]);
        showActivity(context, "/rent/host", b);
    }

    /**
     * 签约
     *
     * @param context
     * @param roomId
     */
    public static void showSign(Context context, String roomId, boolean... isDirect) {
        Bundle b = new Bundle();
        b.putInt("key_display_type", Constants.RENT_DISPLAY_TYPE.DISPLAY_SIGN);
        b.putString("key_room_id", roomId);
        if (isDirect.length > 0) b.putBoolean("key_is_direct", isDirect[0]);
        showActivity(context, "/rent/host", b);
    }

    /**
     * This no-argument overload opens a different screen (the sign detail fragment) from the
     * roomId overload above, despite the shared name.
     */
    public static void showSign(Context context) {
        showFragment(context, "/rent/sign/detail");
    }

    /**
     * Uses the same url, title and via keys as openBrowser, but goes through a path and has no
     * one-second guard, so quick repeat calls each open a screen.
     */
    public static void openContractBrowser(Context context, String url, String title, boolean... isGuide) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        if (isGuide.length > 0) bundle.putBoolean("via", isGuide[0]);
        showActivity(context, "/rent/contract/browser", bundle);
    }

    public static void showMap2Search(Context context) {
        showActivity(context, "/housing/map_to_search");
    }

    public static void showSearchResult(Context context, Bundle bundle) {
        showActivity(context, "/housing/search/result", bundle);
    }

    /**
     * 跳转密码设置框
     *
     * @param context
     * @param isShow
     * @param comeWhere
     */
    public static void showDoorLockPwdSet(Context context, boolean isShow, int comeWhere) {
        // Sets the password mode to MODE_SET_PWD and also passes whether to show the password and
        // where the flow came from; the confirm variant below sets only the mode.
        Bundle b = new Bundle();
        b.putBoolean("doorlock_pwd_show", isShow);
        b.putInt("jump_key_come_where", comeWhere);
        b.putInt("doorlock_pwd_mode", Constants.LOCK_PWD_MODE.MODE_SET_PWD);
        showActivity(context, "/lockentrance/main", b);
    }

    /**
     * 跳转密码确认框
     *
     * @param context
     */
    public static void showDoorLockPwdConfirm(Context context) {
        Bundle b = new Bundle();
        b.putInt("doorlock_pwd_mode", Constants.LOCK_PWD_MODE.MODE_CONFIRM_PWD);
        showActivity(context, "/lockentrance/main", b);
    }

    /**
     * 设置密码成功
     *
     * @param context
     */
    public static void showSetOpenDoorPwdSuccessActivity(Context context) {
        showActivity(context, "/lockentrance/open/door/pwd/success/activity");
    }

    /*controller -> device*/

    public static void showMyDeviceService(Context context) {
        showFragment(context, "/device/mine");
    }

    /**
     * The two showDeviceOperation overloads open the same path with either a full DeviceInfo under
     * device_info or just an int under device_id, so the screen must handle whichever key is
     * present.
     */
    public static void showDeviceOperation(Context context, DeviceInfo deviceInfo) {
        Bundle b = new Bundle();
        b.putParcelable("device_info", deviceInfo);
        showActivity(context, "/device/operation", b);
    }

    /**
     * 设备状态
     */
    public static void showDeviceOperation(Context context, int deviceId) {
        Bundle b = new Bundle();
        b.putInt("device_id", deviceId);
        showActivity(context, "/device/operation", b);
    }

    /**
     * Despite the AsNew name, this goes through showFragment to a separate path and not through
     * showActivityAsNew.
     */
    public static void showDeviceOperationAsNew(Context context, DeviceInfo deviceInfo) {
        Bundle b = new Bundle();
        b.putParcelable("device_info", deviceInfo);
        showFragment(context, "/device/operation/new", b);
    }

    /*controller -> prepay*/

    public static void showPrePay(Context context) {
        showFragment(context, "/prepay/lists");
    }

    public static void showPrepayHistory(Context context, String personId, String roomId) {
        Bundle b = new Bundle();
        b.putString("key_person_id", personId);
        b.putString("key_room_id", roomId);
        showFragment(context, "/prepay/history", b);
    }

    /**
     * The charge screen takes a user id and a center id, not the person and room pair used by the
     * other prepay screen.
     */
    public static void showPrepayCharge(Context context, String userId, String centerId) {
        Bundle b = new Bundle();
        // userId is stored under key_user_id and centerId under key_center_id. The target
        // screen reads them by these keys.
        b.putString("key_user_id", userId);
        b.putString("key_center_id", centerId);
        showFragment(context, "/prepay/charge", b);
    }

    public static void showPayPwd(Context context) {
        showActivity(context, "/balance/PayPwdActivity");
    }

    public static void showAddressList4Result(Fragment fragment, int requestCode) {
        showFragment(fragment, requestCode, "/addresslist/main");
    }

    public static void showAddKeys(Fragment fragment, int requestCode, Bundle bundle) {
        showFragment(fragment, requestCode, "/auth/add_keys", bundle);
    }

    public static void showAddAccount(Context context) {
        showFragment(context, "/auth/add_account");
    }

    public static void showHouseDetail(Context context) {
        showActivity(context, "/housing/details");
    }

    /**
     * canCancel goes under "cancancel" and controls whether the city picker may be closed without
     * choosing.
     */
    public static void showSelectCity(Context context, boolean canCancel) {
        Bundle b = new Bundle();
        b.putBoolean("cancancel", canCancel);
        showActivity(context, "/housing/select_city", b);
    }

    public static void showSearch(Context context) {
        showActivity(context, "/housing/search");
    }

    public static void showMyFollows(Context context) {
        showFragment(context, "/housing/follows");
    }

    public static void showModifyLoginPwd(Context context) {
        showFragment(context, "/setting/ModifyLoginPwdFragment");
    }

    public static void showModifyPayPwd(Context context) {
        showFragment(context, "/pwdcenter/ModifyPayPwdFragment");
    }

    public static void showPayPwdActivity(Context context) {
        showActivity(context, "/setting/PayPwdActivity");
    }

    public static void showCouponList(Context context) {
        showFragment(context, "/rn_couponlist/main");
    }

    /**
     * The coupon data is an opaque string under key_data, passed through without parsing.
     */
    public static void showSelectCoupon(Context context, String data) {
        Bundle bundle = new Bundle();
        bundle.putString("key_data", data);
        showFragment(context, "/rn_couponselected/main", bundle);
    }

    public static void showOwner(Context context) {
        showFragment(context, "/rn_owner/main");
    }

    /**
     * The announcement data goes under key_mnnouncements, spelled exactly like that; the reader
     * must use the same spelling.
     */
    public static void showAnnouncements(Context context, String data) {
        Bundle bundle = new Bundle();
        bundle.putString("key_mnnouncements", data);
        showFragment(context, "/announcement/list", bundle);
    }

    /**
     * Maps an auth status code to a screen: 0 or 3 open the entry screen, 1 or 2 open the success
     * screen. Any other value matches no case, so nothing opens. Example: status 2 leads to
     * showAuthenSuccess.
     */
    public static void showAuthenInfo(Context context, int authenStatus) {
        switch (authenStatus) {
            case 0:
            case 3:
                showAuthenEnter(context);
                break;
            case 1:
            case 2:
                showAuthenSuccess(context);
                break;
        }
    }

    public static void showLoginCheck(Context context, Bundle bundle) {
        showActivity(context, "/account/login_check", bundle);
    }

    /**
     * Like showMainAsLogin, this needs no Context because it uses showActivityAsNew, with no
     * extras.
     */
    public static void showLoginCheckAsNew() {
        showActivityAsNew("/account/login_check");
    }

    public static void showFastUnlocking(Context context) {
        showFragment(context, "/fast/unlocking");
    }

    public static void showVirtualCard(Context context) {
        showFragment(context, "/virtual/card");
    }

    public static void showFastUnlockingConfig(Context context) {
        showFragment(context, "/fast/unlocking/config");
    }

    public static void showFastUnlockingProtocolAct(Context context) {
        showActivity(context, "/fast/unlocking/protocol");
    }

    public static void showCompatBrowseAct(Context context, Bundle bundle) {
        showActivity(context, "/app/browser", bundle);
    }

    public static void show2Setting(Context context) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity Context such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a package: URI for this app's own package name, so the settings page opens on
        // this app's details.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    public static void showRoomDetail(Context context, String data) {
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        showFragment(context, "/_rn_room/detail", bundle);
    }

    /**
     * This overload takes a data string and opens a separate list path, unlike the room-based
     * showTempAuth(Context) above.
     */
    public static void showTempAuth(Context context, String data) {
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        showFragment(context, "/_rn_temp_auth/list", bundle);
    }

    public static void showAuthInfor(Context context, String data) {
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        showFragment(context, "/_rn_auth/infor", bundle);
    }

    /**
     * An int type and a data string are passed side by side to the change screen under "type" and
     * "data".
     */
    public static void showAuthInforChange(Context context, int type, String data) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("data", data);
        showFragment(context, "/_rn_auth/infor/change", bundle);
    }

    public static void showQuickLogin(Context context, String phoneNum) {
        Bundle bundle = new Bundle();
        bundle.putString("jump_key_phone_num", phoneNum);
        showActivity(context, "/account/quick_login", bundle);
    }

    public static void showModifyDoorPwdFragment(Context context, LockInfo lockInfo) {
        Bundle mParams = new Bundle();
        mParams.putParcelable("jump_key_lock_info", lockInfo);
        showFragment(context, "/pwdcenter/modify/door/pwd/fragment", mParams);
    }

    /**
     * 修改/忘记登录密码
     *
     * @param context
     */
    public static void showModifyOrForgetPwd(Context context) {
        showActivity(context, "/setting/LoginPwdActivity");
    }

    /**
     * 设置长期密码
     *
     * @param context
     * @param lockInfo
     */
    public static void showSetLongTimePwdActivity(Context context, LockInfo lockInfo) {
        Bundle mParams = new Bundle();
        mParams.putParcelable("jump_key_lock_info", lockInfo);
        showActivity(context, "/lock/set/long/time/pwd/activity", mParams);
    }

    /**
     * 设置长密码成功
     *
     * @param context
     */
    public static void showSetLongTimePwdSuccessActivity(Context context) {
        showActivity(context, "/lock/set/long/time/pwd/success/activity");
    }

    /**
     * 获取门锁密码
     *
     * @param context
     * @param lockInfoModel
     * @param pwdType
     */
    public static void showFatchLockPwdFragment(Context context, LockInfo lockInfoModel, String pwdType) {
        // The lock and the password type string go together; pwdType is a free string under
        // jump_key_pwd_type that the fetch screen reads.
        Bundle mParams = new Bundle();
        mParams.putParcelable("jump_key_lock_info", lockInfoModel);
        mParams.putString("jump_key_pwd_type", pwdType);
        showFragment(context, "/lock/fatch/pwd/lock/fragment", mParams);
    }

    /**
     * 获取短信验证码
     *
     * @param context
     * @param loginName
     */
    public static void showFillSMSCodeActivity(Context context, String loginName) {
        Bundle mParams = new Bundle();
        mParams.putString("key_login_name", loginName);
        showActivity(context, "/account/FillSMSCodeActivity", mParams);
    }

    /**
     * 登录遇到难题
     *
     * @param context
     */
    public static void showLoginInTroubleActivity(Context context) {
        showActivity(context, "/account/LoginInTroubleActivity");
    }

    /**
     * 人脸识别认证界面
     *
     * @param context
     * @param faceToken
     * @param loginName
     * @param loginTicket
     */
    public static void showAliYunFaceVerifyFailedActivity(Context context, String faceToken, String loginName, String loginTicket) {
        // The face token, login name and login ticket are passed as three separate strings for the
        // face-verify-failed screen.
        Bundle mParams = new Bundle();
        mParams.putString("key_login_name", loginName);
        mParams.putString("key_login_ticket", loginTicket);
        mParams.putString("key_login_ali_face_token", faceToken);
        showActivity(context, "/account/AliYunFaceVerifyFailedActivity", mParams);
    }

    /**
     * 身份证-修改手机号
     *
     * @param context
     */
    public static void showChangeMobileActivity(Context context) {
        showActivity(context, "/setting/ChangeMobileActivity");
    }

    /**
     * 修改手机号人脸识别界面
     *
     * @param context
     * @param faceToken
     * @param title
     */
    public static void showChangeMobileAliYunFaceVerifyFailedActivity(Context context, String faceToken, String title) {
        // Reuses key_login_ali_face_token from the login face flow, adding a title for the
        // change-mobile version of the screen.
        Bundle mParams = new Bundle();
        mParams.putString("key_login_ali_face_token", faceToken);
        mParams.putString("title", title);
        showActivity(context, "/setting/ChangeMobileAliYunFaceVerifyFailedActivity", mParams);
    }
}
