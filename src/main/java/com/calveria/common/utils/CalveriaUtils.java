/*
 * Static helpers for the app's UI: they turn server codes and amounts into display text and
 * resource ids, save the signed-in user's profile and send actions through login, room and
 * authentication checks. The only shared state is AccountCache. savePersonDatas and saveCardAuthen
 * write the login flag, profile fields and authentication status there, and actionByAuthenSuccess,
 * actionByAuthenSubmit, needLoginFirst and needLoginAndRoomFirst read them back to decide whether
 * to run a caller's callback or show a dialog. So a profile must be saved before those gates can
 * pass. showBillDetail and defaultBleService are the asynchronous parts: they do their work inside
 * network and permission callbacks.
 */
package com.calveria.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ttlock.bl.sdk.service.BluetoothLeService;
import com.calveria.common.R;
import com.calveria.common.UIHelper;
import com.calveria.common.bean.AptTargetDeviceBean;
import com.calveria.common.bean.BillInfo;
import com.calveria.common.bean.CustomRegisterBean;
import com.calveria.common.bean.DoorlockPrivilegeBean;
import com.calveria.common.bean.OrderInfo;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.RoomInfo;
import com.calveria.common.bean.RoomRegisterVo;
import com.calveria.common.bean.ServiceResult;
import com.calveria.common.bean.SubmitBillInfo;
import com.calveria.common.bean.TDoorKeysOfPersonItemBean;
import com.calveria.common.bean.TenantRoomBean;
import com.calveria.common.bean.Type;
import com.calveria.common.callback.OnNextListener;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.core.lock.KJXBleLock;

import java.util.ArrayList;
import java.util.List;

import link.here.btprotocol.SdkExecuteCallBack;
import link.here.btprotocol.utils.HereLinkBTUtils;

/**
 * des:Unovo公共工具类
 */

public class CalveriaUtils {

    /**
     * 获取付款方式
     *
     * @param leaseMonths
     * @param leaseMonthsUnit
     * @return
     */
    public static String getPayCatalog(int leaseMonths, String leaseMonthsUnit) {
        // The result stays empty unless the unit is exactly "M", so a null, empty or any other
        // unit gives "".
        String result = "";
        if (!StringUtils.isEmpty(leaseMonthsUnit) && "M".equals(leaseMonthsUnit)) {
            // Lease lengths of 1, 3, 6 and 12 months get a fixed label. Any other count is
            // prefixed to the monthly label, e.g. 2 gives "2月付".
            if (leaseMonths == 1) {
                result = "月付";
            } else if (leaseMonths == 3) {
                result = "季付";
            } else if (leaseMonths == 6) {
                result = "半年付";
            } else if (leaseMonths == 12) {
                result = "年付";
            } else {
                result = leaseMonths + "月付";
            }
        }
        return result;
    }

