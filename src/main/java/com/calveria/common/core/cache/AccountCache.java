/*
 * Keeps account, device and screen state in two stores. Objects such as the cleaning and repair
 * drafts and the last city go into the cache manager from UIUtils, while flags, ids, profile
 * strings and timestamps go into preferences through SettingHelper, each read back with a typed
 * default. Every method is static and fetches the application context from UIUtils on each call,
 * so the class holds no state of its own and a reader always sees the latest write. Some keys are
 * built at runtime from a person id, customer id, version number or caller-given suffix, so one
 * setter can hold many values. clear() removes a fixed list of account keys, other keys survive
 * it, and isLogin() joins the stored person id with a session flag.
 */
package com.calveria.common.core.cache;

import android.app.Activity;

import com.calveria.common.bean.CityVo;
import com.calveria.common.bean.CleanDraft;
import com.calveria.common.bean.RepaireDraft;
import com.calveria.common.bean.TenantRoomBean;
import com.calveria.common.utils.GsonHelper;
import com.calveria.common.utils.SettingHelper;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.lib.fingerprint.FingerprintHelper;

/**
 * 账号相关管理
 */
public class AccountCache {

    //====================ACache相关================start
    public static void clear() {
        // Drafts are kept in the cache manager, not in preferences, so they are removed through
        // it. The last city written by saveLastCity is not in this list and survives the call.
        UIUtils.getCacheManager().remove("key_draft_clean");
        UIUtils.getCacheManager().remove("key_draft_repaire");

        // With the notification switches removed, their getters fall back to the default of true
        // until they are written again.
        SettingHelper.remove(UIUtils.getContext(), "key_notice_accept");
        SettingHelper.remove(UIUtils.getContext(), "key_notice_sound");
        SettingHelper.remove(UIUtils.getContext(), "key_notice_vibration");
        SettingHelper.remove(UIUtils.getContext(), "key_notice_disable_when_exit");

        // Profile and room keys follow. Keys not named in this method keep their values, such as
        // key_login_name, key_person_mobile, key_room_holder, key_room_full_name, the introduce
        // flags, the fingerprint flags and the per-person avatar and door lock keys.
        SettingHelper.remove(UIUtils.getContext(), "key_person_ticket");
        SettingHelper.remove(UIUtils.getContext(), "key_person_authen_status");
        SettingHelper.remove(UIUtils.getContext(), "key_person_authen_desc");
        SettingHelper.remove(UIUtils.getContext(), "key_person_nickname");
        SettingHelper.remove(UIUtils.getContext(), "key_person_sex_value");
        SettingHelper.remove(UIUtils.getContext(), "key_person_sex_desc");
        SettingHelper.remove(UIUtils.getContext(), "key_person_birthday");
        SettingHelper.remove(UIUtils.getContext(), "key_person_personsign");
        SettingHelper.remove(UIUtils.getContext(), "key_person_haspaypwd");
        SettingHelper.remove(UIUtils.getContext(), "key_login_pwd");
        SettingHelper.remove(UIUtils.getContext(), "key_person_email");
        SettingHelper.remove(UIUtils.getContext(), "key_person_name");
        SettingHelper.remove(UIUtils.getContext(), "key_person_idcard");
        SettingHelper.remove(UIUtils.getContext(), "key_person_costomer_id");
        SettingHelper.remove(UIUtils.getContext(), "key_room_id");
        SettingHelper.remove(UIUtils.getContext(), "key_room_org_id");
        SettingHelper.remove(UIUtils.getContext(), "key_room_name");
        // Once the person id is gone, getPersonId() returns its empty default, so isLogin() gives
        // false whatever the session flag holds; that flag is not cleared here.
        SettingHelper.remove(UIUtils.getContext(), "key_person_id");

        // Removes this exact key only. Entries written by saveFingerTime carry a customer id
        // suffix and are not matched here; clearFingerTime removes them one customer at a time.
        SettingHelper.remove(UIUtils.getContext(), "key_doorlock_finger");
        SettingHelper.remove(UIUtils.getContext(), "key_person_huid");
    }

    /**
     * 设置默认用户识别码
     */
    public static void setHuid(String huid) {
        SettingHelper.put(UIUtils.getContext(), "key_person_huid", huid);
    }

    /**
     * 获取默认用户识别码
     */
    public static String getHuid() {
        // Returns the empty default when no id was saved or after clear() has removed it.
        return (String)SettingHelper.get(UIUtils.getContext(), "key_person_huid", "");
    }

    /**
     * 保存清洁草稿
     */
    public static void setCleanDraft(CleanDraft draft) {
        // The draft has a single key, so a second call replaces the earlier draft; clear() and
        // clearCleanDraft() both remove it.
        UIUtils.getCacheManager().put("key_draft_clean", draft);
    }

