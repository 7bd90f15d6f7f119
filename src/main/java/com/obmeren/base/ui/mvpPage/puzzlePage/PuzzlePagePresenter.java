/*
 * Presenter for the puzzle page, which shows images one per page and merges the pages into one
 * tall image. It takes its title and starting images once from DataHolder. The list grows from
 * album picks and from the continue-adding workflow through MakerListDataChangeEvent, and the
 * title can be renamed. Saving draws each page in the background, stacks the pages top to bottom
 * into one bitmap and stores it as a new project with a history entry. It then opens that project
 * and closes the page.
 */
package com.obmeren.base.ui.mvpPage.puzzlePage;

import android.arch.lifecycle.Lifecycle;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obmeren.base.R;
import com.obmeren.base.app.DataHolder;
import com.obmeren.base.controller.DataTreeController;
import com.obmeren.base.helper.JigsawHelper;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowUtils;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer.BaseOverseer;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;
import com.obmeren.base.ui.mvpPage.controller.AppHistoryController;
import com.obmeren.base.ui.mvpPage.imgListMaker.event.MakerListDataChangeEvent;
import com.obmeren.base.utils.BitmapUtils;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.NameUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.IMGMoveSticker.JigsawLayout;
import com.obmeren.base.view.picker.RxPicker;
import com.obmeren.base.view.picker.bean.ImageItem;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拼图：图片一页一张排成长图，可继续添加；保存为一张长图的新项目
 */
public class PuzzlePagePresenter extends MvpBaseActPresenter<PuzzlePageView> {
    /**
     * Images on the page. The same list instance goes to the view and out through getList, and it
     * only grows by appending.
     */
    private final List<ImgDaoEntity> mList = new ArrayList<>();
    private final String mTitle;
    /**
     * The running album-picker subscription. It is disposed before a new pick and on destroy, so a
     * late result never starts an import.
     */
    private Disposable mPickerDisposable;

