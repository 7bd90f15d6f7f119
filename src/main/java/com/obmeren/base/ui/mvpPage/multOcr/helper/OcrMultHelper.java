/*
 * Runs recognition over a batch of image entities and reports each result through EventBus events
 * and a progress popup. addListAll stores the caller's list; one of the start methods then copies
 * the entities to recognize into mOCRList, whose positions serve as the indices passed to and
 * returned by the recognizer, and into the queue mWaitOCRList. Each nextOcr takes the head of the
 * queue, waits on the pool until its crop result exists, then sends it to OcrRecognizer. The
 * listener callbacks look the entity up by index, store the result and post events, and finishOcr
 * pulls the next queued entity.
 */
package com.obmeren.base.ui.mvpPage.multOcr.helper;

import android.app.Activity;

import com.obmeren.base.helper.RecentOcrHelper;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.netNew.ocr.OcrRecognizer;
import com.obmeren.base.netNew.ocr.OcrResultListener;
import com.obmeren.base.netNew.ocr.ocrModel.normal.OcrCardItemEntity;
import com.obmeren.base.utils.LogUtils;
import com.obmeren.base.utils.NameUtils;
import com.obmeren.base.view.loadPopupWindow.LoadPopupListener;
import com.obmeren.base.view.loadPopupWindow.LoadPopupWindow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class OcrMultHelper implements OcrResultListener, LoadPopupListener {

    /**
     * Read only by startOcr to decide whether the popup's ad is shown; changed through setShowAd.
     */
    private boolean isShowAd = true;
    //任务池
    private ExecutorService mThreadPool = Executors.newFixedThreadPool(3);
    /**
     * Caller's entities as set by addListAll; its size is the total shown in the progress title.
     */
    private List<ImgDaoEntity> mList = new ArrayList<>();
    private LoadPopupWindow mLoadPopupWindow;
    //所有的待识别实体
    private List<ImgDaoEntity> mOCRList = new ArrayList<>();
    //待识别列表
    private List<ImgDaoEntity> mWaitOCRList = new ArrayList<>();
    /**
     * Built in the constructor with this object as listener, so every recognition result returns
     * to the callbacks below with the index given to ocr.
     */
    private final OcrRecognizer mOcrRecognizer;
    /**
     * Indices into mOCRList, kept as sets so a second callback for the same index adds nothing.
     */
    private Set<Integer> failCountSet = new HashSet<>();
    private Set<Integer> successCountSet = new HashSet<>();
    /**
     * Set by stop; nextOcr then takes nothing more from the queue, while recognitions already sent
     * keep running.
     */
    private boolean isCancle;

    /**
     * Card type sent with every image, or NO_TYPE to use each entity's own card type.
     */
    private int defaultType ;

    public static final int NO_TYPE = -10;


    /**
     * The recognizer's own ad and load window are switched off because this class drives its own
     * popup, which forwards cancel back here.
     */
    public OcrMultHelper(int defaultType, Activity activity) {
        this.defaultType = defaultType;
        mOcrRecognizer = OcrRecognizer.Builder.create(activity)
                .setShowAd(false)
                .setShowLoadWindow(false)
                .setOcrResultListener(this)
                .build();
        mLoadPopupWindow = LoadPopupWindow.create(activity);
        mLoadPopupWindow.setLoadPopupListener(this);
    }

    public void onDestory() {
        if (mThreadPool != null) {
            // shutdownNow interrupts the polling threads, whose catch block then returns without
            // recognizing.
            mThreadPool.shutdownNow();
            mThreadPool = null;
        }
        if (mOcrRecognizer != null) {
            mOcrRecognizer.onDestory();
        }
        failCountSet = null;
        successCountSet = null;
        mOCRList = null;
        mWaitOCRList = null;
    }

    /**
     * @return 返回当前是否正在识别
     */
    public boolean isOcring() {
        // Becomes false as soon as the last entity leaves the queue, even while its recognition is
        // still running.
        return mWaitOCRList.size() > 0;
    }

    /**
     * 设置全部数据的加载
     *
     * @param list
     */
    public OcrMultHelper addListAll(List<ImgDaoEntity> list) {
        // Cleared first so repeated calls replace rather than append; a null list leaves it empty.
        mList.clear();
        if (list != null)
            mList.addAll(list);
        return OcrMultHelper.this;
    }

    /**
     * 返回当前设置进来的list
     */
    public List<ImgDaoEntity> getList() {
        return mList;
    }

    /**
     * 识别未识别的所有图片实体
     */
    public void startOcrListEntity() {
        // Only entities not yet recognized are taken, so a position in mOCRList can differ from
        // the same entity's position in mList.
        mOCRList = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            ImgDaoEntity entity = mList.get(i);
            if (!entity.hasOcred()) {
                mOCRList.add(entity);
            }
        }
        // The queue is a separate list so removing its head never shifts the indices in mOCRList.
        mWaitOCRList = new ArrayList<>();
        mWaitOCRList.addAll(mOCRList);
        // 最多同时启动三个识别任务
        switch (mWaitOCRList.size()) {
            case 3:
                nextOcr();
            case 2:
                nextOcr();
            case 1:
                nextOcr();
                break;
            default:
                nextOcr();
                nextOcr();
                nextOcr();
                break;
        }
    }

    /**
     * 识别所有的实体
     */
    public void startOcrAllListEntity() {
        // Same as startOcrListEntity, but every entity is recognized again, including ones already
        // done.
        mOCRList = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            ImgDaoEntity entity = mList.get(i);
            mOCRList.add(entity);
        }
        mWaitOCRList = new ArrayList<>();
        mWaitOCRList.addAll(mOCRList);
        // 最多同时启动三个识别任务
        switch (mWaitOCRList.size()) {
            case 3:
                nextOcr();
            case 2:
                nextOcr();
            case 1:
                nextOcr();
                break;
            default:
                nextOcr();
                nextOcr();
                nextOcr();
                break;
        }
    }

    /**
     * 识别下一个
     */
    private void nextOcr() {
        if (isCancle) {
            return;
        }
        if (mWaitOCRList.size() > 0) {
            ImgDaoEntity entity = mWaitOCRList.get(0);
            mWaitOCRList.remove(entity);
            // indexOf matches by equals, so an entity listed twice maps to its first position.
            ocrEntity(mOCRList.indexOf(entity), entity);
        }
    }

    /**
     * 识别单个实体
     *
     * @param entity 待识别的实体
     */
    public void ocrSingleEntity(ImgDaoEntity entity) {
        // Appending gives the single entity a fresh last index that does not clash with a running
        // batch.
        if (mOCRList == null) {
            mOCRList = new ArrayList<>();
        }
        mOCRList.add(entity);
        ocrEntity(mOCRList.size() - 1, entity);
    }

    /**
     * 识别一张图片
     *
     * @param index  索引
     * @param entity 待识别的实体
     */
    private void ocrEntity(final int index, final ImgDaoEntity entity) {
        // The entity is skipped without any listener callback, so finishOcr never runs for it and
        // this call starts no further entity.
        if (entity.getResultPath() == null) {
            LogUtils.e("1111", "getResultPath()==null");
            return;
        }
        LogUtils.e("1111", "getResultPath():" + entity.getResultPath());
        if (entity.hasResult()) {  //有裁切结果
            // Event type 2 marks that the image is ready and recognition begins; type 1 marks
            // waiting for the crop.
            EventBus.getDefault().post(new OcrMultDealImgEvent(2, entity));
            ocr(index, entity);
            LogUtils.e("1111", "hasResult");
        } else {
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new OcrMultDealImgEvent(1, entity));
                    // Polls every 50 ms until cropping has produced a result.
                    while (!entity.hasResult()) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                        LogUtils.e("1111", "! hasResult");
                    }
                    EventBus.getDefault().post(new OcrMultDealImgEvent(2, entity));
                    ocr(index, entity);
                }
            });

        }

    }

    /**
     * 开始识别
     */
    private void ocr(int index, ImgDaoEntity entity) {
        LogUtils.e("1111", "ocr-result:");
        String path = entity.getUsefulOcrImg();
        // Mode 0 sends the original source image; any other mode sends the image from
        // getUsefulOcrImg, overriding the first assignment.
        if (entity.selectMode == 0) {//直接裁切本地图片
            path = entity.getSrcPath();
        } else {//透视变换之后的图片
            path = entity.getUsefulOcrImg();
        }
        int type = defaultType;
        // With NO_TYPE every image can be recognized as a different card type.
        if(defaultType== NO_TYPE){
            type = entity.getCardType();
        }
        mOcrRecognizer.ocr(index, type, path);
    }

    /**
     * 停止识别
     */
    public void stop() {
        isCancle = true;
    }

    /**
     * 是否显示广告
     *
     * @param isShow
     */
    public void setShowAd(boolean isShow) {
        isShowAd = isShow;
    }


    /*************************************************************************************
     ******************************************OcrResultListener**************************
     *************************************************************************************/

    @Override
    public void startOcr(int index) {
        // The check for an already-showing popup keeps parallel recognitions from showing it
        // again.
        if (mLoadPopupWindow != null && !mLoadPopupWindow.isShowing() && isShowAd) {
            mLoadPopupWindow.showAd();
        }
    }

    @Override
    public void ocrTextSuccess(int index, boolean isOk, String ocrText) {
        if (mOCRList == null || mOCRList.size() <= 0) {
            return;
        }
        // The recognizer returns the index that ocr was given, which is the entity's position in
        // mOCRList.
        ImgDaoEntity entity = mOCRList.get(index);
        if (entity == null) {
            return;
        }
        // State 1 marks success and 3 marks failure, as set in ocrFail; the entity is stored
        // through updateImg before the result event is posted.
        entity.setOcrStates(1);
        entity.setOcrTextYoutu(ocrText);
        entity.setName(NameUtils.max16(ocrText));
        DaoDataOperateHelper.getInstance().updateImg(entity);
        RecentOcrHelper.addToRecentOcr(entity);
        successCountSet.add(index);
        EventBus.getDefault().post(new OcrMultResultEvent(entity));
        // The count comes from queue pops, not finished results: with 10 entities and 4 still
        // queued it shows 6 of 10 done.
        mLoadPopupWindow.setProgressTitle("正在识别...完成" + (mList.size() - mWaitOCRList.size()) + "张，共" + mList.size() + "张");

    }

    @Override
    public void ocrTableSuccess(int index, boolean isOk, String excelPath) {
        if (mOCRList == null || mOCRList.size() <= 0) {
            return;
        }
        ImgDaoEntity entity = mOCRList.get(index);
        if (entity == null) {
            return;
        }
        entity.setOcrStates(1);
        entity.setExcelPath(excelPath);
        DaoDataOperateHelper.getInstance().updateImg(entity);
        RecentOcrHelper.addToRecentOcr(entity);
        successCountSet.add(index);
        EventBus.getDefault().post(new OcrMultResultEvent(entity));
        mLoadPopupWindow.setProgressTitle("正在识别...完成" + (mList.size() - mWaitOCRList.size()) + "张，共" + mList.size() + "张");
    }

    @Override
    public void ocrCardSuccess(int index, boolean isSuccess, List<OcrCardItemEntity> cardList) {
        if (mOCRList == null || mOCRList.size() <= 0) {
            return;
        }
        ImgDaoEntity entity = mOCRList.get(index);
        if (entity == null) {
            return;
        }
        entity.setOcrStates(1);
        // A new list is built from the card items before being handed to the entity.
        entity.setCardItemList(new ArrayList<>(cardList));
        DaoDataOperateHelper.getInstance().updateImg(entity);
        RecentOcrHelper.addToRecentOcr(entity);
        successCountSet.add(index);
        // Does nothing when nextOcr has already taken the entity off the queue.
        mWaitOCRList.remove(entity);
        EventBus.getDefault().post(new OcrMultResultEvent(entity));
        mLoadPopupWindow.setProgressTitle("正在识别...完成" + (mList.size() - mWaitOCRList.size()) + "张，共" + mList.size() + "张");
    }


    @Override
    public void ocrFail(int index, String msg, int errCode) {
        failCountSet.add(index);
        // Unlike the success callbacks, there is no check for a null or empty mOCRList.
        ImgDaoEntity entity = mOCRList.get(index);
        entity.setOcrTextYoutuErrMsg(msg);
        entity.setOcrStates(3);
        mWaitOCRList.remove(entity);
        EventBus.getDefault().post(new OcrMultResultEvent(entity, errCode));
        mLoadPopupWindow.setProgressTitle("正在识别...完成" + (mList.size() - mWaitOCRList.size()) + "张，共" + mList.size() + "张");
    }

    @Override
    public void finishOcr(int index, boolean isOk) {
        // Only a failed finish starts the next entity; after a success the popup closes, and after
        // a failure it closes only once the queue is empty.
        if (!isOk) {
            nextOcr();
        }
        if (isOk || mWaitOCRList.isEmpty()) {
            if (mLoadPopupWindow != null) {
                mLoadPopupWindow.dismiss();
            }
        }
    }


    /*************************************************************************************
     ********************************LoadPopupListener*************************************
     *************************************************************************************/

    @Override
    public void onLoadPopupCancle() {
        // Only the recognizer is cancelled; isCancle stays unchanged, so the queue can still be
        // drained by later callbacks.
        if (mOcrRecognizer != null) {
            mOcrRecognizer.cancleOcr();
        }
    }
}
