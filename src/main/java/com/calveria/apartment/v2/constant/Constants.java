/*
 * Holds app-wide constants: integer flags, string code sets for server-defined values, broadcast
 * action names, storage keys, message topic paths and resource-id tags, grouped into nested static
 * classes by purpose. Nothing is computed at runtime except the storage paths, which are read once
 * when the class is first loaded. The code sets are plain strings, so they must be compared with
 * equals and must match the sender exactly. Several groups use different encodings for related
 * ideas and are not interchangeable.
 */
package com.calveria.apartment.v2.constant;

import android.os.Environment;

import com.calveria.apartment.v2.R;
import com.calveria.common.constant.GlobalVariable;

/**
 * Extends GlobalVariable, so that class's accessible static members can also be reached through
 * the Constants name. A member declared here with the same name hides the inherited one.
 */
public class Constants extends GlobalVariable {
    public final static int NO_DATE = 0;
    public final static int HAS_DONE = 1;

    /**
     * Ends in an underscore. Derived actions append with or without a dot, e.g. Service.action is
     * "com.calveria.apartment_action" while INTENT_ACTION_LOGOUT is "com.calveria.apartment_.LOGOUT".
     * Receivers must match the exact string.
     */
    public final static String PACKAGE_NAME = "com.calveria.apartment_";

    /**
     * Read once during class initialization from Environment.getExternalStorageDirectory(); being
     * static final, it is not refreshed if storage changes while the process runs.
     */
    public final static String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * E.g. with SDCARD_PATH "/storage/emulated/0", this is "/storage/emulated/0/calveria".
     */
    public final static String BASE_PATH = SDCARD_PATH + "/calveria";

    public final static String KeFangZujing = "10000";

    /**
     * SMS message type codes are seven-digit strings compared as text, so a number or a value with
     * extra spaces will not match. Declaration order does not follow the values: REMIND_COMMON is
     * 1019001, yet it is listed after REGISTER.
     */
    public static final String SMS_MESSAGE_TYPE_REMIND_POWEROFF = "1019011";
    public static final String SMS_MESSAGE_TYPE_REMIND_RECHARGE = "1019010";
    public static final String SMS_MESSAGE_TYPE_REMIND_CONTRACT = "1019009";
    public static final String SMS_MESSAGE_TYPE_REMIND_BILL = "1019008";
    public static final String SMS_MESSAGE_TYPE_REMIND_TICKET = "1019007";
    public static final String SMS_MESSAGE_TYPE_CHGMOBILE = "1019006";
    public static final String SMS_MESSAGE_TYPE_RESETPASSWORD = "1019005";
    public static final String SMS_MESSAGE_TYPE_REGISTER = "1019004";
    public static final String SMS_MESSAGE_TYPE_REMIND_COMMON = "1019001";
    public static final String SMS_MESSAGE_TYPE_MAN_MADE = "1019003"; //人工
    public static final String SMS_MESSAGE_TYPE_RESETPAYPWD = "1019012"; // 找回支付密码  重设支付密码

    /**
     * Codes are held as strings; use equals, since equal codes read from different sources are
     * usually different String objects.
     */
    public static final class Sex {
        public static final String MAN = "1048001";
        public static final String WOMEN = "1048002";
    }

    public static final class ACCOUNT_TYPE {
        public static final String ALIPAY = "1066001";
        public static final String WEIXIN = "1066002";
    }

    public static final class TIME_PERIOD {
        public static final String MORNING = "1044001";
        public static final String NOON = "1044003";
        public static final String NIGHT = "1044004";
        public static final String DEAD = "1044005";
    }

    /**
     * Direction codes are not in declaration order: EAST ends in 001, SOUTH 002, WEST 003 and
     * NORTH 004, then combined directions run 005 to 010. Any lookup must go by value, never by
     * position in this class.
     */
    public static final class TOWARDS_TYPE {
        public static final String NORTH = "1042004";
        public static final String EAST = "1042001";
        public static final String WEST = "1042003";
        public static final String SOUTH = "1042002";

        public static final String SOUTH_NORTH = "1042005";
        public static final String EAST_WEST = "1042006";
        public static final String EAST_SOUTH = "1042007";
        public static final String WEST_SOUTH = "1042008";

