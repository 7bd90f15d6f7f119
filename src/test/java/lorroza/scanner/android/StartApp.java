/*
 * Runs the app's start as one long test. A loop builds each screen from the intent the previous
 * one started, and between main-looper idles answers popups and permission requests through
 * answerAsAUser. Each round looks first for a start by the activity, then by the application, and
 * intents without a component are printed and dropped. After each screen it prints the shown texts
 * and draws the decor view to a PNG named by position and class; at the end the stored user record
 * is printed as JSON.
 */
package lorroza.scanner.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obmeren.base.helper.daoHelper.UserInfoDaoHelper;
import com.obmeren.base.helper.scanner.PagePhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorroza.scanner.android.server.ApiServerStandIn;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the API server stand-in, lets App come up from the manifest, launches the
 * manifest's LAUNCHER activity and follows the activities each screen starts up to the main screen. It prints each
 * screen's visible texts and saves a PNG of each screen to target/screens/.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // a device has an ANDROID_ID (the app's device id falls back to it); Robolectric's host has none
        // the camera stand-in's picture: a photo of a printed page on a darker desk
        System.setProperty("cameraview.picture", PagePhotos.write("start_page.jpg").getPath());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c1e7d2b4a60");
        System.out.println("Application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no LAUNCHER activity in the manifest", intent);
        File dir = new File("target/screens");
        dir.mkdirs();
        List<ActivityController<?>> screens = new ArrayList<>();
        // At most ten screens; the walk ends early when a screen starts nothing within its rounds,
        // e.g. splash, then main, then no further intent stops after screen 2.
        for (int n = 1; intent != null && n <= 10; n++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            screens.add(controller);
            Activity activity = controller.get();
            intent = null;
            // Up to 100 rounds, each idling the looper, answering and sleeping 100 ms when nothing
            // started, so a screen gets about ten seconds to move on.
            for (int i = 0; i < 100 && intent == null; i++) {
                ShadowLooper.idleMainLooper();
                answerAsAUser(app, activity);
                intent = shadowOf(activity).getNextStartedActivity();
                // Starts made through the application context are recorded on the application's
                // shadow, not the activity's.
                if (intent == null) intent = shadowOf(app).getNextStartedActivity();
                // An intent with no component goes to another app; it is not followed, and waiting
                // goes on for the same screen.
                if (intent != null && intent.getComponent() == null) {
                    System.out.println("Handed to another app: " + intent);
                    intent = null;
                }
                if (intent == null) Thread.sleep(100);
            }
            // Runs for every screen, including the last one that started nothing.
            show(n, activity);
        }
        System.out.println("Stored user: " + new Gson().toJson(UserInfoDaoHelper.getInstance().getInfo_Tel()));
    }

    /** Agrees to the first-run agreement popup and allows the permissions that the screen asks for. */
    private static void answerAsAUser(Application app, Activity activity) {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Only a showing popup that holds the agree button is clicked; other popups are left as
        // they are.
        if (popup != null && popup.isShowing()) {
            View agree = popup.getContentView().findViewById(R.id.tv_agreement_agree);
            if (agree != null) {
                System.out.println("Agreement popup: 同意");
                agree.performClick();
            }
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // getLastRequestedPermission keeps returning the same request every round; remembering it
        // in answered grants each request once.
        if (request != null && request != answered) {
            answered = request;
            System.out.println("Permissions allowed: " + Arrays.toString(request.requestedPermissions));
            shadowOf(app).grantPermissions(request.requestedPermissions);
            // A new int array is all zeros and PackageManager.PERMISSION_GRANTED is 0, so every
            // permission reads as granted.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        }
    }

    /**
     * Static, so it carries over from screen to screen; any new request object differs and gets
     * answered.
     */
    private static ShadowActivity.PermissionsRequest answered;

    private static void show(int n, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        String name = activity.getClass().getSimpleName();
        System.out.println("Screen " + n + ": " + name + " " + texts);
        // A decor view not yet laid out has zero size, which Bitmap.createBitmap rejects, so such
        // a screen is printed but not saved; a saved file is named like 1-SplashActivity.png.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File("target/screens", n + "-" + name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false inside any hidden ancestor, so whole hidden subtrees are skipped; texts
        // come in tree order, with empty ones left out.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
