/*
 * Defines collage layouts as cells measured in fractions of the page, and turns laid-out pages
 * into images saved into a project. getType picks a layout by type number. createJigsawEntity
 * walks the pages: drawPage renders each one PAGE_OUT_WIDTH pixels wide by scaling the page view's
 * layout sizes and reloading every picture from its file at the needed size. savePage then stores
 * the rendered page as a new image in the project. Each bitmap made along the way is released
 * right after use.
 */
package com.obmeren.base.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowUtils;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.builder.ImgDaoBuffer;
import com.obmeren.base.utils.BitmapUtils;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.view.IMGMoveSticker.JigsawLayout;
import com.obmeren.base.view.SizeImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 拼图模板，以及把拼好的页面画成图片存入项目
 */
public class JigsawHelper {
    /**
     * 一页一张，页高随图片
     */
    public static final int TYPE_PUZZLE = 100;
    /**
     * 存图的页面宽度（像素）
     */
    public static final int PAGE_OUT_WIDTH = 1240;

    /**
     * Cell rectangles run from 0 to 1 in page width and height. Arrays.asList gives a fixed-size
     * list, so entries cannot be added or removed at run time.
     */
    public static final List<JigsawTypeHolder> TEMPLATES = Arrays.asList(
            new JigsawTypeHolder(TYPE_PUZZLE, "一页一张", "1x1", grid(1, 1)),
            new JigsawTypeHolder(1000, "1×2", "1x2", grid(1, 2)),
            new JigsawTypeHolder(1001, "2×1", "2x1", grid(2, 1)),
            new JigsawTypeHolder(1002, "3×1", "3x1", grid(3, 1)),
            new JigsawTypeHolder(1003, "2×2", "2x2", grid(2, 2)),
            new JigsawTypeHolder(1004, "2×3", "2x3", grid(2, 3)),
            new JigsawTypeHolder(1005, "3×2", "3x2", grid(3, 2)));

    /**
     * 证件模板，type 与证件的图片类型一致；卡片按实际大小放在 A4 页上
     */
    public static final List<JigsawTypeHolder> CARD_TEMPLATES = Arrays.asList(
            new JigsawTypeHolder(1, "身份证正反面", "idcard", card(0.2f), card(0.55f)),
            new JigsawTypeHolder(2, "卡片", "card", card(0.3f)),
            new JigsawTypeHolder(4, "营业执照", "bizlicense", grid(1, 1)));

    public interface CreateJigsawListener {
        void createJigsawFinish(ImgProjDaoEntity imgProjDaoEntity);
    }

