/* Stand-in for React Native (com.facebook.react): no JS engine or bundle runs here. */
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.List;

/**
 * One React context with the packages' native modules, and the host lifecycle: resume sets the
 * current activity that modules see, pause and destroy step the state back. Back presses go
 * straight to the host's default handling, as with no JS back listener.
 */
public class ReactInstanceManager {

    private final ReactApplicationContext mReactContext;
    private final boolean mUseDeveloperSupport;
    private LifecycleState mLifecycleState = LifecycleState.BEFORE_CREATE;
    private DefaultHardwareBackBtnHandler mBackBtnHandler;
    private final DevSupportManager mDevSupportManager = new DevSupportManager();

    ReactInstanceManager(Context context, List<ReactPackage> packages, boolean useDeveloperSupport) {
        mReactContext = new ReactApplicationContext(context);
        mUseDeveloperSupport = useDeveloperSupport;
        if (packages != null) {
            for (ReactPackage reactPackage : packages) {
                for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
                    mReactContext.addNativeModule(module);
                }
            }
        }
    }

    public ReactContext getCurrentReactContext() {
        return mReactContext;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mBackBtnHandler = defaultBackButtonImpl;
        mReactContext.setCurrentActivity(activity);
        mLifecycleState = LifecycleState.RESUMED;
    }

    public void onHostPause(Activity activity) {
        mLifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy(Activity activity) {
        if (mReactContext.getCurrentActivity() == activity) {
            mReactContext.setCurrentActivity(null);
            mBackBtnHandler = null;
        }
        mLifecycleState = LifecycleState.BEFORE_CREATE;
    }

    void destroy() {
        mReactContext.setCurrentActivity(null);
        mBackBtnHandler = null;
        mLifecycleState = LifecycleState.BEFORE_CREATE;
    }

    public LifecycleState getLifecycleState() {
        return mLifecycleState;
    }

    public void onBackPressed() {
        if (mBackBtnHandler != null) {
            mBackBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    public void showDevOptionsDialog() {
    }

    public DevSupportManager getDevSupportManager() {
        return mDevSupportManager;
    }

    /**
     * Developer tools; with no bundle there is nothing to reload.
     */
    public class DevSupportManager {
        public void handleReloadJS() {
        }
    }
}
