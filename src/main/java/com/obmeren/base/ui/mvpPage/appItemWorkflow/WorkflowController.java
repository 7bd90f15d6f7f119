/*
 * Holds the workflow state as a process-wide singleton: the registered feature item, the overseer
 * that drives that feature's flow, and the list of image builders waiting to be processed.
 * registerAppItem swaps in a new overseer chosen for the item. It either clears the builder list
 * for a new job or lets the new overseer take over the previous one. Builders are added through
 * addToBuilderList and read back through the list getters. clearImgDaoBuilder also empties the
 * overseer's buffer, while clearBuilderList does not.
 */
package com.obmeren.base.ui.mvpPage.appItemWorkflow;

import com.obmeren.base.ui.mvpPage.appItemWorkflow.builder.ImgDaoBuilder;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer.BaseOverseer;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer.CardOcrOverseer;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer.CardScanOverseer;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer.DocumentSignOverseer;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer.DocumentTypesetOverseer;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer.ImgPdfPreviewOverseer;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer.ImgToPdfOverseer;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer.MyDocumentOverseer;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer.NextAddOverseer;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer.TableOcrOverseer;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer.TakeAndScanOverseer;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer.TakePuzzleOverseer;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer.TextOcrOverseer;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer.TextTranslationOverseer;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 功能流程控制：当前功能项、它的流程监督者和待处理的图片构建者
 */
public class WorkflowController {
    private static final WorkflowController INSTANCE = new WorkflowController();

    /**
     * The item last passed to registerAppItem, null included.
     */
    private AppItem mAppItem;
    /**
     * Set separately from registration; when non-null it is what getSourceItem returns.
     */
    private AppItem mSourceItem;
    /**
     * 未注册功能时也有默认的扫描流程，调用方可直接使用
     */
    private BaseOverseer mAppOverseer = createOverseer(AppItemCreator.TAKE_AND_SCAN);
    /**
     * Copy-on-write, so iteration sees a snapshot while builders are added from background
     * threads.
     */
    private final List<ImgDaoBuilder> mImgDaoBuilderList = new CopyOnWriteArrayList<>();

    public static WorkflowController getInstance() {
        return INSTANCE;
    }

    public void registerAppItem(AppItem appItem) {
        registerAppItem(appItem, true);
    }

    /**
     * @param isNewWork false 时沿用当前流程的项目、图片类型和缓存（如相机切换模式）
     */
    public void registerAppItem(AppItem appItem, boolean isNewWork) {
        mAppItem = appItem;
        // A null item clears mAppItem but keeps the current overseer and builder list.
        if (appItem == null) {
            return;
        }
        BaseOverseer overseer = createOverseer(appItem);
        if (isNewWork) {
            // A new job drops the pending builders; the old overseer, with its buffer, is simply
            // replaced.
            mImgDaoBuilderList.clear();
        } else {
            // takeOver is called on the new overseer with the old one before the swap, so state
            // carries over.
            overseer.takeOver(mAppOverseer);
        }
        mAppOverseer = overseer;
    }

    private static BaseOverseer createOverseer(AppItem item) {
        // Matches by identity against the AppItemCreator constants, so a distinct but equal
        // AppItem instance falls to the default. Unlisted items, TAKE_AND_SCAN included, get a
        // TakeAndScanOverseer.
        if (item == AppItemCreator.CARD_SCAN) {
            return new CardScanOverseer(item);
        } else if (item == AppItemCreator.TEXT_OCR) {
            return new TextOcrOverseer(item);
        } else if (item == AppItemCreator.CARD_OCR) {
            return new CardOcrOverseer(item);
        } else if (item == AppItemCreator.TABLE_OCR) {
            return new TableOcrOverseer(item);
        } else if (item == AppItemCreator.IMG_PDF_PREVIEW) {
            return new ImgPdfPreviewOverseer(item);
        } else if (item == AppItemCreator.IMG_TO_PDF) {
            return new ImgToPdfOverseer(item);
        } else if (item == AppItemCreator.DOCUMENT_SIGN) {
            return new DocumentSignOverseer(item);
        } else if (item == AppItemCreator.TAKE_PUZZLE) {
            return new TakePuzzleOverseer(item);
        } else if (item == AppItemCreator.DOCUMENT_TYPESET) {
            return new DocumentTypesetOverseer(item);
        } else if (item == AppItemCreator.TEXT_TRANSLATION) {
            return new TextTranslationOverseer(item);
        } else if (item == AppItemCreator.NEXT_ADD) {
            return new NextAddOverseer(item);
        } else if (item == AppItemCreator.MY_CARD) {
            return new MyDocumentOverseer(item);
        }
        return new TakeAndScanOverseer(item);
    }

    /**
     * 当前注册的功能项，未注册时为null
     */
    public AppItem getAppItem() {
        return mAppItem;
    }

    public BaseOverseer getAppOverseer() {
        return mAppOverseer;
    }

    public void setSourceItem(AppItem sourceItem) {
        mSourceItem = sourceItem;
    }

    /**
     * 用户进入的功能，没有从功能详情进入时为当前流程的功能
     */
    public AppItem getSourceItem() {
        // Falls back to the item of the current overseer, which also exists before any
        // registration.
        return mSourceItem != null ? mSourceItem : mAppOverseer.getAppItem();
    }

    public void addToBuilderList(ImgDaoBuilder builder) {
        mImgDaoBuilderList.add(builder);
    }

    public List<ImgDaoBuilder> getImgDaoBuilderList() {
        // Returns the live list, not a copy, so callers' changes affect the controller.
        return mImgDaoBuilderList;
    }

    /**
     * 最近加入的构建者，没有时为null
     */
    public ImgDaoBuilder getSingleImgDaoBuilder() {
        // The last-added builder.
        return mImgDaoBuilderList.isEmpty() ? null : mImgDaoBuilderList.get(mImgDaoBuilderList.size() - 1);
    }

    public int getImgBuilderCount() {
        return mImgDaoBuilderList.size();
    }

    public void clearBuilderList() {
        // Leaves the overseer's buffer alone, unlike clearImgDaoBuilder.
        mImgDaoBuilderList.clear();
    }

    /**
     * 放弃未保存的图片：构建者和流程缓存一起清空
     */
    public void clearImgDaoBuilder() {
        mImgDaoBuilderList.clear();
        mAppOverseer.getImgDaoBuffer().clear();
    }
}
