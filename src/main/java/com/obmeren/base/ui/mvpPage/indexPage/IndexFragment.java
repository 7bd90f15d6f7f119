/*
 * Documents tab screen. It shows the user's avatar, name and VIP tag, a header of recent pages,
 * and the main folder's folders and projects, all filled in by IndexPresenter through the
 * IndexView callbacks. The adapter reports clicks, long clicks and selection changes back here.
 * Single-project actions use a popup over the row; select mode instead shows top and bottom action
 * bars and hides the host's navigation. mSelectList mirrors the adapter's current selection and
 * feeds rename, merge, copy or move, and delete. An RxBus subscription redraws the user bar when a
 * refresh message arrives.
 */
package com.obmeren.base.ui.mvpPage.indexPage;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.R;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.FloderDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.netNew.entity.UserInfoCoreEntity;
import com.obmeren.base.ui.activity.MoveOrCopySelectFloderActivity;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseFragment;
import com.obmeren.base.ui.mvpPage.floderPage.FloderPageActivity;
import com.obmeren.base.ui.mvpPage.indexPage.adapter.IndexAdapter;
import com.obmeren.base.ui.mvpPage.indexPage.adapter.IndexItemListner;
import com.obmeren.base.ui.mvpPage.indexPage.helper.IndexHelper;
import com.obmeren.base.ui.mvpPage.indexPage.popup.FloderMorePopupWindow;
import com.obmeren.base.ui.mvpPage.indexPage.popup.FloderMoreView;
import com.obmeren.base.ui.mvpPage.indexPage.popup.IndexBottomMorePopupWindow;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;
import com.obmeren.base.ui.mvpPage.searchPage.SearchActivity;
import com.obmeren.base.ui.view.OperateItemView;
import com.obmeren.base.utils.EventClickReportUtil;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.ProjFloatItemPopWindow;
import com.obmeren.base.view.indexHeaderView.IndexHeaderEntity;
import com.obmeren.base.view.indexHeaderView.IndexHeaderOperateView;
import com.obmeren.base.view.picker.RxPicker;
import com.obmeren.base.view.picker.bean.ImageItem;
import com.obmeren.base.view.picker.utils.RxBus;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Documents tab: the user bar, the recent pages, and the folders and projects of the main folder.
 * Select mode takes the place of the bottom navigation with its own menu.
 */
