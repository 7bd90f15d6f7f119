package com.obmeren.base.ui.mvpPage.functionJigsawCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.cameraview.CameraView;
import com.obmeren.base.R;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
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
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.view.IMGMoveSticker.JigsawLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import lorroza.scanner.android.server.ApiServerStandIn;

/**
 * Job 33: an ID card's two sides composed onto one page; saving is for VIP users.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FunctionJigsawCardActivityTest {

    @Test
    public void frontAndBackGoOnOnePageWhichOnlyAVipSaves() throws Exception {
        System.setProperty(CameraView.PICTURE_PROPERTY, PagePhotos.write("idcard.jpg").getPath());
        FunctionDetailActivity detail = EditScreens.openFunction(DocumentScreens.openMain(), AppItemCreator.CARD_SCAN);
        UserScreens.deviceLogin();
        detail.findViewById(R.id.otv_functiondetail_camera).performClick();
        TabCameraActivity camera = EditScreens.open(TabCameraActivity.class);
        ((ViewPager) camera.findViewById(R.id.vp_tabcamera_tab)).getChildAt(0).performClick();
        CameraScreens.shoot(camera, 1);
        CameraScreens.shoot(camera, 2);
        camera.findViewById(R.id.publicCameraFinishView).performClick();

        FunctionJigsawCardActivity compose = EditScreens.open(FunctionJigsawCardActivity.class);
        LinearLayout container = compose.findViewById(R.id.ll_functionjigsaw_container);
        assertEquals(1, container.getChildCount());
        assertEquals(2, ((JigsawLayout) container.getChildAt(0)).getChildCount());
        assertEquals(View.VISIBLE, compose.findViewById(R.id.oiv_ok_vip_gv).getVisibility());

        // not VIP: the purchase page
        compose.findViewById(R.id.oiv_functionjigsaw_ok).performClick();
        EditScreens.started(GetOrRenewVipActivity.class);

        ApiServerStandIn.setVip(UserInfoController.getInstance().getToken(), true);
        UserInfoController.getInstance().loginAB();
        DocumentScreens.waitFor(() -> UserInfoController.getInstance().isVip());
        compose.findViewById(R.id.oiv_functionjigsaw_ok).performClick();
        List<ImgDaoEntity> pages = EditScreens.projectPages(EditScreens.started(ProjectActivity.class));
        assertEquals(1, pages.size());
        // the sides sit where a real card would on an A4 sheet: paper in each, white between them
        Bitmap page = BitmapFactory.decodeFile(pages.get(0).getUsefulImg());
        int x = page.getWidth() / 2;
        assertTrue(isShot(page.getPixel(x, (int) (page.getHeight() * 0.29f))));
        assertTrue(isShot(page.getPixel(x, (int) (page.getHeight() * 0.64f))));
        assertFalse(isShot(page.getPixel(x, (int) (page.getHeight() * 0.45f))));
        assertEquals(pages.get(0).getId(), AppHistoryController.getInstance().getAppHistoryList(AppItemCreator.CARD_SCAN.typeStr).get(0).getImgDaoEntityId());
        assertTrue(compose.isFinishing());
    }

    private static boolean isShot(int pixel) {
        return (pixel | 0x0F0F0F) != Color.WHITE;
    }
}
