/*
 * Tests the settings page against the stored config. Every change made through the page's items,
 * its dialogs and the picture size screen must reach the JSON saved under GKConfig_sp. The
 * watermark switch asks to buy through GetVipWindowActivity, and reset brings back the values of
 * GKConfigHolder.init(). Each test starts from a fresh default config, opens the page through
 * SettingPageActivity.launch, and works its items with the click helper.
 */
package com.obmeren.base.ui.mvpPage.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Switch;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.obmeren.base.R;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.controller.GKConfigHolder;
import com.obmeren.base.helper.SharedPreferencesHelper;
import com.obmeren.base.ui.UserScreens;
import com.obmeren.base.ui.activity.buy.GetVipWindowActivity;
import com.obmeren.base.ui.mvpPage.picSize.DocumentPicSizeActivity;
import com.obmeren.base.utils.FileUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Settings and picture size.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPageActivityTest {

    /** A new install's settings: the settings object outlives a test in this JVM, with its save path in that test's folder. */
    @Before
    public void newInstallSettings() {
        GKConfigController.getInstance().saveConfig(GKConfigHolder.init());
    }

    @Test
    public void eachChangedValueIsKept() {
        UserScreens.deviceLogin();
        ActivityController<SettingPageActivity> controller = open();
        SettingPageActivity page = controller.get();
        // The auto trim value is read before the toggle, which is expected to flip it, so 1
        // becomes 0 and 0 becomes 1.
        int autoTrim = GKConfigController.getInstance().getConfig().getAutoTrim();

        click(page, R.id.nsiv_my_autoClip);
        click(page, R.id.nsiv_my_flitter);
        MaterialDialog filters = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Lets the filter dialog's list lay out, since findViewHolderForAdapterPosition finds no
        // holder before that.
        ShadowLooper.idleMainLooper();
        filters.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        // The chosen filter is the second in the config's filter list, and its type must be
        // stored.
        int filter = GKConfigController.getInstance().getFliterList().get(1).type;
        click(page, R.id.nsiv_my_savepath);
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        input.getInputEditText().setText("MyScans");
        // The name typed here becomes a folder under FileUtils.BASE_LOCAL_PATH_URL, with a
        // trailing separator.
        input.getActionButton(DialogAction.POSITIVE).performClick();
        click(page, R.id.nsiv_my_imgsize);
        DocumentPicSizeActivity picSize = UserScreens.next(page, DocumentPicSizeActivity.class);
        // A lift at the level control's left edge, at (1, 1), selects level 0, the smallest
        // picture size.
        picSize.findViewById(R.id.pssv_picSize_level).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0));
        // The settings page is paused while the size screen closes and is resumed afterwards, as
        // on a device returning to it.
        controller.pause();
        picSize.finish();
        controller.resume();

        // The check reads the JSON stored under GKConfig_sp, not the live config object.
        GKConfigHolder kept = new Gson().fromJson((String) SharedPreferencesHelper.getInstance().get("GKConfig_sp", ""), GKConfigHolder.class);
        assertEquals(1 - autoTrim, kept.getAutoTrim());
        assertEquals(filter, kept.getAutoFliter());
        assertEquals(FileUtils.BASE_LOCAL_PATH_URL + File.separator + "MyScans" + File.separator, kept.getFilesavePath());
        assertEquals(0, kept.getPicSizeLevel());
        assertEquals(GKConfigHolder.SMALLSIZE.getWidth(), kept.getPicSize().getWidth());
    }

    @Test
    public void theWatermarkAsksToBuyAndResetRestoresTheDefaults() {
        UserScreens.deviceLogin();
        ActivityController<SettingPageActivity> controller = open();
        SettingPageActivity page = controller.get();
        click(page, R.id.nsiv_my_showDetail);
        controller.pause().resume();
        assertEquals(0, GKConfigController.getInstance().getConfig().getIsShowDetailed());

        click(page, R.id.nsiv_my_shareWaterMark);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(GetVipWindowActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(((Switch) page.findViewById(R.id.nsiv_my_shareWaterMark).findViewById(R.id.operateSwitch)).isChecked());
        assertEquals(1, GKConfigController.getInstance().getConfig().getHasWaterMark());

        // The save path is changed first so that the reset has a non-default value to restore.
        click(page, R.id.nsiv_my_savepath);
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        input.getInputEditText().setText("MyScans");
        input.getActionButton(DialogAction.POSITIVE).performClick();
        ((ViewGroup) page.getWindow().getDecorView().findViewWithTag("reset")).getChildAt(0).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("当前目录为：" + GKConfigHolder.init().getFilesavePath(),
                ((TextView) page.findViewById(R.id.nsiv_my_savepath).findViewById(R.id.desc)).getText().toString());
        controller.pause();
        // After the pause, the stored JSON equals the default config's JSON exactly, so every
        // field is back to its default.
        assertEquals(new Gson().toJson(GKConfigHolder.init()), SharedPreferencesHelper.getInstance().get("GKConfig_sp", ""));
        // The show-detail switch, turned off earlier, is on again after the reset.
        assertTrue(((Switch) page.findViewById(R.id.nsiv_my_showDetail).findViewById(R.id.operateSwitch)).isChecked());
        assertFalse(page.isFinishing());
    }

    /**
     * Builds the page from the intent that launch starts, then idles the main looper through 10
     * milliseconds of posted work.
     */
    private static ActivityController<SettingPageActivity> open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SettingPageActivity.launch(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<SettingPageActivity> controller = Robolectric.buildActivity(SettingPageActivity.class, intent).setup();
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        return controller;
    }

    /**
     * Each setting item is a ViewGroup whose first child takes the tap.
     */
    private static void click(Activity page, int id) {
        ((ViewGroup) page.findViewById(id)).getChildAt(0).performClick();
    }
}
