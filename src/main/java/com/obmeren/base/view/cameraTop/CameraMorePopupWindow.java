/*
 * Builds a popup with two items, grid lines and level. Each item starts checked according to the
 * current GKConfigController config. Clicking an item dismisses the popup and passes that item's
 * fixed tag string to the listener. The popup never writes the config itself, so the caller
 * decides what the tag changes.
 */
package com.obmeren.base.view.cameraTop;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.utils.Utils;

/**
 * 更多设置：网格线、水平仪开关，点击回调对应 tag
 */
public class CameraMorePopupWindow extends PopupWindow {

    public CameraMorePopupWindow(Context context, final CameraMorePopupListener listener) {
        super(context);
        LinearLayout mainView = new LinearLayout(context);
        mainView.setOrientation(LinearLayout.VERTICAL);
        String[] titles = {"网格线", "水平仪"};
        // titles, tags and states are parallel arrays read with the same index, so a new entry
        // needs a value in all three.
        final String[] tags = {"CameraMorePopupWindow_grid", "CameraMorePopupWindow_level"};
        // The states are read once when the popup is built and are not refreshed while it is open.
        boolean[] states = {GKConfigController.getInstance().getConfig().isShowGrid(),
                GKConfigController.getInstance().getConfig().isShowLevel()};
        for (int i = 0; i < tags.length; i++) {
            CameraFlashPopupItemRadioButton item = new CameraFlashPopupItemRadioButton(context);
            item.setTitle(titles[i]);
            item.setChecked(states[i]);
            // Copied into a final local so each anonymous click listener keeps its own tag.
            final String tag = tags[i];
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (null != listener) {
                        listener.cameraMorePopupClick(tag);
                    }
                }
            });
            mainView.addView(item);
        }
        setContentView(mainView);
        setWidth(Utils.dip2px(200));
        setOutsideTouchable(true);
    }

    public interface CameraMorePopupListener {

        void cameraMorePopupClick(String tag);
    }
}
