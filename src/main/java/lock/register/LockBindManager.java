/*
 * Binds the current user to a lock through a chain of two server calls, then caches the resulting
 * key pair per user. bindLock creates two random keys and sends the encrypted random key.
 * BindStepCallback then sends the encrypted secret, and BindResultCallback stores both plain keys
 * only after both calls succeed. Every outcome reaches the caller's callback, with 1 meaning
 * success and any other code passed through from the server or transport. loadUserBst follows a
 * similar cache-or-fetch pattern for a user's bst data, keyed by huid and pid.
 */
package lock.register;

import android.text.TextUtils;

import ble.lock.LockDataCodec;

import api.request.DoorLockApi;
import api.request.LockApi;
import api.request.ResponseCallback;

import app.UserBindCache;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.LockBtExecuteCallBack;
import link.here.btprotocol.http.HttpApiResult;
import link.here.btprotocol.http.api.bean.UserBstBean;
import link.here.btprotocol.utils.BitConverter;
import link.here.iot.jni.DoorLockKit;

/**
 * 锁的绑定，绑定流程有三个：
 * 1. 生成 randomkey，加密后调服务端
 * 2. 将加密后的 secret 调服务端
 * 3. 保存绑定的 Bind Key
 */
public class LockBindManager{

    /**
     * Created lazily by getInstance, where the second null check inside the class lock stops two
     * racing callers from each building an instance.
     */
    public static LockBindManager instance;

    public static LockBindManager getInstance(){
        if(instance == null){
            synchronized (LockBindManager.class){
                if(instance == null){
                    instance = new LockBindManager();
                }
            }
        }
        return instance;
    }

    /**
     * 先生成secret和randomkey,内部调用服务端
     */
    public void bindLock(String huid, LockBtExecuteCallBack callBack) {
        // Binding is skipped only when both keys are cached for this user; if either is missing, a
        // fresh pair is generated and the whole flow runs again.
        String bind12Key = UserBindCache.getInstance().getBind12Key(huid);
        String bind22Key = UserBindCache.getInstance().getBind22Key(huid);

        if (!TextUtils.isEmpty(bind12Key) && !TextUtils.isEmpty(bind22Key)) {
            if(callBack != null){
                // The cached path reports the same code and message as a completed bind, so
                // callers cannot tell the two apart.
                callBack.result("", 1, "绑定成功");
            }
            return;
        }

        // Both keys come from the same generator: randomkey goes to the server in the first call
        // and secret in the second.
        String randomkey = LockDataCodec.generateRandomKey();
        String secret = LockDataCodec.generateRandomKey();

        byte[] secretBys = secret.getBytes();
        // Only the encrypted form, sent as hex text, leaves the device; the plain strings are kept
        // for caching.
        byte[] secretAesBys = DoorLockKit.getInstance().aesEncrypt2(secretBys);
        String secretAesStr = BitConverter.toHexString(secretAesBys, "");

        byte[] randomBys = randomkey.getBytes();
        byte[] randomAesBys = DoorLockKit.getInstance().aesEncrypt2(randomBys);
        String randomkeyAesStr = BitConverter.toHexString(randomAesBys, "");

        // The plain keys and the encrypted secret ride along in the callback, so the next step and
        // the final caching need no shared fields.
        LockApi.saveSecret(huid, randomkeyAesStr, new BindStepCallback(this, callBack, huid, secretAesStr, secret, randomkey));
    }

    /**
     * Unlike bindLock, this calls callback without a null check, so callers must pass one.
     */
    public void loadUserBst(String appId, String huid, String pid, LockApiExecuteCallBack<UserBstBean> callback){
        UserBstBean bstBean = UserBindCache.getInstance().getUserBst(huid, pid);
        if(bstBean != null){
            callback.result(1, "成功", bstBean);
            return;
        }

        LockApi.getAuthBst(appId, huid, pid, new ResponseCallback<HttpApiResult<UserBstBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBstBean> result) {
                // The server signals success with 0, but the caller receives 1 (for example, a
                // server code of 0 becomes result(1, ...)), while any non-zero code is forwarded
                // unchanged with null data.
                if(result.getErrorCode() != 0){
                    callback.result(result.getErrorCode(), result.getMessage(), null);
                    return;
                }

                // Cached under the huid and pid pair, so the next call with the same pair returns
                // without a network request.
                UserBindCache.getInstance().saveUserBst(huid, pid, result.getData());

                callback.result(1, result.getMessage(), result.getData());
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                callback.result(errorCode, errMsg, null);
            }
        });
    }

    /**
     * Second step, run after saveSecret answers. Any failure ends the chain before anything is
     * cached.
     */
    private static class BindStepCallback extends ResponseCallback<HttpApiResult<Object>>{

        private final LockBindManager bindManager;
        private final LockBtExecuteCallBack callback;
        private final String huid;
        private final String encryptedSecret;
        private final String secret;
        private final String randomKey;

        public BindStepCallback(LockBindManager lockBindManager, LockBtExecuteCallBack callback, String huid, String encryptedSecret, String secret, String randomkey) {
            this.bindManager = lockBindManager;
            this.callback = callback;
            this.huid = huid;
            this.encryptedSecret = encryptedSecret;
            this.secret = secret;
            this.randomKey = randomkey;
        }

        @Override
        public void onSuccess(HttpApiResult<Object> result) {
            if (result.getErrorCode() != 0) {
                if(callback != null){
                    callback.result("", result.getErrorCode(), result.getMessage());
                }
                return;
            }

            // The nested callback gets this instance, so it can read huid, secret, randomKey and
            // the caller's callback when the second call answers.
            DoorLockApi.initAppPasswordDisplay(huid, encryptedSecret, new BindResultCallback(this));
        }

        @Override
        public void onError(int errorCode, String errMsg) {
            if(callback != null){
                callback.result("", errorCode, errMsg);
            }
        }

        private static class BindResultCallback extends ResponseCallback<HttpApiResult<Object>>{

            private final BindStepCallback stepCallback;

            public BindResultCallback(BindStepCallback stepCallback) {
                this.stepCallback = stepCallback;
            }

            @Override
            public void onSuccess(HttpApiResult<Object> result) {
                if (result.getErrorCode() != 0) {
                    if(stepCallback.callback != null){
                        stepCallback.callback.result("", result.getErrorCode(), result.getMessage());
                    }
                    return;
                }

                // These are the unencrypted keys; once both are saved, bindLock finds them
                // non-empty and skips binding for this huid.
                UserBindCache.getInstance().saveBind12Key(stepCallback.huid, stepCallback.secret);
                UserBindCache.getInstance().saveBind22Key(stepCallback.huid, stepCallback.randomKey);

                if(stepCallback.callback != null){
                    stepCallback.callback.result("", 1, "绑定成功");
                }
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                if(stepCallback.callback != null){
                    stepCallback.callback.result("", errorCode, errMsg);
                }
            }
        }
    }
}
