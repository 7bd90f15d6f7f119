/*
 * Drives the card scan function. Two photos of a card are shot on the camera's first tab and
 * composed onto one page in FunctionJigsawCardActivity, and the front is turned right in the
 * editor. The first save opens the VIP purchase page. Once the server marks the user VIP and the
 * app sees it, saving makes a one-page project, whose pixels are probed to show where the sides
 * sit and that the turned front kept its aspect ratio. A loop then repeats with the bank card
 * option for two sides and then one. turnFirstInEditor, title and isShot are the helpers behind
 * these steps, and isShot counts any pixel not near white as part of a shot.
 */
package com.obmeren.base.ui.mvpPage.functionJigsawCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.cameraview.CameraView;
import com.obmeren.base.R;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.helper.scanner.PagePhotos;
import com.obmeren.base.ui.UserScreens;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.activity.buy.GetOrRenewVipActivity;
import com.obmeren.base.ui.mvpPage.EditScreens;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.cameraPage.CameraScreens;
import com.obmeren.base.ui.mvpPage.cameraPage.TabCameraActivity;
import com.obmeren.base.ui.mvpPage.controller.AppHistoryController;
import com.obmeren.base.ui.mvpPage.functionDetailPage.FunctionDetailActivity;
import com.obmeren.base.ui.mvpPage.functionOperatePage.FunctionOperateActivity;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.view.IMGMoveSticker.JigsawLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import lorroza.scanner.android.server.ApiServerStandIn;

