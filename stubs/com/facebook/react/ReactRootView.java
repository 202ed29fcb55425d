/* Stand-in for React Native (com.facebook.react): no JS engine or bundle runs here. */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Root view of a JS component. It records the component name and launch properties and, since
 * nothing renders the component, shows them as a line of text.
 */
public class ReactRootView extends FrameLayout {

    private ReactInstanceManager mReactInstanceManager;
    private String mJSModuleName;
    private Bundle mAppProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        mReactInstanceManager = reactInstanceManager;
        mJSModuleName = moduleName;
        mAppProperties = initialProperties;
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        StringBuilder text = new StringBuilder("React Native: ").append(moduleName);
        if (initialProperties != null) {
            for (String key : initialProperties.keySet()) {
                text.append(' ').append(key).append('=').append(initialProperties.get(key));
            }
        }
        placeholder.setText(text);
        addView(placeholder);
    }

    public void unmountReactApplication() {
        mReactInstanceManager = null;
        mJSModuleName = null;
        mAppProperties = null;
        removeAllViews();
    }

    public String getJSModuleName() {
        return mJSModuleName;
    }

    public Bundle getAppProperties() {
        return mAppProperties;
    }
}
