/*
 * Horizontal progress bar: both constructors pass the platform horizontal progress style as the
 * default style attribute.
 */
package com.obmeren.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条
 */
public class UsespareProgressView extends ProgressBar {

    public UsespareProgressView(Context context) {
        this(context, null);
    }

    public UsespareProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
