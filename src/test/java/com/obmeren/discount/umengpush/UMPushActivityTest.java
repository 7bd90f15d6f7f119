/*
 * Builds UMPushActivity from a click intent whose "body" extra holds JSON with a nested custom
 * value, and expects it to start SplashActivity and finish. It then builds DDShareActivity with no
 * intent data and expects it to be finishing right after setup.
 */
package com.obmeren.discount.umengpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import lorroza.scanner.android.ddshare.DDShareActivity;
import lorroza.scanner.android.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push set up at the app's start, a push click, the DingTalk share return.
 */
@RunWith(RobolectricTestRunner.class)
public class UMPushActivityTest {

    @Test
    public void aPushClickStartsTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // The extra is a JSON string with body.custom set to "hello".
        Intent click = new Intent(app, UMPushActivity.class).putExtra("body", "{\"body\":{\"custom\":\"hello\"}}");

        Activity push = Robolectric.buildActivity(UMPushActivity.class, click).setup().get();

        // the listener UMManager.init got at start-up
        assertEquals(SplashActivity.class.getName(), shadowOf(push).getNextStartedActivity().getComponent().getClassName());
        // The push screen only passes control on: once the splash is started it is finishing.
        assertTrue(push.isFinishing());
    }

    @Test
    public void theDingTalkShareReturnCloses() {
        Activity ding = Robolectric.buildActivity(DDShareActivity.class).setup().get();

        assertTrue(ding.isFinishing());
    }
}
