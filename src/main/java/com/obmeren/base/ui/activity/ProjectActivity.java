/*
 * Screen for one project's pages. A starter passes the project and a close-if-gone flag in the
 * Intent, plus optional menu data through DataHolder. onCreate pushes the project onto
 * DataTreeController, wires the buttons and shows the pages, and onDestroy pops it. refresh()
 * rereads the stored project by id on create and resume, after imports, sorts, renames, menu
 * dismissal and "save_now" events. It copies the stored fields into the same entity instance.
 * Sorting comes back through onActivityResult and is written to storage before the list is
 * redrawn.
 */
package com.obmeren.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obmeren.base.R;
import com.obmeren.base.app.DataHolder;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.bottomMenu.bottomOperateMenu.BottomOperateMenuData;
import com.obmeren.base.bottomMenu.bottomOperateMenu.BottomOperateMenuFragment;
import com.obmeren.base.controller.DataTreeController;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.refactor.ui.activity.sharePreview.NewSharePreviewAcvtity;
import com.obmeren.base.ui.adapter.ImgBrowItemAdapter;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.event.ImgDaoBuilderEvent;
import com.obmeren.base.ui.mvpPage.cameraPage.CameraCommonActivity;
import com.obmeren.base.ui.mvpPage.indexPage.helper.IndexHelper;
import com.obmeren.base.ui.mvpPage.jigsawPage.JigsawPageActivity;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.utils.Utils;
import com.obmeren.base.view.picker.RxPicker;
import com.obmeren.base.view.picker.bean.ImageItem;
import com.obmeren.base.view.toolbar.CommonToolBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * The pages of one project. Pages are added by camera or album and can be viewed large or sorted;
 * the after-capture menu (BottomOperateMenuFragment) opens when the page is started with its data,
 * and from the operate button. While the page lives, its project is the current level of
 * DataTreeController.
 */
