/*
 * Checks under Robolectric that the main screen's me tab shows the device-logged-in user and opens
 * settings. The test logs in, opens the main screen, switches tabs, then reads the tab fragment's
 * views before tapping the settings entry.
 */
package com.obmeren.base.ui.mvpPage.MyFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.ui.UserScreens;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;
import com.obmeren.base.ui.mvpPage.setting.SettingPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Test
    public void theMeTabShowsTheDeviceUserAndOpensSettings() {
        UserScreens.deviceLogin();
        MainContainerActivity main = DocumentScreens.openMain();

        main.findViewById(R.id.navigationCheckView_me).performClick();
        // Idling runs the work the tab click posted, so the fragment in containerFrameLayout is
        // the me tab before its view is read.
        ShadowLooper.idleMainLooper();

        View me = main.getSupportFragmentManager().findFragmentById(R.id.containerFrameLayout).getView();
        String nickname = ((TextView) me.findViewById(R.id.tv_my_nickname)).getText().toString();
        assertTrue(nickname, nickname.startsWith("用户"));
        // The prefix check alone would pass for any generated name, so the text must also equal
        // the controller's current user nickname.
        assertEquals(UserInfoController.getInstance().getAvailableUserInfo().getNickname(), nickname);
        assertEquals("普通用户", ((TextView) me.findViewById(R.id.tv_my_vipname)).getText().toString());

        UserScreens.drain(main);
        ((ViewGroup) me.findViewWithTag("setting")).getChildAt(0).performClick();
        // getNextStartedActivity returns the earliest queued start, so any start queued before
        // this click would be read here instead of the settings screen.
        assertEquals(SettingPageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
