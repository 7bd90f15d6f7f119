/*
 * Shows the detail page for the function item held by WorkflowController: its title, description
 * and icon, a toolbar tinted with the item's colour, a swipe-to-delete history list and four
 * operate buttons. When the intent carries an action, theContentView maps it to an AppItem and
 * registers it. initView finishes the page if no item is registered, so the item must be set
 * before initView runs. History rows reach the page through setData, and an RxBus
 * "Refresh_UserInfo" event rebinds the header through initData. Operate buttons either call the
 * presenter or the app overseer, and items that need token login send unlogged users to
 * LoginActivity instead.
 */
package com.obmeren.base.ui.mvpPage.functionDetailPage;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.refactor.ui.mvpPage.translate.NewDocumentTranslateActivity;
import com.obmeren.base.ui.activity.leftDrawer.LoginActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;
import com.obmeren.base.ui.mvpPage.documentTypeset2.DocumentTypesetActivity;
import com.obmeren.base.ui.mvpPage.functionDetailPage.adapter.FunctionHistoryAdapter;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;
import com.obmeren.base.ui.view.MenuAlphaLinearLayout;
import com.obmeren.base.ui.view.OperateItemView;
import com.obmeren.base.utils.ClickSpeedUtils;
import com.obmeren.base.utils.EventClickReportUtil;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.utils.Utils;
import com.obmeren.base.view.descAndOperate.FunctionDetailVipTipView;
import com.obmeren.base.view.picker.utils.RxBus;
import com.obmeren.base.view.toolbar.CommonToolBar;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import lorroza.scanner.android.R;

/**
 * AppItem 需要在本类获取
 */
public class FunctionDetailActivity extends MvpBaseActivity<FunctionDetailPresenter> implements FunctionDetailView, FunctionHistoryAdapter.FunctionHistoryClickListener, FunctionDetailVipTipView.FunctionDetailVipTipClickListener, View.OnClickListener {

