/*
 * Starts ApiServerStandIn, checks that the application object is App, and builds the activity the
 * launch intent names while start-up requests are held on a TestScheduler. It checks the splash's
 * views and current-activity tracking, taps skip, and expects MainContainerActivity started and
 * the splash finishing. It then releases the held requests and idles the main looper to show the
 * late answer starts nothing more. RxJavaPlugins.reset in finally undoes the hold.
 */
package lorroza.scanner.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;

import lorroza.scanner.android.app.App;
import lorroza.scanner.android.server.ApiServerStandIn;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import lorroza.scanner.android.ui.activity.SplashActivity;
import lorroza.scanner.android.ui.activity.SplashAdAndVipTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start: App from the manifest, then the manifest's LAUNCHER activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsSplashInsideAppAndSkipGoesToMain() throws Exception {
        ApiServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        // Must come before the splash is built, so its start-up requests queue on this scheduler
        // instead of being answered at once.
        TestScheduler network = SplashAdAndVipTest.holdStartUpData();
        try {
            // The class comes from the launch intent's component, so the instanceof check below
            // fails if the manifest's LAUNCHER is not SplashActivity.
            Activity splash = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            assertTrue(splash instanceof SplashActivity);
            assertSame(splash, SDAppLication.mCurrentActivity);
            assertNotNull(splash.findViewById(R.id.fl_adcontainer));
            View skip = splash.findViewById(R.id.tv_times);
            assertTrue(skip.isShown());
            assertTrue(splash.findViewById(R.id.tv_vip).isShown());

            skip.performClick();
            // getNextStartedActivity takes the intent off the queue, so the null check at the end
            // sees only starts made after this one.
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainContainerActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());

            // the start-up data answers before the left splash is gone: no second main screen
            network.triggerActions();
            // Several idle passes let main-thread work that posts further work run to its end.
            for (int i = 0; i < 3; i++) {
                ShadowLooper.idleMainLooper();
            }
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