    /***
     * 获取付款方式(1/2)
     *
     * @param dpsAmount
     * @param rentAmount
     * @param leaseMonths
     * @return
     */
    public static String getPayType(String dpsAmount, String rentAmount, Integer leaseMonths) {
        // If any of the three inputs is empty, the method returns "" before parsing, so the
        // division below only sees values that are present.
        if (StringUtils.isEmpty(dpsAmount) || StringUtils.isEmpty(rentAmount) || StringUtils.isEmpty(leaseMonths)) {
            return "";
        }
        // A parse failure (for example "abc") is caught below and also gives "" rather than
        // throwing.
        try {
            double dpsAmount_ = Double.parseDouble(dpsAmount);
            double rentAmount_ = Double.parseDouble(rentAmount);
            // The deposit count is the deposit divided by the rent, cut down to an int. For
            // deposit "3000" and rent "1500" this is 2, which becomes "二"; with leaseMonths 3 the
            // result is "押二付三". A deposit of "4000" would also give 2, because the cast truncates
            // 2.66.
            String dpsType = toChineseDigits(String.valueOf((int) (dpsAmount_ / rentAmount_)));
            String rentType = toChineseDigits(String.valueOf(leaseMonths));
            return "押" + dpsType + "付" + rentType;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Converts each ASCII digit on its own, so the digits are spelled out one by one rather than
     * read as a number: "12" becomes "一二", not "十二".
     */
    private static String toChineseDigits(String digits) {
        if (StringUtils.isEmpty(digits)) {
            return "";
        }
        char[] nums = digits.toCharArray();
        StringBuilder builder = new StringBuilder();
        String[] res = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        // Characters outside '0'..'9' (codes 48 to 57), such as a minus sign, are skipped without
        // being replaced, so "-2" yields "二".
        for (char num : nums) {
            // 代表是阿拉伯数字
            if (num >= 48 && num <= 57) {
                // Subtracting 48 turns the character code into its digit value, which indexes the
                // ten-entry table: '7' (55) picks res[7].
                builder.append(res[num - 48]);
            }
        }
        return builder.toString();
    }

    /**
     * 获取租金
     */
    public static String getRentFee(String rentAmount, Integer leaseMonths, String leaseMonthsUnit) {
        // Unlike getPayType, this checks leaseMonths for null directly, because it is unboxed in
        // the comparison with 12 below.
        if (StringUtils.isEmpty(rentAmount) || StringUtils.isEmpty(leaseMonthsUnit) || leaseMonths == null) {
            return "";
        }
        // Only a month unit is supported; any other unit gives "".
        if (!"M".equals(leaseMonthsUnit)) {
            return "";
        }
        // A 12-month lease shows the amount unchanged with a per-year suffix, e.g. "3600" becomes
        // "3600/年".
        if (leaseMonths == 12) {
            return rentAmount + "/年";
        } else {
            try {
                // Integer.parseInt rejects decimals, so "3600.5" falls into the catch and returns
                // "". Integer division truncates: "1000" gives 83 and "83/月".
                int rentAmount_ = Integer.parseInt(rentAmount);
                int rent = rentAmount_ / 12;
                return rent + "/月";
            } catch (Exception e) {
                return "";
            }
        }


    }

    /**
     * 显示标记
     *
     * @param container
     * @param text
     */
    public static void markView(View container, Object text) {
        // With no view there is nothing to update.
        if (container == null) return;
        // A null value and a value whose string form is empty both hide the view with GONE, so it
        // takes up no layout space.
        if (text == null) {
            container.setVisibility(View.GONE);
            return;
        }
        // String.valueOf accepts any object, so a number such as 0 becomes "0", is not empty, and
        // the view is shown.
        String text_ = String.valueOf(text);
        if (StringUtils.isEmpty(text_)) {
            container.setVisibility(View.GONE);
            return;
        }
        // A view that is not a TextView is only made visible; its content is left as it is.
        container.setVisibility(View.VISIBLE);
        // The text is set only after the visibility change, and only for TextView instances and
        // their subclasses.
        if (container instanceof TextView) {
            TextView textView = (TextView) container;
            textView.setText(StringUtils.toString(text_));
        }
    }

    /**
     * 所有设备关闭状态
     *
     * @param bean
     * @return
     */
    public static int getOffImg(AptTargetDeviceBean bean) {
        // The device's type value is compared against Type constant names. A null or unknown value
        // matches none of them and falls through to the default icon. The same chain appears in
        // getOnImg and getLockedImg, so a new device type needs a branch in all three.
        String typeName = bean.getTpTypeValue();
        if (Type.APT_WATER_HEATER.name().equals(typeName)) {
            return R.mipmap.ic_device_heater_off;
        } else if (Type.LAMP.name().equals(typeName)) {
            return R.mipmap.ic_device_lamp_off;
        } else if (Type.APT_AC.name().equals(typeName)) {
            return R.mipmap.ic_device_ac_off;
        } else if (Type.OUTLET.name().equals(typeName)) {
            return R.mipmap.ic_device_outlet_off;
        } else if (Type.WATERMETER_485_WITH_VALVE_HOT.name().equals(typeName)) {
            return R.mipmap.ic_device_hotwater_off;
        } else if (Type.WATERMETER_485_WITH_VALVE_COLD.name().equals(typeName)) {
            return R.mipmap.ic_device_codewater_off;
        } else {
            // Any type not listed gets the generic off icon.
            return R.mipmap.ic_device_default_off;
        }
    }

    /**
     * 所有设备开启状态
     *
     * @param bean
     * @return
     */
    public static int getOnImg(AptTargetDeviceBean bean) {
        // Mirrors getOffImg branch for branch, but returns the on-state icons.
        String typeName = bean.getTpTypeValue();
        if (Type.APT_WATER_HEATER.name().equals(typeName)) {
            return R.mipmap.ic_device_heater_on;
        } else if (Type.LAMP.name().equals(typeName)) {
            return R.mipmap.ic_device_lamp_on;
        } else if (Type.APT_AC.name().equals(typeName)) {
            return R.mipmap.ic_device_ac_on;
        } else if (Type.OUTLET.name().equals(typeName)) {
            return R.mipmap.ic_device_outlet_on;
        } else if (Type.WATERMETER_485_WITH_VALVE_HOT.name().equals(typeName)) {
            return R.mipmap.ic_device_hotwater_on;
        } else if (Type.WATERMETER_485_WITH_VALVE_COLD.name().equals(typeName)) {
            return R.mipmap.ic_device_codewater_on;
        } else {
            return R.mipmap.ic_device_default_on;
        }
    }

    /**
     * 设备锁定的图片
     *
     * @param bean
     * @return
     */
    public static int getLockedImg(AptTargetDeviceBean bean) {
        // Same type matching as getOffImg, returning the locked-state icons.
        String typeName = bean.getTpTypeValue();
        if (Type.APT_WATER_HEATER.name().equals(typeName)) {
            return R.mipmap.ic_device_heater_locked;
        } else if (Type.LAMP.name().equals(typeName)) {
            return R.mipmap.ic_device_lamp_locked;
        } else if (Type.APT_AC.name().equals(typeName)) {
            return R.mipmap.ic_device_ac_locked;
        } else if (Type.OUTLET.name().equals(typeName)) {
            return R.mipmap.ic_device_outlet_locked;
        } else if (Type.WATERMETER_485_WITH_VALVE_HOT.name().equals(typeName)) {
            return R.mipmap.ic_device_hotwater_locked;
        } else if (Type.WATERMETER_485_WITH_VALVE_COLD.name().equals(typeName)) {
            return R.mipmap.ic_device_codewater_locked;
        } else {
            // Unknown types fall back to the generic disabled icon, not a generic locked one.
            return R.mipmap.ic_device_default_diable;
        }
    }

    /**
     * 根据消息类型返回不同的消息图片
     *
     * @param messageType
     * @return
     */
    public static int getMessageImg(String messageType) {
        // Constant-first equals keeps a null messageType out of a NullPointerException; null
        // reaches the final else.
        if ("1019001".equals(messageType)) { //自定义
            return R.mipmap.ic_msg_normal;
        } else if ("1019009".equals(messageType)) { //合同
            return R.mipmap.ic_msg_stuff;
        } else if ("1019008".equals(messageType)) { //账单
            return R.mipmap.ic_msg_money;
        } else if ("1019007".equals(messageType)) { // 工单
            return R.mipmap.ic_msg_service;
        } else if ("1019003".equals(messageType)) {
            return R.mipmap.ic_msg_system;
        } else if ("1019004".equals(messageType)) {
            return R.mipmap.ic_msg_system;
        } else if ("1019005".equals(messageType)) {
            return R.mipmap.ic_msg_system;
        } else if ("1019006".equals(messageType)) {
            return R.mipmap.ic_msg_system;
        } else if ("1019012".equals(messageType)) {
            return R.mipmap.ic_msg_system;
        } else {
            return R.mipmap.ic_msg_system;
        }
    }

    /**
     * 根据消息类型返回不同的消息内容
     *
     * @param messageType
     * @return
     */
    public static String getMessageText(String messageType) {
        // Uses the same code branches as getMessageImg, so an icon and its label come from
        // matching branches; a new message type has to be added to both.
        if ("1019001".equals(messageType)) { //自定义
            return UIUtils.getString(com.calveria.lib.language.R.string.msg_normal);
        } else if ("1019009".equals(messageType)) { //合同
            return UIUtils.getString(com.calveria.lib.language.R.string.msg_rent);
        } else if ("1019008".equals(messageType)) { //账单
            return UIUtils.getString(com.calveria.lib.language.R.string.msg_bill);
        } else if ("1019007".equals(messageType)) { //工单
            return UIUtils.getString(com.calveria.lib.language.R.string.msg_service);
        } else if ("1019003".equals(messageType)) {
            return UIUtils.getString(com.calveria.lib.language.R.string.msg_system);
        } else if ("1019004".equals(messageType)) {
            return UIUtils.getString(com.calveria.lib.language.R.string.msg_system);
        } else if ("1019005".equals(messageType)) {
            return UIUtils.getString(com.calveria.lib.language.R.string.msg_system);
        } else if ("1019006".equals(messageType)) {
            return UIUtils.getString(com.calveria.lib.language.R.string.msg_system);
        } else if ("1019012".equals(messageType)) {
            return UIUtils.getString(com.calveria.lib.language.R.string.msg_system);
        } else {
            return UIUtils.getString(com.calveria.lib.language.R.string.msg_system);
        }
    }

    /**
     * 根据付款渠道返回对应的图标
     *
     * @param accountType
     * @return
     */
    public static int getAccountImg(String accountType) {
        // Only the two commented channel codes get their own icons; null or any other code gets
        // the default head image.
        if ("1066001".equals(accountType)) { //支付宝
            return R.mipmap.ic_alipay;
        } else if ("1066002".equals(accountType)) { //微信
            return R.mipmap.ic_wxpay;
        } else {
            return R.mipmap.ic_default_staff_head;
        }
    }

    /**
     * 获取服务图片
     *
     * @param serviceType 服务类型
     */
    public static int getServiceType(String serviceType) {
        // Despite its name this returns a drawable id, starting from the default picture that is
        // kept when the type is neither "CLEAN" nor "REPAIR".
        int picId = R.drawable.service_default;
        if ("CLEAN".equals(serviceType)) {
            picId = R.drawable.service_clean;
        } else if ("REPAIR".equals(serviceType)) {
            picId = R.drawable.service_repair;
        }
        return picId;
    }

    /**
     * 根据认证状态处理事件
     * 点击查看认证时触发，如果未认证，就跳转认证界面，否则查看认证信息
     * 认证状态: 0 未认证, 1 认证成功, 2 认证中, 3 认证失败
     */
    public static void actionByAuthenSuccess(Context context, ActionAuthenLisntener lisntener) {
        // Status is read again from AccountCache in each branch. Status 1 runs the listener at
        // once; 0 and 3 show a confirm dialog whose OK opens the authentication screen; 2 only
        // shows an information dialog. Any other value does nothing at all.
        AccountCache.getPersonId();
        if (1 == AccountCache.getAuthenStatus()) {
            lisntener.setAction();
        } else if (AccountCache.getAuthenStatus() == 0) {
            // The listener is never called on this path. Pressing OK only navigates to
            // authentication, and the caller's action has to be started again afterwards.
            DialogHelper.showCancelWithOK(context, UIUtils.getString(com.calveria.lib.language.R.string.no_auth), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //跳转到认证界面
                    UIHelper.showAuthenEnter(context);
                }
            });
        } else if (2 == AccountCache.getAuthenStatus()) {
            // Status 2 only informs the user; the action stays blocked until the status becomes 1.
            DialogHelper.showOK(context, UIUtils.getString(com.calveria.lib.language.R.string.authing));
        } else if (3 == AccountCache.getAuthenStatus()) {
            DialogHelper.showCancelWithOK(context, UIUtils.getString(com.calveria.lib.language.R.string.authen_failed), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //跳转到认证界面
                    UIHelper.showAuthenEnter(context);
                }
            });
        }
    }

    /**
     * 根据认证状态处理事件
     * 点击提交时触发，如果未认证，就跳转认证界面，否则查看认证信息
     */
    public static void actionByAuthenSubmit(Context context, ActionAuthenLisntener lisntener) {
        // Same branches as actionByAuthenSuccess, except that status 2 also runs the listener, so
        // a submit can go ahead while authentication is still in progress.
        if (1 == AccountCache.getAuthenStatus()) {
            //认证成功，继续操作
            lisntener.setAction();
        } else if (AccountCache.getAuthenStatus() == 0) {
            // Unauthenticated users are offered the authentication screen instead of the action.
            DialogHelper.showCancelWithOK(context, UIUtils.getString(com.calveria.lib.language.R.string.no_auth), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //跳转到认证界面
                    UIHelper.showAuthenEnter(context);
                }
            });
        } else if (2 == AccountCache.getAuthenStatus()) {
            //认证中，直接提交信息
            lisntener.setAction();
        } else if (3 == AccountCache.getAuthenStatus()) {
            // A failed authentication sends the user to the same screen as status 0, with a
            // different message.
            DialogHelper.showCancelWithOK(context, UIUtils.getString(com.calveria.lib.language.R.string.authen_failed), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //跳转到认证界面
                    UIHelper.showAuthenEnter(context);
                }
            });
        }
    }

    /**
     * 保存用户数据
     *
     * @param bean
     */
    public static void savePersonDatas(CustomRegisterBean bean) {
        // The login flag is set before the null check, so even a null bean leaves the session
        // marked as logged in, with no profile fields written.
        AccountCache.saveLoginInSession(true);
        if (bean == null) {
            return;
        }
        //save person id
        String personId = StringUtils.toString(bean.getPersonId());
        // The person id is saved first because the avatar below is stored under that id.
        AccountCache.savePersonId(personId);
        //save avatar
        String headPicUrl = StringUtils.toString(bean.getHeadPicUrl());
        AccountCache.saveAvatar(personId, headPicUrl);
        //save huid
        String huid = bean.getIotV2RefCustomerId();
        AccountCache.setHuid(huid);
        //save nick name
        String nickName = StringUtils.toString(bean.getNickname());
        AccountCache.saveNickName(nickName);
        //save sex
        String sex = StringUtils.toString(bean.getSex());
        AccountCache.saveSexValue(sex);
        String sexDesc = StringUtils.toString(bean.getSexDesc());
        // If the server sends no sex description, one is built from the sex code. Codes other than
        // the two listed leave it empty, and that empty value is saved.
        if (StringUtils.isEmpty(sexDesc)) {
            if ("1048001".equals(sex)) {
                sexDesc = UIUtils.getString(com.calveria.lib.language.R.string.sex_man);
            } else if ("1048002".equals(sex)) {
                sexDesc = UIUtils.getString(com.calveria.lib.language.R.string.sex_women);
            }
        }
        AccountCache.saveSexDesc(sexDesc);
        //save birthday
        String birthday = DateUtils.toString(bean.getBirthDay(), "yyyy.MM.dd");
        AccountCache.saveBirthday(birthday);
        //save person signture
        String personSign = StringUtils.toString(bean.getPerSign());
        AccountCache.savePersonSign(personSign);
        //save has pay pwd
        AccountCache.setHasPayPwd(bean.isHasPaymentPwd());
        //save mobile
        AccountCache.saveMobile(bean.getMobile());
        //save name
        AccountCache.saveName(StringUtils.toString(bean.getName()));
        //save id card no.
        AccountCache.saveIDCard(StringUtils.toString(bean.getCardNo()));
        //save customer no.
        AccountCache.saveCustomerNo(StringUtils.toString(bean.getCustomerNo()));
        // save email
        AccountCache.saveEmail(StringUtils.toString(bean.getEmail()));
        //save ticket
        String ticket = bean.getTicket();
        // An empty ticket is not saved, so the ticket already stored is kept.
        if (!StringUtils.isEmpty(ticket)) {
            AccountCache.saveTicket(ticket);
        }
        //save authen
        saveCardAuthen(bean);
    }

    /**
     * 保存认证信息
     *
     * @param bean
     */
    public static void saveCardAuthen(CustomRegisterBean bean) {
        // Expects a non-null bean; savePersonDatas calls this only after its null check.
        int authenId = bean.getCardAuthen();
        String authenDesc = bean.getCardAuthenDesc();
        // Any status outside 0..3 is stored as 0 with a not-authenticated description, so the
        // authentication gates always see one of their four known values. Values inside the range
        // keep the server's description unchanged.
        if (2 != authenId
                && 1 != authenId
                && 3 != authenId
                && 0 != authenId) {
            //没有认证或者空，需要重新定义一下
            authenId = 0;
            authenDesc = UIUtils.getString(com.calveria.lib.language.R.string.not_authened);
        }
        // Status and description are saved together, so the cached description always belongs to
        // the saved status.
        AccountCache.saveAuthenStatus(authenId);
        //save card info
        AccountCache.saveAuthenDesc(authenDesc);
    }

    /**
     * 认证回调接口
     */
    public interface ActionAuthenLisntener {
        /**
         * Called by the authentication gates only when the user may go ahead.
         */
        void setAction();
    }

    /**
     * 查看账单详情
     *
     * @param activity 上下文
     * @param orderId  订单id
     */
    public static void showBillDetail(final Activity activity, String orderId) {
        // The waiting dialog is shown before the request and hidden first thing in both callbacks,
        // so it closes whether the call succeeds or fails.
        UIHelper.showWaitingDialog(activity);
        // The request runs asynchronously; this method returns at once, and every later step
        // happens in the callback.
        BusinessApis.fetchOrderDetail(activity, orderId, new ResponesCallBack<ResultBean<OrderInfo>>() {
            @Override
            public void onResposeResult(ResultBean<OrderInfo> bean) {
                UIHelper.hideWaitingDialog();
                if (bean.isSuccess()) {
                    // A successful response with no data or no bills is treated as a bad order;
                    // pressing OK also finishes the calling activity.
                    if (bean.getData() == null || bean.getData().bills == null || bean.getData().bills.isEmpty()) {
                        DialogHelper.showOK(activity, activity.getString(com.calveria.lib.language.R.string.get_wrong_order), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        });
                        return;
                    }
                    // Each bill is turned into a SubmitBillInfo carrying its id, unpaid amount,
                    // subject and scope, and the bills keep their order for the pay screen.
                    ArrayList<SubmitBillInfo> list = new ArrayList<>();
                    for (BillInfo billInfo : bean.getData().bills) {
                        list.add(new SubmitBillInfo(billInfo.billId, billInfo.notPaidAmountDb, billInfo.billSubject, billInfo.scopeId));
                    }
                    UIHelper.showPay(activity, list, -1, 0);
                } else {
                    // An unsuccessful result only shows the message; unlike the empty-bill case,
                    // it leaves the activity open.
                    DialogHelper.showOK(activity, activity.getString(com.calveria.lib.language.R.string.get_wrong_order));
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String message) {
                // A transport failure shows the server or network message as a toast.
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(message);
            }
        });
    }

    /**
     * 获取方向的显示字符
     *
     * @param direction 门牌方向，对应字典1042
     * @return
     */
    public static String getDiretDesc(String direction) {
        // Maps the direction codes of dictionary 1042 to their Chinese compass labels; a null or
        // unlisted code returns "".
        String directDesc = "";
        if ("1042001".equals(direction)) {
            directDesc = "东";
        } else if ("1042002".equals(direction)) {
            directDesc = "南";
        } else if ("1042003".equals(direction)) {
            directDesc = "西";
        } else if ("1042004".equals(direction)) {
            directDesc = "北";
        } else if ("1042005".equals(direction)) {
            directDesc = "南北";
        } else if ("1042006".equals(direction)) {
            directDesc = "东西";
        } else if ("1042007".equals(direction)) {
            directDesc = "东南";
        } else if ("1042008".equals(direction)) {
            directDesc = "西南";
        } else if ("1042009".equals(direction)) {
            directDesc = "东北";
        } else if ("1042010".equals(direction)) {
            directDesc = "西北";
        }
        return directDesc;
    }

    /**
     * 有线狐钥匙的话，发起蓝牙权限申请 然后开启蓝牙服务
     *
     * @param activity
     * @param doorLockBean 当前房间绑定的所有钥匙
     */
    public static void defaultBleService(Activity activity, RoomInfo.Locks doorLockBean, boolean isFirstOpen) {
        // Collects every key for the room: the major keys first, then the keys of each other
        // person. Null or empty lists and null entries are skipped, so a null doorLockBean gives
        // an empty list.
        List<DoorlockPrivilegeBean> keys = new ArrayList<>();
        if (doorLockBean != null && doorLockBean.getMajorKeys() != null && !doorLockBean.getMajorKeys().isEmpty()) {
            keys.addAll(doorLockBean.getMajorKeys());
        }
        if (doorLockBean != null && doorLockBean.getOtherKeys() != null && !doorLockBean.getOtherKeys().isEmpty()) {
            for (TDoorKeysOfPersonItemBean other : doorLockBean.getOtherKeys()) {
                if (other != null && other.getKeys() != null && !other.getKeys().isEmpty()) {
                    keys.addAll(other.getKeys());
                }
            }
        }
        // Becomes true as soon as one key has lock model "02" and an effective flag that is true.
        // A null effective flag counts as not effective.
        boolean isHaveHere = false;
        for (DoorlockPrivilegeBean doorlockPrivilegeBean : keys) {
            //有线狐钥匙，需要申请蓝牙权限
            if ("02".equals(doorlockPrivilegeBean.getLockModel()) && doorlockPrivilegeBean.getEffective() != null && doorlockPrivilegeBean.getEffective()) {
                isHaveHere = true;
                break;
            }
        }
        // This loop over model "04" keys sets nothing, so it does not change whether Bluetooth
        // setup starts below.
        if (!isHaveHere) {
            for (DoorlockPrivilegeBean doorlockPrivilegeBean : keys) {
                if ("04".equals(doorlockPrivilegeBean.getLockModel())) {
                    if (doorlockPrivilegeBean.getEffective() != null && doorlockPrivilegeBean.getEffective()) {
                        break;
                    }
                }
            }
        }

        // Bluetooth permissions are requested only when a qualifying "02" key was found; otherwise
        // the method returns without doing anything.
        if (isHaveHere) {
            HereLinkBTUtils.BTPermissions(activity, new SdkExecuteCallBack() {
                @Override
                public void result(int code, String msg) {
                    // A result code of 0 means permission was granted; any other code leaves
                    // Bluetooth uninitialised, with no message shown.
                    if (code == 0) {
                        //授权成功
                        if (BluetoothLeService.getBluetoothLeService() == null) {
                            // Initialisation runs only when no BluetoothLeService instance exists
                            // yet, so repeated calls do not start it twice.
                            KJXBleLock.getDefault(activity).init();
                        }
                    }
                }
            });
        }
    }

    /**
     * 创建房间显示名称
     *
     * @param ttr
     * @param isDetail
     * @return
     */
    public static String getRoomName(TenantRoomBean ttr, boolean... isDetail) {
        // The varargs flag defaults to the detailed form when it is left out; only the first value
        // passed is read.
        boolean isDetail_ = true;
        if (isDetail.length > 0) {
            isDetail_ = isDetail[0];
        }
        // Removes one trailing suffix character from the address if it ends with "弄" or "号". A
        // missing address becomes "".
        String address = StringUtils.toString(ttr.getAddress());
        //去除address的结尾
        if (!StringUtils.isEmpty(address)) {
            // Only one character is removed, so an address ending in "号号" keeps one "号".
            if (address.endsWith("弄") || address.endsWith("号")) {
                address = address.substring(0, address.length() - 1);
            }
        } else {
            address = "";
        }
        //去除楼号的结尾
        String buildNo = StringUtils.toString(ttr.getBuildingNo());
        // The building number has its last character removed if that is one of four building
        // suffixes, e.g. "3栋" becomes "3".
        if (!StringUtils.isEmpty(buildNo)) {
            if (buildNo.endsWith("楼") || buildNo.endsWith("栋") || buildNo.endsWith("幢") || buildNo.endsWith("号")) {
                buildNo = buildNo.substring(0, buildNo.length() - 1);
            }
        } else {
            buildNo = "";
        }
        //去除单元号的结尾
        String unitNo = StringUtils.toString(ttr.getUnitNo());
        if (!StringUtils.isEmpty(unitNo)) {
            // The unit suffix is two characters, so two are cut: "2单元" becomes "2".
            if (unitNo.endsWith("单元")) {
                unitNo = unitNo.substring(0, unitNo.length() - 2);
            }
        } else {
            unitNo = "";
        }
        String name = "";
        // The detailed form passes the address, community name and then the dash-prefixed
        // building, unit and room numbers to StringUtils.toString in that order. Empty parts are
        // passed as "" so they add no dash. Building "3栋", unit "2单元" and room "501" give the
        // parts "-3", "-2", "-501".
        if (isDetail_) {
            name = StringUtils.toString(address, StringUtils.toString(ttr.getCommunityName()), StringUtils.isEmpty(buildNo) ? "" : "-" + buildNo,
                    StringUtils.isEmpty(unitNo) ? "" : "-" + unitNo, StringUtils.isEmpty(ttr.getRoomNo()) ? "" : "-" + ttr.getRoomNo());
        } else {
            // The short form passes only the community name and the dash-prefixed room number.
            name = StringUtils.toString(StringUtils.toString(ttr.getCommunityName()), StringUtils.isEmpty(ttr.getRoomNo()) ? "" : "-" + ttr.getRoomNo());
        }
        return name;
    }

    /**
     * 根据工单类型，判断是否展示清洁和报修按钮
     *
     * @param ttr
     */
    public static ServiceResult getServiceResult(TenantRoomBean ttr) {
        // A null or empty list of ticket types returns NONE.
        List<String> types = ttr.getSupportTicketTypes();
        ServiceResult result = ServiceResult.NONE;
        if (types == null || types.isEmpty()) {
            return result;
        }
        // Per the code's own comments, "1031001" is cleaning and "1031002" is repair. Having only
        // one of them returns CLEAN or REPAIR, both gives DEFAULT, and neither gives NONE.
        if (!types.contains("1031001") && !types.contains("1031002")) {
            //都没有
            return result;
        } else if (!types.contains("1031001") && types.contains("1031002")) {
            //只有报修
            return ServiceResult.REPAIR;
        } else if (types.contains("1031001") && !types.contains("1031002")) {
            //只有清洁
            return ServiceResult.CLEAN;
        } else {
            //都有
            return ServiceResult.DEFAULT;
        }
    }

    /**
     * 获取价格
     *
     * @param typeCode 类型编码
     * @return
     */
    public static int getPrice(String typeCode) {
        // Codes that match no case keep -1, so callers can tell an unknown code from a real price.
        int value = -1;
        // A switch on a String calls hashCode on it, so typeCode must not be null.
        switch (typeCode) {
            case "1131001":
                value = 5;
                break;
            case "1131002":
                value = 10;
                break;
            case "1131003":
                value = 20;
                break;
            case "1131004":
                value = 50;
                break;
            case "1131005":
                value = 100;
                break;
            case "1131006":
                value = 150;
                break;
            case "1131007":
                value = 200;
                break;
            case "1131008":
                value = 300;
                break;
            case "1131009":
                value = 500;
                break;
            case "1131010":
                value = 1000;
                break;
        }
        return value;
    }

    /**
     * 根据房间信息组装地址, 小区-楼号-单元号-门牌号
     */
    public static String getAddress(RoomRegisterVo roomTenants) {

        // A null room gives "" rather than throwing.
        if (roomTenants == null) {
            return "";
        }
        String target;
        // Community, building and unit are each followed by two spaces only when present, and the
        // room number comes last. Community "A", no building, unit "1" and room "101" give "A  1
        // 101".
        target = (StringUtils.isEmpty(roomTenants.getCommunityName()) ? "" : roomTenants.getCommunityName() + "  ") +
                (StringUtils.isEmpty(roomTenants.getBuildingNo()) ? "" : roomTenants.getBuildingNo() + "  ") +
                (StringUtils.isEmpty(roomTenants.getUnitNo()) ? "" : roomTenants.getUnitNo() + "  ") + StringUtils.toString(roomTenants.getRoomNo());
        return target;
    }

    /**
     * 保存用户id和ticket
     *
     * @param bean
     */
    public static void savePersonServer(CustomRegisterBean bean) {
        // Joining with "" turns a null person id into the text "null" instead of failing. Unlike
        // savePersonDatas, this saves no login flag or other profile field.
        AccountCache.savePersonId("" + bean.getPersonId());
        String ticket = bean.getTicket();
        // As in savePersonDatas, an empty ticket leaves the stored ticket unchanged.
        if (!StringUtils.isEmpty(ticket)) {
            AccountCache.saveTicket(ticket);
        }
    }

    /**
     * 当房间为多钥匙时，第一把为背景高亮，最后一把为底色高亮，其他为默认背景
     *
     * @param position 当前item的位置
     * @param size     当前钥匙的多少
     * @return
     */
    public static int renderBackgroud(int position, int size) {
        // For size 3, position 0 gets the first-item background, 1 the middle one and 2 the bottom
        // one. A size of 1 or less always uses the single-item background.
        if (size > 1) {
            if (position == 0) {
                return R.drawable.shape_bg_door_item_bg;
            } else if (position == size - 1) {
                return R.drawable.shape_bg_door_bottom_normal;
            } else {
                return R.drawable.shape_bg_door_mid_normal;
            }
        } else {
            return R.drawable.item_doorlock_bg;
        }
    }


    /**
     * Builds a price label from a unit code; the price string is inserted as given.
     */
    public static String getPeriodUnitText(String chargePrice, String chargeUnit) {
        String unitValue = null;
        // Each of these three lines replaces unitValue only when its code matches and otherwise
        // keeps the previous value, so at most one of them takes effect. "M" gives "月".
        unitValue = "Y".equals(chargeUnit) ? "年" : unitValue;
        unitValue = "M".equals(chargeUnit) ? "月" : unitValue;
        unitValue = "D".equals(chargeUnit) ? "天" : unitValue;
        // "100" with "M" gives "100元/月". A null or unknown unit leaves unitValue null and gives
        // just "100元".
        if (!TextUtils.isEmpty(unitValue)) {
            return String.format("%s元/%s", chargePrice, unitValue);
        } else {
            //默認+元
            return String.format("%s元", chargePrice);
        }
    }

    /**
     * Builds a service price label from an integer unit: 0 means per month, 1 means per use.
     */
    public static String getPeriodServiceUnitText(String chargePrice, Integer chargeUnit) {
        String unitValue = null;
        // The null check comes before the comparisons with 0 and 1, which would otherwise unbox
        // the Integer.
        if (chargeUnit != null) {
            unitValue = chargeUnit == 0 ? "月" : unitValue;
            unitValue = chargeUnit == 1 ? "次" : unitValue;
        }
        // A null or unknown unit falls back to the per-use form, so it reads the same as unit 1:
        // "50" gives "50元/次".
        if (!TextUtils.isEmpty(unitValue)) {
            return String.format("%s元/%s", chargePrice, unitValue);
        } else {
            //默認+元/次
            return String.format("%s元/次", chargePrice);
        }
    }

    //月付，季付，半年付，年付
    public static String getPaytermDesc(int paymentTerm) {
        // Gives the same labels as getPayCatalog but takes no unit, so it never returns "".
        String paytermDesc;
        switch (paymentTerm) {
            case 1:
                paytermDesc = "月付";
                break;
            case 3:
                paytermDesc = "季付";
                break;
            case 6:
                paytermDesc = "半年付";
                break;
            case 12:
                paytermDesc = "年付";
                break;
            // Any other term is shown as a month count, e.g. 2 gives "2月付" and 0 gives "0月付".
            default:
                paytermDesc = paymentTerm + "月付";
                break;
        }
        return paytermDesc;
    }

    /**
     * Runs onNextListener only for a logged-in user; otherwise it opens the SMS-code login
     * pre-filled with the cached mobile number and does not run the callback.
     */
    public static void needLoginFirst(Context mContext, OnNextListener onNextListener, boolean... mLoginOuted) {
        // The optional flag decides how login is started. If it is missing or false, the login
        // screen opens at once; if it is true, a notice dialog comes first and its OK opens the
        // same screen.
        if (!AccountCache.isLogin()) {
            //决定使用默认登录
            boolean loginOuted = false;
            if (mLoginOuted != null && mLoginOuted.length > 0) {
                loginOuted = mLoginOuted[0];
            } else {
                loginOuted = false;
            }
            // Both branches return, so onNext is skipped until the user calls again after logging
            // in.
            if (!loginOuted) {
                UIHelper.showLoginUseSMSCode(mContext, AccountCache.getMobile());
                return;
            } else {
                // The lambda only opens login when OK is pressed; if the dialog is dismissed,
                // nothing happens.
                DialogHelper.showOK(mContext, UIUtils.getString(com.calveria.lib.language.R.string.login_first), (dialog, which) -> {
                    UIHelper.showLoginUseSMSCode(mContext, AccountCache.getMobile());
                });
                return;
            }
        }
        // Reached only when AccountCache reports a logged-in session.
        onNextListener.onNext();
    }

    /**
     * Runs onNextListener only for a user who is logged in and has a room id in AccountCache.
     */
    public static void needLoginAndRoomFirst(Context mContext, OnNextListener onNextListener, boolean... mLoginOuted) {
        // Same login handling as needLoginFirst. In addition, onNext requires a
        // non-empty room id.
        if (!AccountCache.isLogin()){
            //决定使用默认登录
            boolean loginOuted = false;
            // A missing or empty flags array is treated as false.
            if (mLoginOuted!= null && mLoginOuted.length>0){
                loginOuted = mLoginOuted[0];
            }else {
                loginOuted = false;
            }

            // When the flag is false, the login screen opens without a dialog.
            if (!loginOuted){
                //不直接弹窗
                UIHelper.showLoginUseSMSCode(mContext, AccountCache.getMobile());
                return;
            }else {
                DialogHelper.showOK(mContext, UIUtils.getString(com.calveria.lib.language.R.string.login_first), (dialog, which) -> {
                    UIHelper.showLoginUseSMSCode(mContext, AccountCache.getMobile());
                });
                return;
            }
        }



        // The room check runs only after login passes. An empty cached room id shows a
        // not-checked-in notice and skips the callback.
        if (StringUtils.isEmpty(AccountCache.getRoomId())) {
            DialogHelper.showOK(mContext, mContext.getString(com.calveria.lib.language.R.string.u_have_not_check_in));
            return;
        }
        // Reached only when both the login check and the room id check pass.
        onNextListener.onNext();
    }

    //8-16位，须同时含字母和数字，可含特殊符号，不含空白字符
    public static boolean validPassword(String pwd) {
        // A null or empty password is rejected before the patterns run.
        if (TextUtils.isEmpty(pwd)) {
            return false;
        }
        // The two lookaheads reject strings made only of letters and symbols and strings made only
        // of digits and symbols, so at least one letter and one digit are needed. The class then
        // allows 8 to 16 letters, digits or non-word characters. Underscore is a word character
        // but not a letter or digit, so "Abc_1234" fails.
        String exp = "^(?![A-Za-z\\W]+$)(?![0-9\\W]+$)[a-zA-Z0-9\\W]{8,16}$";
        // Looks for a run of whitespace with any text around it.
        String expSpace = "^.*[\\s\n\r\t]+.*$";
        // Both tests must hold: "abc12345" is valid, while "abcdefgh" (no digit) and "abc 12345"
        // (contains a space) are not.
        return pwd.matches(exp) && !pwd.matches(expSpace);
    }
}
