package com.obmeren.base.view.checkView;

/**
 * Told by NavigationCheckGroupView when another NavigationCheckView becomes the checked one.
 */
public interface NavigationCheckGroupViewListener {
    void selectedCheckView(boolean isUserTouch, NavigationCheckView checkView);
}
