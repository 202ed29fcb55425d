/*
 * Caches the SDK registration data locally through PrefsUtils: a private key, the X and Y parts of
 * the public key, and a registration bean stored as JSON. Each value sits under its own fixed key,
 * and every getter falls back to an empty value when nothing is stored.
 */
package app;

import device.support.PrefsUtils;

import android.content.Context;
import android.text.TextUtils;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.http.api.bean.SdkRegisgerBean;
import com.melvotro.bleprotocol.utils.GsonUtil;

/**
 * Description: 注册信息本地缓存池
 */

public class SdkRegisterCache {

    public static final String KEY_PUBLIC_X = "OooO0O0" + "_herelinkv2_public_cache_key_x";
    public static final String KEY_PUBLIC_Y = "OooO0O0" + "_herelinkv2_public_cache_key_y";
    public static final String KEY_PRIVATE = "OooO0O0" + "_herelinkv2_private_cache_key";
    public static final String KEY_REGISTER_BEAN = "OooO0O0" + "_herelinkv2_APP_Safe_sdkregisger_key";

    public  static  SdkRegisterCache INSTANCE = null;
    public Context context;

    public SdkRegisterCache(Context context) {
        this.context = context;
    }

    public static SdkRegisterCache getInstance(){
        if (INSTANCE == null){
            INSTANCE = new SdkRegisterCache(HereLinkManager.getInstance().getContext());
        }
        return INSTANCE;
    }

    /**
     * Writes the private key, then X, then Y, and returns false at the first write that fails;
     * values written before that failure stay stored.
     */
    public boolean saveKeys(String privateKey, String x, String y){
        if (!PrefsUtils.putValue(context, KEY_PRIVATE, privateKey)){
            return false;
        }
        if (!PrefsUtils.putValue(context, KEY_PUBLIC_X, x)){
            return false;
        }
        if (!PrefsUtils.putValue(context, KEY_PUBLIC_Y, y)){
            return false;
        }
        return true;
    }

    public String getPublicX(){
        // With an empty default, a missing value comes back as an empty string rather than null.
        Object x = PrefsUtils.getValue(context, KEY_PUBLIC_X, "");
        return x.toString();
    }

    public String getPublicY(){
        Object y = PrefsUtils.getValue(context, KEY_PUBLIC_Y, "");
        return y.toString();
    }

    public String getPrivateKey(){
        Object key = PrefsUtils.getValue(context, KEY_PRIVATE, "");
        return key.toString();
    }

    public SdkRegisgerBean getRegisterBean(){
        Object bean = PrefsUtils.getValue(context, KEY_REGISTER_BEAN, "");
        String str = bean.toString();
        // When nothing is stored, this branch returns a new empty SdkRegisgerBean instead of null.
        if (TextUtils.isEmpty(str)){
            return new SdkRegisgerBean();
        } else {
            return GsonUtil.changeGsonToBean(str, SdkRegisgerBean.class);
        }
    }

    /**
     * Stores the bean as JSON under KEY_REGISTER_BEAN, which getRegisterBean parses back.
     */
    public boolean saveRegisterBean(SdkRegisgerBean bean){
        return PrefsUtils.putValue(context, KEY_REGISTER_BEAN, GsonUtil.createGsonString(bean));
    }

}