    /**
     * 获取清洁草稿
     */
    public static CleanDraft getCleanDraft() {
        // The cast to CleanDraft holds because setCleanDraft is the only method here that writes
        // this key.
        return (CleanDraft) UIUtils.getCacheManager().getAsObject("key_draft_clean");
    }

    /**
     * 清空清洁草稿
     */
    public static void clearCleanDraft() {
        UIUtils.getCacheManager().remove("key_draft_clean");
    }

    /**
     * Saves the repair draft under its single key and replaces any earlier one; clear() and
     * clearRepaireDraft() both remove it.
     */
    public static void setRepaireDraft(RepaireDraft draft) {
        UIUtils.getCacheManager().put("key_draft_repaire", draft);
    }

    /**
     * 获取报修草稿
     */
    public static RepaireDraft getRepaireDraft() {
        // The cast to RepaireDraft holds because setRepaireDraft is the only writer of this key in
        // this class.
        return (RepaireDraft) UIUtils.getCacheManager().getAsObject("key_draft_repaire");
    }

    /**
     * 清空报修草稿
     */
    public static void clearRepaireDraft() {
        UIUtils.getCacheManager().remove("key_draft_repaire");
    }

    /**
     * 保存最后定位城市
     */
    public static void saveLastCity(CityVo cityVo) {
        // Unlike the drafts, this entry is not in clear()'s list, so the last city outlives the
        // account data.
        UIUtils.getCacheManager().put("key_last_city", cityVo);
    }

    /**
     * 获取最后定位城市
     */
    public static CityVo getLastCity() {
        return (CityVo) UIUtils.getCacheManager().getAsObject("key_last_city");
    }

    /**
     * 获取最后定位城市ID
     */
    public static String getLastCityId() {
        // getLastCity() is called twice, once for the null check and once for the value, so the
        // cache is read twice. With no cached city the result is an empty string, never null; the
        // code and name getters below follow the same pattern.
        return ((getLastCity() == null) ? "" : StringUtils.toString(getLastCity().getId()));
    }

    /**
     * 获取最后定位城市CODE
     */
    public static String getLastCityCode() {
        // Same null guard as getLastCityId: with no cached city it returns "", otherwise the
        // city's code passed through StringUtils.toString.
        return ((getLastCity() == null) ? "" : StringUtils.toString(getLastCity().getCode()));
    }

    /**
     * 获取最后定位城市名字
     */
    public static String getLastCityName() {
        // Same pattern for the name, read from the cached CityVo and not from key_located_city,
        // which saveCurrentCityName writes separately.
        return ((getLastCity() == null) ? "" : StringUtils.toString(getLastCity().getName()));
    }


    public static final String DOWNLOAD_ID = "download_id";


    //====================ACache相关================end
    //=================SharedPreferences相关================start
    /*接受通知*/
    public static void saveNoticeAccepte(boolean isAccepted) {
        // Boolean key; the getter's unboxing cast expects a boolean here, so only boolean values
        // should be written under it.
        SettingHelper.put(UIUtils.getContext(), "key_notice_accept", isAccepted);
    }

    public static boolean getNoticeAccepte() {
        // Default true. A key that was never written, or that clear() removed, reads as accepted.
        return (boolean) SettingHelper.get(UIUtils.getContext(), "key_notice_accept", true);
    }

    /*声音*/
    public static void saveNoticeSound(boolean noticeSound) {
        SettingHelper.put(UIUtils.getContext(), "key_notice_sound", noticeSound);
    }

    public static boolean getNoticeSound() {
        // Same default of true as the accept switch, so sound reads as on until
        // saveNoticeSound(false) is called.
        return (boolean) SettingHelper.get(UIUtils.getContext(), "key_notice_sound", true);
    }

    /*震动*/
    public static void saveNoticeVibration(boolean noticeVibration) {
        SettingHelper.put(UIUtils.getContext(), "key_notice_vibration", noticeVibration);
    }

    public static boolean getNoticeVibration() {
        return (boolean) SettingHelper.get(UIUtils.getContext(), "key_notice_vibration", true);
    }

    /*退出时禁用*/
    public static void saveNoticeDisable(boolean noticeDisable) {
        SettingHelper.put(UIUtils.getContext(), "key_notice_disable_when_exit", noticeDisable);
    }

    public static boolean getNoticeDisable() {
        // Defaults to true like the other notice switches, and clear() removes it with them.
        return (boolean) SettingHelper.get(UIUtils.getContext(), "key_notice_disable_when_exit", true);
    }

    public static void saveVersionId(int versionId) {
        // Only an int should be stored here, since getVersionId unboxes the stored value as an
        // int.
        SettingHelper.put(UIUtils.getContext(), "key_current_version_id", versionId);
    }

