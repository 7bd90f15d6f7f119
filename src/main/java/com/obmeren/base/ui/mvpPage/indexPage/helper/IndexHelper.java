/*
 * Static helpers for the index and folder pages: each shows a MaterialDialog or starts background
 * work, changes data through DaoDataOperateHelper or GKConfigController, then tells the caller
 * through a small callback. Folder rename reuses the name dialog with the current title prefilled.
 * Tagging works on a copy of the selection and leaves select mode once every project is written.
 * Album import registers an app item with WorkflowController, builds each image off the UI thread
 * through BaseActivity.startRxThread, then saves the buffered images into the overseer's project
 * and hands both back.
 */
package com.obmeren.base.ui.mvpPage.indexPage.helper;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.FloderDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.activity.leftDrawer.TagManangerActivity;
import com.obmeren.base.bottomMenu.bottomOperateMenu.BottomOperateMenuData;
import com.obmeren.base.bottomMenu.bottomOperateMenu.BottomOperateMenuFragment;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowUtils;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.builder.ImgDaoBuilder;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.indexPage.adapter.IndexAdapter;
import com.obmeren.base.ui.mvpPage.searchPage.SearchModel;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.picker.bean.ImageItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dialogs and steps shared by the documents home and the folder page.
 */
public class IndexHelper {

    /**
     * Tells the page to reload after a change; it is called from dialog button callbacks, which
     * run on the UI thread.
     */
    public interface IndexMaterialDialogListener {
        void updata();
    }

    public interface NameBack {
        void name(String name);
    }

    /**
     * Receives the project the images went into and the image entities saved for this import.
     */
    public interface ImportBack {
        void importFinish(ImgProjDaoEntity imgProjDaoEntity, List<ImgDaoEntity> list);
    }

