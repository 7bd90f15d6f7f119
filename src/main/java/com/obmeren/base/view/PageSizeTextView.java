/*
 * A text view for a page-size option that starts unselected. Selecting it sets View.setSelected,
 * so selector drawables react, and turns the text the theme colour; deselecting turns the text
 * black.
 */
package com.obmeren.base.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.obmeren.base.R;

/**
 * 页面尺寸选项，选中时主题色
 */
public class PageSizeTextView extends AppCompatTextView {

    public PageSizeTextView(Context context) {
        this(context, null);
    }

    public PageSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelect(false);
    }

    public void setSelect(boolean select) {
        setSelected(select);
        setTextColor(ContextCompat.getColor(getContext(), select ? R.color.themeColor : R.color.textBlackColor));
    }
}
