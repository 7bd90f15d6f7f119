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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * Job 1, the splash ad and the VIP button.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdAndVipTest {

    @Test
    public void theSplashAdFailsOverToTheMainScreen() {
        ApiServerStandIn.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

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
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        splash.findViewById(R.id.tv_vip).performClick();

        // the last started comes first
        assertEquals(GetOrRenewVipActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainContainerActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
