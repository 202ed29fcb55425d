/*
 * Routed fragment that starts its React Native screen with the locks-list entrance code. It also
 * forwards the "data" string argument, unchanged and under the same key, as a launch prop.
 */
package com.calveria.plugin.rn.locks;

import android.os.Bundle;

import com.calveria.common.base.BaseReactFragment;
import com.calveria.common.constants.Constants;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/rn_locks/main")
public class RNLocksFragment extends BaseReactFragment {
    private String data;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stays null when the fragment has no arguments, and the null is then put into the
            // props.
            data = bundle.getString("data");
        }
    }

    @Override
    protected Bundle getLaunchOptions() {

        return getBundle(Constants.RN_ENTRANCE.LocksList, data);
    }

    public static Bundle getBundle(int entrance, String data) {
        Bundle reactNativeProps = new Bundle();
        reactNativeProps.putInt("entrance", entrance);
        reactNativeProps.putString("data",data);
        return reactNativeProps;
    }

}
