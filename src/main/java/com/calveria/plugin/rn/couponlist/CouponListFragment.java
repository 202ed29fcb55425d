/*
 * Routed fragment that starts its React Native screen with the coupon-list entrance code as its
 * launch props.
 */
package com.calveria.plugin.rn.couponlist;

import android.os.Bundle;

import com.calveria.common.base.BaseReactFragment;
import com.calveria.common.constants.Constants;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/rn_couponlist/main")
public class CouponListFragment extends BaseReactFragment {
    @Override
    protected Bundle getLaunchOptions() {

        return getBundle(Constants.RN_ENTRANCE.COUPON_LIST);
    }

    /**
     * Static so other callers can build identical props; the bundle's only key is "entrance".
     */
    public static Bundle getBundle(int entrance) {
        Bundle reactNativeProps = new Bundle();
        reactNativeProps.putInt("entrance", entrance);

        return reactNativeProps;
    }
}
