package com.calveria.testing;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.common.utils.UIUtils;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.StubServer;

/** Screen helpers for the settings tests: opening routes, typing, clicking, toasts, the codes the server "sent". */
public final class Screens {
    /** A plain activity to open routes from (routes need an activity context), as the screen before would. */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A copy of a seeded customer under a new person id, mobile and ticket, for tests that change the account. */
    public static String customer(String personId, String mobile) {
        JsonObject c = StubServer.store().find("customers", "personId", "p1").deepCopy();
        c.addProperty("personId", personId);
        c.addProperty("mobile", mobile);
        c.addProperty("ticket", "tkt-" + personId);
        c.remove("id");
        StubServer.store().add("customers", c);
        return personId;
    }

    public static JsonObject row(String personId) {
        return StubServer.store().find("customers", "personId", personId);
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        Ui.settle(50);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Ui.settle(100);
    }

    /** Waits until this toast shows. */
    public static boolean toast(String text) {
        return Ui.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    public static boolean toast(int resId) {
        return toast(UIUtils.getString(resId));
    }

    /** The last code the server stand-in issued to this mobile for this type. */
    public static String code(String mobile, String type) {
        String code = null;
        for (JsonObject row : StubServer.store().rows("smsCodes")) {
            if (mobile.equals(Store.str(row, "mobile")) && type.equals(Store.str(row, "type"))) {
                code = Store.str(row, "code");
            }
        }
        return code;
    }

    /** Waits for the app to open this fragment's route (inside SimpleBackActivity) and builds that screen. */
    public static SimpleBackActivity next(Class<?> fragment) {
        Intent i = started(SimpleBackActivity.class, fragment.getName());
        SimpleBackActivity a = Robolectric.buildActivity(SimpleBackActivity.class, i).setup().get();
        Ui.settle(300);
        return a;
    }

    public static Intent started(Class<?> cls) {
        return started(cls, null);
    }

    /** Waits for the app to start an activity of this class (holding this fragment, if given) and returns its intent, without building it. */
    public static Intent started(Class<?> cls, String fragment) {
        Intent[] found = new Intent[1];
        Ui.waitFor(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())
                        && (fragment == null || fragment.equals(i.getStringExtra("clazz")))) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, 10000);
        assertNotNull("not started: " + cls.getSimpleName(), found[0]);
        return found[0];
    }
}
