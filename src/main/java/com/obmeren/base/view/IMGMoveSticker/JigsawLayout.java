/*
 * One jigsaw page: a white FrameLayout that clips its children to its bounds and can carry a
 * watermark bitmap.
 */
package com.obmeren.base.view.IMGMoveSticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

/**
 * 拼图的一页：白底，图片按位置放在上面，水印盖在最上层。tag 为页码
 */
public class JigsawLayout extends FrameLayout {

    public JigsawLayout(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setClipChildren(true);
    }

    public void setWaterMark(Bitmap waterMark) {
        // The bitmap is set as the foreground, so it draws above every placed image; null removes
        // it.
        setForeground(waterMark == null ? null : new BitmapDrawable(getResources(), waterMark));
    }
}
