/*
 * Binds the activity's annotated view fields. Each one is looked up as a required view by id in a
 * source view (by default the window's decor view), cast to its declared type and assigned to the
 * field. unbind sets those fields to null and throws if it is called a second time.
 */
package com.obmeren.base.ui.mvpPage.puzzlePage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.ui.view.ObservableScrollView;
import com.obmeren.base.view.toolbar.CommonToolBar;

public class PuzzlePageActivity_ViewBinding implements Unbinder {
  private PuzzlePageActivity target;

  @UiThread
  public PuzzlePageActivity_ViewBinding(PuzzlePageActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PuzzlePageActivity_ViewBinding(PuzzlePageActivity target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type fails here, when the binding is created, not
    // later when the field is used.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CommonToolBar.class);
    target.osvScrollView = Utils.findRequiredViewAsType(source, R.id.sv_puzzlepage_scrollview, "field 'osvScrollView'", ObservableScrollView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_puzzlepage_container, "field 'llContainer'", LinearLayout.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.layout_puzzlepage_container, "field 'flContainer'", FrameLayout.class);
    target.ivAdjustTag = Utils.findRequiredViewAsType(source, R.id.iv_puzzlepage_adjust_tag, "field 'ivAdjustTag'", ImageView.class);
    target.ivRemoveTag = Utils.findRequiredViewAsType(source, R.id.iv_puzzlepage_remove_tag, "field 'ivRemoveTag'", ImageView.class);
    target.tvNumpage = Utils.findRequiredViewAsType(source, R.id.tv_puzzlepage_numpage, "field 'tvNumpage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PuzzlePageActivity target = this.target;
    // target doubles as the bound flag, so a second unbind is caught here before anything is
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.osvScrollView = null;
    target.llContainer = null;
    target.flContainer = null;
    target.ivAdjustTag = null;
    target.ivRemoveTag = null;
    target.tvNumpage = null;
  }
}
