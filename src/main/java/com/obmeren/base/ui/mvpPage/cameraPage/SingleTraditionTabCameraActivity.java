/*
 * Abstract camera for one certificate type at a time. Selecting a type updates the title, the
 * frame overlay and the overseer's image type together. When CAN_CHANGE_TYPE is set, the type
 * picker opens at start and the operate bar ignores touches while it is visible. Each captured or
 * picked image becomes a builder tagged with the current type and queued in WorkflowController.
 * Type 1 flips the frame to the back side until two builders are queued; any other type finishes
 * after the first image.
 */
package com.obmeren.base.ui.mvpPage.cameraPage;

import android.text.TextUtils;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowUtils;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.builder.ImgDaoBuilder;
import com.obmeren.base.ui.mvpPage.cameraPage.baseCameraPage.BaseCameraActivity;
import com.obmeren.base.ui.mvpPage.cameraPage.controller.TabController;
import com.obmeren.base.ui.mvpPage.cameraPage.entity.TabEntity;
import com.obmeren.base.ui.view.CardTypeSelect2View;
import com.obmeren.base.ui.view.MenuAlphaLinearLayout;
import com.obmeren.base.ui.view.RectView;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.view.picker.RxPicker;
import com.obmeren.base.view.picker.bean.ImageItem;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 一种证件的相机：取景框和标题随证件类型，身份证拍正反两面，其余拍一张即完成
 */
public abstract class SingleTraditionTabCameraActivity extends BaseCameraActivity {
    /**
     * Intent extra keys read in initView; TraditionTabCameraActivity.launch fills both.
     */
    public static final String IMG_TYPE = "SingleTraditionTabCameraActivity_imgType";
    public static final String CAN_CHANGE_TYPE = "SingleTraditionTabCameraActivity_canChangeType";

    /**
     * Dereferenced in initView and selectType, so they must be assigned before this initView runs.
     */
    MenuAlphaLinearLayout operateView;
    RectView rvRect;
    CardTypeSelect2View ctsvShowView;
    TextView tvTitle;

    /**
     * Current type, read by makePictureFinish for each new builder, so changing it mid-session
     * tags later images differently.
     */
    protected int mImgType;
    private Disposable rxPickerDisposable;

    @Override
    protected int theContentView() {
        noTitle();
        return R.layout.activity_traditiontabcamera;
    }

    @Override
    protected void initView() {
        super.initView();
        ctsvShowView.setCardTypeListener(new CardTypeSelect2View.CardTypeListener() {
            @Override
            public void visiableState(boolean flag) {
                operateView.setTouchable(!flag);
            }

            @Override
            public void type(TabEntity imgTabEntity) {
                selectType(imgTabEntity.imgType);
                ctsvShowView.hide();
            }
        });
        // Falls back to type 1 when the extra is absent. It is selected before the picker opens,
        // so a frame is always shown.
        selectType(getIntent().getIntExtra(IMG_TYPE, 1));
        if (getIntent().getBooleanExtra(CAN_CHANGE_TYPE, false)) {
            ctsvShowView.show();
        }
    }

    private void selectType(int imgType) {
        mImgType = imgType;
        tvTitle.setText(TabController.getName(imgType));
        rvRect.setImgDaoEntityMode(imgType);
        rvRect.show();
        WorkflowController.getInstance().getAppOverseer().setImgType(imgType);
    }

    @Override
    public void makePictureFinish(String tempSrcPath, String tempThumbSrcPath) {
        super.makePictureFinish(tempSrcPath, tempThumbSrcPath);
        // Checked after the base call, so an invalid path still clears the taking state but queues
        // nothing.
        if (TextUtils.isEmpty(tempSrcPath) || !FileUtils.exists(tempSrcPath)) {
            return;
        }
        ImgDaoBuilder builder = WorkflowUtils.createImgDaoBuilder(mImgType, tempSrcPath, tempSrcPath);
        builder.getImgdaoEntity().setLastOcrType(mImgType);
        builder.comboOperate("compressImg", "findPoint", "cropImg_system", "fliter", "save_to_buffer");
        WorkflowController.getInstance().addToBuilderList(builder);
        updateOperateBtn();
        // Worked case with an empty queue: the first type-1 image leaves the count at 1, so the
        // frame switches to the back. The second image makes the count 2 and finishes. Any other
        // type finishes at a count of 1.
        if (mImgType == 1 && WorkflowController.getInstance().getImgBuilderCount() < 2) {
            rvRect.setBack();
        } else {
            finishTakePic();
        }
    }

    @Override
    public void fromAblum() {
        rxPickerDisposable = RxPicker.of().camera(false).single(true).start(this)
                .subscribe(new Consumer<List<ImageItem>>() {
                    @Override
                    public void accept(List<ImageItem> items) {
                        if (items != null && items.size() > 0) {
                            // An album image takes the same path as a capture, using its own path
                            // for both source and thumbnail, so it counts toward the two sides as
                            // well.
                            makePictureFinish(items.get(0).getPath(), items.get(0).getPath());
                        }
                    }
                });
    }

    @Override
    public boolean isSingle() {
        return true;
    }

    @Override
    protected void onDestroy() {
        if (rxPickerDisposable != null) {
            rxPickerDisposable.dispose();
        }
        super.onDestroy();
    }
}
