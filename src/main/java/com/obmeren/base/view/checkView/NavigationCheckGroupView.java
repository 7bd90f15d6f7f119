/*
 * Keeps one checked NavigationCheckView among its children, unchecking the previously checked one
 * when another is checked. Children that implement NavigationGroupCheckable are told about this
 * group as they are added. A checked child then calls back into setChecked here, which unchecks
 * the old child and reports the new one to the listener.
 */
package com.obmeren.base.view.checkView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obmeren.base.R;

public class NavigationCheckGroupView extends LinearLayout {

  private NavigationCheckView currentCheckView = null;
  private NavigationCheckGroupViewListener checkGroupViewListener = null;

  public NavigationCheckGroupView(Context context) {
    super(context);
  }

  public NavigationCheckGroupView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public NavigationCheckGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setBackgroundColor(context.getResources().getColor(R.color.transparent));
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    // Registering here covers children inflated from XML and children added in code, since the
    // other ViewGroup addView overloads end up in this one.
    if (child instanceof NavigationGroupCheckable) {
      ((NavigationGroupCheckable) child).registerParent(this);
    }
    super.addView(child, index, params);
  }

  public void setCheckGroupViewListener(NavigationCheckGroupViewListener checkGroupViewListener) {
    this.checkGroupViewListener = checkGroupViewListener;
  }

  /**
   * Unchecking is ignored here, which also ends the call chain when the old view's
   * setChecked(false) reports back to this method. Re-checking the current view returns early, so
   * the listener fires only when the selection changes.
   */
  public void setChecked(NavigationCheckView checkView, boolean isUserTouch, boolean checked) {
    if (checked) {
      if (currentCheckView == checkView) {
        return;
      }
      if (currentCheckView != null) {
        currentCheckView.setChecked(false);
      }
      currentCheckView = checkView;
      if (checkGroupViewListener != null) {
        checkGroupViewListener.selectedCheckView(isUserTouch,currentCheckView);
      }
    }
  }
}
