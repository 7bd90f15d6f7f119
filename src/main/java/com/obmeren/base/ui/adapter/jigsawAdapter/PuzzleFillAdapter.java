/*
 * Lays out a long image with one page per picture. Each image is read for its size only, and a
 * page is added whose height keeps the image's aspect ratio at the full page width. The image then
 * fills that page.
 */
package com.obmeren.base.ui.adapter.jigsawAdapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;

import java.util.List;

/**
 * 拼长图：一页一张，图片占满页宽，页高随图片
 */
public class PuzzleFillAdapter extends JigsawResultAdapter {

    public PuzzleFillAdapter(Context context) {
        super(context);
    }

    @Override
    protected void fillPages(List<ImgDaoEntity> list) {
        for (ImgDaoEntity entity : list) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(entity.getUsefulImg(), options);
            // Files whose bounds can't be decoded are skipped, so they get no page.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                continue;
            }
            // For example, a page width of 1080 and a 2000×3000 image give 1080*3000/2000 = 1620.
            int height = Math.round((float) mPageWidth * options.outHeight / options.outWidth);
            addImage(addPage(height), entity, new RectF(0, 0, mPageWidth, height));
        }
    }
}
