/*
 * Central table of server request addresses for the guest side of the app, held entirely as public
 * static final strings with no methods and no mutable state. Each value is fixed once, when the
 * class is first initialized: SERVER comes from Utils.getIp(), ROUT appends the API prefix and the
 * AptGuest enum name to it, and nearly every endpoint appends its own path to ROUT, while a few
 * static help pages hang directly off SERVER and two help links are absolute. Each later
 * initializer reads an earlier field by simple name, so SERVER must stay declared above ROUT and
 * ROUT above its users, or the code becomes an illegal forward reference. Entries containing %s
 * are Formatter templates: with String.format they take one argument per marker, in order, and too
 * few arguments throw MissingFormatArgumentException. Entries ending in a slash let a value be
 * concatenated straight on.
 */
package com.calveria.common.core.http.api;

import com.calveria.common.bean.AppTarget;
import com.calveria.common.core.http.Utils;

/**
 * Works only as a namespace. With no constructor declared it gets the default public one, but
 * instances hold nothing, so the fields are read through the class name.
 */
public class ServerUrl {

    /**
     * Absolute address written into the source. It does not pass through SERVER, so it stays the
     * same whatever Utils.getIp() returns.
     */
    public static final String SUBLET_SERVERS_AGREEMENT = "http://k.help.example/FAQs/ArticleID/73";//分租服务协议

    /**
     * Also absolute and independent of SERVER, like the agreement link above.
     */
    public final static String URL_LOCK_SET_KEYBOARD_PWD_HELP = "http://k.help.example/FAQs/ArticleID/110";

    /**
     * The initializer is a method call, so this is not a compile-time constant. It and every field
     * built from it are computed at class initialization rather than inlined into callers. ROUT
     * joins it to its prefix with no separator, so SERVER must end in '/'; then ROUT becomes
     * SERVER + "saas20/api/1/AptGuest/", since name() returns the enum constant's declared
     * identifier.
     */
    public final static String SERVER = Utils.getIp();

    /**
     * 主地址
     */
    public final static String ROUT = SERVER + "saas20/api/1/" + AppTarget.AptGuest.name() + "/";

    /**
     * 开城信息
     */
    public final static String URL_OPENCITYS = ROUT + "free/basic/opencity/show";

    /**
     * 登录
     */
    public final static String URL_ENCRYPT_LOGIN = ROUT + "slogin/customer/authenticate";
    /**
     * 注销账号
     */
    public final static String URL_CUSTOMER_DEL = ROUT + "customer/del";
    /**
     * 一键登录校验手机号
     */
    public final static String URL_VERIFY_NUM = ROUT + "sys/fast/login/check";

    /**
     * 注册
     */
    public final static String URL_REGISTER = ROUT + "sysLogin/customer/register";

    /**
     * 修改密码
     */
    public final static String URL_MODIFY_PWD = ROUT + "sysLogin/customer/resetpwd/mobile";

    /**
     * 修改密码(通过原密码来修改)
     */
    public final static String URL_MODIFY_PWD_USE_OLD_PWD = ROUT + "customer/changepwd";

    /**
     * 获取验证码
     */
    public final static String URL_GET_VERTYCODE = ROUT + "optimize/message/sendcode";

    /**
     * 预定列表
     */
    public final static String URL_RENT_LIST = ROUT + "roomrent/request/list/unfinishedApplyTaskInfo";

    /**
     * 查看账户余额
     */
    public final static String URL_GET_BALANCE = ROUT + "financial/getbalance/customerId/%s";
    /**
     * 获取支付宝请求参数
     */
    public final static String URL_ALI_RECHARGE = ROUT + "pay/alipay/mobile/recharge";
    /**
     * Lives under the payment/ segment, whereas URL_ALI_RECHARGE just above uses pay/. The two are
     * separate paths under ROUT, and one cannot stand in for the other.
     */
    public final static String URL_ALI_PARAMS = ROUT + "payment/alipay/mobile/queryparams";

