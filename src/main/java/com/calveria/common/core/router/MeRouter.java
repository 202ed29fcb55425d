/*
 * Route path constants for the Me tab: balance and withdrawal accounts, rooms, fast unlocking,
 * prepayment, service rating, orders, user profile and identity verification, settings, password
 * management and the virtual card. The constant's name prefix does not always match its path
 * group, so search by the string, not the name, when tracing a route.
 */
package com.calveria.common.core.router;

interface MeRouter {

    String ME_MAIN = "/me/main";

    String BALANCE_FRAGMENT = "/balance/BalanceFragment";

    String BALANCE_CHARGE_FRAGMENT = "/balance/ChargeFragment";

    String BALANCE_ACCOUNT_DETAIL_FRAGMENT = "/balance/AccountDetailFragment";

    /**
     * Distinct from SETTING_PAY_PWD_ACTIVITY, whose path is /setting/PayPwdActivity; the same
     * final segment under different groups gives two separate routes.
     */
    String BALANCE_PAY_PWD_ACTIVITY = "/balance/PayPwdActivity";

    String BALANCE_HELP_FRAGMENT = "/balance/HelpFragment";

    String BALANCE_PICKUP_ACCOUNT_LIST_FRAGMENT = "/balance/PickupAccountListFragment";

    String BALANCE_PICKUP_DETAIL_FRAGMENT = "/balance/PickupDetailFragment";

    String BALANCE_PICKUP_FRAGMENT = "/balance/PickupFragment";

    String BALANCE_PICKUP_ADD_ACCOUNT_FRAGMENT = "/balance/PickupAddAccountFragment";

    String BALANCE_PICKUP_ACCOUNT_FRAGMENT = "/balance/PickupAccountFragment";

    String BALANCE_PAY_FRAGMENT = "/balance/PayFragment";

    String ROOM_LIST_FRAGMENT = "/room/RoomListFragment";

    /**
     * The config and protocol paths below extend this one by a segment, but each is matched as its
     * own exact route.
     */
    String FAST_UNLOCKING = "/fast/unlocking";

    String FAST_UNLOCKING_CONFIG = "/fast/unlocking/config";
    String FAST_UNLOCKING_PROTOCOL = "/fast/unlocking/protocol";

    /**
     * PREPAY_CHARGE, PREPAY_HISTORY and PREPAY at the end of the interface all share the /prepay
     * group.
     */
    String PREPAY_CHARGE = "/prepay/charge";

    String PREPAY_HISTORY = "/prepay/history";

    String SERVICE_RATE_FRAGMENT = "/service/ServiceRateFragment";

    String SERVICE_LISt_FRAGMENT = "/service/ServiceListFragment";

    String ORDER_BILL_DETAIL_FRAGMENT = "/order/BillDetailFragment";

    String ORDER_ORDER_UNPAID_LIST_FRAGMENT = "/order/OrderUnpaidListFragment";

    String ORDER_TAB_ACTIVITY = "/order/OrderTabActivity";

    String USER_INFO_FRAGMENT = "/userInfo/UserInfoFragment";

    String USER_INFO_AUTHEN_FRAGMENT = "/userInfo/AuthenFragment";

    String USER_INFO_AUTHEN_INFO_FRAGMENT = "/userInfo/AuthenInfoFragment";

    String USER_INFO_AUTHEN_ENTER_FRAGMENT = "/userInfo/AuthenEnterFragment";

    String USER_INFO_AUTHEN_STATUS_FRAGMENT = "/userInfo/AuthenStatusFragment";

    String USER_INFO_MY_CARD_FRAGMENT = "/userInfo/MyCardFragment";

    String USER_INFO_NICK_NAME_FRAGMENT = "/userInfo/NickNameFragment";

    String USER_INFO_PERSON_SIGN_FRAGMENT = "/userInfo/PersonSignFragment";

    String SETTING_SETTING_FRAGMENT = "/setting/SettingFragment";

    String SETTING_SETTING_CANCELACCOUNT_FRAGMENT = "/setting/CancelAccountFragment";

    String SETTING_ABOUT_FRAGMENT = "/setting/AboutFragment";

    String SETTING_PWD_CENTER_FRAGMENT = "/setting/PwdCenterFragment";

    String SETTING_CHANGE_MOBILE_ACTIVITY = "/setting/ChangeMobileActivity";

    String SETTING_CHANGE_MOBILE_FRAGMENT = "/setting/ChangeMobileFragment";

    /**
     * Separate from LOGIN_USE_FACE_VERIFY_FAILED in RouterConfig, which sits under /account; the
     * two strings must stay distinct.
     */
    String SETTING_CHANGE_MOBILE_FACE_VERIFY_FAILED = "/setting/ChangeMobileAliYunFaceVerifyFailedActivity";

    String SETTING_FEED_BACK_FRAGMENT = "/setting/FeedBackFragment";

    String SETTING_ACCOUNT_SAFE_FRAGMENT = "/setting/AccountSafeFragment";

    String SETTING_MODIFY_EMAIL_FRAGMENT = "/setting/ModifyEmailFragment";

    String SETTING_MODIFY_LOGIN_PWD_FRAGMENT = "/setting/ModifyLoginPwdFragment";

    String SETTING_LOGIN_PWD_ACTIVITY = "/setting/LoginPwdActivity";

    String SETTING_PAY_PWD_ACTIVITY = "/setting/PayPwdActivity";

    /**
     * Though named SETTING_, this constant and the five after it point into the /pwdcenter group,
     * not /setting.
     */
    String SETTING_MODIFY_PAY_PWD_FRAGMENT = "/pwdcenter/ModifyPayPwdFragment";

    String SETTING_MODIFY_PAY_PWD_BY_ID_CARD_FRAGMENT = "/pwdcenter/ModifyPayPwdByIDCardFragment";

    String SETTING_MODIFY_PAY_PWD_BY_OLD_PWD_FRAGMENT = "/pwdcenter/ModifyPayPwdByOldPwdFragment";

    /**
     * Unlike its neighbours, this path uses lowercase slash-separated words instead of a
     * class-style name.
     */
    String SETTING_MODIFY_DOOR_PWD_FRAGMENT = "/pwdcenter/modify/door/pwd/fragment";

    String SETTING_LOGIN_VERTIFY_FRAGMENT = "/pwdcenter/LoginVertifyFragment";

    String SETTING_SET_PAY_PWD_FRAGMENT = "/pwdcenter/SetPayPwdFragment";

    String VIRTUALCARD = "/virtual/card";
    String PREPAY = "/prepay/lists";

}
