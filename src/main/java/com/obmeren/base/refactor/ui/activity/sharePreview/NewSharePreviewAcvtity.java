/*
 * Previews the content a user is about to share, either a list of scanned images, one combined
 * PDF, per-page PDF images or OCR text, and offers print, watermark, save, share and WeChat
 * mini-program share actions on it. Callers enter through launch, which hands the image list over
 * in DataHolder, or launchContent, which passes plain text in intent extras. onCreate runs
 * initView, then initData, which reads the extras and asks for storage permission, then makeData,
 * which refreshes the watermark state and toolbar text and calls makeListFragment.
 * makeListFragment builds fragment arguments on a worker thread and swaps in the matching preview
 * fragment on the UI thread; the button handlers then delegate to that fragment through
 * mShareFragmentImpl. The mini-program share uploads the first image to OSS, posts its OCR data to
 * the server, and opens WeChat with the server's reply.
 */
package com.obmeren.base.refactor.ui.activity.sharePreview;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lowagie.text.DocumentException;
import com.obmeren.base.R;
import com.obmeren.base.app.DataHolder;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.controller.YoutuController;
import com.obmeren.base.converter.AppConverter;
import com.obmeren.base.helper.AliOssHelper;
import com.obmeren.base.helper.ErrHelper;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.helper.watermark.WatermarkHelper;
import com.obmeren.base.model.entity.WxShareUpLoadUtilEntity;
import com.obmeren.base.netNew.entity.ActivityConfigEntity;
import com.obmeren.base.netNew.entity.WxShareUpLoadResultEntity;
import com.obmeren.base.netNew.entity.resultModel.WxShareUpLoadResultModel;
import com.obmeren.base.netNew.utils.OnSuccessAndFaultListener;
import com.obmeren.base.netNew.utils.OnSuccessAndFaultSub;
import com.obmeren.base.ui.activity.SortActivity;
import com.obmeren.base.ui.activity.buy.GetVipWindowActivity;
import com.obmeren.base.ui.activity.leftDrawer.LoginActivity;
import com.obmeren.base.ui.activity.sharePreview.PreviePdfMoreFragment;
import com.obmeren.base.ui.activity.sharePreview.PreviewImgFragment;
import com.obmeren.base.ui.activity.sharePreview.PreviewPdfFragment;
import com.obmeren.base.ui.activity.sharePreview.ShareFragmentImpl;
import com.obmeren.base.ui.activity.sharePreview.ShowPdfPreviewAdapter;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.view.OperateItemView;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.LogUtils;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.NameUtils;
import com.obmeren.base.utils.PdfUtils;
import com.obmeren.base.utils.TimeUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.utils.TxtUtils;
import com.obmeren.base.utils.WxUtils;
import com.obmeren.base.view.BottomEditTextDialog;
import com.obmeren.base.view.BottomListAndEditDialog;
import com.obmeren.base.view.toolbar.CommonToolBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NewSharePreviewAcvtity extends BaseActivity implements View.OnClickListener, BottomListAndEditDialog.SelectBackListener {
    /**
     * Key under which makePdfFragment stores the generated PDF path in the fragment arguments, not
     * an intent extra.
     */
    public final static String DATA_PAHT = "data_path";
    public final static String DATA_TITLE = "data_title";
    public final static String DATA_CONTENT_TITLE = "data_content_title";
    public final static String DATA_CONTENT = "data_content";
    /**
     * Intent extra keys: TYPE_DATA carries one of the TYPE_* ints below and TYPE_SHARE carries the
     * share MIME type string.
     */
    public final static String TYPE_DATA = "type_data";
    public final static String ITEM_INDEX = "item_index";
    public final static String TYPE_SHARE = "type_share";
    /**
     * Preview kinds switched on in makeListFragment; TYPE_WX_MINI builds the same image preview as
     * TYPE_IMG.
     */
    public final static int TYPE_IMG = 0;
    public final static int TYPE_PDF = 1;
    public final static int TYPE_PDF_SINGLE = 2;
    public final static int TYPE_OCR_TEXT = 3;
    public final static int TYPE_WX_MINI = 4;
    public final static int SEND_TO_EMAIL = 4;

    private CommonToolBar mToolbar;

    /**
     * Items being previewed. Read once from DataHolder, replaced by the sorted list in
     * onActivityResult, and its first element is the one the mini-program share uploads.
     */
    private List<ImgDaoEntity> mList;
    private MaterialDialog mMaterialDialogProgress;
    /**
     * Preview fragment currently shown. It is set to null at the start of every rebuild, so button
     * clicks made while a rebuild runs find null and do nothing.
     */
    private ShareFragmentImpl mShareFragmentImpl;
    /**
     * Arguments filled by the make*Fragment methods on the worker thread and attached to the
     * fragment later on the UI thread.
     */
    private Bundle mBundle;
    private int mDealType;
    private String mFilePath;
    /**
     * Text handed to the OCR text preview; selectBack clears it before rebuilding.
     */
    private String mContentStr;
    private String mContent;
    private String mContentTitle;
    /**
     * Default MIME type, overwritten in initData by the TYPE_SHARE extra, which is null if the
     * caller did not put one.
     */
    private String mShareType = "*/*";
    private BottomListAndEditDialog mBottomListAndEditDialog;
    private BottomEditTextDialog mBottomEditTextDialog;

    private OperateItemView mOtvPrint;
    private OperateItemView mOtvEdit;
    private OperateItemView mOtvWater;
    private OperateItemView mOtvSave;
    private OperateItemView mOtvShare;
    private OperateItemView mOtvShareWx;
    private FrameLayout mLayoutOperate;
    private TextView mTvOperateCancle;
    private TextView mTvOperateFinisha;
    private AliOssHelper mAliOssHelper;
    /**
     * Set when the user taps the buy-VIP button so onResume rebuilds the preview once on return,
     * then cleared.
     */
    private boolean isToGetVip = false;
    /**
     * Starts from the user's current setting and is re-read in makeData before each rebuild; the
     * worker thread reads it while building images, PDFs and text.
     */
    private boolean hasWatermark = UserInfoController.getInstance().isShowWater();

    /**
     * Last watermark text typed, used to prefill the watermark dialog next time.
     */
    private String mWaterMark;

    /**
     * Progress dialog for the mini-program upload; any dismissal cancels the running OSS upload.
     */
    private MaterialDialog mMaterialDialogUploadProgress;

    /**
     * Used both as the request code for SortActivity and as the result code onActivityResult
     * expects back.
     */
    public static final int REQUEST_CODE = 1000;
    /**
     * DataHolder key that launch writes and initData reads once.
     */
    public static final String LISTDATA = "SharePreviewAcvtity_listdata";

    /**
     * Picks the title: one item gives that item's name; several give the title of the first item's
     * parent project, or the current millis as text if the project is not found; a null or empty
     * list gives "". Example: three images from project "Notes" give the title "Notes".
     */
    public static void launch(Activity activity, int type, String share_type, ArrayList<ImgDaoEntity> list) {
        String title = "";
        if (list != null) {
            if (list.size() == 1) {
                title = list.get(0).getName();
            } else if (list.size() > 1) {
                ImgProjDaoEntity entity = DaoDataOperateHelper.getInstance().querryImgProjByID(list.get(0).getParentProjId());
                title = (entity == null ? "" + System.currentTimeMillis() : entity.getTitle());
            }
        }
        Intent intent = new Intent(activity, NewSharePreviewAcvtity.class);
        intent.putExtra(DATA_TITLE, title);
        intent.putExtra(TYPE_DATA, type);
        intent.putExtra(TYPE_SHARE, share_type);
        // The list goes through DataHolder instead of the intent and must be stored before
        // startActivity so initData can take it.
        DataHolder.getInstance().setData(LISTDATA, list);
        activity.startActivity(intent);
    }

    /**
     * Text-only entry: no list is stored, so initData only keeps going if content is non-empty.
     */
    public static void launchContent(Activity activity, int type, String share_type, String title, String content) {
        Intent intent = new Intent(activity, NewSharePreviewAcvtity.class);
        intent.putExtra(TYPE_DATA, type);
        intent.putExtra(TYPE_SHARE, share_type);
        intent.putExtra(DATA_CONTENT_TITLE, title);
        intent.putExtra(DATA_CONTENT, content);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_preview);

        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏
                .statusBarView(R.id.statusView)
                .statusBarColor(R.color.white)     //状态栏颜色
                .statusBarDarkFont(true)
                .init();

        // initView must run first because initData changes mOtvEdit and makeData writes to
        // mToolbar.
        initView();
        initData();

        // OCR text shows edit and hides watermark; every other type does the reverse. This
        // overrides the edit visibility initData just set.
        if (mDealType == NewSharePreviewAcvtity.TYPE_OCR_TEXT) {
            if (mOtvWater != null) {
                mOtvWater.setVisibility(View.GONE);
            }
            if (mOtvEdit != null) {
                mOtvEdit.setVisibility(View.VISIBLE);
            }
        } else {
            if (mOtvWater != null) {
                mOtvWater.setVisibility(View.VISIBLE);
            }
            if (mOtvEdit != null) {
                mOtvEdit.setVisibility(View.GONE);
            }
        }

        // Separator editing and sorting need at least two items, so edit is made untouchable for
        // zero or one.
        if (mList == null || mList.size() <= 1) {
            mOtvEdit.setTouchAble(false);
        }

        // The mini-program button is only made visible for a single image of TYPE_IMG; otherwise
        // it keeps the visibility the layout gives it.
        if (mDealType == NewSharePreviewAcvtity.TYPE_IMG&&null!=mList&&mList.size()==1) {
            mOtvShareWx.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Reads the launch data, rejects an empty request, and starts the first build only after
     * storage permission is granted.
     */
    private void initData() {
        mDealType = getIntent().getIntExtra(TYPE_DATA, 0);
        mShareType = getIntent().getStringExtra(TYPE_SHARE);
        mList = (List<ImgDaoEntity>) DataHolder.getInstance().getDataOnce(LISTDATA);
        mContent = getIntent().getStringExtra(DATA_CONTENT);
        mContentTitle = getIntent().getStringExtra(DATA_CONTENT_TITLE);
        // Nothing to show when both the list and the text are empty: a toast is shown and the
        // screen finishes.
        if ((mList == null || mList.size() <= 0) && (TextUtils.isEmpty(mContent))) {
            ToastUtils.showNormal("分享数据为空");
            finish();
            return;
        } else if (mList != null && mList.size() > 1) {
            mOtvEdit.setVisibility(View.VISIBLE);
        } else {
            mOtvEdit.setVisibility(View.GONE);
        }

        // request emits one Boolean that is true only when both permissions are granted; on
        // refusal a toast is shown and no preview is built.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            makeData();
                        } else {
                            ToastUtils.showNormal(getString(R.string.permissionMiss));
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returning from the VIP screen rebuilds so a purchase changes the watermark state and
        // toolbar text.
        if (isToGetVip) {
            makeData();
            isToGetVip = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
    }

    /**
     * 生成txt临时文件，标题为空时以时间戳命名
     */
    private String makeTxtFile(String title, String content) {
        // The text file is written into the temp folder from FileUtils.getMinuteTempFile, and
        // hasWatermark is passed so it matches the current watermark setting.
        String mContentFile;
        String stamp_file = "";
        if (TextUtils.isEmpty(title)) {
            stamp_file = TimeUtils.stampToStr_Second_toShare(System.currentTimeMillis());
        } else {
            stamp_file = title;
        }
        mContentFile = TxtUtils.createTxt(FileUtils.getMinuteTempFile(), stamp_file, content, hasWatermark);
        return mContentFile;
    }


    /**
     * Refreshes the watermark flag and toolbar text, then rebuilds. The right text is "去应用水印" when
     * a watermark applies, empty for a VIP without one, and "加应用水印" for a non-VIP without one.
     */
    private void makeData() {
        hasWatermark = UserInfoController.getInstance().isShowWater();
        if (hasWatermark) {
            mToolbar.setRightMoreText("去应用水印");
        } else {
            if (UserInfoController.getInstance().isVip()) {
                mToolbar.setRightMoreText("");
            } else {
                mToolbar.setRightMoreText("加应用水印");
            }
        }
        makeListFragment();
    }

    /**
     * 在子线程中按类型准备预览数据，完成后替换预览Fragment
     */
    private void makeListFragment() {
        // One progress dialog is created and reused for every rebuild.
        if (mMaterialDialogProgress == null) {
            mMaterialDialogProgress = MaterialDialogUtils.showIndeterminateProgressDialog(this, "正在处理数据....", true)
                    .show();
        } else {
            mMaterialDialogProgress.show();
        }
        // Heavy work (watermarking, PDF rendering, text assembly) runs off the UI thread; any
        // exception from the builders goes to the catch below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Cleared first so a failing build cannot leave the previous fragment in place.
                mShareFragmentImpl = null;
                mBundle = new Bundle();
                try {
                    switch (mDealType) {
                        case TYPE_IMG:
                            makeImgFragment();
                            break;
                        case TYPE_PDF:
                            makePdfFragment();
                            break;
                        case TYPE_PDF_SINGLE:
                            makeMorePdfFragment();
                            break;
                        case TYPE_OCR_TEXT:
                            makeTextFragment();
                            break;
                        case TYPE_WX_MINI:
                            makeImgFragment();
                            break;
                    }
                    // Back on the UI thread: the share button is shown only for OCR text, and the
                    // new fragment replaces the container with the arguments built above.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mOtvShare.setVisibility(mDealType == TYPE_OCR_TEXT ? View.VISIBLE : View.GONE);
                            FragmentManager mFragmentManager = getSupportFragmentManager();
                            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                            Fragment mFragmentActivity = mShareFragmentImpl.getFragment();
                            mFragmentActivity.setArguments(mBundle);
                            mFragmentTransaction.replace(R.id.fragment_container, mFragmentActivity);
                            // commitAllowingStateLoss lets the replace go through even if the
                            // activity's state was saved while the worker ran.
                            mFragmentTransaction.commitAllowingStateLoss();

                            // Dismiss only if still showing and the activity is not finishing.
                            if (mMaterialDialogProgress != null
                                    && mMaterialDialogProgress.isShowing() && !isFinishing()) {
                                mMaterialDialogProgress.dismiss();
                            }
                        }
                    });
                } catch (Exception e) {
                    // On failure the error is reported and logged, a toast is shown, and the
                    // screen closes.
                    ErrHelper.uploadErrLog(NewSharePreviewAcvtity.this, UserInfoController.getInstance().getAvailableUserInfo(),
                            e.getMessage());
                    LogUtils.e("Exception", "Exceptione : " + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showNormal("数据初始化失败");
                            if (mMaterialDialogProgress != null
                                    && mMaterialDialogProgress.isShowing() && !isFinishing()) {
                                mMaterialDialogProgress.dismiss();
                            }
                            finish();
                        }
                    });
                }
            }
        }).
                start();
    }


    /**
     * Builds one path per item in list order. With watermark on, each image is run through
     * imgSystemWater, named with the current millis, and the returned path is used in place of the
     * original result path.
     */
    private void makeImgFragment() {
        mShareFragmentImpl = new PreviewImgFragment();
        ArrayList<String> pathlist = new ArrayList<>();
        if (hasWatermark) {
            for (ImgDaoEntity item : mList) {
                String path = WatermarkHelper.getInstance().imgSystemWater("" + System.currentTimeMillis(),
                        item.getResultPath());
                pathlist.add(path);
            }

        } else {
            for (ImgDaoEntity item : mList) {
                pathlist.add(item.getResultPath());
            }
        }
        // The image fragment reads its paths from "data_list" and the flag from "show_watermark".
        mBundle.putStringArrayList("data_list", pathlist);
        mBundle.putBoolean("show_watermark", hasWatermark);
    }

    /**
     * Looks up the project through the first item's parent id, so mList must be non-empty; get(0)
     * on an empty list throws and makeListFragment's catch closes the screen. PdfUtils renders the
     * page images, which go to the fragment as a Serializable list.
     */
    private void makeMorePdfFragment() throws IOException, DocumentException {
        ImgProjDaoEntity mImgProj = DaoDataOperateHelper.getInstance().querryImgProjByID(mList.get(0).getParentProjId());
        mShareFragmentImpl = new PreviePdfMoreFragment();
        ArrayList<ShowPdfPreviewAdapter.PdfImgInfoEntity> pdfImgInfoEntities = PdfUtils.createMorePdfImg(mImgProj, hasWatermark, mList);
        mBundle.putSerializable("data_list", pdfImgInfoEntities);

    }

    /**
     * Writes one PDF of all items into the temp folder and passes its path under DATA_PAHT. The
     * local mFilePath hides the field of the same name, so the field is not changed.
     */
    private void makePdfFragment() throws IOException, DocumentException {
        mShareFragmentImpl = new PreviewPdfFragment();
        String name = "";
        ImgProjDaoEntity mImgProj = DaoDataOperateHelper.getInstance().querryImgProjByID(mList.get(0).getParentProjId());
        // With a project found, the base name becomes title + "_" + formatted time, e.g.
        // "Invoices_" plus the time text; a missing project or any exception leaves it "", and
        // NameUtils.shareDefaultName then builds the final name from it and the current millis.
        if (mImgProj != null) {
            try {
                int index = 0;
                if (mList.size() > 0) {
                    name = mImgProj.getTitle() + "_" + TimeUtils.stampToStr_Second_toShare(System.currentTimeMillis());
                } else {
                    index = mImgProj.getImgList().indexOf(mList.get(index).getId());
                    name = mImgProj.getTitle() + "_" + (index + 1) + "_" + mList.get(0).getName();
                }
            } catch (Exception e) {
                name = "";
            }
        }
        String mFilePath = PdfUtils.createPdfImgDaoEntity(FileUtils.getMinuteTempFile(), NameUtils.shareDefaultName(name,
                System.currentTimeMillis()), hasWatermark, mList);
        mBundle.putString(DATA_PAHT, mFilePath);
    }

    /**
     * Sets up the OCR text preview: a title, the text body and the watermark flag under
     * "data_title", "data_str" and "show_watermark".
     */
    private void makeTextFragment() throws IOException {
        mShareFragmentImpl = new NewPreviewTextFragment();
        // A title is only derived from the project when the caller gave none and a list exists;
        // the naming matches makePdfFragment.
        if (TextUtils.isEmpty(mContentTitle) && mList != null && mList.size() > 0) {
            String name = "";
            ImgProjDaoEntity mImgProj = DaoDataOperateHelper.getInstance().querryImgProjByID(mList.get(0).getParentProjId());
            if (mImgProj != null) {
                try {
                    int index = 0;
                    if (mList.size() > 0) {
                        name = mImgProj.getTitle() + "_" + TimeUtils.stampToStr_Second_toShare(System.currentTimeMillis());
                    } else {
                        index = mImgProj.getImgList().indexOf(mList.get(index).getId());
                        name = mImgProj.getTitle() + "_" + (index + 1) + "_" + mList.get(0).getName();
                    }
                } catch (Exception e) {
                    name = "";
                }
            }
            mContentTitle = NameUtils.shareDefaultName(name, System.currentTimeMillis());
        }
        // Text passed through launchContent takes priority; otherwise the text is assembled from
        // the items' OCR results.
        if(!TextUtils.isEmpty(mContent)){
            mContentStr=mContent;
        }else{
            mContentStr = TxtUtils.createTextContent(this, "", false,mList, false);
        }
        mBundle.putString("data_title", mContentTitle);
        mBundle.putString("data_str", mContentStr);
        mBundle.putBoolean("show_watermark", hasWatermark);
    }

    /**
     * Looks up the toolbar and action views and wires their click handlers. Toolbar index 0 closes
     * the screen, 2 does nothing, and 3 and 4 both run the watermark toggle.
     */
    private void initView() {
        mToolbar = (CommonToolBar) findViewById(R.id.toolbar);
        mToolbar.setTitle("预览");
        mToolbar.setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {
            @Override
            public void commonToolBarClick(int index) {
                switch (index) {
                    case 0:
                        NewSharePreviewAcvtity.this.finish();
                        break;
                    case 2:
                        break;
                    case 3:
                    case 4:
                        // Non-VIP users get a purchase prompt whose button text uses the server's
                        // purchase tip, or "超实惠" when no activity config is loaded.
                        if (!UserInfoController.getInstance().isVip()) {
                            ActivityConfigEntity activityConfigEntity = UserInfoController.getInstance().activeconf();
                            String vipText = "超实惠";
                            if (activityConfigEntity != null && activityConfigEntity.getData() != null) {
                                vipText = activityConfigEntity.getData().getPurchasetips();
                            }
                            MaterialDialog.Builder mMaterialDialog = MaterialDialogUtils.
                                    showBasicDialog(NewSharePreviewAcvtity.this, "去水印",
                                            "去水印是会员特权，您可以通过成为会员获得此特权。");
                            mMaterialDialog.positiveText("开通VIP会员(" + vipText + ")")
                                    .onAny(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            switch (which) {
                                                case POSITIVE:
                                                    // Flag set before leaving so onResume rebuilds on
                                                    // return.
                                                    isToGetVip = true;
                                                    GetVipWindowActivity.launchActivity(NewSharePreviewAcvtity.this,
                                                            "BaseGetOrRenewVipActivity_type_times");
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }).show();
                        } else {
                            // For a VIP, the current isShowWater state is written to the saved
                            // config as 1 or 0, then makeData re-reads it and rebuilds.
                            if (UserInfoController.getInstance().isShowWater()) {
                                GKConfigController.getInstance().getConfig().setHasWaterMark(1);
                                GKConfigController.getInstance().saveConfig();
                            } else {
                                GKConfigController.getInstance().getConfig().setHasWaterMark(0);
                                GKConfigController.getInstance().saveConfig();
                            }
                            NewSharePreviewAcvtity.this.makeData();
                        }
                        break;

                }
            }
        });

        mLayoutOperate = (FrameLayout) findViewById(R.id.layout_share_preview_operate);
        mTvOperateCancle = (TextView) findViewById(R.id.tv_share_preview_cancle);
        mTvOperateFinisha = (TextView) findViewById(R.id.tv_share_preview_save);

        mOtvPrint = (OperateItemView) findViewById(R.id.layout_share_preview_print);
        mOtvPrint.setOnClickListener(this);
        mOtvWater = (OperateItemView) findViewById(R.id.layout_share_preview_watermark);
        mOtvWater.setOnClickListener(this);
        mOtvEdit = (OperateItemView) findViewById(R.id.layout_share_preview_edit);
        mOtvEdit.setOnClickListener(this);
        mOtvSave = (OperateItemView) findViewById(R.id.layout_share_preview_save);
        mOtvSave.setOnClickListener(this);
        mOtvShare = (OperateItemView) findViewById(R.id.layout_share_preview_share);
        mOtvShare.setOnClickListener(this);
        mOtvShareWx = (OperateItemView) findViewById(R.id.layout_share_preview_share_wxmini);
        mOtvShareWx.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.layout_share_preview_edit) {
            // Same rule as in onCreate: edit needs at least two items.
            if (mList == null || mList.size() <= 1) {
                ToastUtils.showNormal("单内容无法排序");
                return;
            }
            List<String> itemList = new ArrayList<>();
            itemList.add("修改分隔符");
            itemList.add("排序");
            MaterialDialogUtils.showBasicListDialog(this, getString(R.string.edit), itemList).positiveText("")
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            // Item 0 opens the separator picker, created once, which reports back
                            // through selectBack; the other item sends a copy of the list to
                            // SortActivity, whose result arrives in onActivityResult.
                            if (position == 0) {
                                if (mBottomListAndEditDialog == null) {
                                    mBottomListAndEditDialog = new BottomListAndEditDialog(NewSharePreviewAcvtity.this,
                                            R.style.BottomEditTextDialog);
                                    mBottomListAndEditDialog.setSelectBackListener(NewSharePreviewAcvtity.this);
                                }
                                mBottomListAndEditDialog.show();
                                // Called after show so the picker highlights the separator
                                // currently saved in the config.
                                mBottomListAndEditDialog.setSelectItem(GKConfigController.getInstance().getConfig().getMultTxtCutStr());
                            } else {
                                if (mList != null && mList.size() > 0) {
                                    SortActivity.launchImgsForResult(NewSharePreviewAcvtity.this,REQUEST_CODE,new ArrayList<ImgDaoEntity>(mList));
                                }
                            }
                        }
                    }).show();
        } else if (i == R.id.layout_share_preview_print) {
            if (mShareFragmentImpl != null) {
                mShareFragmentImpl.print();
            }
        } else if (i == R.id.layout_share_preview_watermark) {
            if (mShareFragmentImpl != null) {
                // Text previews are identified by comparing getType with the text fragment's class
                // name; they cannot take a watermark.
                String type = mShareFragmentImpl.getType();
                if (NewPreviewTextFragment.class.getName().equals(type)) {
                    ToastUtils.showNormal("文本数据无法加水印");
                    return;
                }
                MaterialDialog.Builder builder = MaterialDialogUtils.showInputDialog(this, "添加水印", "请输入水印内容");
                // The dialog is prefilled with the last text entered; the input callback does
                // nothing, and the text is read when a button is pressed.
                builder.input(mWaterMark, mWaterMark, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                }).positiveText("确定")
                        .negativeText("取消")
                        .neutralText("删除水印")
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The typed text is kept for every button, including cancel.
                                // POSITIVE applies it, NEUTRAL removes the watermark by applying
                                // "", and NEGATIVE only closes the dialog.
                                String content = dialog.getInputEditText().getText().toString();
                                mWaterMark = content;
                                if (which == DialogAction.POSITIVE) {
                                    mShareFragmentImpl.addWaterMark(mWaterMark);
                                } else if (which == DialogAction.NEUTRAL) {
                                    mShareFragmentImpl.addWaterMark("");
                                }
                            }
                        }).show();
            }
        } else if (i == R.id.layout_share_preview_save) {
            if (mShareFragmentImpl != null) {
                mShareFragmentImpl.saveToLocal();
            }
        } else if (i == R.id.layout_share_preview_share) {
            if (mShareFragmentImpl != null) {
                // Only reachable for OCR text, since makeListFragment hides this button for the
                // other types.
                mShareFragmentImpl.share(0);
            }

        }else if(i == R.id.layout_share_preview_share_wxmini){
            // Mini-program sharing needs, in this order, a logged-in token, at least one item, and
            // WeChat installed; each failure shows a toast and stops.
            if(!UserInfoController.getInstance().isTokenLogin()){
                ToastUtils.showNormal("请登录！");
                LoginActivity.startLoginActivity(this);
                return;
            }
            if(null==mList||mList.size()<=0){
                ToastUtils.showNormal("数据异常！");
                return;
            }
            if(!WxUtils.isWeixinAvilible()){
                ToastUtils.showNormal("您手机尚未安装微信，请安装后再登录");
                return;
            }

            // Built once and cancelable; dismissing it by any means calls cancelUpload on the
            // helper.
            if (mMaterialDialogUploadProgress == null) {
                mMaterialDialogUploadProgress = MaterialDialogUtils.showIndeterminateProgressDialog(this
                        , "正在整理数据..."
                        , true
                ).cancelable(true).dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(null!=mAliOssHelper){
                            mAliOssHelper.cancelUpload();
                        }
                    }
                }).build();
            }
            if (mMaterialDialogUploadProgress != null) {
                mMaterialDialogUploadProgress.show();
            }
            if(null==mAliOssHelper){
                mAliOssHelper = new AliOssHelper();
            }
            // The upload runs on a worker thread; the helper is created once and reused.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ImgDaoEntity imgDaoEntity=mList.get(0);
                    String filePath=imgDaoEntity.getUsefulImg();
                    // The suffix keeps the dot, e.g. "/x/pic.jpg" gives ".jpg".
                    String fileSuffix=filePath.substring(filePath.lastIndexOf("."));
                    String token=UserInfoController.getInstance().getToken();
                    // The helper is initialised with the token and mAliUploadOssBack before every
                    // upload, so the callbacks below receive the result.
                    mAliOssHelper.initOnThread(token,mAliUploadOssBack);

                    String template= YoutuController.getInstance().getMainItemEntityNoCopy(imgDaoEntity.getCardType()).getTemplate();
                    // OSS object key is "<token>/<createDate>_<template><suffix>", e.g.
                    // "t1/<createDate>_idcard.jpg" for a template "idcard".
                    StringBuffer sendOssPath = new StringBuffer().append(token).append("/")
                            .append(imgDaoEntity.getCreateDate()).append("_").append(template)
                            .append(fileSuffix);

                    mAliOssHelper.uploadToOss(sendOssPath.toString(),filePath);
                }
            }).start();
        }
    }

    /**
     * Upload callbacks. Success sends the OSS result, the card template and an OCR JSON to the
     * server; failure hides the progress dialog and shows the message. Progress is ignored.
     */
    private AliOssHelper.UploadOssBack mAliUploadOssBack = new AliOssHelper.UploadOssBack() {
        @Override
        public void onSuccess(String result) {
            ImgDaoEntity daoEntity=mList.get(0);
            String template=YoutuController.getInstance().getMainItemEntityNoCopy(daoEntity.getCardType()).getTemplate();
            WxShareUpLoadUtilEntity wxShareUpLoadUtilEntity=new WxShareUpLoadUtilEntity();

            // Default payload for items without OCR: type "itemstring" with empty text.
            String ocrResult="{\"type\":\"itemstring\",\"ocrtext\":\"\"}";
            if(daoEntity.hasOcr()){
                // Cards send type "items" with one (item, itemstring) pair per card field; other
                // items send type "itemstring" with the Youtu OCR text. Gson serializes the entity
                // in place of the default.
                if(daoEntity.isCard()){
                    wxShareUpLoadUtilEntity.setType("items");
                    for (int i=0;i<daoEntity.getCardItemList().size();i++){
                        WxShareUpLoadUtilEntity.WxShareUpLoadItemEntity wxShareUpLoadItemEntity=
                                new WxShareUpLoadUtilEntity.WxShareUpLoadItemEntity(daoEntity.getCardItemList().get(i).getItem(),
                                        daoEntity.getCardItemList().get(i).getItemstring());
                        wxShareUpLoadUtilEntity.getItems().add(wxShareUpLoadItemEntity);
                    }
                }else{
                    wxShareUpLoadUtilEntity.setType("itemstring");
                    wxShareUpLoadUtilEntity.setOcrtext(daoEntity.getOcrTextYoutu());
                }
                Gson gson=new Gson();
                ocrResult=gson.toJson(wxShareUpLoadUtilEntity);
            }

            // The reply goes to mOnSuccessAndFaultListener with request code 0, parsed as
            // WxShareUpLoadResultModel.
            AppConverter.getBasicSubscribe().uploadForWxMiniShare(UserInfoController.getInstance().getToken(),
                    result,template,ocrResult,
                    new OnSuccessAndFaultSub(0,mOnSuccessAndFaultListener, WxShareUpLoadResultModel.class));
        }

        @Override
        public void onFailure(String msg) {
            MaterialDialogUtils.hideDialog(mMaterialDialogUploadProgress);
            ToastUtils.showNormal(msg);
        }

        @Override
        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

        }
    };


    /**
     * Handles the server reply to the mini-program upload. Only status 1000 with state 1 opens
     * WeChat; every other outcome hides the dialog and shows a message.
     */
    private OnSuccessAndFaultListener mOnSuccessAndFaultListener = new OnSuccessAndFaultListener() {
        @Override
        public void onSuccess(int requestCode, Object result) {
            // Message shown when the reply is not a WxShareUpLoadResultModel; otherwise it is
            // replaced by the entity or model message.
            String message="数据上传失败,请稍候重试";
            if(result instanceof WxShareUpLoadResultModel){
                WxShareUpLoadResultModel mModel=(WxShareUpLoadResultModel)result;
                if(mModel.getStatus()==1000){
                    WxShareUpLoadResultEntity entity=mModel.getResult();
                    if(entity.getState()==1){
                        String data=entity.getData();
                        // Shares the returned data with a title of "【来自" + app name + "】" + the
                        // default share name of the first item, and that item's image.
                        WxUtils.shareImgDaoToWXMiniProgram(NewSharePreviewAcvtity.this,data,"【来自"
                                + AppConverter.getAppName()+"】"+NameUtils.shareDefaultName(mList.get(0).getName(),System.currentTimeMillis()),
                                mList.get(0).getUsefulImg());
                        MaterialDialogUtils.hideDialog(mMaterialDialogUploadProgress);
                        return;
                    }else{
                        message=entity.getMessage();
                    }
                }else{
                    message=mModel.getMsg();
                }
            }
            MaterialDialogUtils.hideDialog(mMaterialDialogUploadProgress);
            ToastUtils.showNormal(message);
        }

        @Override
        public void onFault(int requestCode, String errorMsg) {
            // Network or parse failure: the message is shown and the progress dialog hidden.
            ToastUtils.showNormal(errorMsg);
            MaterialDialogUtils.hideDialog(mMaterialDialogUploadProgress);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a SortActivity reply with result code REQUEST_CODE and non-null data is accepted;
        // the reordered list replaces mList and the preview is rebuilt.
        if (requestCode == REQUEST_CODE && resultCode == REQUEST_CODE) {
            if (null != data) {
                mList = (ArrayList<ImgDaoEntity>) data.getSerializableExtra("list");
                makeData();
            }
        }
    }


    @Override
    public void selectBack(String s) {
        mContentStr = "";
        GKConfigController.getInstance().getConfig().setMultTxtCutStr(s);
        GKConfigController.getInstance().saveConfig();
        makeListFragment();
    }
}