    /**
     * 获取微信请求参数
     */
    public final static String URL_WX_RECHARGE = ROUT + "pay/wechatpay/mobile/recharge";
    /**
     * Same pay/ versus payment/ split as the Alipay pair: this one sits under payment/wechatpay,
     * and the recharge URL under pay/wechatpay.
     */
    public final static String URL_WX_PARAMS = ROUT + "payment/wechatpay/mobile/queryparams";
    /**
     * 账号余额支付参数
     */
    public final static String URL_PAY_BALANCE = ROUT + "payment/balance";
    /**
     * 提交预定参数
     */
    public final static String URL_BOOK = ROUT + "roomrent/book/request";
    /**
     * 提交签约参数
     */
    public final static String URL_SIGN = ROUT + "roomrent/book/requestContract";

    /**
     * 取消申请
     */
    public final static String URL_CLOSE = ROUT + "request/cancel";

    /**
     * 取消预约
     */
    public final static String URL_CANCELL_BOOK = ROUT + "roomrent/book/cancelTask";

    /**
     * 取消签约
     */
    public final static String URL_CANCELL_SIGN = ROUT + "contract/cancel";

    /**
     * 计算预约支付参数
     */
    public final static String URL_PREPARE_BOOK = ROUT + "roomrent/book/prepare/groupprice";

    /**
     * 预约计算(新接口，可转租用此接口)
     */
    public final static String URL_PREPARE_BOOK_grouppricedynamic = ROUT + "roomrent/book/prepare/grouppricedynamic";

    /**
     * 签约计算参数
     */
    public final static String URL_SIGN_PAGE = ROUT + "contract/getSignPage";
    /**
     * 修改信息
     */
    public final static String URL_UPDATE_USER_INFO = ROUT + "customer/detail/update";
    /**
     * 修改手机号
     */
    public final static String URL_CHANGE_MOBILE = ROUT + "customer/changemobile";
    /**
     * 支付密码：发送验证码
     */
    public final static String URL_PAYPWD_VERTIFYCODE = ROUT + "custom/paymentpassword/sendverifycode";
    /**
     * 设置支付密码
     */
    public final static String URL_SET_PAYPWD = ROUT + "custom/paymentpassword/post";
    /**
     * 通过原支付密码修改支付密码
     */
    public final static String URL_MODIFY_PAYPWD_BY_OLDPWD = ROUT + "custom/changepaymentpassword";
    /**
     * 通过验证码修改支付密码
     */
    public final static String URL_MODIFY_PAYPWD_BY_IDCARD = ROUT + "custom/changepaymentpasswordbyverifycode";
    /**
     * 查看房间，签约、预约
     */
    public final static String URL_FIND_HOUSE = ROUT + "room/roomregister";

    /**
     * 获取合同详情
     */
    public static final String URL_CONTRACT_PREVIEW = ROUT + "contract/preview";
    /**
     * 提交报修
     */
    public final static String URL_REQUEST = ROUT + "roomrent/request/add";

    /**
     * 提交服务申请
     */
    public final static String URL_SERVICE = ROUT + "request/service";

    /**
     * 财务列表
     */
    public final static String URL_BILLS_NEW = ROUT + "order/orderandbills/list/op";

    /**
     * 财务详情
     */
    public final static String URL_ORDER_DETAIL = ROUT + "order/orderandbills/uppaid/info";

    /**
     * 修改邮箱
     */
    public final static String URL_MODIFY_EMAIL = ROUT + "customer/updateemail";

    /**
     * 发起换房
     */
    public final static String URL_VIEWPAGE = ROUT + "exchange/viewPage";

    /**
     * 收藏房源
     */
    public final static String URL_FOLLOW = ROUT + "room/follow/post";

    /**
     * 取消收藏房源
     */
    public final static String URL_UNFOLLOW = ROUT + "room/follow/delete";

    /**
     * 是否收藏
     */
    public final static String URL_ISFOLLOW = ROUT + "room/follow/check";

    /**
     * 获取负责人信息
     */
    public final static String URL_ROOM_STAFF = ROUT + "free/staff/query/roomHolder/roomId/";

    /***********
     * 房间多选
     ****************************/
    /***我的收藏***/
    public final static String URL_ROOM_FOLLOW = ROUT + "room/follow";
    /**
     * 查看房间 多选
     */
    public final static String URL_FIND_HOUSE_BY_GROUP = ROUT + "room/roomregistergroup";

    /***********
     * 房间多选
     **************/
    /**
     * 按社区查看房间
     */
    public final static String URL_ROOM_GROUP = ROUT + "room/roomregistergroupbycommunity";

    /***********
     * 服务申请
     **************/
    /**
     * 获取服务类型
     */
    public final static String URL_SERVICE_TYPE = ROUT + "service/query/room";

