/*
 * Makes a five-page PDF from two projects and takes it through each action of the history screen.
 * The reader shows the page count, edit lists the same pages in order and makes two more PDFs, and
 * rename, share, save to local and delete follow. The share preview is then opened in PDF mode on
 * the same page list, and its file is opened in the reader and saved. The history list is read
 * after each step, so the counts asserted follow from the order of the steps.
 */
package com.obmeren.base.refactor.ui.mvpPage.historyShow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;
import com.obmeren.base.R;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.controller.GKConfigHolder;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.refactor.ui.activity.sharePreview.NewSharePreviewAcvtity;
import com.obmeren.base.refactor.ui.activity.sharePreview.SharePreviewScreens;
import com.obmeren.base.refactor.ui.mvpPage.imgListMaker.PdfNewImgListMakerActivity;
import com.obmeren.base.refactor.ui.mvpPage.imgListMaker.adapter.base.PdfBaseImgListMakerAdapter;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.controller.AppHistoryController;
import com.obmeren.base.ui.mvpPage.imgListMaker.ImgListMakerActivity;
import com.obmeren.base.ui.mvpPage.imgListMaker.adapter.ImgDaoEntityWrapper;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;
import com.obmeren.base.ui.mvpPage.pdfPreview.PdfPreviewActivity;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.ShadowPdfRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * A made PDF opened in the viewers, renamed, shared, edited again, saved and deleted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class NewPdfHistoryShowActivityTest {

    @Test
    public void madePdfOpensAndIsRenamedSharedEditedSavedAndDeleted() throws Exception {
        MainContainerActivity main = DocumentScreens.openMain();
        // A fresh config is saved first because the save-to-local check later builds its directory
        // from getFilesavePath.
        GKConfigController.getInstance().saveConfig(GKConfigHolder.init());
        // pages #4 #5 of a second document before #1 #2 #3 of the first
        ArrayList<ImgDaoEntity> list = SharePreviewScreens.pages("附录", 3);
        // Inserting at index 0 puts the later-made project ahead of the earlier one, so the list
        // is not in creation order and the order check below can tell the difference.
        list.addAll(0, SharePreviewScreens.pages("周报", 2));
        // The image-to-PDF item is registered before the list is handed over, and the list maker
        // screen is the one expected to open next.
        WorkflowController.getInstance().registerAppItem(AppItemCreator.IMG_TO_PDF);
        WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList(list);
        ImgListMakerActivity maker = DocumentScreens.next(main, ImgListMakerActivity.class);
        maker.findViewById(R.id.tv_imglistmaker_make).performClick();
        NewPdfHistoryShowActivity show = DocumentScreens.next(maker, NewPdfHistoryShowActivity.class);
        // Entry 0, captured right after the first make, is kept to check later that its file is
        // deleted.
        FunctionHistoryEntity entity = AppHistoryController.getInstance().getAppHistoryList(AppItemCreator.IMG_TO_PDF.typeStr).get(0);
        // The text ends with 共5页 only when all five pages from both projects went into the file.
        assertTrue(readerText(show.findViewById(R.id.frameComtainer)).endsWith("共5页"));

        show.findViewById(R.id.otv_historyshow_edit).performClick();
        PdfNewImgListMakerActivity again = DocumentScreens.next(show, PdfNewImgListMakerActivity.class);
        // the editor lists those pages in order; 生成PDF tapped twice makes two PDFs in one second, both kept
        List<ImgDaoEntity> rows = new ArrayList<>();
        for (ImgDaoEntityWrapper row : ((PdfBaseImgListMakerAdapter) ((RecyclerView) again.findViewById(R.id.rv_imglistmaker)).getAdapter()).getList()) {
            rows.add(row.getImgDaoEntity());
        }
        // Ids joined with spaces compare order as well as membership.
        assertEquals(ids(list), ids(rows));
        again.findViewById(R.id.tv_imglistmaker_make).performClick();
        again.findViewById(R.id.tv_imglistmaker_make).performClick();
        Set<String> files = new HashSet<>();
        // Every history entry must have five pages, and three distinct paths show that the first
        // PDF and both PDFs made in the same second were all kept under separate files.
        for (FunctionHistoryEntity pdf : AppHistoryController.getInstance().getAppHistoryList(AppItemCreator.IMG_TO_PDF.typeStr)) {
            assertEquals(5, new PdfReader(pdf.getFilePath()).getNumberOfPages());
            files.add(pdf.getFilePath());
        }
        assertEquals(3, files.size());

        show.findViewById(R.id.pdf_title_tv).performClick();
        DocumentScreens.input("周报终稿");
        // The new title is read back from history entry 0.
        assertEquals("周报终稿", AppHistoryController.getInstance().getAppHistoryList(AppItemCreator.IMG_TO_PDF.typeStr).get(0).getTitle());
        // A receiver for application/pdf is installed so the share popup has an app row to tap.
        SharePreviewScreens.installReceiver("com.example.reader", "application/pdf");
        show.findViewById(R.id.otv_historyshow_share).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        DocumentScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return app.getLatestPopupWindow() != null
                        && app.getLatestPopupWindow().getContentView().findViewById(R.id.rv_sharepopu_container) != null;
            }
        });
        RecyclerView apps = app.getLatestPopupWindow().getContentView().findViewById(R.id.rv_sharepopu_container);
        // Measuring and laying out the list creates the child rows that getChildAt reads.
        apps.measure(0, 0);
        apps.layout(0, 0, 1080, 1920);
        apps.getChildAt(0).performClick();
        Uri shared = shadowOf(show).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file carries the new title as its name, so the rename reached the file and
        // not only the history row.
        assertEquals("周报终稿.pdf", new File(shared.getPath()).getName());
        show.findViewById(R.id.otv_historyshow_saveToLocal).performClick();
        DocumentScreens.confirm();
        assertTrue(new File(GKConfigController.getInstance().getConfig().getFilesavePath(), "周报终稿.pdf").exists());
        show.findViewById(R.id.otv_historyshow_del).performClick();
        DocumentScreens.confirm();
        // After the delete the captured first file is gone and the history drops from three
        // entries to two.
        assertFalse(new File(entity.getFilePath()).exists());
        assertEquals(2, AppHistoryController.getInstance().getAppHistoryList(AppItemCreator.IMG_TO_PDF.typeStr).size());

        // the share preview's PDF, opened in the reader from its name
        NewSharePreviewAcvtity.launch(main, NewSharePreviewAcvtity.TYPE_PDF, "application/pdf", list);
        NewSharePreviewAcvtity preview = DocumentScreens.next(main, NewSharePreviewAcvtity.class);
        Fragment pdf = SharePreviewScreens.preview(preview);
        pdf.getView().findViewById(R.id.tv_preview_pdf_name).performClick();
        PdfPreviewActivity reader = DocumentScreens.next(preview, PdfPreviewActivity.class);
        assertTrue(readerText(reader.findViewById(R.id.frameComtainer)).endsWith("共5页"));
        reader.findViewById(R.id.oiv_pdfpreview_save).performClick();
        // The fragment's DATA_PAHT argument holds its PDF's path, and only the file name is reused
        // because the saved copy goes under FileUtils.LocalPath.
        String name = new File(pdf.getArguments().getString(NewSharePreviewAcvtity.DATA_PAHT)).getName();
        assertTrue(new File(FileUtils.LocalPath, name).exists());
    }

    // Each id is followed by a space, so ids 4 and 5 give "4 5 ".
    private static String ids(List<ImgDaoEntity> pages) {
        StringBuilder ids = new StringBuilder();
        for (ImgDaoEntity page : pages) {
            ids.append(page.getId()).append(' ');
        }
        return ids.toString();
    }

    // Assumes the container's first child is a FrameLayout whose first child is the TextView with
    // the page count; any other layout throws ClassCastException.
    private static String readerText(FrameLayout container) {
        return ((TextView) ((FrameLayout) container.getChildAt(0)).getChildAt(0)).getText().toString();
    }
}