    public static int getVersionId(){
        // Falls back to 30 when nothing has been saved. clear() does not remove this key.
        return (int) SettingHelper.get(UIUtils.getContext(), "key_current_version_id", 30);
    }

    public static void saveLogId(int versionId,String logId){
        // The key is built from the version number. For example, versionId 31 gives "V31-logID",
        // so each version keeps its own log id and getLogId must be given the same number.
        SettingHelper.put(UIUtils.getContext(), "V"+versionId+"-logID", logId);
    }
    public static String getLogId(int versionId){
        return (String)SettingHelper.get(UIUtils.getContext(), "V"+versionId+"-logID","");
    }

    /** 是否在线 */
    public static boolean isLogin() {
        // Both parts must hold. If the person id is "", the result is false at once. If the person
        // id is "123" and the session flag was never written, the flag's default of true makes the
        // result true.
        return (!StringUtils.isEmpty(getPersonId()) && isLoginInSession());
    }

    /** 是否同意过服务协议 */
    public static void saveAgreePrivcesed(boolean agreePrivcesed) {
        SettingHelper.put(UIUtils.getContext(), "key_is_agree_privces", agreePrivcesed);
    }

    public static boolean isAgreePrivces(){
        // Default false, so agreement has to be written once with saveAgreePrivcesed(true) before
        // this reads true; clear() leaves it.
        return (boolean) SettingHelper.get(UIUtils.getContext(), "key_is_agree_privces", false);
    }

    /** 判断是否第一次安装 */
    public static void saveFirstInstalled(boolean firstInstalled) {
        SettingHelper.put(UIUtils.getContext(), "key_is_first_install", firstInstalled);
    }

    public static boolean isFirstInstalled(){
        // Default true: a new install reads as first installed until saveFirstInstalled(false) is
        // called. clear() does not reset it.
        return (boolean) SettingHelper.get(UIUtils.getContext(), "key_is_first_install", true);
    }



    /*获取是否登录*/
    public static void saveLoginInSession(boolean loginInSession) {
        // Writes the flag that only isLogin() reads; clear() leaves it in place.
        SettingHelper.put(UIUtils.getContext(), "key_is_login_in_session", loginInSession);
    }

    private static boolean isLoginInSession() {
        // Private, default true. Until the flag is set false, a stored person id alone is enough
        // for isLogin() to return true.
        return (boolean) SettingHelper.get(UIUtils.getContext(), "key_is_login_in_session", true);
    }

    /** key_person_ticket */
    public static void saveTicket(String ticket) {
        SettingHelper.put(UIUtils.getContext(), "key_person_ticket", ticket);
    }

    public static String getTicket(){
        return (String) SettingHelper.get(UIUtils.getContext(), "key_person_ticket", "");
    }

    /** key_person_avatar_ */
    public static void saveAvatar(String personId,String avatar) {
        // One key per person: personId "42" gives "key_person_avatar_42". A null personId joins as
        // the text "null", giving "key_person_avatar_null". These keys are not removed by clear().
        SettingHelper.put(UIUtils.getContext(), "key_person_avatar_" + personId, avatar);
    }

    public static String getAvatar(String personId){
        return (String) SettingHelper.get(UIUtils.getContext(), "key_person_avatar_" + personId, "");
    }

    /** key_doorlock_pwd_ */
    public static void saveDoorlockPwd(String personId, String pwd) {
        // Same per-person key scheme as the avatar: "key_doorlock_pwd_" plus the id.
        // getDoorlockPwd must get the same id, and clear() does not remove these keys.
        SettingHelper.put(UIUtils.getContext(), "key_doorlock_pwd_" + personId, pwd);
    }

    public static String getDoorlockPwd(String personId){
        return (String) SettingHelper.get(UIUtils.getContext(), "key_doorlock_pwd_" + personId, "");
    }

    /** key_basic_data_version */
    public static void saveBasicDataVersion(String dataVersion) {
        SettingHelper.put(UIUtils.getContext(), "key_basic_data_version", dataVersion);
    }

    public static String getBasicDataVersion(){
        // Kept as a string; returns "3" when nothing has been saved.
        return (String) SettingHelper.get(UIUtils.getContext(), "key_basic_data_version", "3");
    }

    /** key_last_longitude */
    public static void saveLastLongitude(String longitude) {
        SettingHelper.put(UIUtils.getContext(), "key_last_longitude", longitude);
    }

    public static String getLastLongitude(){
        // Coordinates are stored and returned as strings. Until a longitude is saved, the fixed
        // default string is returned; saveLastLatitude and getLastLatitude pair with this.
        return (String) SettingHelper.get(UIUtils.getContext(), "key_last_longitude", "121.473701");
    }

    /** key_last_latitude */
    public static void saveLastLatitude(String latitude) {
        SettingHelper.put(UIUtils.getContext(), "key_last_latitude", latitude);
    }

