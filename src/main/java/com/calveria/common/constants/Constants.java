/*
 * Gathers the app's shared constants in one place: storage paths, key names for stored settings
 * and passed data, server code values, broadcast action names and message topics. Some sit
 * directly on Constants and some are grouped into nested classes by subject. There are no methods
 * and no instance state, and a key or code only matches when both the writing and reading sides
 * use the same field. PACKAGE_NAME ends in an underscore, and every action built from it in
 * Service and Broadcast keeps that underscore before whatever suffix follows. SDCARD_PATH and
 * BASE_PATH are the only fields whose values come from a method call; three nested classes hold
 * static fields that are not final.
 */
package com.calveria.common.constants;

import android.os.Environment;

/**
 * Holds only static members, so an instance of Constants would carry no state of its own.
 */
public class Constants {

    // 通用
    public static final String PACKAGE_NAME = "com.calveria.apartment_";
    /**
     * The storage path is read once, when Constants is initialized, and is then fixed for the life
     * of the process. Reading a compile-time constant such as PACKAGE_NAME from another class is
     * inlined and does not load Constants. This call therefore runs on the first use of
     * SDCARD_PATH, BASE_PATH or another non-constant member.
     */
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    /**
     * There is no trailing separator. If the storage path is "/storage/emulated/0", this is
     * "/storage/emulated/0/calveria", and sub-paths must be appended with a leading "/".
     */
    public static final String BASE_PATH = SDCARD_PATH + "/calveria";
    public static final String URL_FAQS_NO_GET_CODE = "http://help.example/FAQs/ArticleID/61";

    // sharePrefrence
    public static final String KEY_TYPE = "key_type";
    /**
     * Stored entries are found by the string value, not by the field name. Renaming a field leaves
     * the key unchanged, while editing a string gives a new key that no longer reaches entries
     * written under the old text.
     */
    public static final String KEY_LOCKTYPE = "key_lock_type";
    public static final String KEY_SERVICE_TYPE = "key_service_type";
    public static final String PREFS_KEY_SIGN_URL = "prefs_key_sign_url";

    public static final String KEY_ORDER_ID = "key_order_id";

    /**
     * key:更新手机客户端信息
     */
    public static final String KEY_LOGIN_NAME = "key_login_name";//登录姓名
    public static final String KEY_LOGIN_PWD = "key_login_pwd";//登录密码
    public static final String KEY_LOGIN_TICKET = "key_login_ticket";//登录Ticket
    public static final String KEY_LOGIN_ALI_FACE_TOKEN = "key_login_ali_face_token";

    /**
     * key:个人信息
     */
    //1. 客户ID
    public static final String KEY_PERSON_ID = "key_person_id";
    //2. 服务器返回的客户ID
    public static final String KEY_PERSON_CUSTOMER_ID = "key_person_costomer_id";
    //3. HUID
    public static final String KEY_PERSON_HUID = "key_person_huid";
    //4. 移动电话
    public static final String KEY_PERSON_MOBILE = "key_person_mobile";
    //5. 一次有效的TOKEN
    public static final String KEY_PERSON_TIKET = "key_person_ticket";
    //6. 性别
    public static final String KEY_PERSON_SEX_VALUE = "key_person_sex_value";
    //7. 性别显示值
    public static final String KEY_PERSON_SEX_DESC = "key_person_sex_desc";
    //8. 身份证号码
    public static final String KEY_PERSON_IDCARD = "key_person_idcard";
    //9. 头像URL
    public static final String KEY_PERSON_AVATAR = "key_person_avatar";
    //10. 邮箱
    public static final String KEY_PERSON_EMAIL = "key_person_email";
    //11. 昵称
    public static final String KEY_PERSON_NICKNAME = "key_person_nickname";
    //12. 客户姓名
    public static final String KEY_PERSON_NAME = "key_person_name";
    //13. 个性签名
    public static final String KEY_PERSON_PERSONSIGN = "key_person_personsign";
    //14. 认证结果
    public static final String KEY_PERSON_AUTHEN_STATUS = "key_person_authen_status";
    //15. 认证描述
    public static final String KEY_PERSON_AUTHEN_DESC = "key_person_authen_desc";
    //16. 生日
    public static final String KEY_PERSON_BIRTHDAY = "key_person_birthday";
    //17 是否有支付密码
    public static final String KEY_PERSON_HASPAYPWD = "key_person_haspaypwd";

