package com.calveria.testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.common.utils.InternalHelper;
import com.calveria.common.utils.UIUtils;
import com.calveria.plugin.balance.PayFragment;
import com.calveria.plugin.rent.contract.ContractBrowserActivity;
import com.calveria.plugin.rent.contract.ContractWebView;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.StubServer;

/** Renting tests: the tenant p1 (identity verified) signed in, list rows by text. */
public final class RentUi {
    private RentUi() {
    }

    /** In @Before: p1 signed in (the test application has reset the seeded records). */
    public static void start() throws Exception {
        Session.login("p1");
    }

    /** An activity to open screens from, as a screen of the app would. */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens a fragment route from a screen (InternalHelper.showFragment) and hands back the shown fragment's host, loaded. */
    public static Activity open(String path, Bundle args) {
        InternalHelper.showFragment(host(), path, args);
        return loaded(Routes.shown().getActivity());
    }

    /** Pulls the screen down to load it (the refresh it starts on its own needs a laid-out window; see MoneyUi.pull). */
    public static <T extends Activity> T loaded(T screen) {
        MoneyUi.pull(screen);
        return screen;
    }

    public static JsonObject row(String table, String field, String value) {
        return StubServer.store().find(table, field, value);
    }

    public static String str(String table, String field, String value, String column) {
        return Store.str(row(table, field, value), column);
    }

    /** The list item that shows this text (the list scrolled to it); waits for it. */
    public static View item(Activity a, String text) {
        View[] found = new View[1];
        Ui.waitFor(() -> (found[0] = item(a.getWindow().getDecorView(), text)) != null, 10000);
        assertNotNull("no row " + text + " in " + texts(a.getWindow().getDecorView(), new StringBuilder()), found[0]);
        return found[0];
    }

    private static StringBuilder texts(View v, StringBuilder out) {
        if (v instanceof TextView && v.isShown()) {
            out.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    private static View item(View v, String text) {
        if (v instanceof ListView && v.isShown()) {
            ListView list = (ListView) v;
            for (int pos = 0; list.getAdapter() != null && pos < list.getAdapter().getCount(); pos++) {
                list.setSelection(pos);
                Ui.settle(20);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (Ui.text(list.getChildAt(i), text) != null) {
                        return list.getChildAt(i);
                    }
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = item(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    public static void click(View root, String text) {
        View v = Ui.text(root, text);
        assertNotNull("no view " + text, v);
        v.performClick();
        Ui.settle(300);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Ui.settle(300);
    }

    public static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    public static boolean shows(Activity a, int id, String text) {
        return Ui.waitFor(() -> a.findViewById(id) != null && text.contentEquals(((TextView) a.findViewById(id)).getText()), 10000);
    }

    public static boolean toast(int resId) {
        String text = UIUtils.getString(resId);
        return Ui.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** Signs on the e-sign page as the tenant does (the screen's test class runs with LoadingWebView): the bill is next. */
    public static SimpleBackActivity signOnThePage(ContractBrowserActivity page) throws Exception {
        ContractWebView web = page.findViewById(com.calveria.plugin.rent.R.id.prob_webview);
        assertTrue(((LoadingWebView) Shadow.extract(web)).press("签署"));
        SimpleBackActivity pay = Ui.next(SimpleBackActivity.class);
        assertTrue(pay.getSupportFragmentManager().getFragments().get(0) instanceof PayFragment);
        return pay;
    }

    public static boolean toast(String text) {
        return Ui.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }
}
