/*
 * Covers the card scan function's TabCameraActivity. CARD_SCAN is registered, and the workflow's
 * overseer starts the camera, whose start the main screen records. The test taps the first tab's
 * page, takes two shots and presses finish. It then expects FunctionJigsawCardActivity to be
 * started, with both shots handed over through DataHolder.
 */
package com.obmeren.base.ui.mvpPage.cameraPage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import com.google.android.cameraview.CameraView;
import com.obmeren.base.R;
import com.obmeren.base.app.DataHolder;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.scanner.PagePhotos;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.functionJigsawCard.FunctionJigsawCardActivity;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The card scan function's tab camera, from the type tabs to the card compose screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TabCameraActivityTest {

    @Test
    public void chosenCardTypeShotsGoToTheComposeScreen() throws Exception {
        System.setProperty(CameraView.PICTURE_PROPERTY, PagePhotos.write("tab.jpg").getPath());
        MainContainerActivity main = DocumentScreens.openMain();
        WorkflowController.getInstance().registerAppItem(AppItemCreator.CARD_SCAN);
        // startCamera takes no screen; the camera's start is read from the main screen's started
        // activities in the next line.
        WorkflowController.getInstance().getAppOverseer().startCamera();
        TabCameraActivity camera = DocumentScreens.next(main, TabCameraActivity.class);

        // the first tab (ID card) is chosen; tapping its page starts shooting
        ViewPager tabs = camera.findViewById(R.id.vp_tabcamera_tab);
        // Child 0 is the first tab's page. Tapping it is what lets the shutter take shots.
        tabs.getChildAt(0).performClick();
        // Counts are cumulative: the second call waits for two queued images.
        CameraScreens.shoot(camera, 1);
        CameraScreens.shoot(camera, 2);
        // Finish hands the two queued shots on to the compose screen.
        camera.findViewById(R.id.publicCameraFinishView).performClick();

        assertEquals(FunctionJigsawCardActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        // The sides travel through DataHolder under FunctionJigsawCardActivity.LIST, not in the
        // intent; the cast is unchecked.
        List<ImgDaoEntity> cards = (List<ImgDaoEntity>) DataHolder.getInstance().getDataOnce(FunctionJigsawCardActivity.LIST);
        assertEquals(2, cards.size());
        // Here the first side is the one checked for card type 1.
        assertEquals(1, cards.get(0).getCardType());
    }
}
