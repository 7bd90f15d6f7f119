package com.obmeren.base.ui.view;

import android.widget.PopupWindow;

/**
 * A popup of menu items (only held as a field type by BottomOperateMenuFragment).
 */
public class MidItemPopuWindow extends PopupWindow {
}
