/*
 * Drives the document signing screen: it keeps the stored signature list shown in the view, gates
 * adding signatures on a capacity check, and saves the edited image. saveResult runs on a new
 * thread. It saves the workflow's image buffer, writes the signature mask and the composed JPEG,
 * updates the image record in the database and records the function history. It then shares or
 * closes the activity and posts refresh events. The history entity taken from the view is reused,
 * so the first save creates it and later ones update it.
 */
package com.obmeren.base.ui.mvpPage.documentSignPage;

import android.arch.lifecycle.Lifecycle;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.obmeren.base.R;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.model.entity.LocalSignEntity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;
import com.obmeren.base.ui.mvpPage.controller.AppHistoryController;
import com.obmeren.base.ui.mvpPage.imgListMaker.adapter.ImgDaoEntityWrapper;
import com.obmeren.base.ui.mvpPage.imgListMaker.event.ChangeType;
import com.obmeren.base.ui.mvpPage.imgListMaker.event.WrapperChangeEvent;
import com.obmeren.base.utils.BitmapUtils;
import com.obmeren.base.utils.CompressorUtils;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.ToastUtils;

import java.util.List;

import me.kareluo.imaging.view.IMGView;

import org.greenrobot.eventbus.EventBus;

public class DocumentSignPresenter extends MvpBaseActPresenter<DocumentSignView> {
    /**
     * Source of the saved signature list; onResume and delSign both take the count and list from
     * it.
     */
    private DocumentSignModel mModel;
    private FunctionHistoryEntity mFunctionHistoryEntity;

    /**
     * Passed to saveResult as its action; only ACTION_SHARE is tested there.
     */
    public static final int ACTION_SHARE = 0x1;// 保存并分享
    public static final int ACTION_QUIT = 0x2;// 保存并退出

    public DocumentSignPresenter(DocumentSignView theView, Lifecycle mLifecycle) {
        super(theView, mLifecycle);
        mModel = new DocumentSignModel();
        mFunctionHistoryEntity = theView.getFunctionHistoryEntity();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<LocalSignEntity> list = mModel.getSignList();
        // Reloaded on every resume so the count and list match the model each time the screen
        // returns; a null list is shown as a count of 0.
        theView.setSignData(SDAppLication.getAppContext().getString(R.string.signCountTips, list == null ? 0 : list.size()), list);
    }

    /**
     * 删除手签数据
     */
    public void delSign(LocalSignEntity localSignEntity) {
        // The model returns the remaining list, which is shown directly without another read.
        List<LocalSignEntity> list = mModel.delSign(localSignEntity);
        theView.setSignData(SDAppLication.getAppContext().getString(R.string.signCountTips, list == null ? 0 : list.size()), list);
    }

    /**
     * 增加签名图片
     */
    public void addSignImgClick() {
        // When the model reports the list full, a toast is shown and the add window is not opened.
        if (mModel.isSignFull()) {
            ToastUtils.showNormal(SDAppLication.getAppContext().getString(R.string.signatureAddCountLimit));
            return;
        }
        theView.showAddSignWindow();
    }

    /**
     * 保存当前要签名的功能
     */
    public void saveResult(final int action, final IMGView imgView, final ImgDaoEntity imgDaoEntity) {
        // Shown before the worker starts; hideDialogWithState inside the worker dismisses it after
        // the database update.
        showDialogWithState(1000, theView.getActivity().getString(R.string.loading), null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                //先保存之前的数据
                WorkflowController.getInstance().getAppOverseer().getImgDaoBuffer().saveToProj(true,
                        WorkflowController.getInstance().getAppOverseer().getOperateImgProj());


                //获取掩码路径，如果没有则新建，不为空时直接覆盖保存
                Bitmap maskBitmap = imgView.saveBitmap(false);
                // An existing mask path is overwritten in place; otherwise a new timestamped name
                // is created, so later saves of one record reuse a single mask file.
                String maskPath = imgDaoEntity.getSignMaskImgPath();
                if (TextUtils.isEmpty(maskPath)) {
                    maskPath = FileUtils.saveSignBitmapToName(maskBitmap,
                            System.currentTimeMillis() + "_sign", CompressorUtils.compressorQuality(""));
                } else {
                    FileUtils.savePngBitmapToPath(maskPath, maskBitmap,
                            CompressorUtils.compressorQuality(maskPath));
                }

                imgDaoEntity.setSignMaskImgPath(maskPath);
                // Released right after writing, so the mask and the composed bitmap are not held
                // at the same time.
                BitmapUtils.destroyBitmap(maskBitmap);


                Bitmap bitmap = imgView.saveBitmap(true);// 保存图片
                String path = imgDaoEntity.getSignImgPath();
                if (TextUtils.isEmpty(path)) {
                    // The new name comes from the record's creation date, so it stays the same for
                    // every save of that record.
                    path = FileUtils.Path + imgDaoEntity.getCreateDate() + "_sign.jpg";
                }
                CompressorUtils.compressor_bitmap2destFile_jpg(theView.getActivity(), bitmap, path);

                imgDaoEntity.setSignImgPath(path);
                BitmapUtils.destroyBitmap(bitmap);

                // The update time is set before the database write so the stored record carries
                // it.
                imgDaoEntity.setUpdateDate(System.currentTimeMillis());
                DaoDataOperateHelper.getInstance().updateImg(imgDaoEntity);

                hideDialogWithState();
                // Posted after the dialog is hidden; listeners receive the updated record itself.
                EventBus.getDefault().post(imgDaoEntity);// 发送通知刷新列表页面

                // A history entry is created only once the record has a database id. With no id
                // nothing is added and mFunctionHistoryEntity stays null, so a later save tries
                // again.
                if (mFunctionHistoryEntity == null) {// 添加历史记录
                    if (imgDaoEntity != null && imgDaoEntity.getId() != null) {
                        mFunctionHistoryEntity = FunctionHistoryEntity.createWithImgDaoEntityId(theView.getToolbarTitle(), imgDaoEntity.getId(), WorkflowController.getInstance().getSourceItem().typeStr, imgDaoEntity);
                        AppHistoryController.getInstance().addToAppHistoryList(mFunctionHistoryEntity);
                    }
                } else {// 更新历史记录
                    mFunctionHistoryEntity.setTitle(theView.getToolbarTitle());
                    AppHistoryController.getInstance().updateAppHistory(mFunctionHistoryEntity);
                }

                // Any action other than ACTION_SHARE, including ACTION_QUIT, finishes the
                // activity.
                if (action == ACTION_SHARE) {
                    theView.toShare();
                } else {
                    theView.getActivity().finish();
                }
                // A second event wraps the record in a REFRESH WrapperChangeEvent, posted after
                // the share or finish call.
                final ImgDaoEntityWrapper wrapper = ImgDaoEntityWrapper.create(imgDaoEntity);
                EventBus.getDefault().post(WrapperChangeEvent.create(ChangeType.REFRESH,wrapper));

            }
        }).start();
    }


}
