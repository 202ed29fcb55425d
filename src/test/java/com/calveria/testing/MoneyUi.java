package com.calveria.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calveria.common.ui.SimpleBackActivity;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.StubServer;

/** Money screens in tests: a fresh server stand-in per test, the tenant p1 signed in, fragment routes and their views. */
public final class MoneyUi {
    private MoneyUi() {
    }

    /** Signs p1 in (the test application has started the stand-in afresh from its seed and a new event bus). */
    public static void start() {
        Session.login("p1");
    }

    /** An activity to open routes from, as a screen of the app would. */
    public static android.app.Activity host() {
        return Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    public static JsonObject row(String table, String field, String value) {
        return StubServer.store().find(table, field, value);
    }

    public static String str(String table, String field, String value, String column) {
        return Store.str(row(table, field, value), column);
    }

    /** The fragment screen the app opens next (a route shown in SimpleBackActivity); checks its class. */
    public static SimpleBackActivity next(Class<? extends Fragment> fragment) {
        SimpleBackActivity a = Ui.next(SimpleBackActivity.class);
        assertEquals(fragment.getName(), a.getIntent().getStringExtra("clazz"));
        pull(a);
        return a;
    }

    /**
     * Pulls the screen's list down once it is on the window (the refresh BaseRefreshFragment starts from initView
     * does not run under Robolectric, where the layout is not attached yet).
     */
    public static void pull(android.app.Activity a) {
        pull(((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager());
        Ui.settle(300);
    }

    private static void pull(androidx.fragment.app.FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            View v = f.getView() == null ? null : f.getView().findViewById(com.calveria.common.R.id.refreshLayout);
            if (f instanceof com.scwang.smart.refresh.layout.listener.OnRefreshListener
                    && v instanceof com.scwang.smart.refresh.layout.api.RefreshLayout) {
                ((com.scwang.smart.refresh.layout.listener.OnRefreshListener) f)
                        .onRefresh((com.scwang.smart.refresh.layout.api.RefreshLayout) v);
            }
            pull(f.getChildFragmentManager());
        }
    }

    public static <T extends View> T view(android.app.Activity a, int id) {
        T v = a.findViewById(id);
        assertNotNull("no view " + id, v);
        return v;
    }

    public static String text(android.app.Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    public static boolean waitText(android.app.Activity a, int id, String text) {
        Ui.waitFor(() -> a.findViewById(id) != null && text.equals(text(a, id)), 10000);
        assertEquals("toast " + ShadowToast.getTextOfLatestToast(), text, text(a, id));
        return true;
    }

    public static boolean waitToast(String text) {
        Ui.waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        assertEquals(text, String.valueOf(ShadowToast.getTextOfLatestToast()));
        return true;
    }

    public static void click(android.app.Activity a, int id) {
        view(a, id).performClick();
        Ui.settle(100);
    }

    /** The shown texts of the screen, for failure messages. */
    public static String texts(android.app.Activity a) {
        return texts(a.getWindow().getDecorView(), new StringBuilder()).toString();
    }

    private static StringBuilder texts(View v, StringBuilder out) {
        if (v instanceof TextView && v.isShown()) {
            out.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                texts(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Waits for a shown view with this text. */
    public static View waitShown(android.app.Activity a, String text) {
        View[] found = new View[1];
        Ui.waitFor(() -> (found[0] = Ui.text(a.getWindow().getDecorView(), text)) != null, 10000);
        assertNotNull("no " + text + " in " + texts(a), found[0]);
        return found[0];
    }

    /** Waits for a shown dialog with this text. */
    public static void waitDialog(String text) {
        Ui.waitFor(() -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && Ui.text(d.getWindow().getDecorView(), text) != null;
        }, 10000);
        assertNotNull("no dialog " + text, Ui.text(Ui.dialog().getWindow().getDecorView(), text));
    }

    /** Clicks the first shown view with this text on the screen. */
    public static void clickText(android.app.Activity a, String text) {
        View v = Ui.text(a.getWindow().getDecorView(), text);
        assertNotNull("no " + text, v);
        v.performClick();
        Ui.settle(100);
    }

    public static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        Ui.settle(100);
    }

    /** Types a six-digit pay password on the PayPwdActivity keypad (grid position of each digit). */
    public static void typePayPassword(android.app.Activity payPwd, String digits) {
        AdapterView<?> grid = view(payPwd, com.calveria.plugin.balance.R.id.gv_keybord);
        Ui.waitFor(() -> grid.getChildCount() == 12, 5000);
        for (char c : digits.toCharArray()) {
            int pos = c == '0' ? 10 : c - '1';
            grid.performItemClick(grid.getChildAt(pos), pos, pos);
        }
        Ui.settle(100);
    }
}
