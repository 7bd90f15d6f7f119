/*
 * Binds the camera screen's layout views onto fields of a BaseCameraActivity and later clears
 * them. The constructor looks up each view by id under a root view and stores it on the activity.
 * That root is either the view passed in or the window's decor view. unbind nulls the same fields
 * so the activity no longer holds them, and it can run only once per binding.
 */
package com.obmeren.base.ui.mvpPage.cameraPage.baseCameraPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.cameraview.CameraView;
import com.obmeren.base.R;
import com.obmeren.base.ui.view.CardRectView;
import com.obmeren.base.ui.view.MenuAlphaLinearLayout;
import com.obmeren.base.view.cameraTop.CameraTopSettingView;

public class BaseCameraActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind and null afterwards, which is how a second unbind is
   * detected.
   */
  private BaseCameraActivity target;

  @UiThread
  public BaseCameraActivity_ViewBinding(BaseCameraActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseCameraActivity_ViewBinding(BaseCameraActivity target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife's Utils throws if the id is absent under source, and
    // the AsType variant also fails when the view is not of the given class. The quoted string
    // names the field in that error.
    target.cardRectView = Utils.findRequiredViewAsType(source, R.id.publicCardRectView, "field 'cardRectView'", CardRectView.class);
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.publicCameraView, "field 'cameraView'", CameraView.class);
    target.mMenuOperateView = Utils.findRequiredViewAsType(source, R.id.publicCameraOperateView, "field 'mMenuOperateView'", MenuAlphaLinearLayout.class);
    // Fields bound with findRequiredView keep the plain View type, so only presence is checked,
    // not the class.
    target.takePhotoView = Utils.findRequiredView(source, R.id.publicCameraTakePhotoView, "field 'takePhotoView'");
    target.cameraLoadingView = Utils.findRequiredView(source, R.id.publicCameraLoadingView, "field 'cameraLoadingView'");
    target.cameraFlashView = Utils.findRequiredView(source, R.id.publicCameraFlashView, "field 'cameraFlashView'");
    target.cameraMidTipsView = Utils.findRequiredViewAsType(source, R.id.publicCameraMidTipsView, "field 'cameraMidTipsView'", TextView.class);
    target.rootView = Utils.findRequiredView(source, R.id.publicCameraRootView, "field 'rootView'");
    target.ablumView = Utils.findRequiredView(source, R.id.publicCameraAblumView, "field 'ablumView'");
    target.finishView = Utils.findRequiredView(source, R.id.publicCameraFinishView, "field 'finishView'");
    target.multLayout = Utils.findRequiredViewAsType(source, R.id.publicCameraMultLayout, "field 'multLayout'", CardView.class);
    target.multImg = Utils.findRequiredViewAsType(source, R.id.publicCameraMultImg, "field 'multImg'", ImageView.class);
    target.multCount = Utils.findRequiredViewAsType(source, R.id.publicCameraMultCount, "field 'multCount'", TextView.class);
    target.cameraTopSettingView = Utils.findRequiredViewAsType(source, R.id.publicCameraTopSetting, "field 'cameraTopSettingView'", CameraTopSettingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseCameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means any later unbind call hits the
    // IllegalStateException above.
    this.target = null;

    target.cardRectView = null;
    target.cameraView = null;
    target.mMenuOperateView = null;
    target.takePhotoView = null;
    target.cameraLoadingView = null;
    target.cameraFlashView = null;
    target.cameraMidTipsView = null;
    target.rootView = null;
    target.ablumView = null;
    target.finishView = null;
    target.multLayout = null;
    target.multImg = null;
    target.multCount = null;
    target.cameraTopSettingView = null;
  }
}