    /**
     * Asks for a non-empty name; an empty one keeps the dialog open.
     */
    public static void inputFloderName(Activity activity, String title, String prefill, NameBack nameBack) {
        // The hint and input label are fixed folder texts, only the title varies; autoDismiss is
        // off, so each button has to dismiss the dialog itself, which is what lets a blank name
        // keep it open.
        MaterialDialogUtils.showInputDialog(activity, title, "请输入文件夹名称")
                .input("文件夹名称", prefill, new MaterialDialog.InputCallback() {
                    // Left empty: the text is read from the edit field when the positive button is
                    // pressed, so validation runs only on confirm.
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                    }
                })
                .autoDismiss(false)
                .positiveText("确定")
                .negativeText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Trimmed before the check, so a name of only spaces counts as empty, and
                        // "  a " is passed back as "a".
                        String name = dialog.getInputEditText().getText().toString().trim();
                        if (TextUtils.isEmpty(name)) {
                            ToastUtils.showNormal("文件名不能为空");
                            return;
                        }
                        // The callback runs only for a non-empty name, and only after the dialog
                        // has closed.
                        dialog.dismiss();
                        nameBack.name(name);
                    }
                })
                .show();
    }

    /**
     * The entity is changed in place only inside the name callback, then written and the page
     * reloaded; cancelling leaves the folder untouched.
     */
    public static void floderRename(Activity activity, FloderDaoEntity floderDaoEntity, IndexMaterialDialogListener listener) {
        inputFloderName(activity, "重命名文件夹", floderDaoEntity.getTitle(), new NameBack() {
            @Override
            public void name(String name) {
                floderDaoEntity.setTitle(name);
                DaoDataOperateHelper.getInstance().updateFloder(floderDaoEntity);
                listener.updata();
            }
        });
    }

    /**
     * The negative button only closes the dialog, since autoDismiss keeps its default here;
     * confirming deletes through delFloder and then reloads.
     */
    public static void floderDel(Activity activity, FloderDaoEntity floderDaoEntity, IndexMaterialDialogListener listener) {
        MaterialDialogUtils.showBasicDialog(activity, "提示", "删除文件夹“" + floderDaoEntity.getTitle() + "”及其中的文档？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        DaoDataOperateHelper.getInstance().delFloder(floderDaoEntity);
                        listener.updata();
                    }
                })
                .show();
    }

    /**
     * 0 sorts by update time, 1 by creation time (GKConfigHolder sortType).
     */
    public static void sortItem(Activity activity, IndexMaterialDialogListener listener) {
        // The stored sortType is used as the preselected row index, so the order of the two rows
        // has to match its values.
        MaterialDialogUtils.showSingleListDialog(activity, "排序方式", "按修改时间", "按创建时间")
                .itemsCallbackSingleChoice(GKConfigController.getInstance().getConfig().getSortType(), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // The new type is stored and saved before updata, so the reload already
                        // reads it; returning true lets the choice stand.
                        GKConfigController.getInstance().getConfig().setSortType(which);
                        GKConfigController.getInstance().saveConfig();
                        listener.updata();
                        return true;
                    }
                })
                .show();
    }

    /**
     * Adds the chosen tags to every project of the list, or clears their tags.
     */
    public static void addTag(Activity activity, List<ImgProjDaoEntity> list, IndexAdapter adapter) {
        // A null or empty selection stops with a hint before any dialog opens.
        if (list == null || list.size() <= 0) {
            ToastUtils.showNormal("请先选择文档");
            return;
        }
        // With no tags defined yet, the tag manager opens instead of the dialog and nothing is
        // changed.
        String[] tags = new SearchModel().getTahList();
        if (tags.length == 0) {
            ToastUtils.showNormal("还没有标签，请先添加");
            TagManangerActivity.startTagManangerActivity(activity);
            return;
        }
        // The adapter's selection is emptied when select mode ends, so a copy is kept.
        List<ImgProjDaoEntity> projs = new ArrayList<>(list);
        MaterialDialogUtils.showBasicListDialog(activity, "添加标签", Arrays.asList(tags))
                .itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        // text holds the labels of the ticked rows, so two ticked tags give a list
                        // of those two strings and none gives an empty list.
                        List<String> curTag = new ArrayList<>();
                        for (CharSequence tag : text) {
                            curTag.add(tag.toString());
                        }
                        // The adapter changes the tags on the copied projects in memory; saveTags
                        // then writes each one.
                        adapter.tagChangeToSelectItem(projs, null, curTag);
                        saveTags(projs, adapter);
                        return true;
                    }
                })
                .positiveText("确定")
                .neutralText("清除标签")
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Clearing works on the same copy and is saved the same way; the default
                        // auto-dismiss closes the dialog afterwards.
                        adapter.clearTags(projs);
                        saveTags(projs, adapter);
                    }
                })
                .show();
    }

    /**
     * Writes each project with its own update call, then leaves select mode in the adapter.
     */
    private static void saveTags(List<ImgProjDaoEntity> projs, IndexAdapter adapter) {
        for (ImgProjDaoEntity proj : projs) {
            DaoDataOperateHelper.getInstance().updateImgProj(proj);
        }
        adapter.setSelectMode(false);
    }

    public static void saveToGallery(Activity activity, IndexAdapter adapter) {
        // The progress dialog opens first and is hidden only from finish, which is wrapped in
        // runOnUiThread because it may arrive off the UI thread.
        MaterialDialog dialog = MaterialDialogUtils.showIndeterminateProgressDialog(activity, "正在保存到相册", true).show();
        adapter.saveBmp2Gallery(new IndexAdapter.DaoDataOperateFinishBack() {
            @Override
            public void finish() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MaterialDialogUtils.hideDialog(dialog);
                        ToastUtils.showNormal("已保存到相册");
                    }
                });
            }
        });
    }

    /**
     * Album images become the pages of the current project of DataTreeController, or else of a new
     * project in its current folder, through the same steps as the camera's album import; the project
     * page then opens with the after-capture menu.
     */
    public static void importImg(BaseActivity activity, List<ImageItem> images) {
        // Delegates to the three-argument form with a callback that opens ProjectActivity with the
        // project and the images saved for it.
        importImg(activity, images, new ImportBack() {
            @Override
            public void importFinish(ImgProjDaoEntity imgProjDaoEntity, List<ImgDaoEntity> list) {
                ProjectActivity.startProjectActivity(activity, imgProjDaoEntity, false,
                        new BottomOperateMenuData(BottomOperateMenuFragment.MODE_TAKE_FROMABLUM, imgProjDaoEntity, list));
            }
        });

    }

    public static void importImg(BaseActivity activity, List<ImageItem> images, ImportBack importBack) {
        // Order matters here: the item is registered, builders are queued in run, then finish
        // reads the overseer, saves its buffer and ends the work.
        WorkflowController.getInstance().registerAppItem(AppItemCreator.TAKE_AND_SCAN);
        activity.startRxThread(true, false, "正在导入", new BaseActivity.RxBack() {
            @Override
            public void run() {
                // Runs off the UI thread; items with an empty path or a missing file are skipped
                // silently, so finish may see fewer images than were picked, or none.
                for (ImageItem item : images) {
                    String path = item.getPath();
                    if (!TextUtils.isEmpty(path) && FileUtils.exists(path)) {
                        ImgDaoBuilder imgDaoBuilder = WorkflowUtils.createImgDaoBuilder(path, path);
                        // The two step groups run one after the other on this thread, and the
                        // builder is queued only after both have returned.
                        imgDaoBuilder.comboOperateSync("compressImg", "save_not_finish");
                        imgDaoBuilder.comboOperateSync("findPoint", "cropImg_system", "fliter", "save_now");
                        WorkflowController.getInstance().addToBuilderList(imgDaoBuilder);
                    }
                }
            }

            @Override
            public void finish() {
                // saveToProj runs before workFinish, and the list it returns is what importFinish
                // receives together with the project.
                ImgProjDaoEntity proj = WorkflowController.getInstance().getAppOverseer().getOperateImgProj();
                List<ImgDaoEntity> list = WorkflowController.getInstance().getAppOverseer().getImgDaoBuffer().saveToProj(false, proj);
                WorkflowController.getInstance().getAppOverseer().workFinish();
                importBack.importFinish(proj, list);
            }
        });
    }
}
