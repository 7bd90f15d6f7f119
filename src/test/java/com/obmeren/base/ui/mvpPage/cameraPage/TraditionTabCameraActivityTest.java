/*
 * Covers TraditionTabCameraActivity as a my-documents project page opens it for an ID-card
 * document. The test creates the document's image project and opens MyDocumentProjActivity for it.
 * It then starts the camera from that page's camera button and takes two shots. After the second
 * shot the camera closes without a finish button. Both sides must be stored in the document's
 * project, named after the document title with a 1-based index.
 */
package com.obmeren.base.ui.mvpPage.cameraPage;

import static org.junit.Assert.assertEquals;

import com.google.android.cameraview.CameraView;
import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.helper.scanner.PagePhotos;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;
import com.obmeren.base.ui.mvpPage.myDocumentPage.MyDocumentProjActivity;
import com.obmeren.base.ui.mvpPage.myDocumentPage.entity.MyDocumentEntity;
import com.obmeren.base.ui.mvpPage.myDocumentPage.helper.MyDocumentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The camera for one document type, as my documents opens it for an ID card.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TraditionTabCameraActivityTest {

    @Test
    public void idCardFrontAndBackGoIntoTheCardsProject() throws Exception {
        System.setProperty(CameraView.PICTURE_PROPERTY, PagePhotos.write("card.jpg").getPath());
        MainContainerActivity main = DocumentScreens.openMain();
        // Clears images queued by earlier tests, because CameraScreens.shoot compares the queue
        // count with 1 and 2.
        WorkflowController.getInstance().clearImgDaoBuilder();
        MyDocumentEntity idCard = new MyDocumentEntity(1, "身份证", null);
        // The project must exist before the document page is started with it.
        ImgProjDaoEntity proj = MyDocumentHelper.createMyDocumentImgProj(idCard);
        MyDocumentProjActivity.startMyDocumentProjActivity(main, proj, idCard);
        MyDocumentProjActivity page = DocumentScreens.next(main, MyDocumentProjActivity.class);

        page.findViewById(R.id.tv_project_camera).performClick();
        final TraditionTabCameraActivity camera = DocumentScreens.next(page, TraditionTabCameraActivity.class);
        CameraScreens.shoot(camera, 1);
        CameraScreens.shoot(camera, 2);
        // The database is read only once the camera is finishing, which the test takes as the
        // point both sides have been stored.
        CameraScreens.waitFor("the camera to close", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return camera.isFinishing();
            }
        });

        // The project is looked up again from the document rather than through proj, so the check
        // also covers how the project is found.
        List<ImgDaoEntity> cards = DaoDataOperateHelper.getInstance().querryChildImg(MyDocumentHelper.getMyDocumentImgProj(idCard));
        assertEquals(2, cards.size());
        assertEquals(1, cards.get(1).getCardType());
        // Names are the document title plus the shot's position, starting at 1.
        assertEquals("身份证_1", cards.get(0).getName());
        assertEquals("身份证_2", cards.get(1).getName());
    }
}