    /**
     * The views below are filled by FunctionDetailActivity_ViewBinding, and onDestroy sets them
     * back to null, so code that can run late must null-check them as initData does.
     */
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.collapsingToolbarLayoutBg)
    ImageView mIvCollapsingToolbarLayoutBg;
    @BindView(R.id.ctb_functiondetail)
    CommonToolBar mCommonToolBar;
    @BindView(2131428434)
    LinearLayout llBg;
    @BindView(2131429150)
    TextView tvDesc;
    @BindView(2131428435)
    LinearLayout llDeskbg;
    @BindView(2131427941)
    ImageView ivIcon;
    @BindView(2131429149)
    TextView tvAddToDesktop;
    @BindView(2131428477)
    MenuAlphaLinearLayout malBottomLayout;
    @BindView(2131428675)
    OperateItemView otvDao;
    @BindView(2131428674)
    OperateItemView otvCamera;
    @BindView(2131428673)
    OperateItemView otvAblum;
    @BindView(2131428676)
    OperateItemView otvNewpage;

    /**
     * setData keeps exactly one of tlEmptyLayout and srvList visible.
     */
    @BindView(2131428806)
    View tlEmptyLayout;
    @BindView(2131428832)
    SwipeRecyclerView srvList;
    /**
     * The limit state is redrawn by initLimitView in initView, onResume and refreshUserData, and
     * taps on this view arrive in operateClick.
     */
    @BindView(2131428833)
    FunctionDetailVipTipView mFunctionDetailVipTipView;

    /**
     * Created in initView with a row layout chosen by the app overseer; the delete dialog edits
     * its list in place.
     */
    private FunctionHistoryAdapter mAdapter;

    /**
     * 历史数据添加删除使用
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = Utils.dip2px(70);
            int height = Utils.dip2px(60);

            SwipeMenuItem deleteItem = new SwipeMenuItem(FunctionDetailActivity.this)
                    .setText("删除")
                    .setWidth(width)
                    .setHeight(height);
            rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
        }
    };
    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, final int position) {
            // The menu is closed before the dialog opens, so the row slides back whether or not
            // the user confirms.
            menuBridge.closeMenu();
            // The entity is read here only for the dialog text; the delete callback reads the list
            // again by position when it runs.
            final FunctionHistoryEntity item = mAdapter.getList().get(position);
            MaterialDialog.Builder materialDialog = MaterialDialogUtils.showBasicDialog(FunctionDetailActivity.this, "提示", "是否删除历史记录 \n" + item.getTitle());
            // The buttons are swapped: the positive button cancels and the negative button
            // deletes, so the deletion lives in onNegative.
            materialDialog.positiveText("取消")
                    .negativeText("删除")
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (mAdapter.getList() == null) {
                                return;
                            }
                            // An index outside the current list is ignored rather than thrown,
                            // e.g. position 3 on a two-entry list.
                            if (position < mAdapter.getList().size()) {
                                // The entry is removed from the overseer's history first, then
                                // from the adapter list, and notifyItemRemoved animates only that
                                // row.
                                WorkflowController.getInstance().getAppOverseer().historyRemove(mAdapter.getList().get(position));
                                mAdapter.getList().remove(position);
                                mAdapter.notifyItemRemoved(position);

                                // Removing the last entry calls setData with the empty list, which
                                // hides the list and shows the empty layout.
                                if (mAdapter.getList().size() <= 0) {
                                    setData(mAdapter.getList());
                                }
                            }
                        }
                    })
                    .show();
        }
    };
    /**
     * Subscription made in theContentView and disposed in onDestroy, so initData is not run by
     * events after the page is gone.
     */
    private Disposable mDisposable_refreshUser;
    /**
     * Prefix for every click report from this page, set in initView.
     */
    private String reportName;


    /**
     * Starts the page with no action, so the caller must already have registered an item in
     * WorkflowController.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, FunctionDetailActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int theContentView() {
        // A non-empty action is taken as a function key: its AppItem is registered and also set as
        // the source item, while a null or empty action leaves the current item unchanged.
        String action = getIntent().getAction();
        if (!TextUtils.isEmpty(action)) {
            AppItem appItem = AppItemCreator.fliterAppItem(action);
            WorkflowController.getInstance().registerAppItem(appItem);
            WorkflowController.getInstance().setSourceItem(appItem);
        }
        // Receives every String posted on RxBus, delivered on the main thread; only
        // "Refresh_UserInfo" triggers initData, and other strings are ignored.
        mDisposable_refreshUser = RxBus.singleton().toObservable(String.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (s.equals("Refresh_UserInfo")) {
                    initData();
                }
            }
        });
        // The layout comes from the base module's R class, not the app's R.
        return com.obmeren.base.R.layout.activity_functiondetail;
    }

    @Override
    protected FunctionDetailPresenter createPresenter() {
        return new FunctionDetailPresenter(this, this.getLifecycle());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawn on each resume, so the limit view reflects any state that changed while the page
        // was hidden.
        WorkflowController.getInstance().getAppOverseer().initLimitView(mFunctionDetailVipTipView);
    }

    @Override
    protected void initData() {
        super.initData();
        // The item is read through the app overseer, and the views are null-checked because this
        // can run again from the RxBus event.
        AppItem appItem = WorkflowController.getInstance().getAppOverseer().getAppItem();
        if (mCommonToolBar != null) {
            mCommonToolBar.setTitle(appItem.title);
            mCommonToolBar.setThemeColor(ContextCompat.getColor(this, com.obmeren.base.R.color.white));
        }
        if (tvDesc != null) {
            tvDesc.setText(appItem.desc);
        }
        if (ivIcon != null) {
            ivIcon.setImageResource(appItem.iconRes);
        }
        // The overseer configures the four operate buttons for the current item.
        WorkflowController.getInstance().getAppOverseer().initOperateView(otvDao, otvAblum, otvCamera, otvNewpage);
        if (llDeskbg != null) {
            int type = WorkflowController.getInstance().getAppOverseer().getAppItem().type;
            if (type == 1020 || type == 1040 || type == 2003) {
                llDeskbg.setVisibility(View.GONE);
            } else {
                llDeskbg.setVisibility(View.VISIBLE);
            }
            llDeskbg.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initView() {
        super.initView();
        // Without a registered item the page closes at once; the finish override still opens
        // MainContainerActivity.
        if (WorkflowController.getInstance().getAppItem() == null) {
            finish();
            return;
        }
        // A typeStr of X gives "X_FunctionDetailActivity". IMG_PDF_PREVIEW, matched by reference,
        // uses a fixed name instead.
        reportName = WorkflowController.getInstance().getAppItem().typeStr + "_FunctionDetailActivity";

        if (WorkflowController.getInstance().getAppItem() == AppItemCreator.IMG_PDF_PREVIEW) {
            reportName = "IMG_TO_PDF_FunctionDetailActivity";
        }
        EventClickReportUtil.getInstance().report(reportName, "expose");

        ImmersionBar.getActionBarHeight(this);
        // The status bar is made transparent with dark icons, and the view ttv_functiondetail is
        // used as its placeholder.
        ImmersionBar.with(this).transparentStatusBar().statusBarView(com.obmeren.base.R.id.ttv_functiondetail).statusBarDarkFont(true).init();
        mCommonToolBar.setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {
            @Override
            public void commonToolBarClick(int position) {
                // Toolbar position 0 is handled as the back action; other positions do nothing
                // here.
                if (position == 0) {
                    finish();
                }
            }
        });

        // bgDetailColor holds a colour resource id, and 0 means unset, so it falls back to
        // app_scan. The resolved colour goes to the toolbar, both scrims and the header image, so
        // the expanded and collapsed header match.
        int bgDetailColor = WorkflowController.getInstance().getAppItem().bgDetailColor;
        bgDetailColor = bgDetailColor == 0 ? com.obmeren.base.R.color.app_scan : bgDetailColor;
        int statusBarColor = ContextCompat.getColor(this, bgDetailColor);
        mCommonToolBar.setBackgroundColor(statusBarColor);
        CollapsingToolbarLayout collapsingToolbarLayout = this.mCollapsingToolbarLayout;
        collapsingToolbarLayout.setContentScrimColor(statusBarColor);
        collapsingToolbarLayout.setStatusBarScrimColor(statusBarColor);
        mIvCollapsingToolbarLayoutBg.setBackgroundColor(statusBarColor);

        // The swipe menu creator and menu listener are set before setAdapter, which
        // SwipeRecyclerView requires for the menu creator.
        srvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        srvList.setSwipeMenuCreator(swipeMenuCreator);
        srvList.setOnItemMenuClickListener(mMenuItemClickListener);
        int historyLayotId = WorkflowController.getInstance().getAppOverseer().getHistoryLayotId();
        mAdapter = new FunctionHistoryAdapter(historyLayotId);
        srvList.setAdapter(mAdapter);
        mAdapter.setFunctionHistoryClickListener(this);
        mFunctionDetailVipTipView.setFunctionDetailVipTipClickListener(this);
        WorkflowController.getInstance().getAppOverseer().initLimitView(mFunctionDetailVipTipView);
        // Every tap below goes to onClick; the icon and the add-to-desktop text both lead to
        // createPinnedShortcut.
        otvDao.setOnClickListener(this);
        otvCamera.setOnClickListener(this);
        otvAblum.setOnClickListener(this);
        otvNewpage.setOnClickListener(this);
        tvAddToDesktop.setOnClickListener(this);
        ivIcon.setOnClickListener(this);

    }

    @Override
    public void setData(List<FunctionHistoryEntity> entityList) {
        if (entityList == null || entityList.size() <= 0) {
            tlEmptyLayout.setVisibility(View.VISIBLE);
            srvList.setVisibility(View.GONE);
        } else {
            tlEmptyLayout.setVisibility(View.GONE);
            srvList.setVisibility(View.VISIBLE);
            mAdapter.setList(entityList);
        }
    }

    @Override
    public void refreshUserData() {
        // This reruns the limit-view refresh directly, without a real lifecycle
        // change.
        WorkflowController.getInstance().getAppOverseer().initLimitView(mFunctionDetailVipTipView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.obmeren.base.R.id.iv_functiondetail_desc || id == com.obmeren.base.R.id.tv_functiondetail_addtodesktop) {
            createPinnedShortcut();
        } else if (id == com.obmeren.base.R.id.otv_functiondetail_dao) {
            EventClickReportUtil.getInstance().report(reportName, "history_files");

            // The 1000 ms guard runs after the report, so fast repeated taps are still each
            // reported, but only the first within the window acts.
            if (ClickSpeedUtils.isFastDoubleClick(1000)) {
                return;
            }
            if (!WorkflowController.getInstance().getAppOverseer().getAppItem().needTokenLogin) {
                thePresenter.fromDao();
            } else {
                if (UserInfoController.getInstance().isTokenLogin()) {
                    thePresenter.fromDao();
                } else {
                    ToastUtils.showNormal("请登录");
                    LoginActivity.startLoginActivity(getActivity());
                }
            }
        } else if (id == com.obmeren.base.R.id.otv_functiondetail_camera) {
            EventClickReportUtil.getInstance().report(reportName, "take_photo");
            if (!WorkflowController.getInstance().getAppOverseer().getAppItem().needTokenLogin) {
                WorkflowController.getInstance().getAppOverseer().startCamera();
            } else {
                if (UserInfoController.getInstance().isTokenLogin()) {
                    WorkflowController.getInstance().getAppOverseer().startCamera();
                } else {
                    ToastUtils.showNormal("请登录");
                    LoginActivity.startLoginActivity(getActivity());
                }
            }

        } else if (id == com.obmeren.base.R.id.otv_functiondetail_ablum) {
            EventClickReportUtil.getInstance().report(reportName, "album");
            if (ClickSpeedUtils.isFastDoubleClick(1000)) {
                return;
            }
            if (!WorkflowController.getInstance().getAppOverseer().getAppItem().needTokenLogin) {
                thePresenter.fromAblum();
            } else {
                if (UserInfoController.getInstance().isTokenLogin()) {
                    thePresenter.fromAblum();
                } else {
                    ToastUtils.showNormal("请登录");
                    LoginActivity.startLoginActivity(getActivity());
                }
            }

        } else if (id == com.obmeren.base.R.id.otv_functiondetail_newpage) {
            EventClickReportUtil.getInstance().report(reportName, "create");
            // Only types 2002 and 2001 open a page here; any other type just reports the event.
            // The launch uses SDAppLication.mCurrentActivity as its context.
            if (WorkflowController.getInstance().getAppOverseer().getAppItem().type == 2002) {
                NewDocumentTranslateActivity.launch(SDAppLication.mCurrentActivity, "翻译", "");
            } else if (WorkflowController.getInstance().getAppOverseer().getAppItem().type == 2001) {
                DocumentTypesetActivity.launch(SDAppLication.mCurrentActivity);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mAdapter != null) {
            mAdapter.setFunctionHistoryClickListener(null);
            mAdapter = null;
        }

        mCollapsingToolbarLayout = null;
        mIvCollapsingToolbarLayoutBg = null;

        llBg = null;
        tvDesc = null;
        llDeskbg = null;
        ivIcon = null;
        tvAddToDesktop = null;
        malBottomLayout = null;
        otvDao = null;
        otvCamera = null;
        otvAblum = null;
        otvNewpage = null;
        tlEmptyLayout = null;

        if (mCommonToolBar != null) {
            mCommonToolBar.setCommonToolBarListener(null);
            mCommonToolBar = null;
        }

        if (srvList != null) {
            srvList.setOnItemClickListener(null);
            srvList.setOnItemLongClickListener(null);
            srvList.setOnItemMenuClickListener(null);
            srvList.setOnItemMoveListener(null);
            srvList.setAdapter(null);
            srvList = null;
        }
        if (mFunctionDetailVipTipView != null) {
            mFunctionDetailVipTipView.setFunctionDetailVipTipClickListener(null);
            mFunctionDetailVipTipView = null;
        }

        if (mDisposable_refreshUser != null) {
            mDisposable_refreshUser.dispose();
            mDisposable_refreshUser = null;
        }

        super.onDestroy();
    }

    @Override
    public void functionHistoryClick(View view, FunctionHistoryEntity entity) {
        WorkflowController.getInstance().getAppOverseer().historyClick(view, entity);
        EventClickReportUtil.getInstance().report(reportName, "item_click");
    }


    @Override
    public void operateClick(FunctionDetailVipTipView.FunctionDetailVipTipEnum operateEnum) {
        thePresenter.operateClick(operateEnum);
    }

    private void createPinnedShortcut() {
        AppItem item = WorkflowController.getInstance().getAppOverseer().getAppItem();
        // Pinned shortcuts need API 26 or higher; on older systems the tap does nothing.
        if (Build.VERSION.SDK_INT >= 26) {
            thePresenter.onShortcut(item);
        }
    }

    @Override
    public void finish() {
        MainContainerActivity.launch(this);
        super.finish();
    }
}
