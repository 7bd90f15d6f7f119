/*
 * Displays the recognition result for one stored image record and, in the two recognition modes,
 * runs recognition on it first. The launching intent carries the ImgDaoEntity, a YoutuItemEntity
 * whose type picks the recognition kind, and a mode. onCreate either renders stored results or
 * queues gotoYoutuOcr, which checks counts and VIP status before OcrRecognizer reports back
 * through the OcrResultListener methods. Those callbacks write results into mImgDaoEntity and swap
 * a fragment into the result container through showFragment. mOperateFragment is the shared handle
 * that the click, back and save paths read, and every finish returns the entity to the caller.
 */
package com.obmeren.base.refactor.ui.activity.ocrResult;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.R;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.bottomMenu.bottomShareMenu.BottomShareMenuFragment;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.RecentOcrHelper;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.entity.EntityCreatorHelper;
import com.obmeren.base.manager.GKActivityManager;
import com.obmeren.base.model.entity.YoutuItemEntity;
import com.obmeren.base.netNew.entity.ActivityConfigEntity;
import com.obmeren.base.netNew.entity.OperateStarEntity;
import com.obmeren.base.netNew.ocr.OcrRecognizer;
import com.obmeren.base.netNew.ocr.OcrResultListener;
import com.obmeren.base.netNew.ocr.ocrModel.normal.OcrCardItemEntity;
import com.obmeren.base.netNew.utils.AddStarOnSuccessAndFaultListener;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.activity.SplashAdContainerActivity;
import com.obmeren.base.ui.activity.buy.GetOrRenewVipActivity;
import com.obmeren.base.ui.activity.buy.GetVipWindowActivity;
import com.obmeren.base.ui.activity.leftDrawer.LoginActivity;
import com.obmeren.base.ui.activity.ocrResult.fragment.OcrYoutuCardFragment;
import com.obmeren.base.ui.activity.ocrResult.fragment.OcrYoutuEmptyFragment;
import com.obmeren.base.ui.activity.ocrResult.fragment.OcrYoutuExcelFragment;
import com.obmeren.base.ui.activity.ocrResult.fragment.OcrYoutuTextFragment;
import com.obmeren.base.ui.activity.ocrResult.fragment.OperateImpl;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.cameraPage.SingleCameraActivity;
import com.obmeren.base.ui.mvpPage.imgOperate.FunctionImgOperateActivity;
import com.obmeren.base.ui.mvpPage.translate.DocumentTranslateActivity;
import com.obmeren.base.ui.view.GKImageView;
import com.obmeren.base.utils.ClickSpeedUtils;
import com.obmeren.base.utils.EventClickReportUtil;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.LogUtils;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.NameUtils;
import com.obmeren.base.utils.SoftKeyboardUtils;
import com.obmeren.base.utils.TaskVipShowControlUtil;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.loadPopupWindow.LoadPopupListener;
import com.obmeren.base.view.loadPopupWindow.LoadPopupWindow;
import com.obmeren.base.view.ocrWindow.OcrPopupWindow;
import com.obmeren.base.view.photoview.PhotoView;
import com.obmeren.base.view.picker.utils.RxBus;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own recognition listener and popup listener, so both cancel callbacks and all result
 * callbacks land on this one instance and share its fields.
 */
public class CardOcrActivity extends BaseActivity implements View.OnClickListener, OcrResultListener, OcrPopupWindow.OcrPopupWindowBack, LoadPopupListener {

    /**
     * Extra key under which finish returns the possibly edited or newly created ImgDaoEntity to
     * the caller.
     */
    public static final String Resultdata = "resultData";
    public static final String IMGDAOENTITY = "imgdaoentity";
    public static final String YOUTUTYPE = "youtuType";
    public static final String OCR_MODE = "ocrMode";
    /**
     * In MODE_JUSTSHOW stored results are shown with no recognition run. Both other modes
     * recognise on open; on save, MODE_OCR_NOT_CREATE updates an existing record and
     * MODE_OCR_CREATE inserts a new one.
     */
    public static final int MODE_JUSTSHOW = 0;
    public static final int MODE_OCR_NOT_CREATE = 1;
    public static final int MODE_OCR_CREATE = 2;
    /**
     * Result code that the finish override passes to setResult.
     */
    public static final int ResultCode = 1000;


    /**
     * The record being shown. Recognition callbacks write into it, and in create mode it is
     * replaced by the entity that createImg returns.
     */
    private ImgDaoEntity mImgDaoEntity;
    private YoutuItemEntity mYoutuType;
    private int mShowMode = MODE_JUSTSHOW;
    /**
     * When true, every showFragment call opens the share menu right after the fragment transaction
     * is committed.
     */
    private boolean mOpenShare = false;
    private LinearLayout mTvCopy;
    private TextView mTvTranslate;
    private View mVLine;
    private PhotoView mPhotoView;
    private FrameLayout mLayoutContainer;
    private GKImageView mGKtranslateVipTip;
    /**
     * The result view currently in the container. It stays null until a fragment is chosen; while
     * it is null, onClick ignores all clicks and back simply finishes.
     */
    private OperateImpl mOperateFragment;
    private TextView mTvOpenTo;
    private LoadPopupWindow mLoadPopupWindow;