    /**
     * 房间信息
     */
    //1.当前选中的房间ID
    public static final String KEY_ROOM_ID = "key_room_id";
    //2.当前选中的房间名称
    public static final String KEY_ROOM_NAME = "key_room_name";
    //3.房屋地址
    public static final String KEY_ROOM_ADDRESS = "key_room_address";
    //4.当前选中的房间全程
    public static final String KEY_ROOM_FULL_NAME = "key_room_full_name";
    //5.房间持有类型
    public static final String KEY_ROOM_HOLDER = "key_room_holder";
    //6.房间组织机构Id
    public static final String KEY_ROOM_ORG_ID = "key_room_org_id";

    public static final String KEY_MODEL_ID = "key_model_id";
    public static final String KEY_COME_FROM_WHICH = "key_come_from_which";

    /**
     * The key text reads "key_is_first_install" while the field name says login. Lookups use the
     * text, so any code typing the key by hand must use that text.
     */
    public static final String KEY_IS_FIRST_LOGIN = "key_is_first_install";

    public static final String NO_ERROR_MSG = "noErrorMessage";

    // 业务办理首界面
    public static final String KEY_INTRODUCE_BILL = "key_is_introduce_bill";
    public static final String KEY_INTRODUCE_SEARCHHOUSE = "key_introduce_searchhouse";
    public static final String URL = "url";
    public static final String TITLE = "title";
    /**
     * DATA holds "data" and KEY_DATA further down holds "key_data". These are different keys, so a
     * sender and a reader must pick the same field.
     */
    public static final String DATA = "data";
    public static final String VIA = "via";

    public static final String KEY_IS_DIRECT = "key_is_direct";

    // 编辑订单状态的几个状态位
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;
    public static final int FOUR = 4;
    public static final int FIVE = 5;
    public static final int SIX = 6;
    public static final int SEVEN = 7;
    public static final int EIGHT = 8;
    public static final int NINE = 9;
    /**
     * ZERO shares its value with NO_DATE and CARD_AUTHER.NO_AUTH, and ONE shares its value with
     * HAS_DONE and CARD_AUTHER.AUTHED. A bare 0 or 1 cannot show which set it came from.
     */
    public static final int ZERO = 0;

    /**
     * Each STR_ field is the text form of the matching int field. For example,
     * String.valueOf(THREE) gives "3", which equals STR_THREE, but the int 3 never equals the
     * String "3" without such a conversion.
     */
    public static final String STR_ONE = "1";
    public static final String STR_TWO = "2";
    public static final String STR_FOUR = "4";
    public static final String STR_FIVE = "5";
    public static final String STR_SIX = "6";
    public static final String STR_THREE = "3";
    public static final String STR_SEVEN = "7";
    public static final String STR_EIGHT = "8";
    public static final String STR_NINE = "9";
    public static final String STR_ZERO = "0";

    /**
     * The same -1 appears as SERVICE_CATALOG.CATALOG_DEFAULT and ALIYUN_FACE.AUDIT_NOT.
     */
    public static final int NEGATIVE = -1;

    public static final int NO_DATE = 0;
    public static final int HAS_DONE = 1;


    /**
     * 参数
     */
    public static final String SHOW_KEY = "doorlock_pwd_show";
    public static final String MODE_KEY = "doorlock_pwd_mode";

    public static final String KEY_PASS_WORD = "key_pass_word";
    public static final String KEY_USER_ID = "key_user_id";
    public static final String KEY_AD_URL = "key_ad_url";
    public static final String KEY_AD_TITLE = "key_ad_title";
    public static final String KEY_VERSION_ID = "key_current_version_id";// 版本ID

    /**
     * 设置
     */
    public static final String KEY_NOTIFICATION_SOUND = "key_notice_sound";// key:通知声音开关
    public static final String KEY_NOTIFICATION_ACCEPT = "key_notice_accept";// key:接收通知开关
    public static final String KEY_NOTIFICATION_VIBRATION = "key_notice_vibration";// key:震动开关
    public static final String KEY_NOTIFICATION_DISABLE_WHEN_EXIT = "key_notice_disable_when_exit";// key:退出登录之后停止接收通知

    /**
     * The stored text is "key_mnnouncements", not a spelling of the field name. Code reading this
     * entry should use the field rather than retyping the key.
     */
    public static final String KEY_ANNOUNCEMENTS = "key_mnnouncements";// 首页系统公告
    public static final String KEY_ANNOUNCEMENT_TIMESTAMP = "key_announcement_timestamp";
    public static final String KEY_STATE_ID = "key_state_id";

