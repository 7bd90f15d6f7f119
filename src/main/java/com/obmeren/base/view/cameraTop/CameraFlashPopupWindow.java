/*
 * Shows a popup with four flash-mode rows inside an XRadioGroup. It tags each row's button with
 * one of the FLASH_ constants, pre-checks the row matching the mode passed in, and on the group's
 * change callback dismisses itself and forwards the reported tag to the listener. The caller
 * converts between these string constants and its own numeric modes.
 */
package com.obmeren.base.view.cameraTop;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

import com.obmeren.base.R;
import com.obmeren.base.utils.Utils;
import com.obmeren.base.view.XRadioGroup;

public class CameraFlashPopupWindow extends PopupWindow {
    /***自动闪光灯*/
    public static final String FLASH_AUTO = "CameraFlashPopupWindow_auto";
    /***打开闪光灯*/
    public static final String FLASH_OPEN = "CameraFlashPopupWindow_open";
    /***关闭闪光灯*/
    public static final String FLASH_CLOSE = "CameraFlashPopupWindow_close";
    /***常亮闪光灯*/
    public static final String FLASH_TORCH = "CameraFlashPopupWindow_torch";
    //主要布局
    private final XRadioGroup mainRgView;
    //选择模式
    private String selectFlash;
    //闪光灯监听
    private CameraFlashPopupListener listener;

    public CameraFlashPopupWindow(Context context, String selectFlash, CameraFlashPopupListener listener) {
        super(context);
        this.selectFlash = selectFlash;
        this.listener = listener;

        //获取主要节点
        mainRgView = (XRadioGroup) LayoutInflater.from(context).inflate(R.layout.popup_cameraflashpopup, null, false);
        // The inflated XRadioGroup is both the popup content and the source of the change
        // callbacks wired in initView.
        setContentView(mainRgView);
        //设置信息
        setWidth(Utils.dip2px(200));
        // Tells the popup about touch events outside its window.
        setOutsideTouchable(true);

        //初始化信息
        initView();
    }

    /**
     * 页面初始化
     */
    private void initView() {
        // The four rows must exist in the layout under these ids. A missing id makes findViewById
        // return null and the setRbTag call throw.
        CameraFlashPopupItemRadioButton cfpirbAuto = mainRgView.findViewById(R.id.cfpirb_cameraflashpopup_auto);
        // The tags are set in code after inflation, so they replace any tag the rows received from
        // their XML attributes. The strings returned to the listener are therefore exactly these
        // constants.
        cfpirbAuto.setRbTag(FLASH_AUTO);
        CameraFlashPopupItemRadioButton cfpirbOpen = mainRgView.findViewById(R.id.cfpirb_cameraflashpopup_open);
        cfpirbOpen.setRbTag(FLASH_OPEN);
        CameraFlashPopupItemRadioButton cfpirbClose = mainRgView.findViewById(R.id.cfpirb_cameraflashpopup_close);
        cfpirbClose.setRbTag(FLASH_CLOSE);
        CameraFlashPopupItemRadioButton cfpirbTorch = mainRgView.findViewById(R.id.cfpirb_cameraflashpopup_always);
        cfpirbTorch.setRbTag(FLASH_TORCH);

        //设置默认选中的模式
        switch (selectFlash) {
            // selectFlash must be non-null, because switching on a null String throws
            // NullPointerException. A value matching no constant leaves every row unchecked.
            case FLASH_AUTO:
                cfpirbAuto.setChecked(true);
                break;
            case FLASH_OPEN:
                cfpirbOpen.setChecked(true);
                break;
            case FLASH_CLOSE:
                cfpirbClose.setChecked(true);
                break;
            case FLASH_TORCH:
                cfpirbTorch.setChecked(true);
                break;
        }

        //设置监听
        mainRgView.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, String tag) {
                // The popup closes before the listener runs, so one selection ends the popup even
                // if the listener throws or opens something else.
                dismiss();
                if (null != listener) {
                    listener.cameraFlashPopupListener(tag);
                }
            }
        });
    }

    /**
     * 闪光灯监听
     */
    public interface CameraFlashPopupListener {

        /**
         * Receives the tag reported by the group, which is one of the FLASH_ constants set in
         * initView.
         */
        void cameraFlashPopupListener(String type);
    }
}
