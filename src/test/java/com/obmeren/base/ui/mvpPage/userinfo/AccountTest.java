/*
 * Covers the account pages reached after a device login: the profile and its log-out, cancelling
 * the account with an SMS code, and the about page with its privacy agreement. Each test logs in
 * with UserScreens.deviceLogin first, opens pages from a bare Activity or from the main page, and
 * follows each started activity with UserScreens.next. Asynchronous outcomes are awaited by
 * polling toasts, dialogs, finishing state or login state with UserScreens.waitFor. The
 * cancellation test reads the code the server sent through ApiServerStandIn, and compares tokens
 * to tell the old account from the new one.
 */
package com.obmeren.base.ui.mvpPage.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obmeren.base.R;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.model.RxHolder.RxUserStateHolder;
import com.obmeren.base.ui.UserScreens;
import com.obmeren.base.ui.mvpPage.aboutUs.AboutUsActivity;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;
import com.obmeren.base.ui.mvpPage.quite.CancellVerificationPhoneActivity;
import com.obmeren.base.ui.mvpPage.setting.SettingPageActivity;
import com.obmeren.base.ui.mvpPage.textShow.TextShowActivity;
import com.obmeren.base.view.picker.utils.RxBus;
import com.obmeren.base.view.toolbar.CommonToolBar;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lorroza.scanner.android.server.ApiServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile, log out, cancel the account (with the phone's SMS code), about.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void theProfileShowsTheUserAndLogOutClearsThem() {
        UserScreens.deviceLogin();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfoActivity.launch(from);
        UserInfoActivity profile = UserScreens.next(from, UserInfoActivity.class);
        // The profile's rows are composite views; the content helper reads the value side of each.
        assertEquals(UserInfoController.getInstance().getAvailableUserInfo().getUserId(), content(profile, R.id.bstv_userinfo_id));
        assertEquals("普通用户", content(profile, R.id.bstv_userinfo_membership));
        // A fresh device login shows five OCR uses on the profile.
        assertEquals("5", content(profile, R.id.bstv_userinfo_ocrtimes));
        List<Integer> states = new ArrayList<>();
        // The subscription must be made before the log-out, so the events posted by the log-out
        // are collected into states.
        RxBus.singleton().toObservable(RxUserStateHolder.class).subscribe(new Consumer<RxUserStateHolder>() {
            @Override
            public void accept(RxUserStateHolder state) throws Exception {
                states.add(state.type);
            }
        });

        profile.findViewById(R.id.tv_userinfo_quit).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();

        assertFalse(UserInfoController.getInstance().isUserLogin());
        assertNull(UserInfoController.getInstance().getAvailableUserInfo().getNickname());
        // The log-out posts a user-state event whose type is 5000.
        assertTrue(states.contains(5000));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void cancellingTheAccountTakesThePhonesCodeAndRemovesItFromTheServer() {
        UserScreens.deviceLogin();
        // The token is kept so the refused attempts can be shown not to change the account.
        String token = UserInfoController.getInstance().getToken();
        MainContainerActivity main = DocumentScreens.openMain();
        CancellVerificationPhoneActivity cancel = openCancel(main);
        EditText code = cancel.findViewById(R.id.et_cancell_code);

        // refused: no phone, no code, a wrong code
        confirm(cancel, "请输入手机号");
        ((EditText) cancel.findViewById(R.id.et_cancell_phone)).setText("13800138000");
        cancel.findViewById(R.id.tv_cancell_getcode).performClick();
        // The code request is answered asynchronously; the toast confirms the server has sent one.
        waitForToast("验证码已发送");
        confirm(cancel, "请输入验证码");
        // "0" never matches the sent code, so the server refuses the cancellation.
        code.setText("0");
        confirm(cancel, "注销失败：验证码错误");
        // A refused cancellation keeps the same token and leaves the page open.
        assertEquals(token, UserInfoController.getInstance().getToken());
        assertFalse(cancel.isFinishing());

        // The server's last code for this phone is the valid one.
        String sent = ApiServerStandIn.lastSmsCode("13800138000");
        code.setText(sent);
        // The current dialog is remembered so the wait can detect the new one shown after the
        // confirm click.
        Dialog asked = ShadowDialog.getLatestDialog();
        cancel.findViewById(R.id.tv_cancell_confirm).performClick();
        UserScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ShadowDialog.getLatestDialog() != asked;
            }
        });
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Accepting the dialog starts the cancellation, and the page finishes once it succeeds.
        UserScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return cancel.isFinishing();
            }
        });
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());

        // logged in again as the device: the server makes it a new account
        UserScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return UserInfoController.getInstance().isUserLogin();
            }
        });
        // A different token after the automatic re-login proves the old account is gone.
        assertNotEquals(token, UserInfoController.getInstance().getToken());

        // the new account can't be cancelled with the phone's code already spent
        String second = UserInfoController.getInstance().getToken();
        CancellVerificationPhoneActivity again = openCancel(main);
        ((EditText) again.findViewById(R.id.et_cancell_phone)).setText("13800138000");
        ((EditText) again.findViewById(R.id.et_cancell_code)).setText(sent);
        // The spent code is refused for the new account, whose token then stays the same.
        confirm(again, "注销失败：验证码错误");
        assertEquals(second, UserInfoController.getInstance().getToken());
    }

    private static CancellVerificationPhoneActivity openCancel(MainContainerActivity main) {
        main.findViewById(R.id.navigationCheckView_me).performClick();
        ShadowLooper.idleMainLooper();
        // The me tab's content is drained first, so the tagged setting row exists before it is
        // clicked.
        UserScreens.drain(main);
        ((ViewGroup) main.findViewById(R.id.containerFrameLayout).findViewWithTag("setting")).getChildAt(0).performClick();
        SettingPageActivity settings = UserScreens.next(main, SettingPageActivity.class);
        ((ViewGroup) settings.findViewById(R.id.nsiv_newsetting_logout)).getChildAt(0).performClick();
        // The log-out row on the settings page leads to the phone-verification page.
        return UserScreens.next(settings, CancellVerificationPhoneActivity.class);
    }

    @Test
    public void aboutShowsTheAppAndItsAgreement() {
        UserScreens.deviceLogin();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AboutUsActivity.launch(from);
        AboutUsActivity about = UserScreens.next(from, AboutUsActivity.class);
        assertEquals("智能扫描文件免费版", ((TextView) about.findViewById(R.id.tv_aboutus_name)).getText().toString());
        // The version row shows the text asserted here.
        assertEquals("v1.0.0", ((TextView) about.findViewById(R.id.tv_aboutus_version)).getText().toString());

        about.findViewById(R.id.tv_aboutus_privacy).performClick();
        TextShowActivity privacy = UserScreens.next(about, TextShowActivity.class);
        assertEquals("隐私政策", ((CommonToolBar) privacy.findViewById(R.id.toolbar)).getTitle());
    }

    private static void confirm(Activity cancel, String word) {
        // Each confirm click is followed by a wait for the exact toast text the attempt should
        // produce.
        cancel.findViewById(R.id.tv_cancell_confirm).performClick();
        waitForToast(word);
    }

    private static void waitForToast(String text) {
        UserScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Only the latest toast is compared, and only by its text.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static String content(Activity page, int id) {
        // The value sits in the row's tv_bothsidestextview_content child, not in the row view
        // itself.
        return ((TextView) page.findViewById(id).findViewById(R.id.tv_bothsidestextview_content)).getText().toString();
    }
}