    /**
     * Built lazily by startOcr and reused for later runs and for cancellation.
     */
    private OcrRecognizer mOcrRecognizer;
    /**
     * Event-report key, chosen in onCreate by whether the workflow controller holds an app item.
     * It is also passed to the purchase and share screens.
     */
    private String reportName;
    public static final String DATA_OPEN_SHARE = "data_open_share";
    public static final String DATA_JUST_MADE = "data_just_made";
    private TextView mTvTitle;
    private RelativeLayout mToolbar;
    private ImageView backIv;
    private TextView titleTv;
    private TextView rightTv;
    private View checkLayout;
    private ImageView checkIv;
    private View shareLayout;
    private View pageviewLayout;
    private View lineview;
    /**
     * When true, gotoYoutuOcr skips the VIP-limit check; gotoYoutuOcr sets it back to false before
     * each recognition start.
     */
    private boolean jumpVipLimit;
    /**
     * Fragment overload with openShare false. The activity argument only builds the intent; the
     * result is delivered to the fragment.
     */
    public static void launchOcrActivityWithResult(Fragment fragment, Activity activity, int requestCode, ImgDaoEntity entity, YoutuItemEntity item, int mode) {
        launchOcrActivityWithResult(fragment, activity, requestCode, entity, item, mode, false);
    }