    public static final String KEY_IS_LOGIN_IN_SESSION = "key_is_login_in_session";//用户是否在会话状态下登陆

    public static final String KEY_CITY_ID = "key_city_id";// 取定位模块保存的cityId

    public static final String IS_COUNT_DOWN = "is_count_down";//服务倒计时页面是否
    public static final String KEY_CITY_NAME = "key_city_name";// 取定位模块保存的城市名称

    /**
     * These keys carry a jump_key_ prefix in their text, so they differ from similar KEY_ fields.
     * For example, JUMP_KEY_PHONE_NUM ("jump_key_phone_num") and KEY_PERSON_MOBILE
     * ("key_person_mobile") are separate keys.
     */
    public static final String JUMP_KEY_LONG_TIME_PWD = "jump_key_long_time_pwd";//长期密码
    public static final String JUMP_KEY_LONG_TIME_PWD_END_TIME = "jump_key_long_time_pwd_end_time";//长期密码结束时间
    public static final String JUMP_KEY_PWD_TYPE = "jump_key_pwd_type";//密码tag 修改类型 设置类型
    public static final String JUMP_KEY_LOCK_INFO = "jump_key_lock_info";//ble信息
    public static final String JUMP_KEY_PHONE_NUM = "jump_key_phone_num";//电话号码
    public static final String JUMP_KEY_COME_WHERE = "jump_key_come_where";//哪里调用登录

    /**
     * For RN
     */
    public static final String PARAM_VALUE_FL = "FL";
    public static final String PARAM_VALUE_FOD = "FOD";
    public static final String PARAM_VALUE_QOD = "QOD";


    /**
     * 是否已同意开放隐私  true 同意  false 不同意过
     */
    public static final String KEY_IS_AGREE_PRIVCES = "key_is_agree_privces";
    public static final String KEY_LAST_CITY = "key_last_city";
    public static final String KEY_LOCATIED_CITY = "key_located_city";
    public static final String KEY_LAST_LATITUDE = "key_last_latitude";
    public static final String KEY_LAST_LONGITUDE = "key_last_longitude";
    public static final String KEY_BASIC_DATA_VERSION = "key_basic_data_version";
    public static final String KEY_SERVER_ALIVE = "key_server_alive";
    public static final String KEY_INTRODUCE_HOME = "key_is_introduce_home";
    public static final String KEY_INTRODUCE_ME = "key_is_introduce_me";
    public static final String KEY_DRAFT_CLEAN = "key_draft_clean";
    public static final String KEY_DRAFT_REPAIRE = "key_draft_repaire";
    /**
     * 修复 传递的参数
     */
    public static final String KEY_DATA = "key_data";
    public static final String KEY_DISPLAY_TYPE = "key_display_type";
    public static final String KEY_CENTER_ID = "key_center_id";
    public static final String KEY_FACILITY_ID = "key_facility_id";

    public static final String KEY_JS_LOCK_ID = "key_js_lock_id";
    /**
     * 指纹识别
     */
    public static final String KEY_FINGERPRINT_USEABLE = "key_fingerprint_useable";
    /**
     * Two separate keys whose text differs only in "useable" versus "available". Mixing them up
     * reads a different entry with no error.
     */
    public static final String KEY_FINGERPRINT_AVAILABLE = "key_fingerprint_available";
    /**
     * 门锁
     */
    public static final String KEY_DOORLOCK_PWD = "key_doorlock_pwd";
    public static final String KEY_DOORLOCK_FINGER = "key_doorlock_finger";
    public static final String KEY_DOORLOCK_AUTH_CATALOG = "key_doorlock_auth";
    public static final String KEY_LOCKID = "key_lock_id";

    /**
     * message 消息类型
     */
    public static final String SMS_MESSAGE_TYPE_REMIND_COMMON = "1019001";
    /**
     * The values run from 1019003 to 1019012 in declaration order, with REMIND_COMMON at 1019001
     * first. No field here holds 1019002. They are Strings, so they match incoming codes only as
     * text.
     */
    public static final String SMS_MESSAGE_TYPE_MAN_MADE = "1019003";
    public static final String SMS_MESSAGE_TYPE_REGISTER = "1019004";
    public static final String SMS_MESSAGE_TYPE_RESETPASSWORD = "1019005";
    public static final String SMS_MESSAGE_TYPE_CHGMOBILE = "1019006";
    public static final String SMS_MESSAGE_TYPE_REMIND_TICKET = "1019007";
    public static final String SMS_MESSAGE_TYPE_REMIND_BILL = "1019008";
    public static final String SMS_MESSAGE_TYPE_REMIND_CONTRACT = "1019009";
    public static final String SMS_MESSAGE_TYPE_REMIND_RECHARGE = "1019010";
    public static final String SMS_MESSAGE_TYPE_REMIND_POWEROFF = "1019011";
    public static final String SMS_MESSAGE_TYPE_RESETPAYPWD = "1019012";


