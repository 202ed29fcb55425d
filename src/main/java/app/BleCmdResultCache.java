/*
 * Keeps lock command results as JSON in a private SharedPreferences file, one entry per save,
 * keyed by the save time in milliseconds. clearAll returns every entry and then empties the file.
 * getInstance is what opens the file, so callers should use it rather than the constructor.
 */
package app;

import lock.command.LockInfo2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.Map;

import link.here.btprotocol.HereLinkManager;
import com.melvotro.bleprotocol.utils.GsonUtil;

/**
 * 本地cache blecmd执行结果数据
 */

public class BleCmdResultCache {
    public static final String PREF_NAME = "SDKDataUtilStore" + "_herelinkv2_sp_ble_lock_cmd_result";
    public  static  BleCmdResultCache INSTANCE = null;
    public Context context;
    public SharedPreferences prefs;

    public BleCmdResultCache(Context context) {
        this.context = context;
    }

    public static BleCmdResultCache getInstance(){
        if (INSTANCE == null){
            INSTANCE = new BleCmdResultCache(HereLinkManager.getInstance().getContext());
            INSTANCE.prefs = INSTANCE.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        return INSTANCE;
    }

    /**
     * Reads the full map before clearing, so the caller gets back what was removed.
     */
    public Map<String,String> clearAll(){
        Map<String, String> all = (Map<String, String>) prefs.getAll();
        prefs.edit().clear().commit();
        return all;
    }

    public boolean saveResult(LockInfo2 resultBean){
        String obj2Json = GsonUtil.createGsonString(resultBean);
        // Two saves in the same millisecond share a key, so the later one overwrites the earlier.
        String key = (new Date().getTime())+"";
        return prefs.edit().putString(key,obj2Json).commit();
    }
}
