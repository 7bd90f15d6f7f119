/*
 * Runs one function's flow, from getting images through passing the processed images to the
 * function's next page. The same object also drives the function detail page: the ways to get
 * images, the membership hint and the history list. startCamera opens the capture page.
 * builder2ImgAndSave waits for the pending image builders held by WorkflowController, then saves
 * the shared buffer into the target project. dealImgDaoEntityList hands the saved list on.
 * workFinish or finishAndRelease drop leftovers and reset the target project. Subclasses override
 * only the steps that differ from this default.
 */
package com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obmeren.base.R;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.bottomMenu.bottomOperateMenu.BottomOperateMenuData;
import com.obmeren.base.bottomMenu.bottomOperateMenu.BottomOperateMenuFragment;
import com.obmeren.base.controller.DataTreeController;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.manager.GKActivityManager;
import com.obmeren.base.ui.activity.CameraSystemActivity;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.builder.ImgDaoBuffer;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.builder.ImgDaoBuilder;
import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;
import com.obmeren.base.ui.mvpPage.cameraPage.CameraCommonActivity;
import com.obmeren.base.ui.mvpPage.cameraPage.PuzzleCameraAcitivity;
import com.obmeren.base.ui.mvpPage.cameraPage.SingleCameraActivity;
import com.obmeren.base.ui.mvpPage.cameraPage.TabCameraActivity;
import com.obmeren.base.ui.mvpPage.cameraPage.TraditionTabCameraActivity;
import com.obmeren.base.ui.mvpPage.controller.AppHistoryController;
import com.obmeren.base.ui.view.GKImageView;
import com.obmeren.base.ui.view.OperateItemView;
import com.obmeren.base.view.descAndOperate.FunctionDetailVipTipView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 一个功能的流程：从哪里取图、处理后的图片交给哪个页面，以及功能详情页上的历史记录
 * <p>
 * 默认是拍照扫描：图片存入项目并打开项目页
 */
public class BaseOverseer {
    /**
     * The function this flow serves; its typeStr keys both the use-count name and the history
     * list.
     */
    protected final AppItem mAppItem;
    /**
     * Stays 0 until setImgType is called; the card pages receive it as the chosen type.
     */
    private int mImgType;
    /**
     * Stays null until first asked for; workFinish sets it back to null, so the next flow looks
     * the project up again.
     */
    private ImgProjDaoEntity mOperateImgProj;
    /**
     * One buffer per flow; takeOver can make two overseers hold the same instance.
     */
    private ImgDaoBuffer mImgDaoBuffer = new ImgDaoBuffer();

    public BaseOverseer(AppItem appItem) {
        mAppItem = appItem;
    }

    /**
     * 同一流程换了功能：接过图片类型、项目和缓存
     */
    public void takeOver(BaseOverseer overseer) {
        // These are plain reference copies, so after this call both overseers share one
        // ImgDaoBuffer object and one project entity.
        mImgType = overseer.mImgType;
        mOperateImgProj = overseer.mOperateImgProj;
        mImgDaoBuffer = overseer.mImgDaoBuffer;
    }

    public AppItem getAppItem() {
        return mAppItem;
    }

    public void setImgType(int imgType) {
        mImgType = imgType;
    }

    public int getImgType() {
        return mImgType;
    }

    /**
     * 图片存入的项目：没有指定时用当前打开的项目，否则新建
     */
    public ImgProjDaoEntity getOperateImgProj() {
        // Lazy lookup: the result is cached, so later calls keep returning the same project even
        // if the current project changes.
        if (mOperateImgProj == null) {
            mOperateImgProj = DataTreeController.getInstance().getAvaiabletProj();
        }
        return mOperateImgProj;
    }

    public void setOperateImgProj(ImgProjDaoEntity operateImgProj) {
        mOperateImgProj = operateImgProj;
    }

    public ImgDaoBuffer getImgDaoBuffer() {
        return mImgDaoBuffer;
    }

    /**
     * 本功能使用次数的存储key
     */
    public String getAmodeCount() {
        // For example, TEXT_OCR gives "amode_count_TEXT_OCR".
        return "amode_count_" + mAppItem.typeStr;
    }

    /**
     * 等所有图片处理完，存入项目
     */
    public List<ImgDaoEntity> builder2ImgAndSave() {
        // waitOperate is called on every pending builder before the buffer is saved, so saving
        // only begins after each builder's step has returned.
        for (ImgDaoBuilder builder : WorkflowController.getInstance().getImgDaoBuilderList()) {
            builder.waitOperate();
        }
        // getOperateImgProj fills in the project if none was set.
        List<ImgDaoEntity> list = mImgDaoBuffer.saveToProj(true, getOperateImgProj());
        // Clears the builders only after the save, so the same builders are not waited on again in
        // the next flow.
        WorkflowController.getInstance().clearBuilderList();
        return list;
    }

