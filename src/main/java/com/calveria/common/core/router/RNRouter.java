/*
 * Route path constants for screens with an rn-prefixed group: the four underscore-named constants
 * use paths starting /_rn_, while the rest start /rn_ and end in /main.
 */
package com.calveria.common.core.router;

interface RNRouter {

    String _ROOM_DETAIL = "/_rn_room/detail";

    String _AUTH_INFOR = "/_rn_auth/infor";

    String _AUTH_INFOR_CHANGE = "/_rn_auth/infor/change";

    String _TEMP_AUTH = "/_rn_temp_auth/list";

    String RN_FITMENT = "/rn_fitment/main"; // 装修

    String RN_LOCKS = "/rn_locks/main"; // 锁

    String RN_OWNERR = "/rn_owner/main"; // 我的房东

    String RN_COUPON_LIST = "/rn_couponlist/main"; // 优惠券列表

    String RN_COUPON_SELECTED = "/rn_couponselected/main"; // 选择优惠券

    String RN_TENANT_ADDED = "/rn_tenantadded/main"; // 添加租客

    String RN_TENANT_MANAGER = "/rn_tenantmanager/main"; // 租客管理
}
