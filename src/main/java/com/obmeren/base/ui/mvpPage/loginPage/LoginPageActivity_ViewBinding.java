/*
 * Connects the login screen's views and its two login buttons to a LoginPageActivity, and
 * disconnects them in unbind. Both buttons get a ButterKnife debouncing listener that calls the
 * activity's single onClick, which tells them apart by view id. The button views are also kept in
 * this object's own fields, so unbind can remove their listeners after clearing the activity's
 * fields; a second unbind throws.
 */
package com.obmeren.base.ui.mvpPage.loginPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.view.toolbar.CommonToolBar;

public class LoginPageActivity_ViewBinding implements Unbinder {
  private LoginPageActivity target;

  /**
   * Held so unbind can clear the click listeners even after the activity's vWx and vQq fields are
   * nulled.
   */
  private View cvLoginWxView;
  private View cvLoginQqView;

  @UiThread
  public LoginPageActivity_ViewBinding(LoginPageActivity target) {
    // Looks ids up from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPageActivity_ViewBinding(final LoginPageActivity target, View source) {
    this.target = target;

    target.statusView = Utils.findRequiredView(source, R.id.statusView, "field 'statusView'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CommonToolBar.class);
    View cvLoginWx;
    cvLoginWx = Utils.findRequiredView(source, R.id.cv_login_wx, "field 'vWx' and method 'onClick'");
    target.vWx = cvLoginWx;
    cvLoginWxView = cvLoginWx;
    // The debouncing listener drops rapid repeat taps, so a double tap does not start two logins.
    cvLoginWx.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    View cvLoginQq;
    cvLoginQq = Utils.findRequiredView(source, R.id.cv_login_qq, "field 'vQq' and method 'onClick'");
    target.vQq = cvLoginQq;
    cvLoginQqView = cvLoginQq;
    cvLoginQq.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.vXy = Utils.findRequiredView(source, R.id.ll_login_xy, "field 'vXy'");
    target.cbXy = Utils.findRequiredViewAsType(source, R.id.cb_login_xy, "field 'cbXy'", CheckBox.class);
    target.tvXy = Utils.findRequiredViewAsType(source, R.id.tv_login_xy, "field 'tvXy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusView = null;
    target.toolbar = null;
    target.vWx = null;
    target.vQq = null;
    target.vXy = null;
    target.cbXy = null;
    target.tvXy = null;

    // Removing the listeners detaches the anonymous classes, which reference the activity, from
    // views that may outlive it.
    cvLoginWxView.setOnClickListener(null);
    cvLoginWxView = null;
    cvLoginQqView.setOnClickListener(null);
    cvLoginQqView = null;
  }
}
