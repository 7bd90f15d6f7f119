/*
 * A FrameLayout that inflates view_listempty into itself when constructed, giving lists a
 * ready-made empty-state view. The one- and two-argument constructors both chain to the
 * three-argument one, so the inflation happens exactly once whether the view is built in code or
 * from XML.
 */
package com.obmeren.base.ui.view.emptyView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obmeren.base.R;

public class ListEmptyView extends FrameLayout {
    public ListEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public ListEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated layout as a child of this frame.
        inflate(getContext(), R.layout.view_listempty, this);

    }
}
