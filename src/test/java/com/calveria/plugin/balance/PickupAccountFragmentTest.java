/*
 * Opens the list of withdrawal accounts, sets the second row as default and deletes the first
 * through each row's popup menu. Each action is checked in the store.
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
import android.widget.PopupWindow;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PickupAccountFragmentTest {

    @Before
    public void signIn() throws Exception {
        MoneyUi.start();
    }

    /**
     * Opens the action popup of one list row and returns its content view, so callers can click
     * the default or delete entry in it.
     */
    private View menu(SimpleBackActivity accounts, int row) {
        AdapterView<?> list = accounts.findViewById(com.calveria.common.R.id.listView);
        // The two stored accounts load asynchronously, so rows are counted before any is touched.
        assertTrue(Ui.waitFor(() -> list.getChildCount() == 2, 10000));
        list.getChildAt(row).findViewById(R.id.flayoutAction).performClick();
        Ui.settle(100);
        // The popup is not part of the activity's views, so it is fetched as the latest popup
        // window the application showed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void setsTheDefaultAccountAndDeletesOne() {
        UIHelper.showAccountCards(MoneyUi.host(), -1);
        SimpleBackActivity accounts = MoneyUi.next(PickupAccountFragment.class);
        // Account numbers are masked to the first two and last two characters with six stars
        // between them: 13800000001 becomes 13******01.
        MoneyUi.waitShown(accounts, "13******01");

        menu(accounts, 1).findViewById(R.id.txtDefault).performClick();
        MoneyUi.waitToast("设置默认账户成功");
        // Making 602 the default clears the flag on 601, so only one account stays default.
        assertEquals("1", MoneyUi.str("accountNumbers", "id", "602", "isDefault"));
        assertEquals("0", MoneyUi.str("accountNumbers", "id", "601", "isDefault"));

        // Pulling to refresh reloads the rows before the next menu is opened on row 0, which holds
        // account 601.
        MoneyUi.pull(accounts);
        menu(accounts, 0).findViewById(R.id.txtDelete).performClick();
        Ui.click(Ui.dialog(), "OK");
        MoneyUi.waitToast("删除账户成功");
        // Deleting keeps the row in the store and marks it deleted after the confirm dialog.
        assertEquals("true", MoneyUi.str("accountNumbers", "id", "601", "deleted"));
        assertFalse(accounts.isFinishing());
    }
}
