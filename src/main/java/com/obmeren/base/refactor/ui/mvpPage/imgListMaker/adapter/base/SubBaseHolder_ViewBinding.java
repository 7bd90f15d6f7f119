/*
 * Wires the holder's view fields to the item layout. The constructor looks up each view by id in
 * the given root and stores it on the holder, and unbind later nulls the same fields.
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

public class SubBaseHolder_ViewBinding implements Unbinder {
  private SubBaseHolder target;

  @UiThread
  public SubBaseHolder_ViewBinding(SubBaseHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has the wrong type, naming the
    // field in the message, so a layout mismatch shows up when the holder is created.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_item_pdfmaker_container, "field 'flContainer'", FrameLayout.class);
    target.stvTitle = Utils.findRequiredViewAsType(source, R.id.stv_item_pdfmaker_title, "field 'stvTitle'", SuffixTextView.class);
    target.vTitleLine = Utils.findRequiredView(source, R.id.v_item_pdfmaker_titleLine, "field 'vTitleLine'");
    target.ivPoster = Utils.findRequiredViewAsType(source, R.id.iv_item_pdfmaker_poster, "field 'ivPoster'", ImageView.class);
    target.ivWatermark = Utils.findRequiredViewAsType(source, R.id.iv_item_pdfmaker_watermark, "field 'ivWatermark'", ImageView.class);
    target.tvPageTips = Utils.findRequiredViewAsType(source, R.id.tv_item_pdfmaker_pageTips, "field 'tvPageTips'", TextView.class);
    target.shareIv = Utils.findRequiredViewAsType(source, R.id.fl_item_pdfmaker_share, "field 'shareIv'", ImageView.class);
    target.edit = Utils.findRequiredView(source, R.id.fl_item_pdfmaker_edit, "field 'edit'");
    target.delect = Utils.findRequiredView(source, R.id.fl_item_pdfmaker_del, "field 'delect'");
    target.clip = Utils.findRequiredView(source, R.id.fl_item_pdfmaker_clip, "field 'clip'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SubBaseHolder target = this.target;
    // Unbinding works only once: target is cleared first, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the item views.
    target.flContainer = null;
    target.stvTitle = null;
    target.vTitleLine = null;
    target.ivPoster = null;
    target.ivWatermark = null;
    target.tvPageTips = null;
    target.shareIv = null;
    target.edit = null;
    target.delect = null;
    target.clip = null;
  }
}
