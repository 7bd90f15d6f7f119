package com.obmeren.base.ui.mvpPage.imgListMaker;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lowagie.text.pdf.PdfReader;
import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.model.entity.PdfSizeEntity;
import com.obmeren.base.refactor.ui.activity.sharePreview.SharePreviewScreens;
import com.obmeren.base.refactor.ui.mvpPage.historyShow.NewPdfHistoryShowActivity;
import com.obmeren.base.ui.activity.DocumentPdfSizeActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.controller.AppHistoryController;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Job 27: the pages of the PDF function, its settings sheet and page size, made into PDFs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImgListMakerActivityTest {

    @Test
    public void pagesBecomeOnePdfEachOfTheChosenPageSize() throws Exception {
        MainContainerActivity main = DocumentScreens.openMain();
        List<ImgDaoEntity> list = SharePreviewScreens.pages("报告", 2);
        // where the PDF function's workflow hands over the pages it got
        WorkflowController.getInstance().registerAppItem(AppItemCreator.IMG_TO_PDF);
        WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList(list);
        ImgListMakerActivity maker = DocumentScreens.next(main, ImgListMakerActivity.class);
        assertEquals(2, ((RecyclerView) maker.findViewById(R.id.rv_imglistmaker)).getAdapter().getItemCount());

        maker.findViewById(R.id.tv_commontoolbar_textbutton).performClick();
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.nsiv_bottomsheetedit_pageSize).getRootView();
        ((ViewGroup) sheet.findViewById(R.id.nsiv_bottomsheetedit_pageSize)).getChildAt(0).performClick();
        DocumentPdfSizeActivity sizes = DocumentScreens.next(maker, DocumentPdfSizeActivity.class);
        RecyclerView sizeList = sizes.findViewById(R.id.rv_pdfsize);
        sizeList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        sizeList.layout(0, 0, 1080, 4000);
        sizeList.getChildAt(3).findViewById(R.id.tv_page_size).performClick();
        ((ViewGroup) sheet.findViewById(R.id.nsiv_bottomsheetedit_wholeMode)).getChildAt(0).performClick();

        maker.findViewById(R.id.tv_imglistmaker_make).performClick();
        List<FunctionHistoryEntity> history = AppHistoryController.getInstance().getAppHistoryList(AppItemCreator.IMG_TO_PDF.typeStr);
        assertEquals(2, history.size());
        for (FunctionHistoryEntity entity : history) {
            PdfReader reader = new PdfReader(entity.getFilePath());
            assertEquals(1, reader.getNumberOfPages());
            assertEquals(PdfSizeEntity.getA5().getUrx(), reader.getPageSize(1).getWidth(), 1);
        }
        DocumentScreens.next(maker, NewPdfHistoryShowActivity.class);
    }
}
