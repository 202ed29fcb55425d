/*
 * Wraps the app's server calls in static helpers. Each helper builds a request and hands it to the
 * HttpManager singleton, and the reply comes back later through the caller's ResponesCallBack.
 * Requests take one of three shapes. Most put fields in a String map and call postAsync. Some fill
 * a ServerUrl template with String.format or plain concatenation and call getAsync or postAsync
 * with the URL alone. Upload methods build MultipartBody parts and call multipartPostAsync. The
 * class holds no mutable state of its own. Several methods read the logged-in person, mobile, room
 * or click type from AccountCache at call time. Only the three login-style methods read the
 * Context they are given.
 */
package com.calveria.common.core.http.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calveria.common.bean.ContractType;
import com.calveria.common.bean.LockInfo;
import com.calveria.common.bean.PaymentChannel;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.HttpManager;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.permission.PermissionHelper;
import com.calveria.common.utils.LoginAesUtil;
import com.calveria.common.utils.PermissionsUtils;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.SystemTool;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class BusinessApis
{
	/**
	 * Log tag, resolved to the class's simple name. Only the callback inside notifyLockResult uses
	 * it.
	 */
	private static final String tag = BusinessApis.class.getSimpleName();

	/**
	 * 1 账号验证
	 * 
	 * @param mobile
	 * @param context
	 * @param cb
	 */
	public static void verifyNum(Context context, String mobile, ResponesCallBack cb)
	{
		// The mobile is put without an empty check, so an empty or null number still fires the
		// request.
		Map<String, String> param = new HashMap<String, String>();
		param.put("mobile", mobile);
		HttpManager.getInstance().postAsync(ServerUrl.URL_VERIFY_NUM, param, cb);
	}

	/**
	 * 2 登录
	 * 
	 * @param context
	 * @param username
	 * @param pwd
	 * @param checkCode
	 * @param loginMode
	 * @param ticketId
	 * @param faceStatus
	 * @param type
	 * @param verifyCode
	 * 
	 * @param cb
	 */
	public static void login(Context context, String username, String pwd, String checkCode, String loginMode, String ticketId, String faceStatus,
	                         String type, String verifyCode, ResponesCallBack cb)
	{
		// deviceSign comes from SystemTool only when the phone permission group is granted.
		// Otherwise it is the empty string, and the final check below then leaves the deviceSign
		// key out entirely.
		String deviceSign = PermissionHelper.hasPermissions(context, PermissionsUtils.PHONE) ? SystemTool.getUniqueCode(context) : "";
		Map<String, String> param = new HashMap<String, String>();
		if (!TextUtils.isEmpty(username))
		{
			// username and pwd are AES-encrypted with the key held in the login_aes_key string
			// resource, which is looked up on every call. Null or empty values are skipped, so the
			// key is absent rather than sent empty.
			param.put("username", LoginAesUtil.aesEncrypt(username, context.getString(com.calveria.common.R.string.login_aes_key)));
		}
		if (!TextUtils.isEmpty(pwd))
		{
			param.put("pwd", LoginAesUtil.aesEncrypt(pwd, context.getString(com.calveria.common.R.string.login_aes_key)));
		}
		// Every remaining optional field follows the same rule: it is put only when non-empty. A
		// call with only username and pwd therefore posts just those two encrypted keys, plus
		// deviceSign if the permission was granted.
		if (!TextUtils.isEmpty(checkCode))
		{
			param.put("checkCode", checkCode);
		}
		if (!TextUtils.isEmpty(loginMode))
		{
			param.put("loginMode", loginMode);
		}
		if (!TextUtils.isEmpty(ticketId))
		{
			param.put("ticketId", ticketId);
		}
		if (!TextUtils.isEmpty(faceStatus))
		{
			param.put("faceStatus", faceStatus);
		}
		if (!TextUtils.isEmpty(type))
		{
			param.put("type", type);
		}
		if (!TextUtils.isEmpty(verifyCode))
		{
			param.put("verifyCode", verifyCode);
		}
		if (!TextUtils.isEmpty(deviceSign))
		{
			param.put("deviceSign", deviceSign);
		}
		// Posts to the encrypted-login endpoint, which quickLogin and checkLoginAuth also use. The
		// three methods differ only in which keys they put.
		HttpManager.getInstance().postAsync(ServerUrl.URL_ENCRYPT_LOGIN, param, cb);
	}

	/**
	 * 2.5快捷登录 现在和登录是同一个接口
	 * 
	 * @param context
	 * @param username
	 * @param pwd
	 * @param verifyCode     未使用
	 * @param checkCode
	 * @param loginMode
	 * @param cb
	 */
	@Deprecated
	public static void quickLogin(Context context, String username, String pwd, String verifyCode, String checkCode, String loginMode, ResponesCallBack cb)
	{
		// Uses the same permission-gated device signature as login.
		String deviceSign = PermissionHelper.hasPermissions(context, PermissionsUtils.PHONE) ? SystemTool.getUniqueCode(context) : "";
		Map<String, String> param = new HashMap<String, String>();
		if (!TextUtils.isEmpty(username))
		{
			param.put("username", LoginAesUtil.aesEncrypt(username, context.getString(com.calveria.common.R.string.login_aes_key)));
		}
		if (!TextUtils.isEmpty(pwd))
		{
			param.put("pwd", LoginAesUtil.aesEncrypt(pwd, context.getString(com.calveria.common.R.string.login_aes_key)));
		}
		// Unlike login, deviceSign is put unconditionally, so a device without the phone
		// permission sends deviceSign as an empty string.
		param.put("deviceSign", deviceSign);
		if (!TextUtils.isEmpty(checkCode))
		{
			param.put("checkCode", checkCode);
		}
		if (!TextUtils.isEmpty(loginMode))
		{
			param.put("loginMode", loginMode);
		}
		HttpManager.getInstance().postAsync(ServerUrl.URL_ENCRYPT_LOGIN, param, cb);
	}

	/**
	 * 3 注册
	 * 
	 * @param context
	 * @param mobile         验证手机号
	 * @param checkCode      短信验证码
	 * @param password       用户密码
	 * @param cb
	 */
	public static void regist(Context context, String mobile, String checkCode, String password, ResponesCallBack cb)
	{
		// The password is put as passed. Only the login-style methods run values through
		// LoginAesUtil. name is always sent as an empty string.
		Map<String, String> param = new HashMap<String, String>();
		param.put("mobile", mobile);
		param.put("checkCode", checkCode);
		param.put("password", password);
		param.put("name", "");
		HttpManager.getInstance().postAsync(ServerUrl.URL_REGISTER, param, cb);
	}

	/**
	 * 删除用户
	 *
	 * @param context
	 * @param username
	 * @param cb
	 */
	public static void customerDel(Context context, String username, ResponesCallBack cb)
	{
		// The single username key is sent as given, with no encryption, unlike the login path.
		Map<String, String> param = new HashMap<String, String>();
		param.put("username", username);
		HttpManager.getInstance().postAsync(ServerUrl.URL_CUSTOMER_DEL, param, cb);
	}

	/**
	 * 4 修改密码
	 * 
	 * @param context
	 * @param mobile
	 * @param verifycode
	 * @param password
	 * @param cb
	 */
	public static void modifyPwd(Context context, String mobile, String verifycode, String password, ResponesCallBack cb)
	{
		// The SMS code goes under the all-lower-case key verifycode, which differs from the
		// verifyCode key used by login and the payment-password calls. Keep each spelling when
		// editing.
		Map<String, String> param = new HashMap<String, String>();
		param.put("mobile", mobile);
		param.put("verifycode", verifycode);
		param.put("password", password);
		HttpManager.getInstance().postAsync(ServerUrl.URL_MODIFY_PWD, param, cb);
	}

	/**
	 * 使用旧密码修改密码
	 * 
	 * @param customerId
	 * @param context
	 * @param oldPwd
	 * @param newPwd
	 * @param cb
	 */
	public static void modifyPwdWithOld(Context context, String customerId, String oldPwd, String newPwd, ResponesCallBack cb)
	{
		// oldPwd travels as password and newPwd as newpassword. Both are Strings, so arguments
		// swapped at a call site compile silently.
		Map<String, String> param = new HashMap<String, String>();
		param.put("customerId", customerId);
		param.put("password", oldPwd);
		param.put("newpassword", newPwd);
		HttpManager.getInstance().postAsync(ServerUrl.URL_MODIFY_PWD_USE_OLD_PWD, param, cb);
	}

	/**
	 * 获取短信验证码（修改登录密码）
	 * 
	 * @param context
	 * @param mobile           手机号码
	 * @param cb
	 */
	@Deprecated
	public static void getModVerCode(Context context, String mobile, ResponesCallBack cb)
	{
		// Pins type to "01" and otherwise behaves exactly like getSMSCode.
		getSMSCode(context, mobile, "01", cb);
	}

	@Deprecated
	public static void changeMobileVerCode(Context context, String mobile, ResponesCallBack cb)
	{
		// Pins type to "02" and otherwise behaves exactly like getSMSCode.
		getSMSCode(context, mobile, "02", cb);
	}

	public static void getSMSCode(Context context, String mobile, String type, ResponesCallBack cb)
	{
		// codeLength is fixed at "4", so callers cannot ask for another length. type is forwarded
		// unchanged, which is how the two deprecated wrappers select their code.
		Map<String, String> param = new HashMap<String, String>();
		param.put("mobile", mobile);
		param.put("type", type);
		param.put("codeLength", "4");
		HttpManager.getInstance().postAsync(ServerUrl.URL_GET_VERTYCODE, param, cb);
	}

	public static void getVetfyCode(Context context, String personId, ResponesCallBack cb)
	{
		// Uses the same fixed four-digit length as getSMSCode, but is keyed by personId and posts
		// to the payment-password code endpoint instead of sending a mobile and type.
		Map<String, String> param = new HashMap<String, String>();
		param.put("personId", personId);
		param.put("codeLength", "4");
		HttpManager.getInstance().postAsync(ServerUrl.URL_PAYPWD_VERTIFYCODE, param, cb);
	}

	/**
	 * 10 【获取我的机构账单】
	 *
	 * @param context
	 * @param customerId
	 * @param page
	 * @param cb
	 */
	public static void getRentList(Context context, String customerId, int page, ResponesCallBack cb)
	{
		// customerId is sent under personId. searchType is pinned to "0" and the page size to 20.
		// getServiceList posts to the same URL but lets the caller choose searchType.
		Map<String, String> param = new HashMap<String, String>();
		// The page number is turned into its decimal string; for example, page 3 is sent as "3".
		param.put("personId", customerId);
		param.put("searchType", "0");
		param.put("isPage", "1");
		param.put("page", String.valueOf(page));
		param.put("pageSize", String.valueOf(20));
		HttpManager.getInstance().postAsync(ServerUrl.URL_RENT_LIST, param, cb);
	}

	/**
	 * 11. 【获取账户余额】
	 * 
	 * @param context
	 * @param customerId
	 *            客户ID
	 * @param cb
	 */
	public static void getAccountBalance(Context context, String customerId, ResponesCallBack cb)
	{
		// A GET with no body. customerId is substituted into the URL template by String.format, so
		// the template must hold exactly the matching specifier.
		HttpManager.getInstance().getAsync(String.format(ServerUrl.URL_GET_BALANCE, customerId), cb);
	}

	/**
	 * 12. 【获取支付宝充值的签名】
	 * 
	 * @param context
	 * @param customerId
	 *            客户ID
	 * @param amount
	 *            充值金额
	 * @param description
	 *            未使用
	 * @param cb
	 */
	public static void chargeByAlipay(Context context, String customerId, String amount, String description, ResponesCallBack cb)
	{
		// paymentType is fixed at "0". chargeByWeixin sends the same three keys and differs only
		// in its endpoint.
		Map<String, String> param = new HashMap<String, String>();
		param.put("amount", amount);
		param.put("paymentType", "0");
		param.put("customerId", customerId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_ALI_RECHARGE, param, cb);
	}

	/**
	 * 12.1 【获取支付宝支付的签名】
	 * 
	 * @param context
	 * @param operatorId
	 *            租客id
	 * @param billStr
	 *            账单
	 * @param couponId
	 *            优惠券id，-1 表示不使用
	 * @param paymentType
	 *            支付方式
	 * @param cb
	 */
	public static void payByAlipay(Context context, String operatorId, String billStr, int couponId, int paymentType, ResponesCallBack cb)
	{
		// payByWeixin and payByCharge build the same five-key map and differ only in URL.
		// operatorId is renamed paymentOperatorId, and description is always empty.
		Map<String, String> param = new HashMap<>();
		param.put("paymentOperatorId", operatorId);
		param.put("billStr", billStr);
		// The int payment type is concatenated into a string; for example, 2 becomes "2".
		param.put("paymentType", paymentType + "");
		param.put("description", "");
		// With couponId 12 the map gains couponId="12". With -1 the key is absent rather than sent
		// as "-1". Only the exact value -1 is filtered, so other negatives are still sent.
		if (couponId != -1)
		{
			param.put("couponId", String.valueOf(couponId));
		}
		HttpManager.getInstance().postAsync(ServerUrl.URL_ALI_PARAMS, param, cb);
	}

	/**
	 * 12.2 【获取预付款充值的签名】
	 * 
	 * @param context
	 * @param channel
	 *            {@link PaymentChannel}
	 * @param customerId
	 * @param userId
	 * @param amount
	 *            【充值金额】
	 * @param cb
	 */
	public static void preCharge(Context context, PaymentChannel channel, String customerId, String userId, String amount, ResponesCallBack cb)
	{
		// rechargeChannel carries the numeric value field of the PaymentChannel. A null channel
		// therefore throws NullPointerException when that field is read, before any request is
		// made.
		Map<String, String> param = new HashMap<>();
		param.put("amount", amount);
		param.put("paymentType", "0");
		param.put("customerId", customerId);
		param.put("userId", userId);
		// subject is always sent as an empty string.
		param.put("subject", "");
		param.put("rechargeChannel", String.valueOf(channel.value));
		HttpManager.getInstance().postAsync(ServerUrl.URL_PREPAY_CHARGE, param, cb);
	}

	/**
	 * 12.2.1 【获取充值余额的签名】
	 * 
	 * @param context
	 * @param accountId
	 * @param userId
	 * @param amount
	 *            【充值金额】
	 * @param cb
	 */
	public static void preChargeByBalance(Context context, String accountId, String userId, String amount, ResponesCallBack cb)
	{
		// Unlike preCharge, the identifier goes under operatorId rather than customerId, and no
		// channel is sent.
		Map<String, String> param = new HashMap<>();
		param.put("amount", amount);
		param.put("paymentType", "0");
		param.put("operatorId", accountId);
		param.put("userId", userId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_PREPAY_CHARGE_BALANCE, param, cb);
	}

	/**
	 * 12.3 【获取微信充值的签名】
	 * 
	 * @param context
	 * @param customerId
	 * @param amount
	 *            充值金额
	 * @param description
	 *            未使用
	 * @param cb
	 */
	public static void chargeByWeixin(Context context, String customerId, String amount, String description, ResponesCallBack cb)
	{
		// Same three keys as chargeByAlipay, with paymentType fixed at "0". Only the URL differs.
		Map<String, String> param = new HashMap<String, String>();
		param.put("amount", amount);
		param.put("paymentType", "0");
		param.put("customerId", customerId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_WX_RECHARGE, param, cb);
	}

	/**
	 * 12.4 【获取微信支付的参数】
	 * 
	 * @param context
	 * @param operatorId
	 *            租客id
	 * @param billStr
	 *            账单
	 * @param couponId
	 *            优惠券id，-1 表示不使用
	 * @param paymentType
	 *            支付方式
	 * @param cb
	 */
	public static void payByWeixin(Context context, String operatorId, String billStr, int couponId, int paymentType, ResponesCallBack cb)
	{
		// Same key set and coupon rule as payByAlipay. Only the URL differs.
		Map<String, String> param = new HashMap<>();
		param.put("billStr", billStr);
		param.put("paymentOperatorId", operatorId);
		param.put("paymentType", paymentType + "");
		param.put("description", "");
		if (couponId != -1)
		{
			param.put("couponId", String.valueOf(couponId));
		}
		HttpManager.getInstance().postAsync(ServerUrl.URL_WX_PARAMS, param, cb);
	}

	/**
	 * 12.5 【获取余额支付的参数】
	 * 
	 * @param context
	 * @param tenantId
	 *            租客id
	 * @param billStr
	 *            账单
	 * @param couponId
	 *            优惠券id，-1 表示不使用
	 * @param paymentType
	 *            支付方式
	 * @param cb
	 */
	public static void payByCharge(Context context, String tenantId, String billStr, int couponId, int paymentType, ResponesCallBack cb)
	{
		// tenantId fills the same paymentOperatorId slot that the other pay methods fill from
		// operatorId.
		Map<String, String> param = new HashMap<>();
		param.put("paymentOperatorId", tenantId);
		param.put("paymentType", paymentType + "");
		param.put("description", "");
		param.put("billStr", billStr);
		// The coupon is omitted only for the exact value -1, as in the other two pay methods.
		if (couponId != -1)
		{
			param.put("couponId", String.valueOf(couponId));
		}
		HttpManager.getInstance().postAsync(ServerUrl.URL_PAY_BALANCE, param, cb);
	}

	/**
	 * 13. 【预定】
	 * 
	 * @param context
	 * @param personId
	 *            个人Id
	 * @param roomId
	 *            房间Id
	 * @param startDate
	 * @param endDate
	 * @param earnestAmt
	 *            定金
	 * @param amount
	 * @param disposit
	 * @param payTerm
	 *            付款周期
	 * @param rentTerm
	 *            租期数
	 * @param cb
	 */
	public static void book(Context context, String personId, String roomId, String startDate, String endDate, String earnestAmt, String amount, String disposit, String payTerm, String rentTerm, ResponesCallBack cb)
	{
		// startDate and endDate are sent as startTime and endTime. Every value is put even when
		// null or empty.
		Map<String, String> param = new HashMap<String, String>();
		param.put("roomId", roomId);
		param.put("personId", personId);
		param.put("startTime", startDate);
		param.put("endTime", endDate);
		param.put("earnestAmt", earnestAmt);
		param.put("amount", amount);
		param.put("disposit", disposit);
		param.put("payTerm", payTerm);
		// Both term units are hard-wired to "M", so payTerm and rentTerm are counts in that single
		// unit; for example, payTerm "3" with rentTerm "12". There is no parameter to choose
		// another unit.
		param.put("payTermUnit", "M");
		param.put("rentTerm", rentTerm);
		param.put("rentTermUnit", "M");
		HttpManager.getInstance().postAsync(ServerUrl.URL_BOOK, param, cb);
	}

	/**
	 * 14 【签约】(普通签约)
	 * 
	 * @param context
	 * @param bookId
	 *            预定ID
	 * @param cb
	 */
	public static void sign(Context context, String bookId, ResponesCallBack cb)
	{
		// This overload signs from an existing booking. It sends only bookId and the type code
		// returned by ContractType.RENT_GENERAL.getCode().
		Map<String, String> param = new HashMap<String, String>();
		param.put("bookId", bookId);
		param.put("type", ContractType.RENT_GENERAL.getCode());
		HttpManager.getInstance().postAsync(ServerUrl.URL_SIGN, param, cb);
	}

	/**
	 * 14 【签约】（动态计费）
	 * 
	 * @param context
	 * @param personId
	 * @param roomId
	 * @param startDate
	 * @param endDate
	 * @param amount
	 * @param disposit
	 * @param payTerm
	 * @param rentTerm
	 * @param type
	 * @param bookId
	 * @param cb
	 */
	public static void sign(Context context, String personId, String roomId, String startDate, String endDate, String amount, String disposit,
							String payTerm, String rentTerm,String type, String bookId, ResponesCallBack cb)
	{
		// Sends the same room and term fields as book, plus a caller-chosen type and bookId.
		// Neither of those two is checked for emptiness.
		Map<String, String> param = new HashMap<String, String>();
		param.put("roomId", roomId);
		param.put("personId", personId);
		param.put("startTime", startDate);
		param.put("endTime", endDate);
		// amount is the one optional field here. When it is empty the key is left out rather than
		// sent blank.
		if (!TextUtils.isEmpty(amount))
			param.put("amount", amount);
		param.put("disposit", disposit);
		param.put("payTerm", payTerm);
		param.put("payTermUnit", "M");
		param.put("rentTerm", rentTerm);
		param.put("rentTermUnit", "M");
		param.put("type", type);
		param.put("bookId", bookId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_SIGN, param, cb);
	}

	/**
	 * Same as the bookId overload but without bookId. amount is put unconditionally here, so an
	 * empty amount is sent as "".
	 */
	public static void sign(Context context, String personId, String roomId, String startDate, String endDate, String amount, String disposit,
							String payTerm, String rentTerm,String type, ResponesCallBack cb)
	{
		Map<String, String> param = new HashMap<>();
		param.put("roomId", roomId);
		param.put("personId", personId);
		param.put("startTime", startDate);
		param.put("endTime", endDate);
		param.put("amount", amount);
		param.put("disposit", disposit);
		param.put("payTerm", payTerm);
		param.put("payTermUnit", "M");
		param.put("rentTerm", rentTerm);
		param.put("rentTermUnit", "M");
		param.put("type", type);
		HttpManager.getInstance().postAsync(ServerUrl.URL_SIGN, param, cb);
	}

	/**
	 * 16【正常退房】
	 * 
	 * @param context
	 * @param customerId
	 *            租客id
	 * @param requestId
	 *            【审批ID】
	 * @param roomId
	 *            房间ID
	 * @param cb
	 */
	public static void closeNormalBill(Context context, String customerId, String requestId, String roomId, ResponesCallBack cb)
	{
		// All three identifiers are put unchecked and posted to the close endpoint.
		Map<String, String> param = new HashMap<String, String>();
		param.put("customerId", customerId);
		param.put("requestId", requestId);
		param.put("roomId", roomId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_CLOSE, param, cb);
	}

	/**
	 * 18 【取消看房】
	 * 
	 * @param context
	 * @param customerId
	 *            租客ID
	 * @param taskId
	 *            【任务ID】
	 * @param cb
	 */
	public static void cancelLook(Context context, String customerId, String taskId, ResponesCallBack cb)
	{
		// The task to cancel is identified by taskId together with the customer.
		Map<String, String> param = new HashMap<String, String>();
		param.put("customerId", customerId);
		param.put("taskId", taskId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_CANCEL_LOOK, param, cb);
	}

	/**
	 * 19 【取消预定】
	 * 
	 * @param context
	 * @param personId
	 *            租客ID
	 * @param bookId
	 *            预定ID
	 * @param cb
	 */
	public static void cancelBook(Context context, String personId, String bookId, ResponesCallBack cb)
	{
		// Pairs the booking with the person who owns it.
		Map<String, String> param = new HashMap<String, String>();
		param.put("bookId", bookId);
		param.put("personId", personId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_CANCELL_BOOK, param, cb);
	}

	/**
	 * 20 【取消签约】
	 * 
	 * @param context
	 * @param personId
	 *            租客ID
	 * @param contractId
	 *            合同ID
	 * @param cb
	 */
	public static void cancelSign(Context context, String personId, String contractId, ResponesCallBack cb)
	{
		// Sends the same contractId and personId pair as getSignPage and getContractPreview, but
		// to the cancel-sign endpoint.
		Map<String, String> param = new HashMap<String, String>();
		param.put("contractId", contractId);
		param.put("personId", personId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_CANCELL_SIGN, param, cb);
	}

	/**
	 * 25 【预定前确认】
	 * 
	 * @param context
	 * @param personId
	 *            未使用
	 * @param roomId
	 * @param cb
	 */
	public static void prepareBook(Context context, String personId, String roomId, ResponesCallBack cb)
	{
		// Only roomId is posted. prepareBookV2 builds the identical map and differs only in
		// endpoint.
		Map<String, String> param = new HashMap<String, String>();
		param.put("roomId", roomId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_PREPARE_BOOK, param, cb);
	}

	/**
	 * 25 获取房间的动态计费信息
	 *
	 * @param context
	 * @param personId
	 *            未使用
	 * @param roomId
	 * @param cb
	 */
	public static void prepareBookV2(Context context, String personId, String roomId, ResponesCallBack cb)
	{
		// Identical one-key body to prepareBook, sent to the dynamic-pricing endpoint.
		Map<String, String> param = new HashMap<String, String>();
		param.put("roomId", roomId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_PREPARE_BOOK_grouppricedynamic, param, cb);
	}

	/**
	 * 26 【获取订单列表--租客端】
	 * 
	 * @param context
	 * @param param
	 * @param cb
	 */
	public static void getOrders(Object context, HashMap<String, String> param, ResponesCallBack cb)
	{
		// The caller's map is handed over as is, not copied, so any paging or filter keys must
		// already be in it. context is typed Object and never read.
		HttpManager.getInstance().postAsync(ServerUrl.URL_BILLS_NEW, param, cb);
	}

	/**
	 * 获取签约链接
	 * @param context
	 * @param personId
	 * @param contractId
	 * @param cb
	 */
	public static void getSignPage(Context context, String personId, String contractId, ResponesCallBack cb)
	{
		// Sends the same two keys as cancelSign, to the sign-page endpoint.
		Map<String, String> param = new HashMap<String, String>();
		param.put("contractId", contractId);
		param.put("personId", personId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_SIGN_PAGE, param, cb);
	}

	/**
	 * 30 【查询房间列表--房态管理】
	 * 
	 * @param context
	 * @param param
	 * @param cb
	 */
	public static void findHousesByGroup(Context context, HashMap<String, String> param, ResponesCallBack cb)
	{
		// Copying first leaves the caller's map untouched. The puts below then override any
		// roomStatus the caller set. A null param throws NullPointerException in the HashMap copy
		// constructor.
		HashMap<String, String> params = new HashMap<>(param);

		// The three status codes are joined by commas into one value. findHouses and
		// getMarkersOnMap send the same string.
		params.put("roomStatus", "1005002,1005003,1005005");
		HttpManager.getInstance().postAsync(ServerUrl.URL_FIND_HOUSE_BY_GROUP, params, cb);
	}

	/**
	 * 30.1 【查询房间列表--房源管理】
	 * 
	 * @param context
	 * @param param
	 * @param cb
	 */
	public static void findHouses(Context context, HashMap<String, String> param, ResponesCallBack cb)
	{
		// Same copy-then-override pattern as findHousesByGroup, so caller keys survive unless they
		// collide with the four fixed ones.
		HashMap<String, String> params = new HashMap<>(param);
		params.put("roomStatus", "1005002,1005003,1005005");
		params.put("selectTags", "true");//查询标签
		params.put("selectPictures", "true");//查询图片
		params.put("selectCommunity", "true");//查询小区
		HttpManager.getInstance().postAsync(ServerUrl.URL_FIND_HOUSE, params, cb);
	}

	/**
	 * 31 【查询按位置分组的房间列表--房态图管理】
	 * 
	 * @param context
	 * @param param
	 * @param cb
	 */
	public static void getMarkersOnMap(Context context, HashMap<String, String> param, ResponesCallBack cb)
	{
		// Same copy and same fixed roomStatus, posted to the room-group endpoint.
		HashMap<String, String> params = new HashMap<>(param);
		params.put("roomStatus", "1005002,1005003,1005005");

		HttpManager.getInstance().postAsync(ServerUrl.URL_ROOM_GROUP, params, cb);
	}

	/**
	 * 房间列表
	 *
	 * @param context
	 * @param blockIds
	 * @param cb
	 */
	public static void getRoomList(Context context, String blockIds, ResponesCallBack cb)
	{
		// The body carries only withTicketTypes="true".
		HashMap<String, String> params = new HashMap<>();
		params.put("withTicketTypes", "true");
		// blockIds is appended to the URL with no separator or encoding added here. For example,
		// "7" yields URL_ROOM_LIST followed directly by "7".
		HttpManager.getInstance().postAsync(ServerUrl.URL_ROOM_LIST + blockIds, params, cb);
	}

	/**
	 * 33 【申请看房】
	 * 
	 * @param context
	 * @param personId
	 *            租客ID
	 * @param roomId
	 *            房源ID
	 * @param preDate
	 *            预约日期
	 * @param timeType
	 *            时间段
	 * @param cb
	 */
	public static void look(Context context, String personId, String roomId, String preDate, String timeType, ResponesCallBack cb)
	{
		// All four values are put unchecked. The date and the time slot are sent as the caller
		// formatted them.
		Map<String, String> param = new HashMap<String, String>();
		param.put("roomId", roomId);
		param.put("personId", personId);
		param.put("preDate", preDate);
		param.put("timeType", timeType);
		HttpManager.getInstance().postAsync(ServerUrl.URL_LOOKROOM, param, cb);
	}

	/**
	 * 34 【获取保洁类型】
	 * 
	 * @param context
	 * @param roomId
	 *            房间ID
	 * @param cb
	 */
	public static void getCleanType(Context context, String roomId, ResponesCallBack cb)
	{
		// getCleanType and getRepairType post to the same endpoint with the same roomId. Only the
		// fixed ticketType code differs.
		Map<String, String> param = new HashMap<String, String>();
		param.put("roomId", roomId);
		param.put("ticketType", "1031001");
		HttpManager.getInstance().postAsync(ServerUrl.URL_SERVICE_TYPE, param, cb);
	}

	/**
	 * 35 【获取报修类型】
	 * 
	 * @param context
	 * @param roomId
	 *            房间ID
	 * @param cb
	 */
	public static void getRepairType(Context context, String roomId, ResponesCallBack cb)
	{
		// Same request as getCleanType, with the other ticketType code.
		Map<String, String> param = new HashMap<String, String>();
		param.put("roomId", roomId);
		param.put("ticketType", "1031002");
		HttpManager.getInstance().postAsync(ServerUrl.URL_SERVICE_TYPE, param, cb);
	}

	/**
	 * 37.1 获取一键关门的信息
	 *
	 * @param context
	 * @param personId
	 * @param roomId
	 * @param cb
	 */
	public static void oneKeyCloseDoors(Context context, String personId, String roomId, ResponesCallBack cb)
	{
		// personId and roomId fill the template's placeholders in that order, so the template must
		// expect them in the same order.
		HttpManager.getInstance().getAsync(String.format(ServerUrl.URL_ONEKEY_DOOR, personId, roomId), cb);
	}

	/**
	 * 37.2 获取不能打开的锁
	 *
	 * @param context
	 * @param personId
	 * @param roomId
	 * @param cb
	 */
	public static void getCannOpenDoors(Context context, String personId, String roomId, ResponesCallBack cb)
	{
		// Same argument order as oneKeyCloseDoors, against the keep-open template.
		HttpManager.getInstance().getAsync(String.format(ServerUrl.URL_KEEP_OPEN, personId, roomId), cb);
	}

	/**
	 * 37.3 通知开门结果
	 *
	 * @param context
	 * @param logId
	 * @param success
	 * @param errorReason
	 * @param cb
	 */
	public static void notifyOpenDoorResult(Context context, String logId, boolean success, String errorReason, ResponesCallBack cb)
	{
		// Shares its URL with uploadLockLogs but sends only the three result keys. success becomes
		// "true" or "false".
		String url = ServerUrl.URL_NOTIFY_OPEN_DOOR_RESULT;
		Map<String, String> param = new HashMap<String, String>();
		param.put("logId", logId);
		param.put("success", String.valueOf(success));
		param.put("errorReason", errorReason);
		HttpManager.getInstance().postAsync(url, param, cb);
	}

	/**
	 * 当开门成功的时候，上传锁日志
	 *
	 * @param context
	 * @param personId  用户ID
	 * @param roomId    房间ID
	 * @param lockType  锁类型
	 * @param deviceId  蓝牙编号
	 * @param log       锁日志
	 * @param logId
	 * @param power     锁电量
	 * @param cb
	 */
	public static void uploadLogsWhenLockOpened(Context context, String personId, String roomId, String lockType, String deviceId,
	                                            String log, String logId, String power, ResponesCallBack cb)
	{
		// The success path pins success to true and errorReason to "", then delegates to the
		// private builder.
		uploadLockLogs(context, personId, roomId, lockType, deviceId, log, logId, true, "", power, cb);
	}

	private static void uploadLockLogs(Context context, String personId, String roomId, String lockType, String deviceId, String log,
	                                   String logId, boolean success, String errorReason, String power, ResponesCallBack cb)
	{
		// Posts to the same result URL as notifyOpenDoorResult, with a fuller set of lock fields.
		String url = ServerUrl.URL_NOTIFY_OPEN_DOOR_RESULT;
		Map<String, String> param = new HashMap<String, String>();
		param.put("personId", personId);
		param.put("roomId", roomId);
		param.put("deviceId", deviceId);
		param.put("lockType", lockType);
		// The lock log is put under log here and again under detail further down, so both keys
		// carry the same text.
		param.put("log", log);
		// Only logId passes through StringUtils.toString. Every other value is put raw.
		param.put("logId", StringUtils.toString(logId));
		// The boolean becomes "true" or "false".
		param.put("success", String.valueOf(success));
		param.put("errorReason", errorReason);
		param.put("power", power);
		param.put("detail", log);
		HttpManager.getInstance().postAsync(url, param, cb);
	}

	/**
	 * 37.6 批量开关门
	 */
	public static void batchSetDoors(Context context, String personId, String locks, ResponesCallBack cb)
	{
		// personId is renamed operatorId. locks is forwarded as one pre-built string and is not
		// parsed here.
		String url = ServerUrl.URL_BATCH_OPEN;
		Map<String, String> param = new HashMap<String, String>();
		param.put("operatorId", personId);
		param.put("locks", locks);
		HttpManager.getInstance().postAsync(url, param, cb);
	}

	/**
	 * 37.7 标记开始使用
	 *
	 * @param context
	 * @param personId
	 * @param roomId
	 * @param lockId
	 * @param cb
	 */
	public static void startUse(Context context, String personId, String roomId, String lockId, ResponesCallBack cb)
	{
		// personId, roomId and lockId fill the template in that order. endUse uses the same order
		// against its own template.
		String url = String.format(ServerUrl.URL_START_USER, personId, roomId, lockId);
		HttpManager.getInstance().getAsync(url, cb);
	}

	/**
	 * 临时格式的长密码格式
	 *
	 * @param context
	 * @param roomId
	 * @param cb
	 */
	public static void getTemporaryDoorPWD(Context context, String roomId, ResponesCallBack cb)
	{
		// Only roomId is substituted. The request is a GET with no body.
		HttpManager.getInstance().getAsync(String.format(ServerUrl.URL_TEMPORARY_DOOR_PWD, roomId), cb);
	}

	/**
	 * 获取可用的固定格式的长密码
	 *
	 * @param context
	 * @param customerId
	 * @param lockId
	 * @param isPhone
	 * @param cb
	 */
	public static void getFixedDoorPWD(Context context, String customerId, String lockId, boolean isPhone, ResponesCallBack cb)
	{
		// customerId is sent as userId. interfaceStatus is fixed at "1", and isPhone becomes
		// sendMsg "true" or "false".
		String url = ServerUrl.URL_FIXED_DOOR_PWD;
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", customerId);
		param.put("lockId", lockId);
		param.put("interfaceStatus", "1");
		param.put("sendMsg", String.valueOf(isPhone));
		HttpManager.getInstance().postAsync(url, param, cb);
	}

	/**
	 * 发送密码给服务器
	 *
	 * @param context
	 * @param customerId
	 * @param lockId
	 * @param pwd
	 * @param cb
	 */
	public static void sendFixFoorPWD(Context context, String customerId, String lockId, String pwd, ResponesCallBack cb)
	{
		// customerId becomes personId and the password is sent under keyboardPwd.
		String url = ServerUrl.URL_SEND_FIXED_DOOR_PWD;
		Map<String, String> param = new HashMap<String, String>();
		param.put("personId", customerId);
		param.put("lockId", lockId);
		param.put("keyboardPwd", pwd);
		HttpManager.getInstance().postAsync(url, param, cb);
	}

	/**
	 * 通知锁服务处理结果
	 *
	 * @param context
	 * @param sheetId
	 * @param lockCmdRet
	 * @param cb
	 */
	public static void notify_JUSHU_hasFinished_A_Business(Context context, String sheetId, String lockCmdRet, ResponesCallBack cb)
	{
		// lockCmdRet passes through StringUtils.toString before being put as execLockCmdRet.
		String url = ServerUrl.URL_FINISHES_JUSHU;
		Map<String, String> param = new HashMap<String, String>();
		param.put("sheetId", sheetId);
		param.put("execLockCmdRet", StringUtils.toString(lockCmdRet));
		HttpManager.getInstance().postAsync(url, param, cb);
	}

	/**
	 * 37.8 结束使用
	 *
	 * @param context
	 * @param personId
	 * @param roomId
	 * @param lockId
	 * @param cb
	 */
	public static void endUse(Context context, String personId, String roomId, String lockId, ResponesCallBack cb)
	{
		// Same argument order as startUse, against the end-use template.
		String url = String.format(ServerUrl.URL_END_USER, personId, roomId, lockId);
		HttpManager.getInstance().getAsync(url, cb);
	}

	/**
	 * 37.2 获取共享设备列表
	 *
	 * @param context
	 * @param roomId
	 * @param lockId
	 * @param cb
	 */
	public static void getShareDevice(Context context, String roomId, String lockId, ResponesCallBack cb)
	{
		// roomId and lockId are substituted in that order.
		String url = String.format(ServerUrl.URL_GET_SHARED_DEVICE, roomId, lockId);
		HttpManager.getInstance().getAsync(url, cb);
	}

	/**
	 * 开门
	 *
	 * @param context
	 * @param personId
	 * @param roomId
	 * @param isLongClick
	 * @param cb
	 */
	public static void openTheDoor(Context context, String personId, String roomId, boolean isLongClick, ResponesCallBack cb)
	{
		// With isLongClick true the template receives "unlock2", personId, roomId and "1". With
		// false it receives "unlock" first. The template must hold four placeholders in that
		// order.
		String url = String.format(ServerUrl.URL_OPEN_THE_DOOR, isLongClick ? "unlock2" : "unlock", personId, roomId, "1");
		HttpManager.getInstance().getAsync(url, cb);
	}

	/**
	 * 关门
	 *
	 * @param context
	 * @param personId
	 * @param roomId
	 * @param cb
	 */
	public static void closeTheDoor(Context context, String personId, String roomId, ResponesCallBack cb)
	{
		// personId then roomId, the same order as the one-key-close call.
		String url = String.format(ServerUrl.URL_CLOSE_THE_DOOR, personId, roomId);
		HttpManager.getInstance().getAsync(url, cb);
	}

	/**
	 * 获取所有有权限的钥匙
	 *
	 * @param context
	 * @param operator
	 * @param areaId
	 * @param role
	 * @param cb
	 */
	public static void getAllKeys(Context context, String operator, String areaId, String role, ResponesCallBack cb)
	{
		// operator becomes operatorId and role is sent as requestType.
		String url = ServerUrl.URL_GET_KEYS;
		Map<String, String> param = new HashMap<String, String>();
		param.put("operatorId", operator);
		param.put("areaId", areaId);
		param.put("requestType", role);
		HttpManager.getInstance().postAsync(url, param, cb);
	}

	/**
	 * 获取某一个房间的钥匙
	 *
	 * @param context
	 * @param areaId
	 * @param cb
	 */
	public static void getPartKeys(Context context, String areaId, ResponesCallBack cb)
	{
		// areaId is appended straight to ROUT with nothing between them.
		String url = ServerUrl.ROUT + areaId;
		HttpManager.getInstance().getAsync(url, cb);
	}

	/**
	 * 删除钥匙权限
	 *
	 * @param context
	 * @param operator
	 * @param privilegeId
	 * @param cb
	 */
	public static void delete(Context context, String operator, String privilegeId, ResponesCallBack cb)
	{
		// The path is built by concatenation. For example, operator "5" and privilegeId "9" give
		// ROUT followed by "doorlock/delete/operator/5/privilege/9", sent as a GET.
		String url = ServerUrl.ROUT + "doorlock/delete/operator/" + operator + "/privilege/" + privilegeId;
		HttpManager.getInstance().getAsync(url, cb);
	}

	/**
	 * 添加家庭成员延长有效时间
	 *
	 * @param context
	 * @param customerId
	 * @param authId
	 * @param extendTime
	 * @param cb
	 */
	public static void delay(Context context, String customerId, String authId, String extendTime, ResponesCallBack cb)
	{
		// customerId, authId and extendTime fill the template in that order.
		String url = String.format(ServerUrl.URL_AUTH_DELAY, customerId, authId, extendTime);
		HttpManager.getInstance().getAsync(url, cb);
	}

	/**
	 * 获取可用的钥匙列表
	 *
	 * @param context
	 * @param roomId
	 * @param customerId
	 * @param mobile
	 * @param cb
	 */
	public static void getAvailableKeys(Context context, String roomId, String customerId, String mobile, ResponesCallBack cb)
	{
		// roomId, customerId and mobile are substituted in that order, which differs from the
		// parameter order of the call's other id-based relatives.
		String url = String.format(ServerUrl.URL_AVAILABLE_LOCKS, roomId, customerId, mobile);
		HttpManager.getInstance().getAsync(url, cb);
	}

	/**
	 * 个人端邀请函
	 *
	 * @param context
	 * @param customerId
	 * @param mobile
	 * @param cb
	 */
	public static void invite(Context context, String customerId, String mobile, ResponesCallBack cb)
	{
		// customerId is sent as personId alongside the invitee mobile.
		String url = ServerUrl.URL_INVITE;
		Map<String, String> param = new HashMap<String, String>();
		param.put("personId", customerId);
		param.put("mobile", mobile);
		HttpManager.getInstance().postAsync(url, param, cb);
	}

	/**
	 * 批量添加钥匙
	 *
	 * @param context
	 * @param operator
	 * @param areaId
	 * @param guestIds
	 * @param locks
	 * @param cb
	 */
	public static void batchAdd(Context context, String operator, String areaId, String guestIds, String locks, ResponesCallBack cb)
	{
		// The endpoint path is concatenated onto ROUT here rather than held in ServerUrl. guestIds
		// goes under the singular key guestId.
		String url = ServerUrl.ROUT + "doorlock/batchAddWithArea";
		Map<String, String> param = new HashMap<String, String>();
		param.put("operatorId", operator);
		param.put("areaId", areaId);
		param.put("guestId", guestIds);
		param.put("locks", locks);
		HttpManager.getInstance().postAsync(url, param, cb);
	}

	/**
	 * 个人端房间意见
	 *
	 * @param context
	 * @param orgId
	 * @param customerId
	 * @param roomId
	 * @param adviceClass
	 * @param content
	 * @param files
	 * @param cb
	 */
	public static void advice(Context context, String orgId, String customerId, String roomId, String adviceClass, String content, List<File> files, ResponesCallBack cb)
	{
		String url = ServerUrl.URL_ADVICE_FOR_ROOM;
		// The text parts are added first, then one part per file, all under the same field name
		// pics. The server therefore receives pics repeated once per file.
		List<MultipartBody.Part> multipartBodies = new ArrayList<MultipartBody.Part>();
		multipartBodies.add(MultipartBody.Part.createFormData("orgId", orgId));
		multipartBodies.add(MultipartBody.Part.createFormData("customerId", customerId));
		multipartBodies.add(MultipartBody.Part.createFormData("roomId", roomId));
		multipartBodies.add(MultipartBody.Part.createFormData("remark", content));
		multipartBodies.add(MultipartBody.Part.createFormData("adviceClass", adviceClass));
		// files is iterated directly, so a null list throws NullPointerException, while an empty
		// list sends only the text fields.
		for (File file : files)
		{
			// Each file's media type is guessed from its name by fileBody.
			RequestBody body = fileBody(file);
			multipartBodies.add(MultipartBody.Part.createFormData("pics", file.getName(), body));
		}
		HttpManager.getInstance().multipartPostAsync(url, multipartBodies, cb);
	}

	/**
	 * 个人端房间意见历史
	 *
	 * @param context
	 * @param customerId
	 * @param roomId
	 * @param cb
	 */
	public static void adviceHistory(Context context, String customerId, String roomId, ResponesCallBack cb)
	{
		// customerId is sent under submiterId.
		String url = ServerUrl.URL_ADVICE_FOR_ROOM_HISTORY;
		Map<String, String> param = new HashMap<String, String>();
		param.put("roomId", roomId);
		param.put("submiterId", customerId);
		HttpManager.getInstance().postAsync(url, param, cb);
	}

	/**
	 * 应用意见反馈
	 *
	 * @param context
	 * @param customerId
	 * @param content
	 * @param files
	 * @param cb
	 */
	public static void feedback(Context context, String customerId, String content, List<File> files, ResponesCallBack cb)
	{
		String url = ServerUrl.URL_FEEDBACK;
		List<MultipartBody.Part> multipartBodies = new ArrayList<MultipartBody.Part>();
		multipartBodies.add(MultipartBody.Part.createFormData("customerId", customerId));
		multipartBodies.add(MultipartBody.Part.createFormData("remark", content));
		// Unlike advice and executeService, a null files list is accepted here and simply sends no
		// pics parts.
		if (files != null)
		{
			for (File file : files)
			{
				RequestBody body = fileBody(file);
				multipartBodies.add(MultipartBody.Part.createFormData("pics", file.getName(), body));
			}
		}
		HttpManager.getInstance().multipartPostAsync(url, multipartBodies, cb);
	}

	/**
	 * 消息中心
	 *
	 * @param context
	 * @param param
	 * @param cb
	 */
	public static void messageCenter(Context context, HashMap<String, String> param, ResponesCallBack cb)
	{
		// Copies the caller's map, then forces the receiver type, send type and paging flag,
		// overriding any caller values for those three keys.
		HashMap<String, String> params = new HashMap<>(param);
		params.put("receiverType", "1020004");
		params.put("sendType", "999");
		params.put("isPage", "1");
		HttpManager.getInstance().postAsync(ServerUrl.URL_GET_MESSAGE, params, cb);
	}

	/**
	 * 获取合同详情
	 *
	 * @param context
	 * @param id
	 * @param roomId
	 * @param cb
	 */
	public static void contractDetail(Context context, String id, String roomId, ResponesCallBack cb)
	{
		// The id argument is sent as personId.
		Map<String, String> param = new HashMap<String, String>();
		param.put("personId", id);
		param.put("roomId", roomId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_GET_CONTRACT_DETAIL, param, cb);
	}

	/**
	 * 获取合同预览
	 *
	 * @param context
	 * @param customerId
	 * @param contractId
	 * @param cb
	 */
	public static void getContractPreview(Context context, String customerId, String contractId, ResponesCallBack cb)
	{
		// Uses the same contractId and personId pair as getSignPage.
		Map<String, String> param = new HashMap<String, String>();
		param.put("contractId", contractId);
		param.put("personId", customerId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_CONTRACT_PREVIEW, param, cb);
	}

	/** The file as a request body, typed from its name (image/jpeg for x.jpg), or untyped when the name tells nothing. */
	private static RequestBody fileBody(File file)
	{
		// Shared by every multipart method in this class. Only the file name is inspected, never
		// the file's contents.
		String type = URLConnection.guessContentTypeFromName(file.getName());
		return RequestBody.create(type != null ? MediaType.parse(type) : null, file);
	}

	/**
	 * 提交申请
	 */
	private static void executeRequest(Context context, String customerId, String customerRoomId, String status, String type, ResponesCallBack cb)
	{
		// The status argument is sent under the key start and the request type under requestType.
		// This builder is private, and checkOut is its one caller.
		Map<String, String> param = new HashMap<String, String>();
		param.put("roomId", customerRoomId);
		param.put("customerId", customerId);
		param.put("start", status);
		param.put("requestType", type);
		HttpManager.getInstance().postAsync(ServerUrl.URL_REQUEST, param, cb);
	}

	/**
	 * 申请退房
	 */
	public static void checkOut(Context context, String customerId, String customerRoomId, String status, ResponesCallBack cb)
	{
		// Pins the request type code to "1040014".
		executeRequest(context, customerId, customerRoomId, status, "1040014", cb);
	}

	/**
	 * 申请工单
	 */
	public static void executeService(Context context, String customerId, String customerRoomId, int serviceId, String start, String end, boolean allow, String remark, List<File> files, ResponesCallBack cb)
	{
		String url = ServerUrl.URL_SERVICE;
		// serviceId is turned into its decimal string, allow becomes "1" or "0", start is sent as
		// starttime and end as timePeriod.
		List<MultipartBody.Part> multipartBodies = new ArrayList<MultipartBody.Part>();
		multipartBodies.add(MultipartBody.Part.createFormData("roomId", customerRoomId));
		multipartBodies.add(MultipartBody.Part.createFormData("customerId", customerId));
		multipartBodies.add(MultipartBody.Part.createFormData("serviceId", String.valueOf(serviceId)));
		multipartBodies.add(MultipartBody.Part.createFormData("allowOpen", allow ? "1" : "0"));
		multipartBodies.add(MultipartBody.Part.createFormData("remark", remark));
		multipartBodies.add(MultipartBody.Part.createFormData("starttime", start));
		multipartBodies.add(MultipartBody.Part.createFormData("timePeriod", end));
		// As in advice, files must be non-null. Each file adds another pics part.
		for (File file : files)
		{
			RequestBody body = fileBody(file);
			multipartBodies.add(MultipartBody.Part.createFormData("pics", file.getName(), body));
		}
		HttpManager.getInstance().multipartPostAsync(url, multipartBodies, cb);
	}

	/**
	 * 修改邮箱
	 *
	 * @param context
	 * @param customerId
	 * @param email
	 * @param cb
	 */
	public static void modifyEmail(Context context, String customerId, String email, ResponesCallBack cb)
	{
		// Both values are put unchecked.
		String url = ServerUrl.URL_MODIFY_EMAIL;
		Map<String, String> param = new HashMap<String, String>();
		param.put("customerId", customerId);
		param.put("email", email);
		HttpManager.getInstance().postAsync(url, param, cb);
	}

	/**
	 * 收藏
	 */
	public static void follow(Context context, String customerId, String roomId, ResponesCallBack cb)
	{
		// follow, unfollow and isfollow build the identical two-key map. Only the endpoint
		// differs.
		Map<String, String> param = new HashMap<String, String>();
		param.put("customerId", customerId);
		param.put("roomId", roomId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_FOLLOW, param, cb);
	}

	/**
	 * 取消收藏
	 */
	public static void unfollow(Context context, String customerId, String roomId, ResponesCallBack cb)
	{
		// Same map as follow, sent to the unfollow endpoint.
		Map<String, String> param = new HashMap<String, String>();
		param.put("customerId", customerId);
		param.put("roomId", roomId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_UNFOLLOW, param, cb);
	}

	/**
	 * 是否收藏
	 */
	public static void isfollow(Context context, String customerId, String roomId, ResponesCallBack cb)
	{
		// Same map as follow, sent to the query endpoint.
		Map<String, String> param = new HashMap<String, String>();
		param.put("customerId", customerId);
		param.put("roomId", roomId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_ISFOLLOW, param, cb);
	}

	/**
	 * 获取房间的员工
	 */
	public static void getStaffByRoom(Context context, String roomId, ResponesCallBack cb)
	{
		// roomId is appended directly to the URL, with no slash added here.
		HttpManager.getInstance().getAsync(ServerUrl.URL_ROOM_STAFF + roomId, cb);
	}

	/**
	 * 获取我收藏的房间
	 */
	public static void getMyFollows(Context context, HashMap<String, String> param, ResponesCallBack cb)
	{
		// The caller's map is forwarded without copying or added keys.
		HttpManager.getInstance().postAsync(ServerUrl.URL_ROOM_FOLLOW, param, cb);
	}

	/**
	 * 获取开放的市
	 */
	public static void getCitys(Context context, ResponesCallBack cb)
	{
		// Passes null as the parameter map. What postAsync sends for null is decided inside
		// HttpManager.
		HttpManager.getInstance().postAsync(ServerUrl.URL_OPENCITYS, null, cb);
	}

	/**
	 * 更新个人的信息
	 */
	public static void updateUserInfo(Context context, HashMap<String, String> params, ResponesCallBack cb)
	{
		// Posts a plain form map to the same URL that changeAvater uses for its multipart upload.
		HttpManager.getInstance().postAsync(ServerUrl.URL_UPDATE_USER_INFO, params, cb);
	}

	/**
	 * 修改个人头像
	 *
	 * @param context
	 * @param customerId
	 * @param localPath
	 * @param cb
	 */
	public static void changeAvater(Context context, String customerId, String localPath, ResponesCallBack cb)
	{
		// The path is wrapped without an existence check. A name such as "a.png" gets the
		// image/png type from fileBody, and the file travels in a single headpic part next to
		// customerId.
		File file = new File(localPath);
		List<MultipartBody.Part> multipartBodies = new ArrayList<MultipartBody.Part>();
		multipartBodies.add(MultipartBody.Part.createFormData("customerId", customerId));
		RequestBody body = fileBody(file); // 设置表单
		multipartBodies.add(MultipartBody.Part.createFormData("headpic", file.getName(), body));
		HttpManager.getInstance().multipartPostAsync(ServerUrl.URL_UPDATE_USER_INFO, multipartBodies, cb);
	}

	/**
	 * 修改个人手机号
	 *
	 * @param context
	 * @param param
	 * @param cb
	 */
	public static void changeMobile(Context context, HashMap<String, String> param, ResponesCallBack cb)
	{
		// Forwards the caller's map unchanged.
		HttpManager.getInstance().postAsync(ServerUrl.URL_CHANGE_MOBILE, param, cb);
	}

	/**
	 * 设置支付密码
	 *
	 * @param context
	 * @param customerId
	 * @param pwd
	 * @param md5
	 * @param cb
	 */
	public static void setPayPwd(Context context, String customerId, String pwd, String md5, ResponesCallBack cb)
	{
		// The argument named md5 is sent as verifyCode. The password goes as passed.
		Map<String, String> param = new HashMap<String, String>();
		param.put("personId", customerId);
		param.put("paymentPassword", pwd);
		param.put("verifyCode", md5);
		HttpManager.getInstance().postAsync(ServerUrl.URL_SET_PAYPWD, param, cb);
	}

	/**
	 * 修改支付密码(老密码）
	 *
	 * @param context
	 * @param customerId
	 * @param oldPwd
	 * @param verifyCode
	 * @param payPwd
	 * @param cb
	 */
	public static void modifyPayPwdByOldPwd(Context context, String customerId, String oldPwd, String verifyCode, String payPwd, ResponesCallBack cb)
	{
		// Both the new and the old payment password are sent with the verification code under
		// personId.
		Map<String, String> param = new HashMap<String, String>();
		param.put("personId", customerId);
		param.put("paymentPassword", payPwd);
		param.put("oldPaymentPassword", oldPwd);
		param.put("verifyCode", verifyCode);
		HttpManager.getInstance().postAsync(ServerUrl.URL_MODIFY_PAYPWD_BY_OLDPWD, param, cb);
	}

	/**
	 * 修改支付密码(验证身份证）
	 *
	 * @param context
	 * @param customerId
	 * @param cardId
	 * @param verifyCode
	 * @param payPwd
	 * @param cb
	 */
	public static void modifyPayPwdByIDCard(Context context, String customerId, String cardId, String verifyCode, String payPwd, ResponesCallBack cb)
	{
		// cardId is sent under idno in place of the old password.
		Map<String, String> param = new HashMap<String, String>();
		param.put("personId", customerId);
		param.put("paymentPassword", payPwd);
		param.put("idno", cardId);
		param.put("verifyCode", verifyCode);
		HttpManager.getInstance().postAsync(ServerUrl.URL_MODIFY_PAYPWD_BY_IDCARD, param, cb);
	}

	/**
	 * 获取个人银行卡
	 *
	 * @param context
	 * @param customerId
	 * @param cb
	 */
	public static void getAccountCards(Context context, String customerId, ResponesCallBack cb)
	{
		// A single customerId key.
		Map<String, String> param = new HashMap<String, String>();
		param.put("customerId", customerId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_GET_ACCOUNT_CARDS, param, cb);
	}

	/**
	 * 设置默认银行卡
	 *
	 * @param context
	 * @param customerId
	 * @param accountNumId
	 * @param cb
	 */
	public static void setDefaultAccountCard(Context context, String customerId, String accountNumId, ResponesCallBack cb)
	{
		Map<String, String> param = new HashMap<String, String>();
		// customerId is sent under accountId and the card's id under id.
		param.put("accountId", customerId);
		param.put("id", accountNumId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_SET_DEFAULT_ACCOUNT_CARD, param, cb);
	}

	/**
	 * 解绑个人银行卡
	 *
	 * @param context
	 * @param accountNumId
	 * @param cb
	 */
	public static void deleteAccountCard(Context context, String accountNumId, ResponesCallBack cb)
	{
		// Only the card record id is needed.
		Map<String, String> param = new HashMap<String, String>();
		param.put("accountNumId", accountNumId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_DELETE_ACCOUNT_CARD, param, cb);
	}

	/**
	 * 添加个人银行卡
	 *
	 * @param context
	 * @param customerId
	 * @param accoutName   真实姓名，name
	 * @param bankId       银行编号 acctType
	 * @param bankAccount  银行卡号
	 * @param isDefault    是否设置默认
	 * @param phone        openId
	 * @param cb
	 */
	public static void addAccountCard(Context context, String customerId, String accoutName, String bankId, String bankAccount, boolean isDefault,String phone,  ResponesCallBack cb)
	{
		// accoutName goes under name, bankId under acctType and bankAccount under accountNumber.
		// isDefault becomes "1" or "0", and phone is sent as openId.
		Map<String, String> param = new HashMap<String, String>();
		param.put("customerId", customerId);
		param.put("name", accoutName);
		param.put("acctType", bankId);
		param.put("accountNumber", bankAccount);
		param.put("isDefault", isDefault ? "1" : "0");
		param.put("openId", phone);
		HttpManager.getInstance().postAsync(ServerUrl.URL_ADD_ACCOUNT_CARD, param, cb);
	}

	/**
	 * 我的服务列表
	 *
	 * @param context
	 * @param customerId
	 * @param searchType
	 * @param page
	 * @param cb
	 */
	public static void getServiceList(Context context, String customerId, String searchType, int page, ResponesCallBack cb)
	{
		// Posts to the same list URL as getRentList, but searchType comes from the caller. The
		// page size is fixed at 20.
		Map<String, String> param = new HashMap<String, String>();
		param.put("personId", customerId);
		param.put("searchType", searchType);
		param.put("isPage", "1");
		param.put("page", String.valueOf(page));
		param.put("pageSize", String.valueOf(20));
		HttpManager.getInstance().postAsync(ServerUrl.URL_RENT_LIST, param, cb);
	}

	/**
	 * 评价工单
	 *
	 * @param context
	 * @param customerId
	 * @param orderId
	 * @param mark
	 * @param text
	 * @param cb
	 */
	public static void rateTheBill(Context context, String customerId, String orderId, int mark, String text, ResponesCallBack cb)
	{
		// orderId is sent as flowInstanceId, and the int mark is concatenated into commentType;
		// for example, 5 becomes "5".
		Map<String, String> param = new HashMap<String, String>();
		param.put("customerId", customerId);
		param.put("flowInstanceId", orderId);
		param.put("commentType", mark + "");
		param.put("content", text);
		HttpManager.getInstance().postAsync(ServerUrl.URL_RATE_BILL, param, cb);
	}

	/**
	 * 提现申请
	 *
	 * @param context
	 * @param customerId
	 * @param amount
	 * @param accountId
	 * @param openId
	 * @param accountName
	 * @param account
	 * @param cb
	 */
	public static void pickupBalance(Context context, String customerId, String amount, String accountId, String openId, String accountName, String account, ResponesCallBack cb)
	{
		// customerId becomes applicantId and amount becomes money. applyType is fixed at "0",
		// fromType at "1", and content is always empty.
		Map<String, String> param = new HashMap<String, String>();
		param.put("applicantId", customerId);
		param.put("money", amount);
		param.put("targetChannelId", accountId);
		param.put("peerAccountName", accountName);
		param.put("peerAccount", account);
		param.put("content", "");
		param.put("openId", openId);
		param.put("applyType", "0");
		param.put("fromType", "1");
		HttpManager.getInstance().postAsync(ServerUrl.URL_PICK_BALANCE, param, cb);
	}

	/**
	 * 校验支付密码
	 *
	 * @param context
	 * @param customerId
	 * @param payPwd
	 * @param cb
	 */
	public static void checkPayPwd(Context context, String customerId, String payPwd, ResponesCallBack cb)
	{
		// The payment password is sent with personId for server-side checking.
		Map<String, String> param = new HashMap<String, String>();
		param.put("personId", customerId);
		param.put("paymentPassword", payPwd);
		HttpManager.getInstance().postAsync(ServerUrl.URL_CHECK_PAYPWD, param, cb);
	}

	/**
	 * 个人认证
	 *
	 * @param context
	 * @param orgId
	 * @param customerId
	 * @param name
	 * @param id
	 * @param idType
	 * @param cb
	 * @param files
	 */
	public static void authen(Context context, String orgId, String customerId, String name, String id, String idType, ResponesCallBack cb, List<File> files)
	{
		// The callback precedes files in this method's signature, unlike the other upload helpers
		// where cb comes last.
		String url = ServerUrl.URL_AUTHEN;
		List<MultipartBody.Part> multipartBodies = new ArrayList<MultipartBody.Part>();
		multipartBodies.add(MultipartBody.Part.createFormData("orgId", orgId));
		multipartBodies.add(MultipartBody.Part.createFormData("customerId", customerId));
		multipartBodies.add(MultipartBody.Part.createFormData("name", name));
		multipartBodies.add(MultipartBody.Part.createFormData("idno", id));
		multipartBodies.add(MultipartBody.Part.createFormData("idtype", idType));
		// files must not be null here either. idType is sent as "idtype" and id as "idno".
		for (File file : files)
		{
			RequestBody body = fileBody(file);
			multipartBodies.add(MultipartBody.Part.createFormData("pics", file.getName(), body));
		}
		HttpManager.getInstance().multipartPostAsync(url, multipartBodies, cb);
	}

	/**
	 * 检查登录是不是进行手机号验证
	 *
	 * @param context
	 * @param username
	 * @param pwd
	 * @param deviceSign
	 * @param verifyCode
	 * @param cb
	 */
	@Deprecated
	public static void checkLoginAuth(Context context, String username, String pwd, String deviceSign, String verifyCode, ResponesCallBack cb)
	{
		// Encrypts like login but pins type to "ChgDevice". deviceSign and verifyCode are put
		// unconditionally, so empty values are sent as "".
		Map<String, String> param = new HashMap<String, String>();
		if (!TextUtils.isEmpty(username))
		{
			param.put("username", LoginAesUtil.aesEncrypt(username, context.getString(com.calveria.common.R.string.login_aes_key)));
		}
		if (!TextUtils.isEmpty(pwd))
		{
			param.put("pwd", LoginAesUtil.aesEncrypt(pwd, context.getString(com.calveria.common.R.string.login_aes_key)));
		}
		param.put("deviceSign", deviceSign);
		param.put("type", "ChgDevice");
		param.put("verifyCode", verifyCode);
		HttpManager.getInstance().postAsync(ServerUrl.URL_ENCRYPT_LOGIN, param, cb);
	}

	public static void getWXConfig(Context context, ResponesCallBack cb)
	{
		// A GET with no parameters.
		HttpManager.getInstance().getAsync(ServerUrl.URL_GET_WXCONFIG, cb);

	}

	public static void getUserInfo(Context context, String customerId, ResponesCallBack cb)
	{
		// customerId is the only value substituted into the template.
		HttpManager.getInstance().getAsync(String.format(ServerUrl.URL_GET_USERINFO, customerId), cb);
	}

	public static void logOut(Context context, ResponesCallBack cb)
	{
		// A GET with no parameters. Any session state is handled by HttpManager, not here.
		HttpManager.getInstance().getAsync(ServerUrl.URL_LOG_OUT, cb);
	}

	public static void getLastAuthen(Context context, String customerId, ResponesCallBack cb)
	{
		// Uses the postAsync overload that takes only a URL, so customerId travels in the path and
		// no body map is built.
		HttpManager.getInstance().postAsync(String.format(ServerUrl.URL_GET_LAST_AUTHEN, customerId), cb);
	}

	public static void pushError(Context context, String customerId, String versionId, String installLogId, String errorDesc, ResponesCallBack cb)
	{
		// All four values are put unchecked.
		Map<String, String> param = new HashMap<>();
		param.put("versionId", versionId);
		param.put("installLogId", installLogId);
		param.put("errorDesc", errorDesc);
		param.put("customerId", customerId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_PUSH_ERROE, param, cb);
	}

	/**
	 * 预付款账户信息
	 */
	public static void getPrepayAccount(Context context, String customerId, ResponesCallBack cb)
	{
		// Asks for pictures and pre-deposit data by fixing withPic and withPreDeposit to "true".
		Map<String, String> param = new HashMap<>();
		param.put("withPic", "true");
		param.put("withPreDeposit", "true");
		param.put("customerId", customerId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_PREPAY_ACCOUNT, param, cb);
	}

	/**
	 * 通过合同的ID获取订单
	 *
	 * @param context
	 * @param contractId
	 * @param cb
	 */
	public static void getOrderByContractId(Context context, String contractId, ResponesCallBack cb)
	{
		// The contract id is substituted into the template and fetched with GET.
		HttpManager.getInstance().getAsync(String.format(ServerUrl.URL_GET_ORDER_BY_CONTRACTID, contractId), cb);
	}

	/**
	 * 预付款的充值提现记录
	 *
	 * @param context
	 * @param param
	 * @param cb
	 */
	public static void getPrepayHistory(Context context, HashMap<String, String> param, ResponesCallBack cb)
	{
		// Forwards the caller's map unchanged.
		HttpManager.getInstance().postAsync(ServerUrl.URL_PREPAY_HISTORY, param, cb);
	}

	/**
	 * 刷新jpush
	 */
	public static void refreshJpush(Context context, ResponesCallBack cb)
	{
		// A GET with no parameters.
		HttpManager.getInstance().getAsync(ServerUrl.URL_JPUSH_TAGS, cb);
	}

	/**
	 * 获取公共灵活设备
	 */
	public static void getPublicDevices(Context context, String areaId, String type, ResponesCallBack cb)
	{
		// areaId then type are substituted in that order.
		HttpManager.getInstance().getAsync(String.format(ServerUrl.URL_GET_PUBLIC_DEVICE, areaId, type), cb);
	}

	/**
	 * 设置设备预计使用时间
	 */
	public static void setDeviceUseTime(Context context, String areaId, String type, int id, float time, ResponesCallBack cb)
	{
		// id is passed to the template first even though it is the fourth parameter, followed by
		// areaId, type and time*60. For example, time 1.5f becomes 90.0f before formatting.
		HttpManager.getInstance().postAsync(String.format(ServerUrl.URL_DEVICE_SET_TIME, id, areaId, type, time * 60), cb);
	}

	/**
	 * 开始使用的设备
	 */
	public static void startUseDevice(Context context, String areaId, String type, int id, float time, ResponesCallBack cb)
	{
		// Same argument order and the same ×60 scaling as setDeviceUseTime.
		HttpManager.getInstance().postAsync(String.format(ServerUrl.URL_DEVICE_START_USE, id, areaId, type, time * 60), cb);
	}

	/**
	 * 结束使用的设备
	 */
	public static void endUseDevice(Context context, String areaId, String type, int id, ResponesCallBack cb)
	{
		// The same id, areaId, type order, with no time value.
		HttpManager.getInstance().postAsync(String.format(ServerUrl.URL_DEVICE_END_USE, id, areaId, type), cb);
	}

	/**
	 * 开始排队的设备
	 */
	public static void startQueue(Context context, String areaId, String type, int id, float time, ResponesCallBack cb)
	{
		// Same order and scaling as startUseDevice.
		HttpManager.getInstance().postAsync(String.format(ServerUrl.URL_DEVICE_START_QUEUE, id, areaId, type, time * 60), cb);
	}

	/**
	 * 结束排队的设备
	 */
	public static void endQueue(Context context, String areaId, String type, int id, ResponesCallBack cb)
	{
		// Same id, areaId, type order as endUseDevice.
		HttpManager.getInstance().postAsync(String.format(ServerUrl.URL_DEVICE_END_QUEUE, id, areaId, type), cb);
	}

	/**
	 * 获取设备信息
	 */
	public static void getDeviceInfo(Context context, String areaId, String type, int id, ResponesCallBack cb)
	{
		// Despite its name this uses a URL-only POST with the id, areaId, type order.
		HttpManager.getInstance().postAsync(String.format(ServerUrl.URL_GET_DEVICE_INFO, id, areaId, type), cb);
	}

	/**
	 * 获取我正在使用的设备
	 */
	public static void getMyDevices(Context context, String type, String areaId, ResponesCallBack cb)
	{
		// type precedes areaId here, the reverse of getPublicDevices' order.
		HttpManager.getInstance().getAsync(String.format(ServerUrl.URL_GET_MY_DEVICES, type, areaId), cb);
	}

	/**
	 * 更改锁类型属性
	 *
	 * @param context
	 * @param lockInfoId
	 * @param cb
	 */
	public static void changeLockInfo(Context context, String lockInfoId, ResponesCallBack cb)
	{
		// A single id key.
		Map<String, String> param = new HashMap<String, String>();
		param.put("id", lockInfoId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_DOORLOCK_CHANGEKEY, param, cb);
	}

	/**
	 * 获取详情
	 *
	 * @param context
	 * @param centerId
	 * @param cb
	 */
	public static void getCenterDetail(Context context, String centerId, ResponesCallBack cb)
	{
		// A single centerId key.
		Map<String, String> param = new HashMap<String, String>();
		param.put("centerId", centerId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_CENTER_DETAIL, param, cb);
	}

	public static void fetchADByRoom(Context context, String type, ResponesCallBack cb, String roomId)
	{
		// The callback sits before roomId in the signature. type is sent as positionId.
		Map<String, String> param = new HashMap<>();
		param.put("positionId", type);
		param.put("roomId", roomId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_FETCH_ADS, param, cb);
	}

	public static void fetchStartAD(Context context, ResponesCallBack cb)
	{
		// positionId is fixed at "4" and posted to a different ad endpoint from fetchADByRoom,
		// with no room.
		Map<String, String> param = new HashMap<>();
		param.put("positionId", "4");
		HttpManager.getInstance().postAsync(ServerUrl.URL_FETCH_FREE_ADS, param, cb);
	}

	public static void fetchBillDetail(Context context, String billId, ResponesCallBack cb)
	{
		// A single billId key.
		HashMap<String, String> param = new HashMap<>();
		param.put("billId", billId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_FETCH_DETAIL_BILL, param, cb);
	}

	public static void fetchOrderDetail(Context context, String orderId, ResponesCallBack cb)
	{
		// A single orderId key.
		HashMap<String, String> param = new HashMap<>();
		param.put("orderId", orderId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_ORDER_DETAIL, param, cb);
	}

	/**
	 * 获取房间的设备
	 *
	 * @param context
	 * @param customerId
	 * @param roomId
	 * @param cb
	 */
	public static void fetchFacility(Context context, String customerId, String roomId, ResponesCallBack cb)
	{
		// Requests one page of up to 999 items, starting at page 1.
		HashMap<String, String> param = new HashMap<>();
		param.put("isPage", "1");
		param.put("pageSize", "999");
		param.put("page", "1");
		param.put("roomId", roomId);
		param.put("customerId", customerId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_FETCH_FACILITY, param, cb);
	}

	/**
	 * 获取预约的列表
	 */
	public static void fetchFacilityApply(Context context, HashMap<String, String> param, ResponesCallBack cb)
	{
		// Forwards the caller's map unchanged.
		HttpManager.getInstance().postAsync(ServerUrl.URL_FETCH_FACILITY_APPLY, param, cb);
	}

	public static void applyFacility(Context context, String customerId, String roomId, String facilityId, ResponesCallBack cb)
	{
		// facilityId is sent under the plural key modelIds.
		HashMap<String, String> param = new HashMap<>();
		param.put("roomId", roomId);
		param.put("modelIds", facilityId);
		param.put("customerId", customerId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_APPLY_FACILITY, param, cb);
	}

	public static void fetchFacilityDetailInfo(Context context, int facilityId, int id, int orderId, String roomId, ResponesCallBack cb)
	{
		// The int ids are turned into decimal strings. facilityId goes as modelId and id as
		// estateId.
		HashMap<String, String> param = new HashMap<>();
		param.put("modelId", String.valueOf(facilityId));
		param.put("estateId", String.valueOf(id));
		param.put("orderId", String.valueOf(orderId));
		param.put("roomId", roomId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_APPLY_FACILITY_INFO, param, cb);
	}

	/**
	 * 个人的缴费项列表
	 */
	public static void fetchOrderTypeByPerson(Context context, String personId, ResponesCallBack cb)
	{
		// payMode is fixed at "1100014". fetchOrderTypeByRoom uses the same code.
		HashMap<String, String> param = new HashMap<>();
		param.put("personId", personId);
		param.put("payMode", "1100014");
		HttpManager.getInstance().postAsync(ServerUrl.URL_FETCH_ODER_TYPE_BY_PERSON, param, cb);
	}

	/**
	 * 房间的缴费项列表
	 */
	public static void fetchOrderTypeByRoom(Context context, int roomId, ResponesCallBack cb)
	{
		// The int roomId becomes its decimal string, with the same payMode as the per-person call.
		HashMap<String, String> param = new HashMap<>();
		param.put("roomId", String.valueOf(roomId));
		param.put("payMode", "1100014");
		HttpManager.getInstance().postAsync(ServerUrl.URL_FETCH_ODER_TYPE_BY_ROOM, param, cb);
	}

	/**
	 * 根据账单串返回 yjorderId
	 */
	public static void fetchYJOrderId(Context context, String personId, String order, ResponesCallBack cb)
	{
		// Same paymentOperatorId, description and billStr keys as the pay methods, without
		// paymentType or couponId.
		Map<String, String> param = new HashMap<>();
		param.put("paymentOperatorId", personId);
		param.put("description", "");
		param.put("billStr", order);
		HttpManager.getInstance().postAsync(ServerUrl.URL_FETCH_YJ_ORDER_ID, param, cb);
	}

	/**
	 * 是否可以进行充值和操作（money)
	 */
	public static void fetchPreChargeAythen(Context context, String customerId, String money, ResponesCallBack cb)
	{
		// money is substituted before customerId, the reverse of the parameter order. The template
		// must match that order.
		HttpManager.getInstance().getAsync(String.format(ServerUrl.URL_FETCH_PRECHARGE_AUTHEN, money, customerId), cb);
	}

	/**
	 * 获取最新的公告
	 *
	 * @param context
	 * @param timeTemp 时间戳
	 * @param cb
	 */
	public static void getAnnouncements(Context context, String timeTemp, ResponesCallBack cb)
	{
		// timeTemp is sent under timeStamp.
		Map<String, String> param = new HashMap<String, String>();
		param.put("timeStamp", timeTemp);
		HttpManager.getInstance().postAsync(ServerUrl.URL_ANNOUNCEMENT_LATEST, param, cb);
	}

	public static void check(Context context, ResponesCallBack cb)
	{
		// Posts an empty map, where getCitys passes null.
		HashMap<String, String> param = new HashMap<>();
		HttpManager.getInstance().postAsync(ServerUrl.URL_CHECK, param, cb);
	}

	/**
	 * 删除固定密码
	 *
	 * @param context
	 * @param id
	 * @param lockId
	 * @param cb
	 */
	public static void deleteLockFixPwd(Context context, String id, String lockId, ResponesCallBack cb)
	{
		// The same id fills both operator and userId.
		Map<String, String> param = new HashMap<String, String>();
		param.put("lockId", lockId);
		param.put("operator", id);
		param.put("userId", id);
		HttpManager.getInstance().postAsync(ServerUrl.URL_DELETE_LOCK_FIXPWD, param, cb);
	}

	/**
	 * 获取锁的信息，判断是不是被删除
	 *
	 * @param context
	 * @param lockId
	 * @param customerId
	 * @param cb
	 */
	public static void fetchLockInfo(Context context, String lockId, String customerId, ResponesCallBack cb)
	{
		// lockId is sent under doorlockid.
		Map<String, String> param = new HashMap<String, String>();
		param.put("doorlockid", lockId);
		param.put("userId", customerId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_FETCH_LOCK_INFO, param, cb);
	}

	/**
	 * 账号里的房间
	 *
	 * @param context
	 * @param personId
	 * @param areaId
	 * @param cb
	 */
	public static void getRoomInfo(Context context, String personId, String areaId, ResponesCallBack cb)
	{
		// personId becomes operatorId alongside areaId.
		Map<String, String> param = new HashMap<String, String>();
		param.put("operatorId", personId);
		param.put("areaId", areaId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_ROOM_INFO, param, cb);
	}

	/**
	 * 获取租客自己的卡
	 *
	 * @param context
	 */
	public static void getCards(Context context, String customId, String user, ResponesCallBack cb)
	{
		// The user argument is sent under jsonStr and customId keeps its own key.
		Map<String, String> param = new HashMap<>();
		param.put("customId", customId);
		param.put("jsonStr", user);
		HttpManager.getInstance().postAsync(ServerUrl.URL_FETCH_CARDS, param, cb);
	}

	/**
	 * 获取视频验证的token和ticketId
	 *
	 * @param context
	 * @param type
	 * @param roomId
	 * @param customId
	 * @param deviceId
	 * @param cb
	 */
	public static void getVerifyToken(Context context, int type, String roomId, String customId, String deviceId, ResponesCallBack cb)
	{
		// With type 0 the map carries deviceId, roomId and customerId and goes to the
		// single-verification URL. Any other type sends only customerId to the double-verification
		// URL.
		Map<String, String> param = new HashMap<String, String>(2);
		String url;
		if (type == 0)
		{
			param.put("deviceId", deviceId);
			param.put("roomId", roomId);
			url = ServerUrl.URL_GET_VERIFY_TOKEN;
		}
		else
		{
			url = ServerUrl.URL_GET_VERIFY_TOKEN_DOUBLE;
		}
		// customerId is added in both branches.
		param.put("customerId", customId);
		HttpManager.getInstance().postAsync(url, param, cb);
	}

	/**
	 * 获取视频验证的结果
	 *
	 * @param context
	 * @param type
	 * @param id
	 * @param statusCode
	 * @param cb
	 */
	public static void getVerifyStatus(Context context, int type, String id, String statusCode, ResponesCallBack cb)
	{
		// type 0 picks the single-status URL and any other value picks the double one. The body is
		// the same in both cases.
		Map<String, String> param = new HashMap<String, String>(2);
		String url;
		if (type == 0)
			url = ServerUrl.URL_GET_VERIFY_STATUS;
		else
			url = ServerUrl.URL_GET_VERIFY_STATUS_DOUBLE;
		// The id argument is sent as ticketBid.
		param.put("ticketBid", id);
		param.put("statusCode", statusCode);
		HttpManager.getInstance().postAsync(url, param, cb);
	}

	/**
	 * 根据房间ID获取
	 *
	 * @param context
	 * @param roomId
	 * @param cb
	 */
	public static void roomRegister(Context context, String roomId, ResponesCallBack cb)
	{
		// A slash is inserted between the base URL and roomId here, unlike getStaffByRoom.
		String url = ServerUrl.URL_GET_ROOM_REGISTER + "/" + roomId;
		HttpManager.getInstance().getAsync(url, cb);
	}

	/**
	 * 根据房间ID获取
	 * @param context
	 * @param roomId
	 * @param cb
	 */
	public static void roomTenant(Context context, String roomId, ResponesCallBack cb)
	{
		// Same slash-joined GET pattern as roomRegister.
		String url = ServerUrl.URL_GET_ROOM_TENANT + "/" + roomId;
		HttpManager.getInstance().getAsync(url, cb);
	}

	/**
	 * 获取我的授权列表
	 *
	 * @param context
	 * @param param
	 * @param cb
	 */
	public static void getOwnerAuthList(Context context, HashMap<String, String> param, ResponesCallBack cb)
	{
		// Forwards the caller's map unchanged.
		HttpManager.getInstance().postAsync(ServerUrl.URL_OWNER_AUTH_QUERY_PAGE, param, cb);
	}

	public static void getOwnerAuthCount(Context context, String areaId, String deviceId, ResponesCallBack cb)
	{
		// Two keys, both put unchecked.
		Map<String, String> params = new HashMap<String, String>(2);
		params.put("areaId", areaId);
		params.put("deviceId", deviceId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_OWNER_AUTH_QUERY_COUNT, params, cb);
	}

	/**
	 * 查询授权
	 *
	 * @param context
	 * @param id
	 * @param cb
	 */
	public static void getOwnerAuthQuery(Context context, String id, ResponesCallBack cb)
	{
		// The id is appended after a slash and fetched with GET.
		String url = ServerUrl.URL_GET_OWNER_AUTH_QUERY + "/" + id;
		HttpManager.getInstance().getAsync(url, cb);
	}

	public static void getOwnerAuthDel(Context context, String id, ResponesCallBack cb)
	{
		// The delete is also a GET built the same slash-joined way.
		String url = ServerUrl.URL_GET_OWNER_AUTH_DEL + "/" + id;
		HttpManager.getInstance().getAsync(url, cb);
	}

	public static void ownerAuthAdd(Context context, HashMap<String, String> param, ResponesCallBack cb)
	{
		// Forwards the caller's map unchanged.
		HttpManager.getInstance().postAsync(ServerUrl.URL_OWNER_AUTH_ADD, param, cb);
	}

	public static void ownerAuthCount(Context context, String roomId, ResponesCallBack cb)
	{
		// A single roomId key.
		HashMap<String, String> params = new HashMap<String, String>(1);
		params.put("roomId", roomId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_OWNER_AUTH_COUNT, params, cb);
	}

	public static void ownerAuthCaution(Context context, String areaId, String bid, String deviceId, String startDate, String endDate, ResponesCallBack cb)
	{
		// The two date strings go as startTimeStr and endTimeStr, and source is fixed at
		// "SAVE_AUTH".
		HashMap<String, String> params = new HashMap<String, String>(5);
		params.put("startTimeStr", startDate);
		params.put("endTimeStr", endDate);
		params.put("source", "SAVE_AUTH");
		params.put("areaId", areaId);
		params.put("deviceId", deviceId);
		params.put("bid", bid);
		HttpManager.getInstance().postAsync(ServerUrl.URL_OWNER_AUTH_CAUTION, params, cb);
	}

	public static void ownerAuthQueryMobile(Context context, String mobile, ResponesCallBack cb)
	{
		// A single mobile key.
		HashMap<String, String> params = new HashMap<String, String>(1);
		params.put("mobile", mobile);
		HttpManager.getInstance().postAsync(ServerUrl.URL_OWNER_AUTH_QUERY_MOBILE, params, cb);
	}

	/**
	 * 家里的门密码
	 * @param context
	 * @param customerId
	 * @param lockInfo   未使用
	 * @param cb
	 */
	public static void checkDoorPwd(Context context, String customerId, LockInfo lockInfo, ResponesCallBack cb)
	{
		// Only customerId is sent.
		HashMap<String, String> param = new HashMap<String, String>(1);
		param.put("customerId", customerId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_CHECK_DOOR_PWD, param, cb);
	}

	/**
	 * 查询签署协议
	 * @param context
	 * @param mobile
	 * @param cb
	 */
	public static void signProtocol(Context context, String mobile, ResponesCallBack cb)
	{
		// The mobile always goes out. The protocol keys below depend on the cached click type at
		// call time.
		HashMap<String, String> param = new HashMap<String, String>(1);
		param.put("mobile", mobile);
		// 协议类型取决于当前的点击类型
		if(2==AccountCache.getClickType()){
			param.put("protocolType", "FL");
		}else if(4==AccountCache.getClickType()){
			param.put("protocolType", "QOD");
			param.put("protocolRelType", "room");
			param.put("protocolRelId",  AccountCache.getRoomId());
		}else{
			param.put("protocolType", "FOD");
		}


		HttpManager.getInstance().postAsync(ServerUrl.URL_SIGN_PROTOCOL, param, cb);
	}

	/**
	 * 批量下载钥匙
	 * @param context
	 * @param personId
	 * @param roomId
	 * @param lockIdJson
	 * @param cb
	 */
	public static void commitQuickLocks(Context context, String personId, String roomId, String lockIdJson, ResponesCallBack cb)
	{
		// lockIdJson is forwarded as one pre-built string.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("personId", personId);
		param.put("roomId", roomId);
		param.put("lockIdJson", lockIdJson);
		HttpManager.getInstance().postAsync(ServerUrl.URL_COMMIT_QUICK_LOCKS, param, cb);
	}

	/**
	 * 取消批量下载钥匙
	 * @param context
	 * @param cb
	 */
	public static void cancelQuickLocks(Context context, ResponesCallBack cb)
	{
		// Rebuilds the same QOD room relation that signProtocol sends for click type 4, taking
		// mobile and room id from AccountCache. Both calls must therefore see the same cached
		// account and room.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mobile", AccountCache.getMobile());
		param.put("protocolRelType", "room");
		param.put("protocolType", "QOD");
		param.put("protocolRelId", AccountCache.getRoomId());
		HttpManager.getInstance().postAsync(ServerUrl.URL_CANCEL_QUICK_LOCKS, param, cb);
	}

	/**
	 * 自定义密码
	 * @param lockId     锁id
	 * @param pwd        用户输入的密码
	 * @param repeat     是否重复
	 * @param cb
	 */
	public static void customLongPwd(Context context, String lockId, String pwd, boolean repeat, ResponesCallBack cb)
	{
		// userId is read from AccountCache rather than passed in. An empty pwd leaves the password
		// key out, and repeat becomes check "true" or "false".
		HashMap<String, String> param = new HashMap<>();
		param.put("lockId", lockId);
		param.put("userId", AccountCache.getPersonId());
		if(!TextUtils.isEmpty(pwd))
			param.put("password", pwd);
		param.put("interfaceStatus", "1");
		param.put("check", String.valueOf(repeat));
		HttpManager.getInstance().postAsync(ServerUrl.URL_LOCK_CUSTOM_LONG_PWD, param, cb);
	}

	/**
	 * 输入时间限制
	 * @param lockId
	 * @param cb
	 */
	public static void keyboardTimeLimit(Context context, String lockId, ResponesCallBack cb)
	{
		// Sends the lock with the cached person id as userId.
		HashMap<String, String> param = new HashMap<>();
		param.put("lockId", lockId);
		param.put("userId", AccountCache.getPersonId());
		HttpManager.getInstance().postAsync(ServerUrl.URL_LOCK_KEYBOARD_TIME_LIMIT, param, cb);
	}

	/**
	 * 获取等待删除的keyboardpwd
	 * @param lockId
	 * @param cb
	 */
	public static void getPendKeyboardPwd(Context context, String lockId, ResponesCallBack cb)
	{
		// Requests page "0" with a page size of 10000, filtered by operaResults "-1,1". Callers
		// get the pending list in one response as long as it stays under that size.
		HashMap<String, String> param = new HashMap<>();
		param.put("lockId", lockId);
		param.put("isPage", "1");
		param.put("operaResults", "-1,1");
		param.put("page", "0");
		param.put("pageSize", "10000");
		HttpManager.getInstance().postAsync(ServerUrl.URL_LOCK_GET_PEND_KEYBOARD_PWDS, param, cb);
	}

	/**
	 * 删除等待删除的keyboardPwd
	 *
	 * @param context
	 * @param lockId
	 * @param customerId
	 * @param cb
	 */
	public static void deletePendKeyboardPwd(Context context, String lockId, String customerId, ResponesCallBack cb)
	{
		// operator comes from AccountCache, while customerId comes from the argument, so the two
		// may name different people.
		HashMap<String, String> param = new HashMap<>();
		param.put("lockId", lockId);
		param.put("operator", AccountCache.getPersonId());
		param.put("customerId", customerId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_LOCK_DELETE_PEND_KEYBOARD_PWDS, param, cb);
	}

	/**
	 * 判断当前是否可以进行，到店签约中间人转账
	 * @param context
	 * @param roomId
	 * @param customId
	 * @param cb
	 */
	public static void checkLandlordTranster(Context context, String roomId, String customId, ResponesCallBack cb)
	{
		// Only roomId and customId are sent.
		Map<String, String> param = new HashMap<>();
		param.put("roomId", roomId);
		param.put("customId", customId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_LANDLORD_TRANSFER_CHECK, param, cb);
	}

	/**
	 * 获取活体检验的参数 ，判断是否可以使用身份证校验
	 * @param context
	 * @param mobile
	 * @param faceAuthenType
	 * @param cb
	 */
	public static void checkIsCanUseFace(Context context, String mobile, String faceAuthenType, ResponesCallBack cb)
	{
		// Two keys, both put unchecked.
		Map<String, String> param = new HashMap<>();
		param.put("mobile", mobile);
		param.put("faceAuthenType", faceAuthenType);
		HttpManager.getInstance().postAsync(ServerUrl.IS_CAN_USE_FACE, param, cb);
	}

	/**
	 * 活体检验
	 * @param context
	 * @param ticketId
	 * @param idno
	 * @param mobile
	 * @param cb
	 */
	public static void checkUser(Context context, String ticketId, String idno, String mobile, ResponesCallBack cb)
	{
		// customerId is read from AccountCache. ticketId and idno are each added only when
		// non-empty.
		Map<String, String> param = new HashMap<>();
		param.put("customerId", AccountCache.getPersonId());
		param.put("mobile", mobile);
		if(!TextUtils.isEmpty(ticketId)){
			param.put("ticketId", ticketId);
		}
		if(!TextUtils.isEmpty(idno)){
			param.put("idno", idno);
		}
		HttpManager.getInstance().postAsync(ServerUrl.CHECK_USER, param, cb);
	}


	/**
	 * 获取校验后的用户手机号
	 * @param context
	 * @param faceAuthenType
	 * @param cb
	 */
	public static void checkUserMobile(Context context, String faceAuthenType, ResponesCallBack cb)
	{
		// customerId is read from AccountCache, as in checkUser.
		Map<String, String> param = new HashMap<>();
		param.put("customerId", AccountCache.getPersonId());
		param.put("faceAuthenType", faceAuthenType);
		HttpManager.getInstance().postAsync(ServerUrl.CHECK_USER_Mobile, param, cb);
	}

	/**
	 * 获取智能卡的签名证书
	 * @param context
	 * @param appPubCertifi
	 * @param cb
	 */
	public static void signCertificates(Context context, String appPubCertifi, ResponesCallBack cb)
	{
		// The certificate string is forwarded as is.
		HashMap<String, String> param = new HashMap<String, String>(1);
		param.put("appPubCertifi", appPubCertifi);
		HttpManager.getInstance().postAsync(ServerUrl.URL_DOORLOCKX_GET_SIGN_CERTIFICATES, param, cb);
	}

	/**
	 * 激活智能卡
	 * @param context
	 * @param cardChallenge
	 * @param uId
	 * @param cb
	 */
	public static void applyActivese(Context context, String cardChallenge, String uId, ResponesCallBack cb)
	{
		// cardChallenge is sent under the key cardChanllege exactly as written, next to uId.
		HashMap<String, String> params = new HashMap<String, String>(1);
		params.put("cardChanllege", cardChallenge);
		params.put("uId", uId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_DOORLOCKX_APPLY_ACTIVESE, params, cb);
	}

	/**
	 * 用户密码校验
	 * @param context
	 * @param customerId
	 * @param lockId
	 * @param randomNum
	 * @param uId
	 * @param cb
	 */
	public static void pwdSetSafettJalsavel(Context context, String customerId, String lockId, String randomNum, String uId, ResponesCallBack cb)
	{
		// interfaceStatus is fixed at "1", locktype at "6" and sendMsg at "false". In
		// getFixedDoorPWD, sendMsg comes from the caller instead.
		HashMap<String, String> param = new HashMap<String, String>(1);
		param.put("uId", uId);
		param.put("userId", customerId);
		param.put("randomNum", randomNum);
		param.put("lockId", lockId);
		param.put("interfaceStatus", "1");
		param.put("locktype", "6");
		param.put("sendMsg", "false");
		HttpManager.getInstance().postAsync(ServerUrl.URL_DOORLOCKX_PWD_SET_SAFETT_JALSAVEL, param, cb);
	}


	/**
	 * 注册智能卡
	 * @param context
	 * @param lockId
	 * @param cardCode
	 * @param userId
	 * @param cb
	 */
	public static void register_card_keys(Context context, String lockId, String cardCode, String userId, ResponesCallBack cb)
	{
		// lockId is sent as doorLockId.
		Map<String, String> param = new HashMap<>();
		param.put("doorLockId", lockId);
		param.put("cardCode", cardCode);
		param.put("userId", userId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_REGISTER_CARD_KEY, param, cb);
	}

	/**
	 * 租客端长密码限制查询
	 * @param context
	 * @param lockId
	 * @param customerId
	 * @param cb
	 */
	public static void tenant_longpassword_limit(Context context, String lockId, String customerId, ResponesCallBack cb)
	{
		// lockId is sent as doorlockId and customerId keeps its name.
		Map<String, String> param = new HashMap<>();
		param.put("doorlockId", lockId);
		param.put("customerId", customerId);
		HttpManager.getInstance().postAsync(ServerUrl.URL_DEVICEFACADE_DOORLOCK_TENANT_LONGPASSWORD_LIMIT, param, cb);
	}

	/**
	 * 删除智能卡信息
	 * @param context
	 * @param lockId
	 * @param swipeCardNumber
	 * @param cb
	 */
	public static void invalid_card_keys(Context context, String lockId, String swipeCardNumber, ResponesCallBack cb)
	{
		// The card number uses the same cardCode key as register_card_keys, with lockId under
		// lockId.
		Map<String, String> param = new HashMap<>();
		param.put("lockId", lockId);
		param.put("cardCode", swipeCardNumber);
		HttpManager.getInstance().postAsync(ServerUrl.URL_INVALID_CARD_KEY, param, cb);
	}

	/**
	 * 通知锁服务智能卡处理结果
	 *
	 * @param context
	 * @param sheetId
	 * @param lockCmdRet
	 * @param setype
	 * @param cb
	 */
	public static void notify_JUSHU_card_hasFinished_A_Business(Context context, String sheetId, String lockCmdRet, String setype, ResponesCallBack cb)
	{
		// setype is sent under operateTpye as written, and lockCmdRet passes through
		// StringUtils.toString.
		String url = ServerUrl.URL_FINISHES_CARDKEY_JUSHU;
		Map<String, String> param = new HashMap<String, String>();
		param.put("sheetId", sheetId);
		param.put("operateTpye", setype);
		param.put("execLockCmdRet", StringUtils.toString(lockCmdRet));
		HttpManager.getInstance().postAsync(url, param, cb);
	}

	/**
	 * 通知锁服务智能卡激活结果
	 *
	 * @param context
	 * @param lockId
	 * @param cb
	 */
	public static void notify_JUSHU_activate_hasFinished(Context context, String lockId, ResponesCallBack cb)
	{
		// A single lockId key, sent to the activation-notice URL.
		String url = ServerUrl.Chip_Activese_Inform;
		Map<String, String> param = new HashMap<String, String>();
		param.put("lockId", lockId);
		HttpManager.getInstance().postAsync(url, param, cb);
	}

	/**
	 * 获取智能卡的id
	 * @param context
	 * @param lockId
	 * @param customerId
	 * @param cb
	 */
	public static void getAccessCardKey(Context context, String lockId, String customerId, ResponesCallBack cb)
	{
		// Sends lockId and customerId.
		String url = ServerUrl.URL_GET_ACCESS_CARD_KEY;
		Map<String, String> param = new HashMap<String, String>();
		param.put("lockId", lockId);
		param.put("customerId", customerId);
		HttpManager.getInstance().postAsync(url, param, cb);
	}

	/**
	 * Takes no Context and no callback. The outcome is reported only to the log.
	 */
	public static void notifyLockResult(String operationSeq, String cause)
	{
		String url = ServerUrl.URL_NOTIFY_LOCK_RESULT;
		Map<String, String> param = new HashMap<>();
		param.put("seqNum", operationSeq);
		// cause is sent under excuteStatus, with operationSeq as seqNum.
		param.put("excuteStatus", cause);

		// The inline callback is typed to ResultBean<String>, so HttpManager decodes the reply
		// into that type.
		HttpManager.getInstance().postAsync(url, param, new ResponesCallBack<ResultBean<String>>()
		{
			@Override
			public void onResposeResult(ResultBean<String> object)
			{
				// The response body is not inspected. Only a debug line is written.
				Log.d(tag, "通知成功");
			}

			@Override
			public void onRequestFailure(int code, String msg)
			{
				// A failure is logged with its code and message. Nothing is retried or passed back
				// to the caller.
				Log.d(tag, code + ":" + msg);
			}
		});
	}
}