        public static final String EAST_NOUTH = "1042009";

        public static final String WEST_NORTH = "1042010";
    }

    /**
     * Search type codes are the single-digit strings "0" to "3", a different set from
     * SERVICE_TYPE's seven-digit codes, so a SERVICE_TYPE value never equals one of these.
     */
    public static final class SEARVIE_SEARCH_TYPE {
        public static final String TYPE_RENT = "0";//0:租房，1：服务,2：保洁 ，3:维修

        public static final String TYPE_SERVICE = "1";
        public static final String TYPE_SERVICE_CLEAN = "2";
        public static final String TYPE_SERVICE_REPAIR = "3";
    }

    public static final class Service {
        public final static String action = PACKAGE_NAME + "action";
        /**
         * Integer action ids with distinct values, so a handler can tell them apart with a switch
         * or an equality check.
         */
        public final static int ACTION_CHECK_VERSION = 65543;
        public final static int ACTION_SYNC_BASIC_DATA = 65552;
    }

    /**
     * Prefix joining varies: DEVICE_USE_TIMEOUT becomes
     * "com.calveria.apartment_device_use_timeout" with no dot, while INTENT_ACTION_CHANGE_USER
     * becomes "com.calveria.apartment_.USER_CHANGE" with one. Senders and receivers should use the
     * constant rather than a retyped string.
     */
    public static final class Broadcast {
        public static final String DEVICE_USE_TIMEOUT = PACKAGE_NAME + "device_use_timeout";
        public static final String DEVICE_WAIT_TIMEOUT = PACKAGE_NAME + "device_wait_timeout";
        public static final String DEVICE_AVALIABLE = PACKAGE_NAME + "device_avaliable";

        /**
         * DEVICE is not built from PACKAGE_NAME, so it stays "DEVICE" if the prefix changes.
         */
        public final static String DEVICE = "DEVICE";
        public static final String INTENT_ACTION_CHANGE_USER = PACKAGE_NAME + ".USER_CHANGE";

        public static final String INTENT_ACTION_DEVICE = PACKAGE_NAME + ".REFRESH_DEVICE";
        public static final String INTENT_ACTION_BILL = PACKAGE_NAME + ".REFRESH_BILL";

        public static final String INTENT_ACTION_LOGOUT = PACKAGE_NAME + ".LOGOUT";

        /**
         * The action string ends in ".RFRESH_MSG" exactly as written; matching code must use this
         * constant rather than spell the word out.
         */
        public static final String INTENT_ACTION_MESSAGE = PACKAGE_NAME + ".RFRESH_MSG";

        /**
         * These two are literals, not built from PACKAGE_NAME. They currently equal the prefix
         * plus a dot and the suffix, but changing PACKAGE_NAME would leave them unchanged.
         */
        public final static String ACTION_BLE_DEVICE = "com.calveria.apartment_.ACTION_BLE_DEVICE";
        public final static String ACTION_BLE_DISCONNECTED = "com.calveria.apartment_.ACTION_BLE_DISCONNECTED";
        /**
         * No dot after the prefix: the value is "com.calveria.apartment_ACTION_PAYPWD_RIGHT".
         */
        public static final String INTENT_PAYPWD_RIGHT = PACKAGE_NAME + "ACTION_PAYPWD_RIGHT";
        /**
         * Joined without a dot, giving "com.calveria.apartment_doorlock_timed".
         */
        public static final String INTENT_ACTION_TIMED = PACKAGE_NAME + "doorlock_timed";
    }

    /**
     * Keys for storing or passing values. Each string must be unique among keys sharing one store,
     * or one value overwrites another. Several values differ from their names, such as
     * KEY_VERSION_ID being "key_current_version_id", so search by value when tracing where a key
     * is used.
     */
    public static final String EXTRA_CATEGORY = "key_catalog";// 类型

    public final static String DEVICE_INFO = "device_info";//设备信息（本地）

    public static final String KEY_BASIC_DATA_VERSION = "key_basic_data_version";//基础数据版本（本地）

    public static final String KEY_VERSION_ID = "key_current_version_id";//返回网络最后版本 versionId

