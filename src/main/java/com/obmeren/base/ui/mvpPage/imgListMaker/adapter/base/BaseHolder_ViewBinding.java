/*
 * Wires a BaseHolder's annotated view fields to views found by ID inside the row, and clears them
 * again on unbind. The constructor fills the fields and unbind releases them; unbind may run only
 * once per instance.
 */
package com.obmeren.base.ui.mvpPage.imgListMaker.adapter.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.view.ImgEditButton;
import com.obmeren.base.view.SuffixTextView;

public class BaseHolder_ViewBinding implements Unbinder {
  private BaseHolder target;

  @UiThread
  public BaseHolder_ViewBinding(BaseHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the ID is missing or the view has
    // another type; the title line is a plain View and needs no cast.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_item_pdfmaker_container, "field 'flContainer'", FrameLayout.class);
    target.stvTitle = Utils.findRequiredViewAsType(source, R.id.stv_item_pdfmaker_title, "field 'stvTitle'", SuffixTextView.class);
    target.vTitleLine = Utils.findRequiredView(source, R.id.v_item_pdfmaker_titleLine, "field 'vTitleLine'");
    target.ivPoster = Utils.findRequiredViewAsType(source, R.id.iv_item_pdfmaker_poster, "field 'ivPoster'", ImageView.class);
    target.ivWatermark = Utils.findRequiredViewAsType(source, R.id.iv_item_pdfmaker_watermark, "field 'ivWatermark'", ImageView.class);
    target.tvPageTips = Utils.findRequiredViewAsType(source, R.id.tv_item_pdfmaker_pageTips, "field 'tvPageTips'", TextView.class);
    target.delectBtn = Utils.findRequiredViewAsType(source, R.id.fl_item_pdfmaker_del, "field 'delectBtn'", ImgEditButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseHolder target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.flContainer = null;
    target.stvTitle = null;
    target.vTitleLine = null;
    target.ivPoster = null;
    target.ivWatermark = null;
    target.tvPageTips = null;
    target.delectBtn = null;
  }
}