    /**
     * 把图片交给本功能的结果页：打开第一张图片所在的项目
     */
    public void dealImgDaoEntityList(List<ImgDaoEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only the first image's parent project is looked up and opened.
        ImgProjDaoEntity proj = DaoDataOperateHelper.getInstance().querryImgProjByID(list.get(0).getParentProjId());
        // The mode follows the count: three images give MODE_TAKE_MULT, one image gives
        // MODE_TAKE_SINGLE.
        int mode = list.size() > 1 ? BottomOperateMenuFragment.MODE_TAKE_MULT : BottomOperateMenuFragment.MODE_TAKE_SINGLE;
        ProjectActivity.startProjectActivity(SDAppLication.mCurrentActivity, proj, false, new BottomOperateMenuData(mode, proj, list));
    }

    /**
     * 结束流程：丢弃未保存的图片，下次重新选择项目
     */
    public void workFinish() {
        // Drops the builders that have not been saved; the buffer itself is left as it is.
        WorkflowController.getInstance().clearImgDaoBuilder();
        mOperateImgProj = null;
    }

    /**
     * 结束流程并关闭取图的相机页
     */
    public void finishAndRelease() {
        // Resets the flow first, then closes each of the six camera page classes this flow can
        // open.
        workFinish();
        GKActivityManager.getInstance().closeActivity(CameraCommonActivity.class);
        GKActivityManager.getInstance().closeActivity(TabCameraActivity.class);
        GKActivityManager.getInstance().closeActivity(TraditionTabCameraActivity.class);
        GKActivityManager.getInstance().closeActivity(SingleCameraActivity.class);
        GKActivityManager.getInstance().closeActivity(PuzzleCameraAcitivity.class);
        GKActivityManager.getInstance().closeActivity(CameraSystemActivity.class);
    }

    public void startCamera() {
        CameraCommonActivity.launch(SDAppLication.mCurrentActivity);
    }

    /**
     * 本功能只处理一页
     */
    public boolean isSingleImg() {
        // The default allows multiple pages; subclasses that take a single page return true.
        return false;
    }

    /**
     * 非会员显示开通会员的提示
     */
    public void initLimitView(FunctionDetailVipTipView vipTipView) {
        // Members see no hint at all; everyone else sees the VIP item.
        if (UserInfoController.getInstance().isVip()) {
            vipTipView.setVisibility(View.GONE);
            return;
        }
        vipTipView.setVisibility(View.VISIBLE);
        vipTipView.setTitle("开通会员，使用不受限制");
        vipTipView.showItem(FunctionDetailVipTipView.FunctionDetailVipTipEnum.VIP);
    }

    /**
     * 功能详情页的取图方式：文档、相册、拍照，新建页面默认不显示
     */
    public void initOperateView(OperateItemView dao, OperateItemView ablum, OperateItemView camera, OperateItemView newpage) {
        dao.setVisibility(View.VISIBLE);
        ablum.setVisibility(View.VISIBLE);
        camera.setVisibility(View.VISIBLE);
        // The new-page entry is hidden by default; subclasses such as the typeset and translation
        // flows turn it on.
        newpage.setVisibility(View.GONE);
    }

    /**
     * 功能详情页列出的历史记录
     */
    public List<FunctionHistoryEntity> getHistoryList() {
        // Uses the function's own history, keyed by typeStr; the OCR subclasses replace this with
        // their recent-OCR list.
        return AppHistoryController.getInstance().getAppHistoryList(mAppItem.typeStr);
    }

    public int getHistoryLayotId() {
        return R.layout.item_functionhistory;
    }

    public void historyShow(GKImageView ivPoster, TextView tvTitle, TextView tvData, FunctionHistoryEntity entity) {
        tvTitle.setText(entity.getTitle());
        // The createDate value is treated as epoch milliseconds and formatted as, for example,
        // 2023-05-01 14:30.
        tvData.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(entity.getCreateDate())));
        ImgDaoEntity imgDaoEntity = entity.getImgDaoEntity();
        // Falls back to the generic icon when there is no image or its useful-image path is empty.
        if (imgDaoEntity != null && !TextUtils.isEmpty(imgDaoEntity.getUsefulImg())) {
            Glide.with(ivPoster).load(imgDaoEntity.getUsefulImg()).into(ivPoster);
        } else {
            ivPoster.setImageResource(R.drawable.ic_appitem);
        }
    }

    /**
     * 打开记录的图片所在的项目
     */
    public void historyClick(View view, FunctionHistoryEntity entity) {
        ImgDaoEntity imgDaoEntity = entity.getImgDaoEntity();
        // A record without an image does nothing when clicked.
        if (imgDaoEntity != null) {
            ProjectActivity.startProjectActivity(SDAppLication.mCurrentActivity, imgDaoEntity.getParentProjId(), false);
        }
    }

    public void historyRemove(FunctionHistoryEntity entity) {
        // Removes only the history record, not the image or its project.
        AppHistoryController.getInstance().removeAppHistory(entity);
    }
}
