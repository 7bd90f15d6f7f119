/*
 * Works the same way as the flash popup, but with two rows: automatic and fixed orientation. It
 * tags the rows with the ORIENTATION_ constants, checks the row for the current mode, and on
 * change dismisses itself and passes the tag to the listener.
 */
package com.obmeren.base.view.cameraTop;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

import com.obmeren.base.R;
import com.obmeren.base.utils.Utils;
import com.obmeren.base.view.XRadioGroup;

public class CameraOrientationPopupWindow extends PopupWindow {

    /***旋转自动*/
    public static final String ORIENTATION_AUTO = "CameraOrientationPopupWindow_auto";
    /***旋转固定*/
    public static final String ORIENTATION_FIXED = "CameraOrientationPopupWindow_fixed";
    //主页节点
    private final XRadioGroup mainRgView;
    //选中的模式
    private String selectOrientation;
    //监听
    private CameraOrientationPopupListener listener;

    public CameraOrientationPopupWindow(Context context, String selectOrientation, CameraOrientationPopupListener listener) {
        super(context);

        this.selectOrientation = selectOrientation;
        this.listener = listener;

        //获取主要节点
        mainRgView = (XRadioGroup) LayoutInflater.from(context).inflate(R.layout.popup_cameraorientationpopup, null, false);
        // The XRadioGroup is the content view and is also kept as mainRgView so initView can find
        // rows and attach the change listener.
        setContentView(mainRgView);
        //设置信息
        setWidth(Utils.dip2px(200));
        setOutsideTouchable(true);

        //初始化信息
        initView();
    }

    private void initView() {
        //---样式集合---
        CameraFlashPopupItemRadioButton cfpirbAuto = mainRgView.findViewById(R.id.cfpirb_cameraorientationpopup_auto);
        cfpirbAuto.setRbTag(ORIENTATION_AUTO);
        // Both rows reuse the flash popup's row class. Only the layout ids and tags differ.
        CameraFlashPopupItemRadioButton cfpirbFixed = mainRgView.findViewById(R.id.cfpirb_cameraorientationpopup_fixed);
        cfpirbFixed.setRbTag(ORIENTATION_FIXED);

        //---设置默认选中项---
        switch (selectOrientation) {
            // selectOrientation must not be null, since a null String switch throws. An unknown
            // value leaves both rows unchecked.
            case ORIENTATION_AUTO:
                cfpirbAuto.setChecked(true);
                break;
            case ORIENTATION_FIXED:
                cfpirbFixed.setChecked(true);
                break;
        }

        //---设置监听---
        mainRgView.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, String tag) {
                // Dismissal comes first, so the popup is gone by the time the listener saves the
                // new mode.
                dismiss();
                if (null != listener) {
                    listener.cameraOrientationPopupListener(tag);
                }
            }
        });
    }

    /**
     * 回调监听
     */
    public interface CameraOrientationPopupListener {

        /**
         * The type argument is ORIENTATION_AUTO or ORIENTATION_FIXED whenever the group reports
         * the tags set in initView.
         */
        void cameraOrientationPopupListener(String type);
    }
}
