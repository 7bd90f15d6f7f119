/*
 * Tests the login page's two third-party logins and its agreement links. Each test starts from a
 * device login made by UserScreens and reaches LoginPageActivity through LoginActivity from a
 * plain host activity. The QQ test checks that the tap is blocked until the agreement box is
 * ticked, and that a completed login replaces the device token. The WeChat test fakes the reply
 * WeChat would send, hands it to WXEntryActivity, and then reads the nickname on the profile
 * screen. The last test follows every clickable span of the agreement line to TextShowActivity and
 * compares the title and text it shows.
 */
package com.obmeren.base.ui.mvpPage.loginPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.converter.AppConverter;
import com.obmeren.base.ui.UserScreens;
import com.obmeren.base.ui.activity.leftDrawer.LoginActivity;
import com.obmeren.base.ui.mvpPage.textShow.TextShowActivity;
import com.obmeren.base.ui.mvpPage.userinfo.UserInfoActivity;
import com.obmeren.base.utils.WxUtils;
import com.obmeren.base.view.toolbar.CommonToolBar;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import lorroza.scanner.android.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Log in with QQ or WeChat; the agreement and privacy texts. The login cards are tapped
 * through the page's own handler: ButterKnife's debounce is a static flag that a tap in an earlier
 * test can leave off.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPageActivityTest {

    @Test
    public void qqLoginWaitsForTheAgreementThenLogsTheUserIn() {
        UserScreens.deviceLogin();
        // The device login's token is kept so the QQ login can be shown to replace it.
        String device = UserInfoController.getInstance().getToken();
        LoginPageActivity page = open();

        page.onClick(page.findViewById(R.id.cv_login_qq));
        // With the box unticked, the tap only asks for consent and the login does not start.
        assertEquals("请先同意《用户协议》《隐私政策》", ShadowToast.getTextOfLatestToast());

        ((CheckBox) page.findViewById(R.id.cb_login_xy)).setChecked(true);
        page.onClick(page.findViewById(R.id.cv_login_qq));
        // The login completes after the tap returns, so the test waits for the page to finish
        // before reading the stored user.
        UserScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return page.isFinishing();
            }
        });

        assertNotEquals(device, UserInfoController.getInstance().getToken());
        // The QQ login stores login type 5, against 4 for the WeChat login below.
        assertEquals(5, UserInfoController.getInstance().getAvailableUserInfo().getLogintype());
    }

    @Test
    public void weChatLoginGoesThroughWXEntryActivityAndTheProfileShowsTheUser() {
        UserScreens.deviceLogin();
        LoginPageActivity page = open();
        ((CheckBox) page.findViewById(R.id.cb_login_xy)).setChecked(true);
        page.onClick(page.findViewById(R.id.cv_login_wx));
        // The test device has no WeChat client, so the tap only shows this toast, and the reply is
        // sent by hand instead.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // what WeChat sends back once the user allows the login
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        // The nanosecond time makes the code differ from run to run.
        resp.code = "wx-code-" + System.nanoTime();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The SDK's send turns these arguments into an activity start aimed at the app's own
        // package, which the shadow application records instead of delivering.
        MMessageActV2.Args args = new MMessageActV2.Args();
        Application app = RuntimeEnvironment.getApplication();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + WxUtils.WX_APP_ID;
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // The recorded intent also gets the same token under wx_token_key, and WXEntryActivity is
        // then built and set up from it, which is when the reply is handled.
        Intent fromWeChat = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        UserScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return entry.isFinishing();
            }
        });

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, UserInfoController.getInstance().getAvailableUserInfo().getLogintype());
        // A successful WeChat login also finishes the login page that began it.
        assertTrue(page.isFinishing());
        // The profile is opened from a fresh host activity, so its nickname is read from the
        // stored user.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfoActivity.launch(from);
        UserInfoActivity profile = UserScreens.next(from, UserInfoActivity.class);
        assertEquals(UserInfoController.getInstance().getAvailableUserInfo().getNickname(),
                ((TextView) profile.findViewById(R.id.bstv_userinfo_nickname).findViewById(R.id.tv_bothsidestextview_content)).getText().toString());
    }

    @Test
    public void theAgreementAndPrivacyShowTheirTextsUnderTheirTitles() {
        UserScreens.deviceLogin();
        LoginPageActivity page = open();
        TextView links = page.findViewById(R.id.tv_login_xy);
        Spanned text = (Spanned) links.getText();

        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // The span's first and last characters are dropped, leaving the bare title, such as
            // 用户协议 from 《用户协议》. That title picks which text is expected and must match the
            // toolbar.
            String link = text.subSequence(text.getSpanStart(span) + 1, text.getSpanEnd(span) - 1).toString();
            span.onClick(links);
            TextShowActivity shown = UserScreens.next(page, TextShowActivity.class);
            String content = ((TextView) shown.findViewById(R.id.tv_activitytext_content)).getText().toString();

            assertEquals(link, ((CommonToolBar) shown.findViewById(R.id.toolbar)).getTitle());
            assertEquals("用户协议".equals(link) ? AppConverter.getAgreement() : AppConverter.getPrivace(), content);
            assertTrue(content.startsWith(link));
        }
        // Following the links starts other screens but leaves the login page open.
        assertFalse(page.isFinishing());
    }

    /**
     * Opens the page the way the app does, through LoginActivity.startLoginActivity, and returns
     * the activity that call starts.
     */
    private static LoginPageActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LoginActivity.startLoginActivity(from);
        return UserScreens.next(from, LoginPageActivity.class);
    }
}
