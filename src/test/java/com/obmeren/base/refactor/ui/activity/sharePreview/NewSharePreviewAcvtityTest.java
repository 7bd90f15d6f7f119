/*
 * Opens NewSharePreviewAcvtity in each of its modes over pages made by SharePreviewScreens, and
 * checks both the fragment it shows and what it sends out. The first test follows one project
 * through several steps: image preview with the watermark tip for a non-VIP user, saving to the
 * configured folder, and sending through the chooser popup to an installed gallery. It then covers
 * a combined PDF, one PDF per page, and OCR text. The second test checks that the preview drops
 * its watermarked image once the user turns VIP and the activity resumes. The third checks that a
 * PDF watermark is written as a separate file and can be switched off. pdfPages is shared with the
 * share-menu test.
 */
package com.obmeren.base.refactor.ui.activity.sharePreview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lowagie.text.pdf.PdfReader;
import com.obmeren.base.R;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.controller.GKConfigHolder;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.refactor.ui.mvpPage.imgListMaker.SubImgListMakerActivity;
import com.obmeren.base.ui.UserScreens;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.activity.buy.GetVipWindowActivity;
import com.obmeren.base.ui.activity.sharePreview.PreviePdfMoreFragment;
import com.obmeren.base.ui.activity.sharePreview.PreviewImgFragment;
import com.obmeren.base.ui.activity.sharePreview.PreviewPdfFragment;
import com.obmeren.base.ui.activity.sharePreview.ShowPdfPreviewAdapter;
import com.obmeren.base.ui.mvpPage.EditScreens;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;
import com.obmeren.base.utils.ShadowPdfRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lorroza.scanner.android.server.ApiServerStandIn;