    public static String getLastLatitude(){
        // Fixed string default until saveLastLatitude writes a value; neither coordinate key is in
        // clear()'s list.
        return (String) SettingHelper.get(UIUtils.getContext(), "key_last_latitude", "31.230416");
    }


    /** key_located_city */
    public static void saveCurrentCityName(String cityName) {
        SettingHelper.put(UIUtils.getContext(), "key_located_city", cityName);
    }

    public static String getCurrentCityName(){
        // Separate from the cached CityVo that getLastCityName reads. The two are written
        // independently and can differ.
        return (String) SettingHelper.get(UIUtils.getContext(), "key_located_city", "");
    }

    /** key_announcement_timestamp */
    public static void saveAnnouncementTimeStamp(String timeStamp) {
        SettingHelper.put(UIUtils.getContext(), "key_announcement_timestamp", timeStamp);
    }

    public static String getAnnouncementTimeStamp(){
        // Stored as a string, with "0" as the default when nothing has been saved.
        return (String) SettingHelper.get(UIUtils.getContext(), "key_announcement_timestamp", "0");
    }



    /** key_person_authen_status */
    public static void saveAuthenStatus(int authenStatus) {
        SettingHelper.put(UIUtils.getContext(), "key_person_authen_status", authenStatus);
    }

    public static int getAuthenStatus(){
        // Int key, default 0 until saveAuthenStatus runs; clear() removes it, so it drops back to
        // 0.
        return (int) SettingHelper.get(UIUtils.getContext(), "key_person_authen_status", 0);
    }

    /** key_person_authen_desc */
    public static void saveAuthenDesc(String authenDesc) {
        SettingHelper.put(UIUtils.getContext(), "key_person_authen_desc", authenDesc);
    }

    public static String getAuthenDesc(){
        return (String) SettingHelper.get(UIUtils.getContext(), "key_person_authen_desc", "");
    }

    /** key_person_id */
    public static void savePersonId(String personId) {
        SettingHelper.put(UIUtils.getContext(), "key_person_id", personId);
    }

    public static String getPersonId(){
        // isLogin() depends on this value; it is empty after clear().
        return (String) SettingHelper.get(UIUtils.getContext(), "key_person_id", "");
    }

    /** key_person_nickname */
    public static void saveNickName(String nickName) {
        SettingHelper.put(UIUtils.getContext(), "key_person_nickname", nickName);
    }

    public static String getNickName(){
        return (String) SettingHelper.get(UIUtils.getContext(), "key_person_nickname", "");
    }

    /** key_person_sex_value */
    public static void saveSexValue(String sexValue) {
        SettingHelper.put(UIUtils.getContext(), "key_person_sex_value", sexValue);
    }

    public static String getSexValue(){
        return (String) SettingHelper.get(UIUtils.getContext(), "key_person_sex_value", "");
    }

    /** key_person_sex_desc */
    public static void saveSexDesc(String sexDesc) {
        SettingHelper.put(UIUtils.getContext(), "key_person_sex_desc", sexDesc);
    }

    public static String getSexDesc(){
        return (String) SettingHelper.get(UIUtils.getContext(), "key_person_sex_desc", "");
    }

    /** key_person_birthday */
    public static void saveBirthday(String birthday) {
        SettingHelper.put(UIUtils.getContext(), "key_person_birthday", birthday);
    }

    public static String getBirthday(){
        return (String) SettingHelper.get(UIUtils.getContext(), "key_person_birthday", "");
    }

    /** key_person_personsign */
    public static void savePersonSign(String personSign) {
        SettingHelper.put(UIUtils.getContext(), "key_person_personsign", personSign);
    }

    public static String getPersonSign(){
        return (String) SettingHelper.get(UIUtils.getContext(), "key_person_personsign", "");
    }

    /** key_person_haspaypwd */
    public static void setHasPayPwd(boolean hasPayPwd) {
        SettingHelper.put(UIUtils.getContext(), "key_person_haspaypwd", hasPayPwd);
    }

    public static boolean isHasPayPwd(){
        // Default false, and clear() removes the key, so it reads false again afterwards.
        return (boolean) SettingHelper.get(UIUtils.getContext(), "key_person_haspaypwd", false);
    }

    /** key_login_pwd */
    public static void saveLoginPwd(String loginPwd) {
        SettingHelper.put(UIUtils.getContext(), "key_login_pwd", loginPwd);
    }

    public static String getLoginPwd(){
        // Returns the stored login password string, or "" if none was saved; clear() removes this
        // key, but not key_login_name.
        return (String) SettingHelper.get(UIUtils.getContext(), "key_login_pwd", "");
    }

    /** key_login_name */
    public static void saveLoginName(String loginName) {
        SettingHelper.put(UIUtils.getContext(), "key_login_name", loginName);
    }

