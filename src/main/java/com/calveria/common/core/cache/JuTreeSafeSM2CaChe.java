/*
 * Stores and reads back three key strings, a private one and two public parts named x and y,
 * through PreferenceHelper. Each value is kept in a preference file named after its own key
 * constant. The instance holds only the context from its first creation and keeps nothing in
 * memory, so every getter reads storage again.
 */
package com.calveria.common.core.cache;

import android.content.Context;

import com.calveria.common.utils.PreferenceHelper;

public class JuTreeSafeSM2CaChe {

    private Context context;
    private static JuTreeSafeSM2CaChe mInstance = null;
    /**
     * 最大记录条数
     */
    public static final int SERACH_CACHE_COUNT = Integer.MAX_VALUE;

    private final static String JuTreeSafe_private_key = "DoorLockCache" + "_jutree_private_cache_key";
    private final static String JuTreeSafe_public_key_x = "DoorLockCache" + "_jutree_public_cache_key_x";
    private final static String JuTreeSafe_public_key_y = "DoorLockCache" + "_jutree_public_cache_key_y";

    private static final Object mSyncObject = new Object();

    private JuTreeSafeSM2CaChe(Context context) {
        this.context=context;
    }

    public static JuTreeSafeSM2CaChe getInstance(Context context) {
        if (context != null && mInstance == null){
            synchronized (mSyncObject){
                if (mInstance == null){
                    mInstance = new JuTreeSafeSM2CaChe(context);
                }
            }
        }
        return mInstance;
    }



    /**
     * All three values are written in one call, and for each one the preference file name and the
     * key are the same constant.
     */
    public void saveSafeKey(String juTreeSafe_private_key, String juTreeSafe_public_key_x, String juTreeSafe_public_key_y) {
        PreferenceHelper.put(context, JuTreeSafe_private_key, JuTreeSafe_private_key, juTreeSafe_private_key);
        PreferenceHelper.put(context, JuTreeSafe_public_key_x, JuTreeSafe_public_key_x, juTreeSafe_public_key_x);
        PreferenceHelper.put(context, JuTreeSafe_public_key_y, JuTreeSafe_public_key_y, juTreeSafe_public_key_y);
    }

    public String getSafeKeyPrivate() {
        // Falls back to the empty string when nothing has been saved; toString turns the stored
        // object into the returned text.
        return PreferenceHelper.get(context, JuTreeSafe_private_key, JuTreeSafe_private_key, "").toString();
    }

    public String getSafeKeyPublic_X() {
        return PreferenceHelper.get(context, JuTreeSafe_public_key_x, JuTreeSafe_public_key_x, "").toString();
    }

    public String getSafeKeyPublic_Y() {
        return PreferenceHelper.get(context, JuTreeSafe_public_key_y, JuTreeSafe_public_key_y, "").toString();
    }


}
