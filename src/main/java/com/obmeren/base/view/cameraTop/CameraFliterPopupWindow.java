/*
 * Builds a popup that lists filter names as radio items in an XRadioGroup. The item whose name
 * equals selectName starts checked. Checking an item dismisses the popup and reports its position
 * and name to the listener.
 */
package com.obmeren.base.view.cameraTop;

import android.content.Context;
import android.widget.PopupWindow;

import com.obmeren.base.helper.fliter.FliterEntity;
import com.obmeren.base.utils.Utils;
import com.obmeren.base.view.XRadioGroup;

import java.util.List;

/**
 * 拍照默认滤镜选择，回调选中项的下标和名称
 */
public class CameraFliterPopupWindow extends PopupWindow {

    public CameraFliterPopupWindow(Context context, final List<FliterEntity> list, String selectName,
                                   final CameraFliterPopupListener listener) {
        super(context);
        XRadioGroup mainRgView = new XRadioGroup(context);
        for (int i = 0; i < list.size(); i++) {
            CameraFlashPopupItemRadioButton item = new CameraFlashPopupItemRadioButton(context);
            item.setTitle(list.get(i).fliterName);
            // The position is stored as the tag, and the group callback parses it back into an
            // index; tag "2" means list.get(2).
            item.setRbTag(String.valueOf(i));
            // The group listener is set only after this loop, so the initial check does not reach
            // the caller.
            item.setChecked(list.get(i).fliterName.equals(selectName));
            mainRgView.addView(item);
        }
        mainRgView.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, String tag) {
                dismiss();
                // The parsed index is used against the same captured list, so that list must keep
                // the order used to build the items.
                int index = Integer.parseInt(tag);
                if (null != listener) {
                    listener.cameraFliterPopupListener(index, list.get(index).fliterName);
                }
            }
        });
        setContentView(mainRgView);
        setWidth(Utils.dip2px(200));
        setOutsideTouchable(true);
    }

    public interface CameraFliterPopupListener {

        void cameraFliterPopupListener(int selectIndex, String name);
    }
}