    public static final String KEY_PERSON_PERSONSIGN = "key_person_personsign";//个性签名（本地）
    public static final String KEY_PERSON_ID = "key_person_id";//当前操作的用户id
    public static final String KEY_PHONE_NUM = "key_phone_num";//联系人电话
    public static final String KEY_LOGIN_NAME = "key_login_name";//用户名
    public static final String KEY_LOGIN_PWD = "key_login_pwd";//登陆密码(本地)
    public static final String KEY_NOTIFICATION_SOUND = "key_notice_sound";//提示声音
    public static final String KEY_NOTIFICATION_VIBRATION = "key_notice_vibration";//震动申明
    public static final String KEY_NOTIFICATION_DISABLE_WHEN_EXIT = "key_notice_disable_when_exit";//程序退出时，是否通知已禁用
    public static final String KEY_NOTIFICATION_ACCEPT = "key_notice_accept";//程序退出时，是否接收通知

    public static final String KEY_PERSON_EMAIL = "key_person_email";//邮箱
    public static final String KEY_PERSON_NAME = "key_person_name";//真实姓名
    public static final String KEY_PERSON_SEX_VALUE = "key_person_sex_value";//性别(code)
    public static final String KEY_PERSON_SEX_DESC = "key_person_sex_desc";//性别(值)
    public static final String KEY_PERSON_AVATAR = "key_person_avatar";//头像
    public static final String KEY_PERSON_IDCARD = "key_person_idcard";//身份证
    public static final String KEY_PERSON_BIRTHDAY = "key_person_birthday";//生日
    public static final String KEY_PERSON_NICKNAME = "key_person_nickname";//呢称
    public static final String KEY_PERSON_MOBILE = "key_person_mobile";//手机
    public static final String KEY_PERSON_AUTHEN_DESC = "key_person_authen_desc";//认证描述
    public static final String KEY_PERSON_AUTHEN_STATUS = "key_person_authen_status";//认证状态(码)
    public static final String KEY_PERSON_TIKET = "key_person_ticket";//验证码
    /**
     * The key string is spelled "key_person_costomer_id"; code reading data saved under it must
     * use this exact string.
     */
    public static final String KEY_PERSON_CUSTOMER_ID = "key_person_costomer_id";//第三方客户id
    public static final String KEY_PERSON_HASPAYPWD = "key_person_haspaypwd";//是否设置支付密码

    public static final String KEY_DRAFT_REPAIRE = "key_draft_repaire";//报修草稿（本地）
    public static final String KEY_DRAFT_CLEAN = "key_draft_clean";//保洁草稿

    public static final String KEY_LAST_CITY = "key_last_city";//定位城市

    /**
     * The value is "key_mnnouncements" as written; changing the string would leave any data saved
     * under the old key unreachable.
     */
    public static final String KEY_ANNOUNCEMENTS = "key_mnnouncements";//公寓公告（本地）
    public static final String KEY_ANNOUNCEMENT_TIMESTAMP = "key_announcement_timestamp";//公寓公告时间戳（本地）

    public static final String KEY_FINGERPRINT_AVAILABLE = "key_fingerprint_available";//是否支持指纹Api
    public static final String KEY_FINGERPRINT_USEABLE = "key_fingerprint_useable";//是否支持指纹设备开启
    public static final String KEY_DOORLOCK_FINGER = "key_doorlock_finger";//门锁指纹密码（本地）
    public static final String KEY_DOORLOCK_PWD = "key_doorlock_pwd";//门锁安全密码
    public static final String KEY_JS_LOCK_ID = "key_js_lock_id";//锁id
    public static final String KEY_DOORLOCK_AUTH_CATALOG = "key_doorlock_auth";//授权类型（口令、）

    public static final String KEY_ROOM_ADDRESS = "key_room_address";//房间地址(选房间返回地址)
    public static final String KEY_ROOM_NAME = "key_room_name";//房间名(选房间返回房间名)
    public static final String KEY_ROOM_ID = "key_room_id";//房间id(选房间返回房间id)
    public static final String KEY_ROOM_ORG_ID = "key_room_org_id";//房间orgId（选房间返回房间orgId）
    public static final String KEY_ROOM_CLEAN_TYPE = "key_room_clean_type";//清洁保洁选房间返回清洁保洁类型
    public static final String KEY_ROOM_REPAIRE_TYPE = "key_room_repaire_type";//清洁报修选房间返回需要报修的房间类型
    public static final String KEY_ROOM_FULL_NAME = "key_room_full_name";//选房间返回房间fullname

