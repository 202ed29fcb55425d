/*
 * Registers the SDK with the server, identified by an SM2 public key and device details, and
 * caches the result. getInstance builds the single instance from HereLinkManager's context and
 * runs ensureKeys before publishing it, so a usable key pair is cached before register can run.
 * register returns at once when a cached registration has an app id. Otherwise it sends the public
 * key plus device info and caches the server's answer.
 */
package lock.register;

import android.content.Context;
import android.text.TextUtils;

import app.lock.api2.LockApiClient;

import crypto.sm2.Sm2Utils;

import app.SdkRegisterCache;

import device.support.DeviceInfo2;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;
import link.here.btprotocol.http.api.bean.SdkRegisgerBean;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;

public class SdkRegistrar {

    /**
     * volatile, together with assigning only after ensureKeys finishes, means no thread sees an
     * instance whose keys are not yet cached.
     */
    public static volatile SdkRegistrar instance;

    public Context context;

    public SdkRegistrar(Context context) {
        this.context = context;
    }

    public static SdkRegistrar getInstance() {
        if (instance == null) {
            synchronized (SdkRegistrar.class) {
                if (instance == null) {
                    SdkRegistrar created = new SdkRegistrar(HereLinkManager.getInstance().getContext());
                    created.ensureKeys();
                    instance = created;
                }
            }
        }
        return instance;
    }

    public void ensureKeys(){
        String x = SdkRegisterCache.getInstance().getPublicX();
        String y = SdkRegisterCache.getInstance().getPublicY();
        String d = SdkRegisterCache.getInstance().getPrivateKey();

        // x and y must each be exactly 64 hex digits, while d only needs to be non-empty. A
        // coordinate whose top hex digit is zero prints as 63 characters, so the loop generates
        // and saves a fresh pair until both fit.
        while (TextUtils.isEmpty(d) || TextUtils.isEmpty(x) || TextUtils.isEmpty(y) || x.length() != 64 || y.length() != 64) {
            AsymmetricCipherKeyPair keyPair = Sm2Utils.generateSm2KeyPair();
            ECPrivateKeyParameters ecPrivateKeyParameters = (ECPrivateKeyParameters) keyPair.getPrivate();  // 私匙
            ECPublicKeyParameters ecPublicKeyParameters = (ECPublicKeyParameters) keyPair.getPublic(); // 公匙
            d = ecPrivateKeyParameters.getD().toString(16);
            x = ecPublicKeyParameters.getQ().getXCoord().toString();
            y = ecPublicKeyParameters.getQ().getYCoord().toString();

            // Each generated pair is saved, replacing any cached keys that failed the check.
            SdkRegisterCache.getInstance().saveKeys(d, x, y);
        }
    }

    public void register(String appId, String appSecret, final SdkExecuteCallBack callback) {
        SdkRegisgerBean sdkRegisgerBean = SdkRegisterCache.getInstance().getRegisterBean();
        if (sdkRegisgerBean != null && TextUtils.isEmpty(sdkRegisgerBean.getAppId()) == false) {
            callback.result(1, "注册成功");
            return;
        }

        // x followed by y gives a 128-character public key string.
        String publicKey = SdkRegisterCache.getInstance().getPublicX() + SdkRegisterCache.getInstance().getPublicY();
        LockApiClient.getInstance().registerSdk(appId, appSecret, publicKey, "android SDK", DeviceInfo2.getModel(), DeviceInfo2.getBrand(),
                DeviceInfo2.getBuildId(), DeviceInfo2.getOsVersion(), "Android", new LockApiExecuteCallBack<SdkRegisgerBean>() {
            @Override
            public void result(int errorCode, String message, SdkRegisgerBean data) {
                // 0 from the client means success; any other code becomes -100 with the server
                // message appended, and success is reported to the caller as 1.
                if (errorCode != 0) {
                    callback.result(-100, "sdk 注册失败：" + message);
                    return;
                }

                // Saving the bean makes later register calls succeed without a request, as long as
                // its app id is non-empty.
                SdkRegisterCache.getInstance().saveRegisterBean(data);
                callback.result(1, "注册成功");
            }
        });
    }
}
