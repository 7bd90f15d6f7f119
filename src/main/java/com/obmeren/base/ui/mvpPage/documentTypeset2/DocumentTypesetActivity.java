/*
 * Lays typed text out on fixed-size white pages and saves them as a new project. On save, a
 * background task wraps the text with StaticLayout and slices its lines into pages that fit inside
 * the margins. Each page is drawn to a bitmap and stored in the project, and the first page is
 * also recorded in function history. When the task ends, the new project opens and this screen
 * closes.
 */
package com.obmeren.base.ui.mvpPage.documentTypeset2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.EditText;

import com.obmeren.base.R;
import com.obmeren.base.helper.JigsawHelper;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.helper.entity.EntityCreatorHelper;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.controller.AppHistoryController;
import com.obmeren.base.utils.BitmapUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.toolbar.CommonToolBar;

/**
 * 文档排版：输入的文字排成页面（一页排不下时续页），存为新文档
 */
public class DocumentTypesetActivity extends BaseActivity {
    private EditText etContent;
    /**
     * Set on the background thread in run and read in finish, so finish depends on run having
     * created it.
     */
    private ImgProjDaoEntity mProj;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, DocumentTypesetActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documenttypeset_k);
        etContent = findViewById(R.id.et_documenttypeset_content);
        CommonToolBar toolbar = findViewById(R.id.toolbar);
        toolbar.setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {
            @Override
            public void commonToolBarClick(int position) {
                if (position == CommonToolBar.BACK) {
                    finish();
                } else if (position == CommonToolBar.TEXTBTN) {
                    save();
                }
            }
        });
    }

    /**
     * Whitespace-only input is rejected with a toast before any background work starts.
     */
    private void save() {
        final String text = etContent.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            ToastUtils.showNormal(getString(R.string.typeset_empty_k));
            return;
        }
        startRxThread(true, false, getString(R.string.loading), new RxBack() {
            @Override
            public void run() {
                // Page size in pixels comes from dimension resources, and the margin is a twelfth
                // of the width. For example, a 1200 px wide page gets 100 px margins on every side
                // and 1000 px of text width.
                int width = (int) getResources().getDimension(R.dimen.jigsaw_page_size_width);
                int height = (int) getResources().getDimension(R.dimen.jigsaw_page_size_height);
                int margin = width / 12;
                TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.BLACK);
                // Text size scales with page width, e.g. 1200 / 28 ≈ 42.9 px.
                paint.setTextSize(width / 28f);
                // Line spacing is 1.3 times the font height with no extra, and includepad false
                // keeps the line tops tight.
                StaticLayout layout = new StaticLayout(text, paint, width - margin * 2, Layout.Alignment.ALIGN_NORMAL, 1.3f, 0, false);
                mProj = EntityCreatorHelper.creatorProjInMainFloder();
                // 一页排不下的行接着排到下一页
                for (int first = 0; first < layout.getLineCount(); ) {
                    // top is the y of this page's first line in layout coordinates; the page's
                    // height budget is measured from it.
                    int top = layout.getLineTop(first);
                    // end starts one past first, so every page takes at least one line even when
                    // that line is taller than the usable height. This keeps the loop advancing.
                    int end = first + 1;
                    // The page grows while line end's bottom stays within the height minus both
                    // margins, and end ends up exclusive. For example, with 1400 px usable and top
                    // 0, lines are added until one ends below 1400.
                    while (end < layout.getLineCount() && layout.getLineBottom(end) - top <= height - margin * 2) {
                        end++;
                    }
                    Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(page);
                    canvas.drawColor(Color.WHITE);
                    // Shifts the canvas so the page's first line sits at the top margin; the x
                    // shift gives the left margin.
                    canvas.translate(margin, margin - top);
                    // Clips from the page's first line to the top of line end, so lines that
                    // belong to the next page are not drawn into the bottom margin.
                    canvas.clipRect(0, top, width - margin * 2, layout.getLineTop(end));
                    layout.draw(canvas);
                    // Every page goes into the same project, and each bitmap is freed right after
                    // saving to limit memory across many pages.
                    ImgDaoEntity img = JigsawHelper.savePage(page, mProj, "");
                    BitmapUtils.destroyBitmap(page);
                    // Only the first page creates a history entry, and that entry points at the
                    // first page's image.
                    if (first == 0) {
                        AppHistoryController.getInstance().addToAppHistoryList(FunctionHistoryEntity.createWithImgDaoEntityId(mProj.getTitle(), img.getId(), AppItemCreator.DOCUMENT_TYPESET.typeStr, img));
                    }
                    first = end;
                }
            }

            @Override
            public void finish() {
                // Runs after the background work: opens the new project, then closes this screen.
                ProjectActivity.startProjectActivity(DocumentTypesetActivity.this, mProj, false);
                DocumentTypesetActivity.this.finish();
            }
        });
    }
}
