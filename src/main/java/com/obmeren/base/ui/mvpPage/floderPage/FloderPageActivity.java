/*
 * Shows one folder's subfolders and image projects in a swipeable list, hands data work to
 * FloderPagePresenter, and relays user actions between the list adapter, dialogs and popups. The
 * FloderPageView methods receive the folder entity, the title and the two lists, and getFloder
 * gives back the folder carried in the launching intent. The adapter reports selection changes
 * through selectCountChanged, which stores mSelectList; the bottom-menu clicks in onClick then
 * rename, merge, move/copy or delete it. Album imports arrive through the system picker or
 * RxPicker, and both paths end in importImg, which drops calls that come within 300 ms of the last
 * accepted one.
 */
package com.obmeren.base.ui.mvpPage.floderPage;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.R;
import com.obmeren.base.R2;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.FloderDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.activity.MoveOrCopySelectFloderActivity;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;
import com.obmeren.base.ui.mvpPage.cameraPage.CameraCommonActivity;
import com.obmeren.base.ui.mvpPage.indexPage.adapter.IndexAdapter;
import com.obmeren.base.ui.mvpPage.indexPage.adapter.IndexItemListner;
import com.obmeren.base.ui.mvpPage.indexPage.helper.IndexHelper;
import com.obmeren.base.ui.mvpPage.indexPage.popup.FloderMorePopupWindow;
import com.obmeren.base.ui.mvpPage.indexPage.popup.FloderMoreView;
import com.obmeren.base.ui.mvpPage.indexPage.popup.IndexBottomMorePopupWindow;
import com.obmeren.base.ui.mvpPage.searchPage.SearchActivity;
import com.obmeren.base.ui.view.OperateItemView;
import com.obmeren.base.ui.view.emptyView.ListEmptyView;
import com.obmeren.base.utils.EventClickReportUtil;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.ProjFloatItemPopWindow;
import com.obmeren.base.view.indexHeaderView.IndexHeaderOperateView;
import com.obmeren.base.view.picker.RxPicker;
import com.obmeren.base.view.picker.bean.ImageItem;
import com.obmeren.base.view.picker.utils.RxBus;
import com.obmeren.base.view.toolbar.CommonToolBar;
import com.obmeren.discount.umengpush.UMManager;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class FloderPageActivity
        extends MvpBaseActivity<FloderPagePresenter>
        implements FloderPageView,
        CommonToolBar.CommonToolBarListener,
        IndexHeaderOperateView.IndexHeaderOperateViewClickListener,
        IndexItemListner,
        IndexAdapter.ItemCountChangeListener,
        FloderMoreView,
        ProjFloatItemPopWindow.ProjFloatListener,
        View.OnClickListener {
    /**
     * Request code for the system ACTION_PICK intent; onActivityResult imports only results that
     * carry this code and RESULT_OK.
     */
    public static final int REQUEST_CODE_ALBUM = 1000;
    /**
     * Intent extra holding the enter type: initView reads it with a default of 1, and
     * itemFloderClick launches nested folders with 2, which hides the new-folder entry.
     */
    public static final String ENTER_TYPE = "FloderPageActivity_enter_type";
    /**
     * Intent extra key for the serialized FloderDaoEntity that launch writes and getFloder reads
     * back.
     */
    public static final String FLODER = "floder";
    /**
     * Message code for mHandler that closes the loading dialog through hideDialogWithState.
     */
    public static final int HANDLER_HIDE_LOADINGDIALOG = 1001;
    /**
     * Message code for mHandler: arg1 is the zero-based index of the item being processed and arg2
     * the total count.
     */
    public static final int HANDLER_SHOW_SHEDULE = 1002;

    /**
     * Current folder, assigned only through setFloderDaoEntity; rename checks, search, move/copy
     * and the toolbar folder rename all read it.
     */
    private FloderDaoEntity mFloderDaoEntity;

    @BindView(R2.id.toolBar)
    CommonToolBar toolBar;
    @BindView(R2.id.srv_mainact_list)
    SwipeRecyclerView srvList;
    @BindView(R2.id.indexHeaderOperateView)
    IndexHeaderOperateView indexHeaderOperateView;
    @BindView(R2.id.ib_mainact_takephoto)
    ImageButton takePhotoIb;
    @BindView(R2.id.list_empty_v)
    ListEmptyView listEmptyView;
    @BindView(R2.id.tv_topbar_title)
    TextView operateTopLayoutSelectCountTipsTv;
    @BindView(R2.id.layout_mainact_select_top)
    View operateTopLayout;
    @BindView(R2.id.layout_mainact_select_bottomMenu)
    View operateBottomLayout;
    @BindView(R2.id.layout_mainact_select_bottomMenu_rename)
    OperateItemView projRenameOtv;
    @BindView(R2.id.layout_mainact_select_bottomMenu_merge)
    OperateItemView projMergeOtv;

    /**
     * Holds the folder and project rows and the select-mode state; created in initRecyclerView, so
     * it is null until initView has run.
     */
    private IndexAdapter mIndexAdapter;

    /**
     * Created on the first "more" click with the presenter and reused afterwards.
     */
    private IndexBottomMorePopupWindow mIndexBottomMorePopupWindow;
    /**
     * Created on the first toolbar "more" click, with this activity as its FloderMoreView, and
     * reused afterwards.
     */
    private FloderMorePopupWindow mFloderMorePopupWindow;

    /**
     * Created on the first long press and reused; each long press rebinds it to the pressed
     * project.
     */
    private ProjFloatItemPopWindow mProjFloatItemPopWindow;
    /**
     * Same list object the adapter last passed to selectCountChanged, not a copy; null until that
     * callback first runs.
     */
    private List<ImgProjDaoEntity> mSelectList;
    /**
     * Enter type read from the intent in initView; 2 marks a folder opened from inside another
     * folder page.
     */
    private int enterType;

    // Hides the loading dialog or shows "current / total" progress in it
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_HIDE_LOADINGDIALOG:
                    hideDialogWithState();
                    break;
                case HANDLER_SHOW_SHEDULE:
                    // Integer addition runs before string concatenation, so arg1 = 2 and arg2 = 5
                    // give "3 / 5", a one-based counter.
                    String schedule = msg.arg1 + 1 + " / " + msg.arg2;
                    updateDialogText(schedule);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 进入该页面
     *
     * @param from
     * @param floderDaoEntity
     * @param type
     */
    public static void launch(Activity from, FloderDaoEntity floderDaoEntity, int type) {
        // The entity goes in as a Serializable extra and is read back by getFloder in the new
        // instance.
        Intent intent = new Intent(from, FloderPageActivity.class);
        intent.putExtra(FloderPageActivity.FLODER, floderDaoEntity);
        intent.putExtra(ENTER_TYPE, type);
        from.startActivity(intent);
    }


    @Override
    protected void initView() {
        super.initView();

        // Transparent status bar with a white status view and dark icons, so the status text stays
        // readable on the white page.
        ImmersionBar.with(this).transparentStatusBar()
                .statusBarView(R.id.statusView)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        // 类名_activty名称
        EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_FloderPageActivity", "expose");

        toolBar.setCommonToolBarListener(this);

        // If the extra is absent, the type falls back to 1 and the new-folder entry stays visible.
        if (getIntent() != null) {
            enterType = getIntent().getIntExtra(ENTER_TYPE, 1);
        }

        // Must run after enterType is read, since initRecyclerView tests enterType == 2.
        initRecyclerView();
    }


    @Override
    protected int theContentView() {
        return R.layout.activity_floderpager;
    }

    @Override
    protected FloderPagePresenter createPresenter() {
        return new FloderPagePresenter(this, getLifecycle());
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets up a vertical list, attaches the adapter with this activity as its item and count
     * listener, and routes every select-mode button to onClick.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srvList.setLayoutManager(layoutManager);
        getActivity().getResources().getDrawable(R.drawable.line_divider);

        mIndexAdapter = new IndexAdapter();
        mIndexAdapter.setIndexItemListner(this);
        mIndexAdapter.setItemCountChangeListener(this);
        srvList.setAdapter(mIndexAdapter);
        indexHeaderOperateView.setIndexHeaderOperateViewClickListener(this);
        // A folder page has no tag action (tagClick does nothing), so its tag entry is hidden.
        indexHeaderOperateView.setTagInvisible();
        // A folder opened from another folder page (type 2) cannot create further folders from its
        // header.
        if (enterType == 2) {
            indexHeaderOperateView.setNewfloderInvisible();
        }

        // These menu views have no BindView field, so they are looked up by id; all clicks funnel
        // into onClick below.
        View iv_index_closeSelect = findViewById(R.id.iv_index_closeSelect);
        View ll_mainact_select_bottomMenu_copymove = findViewById(R.id.layout_mainact_select_bottomMenu_copymove);
        View ll_mainact_select_bottomMenu_del = findViewById(R.id.layout_mainact_select_bottomMenu_del);
        View ll_mainact_select_bottomMenu_more = findViewById(R.id.layout_mainact_select_bottomMenu_more);
        takePhotoIb.setOnClickListener(this);
        iv_index_closeSelect.setOnClickListener(this);
        projRenameOtv.setOnClickListener(this);
        projMergeOtv.setOnClickListener(this);
        ll_mainact_select_bottomMenu_copymove.setOnClickListener(this);
        ll_mainact_select_bottomMenu_del.setOnClickListener(this);
        ll_mainact_select_bottomMenu_more.setOnClickListener(this);
    }

    /**
     * Dispatches by view id; the bottom-menu branches act on mSelectList as last reported by
     * selectCountChanged.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_mainact_takephoto) {
            UMManager.getInstance().onEvent("DOC", "DOC01-12");
            // Starts the camera screen; it does not use startActivityForResult, so nothing is
            // imported here on return.
            CameraCommonActivity.launch(this);
        } else if (id == R.id.iv_index_closeSelect) {
            // Leaves select mode on the adapter, as the back press does.
            mIndexAdapter.setSelectMode(false);
        } else if (id == R.id.layout_mainact_select_bottomMenu_rename) {
            // Renames only the first selected project; selectCountChanged makes the rename item
            // touchable only when exactly one is selected.
            if (mSelectList != null && mSelectList.size() > 0) {
                renameProj(mSelectList.get(0));
                // 类名_activty名称
                EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_FloderPageActivity", "select_rename");
            }
        } else if (id == R.id.layout_mainact_select_bottomMenu_merge) {
            // An empty selection only shows a toast and no dialog.
            if (mSelectList.size() <= 0) {
                ToastUtils.showNormal(
                        getString(R.string.str_basemainlist_noSelected)
                );
            } else {
                MaterialDialog.Builder materialDialog = MaterialDialogUtils.showBasicDialog(
                        getActivity(),
                        getString(R.string.prompt),
                        getString(R.string.str_basemainlist_confirmMergel, mSelectList.size())
                )
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The presenter merges the selected projects into one entity,
                                // which the adapter then adds before select mode ends.
                                ImgProjDaoEntity margeImgProjDaoEntity = thePresenter.merge(mSelectList);
                                mIndexAdapter.addSelectMergeTo(margeImgProjDaoEntity);
                                mIndexAdapter.setSelectMode(false);
                            }
                        });
                materialDialog.show();
                // 类名_activty名称
                EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_FloderPageActivity", "merge");
            }
        } else if (id == R.id.layout_mainact_select_bottomMenu_copymove) {
            // Passes the selection, this folder as the source and the main folder to the picker
            // screen.
            MoveOrCopySelectFloderActivity.startMoveOrCopySelectFloderActivity(
                    getActivity(),
                    mSelectList,
                    mFloderDaoEntity,
                    DaoDataOperateHelper
                            .getInstance()
                            .getMainFloder()
            );
            // Select mode ends as soon as the picker screen starts, before any result from it.
            mIndexAdapter.setSelectMode(false);
            // 类名_activty名称
            EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_FloderPageActivity", "movecopy");
        } else if (id == R.id.layout_mainact_select_bottomMenu_del) {
            // As with merge, an empty selection only shows a toast.
            if (mSelectList.size() <= 0) {
                ToastUtils.showNormal(
                        getString(R.string.str_basemainlist_noSelected)
                );
            } else {
                // 类名_activty名称
                EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_FloderPageActivity", "delect");
                MaterialDialogUtils.showBasicDialog(
                        getActivity(),
                        getString(R.string.prompt),
                        getString(R.string.str_basemainlist_confirmDel)
                )
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The presenter removes the stored data, the adapter drops the
                                // selected rows, and the RxBus string event asks listeners to
                                // refresh storage-use figures.
                                thePresenter.delItem(mSelectList);
                                mIndexAdapter.delSelectItem();
                                //更新用户空间
                                RxBus.singleton().post("Refresh_UserSpace");
                            }
                        })
                        .show();
            }
        } else if (id == R.id.layout_mainact_select_bottomMenu_more) {
            // 类名_activty名称
            EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_FloderPageActivity", "more");
            // Built lazily with the presenter, which the popup's actions use.
            if (mIndexBottomMorePopupWindow == null) {
                mIndexBottomMorePopupWindow = new IndexBottomMorePopupWindow(getActivity(), thePresenter);
            }
            mIndexBottomMorePopupWindow.show(v);
        }
    }

    /**
     * Input dialog prefilled with the project's title. On confirm: empty input shows a toast and
     * returns with select mode still on; a trimmed name already used in this folder shows a toast;
     * otherwise the trimmed title and the current time are saved and the row refreshed. Both of
     * the last two paths then clear select mode, so "  Scan " is checked and saved as "Scan".
     */
    private void renameProj(ImgProjDaoEntity imgProjDaoEntity) {
        MaterialDialog.Builder mMaterialDialog = MaterialDialogUtils.showInputDialog(
                getActivity(),
                "提示",
                "重命名文档")
                .input(imgProjDaoEntity.getTitle(), "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                    }
                })
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String newCode = dialog.getInputEditText().getText().toString();
                        if (TextUtils.isEmpty(newCode)) {
                            ToastUtils.showNormal(getString(R.string.str_basemainlist_floderNameNotEmpty));
                            return;
                        } else if (DaoDataOperateHelper.getInstance().hasSameNameImgProj(mFloderDaoEntity, newCode.trim())) {
                            ToastUtils.showNormal(getString(R.string.str_basemainlist_floderNameHaved));
                        } else {
                            // The update date is set along with the title, so the saved record
                            // carries the rename time.
                            long nowDate = System.currentTimeMillis();
                            imgProjDaoEntity.setUpdateDate(nowDate);
                            imgProjDaoEntity.setTitle(newCode.trim());
                            DaoDataOperateHelper.getInstance().updateImgProj(imgProjDaoEntity);
                            mIndexAdapter.notifyImgProjChanged(imgProjDaoEntity);
                            dialog.dismiss();
                        }
                        mIndexAdapter.setSelectMode(false);
                    }
                });
        mMaterialDialog.show();
    }

    @Override
    public void setFlodersAndProjList(List<FloderDaoEntity> mFloders, List<ImgProjDaoEntity> mImgProjs) {
        // Replaces the adapter's contents with both lists together.
        mIndexAdapter.setList(mFloders, mImgProjs);
    }

    @Override
    public void setShareFloders(FloderDaoEntity mFloders) {
    }

    @Override
    public void setFloderDaoEntity(FloderDaoEntity mFloderDaoEntity) {
        this.mFloderDaoEntity = mFloderDaoEntity;
    }

    @Override
    public void addNewFloder(FloderDaoEntity floderDaoEntity) {
        // After the adapter adds the folder, the list scrolls to position 0.
        mIndexAdapter.addNewFloder(floderDaoEntity);
        srvList.smoothScrollToPosition(0);
    }

    @Override
    public void addFromAblum() {
        // A config value of 1 selects the system gallery picker; any other value uses RxPicker
        // with camera(false) and single(false).
        int useSystemAlbum = GKConfigController.getInstance().getConfig().getUseSystemAlbum();
        if (useSystemAlbum == 1) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_ALBUM);
        } else {
            RxPicker.of().camera(false).single(false).start(getActivity())
                    .subscribe(new Consumer<List<ImageItem>>() {
                        @Override
                        public void accept(@NonNull List<ImageItem> images) throws Exception {
                            // RxPicker results go through the same debounce as system-picker
                            // results.
                            importImg(images);
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The system picker hands back one image's address; its file is imported as RxPicker's are.
        if (requestCode == REQUEST_CODE_ALBUM && resultCode == RESULT_OK) {
            // Reads the DATA column for the returned content URI; only the first row is used,
            // giving at most one ImageItem whose other fields are zero or null.
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            List<ImageItem> images = new ArrayList<>();
            if (cursor.moveToFirst()) {
                images.add(new ImageItem(0, 0, cursor.getString(0), null, 0));
            }
            // The cursor is closed before importing, and importImg then gets either a one-item
            // list or an empty one.
            cursor.close();
            importImg(images);
        }
    }

    @Override
    public IndexAdapter getAdapter() {
        // Lets the presenter and popups work directly on the list's adapter.
        return mIndexAdapter;
    }

    @Override
    public FloderDaoEntity getFloder() {
        // The folder comes from the intent extra each time; nothing is cached here.
        Intent intent = getIntent();
        if (intent.getSerializableExtra(FloderPageActivity.FLODER) != null) {
            return (FloderDaoEntity) intent.getSerializableExtra(FloderPageActivity.FLODER);
        } else {
            // Without a folder extra the page closes itself but still returns the main folder, so
            // the caller never gets null from this branch.
            finish();
            return DaoDataOperateHelper.getInstance().getMainFloder();
        }
    }

    @Override
    public void setTitle(String title) {
        // Shows the title in the custom toolbar.
        toolBar.setTitle(title);
    }

    @Override
    public void itemFloderSelect(int floderIndex, FloderDaoEntity floderDaoEntity) {
        // List dialog whose index 0 is rename and index 1 is delete; floderIndex is captured so
        // the matching row is refreshed or removed once IndexHelper finishes.
        MaterialDialog.Builder materialDialog = MaterialDialogUtils.showSingleListDialog(
                getActivity(),
                "操作文件夹:" + floderDaoEntity.getTitle(),
                "重命名",
                "删除"
        ).itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                switch (which) {
                    case 0:
                        IndexHelper.floderRename(getActivity(), floderDaoEntity, new IndexHelper.IndexMaterialDialogListener() {
                            @Override
                            public void updata() {
                                mIndexAdapter.notifyItemChanged(floderIndex);
                            }
                        });
                        break;
                    case 1:
                        IndexHelper.floderDel(getActivity(), floderDaoEntity, new IndexHelper.IndexMaterialDialogListener() {
                            @Override
                            public void updata() {
                                mIndexAdapter.delFloder(floderIndex);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
        materialDialog.show();
    }

    @Override
    public void itemFloderClick(int floderIndex, FloderDaoEntity floderDaoEntity) {
        // 类名_activty名称
        launch(getActivity(), floderDaoEntity, 2);
        EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_FloderPageActivity", "file_click");
    }

    @Override
    public void selectModeChanged(boolean isSelectMode) {
        // The top count bar and bottom action menu are shown together and hidden together.
        if (isSelectMode) {
            operateBottomLayout.setVisibility(View.VISIBLE);
            operateTopLayout.setVisibility(View.VISIBLE);
        } else {
            operateBottomLayout.setVisibility(View.GONE);
            operateTopLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void selectCountChanged(List<ImgProjDaoEntity> selectItemList, boolean isSelect, int position, ImgProjDaoEntity imgProjDaoEntity) {
        // A null list counts as zero. With 0 selected, rename and merge are both off; with 1, only
        // rename is on; with 2 or more, only merge is on.
        int selectCount = selectItemList == null ? 0 : selectItemList.size();
        operateTopLayoutSelectCountTipsTv.setText("已选择" + selectCount + "项");
        switch (selectCount) {
            case 0:
                projRenameOtv.setTouchAble(false);
                projMergeOtv.setTouchAble(false);
                break;
            case 1:
                projRenameOtv.setTouchAble(true);
                projMergeOtv.setTouchAble(false);
                break;
            default:
                projRenameOtv.setTouchAble(false);
                projMergeOtv.setTouchAble(true);
                break;
        }
        // Kept for the bottom-menu actions in onClick.
        mSelectList = selectItemList;
    }

    @Override
    public void projClick(int position, ImgProjDaoEntity imgProjDaoEntity) {
        // Opens the project screen with true as its last argument.
        ProjectActivity.startProjectActivity(getActivity(), imgProjDaoEntity, true);
        EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_FloderPageActivity", "item_click");
    }

    @Override
    public void projLongClick(int position, View view, ImgProjDaoEntity imgProjDaoEntity) {
        if (mProjFloatItemPopWindow == null) {
            mProjFloatItemPopWindow = new ProjFloatItemPopWindow(getActivity());
            mProjFloatItemPopWindow.setListener(this);
        }
        // The popup's actions come back through projFloatBack with this entity.
        mProjFloatItemPopWindow.setImgProjDaoEntity(imgProjDaoEntity);
        // Centre the popup over the long-pressed item
        mProjFloatItemPopWindow.showAsDropDown(view,
                (view.getWidth() - mProjFloatItemPopWindow.getWidth()) / 2,
                -(view.getHeight() + (mProjFloatItemPopWindow.getHeight() - view.getHeight()) / 2));
    }

    @Override
    public void projFloatBack(ProjFloatItemPopWindow.ProjFloatOperate operate, ImgProjDaoEntity imgProjDaoEntity) {
        // Each action works on this one entity; TAG wraps it in a one-item list because addTag
        // takes a list.
        switch (operate) {
            case TAG:
                List<ImgProjDaoEntity> tagEntityList = new ArrayList<>();
                tagEntityList.add(imgProjDaoEntity);
                thePresenter.addTag(tagEntityList);
                break;
            case RENAME:
                renameProj(imgProjDaoEntity);
                break;
            case DEL:
                MaterialDialog.Builder dialog = MaterialDialogUtils.showBasicDialog(
                        getActivity(),
                        getString(R.string.prompt),
                        getString(R.string.str_basemainlist_confirmDel)
                )
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Single-item versions of the presenter delete and adapter removal
                                // used by the bottom menu, followed by the same storage refresh
                                // event.
                                thePresenter.delItem(imgProjDaoEntity);
                                mIndexAdapter.delSelectItem(imgProjDaoEntity);
                                //更新用户空间
                                RxBus.singleton().post("Refresh_UserSpace");
                            }
                        });
                dialog.show();
                break;
        }
    }

    /**
     * Time of the last accepted import in milliseconds; 0 lets the first call through.
     */
    private long mTimeRxPicker = 0;

    private void importImg(List<ImageItem> images) {
        long currentTimeMillis = System.currentTimeMillis();
        // Calls at 1000 and 1200 ms: the second is dropped and does not move the mark, so a call
        // at 1400 ms (400 after 1000) is accepted.
        if (currentTimeMillis - mTimeRxPicker < 300) {
            return;
        }
        mTimeRxPicker = currentTimeMillis;
        thePresenter.importImg(images);
    }

    @Override
    public void itemCountChanged(int count) {
        // Zero or a negative count shows the empty placeholder over the list.
        if (count <= 0) {
            listEmptyView.setVisibility(View.VISIBLE);
        } else {
            listEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // In select mode, the back press only clears select mode; otherwise the page closes.
        if (mIndexAdapter.isSelectMode()) {
            mIndexAdapter.setSelectMode(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void sortClick() {
        // 类名_activty名称
        thePresenter.sortItem();
        EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_FloderPageActivity", "sort");
    }

    @Override
    public void newfloderClick() {
        // 类名_activty名称
        thePresenter.createFloder();
        EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_FloderPageActivity", "create_newfile");
    }

    @Override
    public void fromAblum() {
        // 类名_activty名称
        thePresenter.fromAblum();
        EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_FloderPageActivity", "album");
    }

    @Override
    public void tagClick() {
    }

    @Override
    public void commonToolBarClick(int clickType) {
        // 0 closes the page, 1 renames this folder, 2 opens search, 3 shows the folder "more"
        // popup; other values do nothing.
        switch (clickType) {
            case 0:
                finish();
                break;
            case 1:
                // Prefilled with the toolbar title. The save happens in the input callback and the
                // positive callback is empty. Unlike renameProj, the name is stored untrimmed and
                // without a duplicate check.
                MaterialDialog.Builder mMaterialDialog = MaterialDialogUtils.showInputDialog(
                        this,
                        getString(R.string.rename),
                        "重命名文件夹")
                        .input(toolBar.getTitle(), "", new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                String newCode = dialog.getInputEditText().getText().toString();
                                if (TextUtils.isEmpty(newCode)) {
                                    ToastUtils.showNormal("文件名不能为空");
                                } else {
                                    // The entity is changed in place and then stored, and the
                                    // toolbar title is updated to match.
                                    mFloderDaoEntity.setTitle(newCode);
                                    DaoDataOperateHelper.getInstance().updateFloder(mFloderDaoEntity);
                                    toolBar.setTitle(newCode);
                                }
                            }
                        })
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            }
                        });
                mMaterialDialog.show();
                break;
            case 2:
                // 类名_activty名称
                SearchActivity.launch(getActivity(), mFloderDaoEntity.getId(), "");
                EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_FloderPageActivity", "search");
                break;
            case 3:
                // Created on the first tap with this activity as its FloderMoreView and anchored
                // to the toolbar.
                if (mFloderMorePopupWindow == null) {
                    mFloderMorePopupWindow = new FloderMorePopupWindow(getActivity(), this);
                }
                mFloderMorePopupWindow.show(toolBar);
                break;
        }
    }
}