public class IndexFragment extends MvpBaseFragment<IndexPresenter> implements IndexView, IndexItemListner,
        IndexHeaderOperateView.IndexHeaderOperateViewClickListener, FloderMoreView,
        ProjFloatItemPopWindow.ProjFloatListener, View.OnClickListener {

    /**
     * initView and the callbacks use these views without null checks, so they must be set before
     * initView runs.
     */
    View statusView;
    CircleImageView ivAvatar;
    TextView tvNickname;
    ImageView ivViptag;
    ImageView ivSearch;
    ImageView ivMore;
    SwipeRecyclerView srvList;
    View operateBottomLayout;
    View operateTopLayout;
    ImageButton takePhotoIb;
    TextView operateTopLayoutSelectCountTipsTv;
    OperateItemView projRenameOtv;
    OperateItemView projMergeOtv;

    private IndexHeaderOperateView mIndexHeaderOperateView;
    private IndexAdapter mIndexAdapter;
    /**
     * Starts empty. selectCountChanged replaces it with the list the adapter passes in, not a
     * copy.
     */
    private List<ImgProjDaoEntity> mSelectList = new ArrayList<>();
    private ProjFloatItemPopWindow mProjFloatItemPopWindow;
    private IndexBottomMorePopupWindow mIndexBottomMorePopupWindow;
    private FloderMorePopupWindow mFloderMorePopupWindow;
    /**
     * Subscription to user-info refresh messages; it lives from initView to onDestroyView.
     */
    private Disposable mRefreshUserDisposable;

    @Override
    protected IndexPresenter createPresenter() {
        return new IndexPresenter(this, getLifecycle());
    }

    @Override
    protected int theContentView() {
        return R.layout.fragment_index;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    protected void initView() {
        super.initView();
        // getRootView returns the top of the attached hierarchy, so the findViewById calls below
        // search the whole window, not only this fragment's layout.
        View root = statusView.getRootView();
        ImmersionBar.setStatusBarView(getActivity(), statusView);
        mIndexHeaderOperateView = root.findViewById(R.id.indexHeaderOperateView);
        mIndexHeaderOperateView.setIndexHeaderOperateViewClickListener(this);
        srvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mIndexAdapter = new IndexAdapter();
        mIndexAdapter.setIndexItemListner(this);
        srvList.setAdapter(mIndexAdapter);
        ivSearch.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        projRenameOtv.setOnClickListener(this);
        projMergeOtv.setOnClickListener(this);
        root.findViewById(R.id.iv_index_closeSelect).setOnClickListener(this);
        root.findViewById(R.id.layout_mainact_select_bottomMenu_copymove).setOnClickListener(this);
        root.findViewById(R.id.layout_mainact_select_bottomMenu_del).setOnClickListener(this);
        root.findViewById(R.id.layout_mainact_select_bottomMenu_more).setOnClickListener(this);
        // Only the exact string Refresh_UserInfo triggers a redraw; other strings on the bus, such
        // as Refresh_UserSpace posted by delProj, are ignored. Posting to ivAvatar runs showUser
        // on the view's UI thread, whatever thread the bus delivers on.
        mRefreshUserDisposable = RxBus.singleton().toObservable(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if ("Refresh_UserInfo".equals(s) && ivAvatar != null) {
                    ivAvatar.post(new Runnable() {
                        @Override
                        public void run() {
                            showUser();
                        }
                    });
                }
            }
        });
        // Draws the user bar once now; later changes arrive through the bus.
        showUser();
    }

    /**
     * The tabs are shown and hidden, not resumed: coming back to this one reloads the list.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reloads only on becoming visible; hiding does nothing.
            thePresenter.refresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing stops bus callbacks from reaching views that are being torn down. Nulling the
        // field keeps a second call from disposing again.
        if (mRefreshUserDisposable != null) {
            mRefreshUserDisposable.dispose();
            mRefreshUserDisposable = null;
        }
        super.onDestroyView();
    }

    private void showUser() {
        UserInfoCoreEntity user = UserInfoController.getInstance().getAvailableUserInfo();
        boolean login = UserInfoController.getInstance().isUserLogin();
        // The short-circuit calls user.getNickname only when logged in. Both the logged-out state
        // and an empty nickname show the not-logged-in label.
        tvNickname.setText(login && !TextUtils.isEmpty(user.getNickname()) ? user.getNickname() : "未登录");
        ivViptag.setVisibility(UserInfoController.getInstance().isVip() ? View.VISIBLE : View.GONE);
        // When logged out the model is null, so Glide falls back to the error image set below, the
        // same resource as the placeholder.
        Glide.with(ivAvatar).load(login ? user.getHeadimg() : null)
                .apply(new RequestOptions().placeholder(R.mipmap.img_holer_ver).error(R.mipmap.img_holer_ver))
                .into(ivAvatar);
    }

    @Override
    public void setFlodersAndProjList(List<FloderDaoEntity> floders, List<ImgProjDaoEntity> imgProjs) {
        mIndexAdapter.setList(floders, imgProjs);
    }

    @Override
    public void setHeaderList(List<IndexHeaderEntity> list) {
        mIndexHeaderOperateView.setHeaderList(list);
    }

    @Override
    public void addNewFloder(FloderDaoEntity floderDaoEntity) {
        mIndexAdapter.addNewFloder(floderDaoEntity);
        srvList.smoothScrollToPosition(0);
    }

    @Override
    public IndexAdapter getAdapter() {
        return mIndexAdapter;
    }

    /**
     * Back first leaves select mode.
     */
    public boolean onBackPressed() {
        // mIndexAdapter is null before initView, so a back press then is not consumed. Returns
        // true only when the press was used to leave select mode.
        if (mIndexAdapter != null && mIndexAdapter.isSelectMode()) {
            mIndexAdapter.setSelectMode(false);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_toobal_open_search) {
            SearchActivity.launch(getActivity());
            // The analytics report follows the launch of the search screen.
            EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_document_page", "search");
        } else if (id == R.id.iv_toobal_open_more) {
            // The popup is built on first use and reused afterwards.
            if (mFloderMorePopupWindow == null) {
                mFloderMorePopupWindow = new FloderMorePopupWindow(getActivity(), this);
            }
            mFloderMorePopupWindow.show(ivMore);
        } else if (id == R.id.iv_index_closeSelect) {
            mIndexAdapter.setSelectMode(false);
        } else if (id == R.id.layout_mainact_select_bottomMenu_rename) {
            // Takes the first selected project. selectCountChanged makes projRenameOtv touchable
            // only when exactly one project is selected.
            renameProj(mSelectList.get(0));
        } else if (id == R.id.layout_mainact_select_bottomMenu_merge) {
            // The confirm text includes the selection size. On confirm, the presenter merges the
            // selection into its current folder and the adapter receives the resulting project.
            MaterialDialogUtils.showBasicDialog(getActivity(), getString(R.string.prompt),
                    getString(R.string.str_basemainlist_confirmMergel, mSelectList.size()))
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            mIndexAdapter.addSelectMergeTo(thePresenter.merge(mSelectList));
                        }
                    })
                    .show();
        } else if (id == R.id.layout_mainact_select_bottomMenu_copymove) {
            // The main folder is passed for both folder arguments. Select mode ends right after
            // the launch, without waiting for the chosen target.
            FloderDaoEntity main = DaoDataOperateHelper.getInstance().getMainFloder();
            MoveOrCopySelectFloderActivity.startMoveOrCopySelectFloderActivity(getActivity(), mSelectList, main, main);
            mIndexAdapter.setSelectMode(false);
        } else if (id == R.id.layout_mainact_select_bottomMenu_del) {
            delProj(mSelectList);
        } else if (id == R.id.layout_mainact_select_bottomMenu_more) {
            if (mIndexBottomMorePopupWindow == null) {
                // The presenter implements the popup's MoreOperate actions, so tag and
                // save-to-gallery requests go straight to it.
                mIndexBottomMorePopupWindow = new IndexBottomMorePopupWindow(getActivity(), thePresenter);
            }
            mIndexBottomMorePopupWindow.show(v);
        }
    }

    private void delProj(List<ImgProjDaoEntity> list) {
        // Copies the list so the dialog acts on the projects chosen now, even if the shared
        // selection list changes while the dialog is open.
        List<ImgProjDaoEntity> delList = new ArrayList<>(list);
        MaterialDialogUtils.showBasicDialog(getActivity(), getString(R.string.prompt), getString(R.string.str_basemainlist_confirmDel))
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The order is: delete from the database, leave select mode, reload the
                        // list, then tell other bus subscribers that used space changed.
                        thePresenter.delItem(delList);
                        mIndexAdapter.setSelectMode(false);
                        thePresenter.refresh();
                        RxBus.singleton().post("Refresh_UserSpace");
                    }
                })
                .show();
    }

    private void renameProj(ImgProjDaoEntity imgProjDaoEntity) {
        // The input callback is empty; the text is read from the field only when the positive
        // button is pressed.
        MaterialDialogUtils.showInputDialog(getActivity(), "提示", "重命名文档")
                .input(imgProjDaoEntity.getTitle(), imgProjDaoEntity.getTitle(), new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                    }
                })
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String name = dialog.getInputEditText().getText().toString().trim();
                        // There are three outcomes. A name that is empty after trimming shows a
                        // toast. A name already used by a project in the presenter's current
                        // folder shows another toast. Otherwise the update date and title are
                        // saved and only that project's row is redrawn. Select mode ends in every
                        // case.
                        if (TextUtils.isEmpty(name)) {
                            ToastUtils.showNormal(getString(R.string.str_basemainlist_floderNameNotEmpty));
                        } else if (DaoDataOperateHelper.getInstance().hasSameNameImgProj(thePresenter.getFloder(), name)) {
                            ToastUtils.showNormal(getString(R.string.str_basemainlist_floderNameHaved));
                        } else {
                            imgProjDaoEntity.setUpdateDate(System.currentTimeMillis());
                            imgProjDaoEntity.setTitle(name);
                            DaoDataOperateHelper.getInstance().updateImgProj(imgProjDaoEntity);
                            mIndexAdapter.notifyImgProjChanged(imgProjDaoEntity);
                        }
                        mIndexAdapter.setSelectMode(false);
                    }
                })
                .show();
    }

    @Override
    public void itemFloderClick(int floderIndex, FloderDaoEntity floderDaoEntity) {
        FloderPageActivity.launch(getActivity(), floderDaoEntity, 1);
    }

    @Override
    public void itemFloderSelect(int floderIndex, FloderDaoEntity floderDaoEntity) {
        // Two-item menu: index 0 renames, and any other index deletes.
        MaterialDialogUtils.showSingleListDialog(getActivity(), "操作文件夹:" + floderDaoEntity.getTitle(), "重命名", "删除")
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        if (which == 0) {
                            IndexHelper.floderRename(getActivity(), floderDaoEntity, new IndexHelper.IndexMaterialDialogListener() {
                                @Override
                                public void updata() {
                                    // A rename redraws only that folder's row, while a delete
                                    // reloads the whole list from the presenter.
                                    mIndexAdapter.notifyItemChanged(floderIndex);
                                }
                            });
                        } else {
                            IndexHelper.floderDel(getActivity(), floderDaoEntity, new IndexHelper.IndexMaterialDialogListener() {
                                @Override
                                public void updata() {
                                    thePresenter.refresh();
                                }
                            });
                        }
                    }
                })
                .show();
    }

    @Override
    public void projClick(int position, ImgProjDaoEntity imgProjDaoEntity) {
        ProjectActivity.startProjectActivity(getActivity(), imgProjDaoEntity, true);
    }

    @Override
    public void projLongClick(int position, View view, ImgProjDaoEntity imgProjDaoEntity) {
        // The row popup is built once, with this fragment as its listener, and then reused for
        // every project.
        if (mProjFloatItemPopWindow == null) {
            mProjFloatItemPopWindow = new ProjFloatItemPopWindow(getActivity());
            mProjFloatItemPopWindow.setListener(this);
        }
        mProjFloatItemPopWindow.setImgProjDaoEntity(imgProjDaoEntity);
        // The offsets centre the popup on the row. x = (rowWidth - popupWidth) / 2, and y moves up
        // by (rowHeight + popupHeight) / 2 from the row's bottom. Example: a 1000x200 row and a
        // 400x100 popup give x 300 and y -150, so the popup spans 50 to 150 below the row's top,
        // centred on 100.
        mProjFloatItemPopWindow.showAsDropDown(view, (view.getWidth() - mProjFloatItemPopWindow.getWidth()) / 2,
                -(view.getHeight() + mProjFloatItemPopWindow.getHeight()) / 2);
    }

    @Override
    public void projFloatBack(ProjFloatItemPopWindow.ProjFloatOperate operate, ImgProjDaoEntity imgProjDaoEntity) {
        // The single project is wrapped in a list because addTag and delProj take lists; rename
        // takes the project itself. Any other operate value does nothing.
        List<ImgProjDaoEntity> list = new ArrayList<>();
        list.add(imgProjDaoEntity);
        switch (operate) {
            case TAG:
                thePresenter.addTag(list);
                break;
            case RENAME:
                renameProj(imgProjDaoEntity);
                break;
            case DEL:
                delProj(list);
                break;
        }
    }

    @Override
    public void selectModeChanged(boolean isSelectMode) {
        // Both select-mode bars appear and disappear together.
        operateBottomLayout.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
        operateTopLayout.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
        // The host's navigation view is swapped only when the activity is a MainContainerActivity.
        if (getActivity() instanceof MainContainerActivity) {
            if (isSelectMode) {
                ((MainContainerActivity) getActivity()).hideNavigationView();
            } else {
                ((MainContainerActivity) getActivity()).showNavigationView();
            }
        }
    }

    @Override
    public void selectCountChanged(List<ImgProjDaoEntity> selectItemList, boolean isSelect, int position, ImgProjDaoEntity imgProjDaoEntity) {
        // The label reads "N selected". With 3 selected, rename is off and merge is on; with 1,
        // rename is on and merge is off; with 0, both are off.
        operateTopLayoutSelectCountTipsTv.setText("已选择" + selectItemList.size() + "项");
        projRenameOtv.setTouchAble(selectItemList.size() == 1);
        projMergeOtv.setTouchAble(selectItemList.size() > 1);
        // Stores the reference passed in, which is why delProj copies it before opening its
        // dialog.
        mSelectList = selectItemList;
    }

    @Override
    public void sortClick() {
        thePresenter.sortItem();
    }

    @Override
    public void newfloderClick() {
        thePresenter.createFloder();
    }

    @Override
    public void fromAblum() {
        // Opens the image picker with the camera entry off and multiple selection allowed; the
        // chosen items go to the presenter for import.
        RxPicker.of().camera(false).single(false).start(getActivity())
                .subscribe(new Consumer<List<ImageItem>>() {
                    @Override
                    public void accept(List<ImageItem> images) throws Exception {
                        thePresenter.importImg(images);
                    }
                });

    }

    @Override
    public void tagClick() {
        // The tag entry opens the same search screen as the toolbar search icon.
        SearchActivity.launch(getActivity());
    }
}
