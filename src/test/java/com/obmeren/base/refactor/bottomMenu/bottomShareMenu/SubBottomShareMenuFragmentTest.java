/*
 * Walks a project's pages from the project screen, through the operate menu's PDF item, into the
 * PDF page list, then opens the share sheet of its first row. The first test shares to QQ and
 * checks the content URI. It picks a PDF preview and keeps its intent, then picks FTP and fetches
 * the advertised PDF over loopback. After the preview activity has made its own PDF, it checks
 * that the server's index still lists only the shared file. The second test covers the tick rules,
 * per-page PDFs and a watermark copy that leaves the original unchanged. PdfRenderer is shadowed.
 */
package com.obmeren.base.refactor.bottomMenu.bottomShareMenu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lowagie.text.pdf.PdfReader;
import com.obmeren.base.R;
import com.obmeren.base.bottomMenu.bottomOperateMenu.BottomOperateMenuFragment;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.refactor.ui.activity.sharePreview.NewSharePreviewAcvtity;
import com.obmeren.base.refactor.ui.activity.sharePreview.NewSharePreviewAcvtityTest;
import com.obmeren.base.refactor.ui.activity.sharePreview.SharePreviewScreens;
import com.obmeren.base.refactor.ui.mvpPage.imgListMaker.SubImgListMakerActivity;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.activity.ftp.FtpCourseActtivity;
import com.obmeren.base.ui.activity.sharePreview.PreviePdfMoreFragment;
import com.obmeren.base.ui.activity.sharePreview.PreviewPdfFragment;
import com.obmeren.base.ui.activity.sharePreview.SharePreviewAcvtity;
import com.obmeren.base.ui.activity.sharePreview.ShowPdfPreviewAdapter.PdfImgInfoEntity;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;
import com.obmeren.base.utils.ShadowPdfRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * A page shared from the PDF page list through the share sheet: as an image to QQ, as a
 * PDF previewed or fetched by a computer on the local network.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class SubBottomShareMenuFragmentTest {

    @Test
    public void pageGoesToAComputerAsPdfOrToQqAsImage() throws Exception {
        MainContainerActivity main = DocumentScreens.openMain();
        // This makes a project titled 发票 holding two pages.
        List<ImgDaoEntity> list = SharePreviewScreens.pages("发票", 2);
        ProjectActivity.startProjectActivity(main, list.get(0).getParentProjId(), false);
        ProjectActivity project = DocumentScreens.next(main, ProjectActivity.class);
        // The operate button adds a bottom menu fragment tagged "DF"; idling the looper commits it
        // before the lookup.
        project.findViewById(R.id.tv_project_operate).performClick();
        ShadowLooper.idleMainLooper();
        BottomOperateMenuFragment menu = (BottomOperateMenuFragment) project.getSupportFragmentManager().findFragmentByTag("DF");
        // The menu's PDF item starts SubImgListMakerActivity, which DocumentScreens.next then
        // builds from the started intent.
        menu.getView().findViewById(R.id.bomv_bottommenu_pdf).performClick();
        SubImgListMakerActivity maker = DocumentScreens.next(project, SubImgListMakerActivity.class);

        openSheet(maker).findViewWithTag("QQ").performClick();
        // Sharing to QQ starts an activity in QQ's package.
        Intent qq = shadowOf(maker).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", qq.getComponent().getPackageName());
        // handed as the app's FileProvider address, which a device lets out (a file:// address throws there)
        Uri shared = qq.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://lorroza.scanner.android.fileprovider", shared.getScheme() + "://" + shared.getAuthority());
        // The shared file keeps the name of the first page's useful image.
        assertEquals(new File(list.get(0).getUsefulImg()).getName(), shared.getLastPathSegment());

        // A new sheet is opened for the next choice.
        View sheet = openSheet(maker);
        sheet.findViewWithTag("pdf").performClick();
        RecyclerView thumbs = sheet.findViewById(R.id.rv_sharemenu_imgs);
        // Measuring and laying out make the RecyclerView create its child views; without this,
        // getChildAt(0) has nothing to return.
        thumbs.measure(0, 0);
        thumbs.layout(0, 0, 1080, 400);
        // With the row's page ticked, clicking the first child opens a MaterialDialog. The second
        // test shows it raises a toast instead when nothing is ticked.
        thumbs.getChildAt(0).performClick();
        // Dialog choice 0 starts the activity captured next as preview, which is later built as
        // SharePreviewAcvtity. The second test takes choice 1.
        DocumentScreens.child(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), 0).performClick();
        // The intent is taken now because getNextStartedActivity removes it, and the FTP choice
        // will start another activity.
        Intent preview = shadowOf(maker).getNextStartedActivity();
        sheet = openSheet(maker);
        sheet.findViewWithTag("pdf").performClick();
        sheet.findViewWithTag("FTP").performClick();

        FtpCourseActtivity ftp = DocumentScreens.next(maker, FtpCourseActtivity.class);
        String course = ((TextView) ftp.findViewById(R.id.tv_ftpcourse_course)).getText().toString();
        URL shown = new URL(course.substring(course.indexOf("http://"), course.indexOf(".pdf") + 4));
        // the page shows the phone's network address; the test fetches the same file over loopback
        try (InputStream in = new URL("http", "127.0.0.1", shown.getPort(), shown.getFile()).openStream()) {
            // The served PDF holds the single page of the shared row.
            assertEquals(1, new PdfReader(in).getNumberOfPages());
        }
        // The preview is built only after the FTP file has been fetched.
        SharePreviewAcvtity pdf = Robolectric.buildActivity(SharePreviewAcvtity.class, preview).setup().get();
        // The preview shows PreviewPdfFragment once it has its PDF, which means files now exist
        // beside the shared one.
        DocumentScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return pdf.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PreviewPdfFragment;
            }
        });
        // the computer is offered only the shared file, not the files made beside it, as the preview's PDF
        try (InputStream in = new URL("http", "127.0.0.1", shown.getPort(), "/").openStream()) {
            // The exact index page holds one link, whose href is the file's path and whose text is
            // that path without its leading slash. The \A delimiter makes Scanner read the whole
            // stream as one token.
            assertEquals("<html><meta charset=\"utf-8\"><body><p><a href=\"" + shown.getFile() + "\">" + shown.getFile().substring(1)
                    + "</a></p></body></html>", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    @Test
    public void pdfChoiceOfTheMenuOffersOnePdfPerPageWithItsOwnWatermarkedCopy() throws Exception {
        // pdfPages comes from NewSharePreviewAcvtityTest and opens the PDF page list for two pages
        // titled 发票.
        SubImgListMakerActivity maker = NewSharePreviewAcvtityTest.pdfPages(DocumentScreens.openMain(), "发票", 2);
        View sheet = openSheet(maker);
        sheet.findViewWithTag("pdf").performClick();
        RecyclerView thumbs = sheet.findViewById(R.id.rv_sharemenu_imgs);
        // the page unticked by mistake: nothing to preview
        DocumentScreens.child(thumbs, 1).performClick();
        DocumentScreens.child(thumbs, 0).performClick();
        // The toast asks the user to choose pages to share.
        assertEquals("请选择要分享的页面", ShadowToast.getTextOfLatestToast());
        DocumentScreens.child(thumbs, 1).performClick();
        DocumentScreens.child(thumbs, 0).performClick();
        // Dialog choice 1 leads to NewSharePreviewAcvtity with one PDF per page.
        DocumentScreens.child(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), 1).performClick();

        NewSharePreviewAcvtity preview = DocumentScreens.next(maker, NewSharePreviewAcvtity.class);
        PreviePdfMoreFragment more = (PreviePdfMoreFragment) SharePreviewScreens.preview(preview);
        // The per-page list's first entry is named after the title plus "_1".
        PdfImgInfoEntity page = ((List<PdfImgInfoEntity>) more.getArguments().getSerializable("data_list")).get(0);
        assertEquals("发票_1", page.name);
        assertEquals(1, new PdfReader(page.pdfPath).getNumberOfPages());
        // The clean PDF's bytes are read before the watermark is added, so they can be compared
        // afterwards.
        byte[] clean = Files.readAllBytes(new File(page.pdfPath).toPath());
        preview.findViewById(R.id.layout_share_preview_watermark).performClick();
        DocumentScreens.input("仅供查验");
        // The watermarked copy sits in the same folder, named with the suffix _水印, and still has
        // one page.
        assertEquals(1, new PdfReader(new File(new File(page.pdfPath).getParent(), "发票_1_水印.pdf").getPath()).getNumberOfPages());
        // The original PDF is byte-for-byte unchanged by the watermark.
        assertArrayEquals(clean, Files.readAllBytes(new File(page.pdfPath).toPath()));
    }

    // The rows are laid out 1080 wide and 20000 tall so the RecyclerView binds its rows, and then
    // the first row's share button is clicked. Idling the main looper commits the fragment tagged
    // "BottomShareMenuFragment" before its view is returned.
    private static View openSheet(SubImgListMakerActivity maker) {
        RecyclerView rows = maker.findViewById(R.id.rv_imglistmaker);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);
        rows.getChildAt(0).findViewById(R.id.fl_item_pdfmaker_share).performClick();
        ShadowLooper.idleMainLooper();
        return maker.getSupportFragmentManager().findFragmentByTag("BottomShareMenuFragment").getView();
    }
}
