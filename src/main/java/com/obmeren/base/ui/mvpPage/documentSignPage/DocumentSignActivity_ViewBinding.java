/*
 * Connects the document signing screen's layout views to fields of a DocumentSignActivity. These
 * are the header's back icon, title and save text, the image editing canvas, the stroke bar with
 * colour and image pickers, and the bottom menu with its action buttons. The constructor resolves
 * every view by id beneath a root view and assigns it, and unbind releases the same fields and may
 * be called only once.
 */
package com.obmeren.base.ui.mvpPage.documentSignPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.ui.view.OperateItemView;
import com.obmeren.base.view.sign.HandWriteColorSelectView;
import com.obmeren.base.view.sign.HandWriteImageSelectView;
import com.obmeren.base.view.sign.HandWriteSeekBar;

import me.kareluo.imaging.view.IMGView;

public class DocumentSignActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private DocumentSignActivity target;

  @UiThread
  public DocumentSignActivity_ViewBinding(DocumentSignActivity target) {
    // Searches the activity's decor view, which holds the content only after the layout has been
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DocumentSignActivity_ViewBinding(DocumentSignActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another class than the one given, makes the lookup throw with the
    // quoted field name in the message. Binding therefore fails at construction rather than
    // leaving a null field.
    target.backIv = Utils.findRequiredViewAsType(source, R.id.sign_back_iv, "field 'backIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.sign_title_tv, "field 'titleTv'", TextView.class);
    target.saveTv = Utils.findRequiredViewAsType(source, R.id.sign_finish_tv, "field 'saveTv'", TextView.class);
    target.mIMGView = Utils.findRequiredViewAsType(source, R.id.imgview_canvas, "field 'mIMGView'", IMGView.class);
    target.handWriteSeekBar = Utils.findRequiredViewAsType(source, R.id.hwsb_documentsign_seekbar, "field 'handWriteSeekBar'", HandWriteSeekBar.class);
    target.handWriteColorSelectView = Utils.findRequiredViewAsType(source, R.id.hwcsv_documentsign_colorSelect, "field 'handWriteColorSelectView'", HandWriteColorSelectView.class);
    target.handWriteImageSelectView = Utils.findRequiredViewAsType(source, R.id.hwisv_documentsign_imageSelect, "field 'handWriteImageSelectView'", HandWriteImageSelectView.class);
    target.bottomMenuLayout = Utils.findRequiredViewAsType(source, R.id.layout_documentsign_bottom, "field 'bottomMenuLayout'", LinearLayout.class);
    // The handwrite, from-image, text and share buttons are all bound as LinearLayout, so their
    // layout views must be that class; the save button alone is an OperateItemView.
    target.handWriteView = Utils.findRequiredViewAsType(source, R.id.btn_signatureact_handwrite, "field 'handWriteView'", LinearLayout.class);
    target.fromimgView = Utils.findRequiredViewAsType(source, R.id.btn_signatureact_fromimg, "field 'fromimgView'", LinearLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.btn_signatureact_text, "field 'textView'", LinearLayout.class);
    target.shareView = Utils.findRequiredViewAsType(source, R.id.btn_signatureact_share, "field 'shareView'", LinearLayout.class);
    target.saveView = Utils.findRequiredViewAsType(source, R.id.btn_signatureact_save, "field 'saveView'", OperateItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocumentSignActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a repeated unbind throw instead of clearing the fields twice.
    this.target = null;

    target.backIv = null;
    target.titleTv = null;
    target.saveTv = null;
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
  }
}
