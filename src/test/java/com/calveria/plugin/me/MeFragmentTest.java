/*
 * Checks the me tab of the main screen after HomeUi signs in: the stub customer's nickname and
 * balance are shown, and tapping the profile row opens a SimpleBackActivity hosting
 * UserInfoFragment.
 */
package com.calveria.plugin.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.plugin.main.MainActivity;
import com.calveria.plugin.userinfo.UserInfoFragment;
import com.calveria.testing.HomeUi;
import com.calveria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MeFragmentTest {

    @Before
    public void signIn() throws Exception {
        HomeUi.start();
    }

    @Test
    public void showsTheUserAndBalanceAndOpensPersonalInfo() {
        // Put on p1's stub row before the main activity is built, so it is there when the tab
        // loads the profile.
        StubServer.store().find("customers", "personId", "p1").addProperty("nickname", "Lei Li");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.calveria.plugin.main.R.id.nav_item_me).performClick();
        // The tab switch runs on the paused looper; settling lets the fragment attach before its
        // views are looked up.
        Ui.settle(300);
        View me = main.getWindow().getDecorView();
        TextView name = me.findViewById(R.id.tv_login);
        TextView money = me.findViewById(R.id.tv_totalmoney);
        assertTrue(Ui.waitFor(() -> "Lei Li".contentEquals(name.getText()), 10000));
        // Only the start is compared, so text after 500.00 does not matter.
        assertTrue(Ui.waitFor(() -> money.isShown() && money.getText().toString().startsWith("500.00"), 10000));

        me.findViewById(R.id.rl_userInfo).performClick();
        SimpleBackActivity info = Ui.next(SimpleBackActivity.class);
        // SimpleBackActivity gets the fragment to host through the clazz extra, so this identifies
        // the opened page.
        assertEquals(UserInfoFragment.class.getName(), info.getIntent().getStringExtra("clazz"));
    }
}
