/*
 * Routed fragment that starts its React Native screen with the coupon-selection entrance code. It
 * passes on the string it received as the "key_data" argument, under the prop name "data".
 */
package com.calveria.plugin.rn.couponselected;

import android.os.Bundle;

import com.calveria.common.base.BaseReactFragment;
import com.calveria.common.constants.Constants;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/rn_couponselected/main")
public class CouponSelectedFragment extends BaseReactFragment {

    private String info;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            // Without arguments, info stays null and the "data" prop is put as null.
            info = bundle.getString("key_data");
        }
    }

    @Override
    protected Bundle getLaunchOptions() {
         return  getBundle(Constants.RN_ENTRANCE.SELECT_COUPON, info);
    }


    /**
     * Props always carry both keys, "entrance" as an int and "data" as a possibly null string.
     */
    public static Bundle getBundle(int entrance, String data) {
        Bundle reactNativeProps = new Bundle();
        reactNativeProps.putInt("entrance", entrance);
        reactNativeProps.putString("data", data);
        return reactNativeProps;
    }
}
