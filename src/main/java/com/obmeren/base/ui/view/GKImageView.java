/*
 * AppCompatImageView with no added behaviour; it provides the code and XML-inflation constructors
 * so it can be used in layouts.
 */
package com.obmeren.base.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class GKImageView extends AppCompatImageView {

    public GKImageView(Context context) {
        super(context);
    }

    public GKImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
