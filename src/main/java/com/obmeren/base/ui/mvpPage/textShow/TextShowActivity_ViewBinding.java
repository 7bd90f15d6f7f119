/*
 * Assigns the activity's toolbar and content text view from a view tree, and clears them again in
 * unbind. The one-argument constructor searches the window's decor view. findRequiredViewAsType
 * throws if an id is missing or the view has another type, and the quoted field name goes into the
 * error message. unbind may run only once: a second call throws IllegalStateException.
 */
package com.obmeren.base.ui.mvpPage.textShow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.view.toolbar.CommonToolBar;

public class TextShowActivity_ViewBinding implements Unbinder {
    private TextShowActivity target;

    @UiThread
    public TextShowActivity_ViewBinding(TextShowActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TextShowActivity_ViewBinding(TextShowActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CommonToolBar.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_activitytext_content, "field 'mTvContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TextShowActivity target = this.target;
        // Clearing this.target right after the check makes any later unbind fail at the check
        // instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.mTvContent = null;
    }
}
