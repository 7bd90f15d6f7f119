/*
 * Connects each view field of a PdfBaseHolder to the view with the matching resource id inside the
 * row view passed in, using ButterKnife's Utils helpers. The constructor fills every field at
 * once, and unbind later sets them all back to null and forgets the target.
 */
package com.obmeren.base.refactor.ui.mvpPage.imgListMaker.adapter.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.view.SuffixTextView;

public class PdfBaseHolder_ViewBinding implements Unbinder {
    private PdfBaseHolder target;
    @UiThread
    public PdfBaseHolder_ViewBinding(PdfBaseHolder target, View source) {
        this.target = target;
        // findRequiredView and findRequiredViewAsType fail when an id is missing from the layout,
        // naming the field in the message; the AsType form also casts the view to the given class.
        target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_item_pdfmaker_container, "field 'flContainer'", FrameLayout.class);
        target.stvTitle = Utils.findRequiredViewAsType(source, R.id.stv_item_pdfmaker_title, "field 'stvTitle'", SuffixTextView.class);
        target.vTitleLine = Utils.findRequiredView(source, R.id.v_item_pdfmaker_titleLine, "field 'vTitleLine'");
        target.ivPoster = Utils.findRequiredViewAsType(source, R.id.iv_item_pdfmaker_poster, "field 'ivPoster'", ImageView.class);
        target.ivWatermark = Utils.findRequiredViewAsType(source, R.id.iv_item_pdfmaker_watermark, "field 'ivWatermark'", ImageView.class);
        target.tvPageTips = Utils.findRequiredViewAsType(source, R.id.tv_item_pdfmaker_pageTips, "field 'tvPageTips'", TextView.class);
        target.tvEdit = Utils.findRequiredView(source, R.id.fl_item_pdfmaker_edit, "field 'tvEdit'");
        target.tvDelect = Utils.findRequiredView(source, R.id.fl_item_pdfmaker_del, "field 'tvDelect'");
        target.tvclip = Utils.findRequiredView(source, R.id.fl_item_pdfmaker_clip, "field 'tvclip'");

        target.share = Utils.findRequiredView(source, R.id.fl_item_pdfmaker_share, "field 'share'");

    }
    @Override
    @CallSuper
    public void unbind() {
        PdfBaseHolder target = this.target;
        // unbind may run only once: a second call finds the target already cleared and throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // After unbind the holder's view fields are null, so code such as bindData or onClick that
        // reaches them would throw NullPointerException.
        target.flContainer = null;
        target.stvTitle = null;
        target.vTitleLine = null;
        target.ivPoster = null;
        target.ivWatermark = null;
        target.tvPageTips = null;

        target.tvEdit = null;
        target.tvDelect = null;
        target.tvclip = null;
        target.share = null;

    }
}