    public final static String EXTRA_CATEGORY = "key_catalog";

    /**
     * The codes are two-digit strings with a leading zero, so "7" does not equal TYPE_QUICK_LOGIN
     * ("07"). No field in this class holds the codes "04" to "06".
     */
    public static final class VerifyCodeType {
        public static final String TYPE_REGIST = "00";//注册
        public static final String TYPE_MODIFY_LOGIN_PASSWORD = "01";//修改登录密码
        public static final String TYPE_MODIFY_PHONE_NUMBER = "02";//修改手机密码
        public static final String TYPE_MODIFY_PAY_PASSWORD = "03";//修改支付密码
        public static final String TYPE_QUICK_LOGIN = "07";//快速登录

    }

    /**
     * These String codes and the int codes in SERVICE_CATALOG name the same two services in
     * different forms. CLEAN is "1040001" here but CATALOG_CLEAN is 0 there, so moving between
     * them needs an explicit mapping.
     */
    public static final class SERVICE_TYPE {
        public static final String CLEAN = "1040001";
        public static final String REPAIRE = "1040002";
    }

    /**
     * @desc 账户类型
     */
    public static final class ACCOUNT_TYPE {
        public static final String ALIPAY = "1066001";
        public static final String WEIXIN = "1066002";

    }


    public static final class Topic {
        public static final String CAPTFEE = "/CAPT/FEE/REMIND";/** 客户物业费提醒消息类型*/
        public static final String CAPTNOTICE = "/CAPT/NOTICE/REMIND/CUSTOMER";/**公告消息提醒消息类型*/
        public static final String CHANGE_ID = "/CAPT/CUSTOMER/REMIND/IDNOCHANGE";/**换证消息类型*/
        public static final String CHANGE_DEVICE = "/CAPT/NOTICE/REMIND/CHGDEVICE";/**换设备提醒消息类型*/
        public static final String QUEUEUSETIMEOUT = "/CHOTEL/QUEUE/USETIMEOUT";      //排队使用超时
        public static final String QUEUEAVAILABLE = "/CHOTEL/QUEUE/AVAILABLE";      //排队可用
        public static final String QUEUEWAITTIMEOUT = "/CHOTEL/QUEUE/WAITTIMEOUT";    //排队等待超时

        /**
         * 共享资源排队
         */
        public static final String MESSAGE_TOPIC_SHARE_RESOURCE_QUEUE_SOON_CAN_USE = "/CAPT/MSG/SHARE_RESOURCE/QUEUE_SOON_CAN_USE";//即将可用
        /**
         * These six topics form a second family of queue messages next to the three /CHOTEL/QUEUE/
         * topics above. A topic string only matches the family it is written for.
         */
        public static final String MESSAGE_TOPIC_SHARE_RESOURCE_QUEUE_CAN_USE = "/CAPT/MSG/SHARE_RESOURCE/QUEUE_CAN_USE";//立即可用
        public static final String MESSAGE_TOPIC_SHARE_RESOURCE_QUEUE_WAIT_TIME_OUT = "/CAPT/MSG/SHARE_RESOURCE/QUEUE_WAIT_TIME_OUT";//排队超时
        public static final String MESSAGE_TOPIC_SHARE_RESOURCE_QUEUE_WAIT_TIME_UPDATE = "/CAPT/MSG/SHARE_RESOURCE/QUEUE_WAIT_TIME_UPDATE";//等待时间更新
        public static final String MESSAGE_TOPIC_SHARE_RESOURCE_USE_SOON_TIME_OUT = "/CAPT/MSG/SHARE_RESOURCE/USE_SOON_TIME_OUT";//使用即将超时
        public static final String MESSAGE_TOPIC_SHARE_RESOURCE_USE_TIME_OUT = "/CAPT/MSG/SHARE_RESOURCE/USE_TIME_OUT";//使用超时
    }

