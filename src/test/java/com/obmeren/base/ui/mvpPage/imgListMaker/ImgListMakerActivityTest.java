/*
 * Covers the image-to-PDF maker from three entrances: the workflow handing it stored pages, the
 * album picker opened from the function detail screen, and the share preview's PDF pages. The
 * tests change the bottom sheet's settings (page size, whole mode, title display), press make, and
 * check the outcome through the function's history list. Each PDF in that list is opened with
 * PdfReader to check its page count and page size. The stored settings are reset before every
 * test, so choices made in one test do not shape the next.
 */
package com.obmeren.base.ui.mvpPage.imgListMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;
import com.obmeren.base.R;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.controller.GKConfigHolder;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.scanner.PagePhotos;
import com.obmeren.base.model.entity.PdfSizeEntity;
import com.obmeren.base.refactor.ui.activity.sharePreview.NewSharePreviewAcvtityTest;
import com.obmeren.base.refactor.ui.activity.sharePreview.SharePreviewScreens;
import com.obmeren.base.refactor.ui.mvpPage.documentSignPage.SubDocumentSignActivity;
import com.obmeren.base.refactor.ui.mvpPage.functionOperatePage.SubFunctionOperateActivity;
import com.obmeren.base.refactor.ui.mvpPage.historyShow.NewPdfHistoryShowActivity;
import com.obmeren.base.refactor.ui.mvpPage.imgListMaker.PdfNewImgListMakerActivity;
import com.obmeren.base.refactor.ui.mvpPage.imgListMaker.SubImgListMakerActivity;
import com.obmeren.base.ui.activity.DocumentPdfSizeActivity;
import com.obmeren.base.ui.mvpPage.EditScreens;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.controller.AppHistoryController;
import com.obmeren.base.ui.mvpPage.functionDetailPage.FunctionDetailActivity;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;
import com.obmeren.base.view.picker.RxPickerActivity;
import com.obmeren.base.view.picker.RxPickerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * The pages of the PDF function, its settings sheet and page size, made into PDFs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImgListMakerActivityTest {

    /** A new install's settings: the settings object outlives a test in this JVM. */
    @Before
    public void newInstallSettings() {
        // saveConfig stores GKConfigHolder.init()'s values, so each test starts from the same page
        // size and modes whatever the run order.
        GKConfigController.getInstance().saveConfig(GKConfigHolder.init());
    }

    @Test
    public void pagesBecomeOnePdfEachOfTheChosenPageSize() throws Exception {
        MainContainerActivity main = DocumentScreens.openMain();
        // Two stored pages under a project titled 报告; this list is handed to the workflow
        // unchanged.
        List<ImgDaoEntity> list = SharePreviewScreens.pages("报告", 2);
        // where the PDF function's workflow hands over the pages it got
        WorkflowController.getInstance().registerAppItem(AppItemCreator.IMG_TO_PDF);
        // Handing over the list makes the main screen start ImgListMakerActivity, which next()
        // finds; the maker then shows one row per page, two here.
        WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList(list);
        ImgListMakerActivity maker = DocumentScreens.next(main, ImgListMakerActivity.class);
        assertEquals(2, ((RecyclerView) maker.findViewById(R.id.rv_imglistmaker)).getAdapter().getItemCount());

        // The toolbar text button opens the settings sheet as a dialog; its root view is kept so
        // that the whole mode row can still be clicked after returning from the size screen.
        maker.findViewById(R.id.tv_commontoolbar_textbutton).performClick();
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.nsiv_bottomsheetedit_pageSize).getRootView();
        ((ViewGroup) sheet.findViewById(R.id.nsiv_bottomsheetedit_pageSize)).getChildAt(0).performClick();
        // Clicking the first child of the page size row starts the size screen from the maker.
        DocumentPdfSizeActivity sizes = DocumentScreens.next(maker, DocumentPdfSizeActivity.class);
        RecyclerView sizeList = sizes.findViewById(R.id.rv_pdfsize);
        // The size list is measured and laid out by hand at 1080 by 4000 so that it creates its
        // rows; unless it is laid out, getChildAt(3) has nothing to return.
        sizeList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        sizeList.layout(0, 0, 1080, 4000);
        // The fourth row is picked, and every file below must have A5 width. The following click
        // on the whole mode row's first child gives one PDF per page, which is why two history
        // entries of one page each are expected.
        sizeList.getChildAt(3).findViewById(R.id.tv_page_size).performClick();
        ((ViewGroup) sheet.findViewById(R.id.nsiv_bottomsheetedit_wholeMode)).getChildAt(0).performClick();

        // History is read right after the click, with no wait, so the files must already be
        // written when it returns.
        maker.findViewById(R.id.tv_imglistmaker_make).performClick();
        List<FunctionHistoryEntity> history = AppHistoryController.getInstance().getAppHistoryList(AppItemCreator.IMG_TO_PDF.typeStr);
        assertEquals(2, history.size());
        for (FunctionHistoryEntity entity : history) {
            // PDF page numbers start at 1, so getPageSize(1) is the size of each file's only page.
            PdfReader reader = new PdfReader(entity.getFilePath());
            assertEquals(1, reader.getNumberOfPages());
            // The width must match A5's upper-right x within 1 point, so the size picked on the
            // size screen reached every file.
            assertEquals(PdfSizeEntity.getA5().getUrx(), reader.getPageSize(1).getWidth(), 1);
        }
        // 编辑 of the first page's PDF lists that page alone
        NewPdfHistoryShowActivity show = DocumentScreens.next(maker, NewPdfHistoryShowActivity.class);
        show.findViewById(R.id.otv_historyshow_edit).performClick();
        PdfNewImgListMakerActivity again = DocumentScreens.next(show, PdfNewImgListMakerActivity.class);
        // One row rather than two shows that the reopened maker is filled from that PDF's own
        // page, not from the earlier hand-over.
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.rv_imglistmaker)).getAdapter().getItemCount());
    }

    @Test
    public void aTurnedScreenOpensAgainAndMakesNothingWithoutPages() throws Exception {
        MainContainerActivity main = DocumentScreens.openMain();
        WorkflowController.getInstance().registerAppItem(AppItemCreator.IMG_TO_PDF);
        WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList(SharePreviewScreens.pages("报告", 2));
        // The maker is built by hand from the intent main recorded, rather than through next(), so
        // that the controller can recreate it below.
        ActivityController<ImgListMakerActivity> maker =
                Robolectric.buildActivity(ImgListMakerActivity.class, shadowOf(main).getNextStartedActivity()).setup();

        // the handed-over pages are taken once, so the screen made again after turning has none
        maker.recreate();
        // Make on the recreated screen has no pages: it shows the 请先添加图片 toast, and the empty
        // history shows no PDF was recorded.
        maker.get().findViewById(R.id.tv_imglistmaker_make).performClick();
        assertEquals("请先添加图片", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHistoryController.getInstance().getAppHistoryList(AppItemCreator.IMG_TO_PDF.typeStr).isEmpty());
    }

    @Test
    public void onePdfPerPageIsNamedByTheRowTitleOrElseByTheFunction() throws Exception {
        // The fake gallery's image list is static, so it is emptied first; then two photos are
        // added and the provider is registered under MediaStore's authority so that the picker's
        // query finds them.
        RxPickerTest.Gallery.images.clear();
        RxPickerTest.Gallery.images.add(PagePhotos.write("pdf1.jpg"));
        RxPickerTest.Gallery.images.add(PagePhotos.write("pdf2.jpg"));
        Robolectric.setupContentProvider(RxPickerTest.Gallery.class, MediaStore.AUTHORITY);
        FunctionDetailActivity detail = EditScreens.openFunction(DocumentScreens.openMain(), AppItemCreator.IMG_TO_PDF);
        detail.findViewById(R.id.otv_functiondetail_ablum).performClick();
        RxPickerActivity picker = EditScreens.open(RxPickerActivity.class);
        RecyclerView grid = picker.findViewById(R.id.rv_rxpicker_list);
        // The grid fills after the picker is built; waitFor idles the main looper up to 200 times
        // with 50 ms sleeps, about ten seconds, before failing.
        DocumentScreens.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return grid.getChildCount() == 2;
            }
        });
        // Both cells are selected in grid order, and OK then hands them to the maker.
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        picker.findViewById(R.id.tv_rxpicker_ok).performClick();
        ImgListMakerActivity maker = EditScreens.open(ImgListMakerActivity.class);

        // 多文件模式 and 显示标题; the first row titled, the second's title emptied by mistake
        maker.findViewById(R.id.tv_commontoolbar_textbutton).performClick();
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.nsiv_bottomsheetedit_pageSize).getRootView();
        ((ViewGroup) sheet.findViewById(R.id.nsiv_bottomsheetedit_wholeMode)).getChildAt(0).performClick();
        ((ViewGroup) sheet.findViewById(R.id.nsiv_bottomsheetedit_showTitle)).getChildAt(0).performClick();
        // The first children of the whole mode and show title rows have just been clicked, giving
        // one PDF per page with titles shown on the rows.
        RecyclerView rows = maker.findViewById(R.id.rv_imglistmaker);
        // Tapping a row title opens an input dialog, which input() fills and confirms: the first
        // row becomes 首页 and the second gets an empty title.
        DocumentScreens.child(rows, 0).findViewById(R.id.stv_item_pdfmaker_title).performClick();
        DocumentScreens.input("首页");
        DocumentScreens.child(rows, 1).findViewById(R.id.stv_item_pdfmaker_title).performClick();
        DocumentScreens.input("");
        // The title view shows the name with .pdf added. In this maker the row's edit view reads
        // 编辑, while in the share preview maker of the last test the same view reads 裁剪.
        assertEquals("首页.pdf", ((TextView) DocumentScreens.child(rows, 0).findViewById(R.id.stv_item_pdfmaker_title)).getText().toString());
        assertEquals("编辑", ((TextView) DocumentScreens.child(rows, 0).findViewById(R.id.fl_item_pdfmaker_edit)).getText().toString());

        maker.findViewById(R.id.tv_imglistmaker_make).performClick();
        List<FunctionHistoryEntity> history = AppHistoryController.getInstance().getAppHistoryList(AppItemCreator.IMG_TO_PDF.typeStr);
        assertEquals(2, history.size());
        List<String> names = new ArrayList<>();
        for (FunctionHistoryEntity entity : history) {
            assertEquals(1, new PdfReader(entity.getFilePath()).getNumberOfPages());
            names.add(new File(entity.getFilePath()).getName());
        }
        // The titled row keeps its title as the file name. The row with the empty title gets a
        // name that starts with the function title and an underscore and ends in _2.pdf.
        assertTrue(names.toString(), names.contains("首页.pdf"));
        assertTrue(names.toString(), names.stream().anyMatch(new Predicate<String>() {
            @Override
            public boolean test(String n) {
                return n.startsWith(AppItemCreator.IMG_TO_PDF.title + "_") && n.endsWith("_2.pdf");
            }
        }));
    }

    @Test
    public void rowButtonsOfThePdfPreviewSayWhatTheyOpen() throws Exception {
        // The share preview's maker subclass, filled with two 报告 pages; the second row is used.
        SubImgListMakerActivity maker = NewSharePreviewAcvtityTest.pdfPages(DocumentScreens.openMain(), "报告", 2);
        View row = DocumentScreens.child(maker.findViewById(R.id.rv_imglistmaker), 1);

        TextView first = row.findViewById(R.id.fl_item_pdfmaker_edit);
        assertEquals("裁剪", first.getText().toString());
        first.performClick();
        // The first button starts SubFunctionOperateActivity, and next() checks its class and
        // builds it.
        DocumentScreens.next(maker, SubFunctionOperateActivity.class);
        TextView second = row.findViewById(R.id.fl_item_pdfmaker_clip);
        assertEquals("批注", second.getText().toString());
        second.performClick();
        // The second button's target is checked only by the class name of the started intent; that
        // screen is not built.
        assertEquals(SubDocumentSignActivity.class.getName(), shadowOf(maker).getNextStartedActivity().getComponent().getClassName());
    }
}
