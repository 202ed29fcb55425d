/*
 * Opens the help page and the withdrawal history and checks that each shows its content: the help
 * title text, and one history row per entry of a string array.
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
public class HelpFragmentTest {

    @Before
    public void signIn() throws Exception {
        MoneyUi.start();
    }

    @Test
    public void helpAndWithdrawalHistoryShowTheirContent() {
        UIHelper.showHelp(MoneyUi.host());
        SimpleBackActivity help = MoneyUi.next(HelpFragment.class);
        // Searching the whole decor view for the localised title checks that the help page
        // actually drew its title.
        assertNotNull(Ui.text(help.getWindow().getDecorView(), help.getString(com.calveria.lib.language.R.string.title_fragment_help)));

        UIHelper.showPickupDetail(MoneyUi.host());
        SimpleBackActivity history = MoneyUi.next(PickupDetailFragment.class);
        AdapterView<?> list = history.findViewById(com.calveria.common.R.id.listView);
        // The history list is filled from the otherType string array, so its row count must equal
        // the array's length.
        assertEquals(history.getResources().getStringArray(R.array.otherType).length, list.getCount());
    }
}