    /*********
     * 开锁
     ******/
    /**
     * 一键开门
     */
    public final static String URL_ONEKEY_DOOR = ROUT + "doorlock/lock4LeaveHome/operator/%s/area/%s";
    /**
     * 长期开门
     */
    public final static String URL_KEEP_OPEN = ROUT + "doorlock/availableLocks/setKeepOpen/operator/%s/area/%s";
    /**
     * 开门失败重试
     */
    public final static String URL_BATCH_OPEN = ROUT + "doorlock/batchSetKeepOpen";
    /**
     * 开门失败上传结果
     */
    public final static String URL_NOTIFY_OPEN_DOOR_RESULT = ROUT + "devicefacade/doorlockx/notifyResult1";

    /***************
     * 启用锁
     ***********************/
    public final static String URL_START_USER = ROUT + "aptTargetDevice/startUse/operator/%s/area/%s/td/%s";
    /**
     * 获取临时门锁密码
     */
    public final static String URL_TEMPORARY_DOOR_PWD = ROUT + "devicefacade/doorlock/gainKeypwdNew/lock/%s";
    /**
     * 获取永久门锁密码
     */
    public final static String URL_FIXED_DOOR_PWD = ROUT + "doorlockx/pwd/set";
    /**
     * 设置门锁密码
     */
    public final static String URL_SETLOCK_PWD = ROUT + "doorlockx/pwd/set";
    /**
     * 举手发起开锁
     */
    public final static String URL_FINISHES_JUSHU = ROUT + "doorlock/jalsavel/sheetsuc";

    /**************
     * 去除锁
     *******************************/
    public final static String URL_END_USER = ROUT + "aptTargetDevice/endUse/operator/%s/area/%s/td/%s";

    /*** 获取我的共享设备 ***/
    public final static String URL_GET_SHARED_DEVICE = ROUT + "aptTargetDevice/avaliableTds/privateAndShare/operator/%s/area/%s";

    /*** 开关门 */
    // 开门
    public final static String URL_OPEN_THE_DOOR = ROUT + "devicefacade/doorlockx/%s/operator/%s/lock/%s?interfaceStatus=%s";

    /* 关门 */
    public final static String URL_CLOSE_THE_DOOR = ROUT + "devicefacade/doorlockx/lock/operator/%s/lock/%s";

    /* 发送短信 */
    public final static String URL_SEND_FIXED_DOOR_PWD = ROUT + "devicefacade/doorlock/sendlockpwdmessage";

    /*** 获取所有钥匙 **/
    public final static String URL_GET_KEYS = ROUT + "doorlock/keys";

    /*** 提交认证 */
    public final static String URL_AUTHEN = ROUT + "customer/authen/submit";

    /*** 检查基础数据版本 */
    public final static String URL_CHECK_BASIC_DATA = ROUT + "free/basicdata/version/latest/%s";

    /*** 获取微信配置 */
    public final static String URL_GET_WXCONFIG = ROUT + "pay/wechat/config";

    /*** 获取用户信息 */
    public final static String URL_GET_USERINFO = ROUT + "sdk/customer/regdetail/customerId/%s";

    /*** 退出登录 */
    public final static String URL_LOG_OUT = ROUT + "customer/signout";

    /*** 获取最近的认证信息 */
    public final static String URL_GET_LAST_AUTHEN = ROUT + "customer/query/latest/authens?customerId=%s";

    /*** 上报错误日志 */
    public final static String URL_PUSH_ERROE = ROUT + "app/free/errorlog/save";

    /*** 检查更新 */
    public final static String URL_CHECKUPDATE = ROUT + "free/app/version/check";

    /*** 上报安装日志 */
    public final static String URL_INSTALL = ROUT + "app/free/installlog/save";

    /*** 获取消息 */
    public final static String URL_GET_MESSAGE = ROUT + "messsage/free/app/query/page";

    /*** 根据合同id获取订单 */
    public final static String URL_GET_ORDER_BY_CONTRACTID = ROUT + "contract/order/contractId/%s";

    /*** 获取合同支付详情 */
    public static final String URL_GET_CONTRACT_DETAIL = ROUT + "contract/detail";

    /*** 房间建议 */
    public static final String URL_ADVICE_FOR_ROOM = ROUT + "advice/submit/room";

