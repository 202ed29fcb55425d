package com.calveria.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.calveria.common.core.cache.AccountCache;
import com.calveria.plugin.lock.DoorLockListActivity;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Door-lock test helpers: the tenant p1 in room 9101, lock rows of the seed. */
public final class LockUi {
    public static final String ROOM = "9101";
    /** A screen tall enough that every lock row of the room is laid out. */
    public static final String TALL = "w400dp-h3000dp";

    private LockUi() {
    }

    /** Signs p1 in and puts them in room 9101, as choosing the room does. */
    public static void login() {
        Session.login("p1");
        AccountCache.setRoomId(ROOM);
        AccountCache.setRoomName("1-101");
        AccountCache.setRoomFullName("Xujiahui Garden 1-101");
    }

    /** Opens the lock list and waits until it lists more than the given number of rows. */
    public static DoorLockListActivity lockList(int more) {
        return lockListController(more).get();
    }

    /** The same, with the controller that can take the list through its lifecycle. */
    public static ActivityController<DoorLockListActivity> lockListController(int more) {
        ActivityController<DoorLockListActivity> controller = Robolectric.buildActivity(DoorLockListActivity.class).setup();
        android.widget.ListView rows = controller.get().findViewById(com.calveria.plugin.lock.R.id.listview);
        Ui.waitFor(() -> rows.getAdapter().getCount() > more, 10000);
        Ui.settle(200);
        return controller;
    }

    /** Dismisses the dialogs a test left showing. */
    public static void closeDialogs() {
        for (Dialog d : new java.util.ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
    }

    public static JsonObject row(String table, String field, String value) {
        return StubServer.store().find(table, field, value);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a shown dialog holding this text. */
    public static Dialog dialogWith(String text) {
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Ui.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null, 10000);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing() || Ui.text(d.getWindow().getDecorView(), text) == null) {
            throw new AssertionError("no dialog with " + text);
        }
        return d;
    }

    public static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static boolean started(String className) {
        android.content.Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /** Clicks the view showing this text, or its nearest ancestor that handles clicks. */
    public static void clickText(View root, String text) {
        View v = Ui.text(root, text);
        if (v == null) {
            throw new AssertionError("no " + text);
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The first view with this text, shown or not (for views outside a window, such as a widget's). */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = find(((android.view.ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Pulls every list under root down, as a person does. The common list frame (layout_refresh) has no refresh
     * header, and SmartRefreshLayout refreshes only with one: each gets a plain header view here first.
     */
    public static void pull(View root) {
        if (root instanceof com.scwang.smart.refresh.layout.SmartRefreshLayout) {
            com.scwang.smart.refresh.layout.SmartRefreshLayout layout = (com.scwang.smart.refresh.layout.SmartRefreshLayout) root;
            if (layout.getRefreshHeader() == null) {
                layout.setRefreshHeader(new com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper(new View(root.getContext())));
            }
            layout.autoRefresh(0);
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                pull(((android.view.ViewGroup) root).getChildAt(i));
            }
        }
        Ui.settle(300);
    }

    /** Deletes a key given to a guest: taps its lock in the list of given keys and takes the delete option. */
    public static void deleteGivenKey(View root, String lock) {
        View child = Ui.text(root, lock);
        View v = child;
        while (!(v instanceof android.widget.ExpandableListView)) {
            v = (View) v.getParent();
        }
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) v;
        int pos = list.getPositionForView(child);
        list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
        Ui.settle(200);
        android.widget.ListView options = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getChildAt(0), 0, 0);
    }

    /** The list row of a lock by its name. */
    public static View row(android.widget.ListView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Ui.text(rows.getChildAt(i), name) != null) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }
}