    /**
     * DATA_JUST_MADE is not put here, so saveImgFinishAct reads it as false for launches from a
     * fragment.
     */
    public static void launchOcrActivityWithResult(Fragment fragment, Activity activity, int requestCode, ImgDaoEntity entity, YoutuItemEntity item, int mode, boolean openShare) {
        Intent intent = new Intent(activity, CardOcrActivity.class);
        intent.putExtra(IMGDAOENTITY, entity);
        intent.putExtra(OCR_MODE, mode);
        intent.putExtra(YOUTUTYPE, item);
        intent.putExtra(DATA_OPEN_SHARE, openShare);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Activity overload with both openShare and justMade false.
     */
    public static void launchOcrActivityWithResult(Activity activity, int requestCode, ImgDaoEntity entity, YoutuItemEntity item, int mode) {
        launchOcrActivityWithResult(activity, requestCode, entity, item, mode, false, false);
    }

    /**
     * justMade only matters in MODE_OCR_NOT_CREATE, where saveImgFinishAct uses it to decide
     * whether to copy the image to the album.
     */
    public static void launchOcrActivityWithResult(Activity activity, int requestCode, ImgDaoEntity entity, YoutuItemEntity item, int mode, boolean openShare, boolean justMade) {
        Intent intent = new Intent(activity, CardOcrActivity.class);
        intent.putExtra(IMGDAOENTITY, entity);
        intent.putExtra(OCR_MODE, mode);
        intent.putExtra(YOUTUTYPE, item);
        intent.putExtra(DATA_OPEN_SHARE, openShare);
        intent.putExtra(DATA_JUST_MADE, justMade);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Title at open time. onBackPressed compares it with the title view to detect a rename; it
     * stays empty when the record has no name.
     */
    private String srcTitle = "";
    private boolean isShowProofread = true;
    /**
     * RxBus subscription that listens for the retry message. It is disposed in onDestroy.
     */
    private Disposable mDisposable_refreshUser;
    private MaterialDialog mProgressMaterialDialog;
    private int mPvHeight;
    /**
     * Set to "share_" only on the normal report route; otherwise it stays null. It is passed to
     * the share menu as is.
     */
    private String payPrefix = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ADJUST_RESIZE makes the content shrink when the keyboard opens, so the result fragment
        // stays visible above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_ocr);
        Intent intent = getIntent();
        mImgDaoEntity = (ImgDaoEntity) intent.getSerializableExtra(IMGDAOENTITY);
        mYoutuType = (YoutuItemEntity) intent.getSerializableExtra(YOUTUTYPE);
        mShowMode = intent.getIntExtra(OCR_MODE, MODE_JUSTSHOW);
        mOpenShare = intent.getBooleanExtra(DATA_OPEN_SHARE, false);
        // A missing entity ends the activity before initView, which reads the entity's result
        // path. The finish override still runs and returns a null entity.
        if (mImgDaoEntity == null) {
            ToastUtils.showNormal(getString(R.string.dataErr_tryAgain));
            finish();
            return;
        }
        if (WorkflowController.getInstance().getAppItem() != null) {
            reportName = "CARD_OCR_OcrActivity";
        } else {
            reportName = "NORMAL_OVERVAL_OcrActivity";
        }
        EventClickReportUtil.getInstance().report(reportName, "expose");
        // Only the normal route gets a pay prefix. The card workflow route leaves payPrefix null.
        if (reportName.contains("NORMAL_OVERVAL")) {
            payPrefix = "share_";
        }
        // initView binds mTvCopy, mTvTranslate and mTvOpenTo, so it must run before their
        // visibility is set below.
        initView();
        // Type 13 swaps copy and translate for the open-to button, which onClick only acts on for
        // the Excel fragment.
        if (mYoutuType.getType() == 13) {
            mTvCopy.setVisibility(View.GONE);
            mTvTranslate.setVisibility(View.GONE);
            mTvOpenTo.setVisibility(View.VISIBLE);
        } else {
            mTvCopy.setVisibility(View.VISIBLE);
            mTvTranslate.setVisibility(View.VISIBLE);
            mTvOpenTo.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mImgDaoEntity.getName())) {
            srcTitle = mImgDaoEntity.getName() + "";
        }
        // Recognition is posted to the decor view's queue so it runs after onCreate returns. By
        // then mLoadPopupWindow, created at the end of onCreate, exists for the startOcr(int)
        // callback to show.
        if (mShowMode == MODE_JUSTSHOW) {
            showOcrResult();
        } else {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    gotoYoutuOcr();
                }
            });
        }

        // A broadcast "ocr_youtu_retry" string reruns the full gated recognition path on the main
        // thread; any other string is ignored.
        mDisposable_refreshUser = RxBus.singleton().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String msg) throws Exception {
                        if (msg.equals("ocr_youtu_retry")) {
                            EventClickReportUtil.getInstance().report(reportName, "nodate_reocr");
                            gotoYoutuOcr();
                        }
                    }
                });
        // This runs after showOcrResult, so an empty name leaves the title view blank even in
        // MODE_JUSTSHOW. ocrTextSuccess later fills a blank title from the recognised text.
        mTvTitle.setText(srcTitle);
        setListenerToRootView();
        mLoadPopupWindow = LoadPopupWindow.create(this);
        mLoadPopupWindow.setLoadPopupListener(this);
    }

    /**
     * On every global layout pass, reports whether the keyboard is shown to whichever fragment
     * mOperateFragment holds at that moment. A fragment swapped in later therefore gets updates
     * without re-registering.
     */
    private void setListenerToRootView() {
        final View rootView = getWindow().getDecorView();
        rootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        boolean isKeyboardShown = SoftKeyboardUtils.isKeyboardShown(rootView);
                        if (mOperateFragment != null) {
                            mOperateFragment.softKeyboardStatus(isKeyboardShown);
                        }
                    }
                });
    }

    /**
     * Picks the fragment for stored results by priority: non-empty card list, then Youtu text,
     * then an existing Excel file, then the empty view. For example, a record with both card items
     * and text shows the card fragment. Each kind receives its data under its own bundle key.
     */
    private void showOcrResult() {
        if (mImgDaoEntity==null){
            return;
        }
        Bundle bundle=new Bundle();
        mOperateFragment=null;
        mTvTitle.setText(mImgDaoEntity.getName());
        if (mImgDaoEntity.getCardItemList() != null && mImgDaoEntity.getCardItemList().size() > 0) {
            mOperateFragment=new OcrYoutuCardFragment();
            bundle.putSerializable("imgdaoEntity", mImgDaoEntity);
        } else if (!TextUtils.isEmpty(mImgDaoEntity.getOcrTextYoutu())) {
            mOperateFragment=new OcrYoutuTextFragment();
            bundle.putSerializable("OcrYoutuTextFragment_text",mImgDaoEntity.getOcrTextYoutu());
        } else if (FileUtils.exists(mImgDaoEntity.getExcelPath())) {
            bundle.putSerializable(IMGDAOENTITY,mImgDaoEntity);
            mOperateFragment=new OcrYoutuExcelFragment();
        } else {
            mOperateFragment=new OcrYoutuEmptyFragment();
        }
        if (mOperateFragment==null){
            return;
        }
        showFragment(bundle);
    }

    /**
     * EventBus handler that only acts while a progress dialog is held. It hides the dialog and
     * reruns the gated recognition path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOperateStarEntityEvent(OperateStarEntity entity) {
        if (mProgressMaterialDialog != null) {
            MaterialDialogUtils.hideDialog(mProgressMaterialDialog);
            gotoYoutuOcr();
        }
    }

    /**
     * Releases the dialog, the load popup and the RxBus subscription. All three fields are nulled
     * so later callbacks see them as gone.
     */
    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        if (mProgressMaterialDialog != null) {
            MaterialDialogUtils.hideDialog(mProgressMaterialDialog);
            mProgressMaterialDialog = null;
        }
        if (mLoadPopupWindow != null) {
            mLoadPopupWindow.destory();
            mLoadPopupWindow = null;
        }
        if (mDisposable_refreshUser != null) {
            mDisposable_refreshUser.dispose();
            mDisposable_refreshUser = null;
        }
    }

    /**
     * Binds the toolbar and bottom-bar views, wires clicks to onClick, and starts the preview
     * image load.
     */
    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        backIv = findViewById(R.id.ocr_back_iv);
        titleTv = findViewById(R.id.ocr_title_tv);
        rightTv = findViewById(R.id.ocr_topright_tv);
        rightTv.setOnClickListener(this);
        checkLayout = findViewById(R.id.ocr_checkTv);
        checkLayout.setOnClickListener(this);
        checkIv = findViewById(R.id.ocr_check_iv);
        shareLayout = findViewById(R.id.ocr_shareTv);
        shareLayout.setOnClickListener(this);
        pageviewLayout = findViewById(R.id.ocr_pv_layout);
        lineview = findViewById(R.id.v_ocr_line);
        // Falls back to a fixed title when no recognition type was passed.
        if (mYoutuType != null) {
            titleTv.setText(mYoutuType.getTitle());
        } else {
            titleTv.setText("识别结果");
        }
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ImmersionBar.with(this).transparentStatusBar().statusBarView(R.id.statusView).statusBarDarkFont(true).init();
        mVLine = findViewById(R.id.v_ocr_line);
        mPhotoView = findViewById(R.id.pv_ocr_preview);
        // The height is read in a posted runnable because getHeight returns 0 until the view has
        // been laid out.
        mPhotoView.post(new Runnable() {
            @Override
            public void run() {
                mPvHeight = mPhotoView.getHeight();
            }
        });
        // The current time is used as the Glide signature, so each open builds a fresh cache key.
        // Together with skipMemoryCache, an image file rewritten at the same path is shown anew
        // rather than from cache.
        loadGlide(System.currentTimeMillis(), mImgDaoEntity.getResultPath(), mPhotoView);
        mLayoutContainer = findViewById(R.id.layout_ocr_result);
        mTvTitle = findViewById(R.id.tv_ocr_name);
        mTvTitle.setOnClickListener(this);
        mTvCopy = findViewById(R.id.tv_ocr_copy);
        mTvCopy.setOnClickListener(this);
        mTvOpenTo = findViewById(R.id.tv_ocr_opento);
        mTvOpenTo.setOnClickListener(this);
        mTvTranslate = findViewById(R.id.tv_ocr_translate);
        mTvTranslate.setOnClickListener(this);
        mGKtranslateVipTip = findViewById(R.id.tv_ocr_translate_vip_tip);
        // The VIP tip on the translate button follows the same recharge flag that onClick checks
        // for translate.
        if (UserInfoController.getInstance().ocrIsOpenRecharge()) {
            mGKtranslateVipTip.setVisibility(View.VISIBLE);
        } else {
            mGKtranslateVipTip.setVisibility(View.GONE);
        }
    }

    private void loadView() {
        if (mToolbar != null) {
            if (mToolbar != null) {
                return;
            }
        }
    }

    /**
     * Shares a one-item list holding the current record. A fragment must exist, but its content is
     * not checked here.
     */
    private void share() {
        if (mOperateFragment == null) {
            ToastUtils.showNormal("无内容");
            return;
        }
        ArrayList<ImgDaoEntity> list = new ArrayList<>();
        list.add(mImgDaoEntity);
        if (reportName.contains("NORMAL_OVERVAL")) {
            payPrefix = "share_";
        }
        BottomShareMenuFragment.showMenu(this, mImgDaoEntity.getName(), list, null, reportName, null, payPrefix,null);
    }

    /**
     * Only the text fragment writes edited content back into the entity; card and Excel fragments
     * are given the entity itself when created. The name always comes from the title view, so a
     * rename is saved in every mode.
     */
    private void saveImgFinishAct() {
        if (mOperateFragment != null) {
            if (mOperateFragment instanceof OcrYoutuTextFragment) {
                mImgDaoEntity.setOcrTextYoutu(mOperateFragment.getContent());
            }
        }
        mImgDaoEntity.setName(mTvTitle.getText().toString());
        switch (mShowMode) {
            case MODE_JUSTSHOW:
                // A record without a database id is not written back, but it is still returned
                // through finish.
                if (mImgDaoEntity.getId() != null) {
                    DaoDataOperateHelper.getInstance().updateImg(mImgDaoEntity);
                }
                break;
            case MODE_OCR_NOT_CREATE:
                if (mImgDaoEntity.getId() != null) {
                    DaoDataOperateHelper.getInstance().updateImg(mImgDaoEntity);
                    RecentOcrHelper.addToRecentOcr(mImgDaoEntity);
                    // 功能刚拍或刚从相册选的页面，同新建一样按设置存到相册
                    if (getIntent().getBooleanExtra(DATA_JUST_MADE, false) && GKConfigController.getInstance().getConfig().getSaveToAblum() == 1) {
                        ToastUtils.showNormal(getString(R.string.savedToAuto) + FileUtils.saveToAblum(this, mImgDaoEntity));
                    }
                }
                break;
            // Stamps the recognition type, marks the record finished, files it under a project
            // created by EntityCreatorHelper, and then stores the entity returned by createImg.
            // finish therefore returns the stored copy, and the project screen opens on that
            // record's parent project.
            case MODE_OCR_CREATE:
                mImgDaoEntity.setCardType(mYoutuType.getType());
                mImgDaoEntity.setLastOcrType(mYoutuType.getType());
                mImgDaoEntity.setIsFinished(true);
                mImgDaoEntity.setParentProjId(EntityCreatorHelper.creatorProjInMainFloder().getId());
                mImgDaoEntity = DaoDataOperateHelper.getInstance().createImg(mImgDaoEntity);
                ProjectActivity.startProjectActivity(this, mImgDaoEntity.getParentProjId(), false);
                RecentOcrHelper.addToRecentOcr(mImgDaoEntity);
                if (GKConfigController.getInstance().getConfig().getSaveToAblum() == 1) {
                    ToastUtils.showNormal(getString(R.string.savedToAuto) + FileUtils.saveToAblum(this, mImgDaoEntity));
                }
                break;
        }
        // finish sets the result first. The RxBus message and GKActivityManager then close the
        // image-operate and camera screens that led here.
        finish();
        RxBus.singleton().post("Close_ImgOcrOperate_Activity");
        GKActivityManager.getInstance().closeActivity(FunctionImgOperateActivity.class);
        GKActivityManager.getInstance().closeActivity(SingleCameraActivity.class);
    }

    /**
     * Every call to finish, including the permission-denied path and the early exit in onCreate,
     * returns the current entity under Resultdata with ResultCode.
     */
    @Override
    public void finish() {
        Intent intent=new Intent();
        intent.putExtra(Resultdata,mImgDaoEntity);
        setResult(ResultCode,intent);
        super.finish();
    }

    /**
     * With no fragment the activity finishes at once. In MODE_JUSTSHOW it only asks about saving
     * when content or title changed. MODE_OCR_NOT_CREATE always saves on back, while
     * MODE_OCR_CREATE leaves through the superclass without creating a record.
     */
    @Override
    public void onBackPressed() {
        if (mOperateFragment != null) {
            switch (mShowMode) {
                case MODE_JUSTSHOW:
                    if (mOperateFragment != null) {
                        if (!mOperateFragment.isContentChange()
                                && srcTitle.equals(mTvTitle.getText().toString())
                                ) {
                            finish();
                        } else {
                            // Positive saves and finishes, negative just closes the dialog, and
                            // neutral calls the superclass finish directly. That skips this
                            // class's finish override, so no result is set here.
                            MaterialDialogUtils.showBasicDialog(this, "是否保存当前内容")
                                    .positiveText("保存修改")
                                    .negativeText("取消")
                                    .neutralText("直接退出")
                                    .onAny(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            if (which == DialogAction.POSITIVE) {
                                                saveImgFinishAct();
                                            } else if (which == DialogAction.NEGATIVE) {
                                                dialog.dismiss();
                                            } else if (which == DialogAction.NEUTRAL) {
                                                CardOcrActivity.super.finish();
                                            }
                                        }
                                    })
                                    .show();
                        }
                    }

                    break;
                case MODE_OCR_NOT_CREATE:
                    saveImgFinishAct();
                    break;
                case MODE_OCR_CREATE:
                    super.onBackPressed();
                    break;
            }
        } else {
            finish();
        }
    }

    /**
     * Decodes only the bounds, then buckets the longer side by 500 into a square override box. For
     * example, 1800x900 gives 1800/500 = 3 and a 1000 box, while 1200x3000 gives 6 and the 2500
     * default. fitCenter keeps the aspect ratio inside the box, and images under 500 keep their
     * own size.
     */
    private void loadGlide(final long mSignature, final String picFile, ImageView image) {
        if (TextUtils.isEmpty(picFile)) {
            return;
        }
        if (image == null) {
            return;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picFile, options);
        int overrideW = options.outWidth;
        int overrideH = options.outHeight;

        switch (Math.max(overrideW, overrideH) / 500) {
            case 0:
                break;
            case 1:
                overrideW = 500;
                overrideH = overrideW;
                break;
            case 2:
                overrideW = 800;
                overrideH = overrideW;
                break;
            case 3:
                overrideW = 1000;
                overrideH = overrideW;
                break;
            case 4:
                overrideW = 1500;
                overrideH = overrideW;
                break;
            case 5:
                overrideW = 2000;
                overrideH = overrideW;
                break;
            default:
                overrideW = 2500;
                overrideH = overrideW;
                break;
        }
        RequestOptions requestOptions = new RequestOptions()
                .override(overrideW, overrideH)
                .signature(new ObjectKey(mSignature))
                .skipMemoryCache(true)
                .dontAnimate()
                .fitCenter();
        Glide.with(this)
                .load(picFile)
                .apply(requestOptions)
                .into(image);
    }

    /**
     * Type 16 is gated on the user's cloud count, with a purchase option. Other types are gated on
     * the VIP limit unless the record is marked first, the user is VIP, or jumpVipLimit is set.
     * Each block shows a dialog and an empty-fragment tip instead of recognising.
     */
    private void gotoYoutuOcr() {
        if (mYoutuType.getType() == 16) {
            if (UserInfoController.getInstance().getAvailableUserInfo().getCloud_count() <= 0) {

                MaterialDialogUtils.showBasicDialog(this, "提示", "抱歉，已经没有更多高精度识别的次数了。")
                        .negativeText("取消")
                        .neutralText("购买更多次数")
                        .onNeutral(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                GetVipWindowActivity.launchActivity(CardOcrActivity.this, "BaseGetOrRenewVipActivity_type_count", reportName, "ocr_");
                            }
                        })
                        .show();
                return;
            }
        } else {
            if (!jumpVipLimit && mYoutuType.isVipLimit() && !mImgDaoEntity.isFirst && !UserInfoController.getInstance().isVip()){
                checkVipLimit(false);
                showNoFragment(getString(R.string.vip_limit_use));
                return;
            }
        }
        // Zero remaining recognitions blocks every type except 16, whose cloud count was already
        // checked, and except records marked first.
        if (UserInfoController.getInstance().canOcr() == 0 && !mImgDaoEntity.isFirst && mYoutuType.getType() != 16) {
            checkVipLimit(true);
            showNoFragment(getString(R.string.noSurplusOcrTimes));
            return;
        }
        jumpVipLimit=false;
        startOcr();
    }

    /**
     * The recognizer shows no ad and no load window of its own; this activity shows
     * mLoadPopupWindow from the startOcr(int) callback instead. It recognises the record's OCR
     * result path, not the preview's result path.
     */
    private void startOcr() {
        if (mOcrRecognizer == null) {
            mOcrRecognizer = OcrRecognizer.Builder.create(this)
                    .setShowAd(false)
                    .setShowLoadWindow(false)
                    .setOcrResultListener(this)
                    .build();
        }
        mOcrRecognizer.ocr(1, mYoutuType.getType(), mImgDaoEntity.getOcrResultPath());
    }

    /**
     * Builds the purchase dialog text from the active-config purchase tip, keeping the default
     * when the config or its data is null. When ads are allowed, a second button lets a logged-in
     * user watch an ad, after which the operateStar callback calls startOcr directly without
     * repeating the gates in gotoYoutuOcr.
     */
    private void checkVipLimit(boolean ocrTimesisZero){
        String tips = "超实惠";
            ActivityConfigEntity configEntity = UserInfoController.getInstance().activeconf();
            if (configEntity != null && configEntity.getData() != null)
                tips = configEntity.getData().getPurchasetips();
            String showText;
            if (ocrTimesisZero) {
                showText = "已没有多余的识别次数，您可以通过成为会员获得此特权。";
            }else {
                showText = mYoutuType.getTitle() + " 是会员特权，您可以通过成为会员获得此特权。";
            }
            if (UserInfoController.getInstance().isOcrAdShow()) {
                MaterialDialogUtils.showBasicDialog(CardOcrActivity.this, "提示",
                        showText)
                        .positiveText("开通VIP会员(" + tips + ")")
                        .negativeText("看广告获取本次权益")
                        .neutralText("取消")
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                switch (which) {
                                    case POSITIVE:
                                        GetVipWindowActivity.launchActivity(CardOcrActivity.this, "BaseGetOrRenewVipActivity_type_times", reportName, null);
                                        break;
                                    case NEGATIVE:
                                        // Users who are not logged in are sent to login instead of
                                        // the ad, and recognition is not started.
                                        if (!UserInfoController.getInstance().isTokenLogin()) {
                                            ToastUtils.showNormal("请登录");
                                            LoginActivity.startLoginActivity(CardOcrActivity.this);
                                        } else {
                                            SplashAdContainerActivity.launch(CardOcrActivity.this, SplashAdContainerActivity.AdMode.MULT_OCR);
                                            // startOcr runs when this callback fires, whether or
                                            // not an entity came back; the tip is only shown when
                                            // one is present.
                                            UserInfoController.getInstance().operateStar("adverWithoutStar", new AddStarOnSuccessAndFaultListener() {
                                                @Override
                                                public void addStarFinish(OperateStarEntity operateStarEntity) {
                                                    if (operateStarEntity != null) {
                                                        if (!TextUtils.isEmpty(operateStarEntity.getTip())) {
                                                            ToastUtils.showNormal(operateStarEntity.getTip());
                                                        }
                                                    }
                                                    startOcr();
                                                }
                                            });
                                        }
                                        break;

                                }
                            }
                        }).show();
            } else {
                MaterialDialogUtils.showBasicDialog(CardOcrActivity.this, "提示",
                        showText)
                        .positiveText("开通VIP会员(" + tips + ")")
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                switch (which) {
                                    case POSITIVE:
                                        GetVipWindowActivity.launchActivity(CardOcrActivity.this, "BaseGetOrRenewVipActivity_type_times", reportName, null);
                                        break;
                                }
                            }
                        }).show();
            }
    }

    /**
     * Ignores every click while no fragment is shown.
     */
    @Override
    public void onClick(View v) {
        if (mOperateFragment==null){
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_ocr_copy) {
            if (mOperateFragment.isEmpty()) {
                ToastUtils.showNormal("内容为空");
                return;
            }
            // The 500 ms double-click guard runs after the empty check, so taps on empty content
            // still show the toast each time.
            if (ClickSpeedUtils.isFastDoubleClick(500)) {
                return;
            }
            EventClickReportUtil.getInstance().report(reportName, "copy");
            // Copying is allowed for VIP users, or for anyone when the VIP-function flag is off.
            // Otherwise the purchase window opens.
            if (UserInfoController.getInstance().isVip()) {
                ClipData data = ClipData.newPlainText("text", mOperateFragment.getContent());
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(data);
                ToastUtils.showNormal("已复制到剪切板");
            }else if(!UserInfoController.getInstance().isVipFunction()){
                ClipData data = ClipData.newPlainText("text", mOperateFragment.getContent());
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(data);
                ToastUtils.showNormal("已复制到剪切板");
            } else {
                ToastUtils.showNormal("该功能仅会员可用");
                GetVipWindowActivity.launchActivity(CardOcrActivity.this, "BaseGetOrRenewVipActivity_type_times", reportName, null);
            }
        } else if (id == R.id.tv_ocr_opento) {
            if (mOperateFragment instanceof OcrYoutuExcelFragment) {
                ((OcrYoutuExcelFragment) mOperateFragment).openToOtherApp();
            }
        } else if (id == R.id.tv_ocr_translate) {
            if (mOperateFragment.isEmpty()) {
                ToastUtils.showNormal("内容为空");
                return;
            }
            LogUtils.e("1111", "TaskVipShowControlUtil.isShowVip():" + TaskVipShowControlUtil.isShowVip() + " UserInfoController.getInstance().ocrIsOpenRecharge():" + UserInfoController.getInstance().ocrIsOpenRecharge());
            EventClickReportUtil.getInstance().report(reportName, "translate");
            // VIP users go straight to translation. When recharge is off, the task-VIP flag
            // decides between translating and the purchase screen. Non-VIP users with recharge on
            // always get the purchase screen, which is launched on the app's current activity with
            // the task count reset.
            if (UserInfoController.getInstance().isVip()) {
                DocumentTranslateActivity.launch(this, mTvTitle.getText().toString(), mImgDaoEntity);
            } else if (!UserInfoController.getInstance().ocrIsOpenRecharge()) { //充值翻译关闭
                if (TaskVipShowControlUtil.isShowVip()) {
                    DocumentTranslateActivity.launch(this, mTvTitle.getText().toString(), mImgDaoEntity);
                } else {
                    GetOrRenewVipActivity.launchActivity(SDAppLication.mCurrentActivity, "BaseGetOrRenewVipActivity_data_type");
                    SDAppLication.taskCount = 0;
                }
            } else {
                GetOrRenewVipActivity.launchActivity(SDAppLication.mCurrentActivity, "BaseGetOrRenewVipActivity_data_type");
                SDAppLication.taskCount = 0;
            }
        } else if (id == R.id.tv_ocr_name) {
            EventClickReportUtil.getInstance().report(reportName, "write_title");
            // The input callback does nothing; the text is read in onPositive instead. Empty input
            // keeps the old title and shows a toast. The new title is only saved by
            // saveImgFinishAct, and in MODE_JUSTSHOW it triggers the save prompt on back.
            MaterialDialogUtils.showBasicDialog(this, "重命名", "为文件创建新的名字")
                    .input("请输入文件名", "", new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        }
                    })
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (TextUtils.isEmpty(dialog.getInputEditText().getText().toString())) {
                                ToastUtils.showNormal("文件名不能为空");
                            } else {
                                mTvTitle.setText(dialog.getInputEditText().getText());
                            }
                        }
                    })
                    .show();
        }else if (id==R.id.ocr_topright_tv){
            // Asks the camera screen to close, then saves and leaves as in the back path.
            RxBus.singleton().post("Close_Camera_Activity");
            saveImgFinishAct();
        }else if (id==R.id.ocr_checkTv){
            EventClickReportUtil.getInstance().report(reportName, "check");
            // Toggles the preview layout and its divider together and switches the check icon to
            // match.
            if (pageviewLayout.getVisibility()==View.VISIBLE){
                pageviewLayout.setVisibility(View.GONE);
                checkIv.setImageResource(R.mipmap.ic_excel_check_normal);
                lineview.setVisibility(View.GONE);
            }else {
                pageviewLayout.setVisibility(View.VISIBLE);
                checkIv.setImageResource(R.mipmap.ic_excel_hascheck_normal);
                lineview.setVisibility(View.VISIBLE);
            }
        }else if (id==R.id.ocr_shareTv){
            if (mOperateFragment==null){
                return;
            }
            if (mOperateFragment.isEmpty()){
                ToastUtils.showNormal("内容为空");
                return;
            }
            EventClickReportUtil.getInstance().report(reportName, "share");
            RxPermissions rxPermissions = new RxPermissions(this);
            // RxPermissions emits one boolean, true only when both storage permissions are
            // granted. A denial closes this screen through finish, which still returns the entity.
            rxPermissions.request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                share();
                            }else {
                                ToastUtils.showNormal(getString(R.string.permissionMiss));
                                finish();
                            }
                        }
                    });
        }
    }
    /**
     * Shows the empty fragment with a tip but leaves the record's OCR state alone. gotoYoutuOcr,
     * ocrFail and cancellation use it.
     */
    private void showNoFragment(String title){
        Bundle bundle=new Bundle();
        bundle.putString("data_tips",title);
        mOperateFragment=new OcrYoutuEmptyFragment();
        showFragment(bundle);
    }

    /**
     * Replaces the container content with the current fragment, making sure there is at least an
     * empty one. commitAllowingStateLoss lets a recognition callback that arrives after state has
     * been saved commit without throwing.
     */
    private void showFragment(Bundle bundle){
        if (mOperateFragment==null){
            mOperateFragment=new OcrYoutuEmptyFragment();
        }
        FragmentManager manager=getSupportFragmentManager();
        FragmentTransaction transaction=manager.beginTransaction();
        Fragment fragment=mOperateFragment.getFragment();
        fragment.setArguments(bundle);
        transaction.replace(R.id.layout_ocr_result,fragment);
        transaction.commitAllowingStateLoss();

        // This runs after every fragment swap, so with mOpenShare set, a retry or an empty result
        // also opens the share menu.
        if (mOpenShare){
            share();
        }
    }

    /**
     * Returns true for a fixed set of recognition type numbers from mYoutuType and false for all
     * others.
     */
    public boolean isCardType() {
        switch (mYoutuType.getType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 10:
            case 11:
            case 12:
            case 14:
                return true;
            default:
                return false;
        }
    }

    /**
     * Listener callback, distinct from the private startOcr, that shows the shared load popup when
     * recognition begins.
     */
    @Override
    public void startOcr(int cardType) {
        mLoadPopupWindow.show();
        mLoadPopupWindow.setProgressTitle("正在识别...");
    }

    /**
     * A text result resets the card and last-OCR type to 0 and shows the text fragment. The title
     * is derived from the text only when it is still blank, so an existing name is kept.
     */
    @Override
    public void ocrTextSuccess(int cardType, boolean isEmpty, String ocrText) {
        if (isEmpty){
            showEmptyFragment(getString(R.string.ocrNoContent));
        }else {
            mImgDaoEntity.setOcrStates(1);
            mImgDaoEntity.setOcrTextYoutu(ocrText);
            mImgDaoEntity.setCardType(0);
            mImgDaoEntity.setLastOcrType(0);
            Bundle bundle=new Bundle();
            mOperateFragment=new OcrYoutuTextFragment();
            bundle.putSerializable("OcrYoutuTextFragment_text",mImgDaoEntity.getOcrTextYoutu());
            showFragment(bundle);
            if (TextUtils.isEmpty(mTvTitle.getText().toString())) {
                mTvTitle.setText(NameUtils.nameFromString(ocrText));
            }
        }
    }

    @Override
    public void ocrTableSuccess(int cardType, boolean isEmpty, String path) {
        if (isEmpty){
            showEmptyFragment("未检测到内容");
        } else {
            mImgDaoEntity.setCardType(mYoutuType.getType());
            mImgDaoEntity.setLastOcrType(mYoutuType.getType());
            mImgDaoEntity.setOcrStates(1);
            mImgDaoEntity.setExcelPath(path);
            Bundle bundle=new Bundle();
            mOperateFragment=new OcrYoutuExcelFragment();
            bundle.putSerializable(IMGDAOENTITY,mImgDaoEntity);
            showFragment(bundle);
        }
    }

    @Override
    public void ocrCardSuccess(int cardType, boolean isEmpty, List<OcrCardItemEntity> ocrCardEntityList) {
        if (isEmpty){
            showEmptyFragment("未检测到内容");
        }else {
            mImgDaoEntity.setCardItemList(new ArrayList<OcrCardItemEntity>(ocrCardEntityList));
            mImgDaoEntity.setCardType(mYoutuType.getType());
            mImgDaoEntity.setLastOcrType(mYoutuType.getType());
            mImgDaoEntity.setOcrStates(1);
            mOperateFragment=new OcrYoutuCardFragment();
            Bundle bundle=new Bundle();
            bundle.putSerializable("imgdaoEntity",mImgDaoEntity);
            showFragment(bundle);
            if (ocrCardEntityList.size() > 0) {
                OcrCardItemEntity entity = ocrCardEntityList.get(0);
                mTvTitle.setText(entity.getItem() + ":" + entity.getItemstring());
            }
        }
    }

    @Override
    public void ocrFail(int cardType, String msg,int ret) {
         // Posted to the UI thread because this callback may arrive off the main thread; the
         // failure message is shown as the empty-fragment tip.
         runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mImgDaoEntity.setOcrStates(3);
                showNoFragment(msg);
            }
        });

    }

    /**
     * Always dismisses the popup. A cancel also replaces the result view with a cancelled tip.
     */
    @Override
    public void finishOcr(int cardType, boolean isCancle) {
        if (isCancle){
            showNoFragment("取消识别");
        }
        mLoadPopupWindow.dismiss();
    }

    /**
     * Marks the record's OCR state as 2 before showing the tip, unlike showNoFragment.
     */
    private void showEmptyFragment(String tips){
        mImgDaoEntity.setOcrStates(2);
        Bundle bundle=new Bundle();
        mOperateFragment=new OcrYoutuEmptyFragment();
        bundle.putString("data_tips",tips);
        showFragment(bundle);
    }

    /**
     * Cancels only if a recognizer was ever built.
     */
    @Override
    public void ocrPopupWindowCancle() {
        if (mOcrRecognizer != null) {
            mOcrRecognizer.cancleOcr();
        }
    }

    /**
     * Reached from the load popup shown during recognition, by which time startOcr has built the
     * recognizer.
     */
    @Override
    public void onLoadPopupCancle() {
        mOcrRecognizer.cancleOcr();
    }
}