    public static String getLoginName(){
        // Login name is not in clear()'s list, so it stays after the account keys are removed.
        return (String) SettingHelper.get(UIUtils.getContext(), "key_login_name", "");
    }

    /** key_person_mobile */
    public static void saveMobile(String mobile) {
        // Unlike the other string setters, the value goes through StringUtils.toString before it
        // is stored.
        SettingHelper.put(UIUtils.getContext(), "key_person_mobile", StringUtils.toString(mobile));
    }

    public static String getMobile(){
        return (String) SettingHelper.get(UIUtils.getContext(), "key_person_mobile", "");
    }

    /** key_person_email */
    public static void saveEmail(String email) {
        SettingHelper.put(UIUtils.getContext(), "key_person_email", email);
    }

    public static String getEmail(){
        return (String) SettingHelper.get(UIUtils.getContext(), "key_person_email", "");
    }

    /** key_person_name */
    public static void saveName(String name) {
        SettingHelper.put(UIUtils.getContext(), "key_person_name", name);
    }

    public static String getName(){
        return (String) SettingHelper.get(UIUtils.getContext(), "key_person_name", "");
    }

    /** key_person_idcard */
    public static void saveIDCard(String idCard) {
        SettingHelper.put(UIUtils.getContext(), "key_person_idcard", idCard);
    }

    public static String getIDCard(){
        return (String) SettingHelper.get(UIUtils.getContext(), "key_person_idcard", "");
    }

    /** key_person_costomer_id */
    public static void saveCustomerNo(String customer) {
        SettingHelper.put(UIUtils.getContext(), "key_person_costomer_id", customer);
    }

    public static String getCustomerNo(){
        return (String) SettingHelper.get(UIUtils.getContext(), "key_person_costomer_id", "");
    }


    /** key_room_id */
    public static void setRoomId(String roomId) {
        SettingHelper.put(UIUtils.getContext(), "key_room_id", roomId);
    }

    public static String getRoomId(){
        // Room id is in clear()'s list, along with org id and room name.
        return (String) SettingHelper.get(UIUtils.getContext(), "key_room_id", "");
    }

    /** 房间的持有人 */
    public static void setRoomHolder(String holder) {
        SettingHelper.put(UIUtils.getContext(), "key_room_holder", holder);
    }

    public static String getRoomHolder(){
        // key_room_holder is not in clear()'s list, so the holder outlives the room id.
        return (String) SettingHelper.get(UIUtils.getContext(), "key_room_holder", "");
    }

    /** key_room_org_id */
    public static void setOrgId(String orgId) {
        SettingHelper.put(UIUtils.getContext(), "key_room_org_id", orgId);
    }

    public static String getOrgId(){
        return (String) SettingHelper.get(UIUtils.getContext(), "key_room_org_id", "");
    }

    /** key_room_name */
    public static void setRoomName(String roomName) {
        SettingHelper.put(UIUtils.getContext(), "key_room_name", roomName);
    }

    public static String getRoomName(){
        return (String) SettingHelper.get(UIUtils.getContext(), "key_room_name", "");
    }

    /** key_room_full_name */
    public static void setRoomFullName(String roomName) {
        SettingHelper.put(UIUtils.getContext(), "key_room_full_name", roomName);
    }

    public static String getRoomFullName(){
        // Room full name is kept apart from key_room_name and is not removed by clear().
        return (String) SettingHelper.get(UIUtils.getContext(), "key_room_full_name", "");
    }





    /** 是否第一次进入搜索房源 */
    public static void saveIntroduceSearchHourse(boolean isIntroduce) {
        SettingHelper.put(UIUtils.getContext(), "key_introduce_searchhouse", isIntroduce);
    }

    public static boolean isIntroduceSearchHourse(){
        // Default true. It reads as the first visit until saveIntroduceSearchHourse(false) is
        // called; the home, me and bill flags below work the same way.
        return (boolean) SettingHelper.get(UIUtils.getContext(), "key_introduce_searchhouse", true);
    }




    /** 是否第一次进首页 */
    public static void saveIntroduceHome(boolean isHome) {
        SettingHelper.put(UIUtils.getContext(), "key_is_introduce_home", isHome);
    }

    public static boolean isIntroduceHome(){
        return (boolean) SettingHelper.get(UIUtils.getContext(), "key_is_introduce_home", true);
    }

    /** 是否第一次进我的 */
    public static void saveIntroducetMe(boolean isMe) {
        SettingHelper.put(UIUtils.getContext(), "key_is_introduce_me", isMe);
    }

    public static boolean isIntroduceMe(){
        return (boolean) SettingHelper.get(UIUtils.getContext(), "key_is_introduce_me", true);
    }

    /** 是否第一次进账单 */
    public static void saveIntroducetBill(boolean isBill) {
        SettingHelper.put(UIUtils.getContext(), "key_is_introduce_bill", isBill);
    }

