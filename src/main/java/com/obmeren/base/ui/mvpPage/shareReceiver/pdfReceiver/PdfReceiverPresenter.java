/*
 * Turns files handed over by a share or open intent into history records. The model extracts the
 * source paths, and each file is copied into the PDF directory. One FunctionHistoryEntity per copy
 * is built and stored through AppHistoryController, then the history screen opens on the first
 * record and the receiving activity closes. The presenter keeps no state besides its model.
 */
package com.obmeren.base.ui.mvpPage.shareReceiver.pdfReceiver;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;

import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;
import com.obmeren.base.ui.mvpPage.controller.AppHistoryController;
import com.obmeren.base.ui.mvpPage.historyShow.HistoryShowActivity;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.NameUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PdfReceiverPresenter extends MvpBaseActPresenter<PdfReceiverView> {

    PdfReceiverModel mModel = new PdfReceiverModel();

    public PdfReceiverPresenter(PdfReceiverView theView, Lifecycle mLifecycle) {
        super(theView, mLifecycle);
    }

    /**
     * Only ACTION_SEND and ACTION_VIEW produce a path list; the model reads the paths out of the
     * intent, with the view's activity as context.
     */
    public void checkData(Intent intent) {
        List<String> pathList = null;
        switch (intent.getAction()) {
            case Intent.ACTION_SEND:
                pathList = mModel.checkPathListFromSend(theView.getActivity(), intent);
                break;
            case Intent.ACTION_VIEW:
                pathList = mModel.checkPathListFromView(theView.getActivity(), intent);
                break;
            default:
                break;
        }

        // Every received file is recorded as the IMG_TO_PDF item, with -1 as the image entity id
        // and the workflow's current source item as its origin.
        AppItem appItem = AppItemCreator.IMG_TO_PDF;
        List<FunctionHistoryEntity> functionHistoryEntityList = new ArrayList<>();
        for (int i = 0; i < pathList.size(); i++) {
            String localPath = copyToLocal(pathList.get(i));
            String displayName = NameUtils.getFileNameNoSuffix(localPath);
            FunctionHistoryEntity functionHistoryEntity = FunctionHistoryEntity.FunctionHistoryBuilder
                    .createBuilder(appItem.type, appItem.typeStr, displayName)
                    .setImgDaoEntityId(-1L)
                    .setFilePath(localPath)
                    .setFrom(WorkflowController.getInstance().getSourceItem().typeStr)
                    .build();
            // Inserting at index 0 reverses the order: paths [a, b, c] give [c, b, a], so get(0)
            // below is the record for the last file copied.
            functionHistoryEntityList.add(0, functionHistoryEntity);
        }
        AppHistoryController.getInstance().addAllToAppHistoryList(functionHistoryEntityList);
        HistoryShowActivity.launch(SDAppLication.mCurrentActivity, functionHistoryEntityList.get(0), true);
        theView.getActivity().finish();
    }

    /**
     * Builds the target as PDFPath plus the name NameUtils.checkedFileName returns for that
     * directory. It returns whatever path copyFile reports, and that path becomes the record's
     * file path and the source of its display name.
     */
    private String copyToLocal(String path) {
        File file = new File(path);
        String fileName = file.getName();
        String savePath = FileUtils.PDFPath;
        String newPath = savePath + "/" + NameUtils.checkedFileName(savePath, fileName);
        return FileUtils.copyFile(path, newPath);
    }

}
