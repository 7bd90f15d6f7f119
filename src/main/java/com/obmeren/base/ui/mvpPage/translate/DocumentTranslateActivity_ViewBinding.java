/*
 * Looks up the seven views of the translate screen by id, assigns them to the activity's fields,
 * and clears them in unbind. The one-argument constructor searches the window's decor view, so it
 * must run after the content view is set. Each lookup throws if the id is absent or the view is
 * not of the named type, and the field name goes into the error message. unbind may run only once:
 * a second call throws IllegalStateException. After unbind, the activity's getSrcStr and
 * getDestStr fall back to empty strings because the fields are null.
 */
package com.obmeren.base.ui.mvpPage.translate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.view.toolbar.CommonToolBar;

public class DocumentTranslateActivity_ViewBinding implements Unbinder {
    private DocumentTranslateActivity target;

    @UiThread
    public DocumentTranslateActivity_ViewBinding(DocumentTranslateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DocumentTranslateActivity_ViewBinding(DocumentTranslateActivity target, View source) {
        this.target = target;

        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", CommonToolBar.class);
        target.mTvSrcLanguage = Utils.findRequiredViewAsType(source, R.id.tv_translation_srcLanguage, "field 'mTvSrcLanguage'", TextView.class);
        target.mTvDestLanguage = Utils.findRequiredViewAsType(source, R.id.tv_translation_destLanguage, "field 'mTvDestLanguage'", TextView.class);
        target.mEtSrc = Utils.findRequiredViewAsType(source, R.id.et_translation_src, "field 'mEtSrc'", EditText.class);
        target.mEtDest = Utils.findRequiredViewAsType(source, R.id.et_translation_dest, "field 'mEtDest'", EditText.class);
        target.mTvFromClip = Utils.findRequiredViewAsType(source, R.id.tv_translation_fromClip, "field 'mTvFromClip'", TextView.class);
        target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_translation_ok, "field 'mTvOk'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local so its fields can still be cleared after this.target is
        // set to null.
        DocumentTranslateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is set back to null; the activity's null checks in getSrcStr and
        // getDestStr depend on this.
        target.mToolBar = null;
        target.mTvSrcLanguage = null;
        target.mTvDestLanguage = null;
        target.mEtSrc = null;
        target.mEtDest = null;
        target.mTvFromClip = null;
        target.mTvOk = null;
    }
}
