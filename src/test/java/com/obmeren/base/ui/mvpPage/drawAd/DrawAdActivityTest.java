package com.obmeren.base.ui.mvpPage.drawAd;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.ui.UserScreens;
import com.obmeren.base.ui.activity.SplashAdContainerActivity;
import com.obmeren.base.view.picker.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 41: a rewarded ad earns free OCR uses on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawAdActivityTest {

    @Test
    public void aWatchedRewardVideoAddsAFreeOcrOnTheServer() {
        UserScreens.deviceLogin();
        int before = UserInfoController.getInstance().getAvailableUserInfo().getOcrtimes();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        DrawAdActivity.launch(from);
        DrawAdActivity ad = UserScreens.next(from, DrawAdActivity.class);
        UserScreens.waitFor(() -> ad.isFinishing() && "恭喜您获得1次免费识别次数".equals(ShadowToast.getTextOfLatestToast()));

        List<String> posted = new ArrayList<>();
        RxBus.singleton().toObservable(String.class).subscribe(posted::add);
        UserInfoController.getInstance().loginDefault();
        UserScreens.waitFor(() -> posted.contains("Refresh_UserInfo"));
        assertEquals(before + 1, UserInfoController.getInstance().getAvailableUserInfo().getOcrtimes());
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
