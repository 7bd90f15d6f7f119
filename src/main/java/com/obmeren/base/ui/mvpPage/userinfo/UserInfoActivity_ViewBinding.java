/*
 * Binds UserInfoActivity's view fields to their layout views and clears them again. Construction
 * looks up each id under a root view and checks its type. unbind nulls the same fields, so both
 * places must list the same set.
 */
package com.obmeren.base.ui.mvpPage.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.ui.view.BothSidesTextView;
import com.obmeren.base.view.toolbar.CommonToolBar;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Without an explicit root, lookups start from the activity window's decor view, so
    // setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name when the id is absent or the view
    // has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CommonToolBar.class);
    target.mBstvAvatar = Utils.findRequiredViewAsType(source, R.id.bstv_userinfo_avatar, "field 'mBstvAvatar'", BothSidesTextView.class);
    target.mBstvNickname = Utils.findRequiredViewAsType(source, R.id.bstv_userinfo_nickname, "field 'mBstvNickname'", BothSidesTextView.class);
    target.mBstvId = Utils.findRequiredViewAsType(source, R.id.bstv_userinfo_id, "field 'mBstvId'", BothSidesTextView.class);
    target.mBstvMembership = Utils.findRequiredViewAsType(source, R.id.bstv_userinfo_membership, "field 'mBstvMembership'", BothSidesTextView.class);
    target.mBstvOcrtimes = Utils.findRequiredViewAsType(source, R.id.bstv_userinfo_ocrtimes, "field 'mBstvOcrtimes'", BothSidesTextView.class);
    target.mBstvCloudOcrtimes = Utils.findRequiredViewAsType(source, R.id.bstv_userinfo_cloudocrtimes, "field 'mBstvCloudOcrtimes'", BothSidesTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mBstvAvatar = null;
    target.mBstvNickname = null;
    target.mBstvId = null;
    target.mBstvMembership = null;
    target.mBstvOcrtimes = null;
    target.mBstvCloudOcrtimes = null;
  }
}