    /*** 房间建议历史 */
    public static final String URL_ADVICE_FOR_ROOM_HISTORY = ROUT + "advice/query";

    /*******
     * 新房源详情
     ********/
    /**
     * 获取共有 or 私有设备
     */
    public static final String URL_GET_PUBLIC_DEVICE = ROUT + "shareRes/usage/queue/query/all/customer/%s/room/%s";

    /**
     * 设置cons 使用时长
     */
    public static final String URL_DEVICE_SET_TIME = ROUT + "shareRes/usage/queue/setUseTime/res/%s/customer/%s/room/%s/useTime/%s";

    /**
     * 开始使用cons
     */
    public static final String URL_DEVICE_START_USE = ROUT + "shareRes/usage/queue/startUse/res/%s/customer/%s/room/%s/useTime/%s";

    /**
     * 结束使用cons
     */
    public static final String URL_DEVICE_END_USE = ROUT + "shareRes/usage/queue/endUse/res/%s/customer/%s/room/%s";

    /**
     * 开始排队cons
     */
    public static final String URL_DEVICE_START_QUEUE = ROUT + "shareRes/usage/queue/startQueue/res/%s/customer/%s/room/%s/useTime/%s";

    /**
     * 取消排队cons
     */
    public static final String URL_DEVICE_END_QUEUE = ROUT + "shareRes/usage/queue/cancelQueue/res/%s/customer/%s/room/%s";

    /**
     * 获取公共设备详情
     */
    public static final String URL_GET_DEVICE_INFO = ROUT + "shareRes/usage/queue/query/spec/%s/customer/%s/room/%s";

    /**
     * 获取自己的公有设备列表
     */
    public static final String URL_GET_MY_DEVICES = ROUT + "shareRes/usage/queue/query/my/customer/%s/room/%s";

    /**
     * 门锁初始化钥匙
     */
    public static final String URL_DOORLOCK_CHANGEKEY = ROUT + "doorlock/initkey";

    /**
     * 管理中心详情
     */
    public static final String URL_CENTER_DETAIL = ROUT + "product/managercenter/detail";

    /**
     * 获取广告
     */
    public static final String URL_FETCH_ADS = ROUT + "ads/showads/disable";

    /**
     * 获取启动页广告
     */
    public static final String URL_FETCH_FREE_ADS = ROUT + "free/ads/showstarts";

    /*****
     * 预支付
     *******/
    /**
     * 添加新的缴租账号
     */
    public static final String URL_PREPAY_ACCOUNT = ROUT + "customer/tenant/listContract";
    /**
     * 账单历史
     */
    public static final String URL_PREPAY_HISTORY = ROUT + "books/bookflows";
    /**
     * 预支付充值
     */
    public static final String URL_PREPAY_CHARGE = ROUT + "pay/recharge/predeposit/thirdparty";
    /**
     * 预支付余额充值
     */
    public static final String URL_PREPAY_CHARGE_BALANCE = ROUT + "pay/recharge/predeposit/balance";

    /*****
     * 我的页面
     ********/

    /**
     * 绑定推送id
     */
    public static final String URL_JPUSH_TAGS = ROUT + "free/jpush/tags";

    /**
     * 邀请好友
     */
    public static final String URL_INVITE = ROUT + "customer/inviteDownloadApp";

    /**
     * 意见反馈
     */
    public static final String URL_FEEDBACK = ROUT + "advice/submit";

    /**
     * 支付宝信息
     */
    // 获取收款账号列表
    public static final String URL_GET_ACCOUNT_CARDS = ROUT + "customer/accountnum/query";
    // 设置默认支付宝
    public static final String URL_SET_DEFAULT_ACCOUNT_CARD = ROUT + "customer/accountnum/setdefault";
    // 删除支付宝
    public static final String URL_DELETE_ACCOUNT_CARD = ROUT + "customer/accountnum/delete";
    // 添加支付宝
    public static final String URL_ADD_ACCOUNT_CARD = ROUT + "customer/accountnum/save";
    /**
     * 评价
     */
    public static final String URL_RATE_BILL = ROUT + "flow/comment";
    /**
     * 提现
     */
    public static final String URL_PICK_BALANCE = ROUT + "financial/cashwithdrawal/add";

    /**
     * 提交停缴申请
     */
    public static final String URL_APPLY_FACILITY = ROUT + "estate/order/apply";

