/*
 * Single public entry point for every route path: it declares app-level and account paths itself
 * and inherits the constants of six package-private module interfaces, so code outside this
 * package reads any path as RouterConfig.NAME. All values are compile-time constants that Java
 * inlines into callers, so changing one means rebuilding the callers.
 */
package com.calveria.common.core.router;

/**
 * 路由配置
 */
public interface RouterConfig extends
        HousingRouter,
        HomeRouter,
        MeRouter,
        RNRouter,
        PhotoPickRouter,
        ContractRouter {

    /**
     * Each new name here or in a module interface must differ from all the others, because a field
     * inherited from two interfaces makes RouterConfig.NAME an ambiguous reference and fails
     * compilation.
     */
    String APP_MAIN = "/app/main";
    String BROWSER = "/app/browser";
    String COMPAT_BROWSER = "/compat/browser";
    String LOGIN_IN_TROUBLE = "/account/LoginInTroubleActivity";
    String LOGIN_USE_FACE = "/account/LoginUseFaceActivity";
    String LOGIN_USE_FACE_VERIFY_FAILED = "/account/AliYunFaceVerifyFailedActivity";
    String LOGIN_USE_SMS_CODE = "/account/LoginUseSMSCodeActivity";
    String LOGIN_USE_PWD = "/account/login";
    String LOGIN_FILL_SMS_CODE = "/account/FillSMSCodeActivity";
    String QUICK_LOGIN = "/account/quick_login";
    String REGISTER = "/account/register";
    String LOGIN_CHECK = "/account/login_check";
    String FORGOTPWD = "/account/forgetPwd";
    String PASS_WORD_VERIFY_CODE_FRAGMENT = "/pass/word/verify/code/fragment";
    String FILL_PASS_WORD_FRAGMENT = "/fill/pass/word/fragment";
    String FILL_VERIFY_CODE_FRAGMENT = "/fill/verify/code/fragment";
    String SET_PASS_WORD_FRAGMENT = "/set/pass/word/fragment";
    String RATIFY_ACCORD_FRAGMENT = "/ratify/accord/fragment";
    String SET_OPEN_DOOR_PWD_SUCCESS_ACTIVIty = "/lockentrance/open/door/pwd/success/activity";
    String ANNOUNCEMENTS = "/announcement/list"; // 系统消息
    String ADDRESSLIST = "/addresslist/main"; // 联系人
    String LOCK_ENTRANCE = "/lockentrance/main";
    String MESSAGE = "/message/main";
    String AD = "/account/ad";

}
