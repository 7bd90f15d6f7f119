/*
 * Drives the typeset flow from the main screen, through the function detail page, into the typeset
 * editor. The toolbar button is pressed first with no text, then again after seventy numbered
 * lines are typed. The saved project's pages are decoded and scanned for dark rows, which shows
 * that every line landed on a page across more than two pages. The typeset function's newest
 * history entry must point at the first page.
 */
package com.obmeren.base.ui.mvpPage.documentTypeset2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The typeset function's new page; text longer than a page goes on further pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DocumentTypesetActivityTest {

    @Test
    public void typedTextLongerThanAPageContinuesOnMorePagesOfANewDocument() throws Exception {
        FunctionDetailActivity detail = EditScreens.openFunction(DocumentScreens.openMain(), AppItemCreator.DOCUMENT_TYPESET);
        // The detail page's new-page button is what starts the typeset editor opened on the next
        // line.
        detail.findViewById(R.id.otv_functiondetail_newpage).performClick();
        DocumentTypesetActivity typeset = EditScreens.open(DocumentTypesetActivity.class);
        // nothing typed: asked for text
        typeset.findViewById(R.id.tv_commontoolbar_textbutton).performClick();
        // An empty editor is expected to answer the save button with this toast.
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());

        StringBuilder text = new StringBuilder("第1行");
        for (int i = 2; i <= 70; i++) {
            text.append("\n第").append(i).append("行");
        }
        ((EditText) typeset.findViewById(R.id.et_documenttypeset_content)).setText(text);
        typeset.findViewById(R.id.tv_commontoolbar_textbutton).performClick();

        Intent saved = EditScreens.started(ProjectActivity.class);
        List<ImgDaoEntity> pages = EditScreens.projectPages(saved);
        // More than two pages shows the text ran over a page break at least twice.
        assertTrue(pages.size() > 2);
        assertTrue(pages.get(0).getName().startsWith("图片_"));
        // every typed line is on one of the pages: count the rows of text
        int lines = 0;
        for (ImgDaoEntity img : pages) {
            Bitmap page = BitmapFactory.decodeFile(img.getUsefulImg());
            // inLine remembers whether the previous pixel row was dark, so a run of dark rows
            // counts once, as one line of text.
            boolean inLine = false;
            for (int y = 0; y < page.getHeight(); y++) {
                boolean dark = false;
                // Only the left third of each row is sampled: x runs from 0 up to, but not
                // including, width / 3.
                for (int x = 0; x < page.getWidth() / 3; x++) {
                    dark |= EditScreens.isDark(page.getPixel(x, y));
                }
                // A row adds 1 only where light turns to dark. For example, rows light, dark,
                // dark, light, dark count 2.
                lines += dark && !inLine ? 1 : 0;
                inLine = dark;
            }
        }
        // Seventy runs over all pages match the seventy typed lines, so none were dropped at a
        // page break.
        assertEquals(70, lines);
        assertEquals(pages.get(0).getId(), AppHistoryController.getInstance().getAppHistoryList(AppItemCreator.DOCUMENT_TYPESET.typeStr).get(0).getImgDaoEntityId());
        assertTrue(typeset.isFinishing());
        // The saved project is finally exported to PDF through the shared helper.
        EditScreens.toPdf(saved);
    }
}
