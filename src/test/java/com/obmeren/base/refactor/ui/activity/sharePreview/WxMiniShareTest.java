/*
 * Drives the share preview for one page through its mini-program share row twice. First, with a
 * device logged in, the click uploads the page, and the bytes read back from the storage endpoint
 * and bucket must match the page file. Then, with the user info cleared, the same click shows a
 * login toast and records the login screen as started. Both halves use one preview activity and
 * one row, so the logged-in half has to run first.
 */
package com.obmeren.base.refactor.ui.activity.sharePreview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;

import com.obmeren.base.R;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.UserScreens;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.loginPage.LoginPageActivity;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * One image shared to the WeChat mini program: uploaded to OSS and recorded, or, logged
 * out, the user is asked to log in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WxMiniShareTest {

    @Test
    public void oneImageIsUploadedForTheMiniProgramOrTheUserAskedToLogIn() throws Exception {
        MainContainerActivity main = DocumentScreens.openMain();
        // Logging in before the preview opens supplies the token that later forms the first
        // segment of the uploaded object's key.
        UserScreens.deviceLogin();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        // A package with a signature is registered before the preview is built, ahead of the check
        // that the mini-program row is visible.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        ArrayList<ImgDaoEntity> list = SharePreviewScreens.pages("名片", 1);
        NewSharePreviewAcvtity.launch(main, NewSharePreviewAcvtity.TYPE_IMG, "image/*", list);
        NewSharePreviewAcvtity preview = DocumentScreens.next(main, NewSharePreviewAcvtity.class);
        // The fragment is built on a worker thread, and waiting for it keeps the view lookups
        // below off a half-built screen.
        SharePreviewScreens.preview(preview);
        View wxMini = preview.findViewById(R.id.layout_share_preview_share_wxmini);
        assertEquals(View.VISIBLE, wxMini.getVisibility());

        wxMini.performClick();
        // The upload shows a dialog, and the test takes that dialog's closing as the end of the
        // upload before it reads the stored object.
        DocumentScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // The key is the token, a slash, the page's creation date and "_general.jpg"; with token t
        // and date 1700 it reads t/1700_general.jpg.
        String key = UserInfoController.getInstance().getToken() + "/" + list.get(0).getCreateDate() + "_general.jpg";
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // Endpoint and bucket are joined with no separator between them, then a slash and the key.
        try (InputStream in = new URL(RuntimeEnvironment.getApplication().getString(R.string.oss_endpoint)
                + RuntimeEnvironment.getApplication().getString(R.string.oss_bucket) + "/" + key).openStream()) {
            byte[] buf = new byte[8192];
            // The loop ends when read returns -1 at the end of the stream, and each chunk of up to
            // 8192 bytes is copied as it arrives.
            for (int n; (n = in.read(buf)) > 0; ) {
                stored.write(buf, 0, n);
            }
        }
        assertArrayEquals(Files.readAllBytes(Paths.get(list.get(0).getUsefulImg())), stored.toByteArray());
        // Only the absence of the upload-failure toast is required, not a particular success
        // message.
        assertFalse("数据上传失败,请稍候重试".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing the user info logs the device out while the preview stays open, so the second
        // click takes the logged-out branch.
        UserInfoController.getInstance().clear();
        wxMini.performClick();
        assertEquals("请登录！", ShadowToast.getTextOfLatestToast());
        // The login screen is only recorded as started by the preview and is never built.
        assertEquals(LoginPageActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }
}