    /**
     * rows 行 cols 列，留 4% 的页边和 2% 的间隔
     */
    private static RectF[] grid(int rows, int cols) {
        // Example for 2 rows by 2 columns: width = (1 − 0.08 − 0.02) / 2 = 0.45, so the columns
        // start at 0.04 and 0.51 and the second ends at 0.96, leaving the same 4% margin on both
        // sides.
        float margin = 0.04f;
        float gap = 0.02f;
        float width = (1 - margin * 2 - gap * (cols - 1)) / cols;
        float height = (1 - margin * 2 - gap * (rows - 1)) / rows;
        RectF[] cells = new RectF[rows * cols];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                float left = margin + c * (width + gap);
                float top = margin + r * (height + gap);
                // Cells are stored row by row at index r * cols + c; with 2 rows of 3 columns, the
                // second row starts at index 3.
                cells[r * cols + c] = new RectF(left, top, left + width, top + height);
            }
        }
        return cells;
    }

    /**
     * 85.6×54mm 的卡片在 210×297mm 页面上，水平居中
     */
    private static RectF card(float top) {
        // Example: width = 85.6 / 210 ≈ 0.408, so left ≈ 0.296 and right ≈ 0.704. The height is 54
        // / 297 ≈ 0.182, so card(0.2f) spans 0.2 to about 0.382 of the page height, clear of the
        // second card at 0.55.
        float width = 85.6f / 210;
        return new RectF((1 - width) / 2, top, (1 + width) / 2, top + 54f / 297);
    }

    /**
     * 模板类型或证件图片类型对应的模板：驾驶证、银行卡同身份证（正反面合成到一页），其他证件一页一张
     */
    public static JigsawTypeHolder getType(int type) {
        // A new merged list is built on every call, with regular templates searched before card
        // templates. A type found in neither list falls through to the two fixed choices below, so
        // the result is never null.
        List<JigsawTypeHolder> all = new ArrayList<>(TEMPLATES);
        all.addAll(CARD_TEMPLATES);
        for (JigsawTypeHolder holder : all) {
            if (holder.getType() == type) {
                return holder;
            }
        }
        if (type == 3 || type == 14) {
            return CARD_TEMPLATES.get(0);
        }
        return CARD_TEMPLATES.get(2);
    }

    /**
     * 按需缩小地读图，读出的图不小于 reqWidth×reqHeight
     */
    public static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample size doubles while one more halving still keeps both sides at or above the
        // request. Example: a 4000×3000 file asked for at 1000×700 goes to 2 (2000×1500), then 4
        // (1000×750), and stops there because 8 would give 500×375.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 把一页画成 outWidth 宽的图：白底、页上显示的每张图片、水印
     */
    public static Bitmap drawPage(JigsawLayout page, Bitmap waterMark, int outWidth) {
        ViewGroup.LayoutParams pageParams = page.getLayoutParams();
        // One factor maps the page view's layout width to the output width, and child margins and
        // sizes use the same factor, so the layout params must hold pixel sizes. Example: a
        // 620-pixel-wide, 877-pixel-high page gives scale 2 and a 1240×1754 bitmap.
        float scale = (float) outWidth / pageParams.width;
        Bitmap bitmap = Bitmap.createBitmap(outWidth, Math.round(pageParams.height * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            // Only visible SizeImageView children are drawn, in child order, so a later child
            // paints over an earlier one.
            if (!(child instanceof SizeImageView) || child.getVisibility() != View.VISIBLE) {
                continue;
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
            RectF dst = new RectF(params.leftMargin * scale, params.topMargin * scale,
                    (params.leftMargin + params.width) * scale, (params.topMargin + params.height) * scale);
            // Each picture is reloaded from the path stored in its view tag, sampled to no smaller
            // than its target rectangle, and then stretched to fill that rectangle. A file that
            // fails to decode is skipped.
            Bitmap img = decodeSampled((String) child.getTag(R.id.imageview_path), (int) dst.width(), (int) dst.height());
            if (img != null) {
                canvas.drawBitmap(img, null, dst, paint);
                // Each decoded picture is released before the next is loaded, which limits memory
                // use on pages with many cells.
                BitmapUtils.destroyBitmap(img);
            }
        }
        if (waterMark != null && !waterMark.isRecycled()) {
            // The watermark is stretched over the whole page and drawn last, so it covers the
            // pictures. A recycled watermark is skipped.
            canvas.drawBitmap(waterMark, null, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        }
        return bitmap;
    }

    /**
     * 每页存成一张图片，依次加入项目；name 不为空时作为图片名
     */
    public static void createJigsawEntity(String name, ImgProjDaoEntity proj, Bitmap waterMark, List<JigsawLayout> pages, CreateJigsawListener listener) {
        // Pages are drawn and saved one at a time on the calling thread, and each page bitmap is
        // released before the next one is drawn. The listener fires once at the end, even when
        // pages is empty.
        for (int i = 0; i < pages.size(); i++) {
            Bitmap bitmap = drawPage(pages.get(i), waterMark, PAGE_OUT_WIDTH);
            savePage(bitmap, proj, name);
            BitmapUtils.destroyBitmap(bitmap);
        }
        listener.createJigsawFinish(proj);
    }

    /**
     * 画好的页面像拍照、相册的图片一样存入项目：处理完成，默认名字“图片_时间”，name 不为空时用 name
     */
    public static ImgDaoEntity savePage(Bitmap bitmap, ImgProjDaoEntity proj, String name) {
        // The builder supplies a fresh image entry with its own file paths. The page is written to
        // the source path at JPEG-style quality 90 and then copied unchanged to the result path.
        ImgDaoEntity img = WorkflowUtils.createImgDaoBuilder("", "").getImgdaoEntity();
        if (!TextUtils.isEmpty(name)) {
            img.setName(name);
        }
        FileUtils.saveImgBitmapToPath(bitmap, img.getSrcPath(), 90);
        FileUtils.copyFile(img.getSrcPath(), img.getResultPath());
        ImgDaoBuffer buffer = new ImgDaoBuffer();
        buffer.add(img);
        // The buffer holds only this image, so the first saved entry is the page just written.
        return buffer.saveToProj(true, proj).get(0);
    }
}