    public static final String KEY_IS_DIRECT = "key_is_direct";//服务中心从租房跳转

    public static final String KEY_INTRODUCE_HOME = "key_is_introduce_home";//启动向导首页
    public static final String KEY_INTRODUCE_BILL = "key_is_introduce_bill";//账单详情
    public static final String KEY_INTRODUCE_ME = "key_is_introduce_me";//我的页面
    public static final String KEY_INTRODUCE_SEARCHHOUSE = "key_introduce_searchhouse";//找房首页

    public static final String KEY_IS_LOGIN_IN_SESSION = "key_is_login_in_session";//ologin登陆失败 标识

    public static final String KEY_AD_TITLE = "key_ad_title";
    public static final String KEY_AD_URL = "key_ad_url";

    public static final String KEY_LOCATIED_CITY = "key_located_city";//定位的城市

    public static final String KEY_CITY_NAME = "key_city_name";
    public static final String KEY_CITY_ID = "key_city_id";
    public static final String KEY_FACILITY_ID = "key_facility_id";
    /**
     * View ids come from the generated R class rather than fixed numbers. The resource build
     * assigns their values, which can differ between builds, so they must not be copied as
     * literals.
     */
    public static final int TAG_COMMENT_TEXT = R.id.commentArea;
    public static final int TAG_COMMENT = R.id.comment;

    public static final String KEY_LOCKID= "key_lock_id";
    public static final String KEY_LOCKTYPE= "key_lock_type";

    /**
     * The constant name says first login, but the key string is "key_is_first_install"; the string
     * decides what is read and written.
     */
    public static final String KEY_IS_FIRST_LOGIN = "key_is_first_install";

    public static final String KEY_LAST_LATITUDE = "key_last_latitude";
    public static final String KEY_LAST_LONGITUDE = "key_last_longitude";
    /**
     * Lock type codes are two-character zero-padded strings, so "1" or the integer 1 never equals
     * NORMAL's "01".
     */
    public static final class LOCKS {
        public static final String NORMAL  = "01";
        public static final String KEJIXIA = "02";
        public static final String BABAI   = "03";
        public static final String JUSHU   = "04";
        public static final String DINGDING = "05";
    }
    /**
     * Topic paths are matched as whole strings. Most begin with "/CAPT/", but the three QUEUE
     * constants at the end begin with "/CHOTEL/", so a check on the "/CAPT/" prefix alone would
     * miss them.
     */
    public static final class Topic {
        //我的页面消息主题
        public final static String CAPTFEE = "/CAPT/FEE/REMIND";
        public final static String CAPTNOTICE = "/CAPT/NOTICE/REMIND/CUSTOMER";
        public final static String CHANGE_ID = "/CAPT/CUSTOMER/REMIND/IDNOCHANGE";
        public final static String CHANGE_DEVICE = "/CAPT/NOTICE/REMIND/CHGDEVICE";
        //服务中心消息主题
        /**
         * 共享资源排队时间更新
         */
        public static final String MESSAGE_TOPIC_SHARE_RESOURCE_QUEUE_WAIT_TIME_UPDATE = "/CAPT/MSG/SHARE_RESOURCE/QUEUE_WAIT_TIME_UPDATE";
        /**
         * 共享资源即将可以使用
         */
        public static final String MESSAGE_TOPIC_SHARE_RESOURCE_QUEUE_SOON_CAN_USE = "/CAPT/MSG/SHARE_RESOURCE/QUEUE_SOON_CAN_USE";
        /**
         * 可以使用共享资源
         */
        public static final String MESSAGE_TOPIC_SHARE_RESOURCE_QUEUE_CAN_USE = "/CAPT/MSG/SHARE_RESOURCE/QUEUE_CAN_USE";
        /**
         * 共享资源即将超时
         */
        public static final String MESSAGE_TOPIC_SHARE_RESOURCE_USE_SOON_TIME_OUT = "/CAPT/MSG/SHARE_RESOURCE/USE_SOON_TIME_OUT";
        /**
         * 共享资源使用超时
         */
        public static final String MESSAGE_TOPIC_SHARE_RESOURCE_USE_TIME_OUT = "/CAPT/MSG/SHARE_RESOURCE/USE_TIME_OUT";
        /**
         * 等待消息超时
         */
        public static final String MESSAGE_TOPIC_SHARE_RESOURCE_QUEUE_WAIT_TIME_OUT = "/CAPT/MSG/SHARE_RESOURCE/QUEUE_WAIT_TIME_OUT";

