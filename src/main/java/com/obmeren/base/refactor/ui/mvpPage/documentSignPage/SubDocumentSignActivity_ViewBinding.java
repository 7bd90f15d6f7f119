/*
 * Binds the document-sign screen's views to fields of a SubDocumentSignActivity and later clears
 * them. The constructor looks up fifteen views by id under a root view and assigns each one to a
 * field of the target. unbind drops the reference to the target and nulls those same fields. The
 * fields must be bound before anything uses them, and unbind may run only once for each binding
 * object.
 */
package com.obmeren.base.refactor.ui.mvpPage.documentSignPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.ui.view.OperateItemView;
import com.obmeren.base.view.sign.HandWriteColorSelectView;
import com.obmeren.base.view.sign.HandWriteImageSelectView;
import com.obmeren.base.view.sign.HandWriteSeekBar;

import me.kareluo.imaging.view.IMGView;

public class SubDocumentSignActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterward marks the binding as cleared.
   */
  private SubDocumentSignActivity target;

  @UiThread
  public SubDocumentSignActivity_ViewBinding(SubDocumentSignActivity target) {
    // Searches from the window's decor view, so any view in the activity's layout can be found;
    // the layout must already be set on the activity for the lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubDocumentSignActivity_ViewBinding(SubDocumentSignActivity target, View source) {
    // Stored first so that unbind later clears the same activity this constructor filled.
    this.target = target;

    // Each lookup requires a view with this id and class under source; ButterKnife's helper
    // throws, naming the quoted field, when one is absent or of another type, so a layout mismatch
    // fails at bind time rather than later as a null field.
    target.mToolbar = Utils.findRequiredViewAsType(source, com.obmeren.base.R.id.toolbar, "field 'mToolbar'", RelativeLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, com.obmeren.base.R.id.sign_title_tv, "field 'titleTv'", TextView.class);
    target.backIv = Utils.findRequiredViewAsType(source, com.obmeren.base.R.id.sign_back_iv, "field 'backIv'", ImageView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, com.obmeren.base.R.id.sign_finish_tv, "field 'rightTv'", TextView.class);
    target.mIMGView = Utils.findRequiredViewAsType(source, com.obmeren.base.R.id.imgview_canvas, "field 'mIMGView'", IMGView.class);
    target.handWriteSeekBar = Utils.findRequiredViewAsType(source, com.obmeren.base.R.id.hwsb_documentsign_seekbar, "field 'handWriteSeekBar'", HandWriteSeekBar.class);
    target.handWriteColorSelectView = Utils.findRequiredViewAsType(source, com.obmeren.base.R.id.hwcsv_documentsign_colorSelect, "field 'handWriteColorSelectView'", HandWriteColorSelectView.class);
    target.handWriteImageSelectView = Utils.findRequiredViewAsType(source, com.obmeren.base.R.id.hwisv_documentsign_imageSelect, "field 'handWriteImageSelectView'", HandWriteImageSelectView.class);
    target.bottomMenuLayout = Utils.findRequiredViewAsType(source, com.obmeren.base.R.id.layout_documentsign_bottom, "field 'bottomMenuLayout'", LinearLayout.class);
    // The hand-write, from-image and text buttons are bound as plain LinearLayouts, while share
    // and save are bound as OperateItemView.
    target.handWriteView = Utils.findRequiredViewAsType(source, com.obmeren.base.R.id.btn_signatureact_handwrite, "field 'handWriteView'", LinearLayout.class);
    target.fromimgView = Utils.findRequiredViewAsType(source, com.obmeren.base.R.id.btn_signatureact_fromimg, "field 'fromimgView'", LinearLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, com.obmeren.base.R.id.btn_signatureact_text, "field 'textView'", LinearLayout.class);
    target.shareView = Utils.findRequiredViewAsType(source, com.obmeren.base.R.id.btn_signatureact_share, "field 'shareView'", OperateItemView.class);
    target.saveView = Utils.findRequiredViewAsType(source, com.obmeren.base.R.id.btn_signatureact_save, "field 'saveView'", OperateItemView.class);
    target.recoveryTv = Utils.findRequiredViewAsType(source, com.obmeren.base.R.id.sign_recovery, "field 'recoveryTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled before the views are cleared, so a second call
    // fails the check and throws instead of clearing again.
    SubDocumentSignActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field means the activity no longer refers to these views after unbind.
    target.mToolbar = null;
    target.titleTv = null;
    target.backIv = null;
    target.rightTv = null;
    target.mIMGView = null;
    target.handWriteSeekBar = null;
    target.handWriteColorSelectView = null;
    target.handWriteImageSelectView = null;
    target.bottomMenuLayout = null;
    target.handWriteView = null;
    target.fromimgView = null;
    target.textView = null;
    target.shareView = null;
    target.saveView = null;
    target.recoveryTv = null;
  }
}
