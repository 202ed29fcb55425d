/*
 * Route path constants for home tab features: locks and long-time lock passwords, cleaning,
 * repair, shared facilities, devices, feedback, subletting, staff contacts and authorization
 * accounts and keys.
 */
package com.calveria.common.core.router;

interface HomeRouter {

    String LOCK_LISTS = "/lock/lists";

    String CLEAN = "/clean/main";

    /**
     * This path and FEEDBACK_HISTORY end in a class-style name instead of a lowercase segment;
     * ARouter matches path strings exactly, so the case must match the target's registered path.
     */
    String REPAIR = "/repair/RepairFragment";

    String FACILITY_LIST = "/facility/list";

    String FACILITY_DETAILS = "/facility/details";

    String FACILITY_RULE = "/facility/rule";

    String FACILITY_APPLY_PAGER = "/facility/apply/pager";

    String FACILITY_DETAILS_PAGER = "/facility/details/pager";

    String HOME_MAIN = "/home/main";

    String DEVICE = "/device/main";

    String DEVICE_MINE = "/device/mine";

    String DEVICE_OPERATION = "/device/operation";

    /**
     * A separate route from DEVICE_OPERATION; the extra /new segment makes it a distinct
     * exact-match path, not a child of the other.
     */
    String DEVICE_OPERATION_NEW = "/device/operation/new";

    String LOCK_SET_LONG_TIME_PWD_SUCCESS_ACTIVITY = "/lock/set/long/time/pwd/success/activity";

    String LOCK_SET_LONG_TIME_PWD_SHOW_ACTIVITY = "/lock/set/long/time/pwd/show/activity";

    /**
     * Only this long-time password path carries the herelinkv2 segment; the other long-time
     * password paths share the /lock/set/long/time/pwd prefix.
     */
    String LOCK_HERELINKV2_SET_LONG_TIME_PWD_ACTIVITY = "/lock/herelinkv2/set/long/time/pwd/activity";

    String LOCK_SET_LONG_TIME_PWD_ACTIVITY = "/lock/set/long/time/pwd/activity";

    String LOCK_FATCH_PWD_LOCK_FRAGMENT = "/lock/fatch/pwd/lock/fragment";

    String FEEDBACK_HISTORY = "/feedback/AdviceHistotyFragment";

    String FEEDBACK = "/feedback/main";

    String LOCK_OTHERS = "/lock/others";

    String SUBLET_LIST = "/sublet/list";

    String SUBLET_DETAIL = "/sublet/detail";

    String SUBLET = "/sublet/create";

    String CONTACTS = "/contacts/staffs";
    
    String AUTH_LIST = "/auth/list";
    
    String AUTH_ADD_ACCOUNT = "/auth/add_account";
    
    String AUTH_ADD_KEYS = "/auth/add_keys";

    String AUTH_PAGER = "/auth/pager";

}
