/*
 * Caches per-user binding data through PrefsUtils: three kinds of bind key, a user info bean as
 * JSON, and a wait-task time. Each preference key is a fixed prefix with the user id appended, and
 * for some entries a lock MAC or pid as well. A getter must therefore receive the same arguments
 * as its matching save. Missing values come back as an empty string, zero or null, depending on
 * the getter.
 */
package app;

import device.support.PrefsUtils;

import android.content.Context;
import android.text.TextUtils;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.http.api.bean.UserBstBean;
import com.melvotro.bleprotocol.utils.GsonUtil;

/**
 * 本地cache绑定信息数据
 */

public class UserBindCache {
    public static final String KEY_SSO_TICKET = "OooO0O0" + "_herelinkv2_cache_intebox_sso_tkt";
    public static final String KEY_SSO_HUID = "OooO0O0" + "_herelinkv2_cache_intebox_sso_huid";
    public static final String KEY_SSO_APP = "OooO0O0" + "_herelinkv2_cache_intebox_sso_app";

    public static final String KEY_BIND = "OooO0O0" + "_herelinkv2_cache_user_bind_key";
    public static final String KEY_BIND_12 = "OooO0O0" + "_herelinkv2_cache_user_bind_12key";
    public static final String KEY_BIND_22 = "OooO0O0" + "_herelinkv2_cache_user_bind_22key";
    public static final String KEY_BIND_30 = "OooO0O0" + "_herelinkv2_cache_user_bind_30key";
    public static final String KEY_WAIT_TASK_TIME = "OooO0O0" + "_herelinkv2_cache_user_getwaittask_time";

    public  static  UserBindCache INSTANCE = null;
    public Context context;

    public UserBindCache(Context context) {
        this.context = context;
    }

    public static UserBindCache getInstance(){
        if (INSTANCE == null){
            INSTANCE = new UserBindCache(HereLinkManager.getInstance().getContext());
        }
        return INSTANCE;
    }

    /**
     * The time is stored as a decimal string. The "0" default makes a missing time read as 0, and
     * a stored value that is not a number makes parseLong throw NumberFormatException. Example:
     * saveWaitTaskTime(1500) stores "1500", which is read back as 1500.
     */
    public long getWaitTaskTime(){
        Object time = PrefsUtils.getValue(context, KEY_WAIT_TASK_TIME, "0");
        return Long.parseLong(time.toString());
    }
    public boolean saveWaitTaskTime(long time){
        return PrefsUtils.putValue(context, KEY_WAIT_TASK_TIME, String.valueOf(time));
    }
    public boolean saveBind30Key(String user_id, String lockMac, String key){
        // The key appends lockMac, then user_id. getBind30Key must use the same order to find it.
        return PrefsUtils.putValue(context, KEY_BIND_30 + lockMac + user_id, key);
    }

    /**
     * Only user_id is appended, so each user holds one 12 key, and saving again replaces it.
     */
    public boolean saveBind12Key(String user_id, String key){
        return PrefsUtils.putValue(context, KEY_BIND_12 + user_id, key);
    }

    public boolean saveBind22Key(String user_id, String key){
        return PrefsUtils.putValue(context, KEY_BIND_22 + user_id, key);
    }

    /**
     * Returns an empty string when no 22 key was saved for this user.
     */
    public String getBind22Key(String user_id){
        Object bind22 = PrefsUtils.getValue(context, KEY_BIND_22 + user_id, "");
        return bind22.toString();
    }

    public String getBind30Key(String user_id, String lockMac){
        Object bind30 = PrefsUtils.getValue(context, KEY_BIND_30 + lockMac + user_id, "");
        return bind30.toString();
    }

    public boolean saveUserBst(String user_id, String pid, UserBstBean bstBean) { //保存用户信息
        // A null bean writes nothing and reports false.
        if (bstBean==null) {
            return false;
        }
        // This key appends user_id, then pid, the reverse of KEY_BIND_30. Plain concatenation
        // maps ("ab","c") and ("a","bc") to the same key.
        return PrefsUtils.putValue(context, KEY_BIND + user_id + pid, GsonUtil.createGsonString(bstBean));
    }

    public UserBstBean getUserBst(String user_id, String pid) {
        // Example: user_id "u1" and pid "p9" read from KEY_BIND + "u1p9", the same key saveUserBst
        // wrote.
        Object object = PrefsUtils.getValue(context, KEY_BIND + user_id + pid, "");
        UserBstBean bstBean = null;
        String str = object.toString();
        // Unlike SdkRegisterCache.getRegisterBean, a missing entry gives null here, so callers
        // must check for it.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        bstBean = GsonUtil.changeGsonToBean(str, UserBstBean.class);
        return bstBean;
    }





    public String getBind12Key(String user_id){
        Object bind12 = PrefsUtils.getValue(context, KEY_BIND_12 + user_id, "");
        return bind12.toString();
    }
}
