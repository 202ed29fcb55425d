/*
 * Opens one bill's detail page from MoneyUi's host and checks how an unpaid bill, given a due
 * time, differs from a paid one, given an empty time. Expected amounts end with the money unit
 * string from the language library.
 */
package com.calveria.plugin.order;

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
public class BillDetailFragmentTest {

    @Before
    public void signIn() throws Exception {
        MoneyUi.start();
    }

    @Test
    public void unpaidBillShowsWhatIsOwedAndItsItems() {
        // The third argument must come back verbatim as the due time below.
        UIHelper.showBillDetail(MoneyUi.host(), "8001", "2026-12-31 23:59:59");
        SimpleBackActivity detail = MoneyUi.next(BillDetailFragment.class);
        // The unpaid amount has two decimals, while the paid bill below shows one.
        MoneyUi.waitText(detail, R.id.money, "300.00" + com.calveria.common.utils.UIUtils.getString(com.calveria.lib.language.R.string.money_unit));
        assertEquals("到期时间", MoneyUi.text(detail, R.id.bill_time_info));
        assertEquals("2026-12-31 23:59:59", MoneyUi.text(detail, R.id.paytime));
        // Unpaid: the payment section is gone, while the item list with its service period is
        // shown.
        assertEquals(View.GONE, detail.findViewById(R.id.payContainer).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.my_detail_content).getVisibility());
        assertNotNull(Ui.text(detail.getWindow().getDecorView(), "12-01 00:00 - 12-31 00:00"));
    }

    @Test
    public void paidBillShowsItsPayments() {
        // With an empty time the page uses the other time label and shows the payment section.
        UIHelper.showBillDetail(MoneyUi.host(), "8000", "");
        SimpleBackActivity detail = MoneyUi.next(BillDetailFragment.class);
        MoneyUi.waitText(detail, R.id.money, "300.0" + com.calveria.common.utils.UIUtils.getString(com.calveria.lib.language.R.string.money_unit));
        assertEquals("应付时间", MoneyUi.text(detail, R.id.bill_time_info));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.payContainer).getVisibility());
        assertNotNull(Ui.text(detail.getWindow().getDecorView(), "余额"));
        // After tapping the payment section the payment history list must be gone.
        MoneyUi.click(detail, R.id.payContainer);
        assertEquals(View.GONE, detail.findViewById(R.id.listview_payhistory).getVisibility());
    }
}