    /**
     * The String codes and the int codes in this class use overlapping numbers with different
     * meanings. "1" and 1 both mean authorized, but "2" is OWNER_AUTH_FAIL while 2 is AUTHING, and
     * "3" is OWNER_AUTH_OUT_TIME while 3 is AUTHFAILD. Converting one form to the other by parsing
     * therefore gives the wrong state.
     */
    public static final class CARD_AUTHER {
        public static final String OWNER_AUTH_USING = "1";// 有授权
        public static final String OWNER_AUTH_FAIL = "2"; // 授权失败
        public static final String OWNER_AUTH_OUT_TIME = "3";//授权过期
        public static final String OWNER_AUTH_DEL = "4"; // 授权删除

        public static final int NO_AUTH = 0; // 无授权
        public static final int AUTHED = 1; // 有授权
        public static final int AUTHING = 2; // 授权未完成
        public static final int AUTHFAILD = 3; // 授权失败

    }

    public static final class CARD_CHANNEL {
        public static final String ALIPAY = "0";
        public static final String WX = "1";
    }

    /**
     * 广告图片尺寸
     */
    public static final class AD_PIXEL_TYPE {
        public static final String PIXEL_1080_1920 = "_1080_1920";
        public static final String PIXEL_750_320 = "_750_320";
        public static final String PIXEL_750_454 = "_750_454";
    }

    /**
     * 搜索类型
     */
    public static final class SEARVIE_SEARCH_TYPE {
        /**
         * These values are the same text as STR_ZERO to STR_THREE and the CARD_CHANNEL codes. A
         * "1" means TYPE_SERVICE only where a search type is expected.
         */
        public static final String TYPE_RENT = "0";
        public static final String TYPE_SERVICE = "1";
        public static final String TYPE_SERVICE_CLEAN = "2";
        public static final String TYPE_SERVICE_REPAIR = "3";
    }

    /**
     * 任务类型
     */
    public static final class TASK_TYPE {
        /**
         * Values are matched exactly, and the field names do not always spell their value.
         * PICK_ROOM holds "CHECK_ROOM", and CHECKIN_ROOM holds "CHECK_IN_ROOM" with an extra
         * underscore that CHECKOUT_ROOM's "CHECKOUT_ROOM" lacks.
         */
        public static final String BOOK_ROOM = "BOOK_ROOM";
        public static final String CHECKIN_ROOM = "CHECK_IN_ROOM";
        public static final String CHECKOUT_ROOM = "CHECKOUT_ROOM";
        public static final String CLEAN = "CLEAN";
        public static final String ESTATE_APPLY = "ESTATE_APPLY";
        public static final String PICK_ROOM = "CHECK_ROOM";
        public static final String REPAIR = "REPAIR";
        public static final String RESIGN_ROOM = "RESIGN_ROOM";
        public static final String SIGN_ROOM = "SIGN_ROOM";
    }

    /**
     * 房子朝向区分类型
     */
    public static final class TOWARDS_TYPE {

        /**
         * The ten codes run consecutively from 1042001 to 1042010, one per field, in declaration
         * order.
         */
        public static final String EAST = "1042001";
        public static final String SOUTH = "1042002";
        public static final String WEST = "1042003";
        public static final String NORTH = "1042004";
        public static final String SOUTH_NORTH = "1042005";
        public static final String EAST_WEST = "1042006";
        public static final String EAST_SOUTH = "1042007";
        public static final String WEST_SOUTH = "1042008";
        public static final String EAST_NOUTH = "1042009";
        public static final String WEST_NORTH = "1042010";

    }

    /*证件信息*/
    public static final class CARD_CHOICE {
        /**
         * The six codes run consecutively from 1024001 to 1024006, with the last two declared
         * after the trailing comments that list them.
         */
        public static final String IDCARD = "1024001";
        public static final String PASSPORT = "1024002";//护照
        public static final String HKAndMacao = "1024003";
        public static final String OfficeCertification = "1024004";
        //1024005 学生证
        //1024006 台湾居民来往大陆通行证
        public static final String StudentIDCard = "1024005";
        public static final String TAIWAN = "1024006";

    }

    public static final class Sex {
        public static final String MAN = "1048001";
        public static final String WOMEN = "1048002";
    }

    /**
     * The values skip 1044002: MORNING is 1044001 and NOON is 1044003, and no field here holds the
     * code between them.
     */
    public static final class TIME_PERIOD {
        public static final String MORNING = "1044001";
        public static final String NOON = "1044003";
        public static final String NIGHT = "1044004";
        public static final String DEAD = "1044005";

    }