    public static boolean isIntroduceBill(){
        return (boolean) SettingHelper.get(UIUtils.getContext(), "key_is_introduce_bill", true);
    }

    /**
     * 检查是否更新过apk
     *
     * */
    public static void saveUpdateApk(int versionId,boolean isUpdated) {
        // One key per version: versionId 31 gives "newer_apk_v31". The default is false, so a
        // version with no record reads as not updated.
        SettingHelper.put(UIUtils.getContext(), "newer_apk_v"+versionId, isUpdated);
    }

    public static boolean getUpdateApk(int versionId) {
        return (boolean) SettingHelper.get(UIUtils.getContext(), "newer_apk_v"+versionId, false);
    }



    //开启指纹解锁 start
    public static boolean hasSetFingerPrintAvailable(){
        // Tests whether the key exists, not its value. That separates a stored false from a key
        // never written, which isFingerPrintAvailable() cannot do because its default is also
        // false.
        return SettingHelper.contains(UIUtils.getContext(),"key_fingerprint_available");
    }

    public static void setFingerPrintAvailable(boolean available){
        SettingHelper.put(UIUtils.getContext(), "key_fingerprint_available", available);

    }

    public static boolean isFingerPrintAvailable(){
        return (boolean) SettingHelper.get(UIUtils.getContext(), "key_fingerprint_available", false);
    }


    public static void saveFingerPrintUseable(boolean useable){
        SettingHelper.put(UIUtils.getContext(), "key_fingerprint_useable", useable);
    }

    public static boolean useFingerPrintUseable(){
        // Default true, so fingerprint use reads as enabled until saveFingerPrintUseable(false) is
        // written.
        return (boolean) SettingHelper.get(UIUtils.getContext(), "key_fingerprint_useable", true);
    }
    //开启指纹解锁 end

    //启动页地址 start
    public static void setADUrl(String imgUrl){
        SettingHelper.put(UIUtils.getContext(), "key_ad_url", imgUrl);
    }

    public static String getADUrl(){
        return (String) SettingHelper.get(UIUtils.getContext(), "key_ad_url", "");
    }

    //启动页地址 end

    //启动页标题 start
    public static void setADTitle(String title){
        SettingHelper.put(UIUtils.getContext(), "key_ad_title", title);
    }

    public static String getADTitle(){
        return (String) SettingHelper.get(UIUtils.getContext(), "key_ad_title", "");
    }

    //启动页标题 end

    //设置门锁库时间 start
    public static void saveFingerTime(String customerId,String time) {
        // One key per customer: the customer id is appended to "key_doorlock_finger_".
        // getFingerTime and clearFingerTime must receive the same id to reach this entry.
        SettingHelper.put(UIUtils.getContext(), "key_doorlock_finger_"+customerId, time);
    }

    public static String getFingerTime(String customerId) {
        return (String) SettingHelper.get(UIUtils.getContext(), "key_doorlock_finger_"+customerId, "");
    }
    public static void clearFingerTime(String customerId) {
        // Removes one customer's entry; after it, getFingerTime returns "" for that id.
        SettingHelper.remove(UIUtils.getContext(), "key_doorlock_finger_" + customerId);
    }
    //设置门锁库时间 end

    //other ip start
    public static void saveOtherIp(String ip,String div){
        // The value comes first and the key suffix div second. The stored key is "ip_div" followed
        // by div, so div "2" gives "ip_div2".
        SettingHelper.put(UIUtils.getContext(), "ip_div"+div, ip);
    }
    public static String getOtherIp(String div){
        return (String) SettingHelper.get(UIUtils.getContext(), "ip_div"+div, "");
    }

    //other ip end

    //是否设置过密码 start
    public static boolean getDoorPassword() {
        // Default false, so the door password reads as not set up until setDoorPassword(true) is
        // called.
        return (boolean) SettingHelper.get(UIUtils.getContext(), "prefs_key_is_set_up_door_pwd", false);
    }

    public static void setDoorPassword(boolean isSetUp) {

        SettingHelper.put(UIUtils.getContext(), "prefs_key_is_set_up_door_pwd",  isSetUp);
    }
    //是否设置过密码 end

    //离线密码审核界面 start
    public static boolean getSignDoorPassword() {
        // Default false. clear() does not touch this key or the one above.
        return (boolean) SettingHelper.get(UIUtils.getContext(), "prefs_key_is_ratify_door_pwd", false);
    }

    public static void setSignDoorPassword(boolean isRatified) {

        SettingHelper.put(UIUtils.getContext(), "prefs_key_is_ratify_door_pwd",  isRatified);
    }
    //离线密码审核界面 end