    /**
     * 校验密码
     */
    public static final String URL_CHECK_PAYPWD = ROUT + "custom/validatepaymentpassword";

    /**
     * 查看共住人的房源信息
     */
    public final static String URL_ROOM_LIST = ROUT + "customer/tenant/listRooms/personId/";

    /**
     * 申请验房
     */
    public final static String URL_LOOKROOM = ROUT + "roomrent/pickRequest/add";

    /**
     * 取消验房申请
     */
    public final static String URL_CANCEL_LOOK = ROUT + "roomrent/pickRequest/cancelTask";

    /**
     * 费用账单
     */
    public static final String URL_FETCH_DETAIL_BILL = ROUT + "bill/info/query";

    /***
     * 停缴账单
     */
    public static final String URL_FETCH_FACILITY = ROUT + "estate/order/fixed/list";

    /**
     * 获得停缴配置
     */
    public static final String URL_FETCH_FACILITY_APPLY = ROUT + "estate/estateLeaseStrategy/getConfigurableAsset";


    /**
     * 获得停缴单详情
     */
    public static final String URL_APPLY_FACILITY_INFO = ROUT + "estate/model/detail";

    /**
     * 账单支付方式
     */
    public static final String URL_FETCH_ODER_TYPE_BY_PERSON = ROUT + "order/payFromByPersonId";

    /**
     * Same path as URL_FETCH_ODER_TYPE_BY_PERSON except for the last segment, payFromByRoomId
     * instead of payFromByPersonId. Neither has a %s marker, so no formatting is needed before
     * use.
     */
    public static final String URL_FETCH_ODER_TYPE_BY_ROOM = ROUT + "order/payFromByRoomId";

    /**
     * 得到引家支付id
     */
    public static final String URL_FETCH_YJ_ORDER_ID = ROUT + "injia/sendOrderToInjia";

    /**
     * 查询是否有共享充值权限
     */
    public static final String URL_FETCH_PRECHARGE_AUTHEN = ROUT + "customCotenantEmpowers/contenantbillpower?roomId=%s&cutomerId=%s&powerType=2";

    /**
     * Plain path under ROUT with no placeholder and no trailing slash, so it is usable as written.
     */
    public static final String URL_CHECK = ROUT + "staff/checkUrlByTicket";

    /**
     * 密码延期
     */
    public static final String URL_AUTH_DELAY = ROUT + "doorlock/extend/operator/%s/privilege/%s/end/%s";

    /**
     * 激活临时密码
     */
    public static final String URL_AVAILABLE_LOCKS = ROUT + "doorlock/availableLocks/add/operator/%s/guest/%s/area/%s";

    /**
     * 删除固定门锁密码
     */
    public static final String URL_DELETE_LOCK_FIXPWD = ROUT + "doorlockx/pwd/deleteKeyPwd";
    /**
     * Shortest path under ROUT, a single lockkey segment. The value is ROUT followed directly by
     * "lockkey", relying on ROUT's trailing slash for the separator.
     */
    public static final String URL_FETCH_LOCK_INFO = ROUT + "lockkey";
    /**
     * Shares the doorlock/ segment with URL_GET_KEYS and differs only in the last segment,
     * keysandpower instead of keys.
     */
    public static final String URL_ROOM_INFO = ROUT + "doorlock/keysandpower";

    /**
     * Coupon query under the landlord/ segment, with no placeholder.
     */
    public static final String URL_FETCH_CARDS = ROUT + "landlord/coupon/usable/query";

    /**
     * Built on SERVER rather than ROUT, so the saas20/api/1/AptGuest/ prefix is skipped and the
     * page is addressed under the server's upms/static/html folder.
     */
    public static final String URL_FAST_UNLOCKING_PROTOCOL = SERVER + "upms/static/html/unlock-service.html";//一键解锁协议
    /**
     * Same SERVER base and static html folder as the protocol page above.
     */
    public static final String URL_FAST_UNLOCKING_HELP = SERVER + "upms/static/html/unlockHelp.html";//一键解锁帮助