    /**
     * 服务业务类型
     */
    public static final class SERVICE_CATALOG {
        /**
         * CATALOG_DEFAULT is -1, so 0 and 1 are real catalogs, not an unset marker. Code that
         * leaves an int at Java's default of 0 gets CATALOG_CLEAN, not CATALOG_DEFAULT.
         */
        public static final int CATALOG_DEFAULT = -1;
        public static final int CATALOG_CLEAN = 0;
        public static final int CATALOG_REPAIRE = 1;
    }

    public static final class ADVICE_TYPE {
        public static final String SOFTWARE = "1113001";
        public static final String STAFF = "1113002";
        public static final String SERVICE = "1113003";
    }

    /**
     * 电子合同
     */
    public static final class CONTRACT_TYPE {

        public static final int PAPER = 0;
        public static final int ELEC = 1;
    }

    /**
     * The two action codes are hex literals. 0x10007 is 65543 and 0x10010 is 65552, so the sync
     * code is nine above the version-check code, not the next one after it.
     */
    public static final class Service {
        /**
         * This resolves to "com.calveria.apartment_action", with no dot between the prefix and
         * "action".
         */
        public static final String action = PACKAGE_NAME + "action";
        //检查版本号
        public static final int ACTION_CHECK_VERSION = 0x10007;
        //同步基础数据
        public static final int ACTION_SYNC_BASIC_DATA = 0x10010;

    }

    /**
     * Some actions add "." after PACKAGE_NAME and some do not. INTENT_ACTION_LOGOUT is
     * "com.calveria.apartment_.LOGOUT", while DEVICE_AVALIABLE is
     * "com.calveria.apartment_device_avaliable".
     */
    public static final class Broadcast {
        //刷新账单页面
        public static final String INTENT_ACTION_BILL = PACKAGE_NAME + ".REFRESH_BILL";

        //刷新云锁页面
        public static final String INTENT_ACTION_DEVICE = PACKAGE_NAME + ".REFRESH_DEVICE";

        public static final String INTENT_ACTION_LOGOUT = PACKAGE_NAME + ".LOGOUT";

        public static final String INTENT_ACTION_TIMED = PACKAGE_NAME + "doorlock_timed";

        public static final String INTENT_ACTION_CHANGE_USER = PACKAGE_NAME + ".USER_CHANGE";

        //刷新消息
        public static final String INTENT_ACTION_MESSAGE = PACKAGE_NAME + ".RFRESH_MSG";


        //支付密码修改成功发送
        public static final String INTENT_PAYPWD_RIGHT = PACKAGE_NAME + "ACTION_PAYPWD_RIGHT";

        /**
         * Action strings are matched exactly by intent filters. Sending with one of these fields
         * and registering with hand-typed text only works if the text, underscore and dot
         * included, is identical.
         */
        public static final String ACTION_BLE_DEVICE = PACKAGE_NAME + ".ACTION_BLE_DEVICE";
        /**
         * Unlike its neighbours, this value has no PACKAGE_NAME prefix and is just "DEVICE".
         */
        public static final String DEVICE = "DEVICE";

        public static final String DEVICE_AVALIABLE = PACKAGE_NAME + "device_avaliable";//设备可用广播
        public static final String DEVICE_WAIT_TIMEOUT = PACKAGE_NAME + "device_wait_timeout";//设备等待超时广播
        public static final String DEVICE_USE_TIMEOUT = PACKAGE_NAME + "device_use_timeout";//设备使用超时广播
        public static final String ACTION_BLE_DISCONNECTED = PACKAGE_NAME + ".ACTION_BLE_DISCONNECTED";
    }

    /**
     * These fields are static but not final. They are not compile-time constants: any code can
     * reassign them, readers see the current value, and they cannot be used as switch case labels.
     */
    public static final class LOCK_AUTH {
        public static int CATALOG_OWNER = 0;
        public static int CATALOG_GUEST = 1;
    }

    /**
     * Lock codes are two-digit strings with a leading zero, declared out of numeric order.
     * Integer.parseInt("06") gives 6, but the text "6" does not equal JUSHU_SAFE, so compare as
     * text against these fields.
     */
    public static final class LOCKS {
        public static final String JUSHU_SAFE = "06";
        public static final String NORMAL = "01";
        public static final String KEJIXIA = "02";
        public static final String BABAI = "03";
        public static final String JUSHU = "04";
        public static final String DINGDING = "05";
        public static final String JIU_CHAN = "08";
        public static final String ZHI_XIN = "07";//志信锁

