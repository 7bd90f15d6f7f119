/*
 * Kinds of change a WrapperChangeEvent can carry; REFRESH is the only one.
 */
package com.obmeren.base.ui.mvpPage.imgListMaker.event;

public enum ChangeType {
    REFRESH
}
