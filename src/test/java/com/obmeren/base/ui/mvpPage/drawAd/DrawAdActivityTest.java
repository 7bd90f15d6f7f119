package com.obmeren.base.ui.mvpPage.drawAd;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.ui.UserScreens;
import com.obmeren.base.ui.activity.SplashAdContainerActivity;
import com.obmeren.base.view.picker.utils.RxBus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 41: a rewarded ad earns free OCR uses on the server; the VIP ad page asks for the video feed too.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawAdActivityTest {

    @Test
    public void aWatchedRewardVideoAddsAFreeOcrOnTheServer() {
        assertEquals(1, watch(DrawAdActivity.class, DrawAdActivity::launch));
    }

    @Test
    public void theVipAdPageAsksForTheVideoFeedAndRewardsOnce() {
        assertEquals(1, watch(NewDrawAdActivity.class, NewDrawAdActivity::launch));
        assertEquals("draw feed: no ad for YOUR_DRAW_CODE_ID", ShadowLog.getLogsForTag("TTAdNative").get(0).msg);
    }

    /** Opens the ad page as its callers do; returns the free OCR uses on the server it added by the time it closed. */
    private static int watch(Class<? extends Activity> page, Consumer<Activity> launch) {
        UserScreens.deviceLogin();
        int before = UserInfoController.getInstance().getAvailableUserInfo().getOcrtimes();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        launch.accept(from);
        Activity ad = UserScreens.next(from, page);
        UserScreens.waitFor(() -> ad.isFinishing() && "恭喜您获得1次免费识别次数".equals(ShadowToast.getTextOfLatestToast()));

        List<String> posted = new ArrayList<>();
        RxBus.singleton().toObservable(String.class).subscribe(posted::add);
        UserInfoController.getInstance().loginDefault();
        UserScreens.waitFor(() -> posted.contains("Refresh_UserInfo"));
        return UserInfoController.getInstance().getAvailableUserInfo().getOcrtimes() - before;
    }

    @Test
    public void theMultiPageOcrSplashAdClosesWhenNoAdComes() {
        UserScreens.deviceLogin();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        SplashAdContainerActivity.launch(from, SplashAdContainerActivity.AdMode.MULT_OCR);
        SplashAdContainerActivity ad = UserScreens.next(from, SplashAdContainerActivity.class);

        UserScreens.waitFor(ad::isFinishing);
    }
}