    /**
     * Token path without the face/ segment. The entry on the next line is this path with face/
     * added.
     */
    public static final String URL_GET_VERIFY_TOKEN = ROUT + "customer/authen/getVerifyToken";//获取认证参数
    /**
     * Inserts face/ after customer/authen/, giving ROUT + "customer/authen/face/getVerifyToken".
     * The rest of the path matches the entry above.
     */
    public static final String URL_GET_VERIFY_TOKEN_DOUBLE = ROUT + "customer/authen/face/getVerifyToken";//获取认证参数（新接口）
    /**
     * Status path sharing the customer/authen/ prefix with URL_GET_VERIFY_TOKEN and differing only
     * in its last segment.
     */
    public static final String URL_GET_VERIFY_STATUS = ROUT + "customer/authen/getVerifyStatus";//查询认证状态
    /**
     * Same face/ insertion as in the token pair, so this path relates to the plain status path
     * exactly as URL_GET_VERIFY_TOKEN_DOUBLE relates to the plain token path.
     */
    public static final String URL_GET_VERIFY_STATUS_DOUBLE = ROUT + "customer/authen/face/getVerifyStatus";//查询认证状态（新接口）


    /**
     * Third page taken from SERVER instead of ROUT, in the same upms/static/html folder as the
     * unlocking protocol and help pages.
     */
    public static final String URL_PROBLEM = SERVER + "upms/static/html/doorlock-faq.html";//常见问题页地址

    /**
     * Ends in the word id with no trailing slash, unlike URL_ROOM_STAFF and URL_ROOM_LIST, which
     * end in '/'. Anything joined straight onto this string runs into that last segment unless a
     * separator is added.
     */
    public static final String URL_GET_ROOM_REGISTER = ROUT + "room/roomregister/id";
    /**
     * Same shape as the line above: the path ends in roomId without a slash.
     */
    public static final String URL_GET_ROOM_TENANT = ROUT + "roomrent/member/list/roomTenant/roomId";

    /**
     * First of the owner authorization entries. They sit under doorlockauth/house/owner/auth/, and
     * none has a placeholder.
     */
    public static final String URL_OWNER_AUTH_QUERY_PAGE = ROUT + "doorlockauth/house/owner/auth/query/pageList";
    /**
     * Identical in value to URL_OWNER_AUTH_COUNT below. Both build ROUT +
     * "doorlockauth/house/owner/auth/query/authRecordCount", so either name reaches the same path.
     */
    public static final String URL_OWNER_AUTH_QUERY_COUNT = ROUT + "doorlockauth/house/owner/auth/query/authRecordCount";

    /**
     * Ends in bid with no slash, like URL_GET_OWNER_AUTH_DEL. The two differ only in the query
     * versus delete segment.
     */
    public static final String URL_GET_OWNER_AUTH_QUERY = ROUT + "doorlockauth/house/owner/auth/query/bid";
    /**
     * Delete path that matches the query path above except for that one segment.
     */
    public static final String URL_GET_OWNER_AUTH_DEL = ROUT + "doorlockauth/house/owner/auth/delete/bid";

    /**
     * One path under the owner auth prefix whose final segment is addorupdate. It is not split
     * into separate add and update entries.
     */
    public static final String URL_OWNER_AUTH_ADD = ROUT + "doorlockauth/house/owner/auth/addorupdate";
    /**
     * Holds the same string as URL_OWNER_AUTH_QUERY_COUNT, but as a separate field, so editing one
     * path does not carry over to the other.
     */
    public static final String URL_OWNER_AUTH_COUNT = ROUT + "doorlockauth/house/owner/auth/query/authRecordCount";
    /**
     * Under the same owner auth prefix, with get/caution as its last segments.
     */
    public static final String URL_OWNER_AUTH_CAUTION = ROUT + "doorlockauth/house/owner/auth/get/caution";
    /**
     * Grouped with the owner authorization entries, but lies outside the doorlockauth prefix,
     * under customer/register/query.
     */
    public static final String URL_OWNER_AUTH_QUERY_MOBILE = ROUT + "customer/register/query/mobile";

    /**
     * Save path for protocol records. URL_CANCEL_QUICK_LOCKS, two lines down, shares its
     * sys/protocol/record/ prefix and differs only in cancel.
     */
    public static final String URL_SIGN_PROTOCOL = ROUT + "sys/protocol/record/save";
    /**
     * Sits under sys/quick/open/door/lock/, not under sys/protocol/record/ like the entries on
     * either side.
     */
    public static final String URL_COMMIT_QUICK_LOCKS = ROUT + "sys/quick/open/door/lock/save";
    /**
     * Named for quick locks, but its value is the protocol record cancel path, the sibling of
     * URL_SIGN_PROTOCOL rather than of URL_COMMIT_QUICK_LOCKS.
     */
    public static final String URL_CANCEL_QUICK_LOCKS = ROUT + "sys/protocol/record/cancel";

