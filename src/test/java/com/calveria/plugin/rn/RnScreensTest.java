/*
 * Checks that each of UIHelper's seven React Native entry methods opens its own fragment hosting a
 * ReactRootView that runs the baiyunshen JS module. Its launch props must carry an entrance number
 * from 0 to 6 and, where one is passed, the data string. root and props are public static helpers;
 * props checks the shown fragment's class and module before returning its props.
 */
package com.calveria.plugin.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseReactFragment;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.testing.Routes;
import com.calveria.testing.Session;
import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RnScreensTest {

    /**
     * Depth-first search in child order that returns the first ReactRootView found. A null view or
     * a leaf that is not one gives null.
     */
    public static ReactRootView root(View v) {
        if (v instanceof ReactRootView) {
            return (ReactRootView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ReactRootView r = root(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The props the RN screen shown next was started with, after checking it runs the one JS app. */
    public static Bundle props(Class<? extends BaseReactFragment> screen) {
        // The class must match exactly, so a subclass of the expected fragment fails.
        Fragment f = Routes.shown();
        assertEquals(screen, f.getClass());
        ReactRootView root = root(f.getView());
        assertNotNull(root);
        assertEquals("baiyunshen", root.getJSModuleName());
        return root.getAppProperties();
    }

    @Test
    public void theSevenRnScreensStartTheJsAppWithTheirEntranceAndData() {
        // The room set in the cache is the same 9101 passed as data to the room-based screens.
        Session.login("p1");
        AccountCache.setRoomId("9101");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        UIHelper.showOwner(host);
        // Entrance numbers follow the call order 0 to 6. The owner and coupon-list screens take no
        // data, so only their entrance is checked.
        assertEquals(0, props(com.calveria.plugin.rn.owner.ui.OwnerFragment.class).getInt("entrance"));
        UIHelper.showCouponList(host);
        assertEquals(1, props(com.calveria.plugin.rn.couponlist.CouponListFragment.class).getInt("entrance"));
        UIHelper.showSelectCoupon(host, "[{\"id\":7}]");
        Bundle p = props(com.calveria.plugin.rn.couponselected.CouponSelectedFragment.class);
        assertEquals(2, p.getInt("entrance"));
        assertEquals("[{\"id\":7}]", p.getString("data"));
        UIHelper.showTenantManager(host, "9101");
        p = props(com.calveria.plugin.rn.tenantmanager.TenantManagerFragment.class);
        assertEquals(3, p.getInt("entrance"));
        assertEquals("9101", p.getString("data"));
        UIHelper.showTenantAdd(host, "9101");
        p = props(com.calveria.plugin.rn.tenantadded.TenanAddedFragment.class);
        assertEquals(4, p.getInt("entrance"));
        assertEquals("9101", p.getString("data"));
        UIHelper.showRoomFitment(host, "9101");
        p = props(com.calveria.plugin.rn.webview.FitmentFragment.class);
        assertEquals(5, p.getInt("entrance"));
        assertEquals("9101", p.getString("data"));
        UIHelper.showRNDoorLocks(host, "{\"roomId\":\"9101\"}");
        p = props(com.calveria.plugin.rn.locks.RNLocksFragment.class);
        assertEquals(6, p.getInt("entrance"));
        assertEquals("{\"roomId\":\"9101\"}", p.getString("data"));
    }
}