        /**
         * These two are eight-digit codes, a different form from the two-digit lock codes above,
         * and share only the class.
         */
        public static final String TEM_PWD = "15000002";//临时密码
        public static final String LONG_PWD = "15000003";//长期密码

    }

    public static final String SUPPORT_LOCK_MODE_1029001 = "1029001";
    public static final String SUPPORT_LOCK_MODE_1029002 = "1029002";

    public static final class LOCK_PWD_MODE {
        public static final int MODE_SET_PWD = 0;
        public static final int MODE_CONFIRM_PWD = 1;
    }

    /**
     * 活体检测
     */
    public static final class ALIYUN_FACE {
        /**
         * The int AUDIT_ codes and the String AUTHEN_ codes are separate sets. AUDIT_NOT is the
         * int -1 while AUTHEN_FAIL is the text "-1", so each must be compared in its own type.
         * AUDIT_EXCEPTION and AUDIT_UNEXCEPTION sit far from the 0 to 2 range of the other audit
         * values.
         */
        public static final int AUDIT_NOT = -1;
        public static final int AUDIT_IN_AUDIT = 0;
        public static final int AUDIT_PASS = 1;
        public static final int AUDIT_FAIL = 2;
        public static final int AUDIT_EXCEPTION = 500;
        public static final int AUDIT_UNEXCEPTION = 404;//接口异常
        public static final String AUTHEN_FAIL = "-1"; // 认证失败
        public static final String AUTHEN_SUCCESS = "0"; // 认证成功
        public static final String AUTHEN_OUT = "2";

        /**
         * AUTHEN_OUT above and FACE_OPEN_DOOR here both hold "2". The text only has a meaning in
         * the field set being checked.
         */
        public static final String NO_OPEN_DOOR = "1";//不进行人脸开锁
        public static final String FACE_OPEN_DOOR = "2";//有进行人脸开锁
        public static final String PWD_OPEN_DOOR = "3";//有进行密码开锁

        /**
         * Two int modes, 0 and 1, separate from the audit codes even though AUDIT_IN_AUDIT and
         * AUDIT_PASS use the same numbers.
         */
        public static final int MODE_ALIYUN_BYSFVBIO_ONLY = 0;
        public static final int MODE_ALIYUN_BYSRPBASIC = 1;
    }

    /**
     * 展示类型
     */
    public static final class RENT_DISPLAY_TYPE {
        public static final int DISPLAY_EXTENDBOOK = 0;//续重
        public static final int DISPLAY_BOOK = 1;//预约重签
        public static final int DISPLAY_SIGN = 2;//签约、重签
    }

    /*用户权限 之定位权限*/
    public static final String PREFS_KEY_PermissionsLOCATION = "prefs_key_PermissionsLOCATION";

    /*快速开锁协议地址*/
    public static final String PREFS_KEY_QuickUnlockProtocolUrl = "prefs_key_QuickUnlockProtocolUrl";
    /*上次输入的密码*/
    public static final String PREFS_KEY_OldKeyboardPwd = "prefs_key_OldKeyboardPwd";
    /*标识：第一次弹出输入密码和按钮的弹框*/
    public static final String PREFS_KEY_IsFirstAddNewThenDeleteOldKeyboardPwd = "prefs_key_IsFirstAddNewThenDeleteOldKeyboardPwd";
    /*标识：第一次申请读取短信权限*/
    public static final String PREFS_KEY_IsFirstShowSMSPermission = "prefs_key_IsFirstShowSMSPermission";
    /*标识：set long pwd result*/
    public static final String PREFS_KEY_setLongPwdResult = "prefs_key_setLongPwdResult";
    /*标识：当前用户的票据信息是否有效*/
    public static final String PREFS_KEY_IsTicketnvalid = "prefs_key_IsTicketnvalid";
    /*标识：其他设备登录状态：true*/
    public static final String PREFS_KEY_IsOtherDeviceLogin = "prefs_key_IsOtherDeviceLogin";

    /*当前租约信息*/
    public static final String PREFS_KEY_tenantRoomBean = "prefs_key_tenantRoomBean";
    /*红点的标识*/
    public static final String PREFS_KEY_IsShowRedDot = "prefs_key_IsShowRedDot";