public class ProjectActivity extends BaseActivity implements BottomOperateMenuFragment.BottomOperateMenuListener,
        ImgBrowItemAdapter.ItemClickListener, CommonToolBar.CommonToolBarListener {

    /**
     * Intent extra key for the serialized project.
     */
    public static final String TAG_IMGPROJ = "tag_imgproj";
    /**
     * True: the page closes once its project is no longer stored.
     */
    public static final String TAG_CHECK_IMGPROJ_FINISH = "tag_check_imgproj_finish";
    /**
     * DataHolder key for optional menu data to show once the page has opened.
     */
    private static final String MENU_DATA = "ProjectActivity_menu_data";
    /**
     * Request code for the sort screen's result.
     */
    private static final int REQUEST_SORT = 1000;

    /**
     * Set once in onCreate and never replaced. refresh() changes its fields in place, so the
     * reference pushed onto DataTreeController stays current.
     */
    protected ImgProjDaoEntity mImgProjDaoEntity;
    /**
     * Time of the last accepted album open, used for the 300 ms double-tap guard.
     */
    protected long mTimeRxPicker = 0;
    /**
     * Copy of the TAG_CHECK_IMGPROJ_FINISH extra, read by refresh().
     */
    private boolean isCheckFinish;
    private CommonToolBar mToolBar;
    private ImgBrowItemAdapter mAdapter;
    private View mEmptyView;

    public static void startProjectActivity(Activity activity, Long imgProjId, boolean checkFinish) {
        // If no project has this id, null goes into the Intent, and onCreate shows "文档不存在" and
        // closes.
        startProjectActivity(activity, DaoDataOperateHelper.getInstance().querryImgProjByID(imgProjId), checkFinish);
    }

    public static void startProjectActivity(Activity activity, ImgProjDaoEntity imgProjDaoEntity, boolean checkFinish) {
        startProjectActivity(activity, imgProjDaoEntity, checkFinish, null);
    }

    public static void startProjectActivity(Activity activity, ImgProjDaoEntity imgProjDaoEntity, boolean checkFinish, BottomOperateMenuData data) {
        Intent intent = new Intent(activity, ProjectActivity.class);
        intent.putExtra(TAG_IMGPROJ, imgProjDaoEntity);
        intent.putExtra(TAG_CHECK_IMGPROJ_FINISH, checkFinish);
        // null means onCreate opens no menu.
        DataHolder.getInstance().setData(MENU_DATA, data);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);
        topStatusView();
        mImgProjDaoEntity = (ImgProjDaoEntity) getIntent().getSerializableExtra(TAG_IMGPROJ);
        isCheckFinish = getIntent().getBooleanExtra(TAG_CHECK_IMGPROJ_FINISH, false);
        // Closing before the push leaves mImgProjDaoEntity null, so onDestroy skips the pop and
        // the push and pop stay paired.
        if (mImgProjDaoEntity == null) {
            ToastUtils.showNormal("文档不存在");
            finish();
            return;
        }
        // Makes this project the current level in the data tree until onDestroy pops it.
        DataTreeController.getInstance().push(mImgProjDaoEntity);
        mToolBar = findViewById(R.id.toolbar);
        mToolBar.setCommonToolBarListener(this);
        mEmptyView = findViewById(R.id.tv_project_empty);
        RecyclerView recyclerView = findViewById(R.id.rv_project_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Two columns, each at most 190 dp wide. If the screen is 1080 px, dip2px(40) is 120 and
        // dip2px(190) is 570, the width is min(480, 570) = 480. The spacing is (1080 - 960) / 3 =
        // 40 px for the three gaps.
        int itemWidth = Math.min((SDAppLication.mScreenWidth - Utils.dip2px(40)) / 2, Utils.dip2px(190));
        mAdapter = new ImgBrowItemAdapter(this, itemWidth, (int) ((SDAppLication.mScreenWidth - itemWidth * 2f) / 3f), null);
        mAdapter.setItemClickListener(this);
        // Page details show only when the config value is exactly 1.
        mAdapter.setShowInfo(GKConfigController.getInstance().getConfig().getIsShowDetailed() == 1);
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.tv_project_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCameraAct();
            }
        });
        findViewById(R.id.tv_project_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromAlbum();
            }
        });
        findViewById(R.id.tv_project_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sort screen gets a copy of the shown pages. Its result arrives in
                // onActivityResult with REQUEST_SORT.
                SortActivity.launchImgsForResult(ProjectActivity.this, REQUEST_SORT, new ArrayList<>(mAdapter.getList()));
            }
        });
        findViewById(R.id.tv_project_operate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The operate button opens the menu in MODE_TAKE_SINGLE with a copy of the current
                // pages.
                showMenu(new BottomOperateMenuData(
                        BottomOperateMenuFragment.MODE_TAKE_SINGLE, mImgProjDaoEntity, new ArrayList<>(mAdapter.getList())));
            }
        });
        findViewById(R.id.tv_project_jigsaw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A jigsaw needs at least one page.
                if (mAdapter.getList().isEmpty()) {
                    ToastUtils.showNormal("请先添加图片");
                    return;
                }
                JigsawPageActivity.launch(ProjectActivity.this, mImgProjDaoEntity, new ArrayList<>(mAdapter.getList()));
            }
        });
        // The list is drawn before any menu data is applied, so the menu opens over a filled page.
        refresh();
        // The menu data is taken from DataHolder once, so the menu opens only on the create that
        // follows a start with data.
        BottomOperateMenuData data = (BottomOperateMenuData) DataHolder.getInstance().getDataOnce(MENU_DATA);
        if (data != null) {
            showMenu(data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up changes made on other screens, such as new captures or edits, whenever the page
        // returns to the front.
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImgProjDaoEntity != null) {
            // Pops only if onCreate pushed, which happened only when the project was present.
            DataTreeController.getInstance().pop();
        }
    }

    /**
     * Reads the project again into the same instance, which DataTreeController also holds, and
     * shows its pages.
     */
    private void refresh() {
        if (mImgProjDaoEntity == null) {
            return;
        }
        // The project is reread from storage by id, so changes made elsewhere are seen.
        ImgProjDaoEntity stored = DaoDataOperateHelper.getInstance().querryImgProjByID(mImgProjDaoEntity.getId());
        if (stored == null) {
            // Project deleted elsewhere: the page closes only when the flag is set. Otherwise it
            // keeps its last view and returns.
            if (isCheckFinish) {
                finish();
            }
            return;
        }
        mImgProjDaoEntity.setTitle(stored.getTitle());
        mImgProjDaoEntity.setTagList(stored.getTagList());
        mImgProjDaoEntity.setImgList(stored.getImgList());
        mToolBar.setTitle(stored.getTitle());
        List<ImgDaoEntity> list = DaoDataOperateHelper.getInstance().querryChildImg(mImgProjDaoEntity);
        mAdapter.setList(-1, list);
        // The empty-state text shows only when the project has no pages.
        mEmptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showMenu(BottomOperateMenuData data) {
        // The listener is set on the fragment that showMenu returns, so dismiss and menu actions
        // come back to this activity.
        BottomOperateMenuFragment.showMenu(this, data).setBottomOperateMenuListener(this);
    }

    protected void toCameraAct() {
        CameraCommonActivity.launch(this);
    }

    protected void fromAlbum() {
        long currentTime = System.currentTimeMillis();
        // Taps less than 300 ms after the last accepted one are ignored. With an accepted tap at
        // 1000, a tap at 1200 is dropped and one at 1400 goes through. Only accepted taps move the
        // reference time.
        if (currentTime - mTimeRxPicker < 300L) {
            return;
        }
        mTimeRxPicker = currentTime;
        // Album picker without the camera tile, with several images allowed.
        RxPicker.of().camera(false).single(false).start(this).subscribe(new Consumer<List<ImageItem>>() {
            @Override
            public void accept(List<ImageItem> images) throws Exception {
                IndexHelper.importImg(ProjectActivity.this, images, new IndexHelper.ImportBack() {
                    @Override
                    public void importFinish(ImgProjDaoEntity imgProjDaoEntity, List<ImgDaoEntity> list) {
                        refresh();
                        // After an import the list is reloaded, and the menu opens in
                        // MODE_TAKE_FROMABLUM for the project and pages the import reports.
                        showMenu(new BottomOperateMenuData(BottomOperateMenuFragment.MODE_TAKE_FROMABLUM, imgProjDaoEntity, list));
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onImgDaoBuilderEvent(ImgDaoBuilderEvent event) {
        // a page finished its processing
        if ("save_now".equals(event.operateType)) {
            refresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the sort request with result code 1000 and a non-null Intent is handled.
        if (requestCode == REQUEST_SORT && resultCode == 1000 && data != null) {
            List<ImgDaoEntity> list = (List<ImgDaoEntity>) data.getSerializableExtra("list");
            // The project's page list is rebuilt in the returned order, saved, and then reread so
            // the screen matches storage.
            mImgProjDaoEntity.getImgList().clear();
            for (ImgDaoEntity imgDaoEntity : list) {
                mImgProjDaoEntity.addImgToList(imgDaoEntity);
            }
            DaoDataOperateHelper.getInstance().updateImgProj(mImgProjDaoEntity);
            refresh();
        }
    }

    @Override
    public void commonToolBarClick(int type) {
        if (type == CommonToolBar.BACK) {
            finish();
        } else if (type == CommonToolBar.TITLE) {
            MaterialDialogUtils.showInputDialog(this, "修改文档名", "请输入文档名")
                    .input(mImgProjDaoEntity.getTitle(), mImgProjDaoEntity.getTitle(), new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                            String name = input.toString().trim();
                            // A blank or whitespace-only name only shows a toast, and the title
                            // stays unchanged.
                            if (name.isEmpty()) {
                                ToastUtils.showNormal("文档名不能为空");
                                return;
                            }
                            mImgProjDaoEntity.setTitle(name);
                            // The update time is set to now along with the new title before
                            // saving.
                            mImgProjDaoEntity.setUpdateDate(System.currentTimeMillis());
                            DaoDataOperateHelper.getInstance().updateImgProj(mImgProjDaoEntity);
                            refresh();
                        }
                    })

                    .positiveText("确定")
                    .negativeText("取消")
                    .show();
        }
    }

    @Override
    public void itemClick(View v, int pos, List<ImgDaoEntity> data, boolean isSelect) {
        // The tapped position and the adapter's list go straight to the preview.
        ImgPreviewActivity.startImgPreviewActivity(this, v, pos, data, false);
    }

    @Override
    public void showOcr(View v, int pos, ImgDaoEntity data) {
    }

    @Override
    public void dismiss(int mMode, ImgProjDaoEntity mImgProjDaoEntity, List<ImgDaoEntity> mList) {
        refresh();
    }

    @Override
    public void shareAction(List<ImgDaoEntity> mList) {
        NewSharePreviewAcvtity.launch(this, NewSharePreviewAcvtity.TYPE_IMG, "image/*", new ArrayList<>(mList));
    }

    @Override
    public void fromAblum() {
        fromAlbum();
    }
}
