/*
 * Two splash-screen tests against ApiServerStandIn. In the first, start-up data answers at once;
 * the test waits until the splash finishes by itself and expects the main-screen ad switch on and
 * MainContainerActivity started. In the second, holdStartUpData keeps the requests back so a tap
 * on the VIP button comes first. That tap must start the main screen, then the purchase page, and
 * finish the splash.
 */
package lorroza.scanner.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.obmeren.base.adHelper.AdSwitch;
import com.obmeren.base.ui.UserScreens;
import com.obmeren.base.ui.activity.buy.GetOrRenewVipActivity;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;

import lorroza.scanner.android.R;
import lorroza.scanner.android.server.ApiServerStandIn;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * The splash ad and the VIP button.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdAndVipTest {

    @Test
    public void theSplashAdFailsOverToTheMainScreen() {
        ApiServerStandIn.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The splash has to leave without any tap.
        UserScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return splash.isFinishing();
            }
        });

        assertTrue(AdSwitch.isMainShowAd());
        assertEquals(MainContainerActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theVipButtonOpensTheMainScreenAndThePurchasePage() {
        ApiServerStandIn.start();
        // The returned scheduler is never triggered here, so the held requests never answer and
        // only the tap can move the splash on.
        holdStartUpData();
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

            splash.findViewById(R.id.tv_vip).performClick();

            // the last started comes first
            assertEquals(GetOrRenewVipActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertEquals(MainContainerActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        } finally {
            // Clears the io handler even when an assertion fails, so later tests are not held.
            RxJavaPlugins.reset();
        }
    }

    /**
     * The splash leaves by itself once the start-up data answers, which the stand-in does at once; a
     * user taps its buttons before that, so the requests are held until the returned scheduler lets
     * them go (RxJavaPlugins.reset() stops holding later ones).
     */
    public static TestScheduler holdStartUpData() {
        final TestScheduler network = new TestScheduler();
        // Schedulers.io() passes through this handler on each call made after it is set, so every
        // request scheduled on io queues on the TestScheduler until triggerActions; calls made
        // earlier keep the real scheduler.
        RxJavaPlugins.setIoSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return network;
            }
        });
        return network;
    }
}