/**
 * An ID card's two sides composed onto one page, one turned in 编辑; saving is for VIP users.
 * The document is named by the card picked (身份证, 银行卡), and a 银行卡's two sides share a page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FunctionJigsawCardActivityTest {

    @Test
    public void frontAndBackGoOnOnePageWhichOnlyAVipSaves() throws Exception {
        // Every shot takes its picture from the photo written here and named by this property.
        System.setProperty(CameraView.PICTURE_PROPERTY, PagePhotos.write("idcard.jpg").getPath());
        FunctionDetailActivity detail = EditScreens.openFunction(DocumentScreens.openMain(), AppItemCreator.CARD_SCAN);
        // The user is logged in but not yet VIP, so the first save below is refused.
        UserScreens.deviceLogin();
        detail.findViewById(R.id.otv_functiondetail_camera).performClick();
        TabCameraActivity camera = EditScreens.open(TabCameraActivity.class);
        ((ViewPager) camera.findViewById(R.id.vp_tabcamera_tab)).getChildAt(0).performClick();
        // Two shots give the front and the back.
        CameraScreens.shoot(camera, 1);
        CameraScreens.shoot(camera, 2);
        camera.findViewById(R.id.publicCameraFinishView).performClick();

        FunctionJigsawCardActivity compose = EditScreens.open(FunctionJigsawCardActivity.class);
        LinearLayout container = compose.findViewById(R.id.ll_functionjigsaw_container);
        // Both sides sit in one JigsawLayout: one child in the container, holding two.
        assertEquals(1, container.getChildCount());
        assertEquals(2, ((JigsawLayout) container.getChildAt(0)).getChildCount());
        // The VIP mark shown next to OK goes with the purchase page that the first save opens.
        assertEquals(View.VISIBLE, compose.findViewById(R.id.oiv_ok_vip_gv).getVisibility());

        // 编辑: the front turned right is laid out again from the turned image
        compose.findViewById(R.id.oiv_functionjigsaw_edit).performClick();
        turnFirstInEditor(compose);
        // The turned front is read back from the path in its view's tag; its proportions are
        // compared after saving.
        Bitmap front = BitmapFactory.decodeFile((String) ((JigsawLayout) container.getChildAt(0)).getChildAt(0).getTag(R.id.imageview_path));

        // not VIP: the purchase page
        compose.findViewById(R.id.oiv_functionjigsaw_ok).performClick();
        // The purchase page must be the started activity, rather than a project.
        EditScreens.started(GetOrRenewVipActivity.class);

        ApiServerStandIn.setVip(UserInfoController.getInstance().getToken(), true);
        // loginAB reloads the account after the server change, and the wait lasts until the app
        // reports VIP.
        UserInfoController.getInstance().loginAB();
        DocumentScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return UserInfoController.getInstance().isVip();
            }
        });
        // Now VIP, the same OK button saves the page.
        compose.findViewById(R.id.oiv_functionjigsaw_ok).performClick();
        Intent saved = EditScreens.started(ProjectActivity.class);
        List<ImgDaoEntity> pages = EditScreens.projectPages(saved);
        assertEquals(1, pages.size());
        assertTrue(pages.get(0).getName().startsWith("图片_"));
        // the sides sit where a real card would on an A4 sheet: paper in each, white between them
        Bitmap page = BitmapFactory.decodeFile(pages.get(0).getUsefulImg());
        // Probes run down the page's vertical centre line.
        int x = page.getWidth() / 2;
        // At 29% and 64% of the height the front and back must cover the centre; at 45%, between
        // them, the page must be white.
        assertTrue(isShot(page.getPixel(x, (int) (page.getHeight() * 0.29f))));
        assertTrue(isShot(page.getPixel(x, (int) (page.getHeight() * 0.64f))));
        assertFalse(isShot(page.getPixel(x, (int) (page.getHeight() * 0.45f))));
        // the turned front keeps its proportions
        int y = (int) (page.getHeight() * 0.29f), left = x, right = x, top = y, bottom = y;
        while (isShot(page.getPixel(left - 1, y))) left--;
        while (isShot(page.getPixel(right + 1, y))) right++;
        while (isShot(page.getPixel(x, top - 1))) top--;
        while (isShot(page.getPixel(x, bottom + 1))) bottom++;
        // From the 29% point the shot is grown left, right, up and down until a white pixel is
        // met. This needs white around the shot, since reading past the bitmap's edge would fail.
        // For example, a front decoded at 600 by 400 gives 1.5, and the measured span must be
        // within 0.05 of it.
        assertEquals((float) front.getWidth() / front.getHeight(), (float) (right - left) / (bottom - top), 0.05f);
        // The card function's newest history entry must point at the saved page.
        assertEquals(pages.get(0).getId(), AppHistoryController.getInstance().getAppHistoryList(AppItemCreator.CARD_SCAN.typeStr).get(0).getImgDaoEntityId());
        assertTrue(compose.isFinishing());
        // The project title starts with the card picked: 身份证 for the first tab.
        assertTrue(title(saved).startsWith("身份证_"));

        // a bank card's two sides go on one page too, named by the card picked; one side alone makes one page
        for (int sides = 2; sides > 0; sides--) {
            // sides runs 2 then 1. Two shots fill both slots on the page; one shot fills only the
            // upper one.
            detail.findViewById(R.id.otv_functiondetail_camera).performClick();
            camera = EditScreens.open(TabCameraActivity.class);
            ViewPager tabs = camera.findViewById(R.id.vp_tabcamera_tab);
            tabs.setCurrentItem(1);
            // The bank card option is on the second tab page and is found by its label text.
            CameraScreens.text(tabs, "银行卡\n点击开始拍摄").performClick();
            for (int i = 1; i <= sides; i++) {
                CameraScreens.shoot(camera, i);
            }
            camera.findViewById(R.id.publicCameraFinishView).performClick();
            // The user is VIP by now, so OK saves without the purchase page.
            EditScreens.open(FunctionJigsawCardActivity.class).findViewById(R.id.oiv_functionjigsaw_ok).performClick();
            Intent card = EditScreens.started(ProjectActivity.class);
            assertTrue(title(card).startsWith("银行卡_"));
            pages = EditScreens.projectPages(card);
            assertEquals(1, pages.size());
            page = BitmapFactory.decodeFile(pages.get(0).getUsefulImg());
            assertTrue(isShot(page.getPixel(x, (int) (page.getHeight() * 0.29f))));
            // The lower slot holds a shot only when two sides were taken, so with one side the 64%
            // probe must be white.
            assertEquals(sides == 2, isShot(page.getPixel(x, (int) (page.getHeight() * 0.64f))));
        }
        // The first saved project is exported to PDF.
        EditScreens.toPdf(saved);
    }

    /**
     * Picks the first image in the 编辑 sheet, turns it right in the editor, saves, and hands the
     * editor's result back to the screen.
     */
    public static void turnFirstInEditor(Activity screen) throws Exception {
        // The 编辑 choice is a bottom sheet dialog, and the first image lies three view levels below
        // its sheet.
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.support.design.R.id.design_bottom_sheet);
        ((ViewGroup) ((ViewGroup) sheet.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        // The editor is built from the intent the screen started, so its result can go back to
        // that same screen.
        FunctionOperateActivity editor = Robolectric.buildActivity(FunctionOperateActivity.class, edit).setup().get();
        RecyclerView fliters = editor.findViewById(R.id.rv_functionoperate_list);
        CameraScreens.waitFor("the editor", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The rotate and finish buttons are pressed only after the filter list shows four
                // children.
                return fliters.getChildCount() == 4;
            }
        });
        editor.findViewById(R.id.oiv_functionoperate_rotate_right).performClick();
        editor.findViewById(R.id.oiv_functionoperate_finish).performClick();
        // Finishing saves the turned image, and the wait lasts until the editor is finishing.
        CameraScreens.waitFor("saving", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return editor.isFinishing();
            }
        });
        // The editor's result code and intent are delivered to the screen with the original
        // request intent, as if the editor had returned.
        shadowOf(screen).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private static String title(Intent project) {
        // The project is reread by the id in the TAG_IMGPROJ extra, so the stored title is checked
        // rather than the copy passed in the intent.
        return DaoDataOperateHelper.getInstance().querryImgProjByID(((ImgProjDaoEntity) project.getSerializableExtra(ProjectActivity.TAG_IMGPROJ)).getId()).getTitle();
    }

    private static boolean isShot(int pixel) {
        // OR-ing with 0x070707 sets the low three bits of each colour channel, so an opaque pixel
        // with every channel at 248 or more becomes exactly Color.WHITE and is not a shot. For
        // example, 0xFFFAF9F8 becomes white, while 0xFFF0F0F0 becomes 0xFFF7F7F7 and counts as a
        // shot.
        return (pixel | 0x070707) != Color.WHITE;
    }
}