    @SuppressWarnings("unchecked")
    public PuzzlePagePresenter(PuzzlePageView view, Lifecycle lifecycle) {
        super(view, lifecycle);
        // Title and image list are read from DataHolder under the activity's keys. A missing list
        // leaves the page empty, and an empty title falls back to the default puzzle name in
        // onCreate.
        mTitle = (String) DataHolder.getInstance().getDataOnce(PuzzlePageActivity.TITLE);
        List<ImgDaoEntity> list = (List<ImgDaoEntity>) DataHolder.getInstance().getDataOnce(PuzzlePageActivity.LISTDATA);
        if (list != null) {
            mList.addAll(list);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        theView.setTitle(TextUtils.isEmpty(mTitle) ? NameUtils.puzzle() : mTitle);
        // The view receives the presenter's own list, so later appends are visible to it on the
        // next setDataList.
        theView.setDataList(mList);
    }

    @Override
    protected void onDestroy() {
        // Disposing here keeps the picker consumer from starting an import after the page is gone.
        if (mPickerDisposable != null) {
            mPickerDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Returns the live list rather than a copy, so callers see and can change the page's data.
     */
    public List<ImgDaoEntity> getList() {
        return mList;
    }

    /**
     * 继续添加（相机、相册）得到的图片接在后面
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMakerListDataChangeEvent(MakerListDataChangeEvent event) {
        // Null or empty lists from the workflow are ignored, so the view is not refreshed for
        // nothing.
        if (event.list != null && !event.list.isEmpty()) {
            fromSelectDocument(event.list);
        }
    }

    public void fromSelectDocument(List<ImgDaoEntity> list) {
        // Any image being dragged is dropped before the data set changes under it.
        theView.bionics(true);
        // New images are appended after the existing ones, which keeps the current page order.
        mList.addAll(list);
        theView.setDataList(mList);
    }

    public void renameTitle() {
        // The field is prefilled with the current toolbar title. The input callback does nothing
        // because the text is read from the edit field when the positive button is pressed.
        MaterialDialogUtils.showInputDialog(getActivtity(), getString(R.string.rename), "修改拼图名称")
                .input(theView.getToolbarTitle(), theView.getToolbarTitle(), new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String title = dialog.getInputEditText().getText().toString();
                        // An empty name keeps the old title and only shows a toast.
                        if (TextUtils.isEmpty(title)) {
                            ToastUtils.showNormal("名字不能为空");
                        } else {
                            theView.setTitle(title);
                        }
                    }
                }).show();
    }

    /**
     * 相册图片按继续添加的流程处理，处理好后由 onMakerListDataChangeEvent 接收
     */
    public void fromAblum() {
        // The workflow item is registered before the picker opens. The overseer later read in the
        // consumer comes from the same WorkflowController.
        WorkflowController.getInstance().registerAppItem(AppItemCreator.NEXT_ADD);
        if (mPickerDisposable != null) {
            mPickerDisposable.dispose();
        }
        // Opens a multi-select album picker without the camera option.
        mPickerDisposable = RxPicker.of().camera(false).single(false).start(getActivtity())
                .subscribe(new Consumer<List<ImageItem>>() {
                    @Override
                    public void accept(final List<ImageItem> imageItems) {
                        // Cancelling, or picking nothing, ends here without starting an import.
                        if (imageItems == null || imageItems.isEmpty()) {
                            return;
                        }
                        // The overseer is captured before the background task starts, so finish
                        // works with that same instance.
                        final BaseOverseer overseer = WorkflowController.getInstance().getAppOverseer();
                        // run adds the picked images to the workflow; finish then builds and saves
                        // image entities from them and ends the workflow, in that order.
                        startRxThread(true, false, "正在导入", new BaseActivity.RxBack() {
                            @Override
                            public void run() {
                                WorkflowUtils.addAblumImgs(imageItems);
                            }

                            @Override
                            public void finish() {
                                overseer.dealImgDaoEntityList(overseer.builder2ImgAndSave());
                                overseer.workFinish();
                            }
                        });
                    }
                });
    }

    /**
     * 各页按顺序接成一张长图（带水印），存为新项目并记入拼图的历史
     *
     * @param action 1：保存后打开项目
     */
    public void save(int action) {
        // Any drag in progress is dropped before the page layouts are collected.
        theView.bionics(true);
        // The pages are copied into a new list, so the background work iterates a snapshot even if
        // the adapter changes meanwhile.
        final List<JigsawLayout> pages = new ArrayList<>(theView.getAdapter().getAllJigsawLayouts());
        // With no pages there is nothing to draw, and the method returns before any background
        // task starts.
        if (pages.isEmpty()) {
            ToastUtils.showNormal("请先添加图片");
            return;
        }
        // Title and watermark are read here, before the task starts, and the task uses these
        // values.
        final String title = theView.getToolbarTitle();
        final Bitmap waterMark = theView.getAdapter().getWaterMarkBitmap();
        // A one-element array lets run hand the created project to finish, because the anonymous
        // class can only capture effectively final locals.
        final ImgProjDaoEntity[] proj = new ImgProjDaoEntity[1];
        startRxThread(true, false, getString(R.string.loading), new BaseActivity.RxBack() {
            @Override
            public void run() {
                List<Bitmap> bitmaps = new ArrayList<>();
                // The output height is the sum of the rendered page heights. For example, pages of
                // 1200 and 900 pixels give a 2100-pixel-tall image.
                int height = 0;
                for (JigsawLayout page : pages) {
                    Bitmap bitmap = JigsawHelper.drawPage(page, waterMark, JigsawHelper.PAGE_OUT_WIDTH);
                    bitmaps.add(bitmap);
                    height += bitmap.getHeight();
                }
                // Each page was drawn with PAGE_OUT_WIDTH as its width argument, and the merged
                // bitmap uses the same width. ARGB_8888 takes 4 bytes per pixel, so memory grows
                // with the total height.
                Bitmap puzzle = Bitmap.createBitmap(JigsawHelper.PAGE_OUT_WIDTH, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(puzzle);
                // Each page is drawn at the running top offset and destroyed right after it is
                // drawn, which frees page bitmaps while the merge proceeds.
                int top = 0;
                for (Bitmap bitmap : bitmaps) {
                    canvas.drawBitmap(bitmap, 0, top, null);
                    top += bitmap.getHeight();
                    BitmapUtils.destroyBitmap(bitmap);
                }
                // Every save creates its own project, so saving twice yields two projects.
                proj[0] = DataTreeController.getInstance().createProjDaoEntity(title, AppItemCreator.TAKE_PUZZLE.title);
                // The merged bitmap is stored as the project's image and then freed.
                ImgDaoEntity img = JigsawHelper.savePage(puzzle, proj[0], title);
                BitmapUtils.destroyBitmap(puzzle);
                // A history entry of the puzzle type points at the saved image's id.
                AppHistoryController.getInstance().addToAppHistoryList(FunctionHistoryEntity.createWithImgDaoEntityId(title, img.getId(), AppItemCreator.TAKE_PUZZLE.typeStr, img));
            }

            @Override
            public void finish() {
                // The saved project is opened before the puzzle page finishes.
                ProjectActivity.startProjectActivity(getActivtity(), proj[0], false);
                getActivtity().finish();
            }
        });
    }
}
