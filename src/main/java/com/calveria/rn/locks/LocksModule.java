/*
 * Opens a door lock as its owner when React Native JavaScript asks, through the module name
 * OpenDoor. openJsLock parses the lock description with Gson and builds a LockInfo for the cached
 * person. The LockInfo gets a privilege whose TdId is the lock id and the lock's type as its
 * model, and is passed to LockManager. Any exception inside becomes a toast instead of reaching
 * the bridge.
 */
package com.calveria.rn.locks;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.calveria.common.bean.DoorlockPrivilegeBean;
import com.calveria.common.bean.LockInfo;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.lock.LockManager;
import com.calveria.common.utils.UIUtils;
import com.calveria.lib.language.R;
import com.calveria.rn.locks.model.RNLockInfor;

import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONException;

public class LocksModule extends ReactContextBaseJavaModule {
    public LocksModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        return super.getConstants();
    }

    @ReactMethod
    public void openJsLock(String locks) {
        try {
            Activity activity = getCurrentActivity();
            Gson gson = new Gson();
            RNLockInfor lockInfor = gson.fromJson(locks, RNLockInfor.class);

            DoorlockPrivilegeBean privilegeBean = new DoorlockPrivilegeBean();
            privilegeBean.setTdId(lockInfor.getId());
            LockInfo lockInfo = new LockInfo(AccountCache.getPersonId(), lockInfor.getId(), privilegeBean);
            lockInfo.setLockModel(lockInfor.getLocktype());
            // The lock is marked as owned by the caller before LockManager.yeZhuOpenDoor receives
            // it.
            lockInfo.setOwner(true);
            LockManager.getInstance().yeZhuOpenDoor(activity, lockInfo);

        } catch (Exception e) {
            // A parse failure from Gson or org.json shows the parse-error text. Every other
            // exception shows the text asking the user to contact the manager.
            if (e instanceof JSONException || e instanceof JsonParseException) {
                UIUtils.showToast(R.string.parse_error);
            } else {
                UIUtils.showToast(R.string.get_wrong_doorlock_contact_manager);
            }
        }
    }

    @Override
    public String getName() {
        return "OpenDoor";
    }
}
