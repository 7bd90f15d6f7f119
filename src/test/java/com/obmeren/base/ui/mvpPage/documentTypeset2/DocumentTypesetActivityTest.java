package com.obmeren.base.ui.mvpPage.documentTypeset2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;

import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.mvpPage.EditScreens;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.controller.AppHistoryController;
import com.obmeren.base.ui.mvpPage.functionDetailPage.FunctionDetailActivity;
import com.obmeren.base.ui.mvpPage.indexPage.DocumentScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * Job 35: the typeset function's new page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DocumentTypesetActivityTest {

    @Test
    public void newPageOpensTypesetAndTheTypedTextBecomesThePageOfANewDocument() throws Exception {
        FunctionDetailActivity detail = EditScreens.openFunction(DocumentScreens.openMain(), AppItemCreator.DOCUMENT_TYPESET);
        detail.findViewById(R.id.otv_functiondetail_newpage).performClick();
        DocumentTypesetActivity typeset = EditScreens.open(DocumentTypesetActivity.class);

        ((EditText) typeset.findViewById(R.id.et_documenttypeset_content)).setText("会议纪要\n一、开会时间");
        typeset.findViewById(R.id.tv_commontoolbar_textbutton).performClick();

        List<ImgDaoEntity> pages = EditScreens.projectPages(EditScreens.started(ProjectActivity.class));
        assertEquals(1, pages.size());
        Bitmap page = BitmapFactory.decodeFile(pages.get(0).getUsefulImg());
        int dark = 0;
        for (int y = 0; y < page.getHeight() / 4; y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                dark += EditScreens.isDark(page.getPixel(x, y)) ? 1 : 0;
            }
        }
        assertTrue("text drawn at the top of the page", dark > 100);
        assertEquals(pages.get(0).getId(), AppHistoryController.getInstance().getAppHistoryList(AppItemCreator.DOCUMENT_TYPESET.typeStr).get(0).getImgDaoEntityId());
        assertTrue(typeset.isFinishing());
    }
}
