package com.obmeren.base.view.checkView;

import android.widget.Checkable;

/**
 * A checkable child that NavigationCheckGroupView links to itself when it is added.
 */
public interface NavigationGroupCheckable extends Checkable {
    void registerParent(NavigationCheckGroupView parent);
}
