/*
 * Checks the message list opened from home's message button after HomeUi signs in. The open helper
 * builds the main activity, taps the button and takes the shown MessageFragment through Routes. It
 * waits for three messages, and the tests then read the first two rows.
 */
package com.calveria.plugin.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.calveria.plugin.main.MainActivity;
import com.calveria.plugin.order.OrderTabActivity;
import com.calveria.testing.HomeUi;
import com.calveria.testing.Routes;
import com.calveria.testing.Screens;
import com.calveria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessageFragmentTest {

    @Before
    public void signIn() throws Exception {
        HomeUi.start();
    }

    /** Home's message button: the messages, loaded. */
    private static ListView open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The paused looper must run the home screen's startup work before its message button is
        // tapped.
        Ui.settle(500);
        main.findViewById(com.calveria.plugin.home.R.id.ly_msg).performClick();
        MessageFragment messages = Routes.shown();
        ListView list = messages.getView().findViewById(com.calveria.common.R.id.listView);
        // Both the adapter and its three entries are awaited, since the adapter can still be null
        // when the fragment first shows.
        assertTrue(Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 10000));
        // Lets the list lay out the child rows that the tests read with getChildAt.
        Ui.settle(300);
        return list;
    }

    @Test
    public void listsMyMessagesNewestFirst() {
        ListView list = open();
        assertEquals("Your repair request was completed.", ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText().toString());
        // The second message must show its pay button.
        assertTrue(list.getChildAt(1).findViewById(R.id.go2pay).isShown());
    }

    @Test
    public void theChargeMessagesPayOpensTheBillsToPay() {
        open().getChildAt(1).findViewById(R.id.go2pay).performClick();
        // The tap on the second row's pay button is followed by Screens.started with
        // OrderTabActivity.
        Screens.started(OrderTabActivity.class);
    }
}
