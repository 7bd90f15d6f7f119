/*
 * Binds the settings activity's view fields by resource id and clears them again on unbind. The
 * one-argument constructor searches the window's decor view, and the two-argument form searches a
 * given root. Each lookup fails if the id is missing or the view has the wrong type. unbind nulls
 * every field and may run only once, throwing IllegalStateException on a second call.
 */
package com.obmeren.base.ui.mvpPage.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.view.descAndOperate.NewSettingItemView;
import com.obmeren.base.view.toolbar.CommonToolBar;

public class SettingPageActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null to mark the bindings cleared.
   */
  private SettingPageActivity target;

  @UiThread
  public SettingPageActivity_ViewBinding(SettingPageActivity target) {
    // Uses the whole window so every id in the activity layout is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingPageActivity_ViewBinding(SettingPageActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is absent or not of
    // the requested class.
    target.mNstvSavePath = Utils.findRequiredViewAsType(source, R.id.nsiv_my_savepath, "field 'mNstvSavePath'", NewSettingItemView.class);
    target.mNstvFlitter = Utils.findRequiredViewAsType(source, R.id.nsiv_my_flitter, "field 'mNstvFlitter'", NewSettingItemView.class);
    target.mNstvImgSize = Utils.findRequiredViewAsType(source, R.id.nsiv_my_imgsize, "field 'mNstvImgSize'", NewSettingItemView.class);
    target.mNstvAutoClip = Utils.findRequiredViewAsType(source, R.id.nsiv_my_autoClip, "field 'mNstvAutoClip'", NewSettingItemView.class);
    target.mNstvSystemCamera = Utils.findRequiredViewAsType(source, R.id.nsiv_my_systemCamera, "field 'mNstvSystemCamera'", NewSettingItemView.class);
    target.mNstvAutoSaveToAlbum = Utils.findRequiredViewAsType(source, R.id.nsiv_my_autoSaveToAlbum, "field 'mNstvAutoSaveToAlbum'", NewSettingItemView.class);
    target.mNstvShowDetail = Utils.findRequiredViewAsType(source, R.id.nsiv_my_showDetail, "field 'mNstvShowDetail'", NewSettingItemView.class);
    target.mNstvAutoStartCamera = Utils.findRequiredViewAsType(source, R.id.nsiv_my_autoStartCamera, "field 'mNstvAutoStartCamera'", NewSettingItemView.class);
    target.mNstvShareSize = Utils.findRequiredViewAsType(source, R.id.nsiv_my_shareSize, "field 'mNstvShareSize'", NewSettingItemView.class);
    target.mNstvWaterMark = Utils.findRequiredViewAsType(source, R.id.nsiv_my_shareWaterMark, "field 'mNstvWaterMark'", NewSettingItemView.class);
    target.logout = Utils.findRequiredViewAsType(source, R.id.nsiv_newsetting_logout, "field 'logout'", NewSettingItemView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_my_version, "field 'mTvVersion'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CommonToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingPageActivity target = this.target;
    // A second unbind is a misuse and fails fast rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity's later null checks, such as in the RxBus consumer and
    // onResume, see that views are gone.
    target.mNstvSavePath = null;
    target.mNstvFlitter = null;
    target.mNstvImgSize = null;
    target.mNstvAutoClip = null;
    target.mNstvSystemCamera = null;
    target.mNstvAutoSaveToAlbum = null;
    target.mNstvShowDetail = null;
    target.mNstvAutoStartCamera = null;
    target.mNstvShareSize = null;
    target.mNstvWaterMark = null;
    target.logout = null;
    target.mTvVersion = null;
    target.mToolbar = null;
  }
}
