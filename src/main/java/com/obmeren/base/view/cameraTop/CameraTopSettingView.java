/*
 * Builds a camera top bar with five icons: flash, crop, orientation, filter and more. Each tap
 * reads the current value from the shared GKConfigController config, reports an analytics event
 * through UMManager, and either toggles the value or opens a popup anchored under the icon. Popups
 * report back string tags, which are mapped to the config's numeric codes. Every change then goes
 * through saveData, which saves the config and calls the optional setting listener. A separate
 * param listener hears which feature was touched.
 */
package com.obmeren.base.view.cameraTop;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obmeren.base.R;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.helper.UmMengEventHelper;
import com.obmeren.base.helper.fliter.FliterEntity;
import com.obmeren.base.helper.fliter.FliterHelper;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.discount.umengpush.UMManager;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

public class CameraTopSettingView extends FrameLayout implements View.OnClickListener {

    //闪光灯
    private ImageView ivFlash;
    //裁剪
    private ImageView ivCrop;
    //旋转方向
    private ImageView ivOrientation;
    //滤镜
    private ImageView ivFliter;
    //更多
    private ImageView ivMore;
    //回调监听
    private CameraTopSettingListener listener;
    //子功能监听
    private CameraTopParamListener paramListener;

    public CameraTopSettingView(@NonNull Context context) {
        this(context, null);
    }

