/*
 * Runs the multi-page editor in two ways. The first test goes from the me tab through the
 * identity-card document into album import, picks one gallery image, rotates it and confirms, then
 * checks that the card holds one page whose saved image is upright. The second launches the editor
 * directly with two prepared builders, deletes the first page and checks that only the second
 * reaches the listener. Each screen is built by hand from the intent the previous one recorded,
 * and results are passed back with receiveResult, so every step depends on the intent captured
 * just before it.
 */
package com.obmeren.base.refactor.ui.mvpPage.functionMultEditPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.scanner.PagePhotos;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowUtils;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.builder.ImgDaoBuilder;
import com.obmeren.base.ui.mvpPage.cameraPage.CameraScreens;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;
import com.obmeren.base.ui.mvpPage.myDocumentPage.MyDocumentActivity;
import com.obmeren.base.ui.mvpPage.myDocumentPage.MyDocumentProjActivity;
import com.obmeren.base.ui.mvpPage.myDocumentPage.entity.MyDocumentEntity;
import com.obmeren.base.ui.mvpPage.myDocumentPage.helper.MyDocumentHelper;
import com.obmeren.base.view.picker.RxPickerActivity;
import com.obmeren.base.view.picker.RxPickerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The editor of several pages, opened by my documents' album import.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyDocumentFunctionMultEditPageActivityTest {

    @Test
    public void rotatedAlbumPageIsSavedRotatedIntoTheCard() throws Exception {
        // The fake gallery is a static list that outlives a single test, so it is cleared before
        // the one image is added and the provider is registered under the media store authority.
        RxPickerTest.Gallery.images.clear();
        RxPickerTest.Gallery.images.add(PagePhotos.write("card_album.jpg"));
        Robolectric.setupContentProvider(RxPickerTest.Gallery.class, MediaStore.AUTHORITY);
        MainContainerActivity main = DocumentScreens.openMain();
        // Used at the end, through MyDocumentHelper, to find the project that holds the card's
        // pages.
        MyDocumentEntity idCard = new MyDocumentEntity(1, "身份证", null);
        // 我的 → 我的证件 → 身份证's 添加文档
        main.findViewById(R.id.navigationCheckView_me).performClick();
        // Idling the main looper lets the me tab's content attach before its views are searched by
        // tag.
        ShadowLooper.idleMainLooper();
        ((ViewGroup) main.findViewById(R.id.containerFrameLayout).findViewWithTag("myDocument")).getChildAt(0).performClick();
        MyDocumentActivity list = DocumentScreens.next(main, MyDocumentActivity.class);
        DocumentScreens.row(list.findViewById(R.id.rv_mydocument_list), R.id.tv_item_mydocument_title, "身份证")
                .findViewById(R.id.iv_item_mydocument_addDocument).performClick();
        // Kept as a controller rather than a bare activity so the test can pause and resume the
        // card page around the picker.
        ActivityController<MyDocumentProjActivity> pageController = Robolectric.buildActivity(MyDocumentProjActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        MyDocumentProjActivity page = pageController.get();

        page.findViewById(R.id.tv_project_album).performClick();
        ActivityController<RxPickerActivity> pickerController = Robolectric.buildActivity(RxPickerActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        final RecyclerView grid = pickerController.get().findViewById(R.id.rv_rxpicker_list);
        // The gallery loads off the main thread, and exactly one cell matches the one image placed
        // in the provider.
        CameraScreens.waitFor("the gallery", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return grid.getChildCount() == 1;
            }
        });
        // The card page is paused before the pick and resumed only after the picker is destroyed,
        // which gives the order of a screen sitting behind the picker and then returning.
        pageController.pause();
        grid.getChildAt(0).performClick();
        // back on the card page while the picked image is processed
        pickerController.pause().stop().destroy();
        pageController.resume();

        // A one-slot array lets the anonymous Callable store the intent it polls for, because
        // captured locals must be effectively final.
        final Intent[] started = new Intent[1];
        CameraScreens.waitFor("the editor", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // getNextStartedActivity removes the intent it returns, so the first non-null
                // result is saved here instead of being read again later.
                return (started[0] = shadowOf(page).getNextStartedActivity()) != null;
            }
        });
        MyDocumentFunctionMultEditPageActivity editor = Robolectric.buildActivity(MyDocumentFunctionMultEditPageActivity.class, started[0]).setup().get();
        CameraScreens.waitFor("the page", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The index reading 1/1 shows the editor has loaded its single page.
                return "1/1".equals(((TextView) editor.findViewById(R.id.tv_functionmulteditpage_index)).getText().toString());
            }
        });
        editor.findViewById(R.id.oiv_functionmulteditpage_right).performClick();
        CameraScreens.waitFor("rotating", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The wait ends if no dialog was ever shown or the latest one has closed, so a
                // rotation that finishes before any dialog appears does not stall it.
                return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        editor.findViewById(R.id.oiv_functionmulteditpage_ok).performClick();
        // The editor's result is handed to the card page by hand, because the two activities are
        // separate controllers with no real back stack between them.
        shadowOf(page).receiveResult(started[0], shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // the page lands in the card document, which stays open: no other screen starts
        assertNull(shadowOf(page).getNextStartedActivity());

        // The same card entity as above finds the card's project, which must hold exactly one
        // page.
        List<ImgDaoEntity> cards = DaoDataOperateHelper.getInstance().querryChildImg(MyDocumentHelper.getMyDocumentImgProj(idCard));
        assertEquals(1, cards.size());
        // the page (271 x 201) turned upright
        CameraScreens.waitFor("the rotated page", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The decode is retried because the saved file may be written after the result
                // arrives; a height above 260 holds only once the page is turned, since unrotated
                // it is 201 high and 271 wide.
                Bitmap result = BitmapFactory.decodeFile(cards.get(0).getResultPath());
                return result != null && result.getHeight() > 260;
            }
        });
    }

    @Test
    public void deletingAPageKeepsTheOthers() throws Exception {
        MainContainerActivity main = DocumentScreens.openMain();
        List<ImgDaoBuilder> builders = new ArrayList<>();
        // Each builder gets the same path for both arguments and its loop index as a string, then
        // compresses and finds points synchronously, so the editor opens on finished pages.
        for (int i = 0; i < 2; i++) {
            String path = PagePhotos.write("multi" + i + ".jpg").getPath();
            ImgDaoBuilder builder = WorkflowUtils.createImgDaoBuilder(path, path, "" + i);
            builder.compressImgSync();
            builder.findPointSync();
            builders.add(builder);
        }
        // Kept so the survivor can later be checked as this very builder object, not just an equal
        // one.
        ImgDaoBuilder second = builders.get(1);
        // Collects every call of the listener so the test can see what list the editor returned.
        final List<List<ImgDaoBuilder>> back = new ArrayList<>();
        MyDocumentFunctionMultEditPageActivity.launch(main, builders, new MyDocumentFunctionMultEditPageActivity.FunctionMultEditPageBackListener() {
            @Override
            public void functionMultEditPageBack(List<ImgDaoBuilder> imgDaoBuilderList) {
                back.add(imgDaoBuilderList);
            }
        });
        Intent intent = shadowOf(main).getNextStartedActivity();
        MyDocumentFunctionMultEditPageActivity editor = Robolectric.buildActivity(MyDocumentFunctionMultEditPageActivity.class, intent).setup().get();
        CameraScreens.waitFor("the pages", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "1/2".equals(((TextView) editor.findViewById(R.id.tv_functionmulteditpage_index)).getText().toString());
            }
        });

        editor.findViewById(R.id.oiv_functionmulteditpage_del).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals("1/1", ((TextView) editor.findViewById(R.id.tv_functionmulteditpage_index)).getText().toString());
        editor.findViewById(R.id.oiv_functionmulteditpage_ok).performClick();
        // Feeding the editor's result to main is what makes the launch path call the listener
        // given to launch.
        shadowOf(main).receiveResult(intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals(1, back.get(0).size());
        assertEquals(second, back.get(0).get(0));
        // The workflow controller is a shared instance, and clearing its builders keeps these from
        // staying in it for later tests.
        WorkflowController.getInstance().clearImgDaoBuilder();
    }
}
