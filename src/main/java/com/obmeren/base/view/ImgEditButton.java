/*
 * A plain FrameLayout subclass with no behaviour of its own; both constructors pass straight
 * through, so it can be built in code or inflated from XML.
 */
package com.obmeren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 图片上的编辑按钮（如删除），内容由布局给出
 */
public class ImgEditButton extends FrameLayout {

    public ImgEditButton(Context context) {
        super(context);
    }

    public ImgEditButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
