/*
 * Logs a device user in, makes the account VIP on the API server and waits until the app sees it.
 * It then runs a table OCR with no VIP table uses left, so the VIP tip dialog appears instead of a
 * result. Retrying without a reward brings the dialog back. Using it opens NewDrawAdActivity
 * through watch, which waits for the ad page to finish with its reward toast, reloads user info
 * and returns how many free OCR uses the server added. The retry after that must yield the table's
 * four cells, and the uses property is cleared in finally.
 */
package com.obmeren.base.ui.mvpPage.drawAd;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.cameraview.CameraView;
import com.obmeren.base.R;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.refactor.ui.activity.NewExcelOcrActivity;
import com.obmeren.base.refactor.ui.mvpPage.imgOperate.NewExcelFunctionImgOperateActivity;
import com.obmeren.base.ui.UserScreens;
import com.obmeren.base.ui.activity.ocrResult.OcrScreensTest;
import com.obmeren.base.ui.activity.ocrResult.fragment.OcrYoutuExcelFragment;
import com.obmeren.base.ui.mvpPage.EditScreens;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.cameraPage.SingleCameraActivity;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;
import com.obmeren.base.ui.view.dialog.ExcelVipTipDialog;
import com.obmeren.base.view.picker.utils.RxBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.functions.Consumer;

import lorroza.scanner.android.server.ApiServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The VIP ad page, opened when a VIP's table OCRs for the day are used up, asks for the video feed and
 * rewards once, with one more table for 重试 (a free user's ad, reached from the OCR screens' dialogs, is in OcrScreensTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawAdActivityTest {

    @Test
    public void theVipAdPageAsksForTheVideoFeedAndRewardsOnce() throws Exception {
        MainContainerActivity main = DocumentScreens.openMain();
        UserScreens.deviceLogin();
        // VIP is set on the server for the current token. isVip only turns true after loginAB
        // reloads user info, hence the wait that follows.
        ApiServerStandIn.setVip(UserInfoController.getInstance().getToken(), true);
        UserInfoController.getInstance().loginAB();
        UserScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return UserInfoController.getInstance().isVip();
            }
        });
        // The wide run of spaces keeps ITEM and PRICE, and TEA and 12, far apart, so each row
        // reads as the two cells the final assertion expects.
        String gap = "                        ";
        // The shot photo comes from the path in this property: a rendered page with two rows of
        // text.
        System.setProperty(CameraView.PICTURE_PROPERTY, OcrScreensTest.page(true, "ITEM" + gap + "PRICE", "TEA" + gap + "12"));
        // With zero VIP table uses, the OCR is refused and the VIP tip dialog opens.
        System.setProperty("apistandin.vipTableTimes", "0");
        try {
            EditScreens.openFunction(main, AppItemCreator.TABLE_OCR).findViewById(R.id.otv_functiondetail_camera).performClick();
            EditScreens.open(SingleCameraActivity.class).findViewById(R.id.publicCameraTakePhotoView).performClick();
            NewExcelFunctionImgOperateActivity adjust = EditScreens.open(NewExcelFunctionImgOperateActivity.class);
            EditScreens.confirmAdjust(adjust);
            NewExcelOcrActivity ocr = EditScreens.open(NewExcelOcrActivity.class);
            // Passing null lets any ExcelVipTipDialog count as the first one.
            waitForVipTip(null);
            // without a reward 重试 is refused again
            ocr.findViewById(R.id.tv_ocr_retry).performClick();
            // Passing the dialog already shown means the wait needs a new one, which proves the
            // retry asked again.
            waitForVipTip(ShadowDialog.getLatestDialog());
            // One watched ad must add exactly one free use.
            assertEquals(1, watch(NewDrawAdActivity.class, new Runnable() {
                @Override
                public void run() {
                    ShadowDialog.getLatestDialog().findViewById(R.id.tv_use).performClick();
                }
            }));
            // The first TTAdNative log line shows no draw feed ad was served, yet the reward was
            // still counted above.
            assertEquals("draw feed: no ad for YOUR_DRAW_CODE_ID", ShadowLog.getLogsForTag("TTAdNative").get(0).msg);
            ocr.findViewById(R.id.tv_ocr_retry).performClick();
            assertEquals(Arrays.asList("0,0 ITEM", "0,1 PRICE", "1,0 TEA", "1,1 12"),
                    OcrScreensTest.cells(OcrScreensTest.waitForResult(ocr, OcrYoutuExcelFragment.class).getContent()));
        } finally {
            // Cleared in finally, so a failed assertion cannot leave zero table uses for later
            // tests.
            System.clearProperty("apistandin.vipTableTimes");
        }
    }

    /**
     * Waits until the latest dialog is an ExcelVipTipDialog other than before, comparing by
     * reference.
     */
    private static void waitForVipTip(final Dialog before) {
        UserScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof ExcelVipTipDialog;
            }
        });
    }

    /** Opens the ad page by launch; returns the free OCR uses on the server it added by the time it closed. */
    private static int watch(Class<? extends Activity> page, Runnable launch) {
        // Read before launch, so the difference returned measures only this ad's reward.
        int before = UserInfoController.getInstance().getAvailableUserInfo().getOcrtimes();
        launch.run();
        Activity ad = EditScreens.open(page);
        UserScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Both conditions are required: the ad page finishing and the reward toast being
                // the latest one.
                return ad.isFinishing() && "恭喜您获得1次免费识别次数".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        final List<String> posted = new ArrayList<>();
        // Subscribing before loginDefault means the Refresh_UserInfo post that the wait below
        // looks for cannot be missed.
        RxBus.singleton().toObservable(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {
                posted.add(s);
            }
        });
        UserInfoController.getInstance().loginDefault();
        UserScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return posted.contains("Refresh_UserInfo");
            }
        });
        // The count is reread from the refreshed user info. For example, 3 before and 4 after
        // returns 1.
        return UserInfoController.getInstance().getAvailableUserInfo().getOcrtimes() - before;
    }
}