    /**
     * Path under doorlockx/. The keyboard password entries here mix doorlockx/ and devicefacade/
     * prefixes, so each prefix must be kept exactly as written.
     */
    public static final String URL_LOCK_CUSTOM_LONG_PWD = ROUT + "doorlockx/custom/long/password";//自定义密码
    /**
     * Also under doorlockx/, ending in longpassword/expirationdate.
     */
    public static final String URL_LOCK_KEYBOARD_TIME_LIMIT = ROUT + "doorlockx/get/longpassword/expirationdate";//修改时效
    /**
     * Uses the devicefacade/lock/ prefix instead of doorlockx/, so it is a different path from the
     * delete entry below despite the related names.
     */
    public static final String URL_LOCK_GET_PEND_KEYBOARD_PWDS = ROUT + "devicefacade/lock/pwdclear/list";//获取待清楚密码
    /**
     * Under doorlockx/delete/, and ends in the same long/password segments as
     * URL_LOCK_CUSTOM_LONG_PWD.
     */
    public static final String URL_LOCK_DELETE_PEND_KEYBOARD_PWDS = ROUT + "doorlockx/delete/long/password"; //删除待清除密码

    /**
     * Under sys/fast/, the same branch as URL_VERIFY_NUM, whose path is sys/fast/login/check.
     */
    public static final String URL_CHECK_DOOR_PWD = ROUT + "sys/fast/open/door/check"; //解锁前的校验

    /**
     * Placed under the free/ segment, like URL_OPENCITYS and URL_CHECKUPDATE, and carries no
     * placeholder.
     */
    public static final String URL_ANNOUNCEMENT_LATEST = ROUT + "free/message/announcement/latest";//SDK公告

    /**
     * Path landlord/transfer/check, sharing the landlord/ prefix with URL_FETCH_CARDS.
     */
    public static final String URL_LANDLORD_TRANSFER_CHECK = ROUT+"landlord/transfer/check";//租客转业主

    //人脸识别相关
    //是否开启人脸
    public static final String IS_CAN_USE_FACE = ROUT + "check/face/front";
    //是否在其他设备登陆
    public static final String CHECK_USER = ROUT + "check/update/mobile/or/device/status";

    /**
     * Differs from IS_CAN_USE_FACE only by a leading login/ segment: ROUT +
     * "login/check/face/front" against ROUT + "check/face/front".
     */
    public static final String CHECK_USER_Mobile = ROUT + "login/check/face/front";
    //判断是否使用mac地址激活
    public static final String URL_DOORLOCKX_APPLY_ACTIVESE = ROUT + "doorlock/apply/activese";
    //获取最新签名证书
    public static final String URL_DOORLOCKX_GET_SIGN_CERTIFICATES = ROUT + "doorlockx/get/sign/certificates";
    //证书初始化接口
    public static final String URL_DOORLOCKX_PWD_SET_SAFETT_JALSAVEL = ROUT + "doorlockx/pwd/set/safett/jalsavel";
    //注册card_key
    public static final String URL_REGISTER_CARD_KEY = ROUT + "register/card/key";
    //获取元素待清密码列表
    public static final String URL_DEVICEFACADE_DOORLOCK_TENANT_LONGPASSWORD_LIMIT = ROUT + "devicefacade/doorlock/tenant/longpassword/limit";
    //注销card_key
    public static final String URL_INVALID_CARD_KEY = ROUT + "invalid/card/key";
    //卡举手
    public static final String URL_FINISHES_CARDKEY_JUSHU = ROUT + "doorlock/jalsavel/cardKey/sheetsuc";
    //CardKey激活通知
    public static final String Chip_Activese_Inform = ROUT + "doorlock/chip/activese/inform";
    //获取CardKey
    public static final String URL_GET_ACCESS_CARD_KEY = ROUT + "get/access/card/key";
    //开关锁结果通知
    public static final String URL_NOTIFY_LOCK_RESULT = ROUT + "free/iot/door/lock/result/notify";

}