    //判断是否可以使用指纹 start
    public static boolean getIsFingerPrintCanUse(Activity activity) {
        boolean useable = false;
        // A new FingerprintHelper is built from the activity on every call; nothing is cached
        // between calls.
        FingerprintHelper mFingerprintHelper = new FingerprintHelper(activity);

        if (mFingerprintHelper.isHardwareEnable()) {//1. 是否支持指纹识别。
                    /*2. 是否已录入指纹。*/
            useable = mFingerprintHelper.isRegisteredFingerprint();
        }
        return useable;
    }
    //判断是否可以使用指纹 end

    public static String getSignUrl() {
        // Default "" until setSignUul stores a URL under the same key.
        return (String) SettingHelper.get(UIUtils.getContext(), "prefs_key_sign_url", "");
    }

    public static void setSignUul(String url) {
        SettingHelper.put(UIUtils.getContext(), "prefs_key_sign_url",  url);
    }


    /**
     * 记录某个时间点
     */
    public static void setCurrentTime(String key) {

        // Stores the current wall-clock time as a long in milliseconds under the caller's key.
        // This key shares the preferences namespace with every fixed key above, so it must not
        // reuse one of them.
        SettingHelper.put(UIUtils.getContext(), key, System.currentTimeMillis());
    }

    /**
     * 获取记录的时间点
     */
    public static long getSavedTime(String key) {
        // Returns 0L if the key was never recorded. Elapsed time is System.currentTimeMillis()
        // minus this value; checked 5000 ms after setCurrentTime, that gives 5000.
        return (long) SettingHelper.get(UIUtils.getContext(), key, 0L);
    }


    /**
     * 登录入口位置
     *
     */
    public static void setClickType(int jumpType) {

        SettingHelper.put(UIUtils.getContext(), "prefs_key_jump_type",  jumpType);
    }
    /**
     * 获取登录入口位置
     *
     */
    public static int getClickType() {
        // Int key with default -1 when nothing has been saved; the unboxing cast expects an int.
        return (int) SettingHelper.get(UIUtils.getContext(), "prefs_key_jump_type", -1);
    }


    /**
     * 门锁二维码扫描界面最后入口位置
     *
     */
    public static void setDoorLockEntranceActivityType(String jumpType) {

        // String-typed key; the getter expects a String, so only strings should be written here.
        SettingHelper.put(UIUtils.getContext(), "prefs_key_jump_type_DoorLockEntranceActivity",  jumpType);
    }
    /**
     * 获取门锁二维码扫描界面最后入口位置
     *
     */
    public static String getDoorLockEntranceActivityType() {
        // Default is the string "-1", unlike the int -1 that getClickType returns for its key.
        return (String) SettingHelper.get(UIUtils.getContext(), "prefs_key_jump_type_DoorLockEntranceActivity", "-1");
    }

    /**
     * Ticket是否失效
     *
     */
    public static void setIsTicketnvalid(boolean isTicketnvalid) {

        SettingHelper.put(UIUtils.getContext(), "prefs_key_IsTicketnvalid",  isTicketnvalid);
    }
    /**
     * 获取Ticket是否失效
     *
     */
    public static boolean getIsTicketnvalid() {
        // Default false when the key has never been written; clear() leaves it.
        return (boolean) SettingHelper.get(UIUtils.getContext(), "prefs_key_IsTicketnvalid", false);
    }


    /**
     * 快捷开锁协议状态标识
     *
     */
    public static void setQuickUnlockProtocolStatus(String IsQuickUnlockProtocolStatus) {

        SettingHelper.put(UIUtils.getContext(), "prefs_key_IsQuickUnlockProtocolStatus",  IsQuickUnlockProtocolStatus);
    }
    /**
     * 获取快捷开锁协议状态标识
     *
     */
    public static String getQuickUnlockProtocolStatus() {
        return (String) SettingHelper.get(UIUtils.getContext(), "prefs_key_IsQuickUnlockProtocolStatus", "");
    }


    /**
     * 快捷开锁协议Url
     *
     */
    public static void setQuickUnlockProtocolUrl(String QuickUnlockProtocolUrl) {

        SettingHelper.put(UIUtils.getContext(), "prefs_key_QuickUnlockProtocolUrl",  QuickUnlockProtocolUrl);
    }
    /**
     * 获取快捷开锁协议Url
     *
     */
    public static String getQuickUnlockProtocolUrl() {
        return (String) SettingHelper.get(UIUtils.getContext(), "prefs_key_QuickUnlockProtocolUrl", "");
    }

    /**
     * 是否是第一次点击 快捷开锁
     *
     */
    public static void setIsFirstOpenQuickUnlock(boolean IsFirstOpenQuickUnlock) {

        SettingHelper.put(UIUtils.getContext(), "prefs_key_isFirstOpenQuickUnlock",  IsFirstOpenQuickUnlock);
    }
    /**
     * 获取是否是第一次点击快捷开锁
     *
     */
    public static boolean getIsFirstOpenQuickUnlock() {
        // An absent key reads false; only an explicit setIsFirstOpenQuickUnlock(true) makes it
        // read true.
        return (boolean) SettingHelper.get(UIUtils.getContext(), "prefs_key_isFirstOpenQuickUnlock", false);
    }


