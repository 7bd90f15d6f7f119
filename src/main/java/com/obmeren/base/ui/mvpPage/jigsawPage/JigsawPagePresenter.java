/*
 * Drives the jigsaw page: it builds a JigsawPageModel from a project and image list handed over
 * through DataHolder, lets the user add or remove a text watermark, and turns the page into a new
 * project. Watermark state lives in bitmapWater and strWaterMark; watermarkToggle changes both and
 * pushes the next button label and the bitmap to the view, while makePic reads bitmapWater later.
 * makePic works on a new thread and returns to the UI thread only to close the page and open the
 * result in ProjectActivity.
 */
package com.obmeren.base.ui.mvpPage.jigsawPage;

import android.arch.lifecycle.Lifecycle;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obmeren.base.R;
import com.obmeren.base.app.DataHolder;
import com.obmeren.base.controller.DataTreeController;
import com.obmeren.base.helper.JigsawHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.helper.watermark.WatermarkHelper;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.NameUtils;
import com.obmeren.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class JigsawPagePresenter extends MvpBaseActPresenter<JigsawPageView> {
    /**
     * Keys under which the caller must store the project and the image list in DataHolder before
     * this presenter is built; the constructor reads them back with getDataOnce and casts them, so
     * a stored value of another type fails with ClassCastException.
     */
    public static final String DATA_PROJ = "JigsawPageActivity_proj";
    public static final String DATA_IMG_LIST = "JigsawPageActivity_img_list";

    private List<ImgDaoEntity> imgList;
    private String strWaterMark;

    private JigsawPageModel mModel;

    public JigsawPagePresenter(JigsawPageView theView, Lifecycle lifecycle) {
        super(theView, lifecycle);
        ImgProjDaoEntity imgProjDaoEntity = (ImgProjDaoEntity)DataHolder.getInstance().getDataOnce(DATA_PROJ);
        ArrayList<ImgDaoEntity> imgDaoEntityArrayList = (ArrayList<ImgDaoEntity>)DataHolder.getInstance().getDataOnce(DATA_IMG_LIST);
        mModel = new JigsawPageModel(imgProjDaoEntity, imgDaoEntityArrayList);
    }

    public List<ImgDaoEntity> getImgList() {
        return mModel.getImgList();
    }


    /**
     * Rendered watermark, or null when none is active; null doubles as the off state that
     * watermarkToggle tests and that makePic passes on to JigsawHelper.
     */
    private Bitmap bitmapWater;
    public Bitmap getBitmapWater() {
        return bitmapWater;
    }

    /**
     * Flips the watermark on or off: with no bitmap it asks for text, otherwise it drops the
     * current one. Either way the view gets the label for the next action with the bitmap, for
     * example removeWatermark plus the new bitmap after adding, and addWaterMark plus null after
     * removing.
     */
    public void watermarkToggle() {
        if (bitmapWater == null) {
            MaterialDialogUtils.showInputDialog(getActivtity(),
                    getString(R.string.addWaterMark),
                    "输入水印文字")
                    .input(getString(R.string.inputWaterMark), strWaterMark, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Reads the input box directly when the positive button is pressed, so
                            // the value is whatever the box holds at that moment.
                            final String strWaterMark_Result = dialog.getInputEditText().getText().toString();
                            // Empty text only shows a toast; this branch does not call dismiss and
                            // changes no state.
                            if (TextUtils.isEmpty(strWaterMark_Result)) {
                                ToastUtils.showNormal(getString(R.string.watermark_empty_err));
                            } else {
                                dialog.dismiss();
                                strWaterMark = strWaterMark_Result;
                                // The bitmap is sized to the model's PAGE_WIDTH by PAGE_HEIGHT
                                // constants rather than to the screen.
                                bitmapWater = WatermarkHelper.getInstance().bitmapPicWater(JigsawPageModel.PAGE_WIDTH, JigsawPageModel.PAGE_HEIGHT, strWaterMark_Result);
                                theView.setWaterMark(getString(R.string.removeWatermark), bitmapWater);
                            }
                        }
                    })
                    .show();
        } else {
            if (bitmapWater != null) {
                bitmapWater.isRecycled();
                bitmapWater = null;
            }
            // Resetting the text means the next add starts with an empty input.
            strWaterMark = "";
            theView.setWaterMark(getString(R.string.addWaterMark), bitmapWater);
        }
    }

    public void makePic() {
        // The progress dialog stays up until the helper reports completion below.
        showIndeterminateProgressDialog(getString(R.string.loading), true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The new project is named from the current time and titled after the active app
                // item, so each call creates a separate project.
                AppItem appItem = WorkflowController.getInstance().getAppOverseer().getAppItem();
                JigsawHelper.createJigsawEntity("",
                        DataTreeController.getInstance().createProjDaoEntity(NameUtils.jigsawProj(System.currentTimeMillis()), appItem.title),
                        JigsawPagePresenter.this.getBitmapWater(),
                        theView.getAllJigsawLayouts(),
                        new JigsawHelper.CreateJigsawListener() {
                            @Override
                            public void createJigsawFinish(final ImgProjDaoEntity mImgProjDaoEntity) {
                                // Hiding the dialog, finishing this page and starting
                                // ProjectActivity touch the UI, so they are posted to the main
                                // thread whatever thread the helper calls back on.
                                getActivtity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideIndeterminateProgressDialog();
                                        getActivtity().finish();
                                        ProjectActivity.startProjectActivity(JigsawPagePresenter.this.getActivtity(), mImgProjDaoEntity, false);
                                    }
                                });
                            }
                        });
            }
        }).start();
    }
}
