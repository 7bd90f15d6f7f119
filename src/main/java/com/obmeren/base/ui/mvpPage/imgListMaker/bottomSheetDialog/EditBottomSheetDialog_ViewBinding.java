/*
 * Fills the six NewSettingItemView fields of an EditBottomSheetDialog from a view tree and clears
 * them again on unbind. ButterKnife.bind(this, mView) reaches the two-argument constructor, while
 * the one-argument form searches the dialog window's decor view instead.
 */
package com.obmeren.base.ui.mvpPage.imgListMaker.bottomSheetDialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.view.descAndOperate.NewSettingItemView;

public class EditBottomSheetDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    private EditBottomSheetDialog target;

    @UiThread
    public EditBottomSheetDialog_ViewBinding(EditBottomSheetDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditBottomSheetDialog_ViewBinding(EditBottomSheetDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is missing from source
        // or the view is not a NewSettingItemView, and the quoted field name appears in that
        // message.
        target.nsivSort = Utils.findRequiredViewAsType(source, R.id.nsiv_bottomsheetedit_sort, "field 'nsivSort'", NewSettingItemView.class);
        target.nsivWatermark = Utils.findRequiredViewAsType(source, R.id.nsiv_bottomsheetedit_watermark, "field 'nsivWatermark'", NewSettingItemView.class);
        target.nsivWholeMode = Utils.findRequiredViewAsType(source, R.id.nsiv_bottomsheetedit_wholeMode, "field 'nsivWholeMode'", NewSettingItemView.class);
        target.nsivShowTitle = Utils.findRequiredViewAsType(source, R.id.nsiv_bottomsheetedit_showTitle, "field 'nsivShowTitle'", NewSettingItemView.class);
        target.nsivPageSize = Utils.findRequiredViewAsType(source, R.id.nsiv_bottomsheetedit_pageSize, "field 'nsivPageSize'", NewSettingItemView.class);
        target.nsivType = Utils.findRequiredViewAsType(source, R.id.nsiv_bottomsheetedit_type, "field 'nsivType'", NewSettingItemView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditBottomSheetDialog target = this.target;
        // Clearing target right after this check makes any later unbind call reach this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsivSort = null;
        target.nsivWatermark = null;
        target.nsivWholeMode = null;
        target.nsivShowTitle = null;
        target.nsivPageSize = null;
        target.nsivType = null;
    }
}
