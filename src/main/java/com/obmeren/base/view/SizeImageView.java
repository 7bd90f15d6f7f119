/*
 * An AppCompatImageView subclass with no behaviour of its own. It is the type IMGMoveStickerView
 * takes as the original image and returns from bionics.
 */
package com.obmeren.base.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 拼图页上的图片
 */
public class SizeImageView extends AppCompatImageView {

    public SizeImageView(Context context) {
        super(context);
    }

    public SizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
