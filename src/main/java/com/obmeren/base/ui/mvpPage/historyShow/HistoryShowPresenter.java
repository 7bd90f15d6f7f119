/*
 * Drives the history viewer for the one entry held in the model. start picks a PDF, image or plain
 * path display; toEdit reopens the page list or a PDF browser; delete, share, saveToLocal and
 * rename act on the entry's file. Sharing and saving use the model's share path, so after a rename
 * they use the renamed copy, while delete still removes the original file.
 */
package com.obmeren.base.ui.mvpPage.historyShow;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.net.Uri;

import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.refactor.ui.mvpPage.imgListMaker.PdfNewImgListMakerActivity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;
import com.obmeren.base.ui.mvpPage.controller.AppHistoryController;
import com.obmeren.base.ui.mvpPage.openOrShare.pdf.PdfBrowseActivity;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * 历史记录查看：显示、改名、删除、分享、保存到本地、重新编辑
 */
public class HistoryShowPresenter extends MvpBaseActPresenter<HistoryShowView> {
    private final HistoryShowModel mModel;

    public HistoryShowPresenter(HistoryShowModel model, HistoryShowView view, Lifecycle lifecycle) {
        super(view, lifecycle);
        mModel = model;
    }

    private boolean isPdf() {
        // The suffix check ignores case, so "A.PDF" counts; a null path is never a PDF.
        return mModel.getEntity().getFilePath() != null && mModel.getEntity().getFilePath().toLowerCase(Locale.ROOT).endsWith(".pdf");
    }

    public void start() {
        FunctionHistoryEntity entity = mModel.getEntity();
        // The creation time is shown to the minute.
        theView.showTitle(entity.getTitle(), new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(entity.getCreateDate())));
        // PDF is checked before the image entity, so a PDF record that also has an image still
        // shows the PDF.
        if (isPdf()) {
            theView.showPdf(entity.getFilePath());
        } else if (entity.getImgDaoEntity() != null) {
            theView.showImg(entity.getImgDaoEntity().getUsefulImg());
        } else {
            // The fallback shows the file path as a one-item list.
            theView.setData(Collections.singletonList(entity.getFilePath()));
        }
    }

    /**
     * 重新编辑：有原图时回到页面列表重新生成PDF，收到的PDF先转成文档页面
     */
    public void toEdit(boolean isFromShare) {
        ImgDaoEntity imgDaoEntity = mModel.getEntity().getImgDaoEntity();
        // Records that were shared in, or that have no image, skip the page list; non-PDF records
        // with an image reload every image of the project it belongs to.
        if (!isFromShare && imgDaoEntity != null) {
            // PDF只交生成它的页，按页序
            PdfNewImgListMakerActivity.launch(theView.getActivity(), isPdf() ? mModel.getEntity().getPages()
                    : DaoDataOperateHelper.getInstance().querryChildImg(DaoDataOperateHelper.getInstance().querryImgProjByID(imgDaoEntity.getParentProjId())));
        } else if (isPdf()) {
            Intent intent = new Intent(theView.getActivity(), PdfBrowseActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            // The PDF is opened in PdfBrowseActivity through a file Uri with an explicit PDF MIME
            // type.
            intent.setDataAndType(Uri.fromFile(new File(mModel.getEntity().getFilePath())), "application/pdf");
            theView.getActivity().startActivity(intent);
        } else {
            ToastUtils.showNormal("该记录无法编辑");
        }
    }

    public void delete() {
        // The file is deleted before the history entry is removed.
        FileUtils.deleteFile(mModel.getEntity().getFilePath());
        AppHistoryController.getInstance().removeAppHistory(mModel.getEntity());
    }

    public void share() {
        toShare(isPdf() ? "application/pdf" : "*/*", Collections.singletonList(mModel.getSharePath()));
    }

    public void saveToLocal() {
        String dir = GKConfigController.getInstance().getConfig().getFilesavePath();
        // Creates the target folder when it is missing.
        new File(dir).mkdirs();
        // Keeps the share file's name, so a renamed copy is saved under its new name.
        String path = FileUtils.saveFileToLocal(mModel.getSharePath(), dir + File.separator + new File(mModel.getSharePath()).getName());
        // An empty returned path is treated as failure.
        ToastUtils.showNormal(path.isEmpty() ? "保存失败" : "已经保存到" + path);
    }

    /**
     * 改名：记录的标题改为新名字，分享时用临时目录里新名字的副本
     */
    public void rename(String newName) {
        FunctionHistoryEntity entity = mModel.getEntity();
        entity.setTitle(newName);
        AppHistoryController.getInstance().updateAppHistory(entity);
        String path = entity.getFilePath();
        // The dot must come after the last slash to count as an extension: "/dir/x.pdf" gives
        // ".pdf", while "/a.b/file" gives "".
        String suffix = path.lastIndexOf('.') > path.lastIndexOf('/') ? path.substring(path.lastIndexOf('.')) : "";
        // The original file stays where it is; only share and saveToLocal switch to the copy.
        mModel.setSharePath(FileUtils.copyFile(path, FileUtils.getMinuteTempFile() + newName + suffix));
        theView.setToolbarTitle(newName);
    }
}
