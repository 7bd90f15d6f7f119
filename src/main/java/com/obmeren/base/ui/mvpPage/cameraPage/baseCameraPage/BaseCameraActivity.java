/*
 * Shared base of the camera screens. initView wires the preview callback, buttons, touch gestures,
 * top settings, grid and level overlays, and a bus listener that closes the screen. onResume and
 * onPause start and stop the preview and the level sensor. A shutter press goes through
 * takePicture, and the camera returns JPEG bytes to the presenter with the total rotation.
 * Subclasses supply the layout, album and finish handling, and isSingle. They call
 * updateOperateBtn whenever they queue an image in WorkflowController.
 */
package com.obmeren.base.ui.mvpPage.cameraPage.baseCameraPage;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.cameraview.CameraView;
import com.obmeren.base.R;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;
import com.obmeren.base.ui.mvpPage.cameraPage.baseCameraPage.touchHelper.TouchSimpleOnGestureListener;
import com.obmeren.base.ui.view.CardRectView;
import com.obmeren.base.ui.view.MenuAlphaLinearLayout;
import com.obmeren.base.utils.Utils;
import com.obmeren.base.view.cameraTop.CameraTopSettingView;
import com.obmeren.base.view.picker.utils.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 相机页基类：预览、拍照、闪光灯与顶部设置、方向传感器、已拍张数。
 * 拍得的 JPEG 交给 {@link BaseCameraPresenter#makePicture}，转正保存后回到 {@link #makePictureFinish}
 */
public abstract class BaseCameraActivity extends MvpBaseActivity<BaseCameraPresenter> implements BaseCameraView,
        View.OnClickListener, TouchSimpleOnGestureListener.TouchSimpleOnGestureBack, CameraTopSettingView.CameraTopParamListener {

    /** 设置里的闪光灯模式（0 自动，1 打开，2 关闭，3 常亮）对应的相机模式 */
    private static final int[] FLASH_MODES = {CameraView.FLASH_AUTO, CameraView.FLASH_ON, CameraView.FLASH_OFF, CameraView.FLASH_TORCH};

    /**
     * Must be assigned before initView runs, since initView and updateOperateBtn use most of them
     * right away.
     */
    protected CardRectView cardRectView;
    protected CameraView cameraView;
    protected MenuAlphaLinearLayout mMenuOperateView;
    protected View takePhotoView;
    protected View cameraLoadingView;
    protected View cameraFlashView;
    protected TextView cameraMidTipsView;
    protected View rootView;
    protected View ablumView;
    protected View finishView;
    protected CardView multLayout;
    protected ImageView multImg;
    protected TextView multCount;
    protected CameraTopSettingView cameraTopSettingView;

    /**
     * The two parts summed by getTotalScreenOrientation: a fixed pre-rotation set by subclasses,
     * and the device rotation snapped to 0, 90, 180 or 270.
     */
    private int mPreScreenOrientation = 0;
    private int mSensorOrientation = 0;
    private OrientationEventListener mOrientationEventListener;
    /**
     * Set in takePicture and cleared in makePictureFinish; shutter presses between the two are
     * ignored.
     */
    private boolean isTaking = false;
    /**
     * Disposed in onDestroy so the bus no longer calls finish on this activity.
     */
    private Disposable mCloseDisposable;
    private View mGridView;
    private View mLevelView;
    /**
     * 水平仪：重力在屏幕平面内偏离竖直的角度，线反向转过同样角度，保持与地面平行
     */
    private SensorEventListener mLevelListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // atan2 of the x and y gravity parts: an upright phone gives about 0 degrees, and a
            // tilt where x equals y gives 45.
            mLevelView.setRotation((float) Math.toDegrees(Math.atan2(event.values[0], event.values[1])));
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    protected BaseCameraPresenter createPresenter() {
        return new BaseCameraPresenter(this, getLifecycle());
    }

    @Override
    protected void initView() {
        super.initView();
        cameraView.addCallback(new CameraView.Callback() {
            @Override
            public void onPictureTaken(CameraView cameraView, byte[] data) {
                // The rotation is read when the bytes arrive, not when the shutter was pressed.
                thePresenter.makePicture(getTotalScreenOrientation(), data);
            }
        });
        takePhotoView.setOnClickListener(this);
        ablumView.setOnClickListener(this);
        finishView.setOnClickListener(this);
        // Touches on the root feed this detector; returning true keeps the rest of each gesture
        // coming after ACTION_DOWN.
        final GestureDetector gestureDetector = new GestureDetector(this, new TouchSimpleOnGestureListener(cameraView, this));
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        // isSingle decides the card mode of the top settings.
        cameraTopSettingView.setIsCardMode(isSingle());
        cameraTopSettingView.setParamListener(this);
        cameraTopSettingView.setListener(new CameraTopSettingView.CameraTopSettingListener() {
            @Override
            public void cameraTopSettingViewListsner() {
                // The stored flash setting 0 to 3 indexes FLASH_MODES, so 2 selects FLASH_OFF. It
                // is re-read after every settings change, together with the overlays.
                cameraView.setFlash(FLASH_MODES[GKConfigController.getInstance().getConfig().getFlashMode()]);
                showGridAndLevel();
            }
        });
        // Applied once at start as well, before any settings change.
        cameraView.setFlash(FLASH_MODES[GKConfigController.getInstance().getConfig().getFlashMode()]);
        // 预览之上的网格线（三等分）和水平仪的线
        mGridView = new View(this) {
            @Override
            protected void onDraw(Canvas canvas) {
                // 预览：相机视图露在顶栏之下、底栏（拍照键所在的一栏）之上的部分
                View bottomBar = takePhotoView;
                // Walks up from the shutter button to the direct child of rootView whose top edge
                // bounds the grid from below. takePhotoView must sit inside rootView for this loop
                // to end.
                while (bottomBar.getParent() != rootView) {
                    bottomBar = (View) bottomBar.getParent();
                }
                float left = cameraView.getLeft();
                float right = cameraView.getRight();
                // Clipped to the preview part between the top settings and the bottom bar. For
                // example, a top bar ending at 200 and a bottom bar starting at 1600 give
                // horizontal lines at 666.7 and 1133.3.
                float top = Math.max(cameraView.getTop(), cameraTopSettingView.getBottom());
                float bottom = Math.min(cameraView.getBottom(), bottomBar.getTop());
                Paint paint = new Paint();
                paint.setColor(0x99FFFFFF);
                // i = 1 and 2 give the two vertical and the two horizontal thirds lines.
                for (int i = 1; i < 3; i++) {
                    canvas.drawLine(left + (right - left) * i / 3f, top, left + (right - left) * i / 3f, bottom, paint);
                    canvas.drawLine(left, top + (bottom - top) * i / 3f, right, top + (bottom - top) * i / 3f, paint);
                }
            }
        };
        mGridView.setId(R.id.publicCameraGridView);
        mLevelView = new View(this);
        mLevelView.setId(R.id.publicCameraLevelView);
        mLevelView.setBackgroundResource(R.color.selectTextColor);
        ((ViewGroup) rootView).addView(mGridView, 1);
        ((ViewGroup) rootView).addView(mLevelView, 2, new FrameLayout.LayoutParams(Utils.dip2px(160), Utils.dip2px(2), Gravity.CENTER));
        // Runs only after both overlays were inserted at child indexes 1 and 2 of the root, since
        // it sets their visibility.
        showGridAndLevel();
        updateOperateBtn();
        // OCR 等结果页完成后关闭相机
        mCloseDisposable = RxBus.singleton().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        // Other strings on the bus are ignored.
                        if ("Close_Camera_Activity".equals(s)) {
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showGridAndLevel re-registers the level sensor that onPause dropped.
        cameraView.start();
        showGridAndLevel();
    }

    @Override
    protected void onPause() {
        // The preview and the level sensor stay off while the screen is hidden.
        cameraView.stop();
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(mLevelListener);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The orientation listener exists only if startOrientationSensor(true) was called.
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        if (mCloseDisposable != null) {
            mCloseDisposable.dispose();
        }
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(mLevelListener);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == takePhotoView) {
            takePicture();
        } else if (v == ablumView) {
            fromAblum();
        } else if (v == finishView) {
            finishTakePic();
        }
    }

    private void takePicture() {
        // A press while a capture is in progress does nothing.
        if (isTaking) {
            return;
        }
        isTaking = true;
        // The subclass hook runs before the on-screen feedback and the capture.
        takeBtn();
        cameraLoadingView.setVisibility(View.VISIBLE);
        cameraFlashView.setVisibility(View.VISIBLE);
        // The flash view shows for 100 ms as shutter feedback, whatever the capture result.
        cameraFlashView.postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraFlashView.setVisibility(View.GONE);
            }
        }, 100);
        cameraView.takePicture();
    }

    /**
     * 照片已保存：结束拍照状态，显示缩略图
     */
    @Override
    public void makePictureFinish(String tempSrcPath, String tempThumbSrcPath) {
        isTaking = false;
        cameraLoadingView.setVisibility(View.GONE);
        // Without a thumbnail path the previous image stays. inSampleSize 8 decodes at 1/8 width
        // and height, so 4000x3000 becomes 500x375.
        if (!TextUtils.isEmpty(tempThumbSrcPath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            multImg.setImageBitmap(BitmapFactory.decodeFile(tempThumbSrcPath, options));
        }
    }

    /**
     * 已拍的张数：有图片时显示张数和完成按钮
     */
    protected void updateOperateBtn() {
        // The counter does not refresh by itself; it changes only when this method is called after
        // the queue changes.
        int count = WorkflowController.getInstance().getImgBuilderCount();
        multCount.setText(String.valueOf(count));
        multLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        finishView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 网格线、水平仪按设置（更多 → 网格线 / 水平仪）显示；水平仪打开时听加速度传感器
     */
    private void showGridAndLevel() {
        boolean showLevel = GKConfigController.getInstance().getConfig().isShowLevel();
        mGridView.setVisibility(GKConfigController.getInstance().getConfig().isShowGrid() ? View.VISIBLE : View.GONE);
        mLevelView.setVisibility(showLevel ? View.VISIBLE : View.GONE);
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Unregistering first means repeated calls from onResume and settings changes never
        // register the listener twice.
        sensorManager.unregisterListener(mLevelListener);
        if (showLevel) {
            sensorManager.registerListener(mLevelListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * 拍摄完成，子类保存图片
     */
    public void finishTakePic() {
    }

    /**
     * false disables the listener and resets the sensor part to 0, so the total rotation falls
     * back to the pre-rotation alone.
     */
    protected void startOrientationSensor(boolean start) {
        if (!start) {
            if (mOrientationEventListener != null) {
                mOrientationEventListener.disable();
            }
            mSensorOrientation = 0;
            return;
        }
        // Created once and only re-enabled on later calls.
        if (mOrientationEventListener == null) {
            mOrientationEventListener = new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (orientation == ORIENTATION_UNKNOWN) {
                        return;
                    }
                    // Rounds to the nearest quarter turn: 44 gives 0, 46 gives 90, 314 gives 270,
                    // and 316 gives 360 % 360 = 0.
                    int rotation = (orientation + 45) / 90 * 90 % 360;
                    if (rotation != mSensorOrientation) {
                        // Only changes are reported. orientationSensorBack stores the new value,
                        // so an override must call super or the total rotation stops following the
                        // device.
                        orientationSensorBack(rotation, String.valueOf(rotation));
                    }
                }
            };
        }
        mOrientationEventListener.enable();
    }

    /**
     * 方向传感器变化
     */
    public void orientationSensorBack(int currentSensorOrientation, String picSenzorOrientation) {
        mSensorOrientation = currentSensorOrientation;
    }

    /**
     * 证件等固定的预旋转角度
     */
    protected void preScreenOrientation(int orientation) {
        mPreScreenOrientation = orientation;
    }

    /**
     * 照片需要旋转的角度：预旋转加上手机方向（设置为固定方向时不加）
     */
    protected int getTotalScreenOrientation() {
        // With orientation mode 10 only the pre-rotation counts. Otherwise the parts are added
        // without reducing modulo 360, so 90 plus 270 returns 360.
        if (GKConfigController.getInstance().getConfig().getImgOrientationMode() == 10) {
            return mPreScreenOrientation;
        }
        return mPreScreenOrientation + mSensorOrientation;
    }

    /**
     * cardRectView is used only by these two helpers in this class.
     */
    protected void setMode(CardRectView.CardRectMode mode) {
        cardRectView.setMode(mode);
    }

    protected void showCardRectView() {
        cardRectView.showRect();
    }

    public abstract void fromAblum();

    /**
     * 单一证件类型的相机：顶部设置不能改方向
     */
    public abstract boolean isSingle();

    /**
     * Called in takePicture before the capture starts; empty by default.
     */
    public void takeBtn() {
    }

    /**
     * Hooks reached from the top settings callbacks below; empty by default.
     */
    public void lightSetting() {
    }

    public void autoClipSetting() {
    }

    public void orientionSetting() {
    }

    public void filterSetting() {
    }

    public void grideLineSetting() {
    }

    public void levelSetting() {
    }

    /**
     * Each top settings callback forwards to the matching hook above.
     */
    @Override
    public void cameraTopLight() {
        lightSetting();
    }

    @Override
    public void cameraTopAutoClip() {
        autoClipSetting();
    }

    @Override
    public void cameraTopFilter() {
        filterSetting();
    }

    @Override
    public void cameraTopOrientation() {
        orientionSetting();
    }

    @Override
    public void cameraTopGrideline() {
        grideLineSetting();
    }

    @Override
    public void cameraTopLevel() {
        levelSetting();
    }

    /**
     * Gesture callbacks, empty here for subclasses to override.
     */
    @Override
    public void setTouchPoint(int x, int y) {
    }

    @Override
    public void leftSlide() {
    }

    @Override
    public void rightSlide() {
    }
}
