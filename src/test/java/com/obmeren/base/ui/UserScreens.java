package com.obmeren.base.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.SharedPreferencesHelper;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import lorroza.scanner.android.server.ApiServerStandIn;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The user's side as the app reaches it: a device logged in against the API server stand-in, as
 * MainContainerActivity does at start-up, and the screens each screen starts.
 */
public final class UserScreens {

    /** A new device, logged in and with the activity config loaded. */
    public static void deviceLogin() {
        ApiServerStandIn.start();
        UserInfoController.getInstance().clear();
        SharedPreferencesHelper.getInstance().put("IMEI_ID", UUID.randomUUID().toString());
        SharedPreferencesHelper.getInstance().put("ActivityConfig_sp", "");
        UserInfoController.getInstance().getActiveconf();
        UserInfoController.getInstance().loginAB();
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return UserInfoController.getInstance().isTokenLogin()
                        && !"".equals(SharedPreferencesHelper.getInstance().get("ActivityConfig_sp", ""));
            }
        });
    }

    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Builds the activity that from started last, checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Forgets what from started so far. */
    public static void drain(Activity from) {
        while (shadowOf(from).getNextStartedActivity() != null) {
            // dropped
        }
    }
}
