/*
 * Checks that printing from the share preview produces one PDF with a page per image of a two-page
 * document. The pages are created, opened in ProjectActivity, shared into NewSharePreviewAcvtity
 * and previewed. ShadowRecordingPrintManager catches the print click and keeps the adapter, which
 * the test then drives itself. All pages are written into a cache file and counted with PdfReader.
 */
package com.obmeren.base.utils;

import static org.junit.Assert.assertEquals;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;

import com.lowagie.text.pdf.PdfReader;
import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.refactor.ui.activity.sharePreview.NewSharePreviewAcvtity;
import com.obmeren.base.refactor.ui.activity.sharePreview.SharePreviewScreens;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;

/**
 * The share preview's print hands the pages to the print system as one PDF.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowRecordingPrintManager.class)
public class PrintUtilsTest {

    @Test
    public void printWritesThePagesAsOnePdf() throws Exception {
        MainContainerActivity main = DocumentScreens.openMain();
        ArrayList<ImgDaoEntity> list = SharePreviewScreens.pages("账单", 2);
        ProjectActivity.startProjectActivity(main, list.get(0).getParentProjId(), false);
        ProjectActivity project = DocumentScreens.next(main, ProjectActivity.class);
        project.shareAction(list);
        NewSharePreviewAcvtity preview = DocumentScreens.next(project, NewSharePreviewAcvtity.class);
        // Preparing the preview first lets the print click act on pages that are already loaded.
        SharePreviewScreens.preview(preview);

        preview.findViewById(R.id.layout_share_preview_print).performClick();
        // The shadow print manager keeps the adapter handed to it, so the test can call onWrite
        // without a real print job.
        PrintDocumentAdapter adapter = ShadowRecordingPrintManager.lastAdapter;
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "printed.pdf");
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE)) {
            // The callback ignores completion; the file is read right after onWrite returns, so
            // the page count relies on the write finishing within the call.
            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, fd, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
            });
        }
        // Two images must give exactly two PDF pages.
        assertEquals(2, new PdfReader(out.getPath()).getNumberOfPages());
    }
}
