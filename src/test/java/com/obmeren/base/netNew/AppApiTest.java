/*
 * Drives the app's start-up and OCR code against ApiServerStandIn under Robolectric. setUp starts
 * the server and gives each test a fresh random IMEI_ID. startUp fires the four start-up requests
 * and polls until a token and an OCR URL are stored. ocr builds an OcrRecognizer on a bare
 * activity, with a listener that logs each callback as a string in calls. waitFor polls a
 * condition while draining the main looper, so results posted there arrive before the assertions
 * read the stored login, config and remaining OCR count.
 */
package com.obmeren.base.netNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.converter.AppConverter;
import com.obmeren.base.helper.SharedPreferencesHelper;
import com.obmeren.base.helper.daoHelper.UserInfoDaoHelper;
import com.obmeren.base.netNew.ocr.OcrRecognizer;
import com.obmeren.base.netNew.ocr.OcrResultListener;
import com.obmeren.base.netNew.ocr.ocrModel.normal.OcrCardItemEntity;
import com.obmeren.base.netNew.utils.OnSuccessAndFaultListener;
import com.obmeren.base.netNew.utils.OnSuccessAndFaultSub;
import com.obmeren.base.view.picker.utils.RxBus;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import lorroza.scanner.android.server.ApiServerStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start-up data and OCR through the app's own classes, against the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppApiTest {
    private String baseUrl;
    /**
     * This is the callback log in arrival order. JUnit makes a new instance per test, so each test
     * starts with it empty. Tests read entry 1 as the outcome and entry 2 as the finish, so one
     * entry, "start", is expected ahead of them.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        baseUrl = ApiServerStandIn.start();
        // a device of its own for each test, as MainContainerActivity stores it
        UserInfoController.getInstance().clear();
        SharedPreferencesHelper.getInstance().put("IMEI_ID", UUID.randomUUID().toString());
    }

    @Test
    public void startUpLogsTheDeviceInAndStoresConfigAndOcrUrls() throws Exception {
        List<Object> posted = new ArrayList<>();
        // The subscription is made before startUp, so a flag posted during start-up is not missed.
        RxBus.singleton().toObservable(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String flag) throws Exception {
                posted.add(flag);
            }
        });

        startUp();

        // startUp waits only for the token and OcrUrl, so the activity_ready flag gets its own
        // wait before the activity config is read.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return posted.contains("activity_ready");
            }
        });
        assertTrue(UserInfoController.getInstance().isTokenLogin());
        // After login, the token equals the openid of the stored user record.
        assertEquals(UserInfoController.getInstance().getToken(), UserInfoDaoHelper.getInstance().getInfo_Tel().getOpenid());
        assertEquals(5, UserInfoDaoHelper.getInstance().getInfo_Tel().getOcrtimes());
        assertFalse(UserInfoController.getInstance().isVip());
        assertEquals(baseUrl + "api/ocr/recognition_ocr", SharedPreferencesHelper.getInstance().get("OcrUrl", ""));
        assertTrue(((String) SharedPreferencesHelper.getInstance().get("ActivityConfig_sp", "")).contains("taskCount"));
        assertEquals(500, UserInfoController.getInstance().getSplashShipDelayTime());
    }

    @Test
    public void ocrBringsBackThePrintedTextAndUsesOneOcr() throws Exception {
        startUp();

        // The two-line page must come back as text that contains both lines.
        ocr(pageWithText("HELLO SCANNER", "OCR TEST 2024"));

        String text = calls.get(1);
        assertTrue(text, text.startsWith("text false") && text.contains("HELLO SCANNER") && text.contains("OCR TEST 2024"));
        assertEquals("finish false", calls.get(2));
        // One successful recognition spends one use, taking the count from 5 to 4.
        assertEquals(4, UserInfoDaoHelper.getInstance().getInfo_Tel().getOcrtimes());
    }

    @Test
    public void ocrFailsWhenNoUsesAreLeft() throws Exception {
        startUp();
        List<String> left = new ArrayList<>();
        OnSuccessAndFaultListener listener = new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(int code, Object result) {
                left.add((String) result);
            }

            @Override
            public void onFault(int code, String msg) {
                left.add(msg);
            }
        };
        // The loop keeps spending uses until the latest reply, whether a success result or a fault
        // message, reports "ocrtimes":0. Each pass records the log size and waits for exactly one
        // more entry, so the calls run one at a time. Starting from the 5 uses seen after startUp,
        // this takes five passes.
        while (left.isEmpty() || !left.get(left.size() - 1).contains("\"ocrtimes\":0")) {
            // The size is copied to a final local so the anonymous supplier can compare against
            // it.
            int n = left.size();
            AppConverter.getBasicSubscribe().minusOcrTimes(UserInfoController.getInstance().getToken(),
                    new OnSuccessAndFaultSub(0, listener, Object.class));
            waitFor(new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return left.size() > n;
                }
            });
        }

        ocr(pageWithText("HELLO SCANNER"));

        // With no uses left, the recognizer reports this fault text and state code, and then still
        // finishes without cancelling.
        assertEquals("fail 识别次数已用完 31372", calls.get(1));
        assertEquals("finish false", calls.get(2));
    }

    // what SplashActivity.readyData runs, then the device login of MainContainerActivity
    private void startUp() throws Exception {
        // These calls return before their requests complete, so the waitFor below is what orders
        // them before the test's checks.
        UserInfoController.getInstance().appStart();
        UserInfoController.getInstance().getActiveconf();
        UserInfoController.getInstance().getOcrUrl();
        UserInfoController.getInstance().loginAB();
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return UserInfoController.getInstance().isTokenLogin()
                        && !"".equals(SharedPreferencesHelper.getInstance().get("OcrUrl", ""));
            }
        });
    }

    private void ocr(String path) throws Exception {
        // A bare, set-up Activity is enough as the recognizer's context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With the ad and loading window turned off, the recognizer needs no other UI from the
        // app.
        OcrRecognizer.Builder.create(activity).setShowAd(false).setShowLoadWindow(false)
                .setOcrResultListener(new OcrResultListener() {
                    @Override
                    public void startOcr(int httpIndex) {
                        calls.add("start");
                    }

                    @Override
                    public void ocrTextSuccess(int httpIndex, boolean isEmpty, String text) {
                        calls.add("text " + isEmpty + " " + text);
                    }

                    @Override
                    public void ocrTableSuccess(int httpIndex, boolean isEmpty, String filePath) {
                        calls.add("table " + isEmpty + " " + filePath);
                    }

                    @Override
                    public void ocrCardSuccess(int httpIndex, boolean isEmpty, List<OcrCardItemEntity> list) {
                        calls.add("card " + isEmpty);
                    }

                    @Override
                    public void ocrFail(int httpIndex, String info, int stateCode) {
                        calls.add("fail " + info + " " + stateCode);
                    }

                    @Override
                    public void finishOcr(int httpIndex, boolean isCancle) {
                        calls.add("finish " + isCancle);
                    }
                }).build().ocr(1, 7, path);
        // "finish false" marks the end of one recognition, whether it succeeded or failed.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return calls.contains("finish false");
            }
        });
    }

    private static String pageWithText(String... lines) throws Exception {
        // This draws a 1240 x 600 white page with 80 px anti-aliased black text, one line every
        // 140 px from a baseline of 160. Two lines sit at baselines 160 and 300.
        Bitmap page = Bitmap.createBitmap(1240, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(80);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 60, 160 + 140 * i, paint);
        }
        // The page goes to a temp file rather than the app's cache.
        File file = File.createTempFile("page", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            page.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is 30 s. Each pass checks the condition first, then sleeps 20 ms and idles
        // the main looper so posted callbacks run. The assertion fails with "timed out" once the
        // deadline is reached.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