        public static final String QUEUEWAITTIMEOUT = "/CHOTEL/QUEUE/WAITTIMEOUT";
        public static final String QUEUEUSETIMEOUT = "/CHOTEL/QUEUE/USETIMEOUT";
        public static final String QUEUEAVAILABLE = "/CHOTEL/QUEUE/AVAILABLE";
    }

    /**
     * This is a separate code set from ACCOUNT_TYPE: "0" and "1" here, seven-digit strings there,
     * so a value from one set never matches the other.
     */
    public static final class CARD_CHANNEL {
        public final static String ALIPAY = "0";
        public final static String WX = "1";
    }

    public static final class CARD_CHOICE {
        public final static String IDCARD = "1024001";
        public final static String PASSPORT = "1024002";
        public final static String HKAndMacao = "1024003";
        public final static String OfficeCertification = "1024004";
        public static final String StudentIDCard = "1024005"; // 学生证
    }

    public static final class ADVICE_TYPE {
        public final static String SOFTWARE = "1113001";//软件建议
        public final static String STAFF = "1113002";//人员检点
        public final static String SERVICE = "1113003";//服务建议
    }

    /**
     * Authentication states are the integers 0 to 3. NO_AUTH is 0, the default of an int field, so
     * a field left unset reads as NO_AUTH.
     */
    public static final class CARD_AUTHER {
        public final static int NO_AUTH = 0;
        public final static int AUTHED = 1;
        public final static int AUTHING = 2;
        public final static int AUTHFAILD = 3;
    }

    /**
     * PAPER is 0, so an int left at its default counts as PAPER.
     */
    public static final class CONTRACT_TYPE {
        public final static int PAPER = 0;//纸质合同
        public final static int ELEC = 1;//电子合同
    }

    /**
     * Service codes for clean and repair. They are not the same values as SEARVIE_SEARCH_TYPE's
     * "2" and "3" or TASK_TYPE's CLEAN and REPAIR strings.
     */
    public static final class SERVICE_TYPE {
        public final static String CLEAN = "1040001";
        public final static String REPAIRE = "1040002";
    }

    /**
     * Suffixes start with an underscore so they append directly to a base name, e.g. "ad" +
     * PIXEL_750_320 gives "ad_750_320".
     */
    public static final class AD_PIXEL_TYPE {
        public final static String PIXEL_750_320 = "_750_320";
        public final static String PIXEL_1080_1920 = "_1080_1920";
        public final static String PIXEL_750_454 = "_750_454";

    }

    /**
     * NO_ERROE is 0 and both error values are negative, so every error value is below NO_ERROE.
     */
    public static final class RELOGIN_ERROR {
        public final static int NO_ERROE = 0;
        public final static int CHECKID_ERROE = -1;//身份证错误
        public final static int COMMON_ERROE = -2;
    }

    /**
     * Task types are sent as text, and two values differ from their names: PICK_ROOM is
     * "CHECK_ROOM" and CHECKIN_ROOM is "CHECK_IN_ROOM". Matching goes by the value.
     */
    public static final class TASK_TYPE {
        public final static String PICK_ROOM = "CHECK_ROOM";
        public final static String BOOK_ROOM = "BOOK_ROOM";
        public final static String SIGN_ROOM = "SIGN_ROOM";
        public final static String CHECKIN_ROOM = "CHECK_IN_ROOM";

        public static final String REPAIR = "REPAIR";
        public static final String CLEAN = "CLEAN";
        public static final String CHECKOUT_ROOM = "CHECKOUT_ROOM";
        public static final String RESIGN_ROOM = "RESIGN_ROOM";
        public static final String ESTATE_APPLY = "ESTATE_APPLY";
    }
}