    public CameraTopSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraTopSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化view
        initView(context);
        //初始化属性
        initAttr(context, attrs);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        //attrs
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CameraTopSettingView);
        // The mode attribute defaults to 0, the normal layout, when it is not set in XML.
        setMode(typedArray.getInt(R.styleable.CameraTopSettingView_CameraTopSettingView_mode, 0));
        typedArray.recycle();
    }

    private void setMode(int mode) {
        // 0 shows the crop and filter icons, and 1 hides them with INVISIBLE, which keeps their
        // space in the bar. Any other value leaves both as the layout declared them.
        switch (mode) {
            //正常
            case 0:
                ivCrop.setVisibility(VISIBLE);
                ivFliter.setVisibility(VISIBLE);
                break;
            //单证
            case 1:
                // Hidden icons can no longer be tapped, so crop and filter cannot be changed in
                // mode 1.
                ivCrop.setVisibility(INVISIBLE);
                ivFliter.setVisibility(INVISIBLE);
                break;
        }
    }

    /**
     * 回调监听
     */
    public void setListener(CameraTopSettingListener listener) {
        this.listener = listener;
    }

    /**
     * 子功能监听
     */
    public void setParamListener(CameraTopParamListener paramListener) {
        this.paramListener = paramListener;
    }

    /**
     * 是否是单证模式
     */
    public void setIsCardMode(boolean isCard) {
        // Returns quietly if the orientation icon was not found in the inflated layout.
        if (null == ivOrientation) {
            return;
        }
        if (isCard) {
            // Card mode half-fades the icon and marks it non-clickable. Passing false restores
            // full opacity and clickability.
            ivOrientation.setAlpha(0.5f);
            ivOrientation.setClickable(false);
        } else {
            ivOrientation.setAlpha(1f);
            ivOrientation.setClickable(true);
        }
    }

    /**
     * 初始化view
     *
     * @param context
     */
    private void initView(Context context) {
        // Inflated with a null root and then added, so the bar fills this FrameLayout with default
        // match_parent params. Every icon shares this view as its click handler, and onClick
        // dispatches on the view id.
        View mainView = LayoutInflater.from(context).inflate(R.layout.view_cameratopsetting, null, false);
        addView(mainView);
        //赋值
        ivFlash = mainView.findViewById(R.id.iv_cameratopsetting_flash);
        ivFlash.setOnClickListener(this);
        ivCrop = mainView.findViewById(R.id.iv_cameratopsetting_crop);
        ivCrop.setOnClickListener(this);
        ivOrientation = mainView.findViewById(R.id.iv_cameratopsetting_orientation);
        ivOrientation.setOnClickListener(this);
        ivFliter = mainView.findViewById(R.id.iv_cameratopsetting_fliter);
        ivFliter.setOnClickListener(this);
        ivMore = mainView.findViewById(R.id.iv_cameratopsetting_more);
        ivMore.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // The flash, crop, orientation and filter branches all notify paramListener before they
        // read or change the config. The more branch notifies it only after a row is picked.
        if (v.getId() == R.id.iv_cameratopsetting_flash) {
            if (null != paramListener) {
                paramListener.cameraTopLight();
            }
            //----打开闪光灯-----
            String flashSelect = CameraFlashPopupWindow.FLASH_CLOSE;
            //统计闪光灯
            UMManager.getInstance().onEvent("LIG", "LIG01-01");
            //获取选中信息
            switch (GKConfigController.getInstance().getConfig().getFlashMode()) {
                // Stored flash codes are 0 auto, 1 on, 2 off and 3 torch. An unlisted code keeps
                // the FLASH_CLOSE default, so the popup opens with off checked.
                case 0:
                    flashSelect = CameraFlashPopupWindow.FLASH_AUTO;
                    break;
                case 1:
                    flashSelect = CameraFlashPopupWindow.FLASH_OPEN;
                    break;
                case 2:
                    flashSelect = CameraFlashPopupWindow.FLASH_CLOSE;
                    break;
                case 3:
                    flashSelect = CameraFlashPopupWindow.FLASH_TORCH;
                    break;
            }

            //新建弹窗
            CameraFlashPopupWindow window = new CameraFlashPopupWindow(getContext(), flashSelect, new CameraFlashPopupWindow.CameraFlashPopupListener() {
                @Override
                public void cameraFlashPopupListener(String type) {
                    // This is the reverse of the mapping above, so the code read and the code
                    // written stay in step. An unknown tag changes nothing, but the config is
                    // still saved.
                    switch (type) {
                        case CameraFlashPopupWindow.FLASH_AUTO:
                            GKConfigController.getInstance().getConfig().setFlashMode(0);
                            break;
                        case CameraFlashPopupWindow.FLASH_OPEN:
                            GKConfigController.getInstance().getConfig().setFlashMode(1);
                            break;
                        case CameraFlashPopupWindow.FLASH_CLOSE:
                            GKConfigController.getInstance().getConfig().setFlashMode(2);
                            break;
                        case CameraFlashPopupWindow.FLASH_TORCH:
                            GKConfigController.getInstance().getConfig().setFlashMode(3);
                            break;
                    }
                    //保存数据
                    saveData();
                }
            });
            // Shown as a dropdown under the flash icon, offset 10 pixels down.
            window.showAsDropDown(v, 0, 10);
        } else if (v.getId() == R.id.iv_cameratopsetting_crop) {
            if (null != paramListener) {
                paramListener.cameraTopAutoClip();
            }
            //----自动裁剪----
            //统计自动裁剪
            UMManager.getInstance().onEvent("LIG", "LIG01-02");
            String toast;
            // Only 1 counts as on. Any other stored value, including values other than 0, is
            // treated as off and becomes 1. The toast text reflects the new state.
            if (GKConfigController.getInstance().getConfig().getAutoTrim() == 1) {
                toast = "自动切边关闭";
                GKConfigController.getInstance().getConfig().setAutoTrim(0);
            } else {
                toast = "自动切边开启";
                GKConfigController.getInstance().getConfig().setAutoTrim(1);
            }
            // The toast appears before saveData, so it shows even if the setting listener fails.
            ToastUtils.showNormal(toast);
            //保存数据
            saveData();
        } else if (v.getId() == R.id.iv_cameratopsetting_orientation) {
            if (null != paramListener) {
                paramListener.cameraTopOrientation();
            }
            UMManager.getInstance().onEvent("LIG", "LIG01-03");
            //旋转方向处理
            String orientationSelec = CameraOrientationPopupWindow.ORIENTATION_AUTO;
            //选中模式
            switch (GKConfigController.getInstance().getConfig().getImgOrientationMode()) {
                // Orientation codes are 0 for auto and 10 for fixed. Other codes fall back to the
                // ORIENTATION_AUTO default set just above.
                case 0:
                    orientationSelec = CameraOrientationPopupWindow.ORIENTATION_AUTO;
                    break;
                case 10:
                    orientationSelec = CameraOrientationPopupWindow.ORIENTATION_FIXED;
                    break;
            }
            CameraOrientationPopupWindow window = new CameraOrientationPopupWindow(getContext(), orientationSelec, new CameraOrientationPopupWindow.CameraOrientationPopupListener() {
                @Override
                public void cameraOrientationPopupListener(String type) {
                    switch (type) {
                        case CameraOrientationPopupWindow.ORIENTATION_AUTO:
                            GKConfigController.getInstance().getConfig().setImgOrientationMode(0);
                            break;
                        case CameraOrientationPopupWindow.ORIENTATION_FIXED:
                            GKConfigController.getInstance().getConfig().setImgOrientationMode(10);
                            break;
                    }
                    saveData();
                }
            });

            // The popup is placed by screen position rather than as a dropdown. The y value is the
            // icon's top plus its height plus 10; for example, a top of 80 and a height of 48 give
            // 138.
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            window.showAtLocation(v, Gravity.TOP, 0, location[1] + v.getHeight() + 10);
        } else if (v.getId() == R.id.iv_cameratopsetting_fliter) {
            if (null != paramListener) {
                paramListener.cameraTopFilter();
            }
            //----滤镜----
            UMManager.getInstance().onEvent("LIG", "LIG01-04");
            //新建弹窗
            CameraFliterPopupWindow window = new CameraFliterPopupWindow(getContext(),
                    FliterHelper.getInstance().getFliterList(),
                    FliterHelper.getInstance().getFliterEntity(GKConfigController.getInstance().getConfig().getAutoFliter()).toString(),
                    new CameraFliterPopupWindow.CameraFliterPopupListener() {
                        @Override
                        public void cameraFliterPopupListener(int selectIndex, String name) {
                            // The index is looked up in a list fetched again from FliterHelper, so
                            // it must line up with the list the popup was built from. The cast is
                            // needed because elements come back untyped.
                            UmMengEventHelper.onEventFliter(((FliterEntity) FliterHelper.getInstance().getFliterList().get(selectIndex)).fliterMode);
                            GKConfigController.getInstance().getConfig().setAutoFliter(((FliterEntity) FliterHelper.getInstance().getFliterList().get(selectIndex)).fliterMode);
                            saveData();
                        }
                    });
            //显示
            window.showAsDropDown(v, 0, 10);
        } else if (v.getId() == R.id.iv_cameratopsetting_more) {
            //----更多----
            CameraMorePopupWindow window = new CameraMorePopupWindow(getContext(), new CameraMorePopupWindow.CameraMorePopupListener() {
                @Override
                public void cameraMorePopupClick(String tag) {
                    switch (tag) {
                        // These literal tags must match what the more popup reports. Any other tag
                        // only falls through to saveData.
                        case "CameraMorePopupWindow_grid":
                            if (null != paramListener) {
                                paramListener.cameraTopGrideline();
                            }
                            UMManager.getInstance().onEvent("LIG", "LIG01-05");
                            // Each selection flips the grid flag, so picking the grid row twice
                            // turns the grid back off.
                            GKConfigController.getInstance().getConfig().setShowGrid(!GKConfigController.getInstance().getConfig().isShowGrid());
                            break;
                        case "CameraMorePopupWindow_level":
                            if (null != paramListener) {
                                paramListener.cameraTopLevel();
                            }
                            UMManager.getInstance().onEvent("LIG", "LIG01-06");
                            GKConfigController.getInstance().getConfig().setShowLevel(!GKConfigController.getInstance().getConfig().isShowLevel());
                            break;
                        // Unmatched tags change no setting and notify no param listener, yet
                        // saveData below still runs.
                        default:
                            break;
                    }
                    //保存数据
                    saveData();
                }
            });
            //显示
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Same placement rule as the orientation popup: just below the icon, plus 10 pixels.
            window.showAtLocation(v, Gravity.TOP, 0, location[1] + v.getHeight() + 10);
        }
    }

    /**
     * 保存数据
     */
    private void saveData() {
        // Every setting change passes through here. saveConfig runs before the listener, so the
        // listener is called only after the updated config has been handed to the controller to
        // save.
        GKConfigController.getInstance().saveConfig();
        if (null != listener) {
            // Called once per change. It carries no data, so receivers must read the new values
            // from the config.
            listener.cameraTopSettingViewListsner();
        }
    }

    /**
     * 回调监听
     */
    public interface CameraTopSettingListener {

        /**
         * Called after any setting in this bar has been changed and saveConfig has run.
         */
        void cameraTopSettingViewListsner();
    }

    /**
     * 功能监听
     */
    public interface CameraTopParamListener {

        /***闪光灯*/
        void cameraTopLight();

        /***自动切边*/
        void cameraTopAutoClip();

        /***滤镜*/
        void cameraTopFilter();

        /***旋转方向*/
        void cameraTopOrientation();

        /***网格线*/
        void cameraTopGrideline();

        /***水平仪*/
        void cameraTopLevel();
    }
}
