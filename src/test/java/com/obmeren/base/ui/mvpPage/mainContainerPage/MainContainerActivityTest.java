/*
 * Tests the main shell's first run: which tab shows first, the purchase tab, and leaving on a
 * second back press. It also covers the agreement popup, which leads to a permission request, the
 * new-user offer and a device id stored from ANDROID_ID. The second test declines the agreement on
 * one shell and drives it to destroyed. It then agrees on a new shell and waits for the login,
 * collecting any error that reaches RxJava's global handler so that a crash caused by the closed
 * screen shows up as a failure. Both tests rely on ShadowLooper idling to run work the activity
 * posts to the main thread.
 */
package com.obmeren.base.ui.mvpPage.mainContainerPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.provider.Settings;
import android.widget.PopupWindow;

import com.obmeren.base.R;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.SharedPreferencesHelper;
import com.obmeren.base.ui.mvpPage.appPage.AppFragment;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.utils.MD5Utils;
import com.obmeren.base.view.NewPeopleDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The main shell.
 */
@RunWith(RobolectricTestRunner.class)
public class MainContainerActivityTest {

    @Test
    public void tabsPurchaseTabDoubleBackAgreementAndNewUserOffer() {
        MainContainerActivity main = DocumentScreens.openMain();
        // Runs what the shell posts while starting, which includes showing the agreement popup
        // used further down.
        ShadowLooper.idleMainLooper();

        // nothing stored yet: the functions tab comes first
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.containerFrameLayout) instanceof AppFragment);
        assertTrue(DocumentScreens.openDocuments(main).isVisible());
        // The stored tab index is 0 although the fallback given is 1, so the shell has saved the
        // functions tab as the current page.
        assertEquals(0, SharedPreferencesHelper.getInstance().get("MainContainerActivity_main_page", 1));

        // Drains every start queued while opening, so the next read returns what the purchase tab
        // starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // only the purchase tab's start is looked at
        }
        // The purchase tab opens the purchase screen as a new activity.
        main.findViewById(R.id.navigationCheckView_indexweb).performClick();
        assertEquals("com.obmeren.base.ui.activity.buy.GetOrRenewVipActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.onBackPressed();
        // A single back press does not leave the app.
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onBackPressed();
        // A second press starts the home screen.
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        PopupWindow agreement = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(agreement.isShowing());
        // agreeing goes on with the permissions, then the new-user offer; the device id comes from ANDROID_ID
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // ANDROID_ID is set before the tap, since the device id is stored in the steps the
        // agreement sets off.
        agreement.getContentView().findViewById(R.id.tv_agreement_agree).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(agreement.isShowing());
        assertTrue((boolean) SharedPreferencesHelper.getInstance().get("AgreementPopupWindow_agreed", false));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Zeros in the results array are PackageManager.PERMISSION_GRANTED for every permission
        // asked.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        ShadowLooper.idleMainLooper();
        // Granting the permissions leads on to the new-user dialog once the posted work runs.
        assertTrue(ShadowDialog.getLatestDialog() instanceof NewPeopleDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the device has no OAID service, so the device id is ANDROID_ID's
        assertEquals(MD5Utils.MD5_32bit("9774d56d682e549c").toUpperCase(), SharedPreferencesHelper.getInstance().get("IMEI_ID", ""));
    }

    @Test
    public void aScreenClosedByDisagreeingIsDoneWithLaterLogins() throws Exception {
        MainContainerActivity first = DocumentScreens.openMain();
        ShadowLooper.idleMainLooper();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_agreement_disagree).performClick();
        // Declining the agreement finishes the first shell.
        assertTrue(first.isFinishing());
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        // Finishing alone leaves the activity alive in Robolectric, so pause, stop and destroy are
        // driven by hand to close it fully.
        android.callActivityOnPause(first);
        android.callActivityOnStop(first);
        android.callActivityOnDestroy(first);

        // A second shell stands for reopening the app after the first was closed.
        MainContainerActivity main = DocumentScreens.openMain();
        ShadowLooper.idleMainLooper();
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_agreement_agree).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        // the app's crash on a device: an error that reaches RxJava's handler
        List<Throwable> crashes = new ArrayList<>();
        // Errors that reach RxJava's global handler are collected here instead of being rethrown,
        // so they can be asserted on.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable crash) throws Exception {
                crashes.add(crash);
            }
        });
        try {
            // Waits for the login that the agreement starts, then runs anything it posted.
            DocumentScreens.waitFor(new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return UserInfoController.getInstance().isUserLogin();
                }
            });
            ShadowLooper.idleMainLooper();
        } finally {
            // Resetting in finally restores RxJava's default handler for later tests, even when
            // the wait fails.
            RxJavaPlugins.reset();
        }
        // Comparing the list's text shows any collected error in the failure message, and an empty
        // list prints as [].
        assertEquals("[]", crashes.toString());
    }
}
