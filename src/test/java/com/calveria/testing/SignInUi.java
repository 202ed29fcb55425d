package com.calveria.testing;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * Small steps of the sign-in tests: typing, clicking by id, started screens, toasts and dialogs by their text, and what
 * they read from and add to the server stand-in's store.
 */
public final class SignInUi {
    private SignInUi() {
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        Ui.settle(50);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Ui.settle(100);
    }

    /** Waits for the app to start an activity of this class and returns its intent (the activity is not built). */
    public static Intent started(Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        Ui.waitFor(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, 10000);
        assertNotNull("not started: " + cls.getSimpleName(), found[0]);
        return found[0];
    }

    public static boolean toast(String text) {
        return Ui.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** Waits for a shown dialog that shows this text. */
    public static Dialog dialog(String text) {
        Dialog[] found = new Dialog[1];
        Ui.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && Ui.text(d.getWindow().getDecorView(), text) != null) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        }, 10000);
        assertNotNull("no dialog showing " + text, found[0]);
        return found[0];
    }

    /** The last code the stand-in "sent" to mobile with this type (waits up to 10 s for it). */
    public static String code(String mobile, String type) {
        String[] code = new String[1];
        Ui.waitFor(() -> {
            for (JsonObject row : StubServer.store().rows("smsCodes")) {
                if (mobile.equals(row.get("mobile").getAsString()) && type.equals(row.get("type").getAsString())) {
                    code[0] = row.get("code").getAsString();
                }
            }
            return code[0] != null;
        }, 10000);
        return code[0];
    }

    /** Adds an account to the stand-in's store (test data beside the seeded p1). */
    public static JsonObject customer(String personId, String mobile, String password) {
        JsonObject c = new JsonObject();
        c.addProperty("personId", personId);
        c.addProperty("ticket", "tkt-" + personId);
        c.addProperty("mobile", mobile);
        c.addProperty("password", password);
        c.addProperty("iotV2RefCustomerId", "hu-" + personId);
        c.addProperty("cardNo", "");
        c.addProperty("cardAuthen", 0);
        return StubServer.store().add("customers", c);
    }
}
