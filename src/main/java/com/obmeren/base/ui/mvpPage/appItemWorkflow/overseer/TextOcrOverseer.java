/*
 * Text recognition flow built on the base steps, with a single-shot camera. One page opens the OCR
 * page directly. Several pages are recognized in a batch through OcrMultHelper: this object
 * registers on EventBus, counts the per-page result events, and once every page has reported,
 * unregisters and opens either the share preview or the OCR page. mMade remembers the list just
 * saved, so later pages can tell fresh captures from existing pages. History comes from
 * RecentOcrHelper, filtered by isOwnOcrType, which the card and table subclasses override.
 */
package com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer;

import android.view.View;

import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.controller.YoutuController;
import com.obmeren.base.helper.RecentOcrHelper;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.refactor.ui.activity.ocrResult.NewOcrActivity;
import com.obmeren.base.refactor.ui.activity.sharePreview.NewSharePreviewAcvtity;
import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;
import com.obmeren.base.ui.mvpPage.cameraPage.SingleCameraActivity;
import com.obmeren.base.ui.mvpPage.multOcr.helper.OcrMultHelper;
import com.obmeren.base.ui.mvpPage.multOcr.helper.OcrMultResultEvent;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.descAndOperate.FunctionDetailVipTipView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文字识别：一页交给文字识别页，多页批量识别；页面都已在项目里，识别结果存回各页
 */
public class TextOcrOverseer extends BaseOverseer {
    /**
     * Request code passed to every OCR page launched by this class and its subclasses.
     */
    static final int REQUEST_OCR = 1000;
    private static final int OCR_TYPE_TEXT = 7;
    /**
     * Show an existing result only; used for history clicks.
     */
    static final int OCR_MODE_JUSTSHOW = 0;
    static final int OCR_MODE_NOT_CREATE = 1;
    static final int OCR_MODE_CREATE = 2;
    /**
     * Lives only for one batch and is destroyed once the last result arrives.
     */
    private OcrMultHelper mOcrMultHelper;
    /**
     * A copy of the batch pages; null when no batch is running, which makes stray result events
     * get ignored.
     */
    private List<ImgDaoEntity> mMultList;
    /**
     * Counts the result events for pages of the current batch; reset to 0 at the start of each
     * batch.
     */
    private int mMultCount;
    /**
     * 本功能刚拍或刚从相册选、存入项目的页面：识别页完成时按设置存到相册
     */
    List<ImgDaoEntity> mMade;

    public TextOcrOverseer(AppItem appItem) {
        super(appItem);
    }

    @Override
    public void startCamera() {
        SingleCameraActivity.launch(SDAppLication.mCurrentActivity);
    }

    @Override
    public boolean isSingleImg() {
        return true;
    }

    @Override
    public List<ImgDaoEntity> builder2ImgAndSave() {
        // Remembers the exact list object, so dealImgDaoEntityList can compare by reference later.
        mMade = super.builder2ImgAndSave();
        return mMade;
    }

    @Override
    public void dealImgDaoEntityList(List<ImgDaoEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // More than one page goes to batch recognition; a single page opens the OCR page.
        if (list.size() > 1) {
            // Copied so that later changes to the caller's list do not change the batch.
            mMultList = new ArrayList<>(list);
            mMultCount = 0;
            // EventBus throws if an object registers twice, so registration only happens when this
            // object is not yet registered.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            mOcrMultHelper = new OcrMultHelper(OCR_TYPE_TEXT, SDAppLication.mCurrentActivity);
            // Starts recognition of every page; the results come back as OcrMultResultEvent.
            mOcrMultHelper.addListAll(mMultList).startOcrAllListEntity();
            return;
        }
        // justMade is true only if list is the very object saved in mMade.
        NewOcrActivity.launchOcrActivityWithResult(SDAppLication.mCurrentActivity, REQUEST_OCR, list.get(0),
                YoutuController.getInstance().getMainItemEntityNoCopy(OCR_TYPE_TEXT), OCR_MODE_NOT_CREATE, false, list == mMade);
    }

