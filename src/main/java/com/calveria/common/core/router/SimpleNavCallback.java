/*
 * Navigation callback that, once ARouter reports arrival, passes the route's destination class and
 * extras to SimpleBackActivity.show.
 */
package com.calveria.common.core.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.calveria.common.ui.SimpleBackActivity;

/**
 * 路由跳转回调
 */
public class SimpleNavCallback extends NavCallback {

    /**
     * The context used for show is this one, given at construction, not the context passed to
     * navigation.
     */
    private Context context;

    public SimpleNavCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onArrival(Postcard postcard) {
        SimpleBackActivity.show(context, postcard.getDestination(), postcard.getExtras());
    }
}
