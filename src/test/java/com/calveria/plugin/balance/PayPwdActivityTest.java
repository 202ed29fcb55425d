/*
 * Drives the six-cell pay password keypad directly. Typing fills the cells, grid item 11 removes
 * the last digit, a wrong full password is cleared after its dialog, and the correct password
 * finishes the activity.
 */
package com.calveria.plugin.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.testing.MoneyUi;
import com.calveria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PayPwdActivityTest {

    @Before
    public void signIn() throws Exception {
        MoneyUi.start();
    }

    @Test
    public void keypadFillsAndClearsTheCellsAndAWrongPasswordIsRefused() {
        UIHelper.showPayPwd(MoneyUi.host());
        PayPwdActivity pwd = Ui.next(PayPwdActivity.class);
        MoneyUi.typePayPassword(pwd, "12");
        AdapterView<?> grid = pwd.findViewById(R.id.gv_keybord);
        // Item 11 of the keypad grid removes the last digit: after "12" the first cell keeps "1"
        // and the second is empty again.
        grid.performItemClick(grid.getChildAt(11), 11, 11);
        assertEquals("1", MoneyUi.text(pwd, R.id.tv_pass1));
        assertEquals("", MoneyUi.text(pwd, R.id.tv_pass2));

        // "99999" after the remaining "1" fills all six cells with 199999, a wrong password, so
        // the dialog appears. Confirming it clears every cell and keeps the page open for another
        // try.
        MoneyUi.typePayPassword(pwd, "99999");
        Ui.click(Ui.dialog(), "OK");
        assertEquals("", MoneyUi.text(pwd, R.id.tv_pass1));
        assertEquals("", MoneyUi.text(pwd, R.id.tv_pass6));
        assertFalse(pwd.isFinishing());

        MoneyUi.typePayPassword(pwd, "123456");
        // The right password is checked against the server, so finishing is polled for up to 10000
        // ms.
        assertTrue(Ui.waitFor(pwd::isFinishing, 10000));
    }
}