/**
 * A project's pages previewed and shared as images, one PDF, one PDF per page, or text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class NewSharePreviewAcvtityTest {

    @Test
    public void pagesPreviewAndGoOutAsWatermarkedImagesPdfsAndText() throws Exception {
        MainContainerActivity main = DocumentScreens.openMain();
        UserScreens.deviceLogin();
        ArrayList<ImgDaoEntity> list = SharePreviewScreens.pages("合同", 2);
        ComponentName gallery = SharePreviewScreens.installReceiver("com.example.gallery", "image/*");
        ProjectActivity.startProjectActivity(main, list.get(0).getParentProjId(), false);
        ProjectActivity project = DocumentScreens.next(main, ProjectActivity.class);

        // the share of the project's menu: images, with the system watermark for a user who is not VIP
        project.shareAction(list);
        NewSharePreviewAcvtity images = DocumentScreens.next(project, NewSharePreviewAcvtity.class);
        PreviewImgFragment img = (PreviewImgFragment) SharePreviewScreens.preview(images);
        // The preview holds one view per page, two here.
        assertEquals(2, ((LinearLayout) img.getView().findViewById(R.id.ll_preview_pages)).getChildCount());
        assertEquals(View.VISIBLE, img.getView().findViewById(R.id.tv_preview_watermark_tip).getVisibility());
        File saveDir = new File(GKConfigController.getInstance().getConfig().getFilesavePath());
        // list() returns null when the folder does not exist yet, which counts as zero files.
        int saved = saveDir.list() == null ? 0 : saveDir.list().length;
        images.findViewById(R.id.layout_share_preview_save).performClick();
        // Saving writes one file per page.
        assertEquals(saved + 2, saveDir.list().length);

        // The app chooser popup appears only after the MORE click, so the test polls until a popup
        // holding the list exists.
        img.getView().findViewWithTag("MORE").performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        DocumentScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return app.getLatestPopupWindow() != null
                        && app.getLatestPopupWindow().getContentView().findViewById(R.id.rv_sharepopu_container) != null;
            }
        });
        PopupWindow chooser = app.getLatestPopupWindow();
        RecyclerView apps = chooser.getContentView().findViewById(R.id.rv_sharepopu_container);
        // Laying out the list creates its child views so the first entry can be clicked.
        apps.measure(0, 0);
        apps.layout(0, 0, 1080, 1920);
        apps.getChildAt(0).performClick();
        Intent sent = shadowOf(images).getNextStartedActivity();
        assertEquals(gallery, sent.getComponent());
        List<Uri> files = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Both pages go out in one multi-file intent.
        assertEquals(2, files.size());
        // The sent image is a copy, not the page's own file, which here is the non-VIP watermarked
        // copy.
        assertNotEquals(list.get(0).getUsefulImg(), files.get(0).getPath());

        // one PDF of the page size set
        NewSharePreviewAcvtity.launch(project, NewSharePreviewAcvtity.TYPE_PDF, "application/pdf", list);
        PreviewPdfFragment pdf = (PreviewPdfFragment) SharePreviewScreens.preview(DocumentScreens.next(project, NewSharePreviewAcvtity.class));
        // DATA_PAHT carries the path of the combined PDF.
        PdfReader reader = new PdfReader(pdf.getArguments().getString(NewSharePreviewAcvtity.DATA_PAHT));
        assertEquals(2, reader.getNumberOfPages());
        // The page width matches the upper-right x of the configured PDF size, within one point.
        assertEquals(GKConfigController.getInstance().getConfig().getPdfSize().getUrx(), reader.getPageSize(1).getWidth(), 1);
        assertEquals(2, ((LinearLayout) pdf.getView().findViewById(R.id.ll_preview_pages)).getChildCount());

        // one PDF per page
        NewSharePreviewAcvtity.launch(project, NewSharePreviewAcvtity.TYPE_PDF_SINGLE, "application/pdf", list);
        PreviePdfMoreFragment more = (PreviePdfMoreFragment) SharePreviewScreens.preview(DocumentScreens.next(project, NewSharePreviewAcvtity.class));
        List<ShowPdfPreviewAdapter.PdfImgInfoEntity> pdfs = (List<ShowPdfPreviewAdapter.PdfImgInfoEntity>) more.getArguments().getSerializable("data_list");
        assertEquals(2, pdfs.size());
        // Each per-page PDF holds a single page.
        assertEquals(1, new PdfReader(pdfs.get(1).pdfPath).getNumberOfPages());

        // text, handed over as the OCR screens do
        NewSharePreviewAcvtity.launchContent(project, NewSharePreviewAcvtity.TYPE_OCR_TEXT, "text/plain", "识别结果", "第一行\n第二行");
        NewSharePreviewAcvtity text = DocumentScreens.next(project, NewSharePreviewAcvtity.class);
        View textView = SharePreviewScreens.preview(text).getView();
        assertEquals("第一行\n第二行", ((EditText) textView.findViewById(R.id.et_preview_text_content)).getText().toString());
        text.findViewById(R.id.layout_share_preview_save).performClick();
        // Saving text writes a .txt file named after the title into the same save folder.
        assertTrue(new File(saveDir, "识别结果.txt").exists());
    }

    @Test
    public void watermarkGoesOnlyWhenTheUserBecomesVip() throws Exception {
        MainContainerActivity main = DocumentScreens.openMain();
        UserScreens.deviceLogin();
        // The config is reset to GKConfigHolder.init() before the pages are made.
        GKConfigController.getInstance().saveConfig(GKConfigHolder.init());
        ArrayList<ImgDaoEntity> list = SharePreviewScreens.pages("收据", 1);
        NewSharePreviewAcvtity.launch(main, NewSharePreviewAcvtity.TYPE_IMG, "image/*", list);
        // The controller is kept so the activity can later be paused and resumed.
        ActivityController<NewSharePreviewAcvtity> controller = Robolectric.buildActivity(NewSharePreviewAcvtity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        NewSharePreviewAcvtity preview = controller.get();
        // Before VIP, the previewed image is a copy rather than the page's own file.
        assertNotEquals(list.get(0).getUsefulImg(), SharePreviewScreens.preview(preview).getArguments().getStringArrayList("data_list").get(0));

        // The toolbar button, once confirmed, sends a non-VIP user to the VIP purchase screen.
        preview.findViewById(R.id.tv_commontoolbar_textbutton).performClick();
        DocumentScreens.confirm();
        assertEquals(GetVipWindowActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        ApiServerStandIn.setVip(UserInfoController.getInstance().getToken(), true);
        UserInfoController.getInstance().loginAB();
        DocumentScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return UserInfoController.getInstance().isVip();
            }
        });
        // The pause and resume let the preview react to the new VIP status. The fragment is looked
        // up again on each poll, because the one shown may be replaced.
        controller.pause().resume();
        DocumentScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return list.get(0).getUsefulImg().equals(preview.getSupportFragmentManager()
                        .findFragmentById(R.id.fragment_container).getArguments().getStringArrayList("data_list").get(0));
            }
        });
    }

    @Test
    public void watermarkedPdfIsACopyBesideTheCleanOne() throws Exception {
        SubImgListMakerActivity maker = pdfPages(DocumentScreens.openMain(), "合同", 2);
        // The make button opens the preview of one combined PDF.
        maker.findViewById(R.id.tv_imglistmaker_make).performClick();
        NewSharePreviewAcvtity preview = DocumentScreens.next(maker, NewSharePreviewAcvtity.class);
        PreviewPdfFragment pdf = (PreviewPdfFragment) SharePreviewScreens.preview(preview);
        File clean = new File(pdf.getArguments().getString(NewSharePreviewAcvtity.DATA_PAHT));
        byte[] cleanBytes = Files.readAllBytes(clean.toPath());
        TextView name = pdf.getView().findViewById(R.id.tv_preview_pdf_name);

        preview.findViewById(R.id.layout_share_preview_watermark).performClick();
        DocumentScreens.input("仅供查验");
        // The expected copy name replaces ".pdf" with "_水印.pdf" in the clean file's name.
        File marked = new File(clean.getParent(), clean.getName().replace(".pdf", "_水印.pdf"));
        // The name label switches to the watermarked file, followed by two spaces and the page
        // count.
        assertEquals(marked.getName() + "  共2页", name.getText().toString());
        assertEquals(2, new PdfReader(marked.getPath()).getNumberOfPages());
        assertArrayEquals(cleanBytes, Files.readAllBytes(clean.toPath()));

        // A second watermark click opens a dialog, and its neutral button switches the label back
        // to the clean file.
        preview.findViewById(R.id.layout_share_preview_watermark).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        assertEquals(clean.getName() + "  共2页", name.getText().toString());
    }

    /** The project's pages in the PDF page list, opened from the project page's menu (转PDF). */
    public static SubImgListMakerActivity pdfPages(MainContainerActivity main, String title, int count) throws Exception {
        ArrayList<ImgDaoEntity> list = SharePreviewScreens.pages(title, count);
        ProjectActivity.startProjectActivity(main, list.get(0).getParentProjId(), false);
        // The started ProjectActivity intent is handed to EditScreens.toPdf, which returns the PDF
        // page list.
        return EditScreens.toPdf(shadowOf(main).getNextStartedActivity());
    }
}
