/*
 * Binds MainContainerActivity's nine annotated view fields from a root view and nulls them all on
 * unbind. The activity-only constructor uses the window's decor view as that root. Each lookup
 * requires the id to exist, and every field except guideBg must also match its declared type.
 */
package com.obmeren.base.ui.mvpPage.mainContainerPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.view.checkView.NavigationCheckGroupView;
import com.obmeren.base.view.checkView.NavigationCheckView;

public class MainContainerActivity_ViewBinding implements Unbinder {
    private MainContainerActivity target;

    @UiThread
    public MainContainerActivity_ViewBinding(MainContainerActivity target) {
        // Uses the decor view so any view in the activity's window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainContainerActivity_ViewBinding(MainContainerActivity target, View source) {
        this.target = target;

        // A missing id or a wrong type fails here, with the quoted field name in the error,
        // instead of later when the field is used.
        target.navigationCheckGroupView = Utils.findRequiredViewAsType(source, R.id.navigationCheckGroupView, "field 'navigationCheckGroupView'", NavigationCheckGroupView.class);
        target.indexNavigationCheckView = Utils.findRequiredViewAsType(source, R.id.navigationCheckView_index, "field 'indexNavigationCheckView'", NavigationCheckView.class);
        target.appNavigationCheckView = Utils.findRequiredViewAsType(source, R.id.navigationCheckView_app, "field 'appNavigationCheckView'", NavigationCheckView.class);
        target.webNavigationCheckView = Utils.findRequiredViewAsType(source, R.id.navigationCheckView_indexweb, "field 'webNavigationCheckView'", NavigationCheckView.class);
        target.meNavigationCheckView = Utils.findRequiredViewAsType(source, R.id.navigationCheckView_me, "field 'meNavigationCheckView'", NavigationCheckView.class);
        target.containerFrameLayout = Utils.findRequiredViewAsType(source, R.id.containerFrameLayout, "field 'containerFrameLayout'", FrameLayout.class);
        target.takePhoto = Utils.findRequiredViewAsType(source, R.id.main_take, "field 'takePhoto'", ImageView.class);
        target.takeGuideTipView = Utils.findRequiredViewAsType(source, R.id.main_guide_iv, "field 'takeGuideTipView'", ImageView.class);
        target.guideBg = Utils.findRequiredView(source, R.id.main_guide_bg, "field 'guideBg'");
    }

    @CallSuper
    @Override
    public void unbind() {
        MainContainerActivity target = this.target;
        // target is nulled before the fields are cleared, so the binding drops its activity
        // reference. A second unbind finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navigationCheckGroupView = null;
        target.indexNavigationCheckView = null;
        target.appNavigationCheckView = null;
        target.webNavigationCheckView = null;
        target.meNavigationCheckView = null;
        target.containerFrameLayout = null;
        target.takePhoto = null;
        target.takeGuideTipView = null;
        target.guideBg = null;
    }
}