    /**
     * 设置长效密码的返回结果
     *
     */
    public static void setLongPwdResult(String LongPwdResult) {

        SettingHelper.put(UIUtils.getContext(), "prefs_key_setLongPwdResult",  LongPwdResult);
    }

    public static String getLongPwdResult() {
        // Returns "" until setLongPwdResult stores a result string.
        return (String) SettingHelper.get(UIUtils.getContext(), "prefs_key_setLongPwdResult", "");
    }

    /**
     * 设置老键盘密码（在添加新的删除老的逻辑中用到）
     *
     */
    public static void setOldKeyboardPwd(String OldKeyboardPwd) {

        SettingHelper.put(UIUtils.getContext(), "prefs_key_OldKeyboardPwd",  OldKeyboardPwd);
    }

    public static String getOldKeyboardPwd() {
        // Returns "" when no old keyboard password has been stored.
        return (String) SettingHelper.get(UIUtils.getContext(), "prefs_key_OldKeyboardPwd", "");
    }

    /**
     * 是否是第一次添加新的删除老的键盘密码
     *
     */
    public static void setIsFirstAddNewThenDeleteOldKeyboardPwd(boolean IsFirstAddNewThenDeleteOldKeyboardPwd) {

        SettingHelper.put(UIUtils.getContext(), "prefs_key_IsFirstAddNewThenDeleteOldKeyboardPwd",  IsFirstAddNewThenDeleteOldKeyboardPwd);
    }

    public static boolean getIsFirstAddNewThenDeleteOldKeyboardPwd() {
        // Default false when the key is absent.
        return (boolean) SettingHelper.get(UIUtils.getContext(), "prefs_key_IsFirstAddNewThenDeleteOldKeyboardPwd", false);
    }



    /**
     * 租客房屋信息
     *
     */
    public static void setTenantRoomBean(TenantRoomBean tenantRoomBean) {

        // The bean is turned into a JSON string with GsonHelper and stored as a plain string in
        // preferences.
        String content = GsonHelper.createGsonString(tenantRoomBean);

        SettingHelper.put(UIUtils.getContext(), "prefs_key_tenantRoomBean",  content);
    }
    /**
     * 获取租客房屋信息
     *
     */
    public static TenantRoomBean getTenantRoomBean() {
        String tenantRoomStr = (String) SettingHelper.get(UIUtils.getContext(), "prefs_key_tenantRoomBean", "");
        // Parses the stored string back with GsonHelper. Only fields that survive the JSON round
        // trip in setTenantRoomBean come back filled.
        return GsonHelper.changeGsonToBean(tenantRoomStr, TenantRoomBean.class);
    }

    /**
     * 是否是第一次申请短信权限
     *
     */
    public static void setIsFirstShowSMSPermission(boolean IsFirstShowSMSPermission) {

        SettingHelper.put(UIUtils.getContext(), "prefs_key_IsFirstShowSMSPermission",  IsFirstShowSMSPermission);
    }
    /**
     * 获取是否是第一次申请短信权限
     *
     */
    public static boolean getIsFirstShowSMSPermission() {
        // Default true, so the first check reads true until setIsFirstShowSMSPermission(false) is
        // written.
        return (boolean) SettingHelper.get(UIUtils.getContext(), "prefs_key_IsFirstShowSMSPermission", true);
    }

    /**
     * 是否显示小红点
     *
     */
    public static void setIsShowRedDot(boolean IsShowRedDot) {

        SettingHelper.put(UIUtils.getContext(), "prefs_key_IsShowRedDot",  IsShowRedDot);
    }
    /**
     * 获取是否显示小红点
     *
     */
    public static boolean getIsShowRedDot() {
        // Default false, so the red dot reads hidden until setIsShowRedDot(true) is called.
        return (boolean) SettingHelper.get(UIUtils.getContext(), "prefs_key_IsShowRedDot", false);
    }


    /**
     * 是否禁止使用位置权限
     *
     */
    public static void setPermissionsDenyLOCATION(boolean isPermissionsDenyLOCATION) {

        SettingHelper.put(UIUtils.getContext(), "prefs_key_PermissionsLOCATION",  isPermissionsDenyLOCATION);
    }

    /**
     * 是否禁止使用位置权限
     *
     */
    public static boolean isPermissionsDenyLOCATION() {
        // Default false, so an absent key reads as location not denied.
        return (boolean) SettingHelper.get(UIUtils.getContext(), "prefs_key_PermissionsLOCATION", false);
    }


}
//=================SharedPreferences相关================end
