/*
 * Hosts a React Native root view inside a header fragment and forwards the fragment's lifecycle,
 * back presses, key events and runtime permission requests to the application's ReactNativeHost.
 * initView creates the root view once and starts the named component with the subclass's launch
 * options, unless developer support is on and overlay drawing is not yet allowed. In that case it
 * opens the overlay settings screen, and onActivityResult starts the component once the permission
 * is granted. onResume and onPause pass host state to the instance manager only when an instance
 * exists, and onDestroy unmounts the view and may tear the instance down.
 */
package com.calveria.common.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.DoubleTapReloadRecognizer;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.calveria.common.R;

/**
 * Acts as a PermissionAwareActivity so native modules can ask for runtime permissions through this
 * fragment; the listener is held until it reports the request as done.
 */
public abstract class BaseReactFragment extends BaseHeaderFragment implements PermissionAwareActivity {
    private static final String REDBOX_PERMISSION_GRANTED_MESSAGE =
            "Overlay permissions have been granted.";
    private static final String REDBOX_PERMISSION_MESSAGE =
            "Overlay permissions need to be granted in order for react native apps to run in dev mode.";

    /**
     * Request code passed to startActivityForResult for the overlay settings screen and matched
     * again in onActivityResult.
     */
    public static final int REQUEST_OVERLAY_CODE = 1111;

    private String mComponentName;
    private Bundle mLaunchOptions;
    private ReactRootView mReactRootView;
    private DoubleTapReloadRecognizer mDoubleTapReloadRecognizer;
    /**
     * Listener from the last requestPermissions call; only one is held, so a second request
     * replaces the first before its result arrives.
     */
    private PermissionListener mPermissionListener;

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_reactnative;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // 开发模式下检测悬浮窗权限
        boolean needsOverlayPermission = false;
        // Settings.canDrawOverlays exists only from API 23, so older releases skip the check, as
        // does a build without developer support.
        if (getReactNativeHost().getUseDeveloperSupport() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getContext())) {
                needsOverlayPermission = true;
                // The package URI opens this app's own entry in the overlay settings; the result
                // returns through onActivityResult with REQUEST_OVERLAY_CODE.
                Intent serviceIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(
                        "package:" + getContext().getPackageName()));
                Toast.makeText(getContext(), REDBOX_PERMISSION_MESSAGE, Toast.LENGTH_LONG).show();
                startActivityForResult(serviceIntent, REQUEST_OVERLAY_CODE);
            }
        }


        // Both values are kept in fields because a start deferred to onActivityResult reuses them
        // after initView has returned.
        mComponentName = getMainComponentName();
        mLaunchOptions = getLaunchOptions();

        // A null component name stops setup before any root view is made.
        if (mComponentName == null) {
            throw new IllegalStateException("Cannot loadApp if component name is null");
        }

        // A new recognizer is made on each initView; onKeyUp uses it to spot two quick R presses.
        mDoubleTapReloadRecognizer = new DoubleTapReloadRecognizer();

        // The root view is kept once created. A second initView moves the same view into the new
        // layout and does not start the application again.
        if (mReactRootView == null) {
            mReactRootView = new ReactRootView(activity);
            // 需要等待悬浮窗授权时，在 onActivityResult 中启动
            if (!needsOverlayPermission) {
                mReactRootView.startReactApplication(
                        getReactNativeHost().getReactInstanceManager(),
                        mComponentName,
                        mLaunchOptions
                );
            }
        }
        // The view is detached from any former parent first, because addView throws
        // IllegalStateException for a view that already has one.
        if (mReactRootView.getParent() != null) {
            ((ViewGroup) mReactRootView.getParent()).removeView(mReactRootView);
        }
        ((ViewGroup) view).addView(mReactRootView);
    }

    /**
     * Initial props for the React component; whatever is returned, null included, goes straight to
     * startReactApplication.
     */
    protected abstract Bundle getLaunchOptions();

    @Override
    public void onResume() {
        super.onResume();
        if (getReactNativeHost().hasInstance()) {
            // The cast requires the hosting activity to implement DefaultHardwareBackBtnHandler;
            // otherwise each resume with a live instance throws ClassCastException.
            getReactNativeHost().getReactInstanceManager().onHostResume(getActivity(), (DefaultHardwareBackBtnHandler) getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onHostPause(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The component is unmounted before the instance manager is possibly destroyed below.
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        if (getReactNativeHost().hasInstance()) {
            ReactInstanceManager reactInstanceManager = getReactNativeHost().getReactInstanceManager();
            // A manager still in the RESUMED state is left running; otherwise it is destroyed and
            // the host is cleared, so the next getReactInstanceManager call builds a new one.
            if (reactInstanceManager.getLifecycleState() != LifecycleState.RESUMED) {
                reactInstanceManager.onHostDestroy(getActivity());
                getReactNativeHost().clear();

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the overlay settings result is handled here; if the permission is still missing,
        // the root view stays unstarted.
        if (requestCode == REQUEST_OVERLAY_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(getContext())) {
                    // Start react native application
                    mReactRootView.startReactApplication(
                            getReactNativeHost().getReactInstanceManager(),
                            mComponentName,
                            mLaunchOptions
                    );

                    Toast.makeText(getContext(), REDBOX_PERMISSION_GRANTED_MESSAGE, Toast.LENGTH_LONG)
                            .show();
                }
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The listener is dropped only when it returns true for this result; otherwise it stays
        // for later results.
        if (mPermissionListener != null && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            mPermissionListener = null;
        }
    }

    /**
     * Permission checks go to the host activity, so they need the fragment to be attached.
     */
    @Override
    public int checkPermission(String permission, int pid, int uid) {
        return getActivity().checkPermission(permission, pid, uid);
    }

    @Override
    public int checkSelfPermission(String permission) {
        return getActivity().checkSelfPermission(permission);
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        mPermissionListener = listener;
        // Fragment.requestPermissions routes the result back to this fragment's
        // onRequestPermissionsResult, where the stored listener is called.
        requestPermissions(permissions, requestCode);
    }

    /**
     * Not an override: the hosting activity must call it for React to see back presses, and with
     * no instance it does nothing.
     */
    public void onBackPressed() {
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onBackPressed();
        }
    }

    /**
     * Also called by the activity. It acts only in developer mode with an instance: MENU opens the
     * developer menu and a double R press reloads the JavaScript bundle. It returns true when
     * either one handled the key, and false otherwise so the activity can go on with the key.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (getReactNativeHost().getUseDeveloperSupport() && getReactNativeHost().hasInstance()) {
            boolean handled = false;
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                getReactNativeHost().getReactInstanceManager().showDevOptionsDialog();
                handled = true;
            }
            // assertNotNull fails if initView has not run yet, since that is where the recognizer
            // is created.
            boolean didDoubleTapR = Assertions.assertNotNull(mDoubleTapReloadRecognizer)
                    .didDoubleTapR(keyCode, getActivity().getCurrentFocus());
            if (didDoubleTapR) {
                getReactNativeHost().getReactInstanceManager().getDevSupportManager().handleReloadJS();
                return true;
            }
            return handled;
        }
        return false;
    }

    protected String getMainComponentName() {
        // Subclasses override this to mount another component; the name must match a component
        // registered on the JavaScript side.
        return "baiyunshen";
    }

    protected ReactNativeHost getReactNativeHost() {
        // Requires the application to implement ReactApplication; every lifecycle method above
        // reads the host again through this call.
        return ((ReactApplication) getActivity().getApplication()).getReactNativeHost();
    }
}