    /*标识：是否第一次打开快速开锁*/
    public static final String PREFS_KEY_isFirstOpenQuickUnlock = "prefs_key_isFirstOpenQuickUnlock";
    /*标识：用户是否同意过快速开锁协议*/
    public static final String PREFS_KEY_IsQuickUnlockProtocolStatus = "prefs_key_IsQuickUnlockProtocolStatus";
    /*标识：是否确认过门锁密码*/
    public static final String PREFS_KEY_IS_RATIFY_DOOR_PWD = "prefs_key_is_ratify_door_pwd";
    /*标识：是否设置过门锁密码*/
    public static final String PREFS_KEY_IS_SET_UP_DOOR_PWD = "prefs_key_is_set_up_door_pwd";
    /*标识：跳转DoorLockEntranceActivity的类型*/
    public static final String PREFS_KEY_JUMP_TYPE = "prefs_key_jump_type";
    /*标识：修改还是设置DoorLockEntranceActivity*/
    public static final String PREFS_KEY_JUMP_TYPE_DoorLockEntranceActivity = "prefs_key_jump_type_DoorLockEntranceActivity";


    /**
     * These Strings are not final, so they can be reassigned at run time, and a switch on a string
     * cannot use them as case labels.
     */
    public static final class DoorLockEntranceActivityType {
        public static String TYPE_SET = "type_set";
        public static String TYPE_MODIFY = "type_modify";
    }

    /**
     * The entrance numbers 0 to 6 are consecutive, but every field is non-final and can be
     * reassigned. Two entries set to the same number would then be indistinguishable.
     */
    public static final class RN_ENTRANCE {
        public static int OWNER = 0;
        public static int COUPON_LIST = 1;
        public static int SELECT_COUPON = 2;

        public static int TENANT_MANAGER = 3;
        public static int TENANT_ADD = 4;
        public static int WEBVIEW = 5;

        public static int LocksList=6;
    }


    /**
     * The redirect indexes run 0 to 6 with no gaps, so a new entry added at the end takes 7
     * without disturbing the existing values.
     */
    public static final class LOGIN_REDIRECT {
        public static final int INDEX_MODIFY_LOGIN_PWD = 0;/** 修改登录秘密*/
        public static final int INDEX_MODIFY_DOORLOCK_PWD = 1;/** 修改智能锁秘密*/
        public static final int INDEX_MODIFY_PAY_PWD = 2;/** 修改支付秘密*/
        public static final int INDEX_SET_PAY_PWD = 3;//设置支付秘密
        public static final int INDEX_ADD_ACCOUNT = 4;/**修改手机号*/
        public static final int INDEX_SET_DOORLOCK_PWD = 5;//设置智能锁秘密
        public static final int INDEX_SET_DOORLOCK_PWD_WHTH_VERTIFACTION = 6;//设置短信验证码确认
    }/**登录类型 回到首页 跳到个人资料设置页*/

    /**
     * TYPE_PASSWORD is 2 and TYPE_SETTING_PASSWORD is 3, distinct values despite matching trailing
     * comments. Callers must compare against the field they mean.
     */
    public static final class LoginType {
        public static final int TYPE_NORMAL = 0;
        public static final int TYPE_VERIFY = 1;
        public static final int TYPE_PASSWORD = 2;//修改或者设置登录密码
        public static final int TYPE_SETTING_PASSWORD = 3;//修改或者设置登录密码

    }

    public static final class REQUEST_CODE {
        public static final int REQUEST_ADDRESSLIST = 1000;
    }

    public static final String DEVICE_ID = "device_id";

    public static final String DEVICE_INFO = "device_info";

    /**
     * ip
     */
    public static final String IP_DIV = "ip_div";

    /**
     * The value is the String "10000", so it matches only with text comparison, not against the
     * number 10000.
     */
    public static final String KeFangZujing = "10000";

    public static final String BILL_ID = "bill_id";
    public static final String BILL_TIME = "bill_time";
    /**
     * The key text is camelCase, unlike the snake_case "bill_id" and "bill_time" beside it. Key
     * lookup is case sensitive, so "paymenttype" would not match.
     */
    public static final String PAYMENT_TYPE = "paymentType";

    /**
     * 优惠券
     */
    public static final String COUPON = "coupon";
    /**
     * The stored key text differs from the field names: CURRENT_POS is "pagerPosition" and
     * IMAGE_URLS is "arrayUri". Code that types keys by hand must use the text, not the field
     * name.
     */
    public static final String CURRENT_POS = "pagerPosition";
    public static final String IMAGE_URLS = "arrayUri";
    public static final String NEED_EDIT = "needEdit";

}