    /**
     * 批量识别每页的结果；全部页面有了结果后，识别成功的各页文字进入文字分享预览（可排序、改分隔符）
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onOcrMultResultEvent(OcrMultResultEvent event) {
        // For example, with 3 pages the count becomes 1, then 2, then 3, and only the third
        // matching event continues; events for other images leave the count unchanged.
        if (mMultList == null || !mMultList.contains(event.entity) || ++mMultCount < mMultList.size()) {
            return;
        }
        // Unregisters before handling the results, so no further events change the count.
        EventBus.getDefault().unregister(this);
        mOcrMultHelper.onDestory();
        List<ImgDaoEntity> done = new ArrayList<>();
        String err = "";
        for (ImgDaoEntity img : mMultList) {
            // Pages with status 3 count as failed, and err keeps the message of the last failed
            // page.
            if (img.getOcrStates() == 3) {
                err = img.getOcrTextYoutuErrMsg();
            } else {
                done.add(img);
            }
        }
        if (done.isEmpty()) {
            // 全部失败：文字识别页重识第一页，显示该错误的提示（次数用完时可开通会员或看广告）
            NewOcrActivity.launchOcrActivityWithResult(SDAppLication.mCurrentActivity, REQUEST_OCR, mMultList.get(0),
                    YoutuController.getInstance().getMainItemEntityNoCopy(OCR_TYPE_TEXT), OCR_MODE_NOT_CREATE);
        } else {
            // For example, 4 pages with 1 failure show a toast starting "1页识别失败：", followed by
            // that page's error.
            if (done.size() < mMultList.size()) {
                ToastUtils.showNormal((mMultList.size() - done.size()) + "页识别失败：" + err);
            }
            NewSharePreviewAcvtity.launch(SDAppLication.mCurrentActivity, NewSharePreviewAcvtity.TYPE_OCR_TEXT, "text/plain",
                    new ArrayList<>(done));
        }
        // Clearing the list makes any later result events return at once.
        mMultList = null;
    }

    /**
     * 非会员显示剩余的免费识别次数，可看广告获取次数
     */
    @Override
    public void initLimitView(FunctionDetailVipTipView vipTipView) {
        if (UserInfoController.getInstance().isVip()) {
            vipTipView.setVisibility(View.GONE);
            return;
        }
        vipTipView.setVisibility(View.VISIBLE);
        // The title shows the remaining free count taken from UserInfoController.
        vipTipView.setTitle("剩余免费识别次数：" + UserInfoController.getInstance().getOCRTimes());
        vipTipView.showItem(FunctionDetailVipTipView.FunctionDetailVipTipEnum.VIP, FunctionDetailVipTipView.FunctionDetailVipTipEnum.AD);
    }

    @Override
    public void historyClick(View view, FunctionHistoryEntity entity) {
        NewOcrActivity.launchOcrActivityWithResult(SDAppLication.mCurrentActivity, REQUEST_OCR, entity.getImgDaoEntity(),
                YoutuController.getInstance().getMainItemEntityNoCopy(OCR_TYPE_TEXT), OCR_MODE_JUSTSHOW);
    }

    /**
     * 历史记录：最近识别的图片中，最后一次识别属于本功能的类型的
     */
    @Override
    public List<FunctionHistoryEntity> getHistoryList() {
        List<FunctionHistoryEntity> list = new ArrayList<>();
        for (ImgDaoEntity img : RecentOcrHelper.getRecentOcr()) {
            // The image's last OCR type is mapped to its item type before the check; subclasses
            // decide the match.
            if (isOwnOcrType(YoutuController.getInstance().getMainItemEntityNoCopy(img.getLastOcrType()).getType())) {
                // Builds a record on the fly from the image, with its id so that clicks and
                // removal can find the image again.
                list.add(new FunctionHistoryEntity(null, img.getLastOcrType(), mAppItem.typeStr, img.getName(), img.getId(), "", "",
                        img.getCreateDate(), img.getUpdateDate(), "", ""));
            }
        }
        return list;
    }

    /**
     * 识别类型（YoutuController 的类型）属于本功能
     */
    protected boolean isOwnOcrType(int ocrType) {
        return ocrType == OCR_TYPE_TEXT;
    }

    @Override
    public void historyRemove(FunctionHistoryEntity entity) {
        // Removes the image from the recent OCR list by id; the image itself is untouched.
        RecentOcrHelper.removeFromRecentOcr(entity.getImgDaoEntityId());
    }
}
