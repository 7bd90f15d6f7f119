/*
 * Builds a share preview for a list of scanned images or for passed-in text, and shares it as
 * images, a PDF, text, or a WeChat mini program card. The static launchers pass the type and share
 * type as Intent extras and hand the image list over through DataHolder. onCreate runs initView,
 * then initData, which asks for storage permission before makeData. makeListFragment then builds a
 * fragment implementation and its Bundle on a worker thread and swaps the fragment in on the UI
 * thread. The watermark toggle, the return from the VIP page, the sort result and a new separator
 * all rebuild the preview through makeData or makeListFragment, while the mini program path
 * uploads the first image to OSS, posts its OCR data to the server, and shares the returned link.
 */
package com.obmeren.base.ui.activity.sharePreview;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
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
import com.obmeren.base.netNew.ocr.ocrModel.normal.OcrCardItemEntity;
import com.obmeren.base.netNew.utils.OnSuccessAndFaultListener;
import com.obmeren.base.netNew.utils.OnSuccessAndFaultSub;
import com.obmeren.base.ui.activity.SortActivity;
import com.obmeren.base.ui.activity.buy.GetVipWindowActivity;
import com.obmeren.base.ui.activity.leftDrawer.LoginActivity;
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

/**
 * 分享预览页面
 * 1、图片、pdf、文本的预览与分享
 * 2、多笔数据可修改分隔符或排序，排序页面返回数据后重新展示
 * 3、分享到微信小程序
 */

public class SharePreviewAcvtity extends BaseActivity implements View.OnClickListener, BottomListAndEditDialog.SelectBackListener {

    /**
     * Intent and Bundle keys; "data_path" is also the literal key that makePdfFragment writes the
     * generated PDF path under.
     */
    public static final String DATA_PAHT = "data_path";
    public static final String DATA_TITLE = "data_title";
    public static final String DATA_CONTENT = "data_content";
    public static final String DATA_CONTENT_TITLE = "data_content_title";
    public static final String TYPE_DATA = "type_data";
    public static final String TYPE_SHARE = "type_share";
    public static final String ITEM_INDEX = "item_index";
    /**
     * DataHolder key under which launch stores the image list and initData reads it back with
     * getDataOnce, so the list does not travel inside the Intent.
     */
    public static final String LISTDATA = "SharePreviewAcvtity_listdata";
    /**
     * Values of TYPE_DATA; makeListFragment switches on them to pick the builder, and TYPE_IMG and
     * TYPE_WX_MINI share the image builder.
     */
    public static final int TYPE_IMG = 0;
    public static final int TYPE_PDF = 1;
    public static final int TYPE_PDF_SINGLE = 2;
    public static final int TYPE_OCR_TEXT = 3;
    public static final int TYPE_WX_MINI = 4;
    /**
     * Used both as the request code for SortActivity and as the result code onActivityResult
     * expects back, so the sort page must finish with 1000 for the new order to be applied.
     */
    public static final int REQUEST_CODE = 1000;
    public static final int SEND_TO_EMAIL = 4;

    /**
     * The title depends on list size: with one item it is that item's name, with several it is the
     * parent project's title (or the current millis as text if no project is found), and with a
     * null or empty list it stays "".
     */
    public static void launch(Activity context, int type, String shareType, ArrayList<ImgDaoEntity> list) {
        String title = "";
        if (list != null) {
            if (list.size() == 1) {
                title = list.get(0).getName();
            } else if (list.size() > 1) {
                // Only the first item's parent project is looked up, so a mixed list is titled
                // after the project of its first item.
                ImgProjDaoEntity imgProjDaoEntity = DaoDataOperateHelper.getInstance().querryImgProjByID(list.get((0)).getParentProjId());
                if (imgProjDaoEntity != null) {
                    title = imgProjDaoEntity.getTitle();
                } else {
                    title = "" + System.currentTimeMillis();
                }
            }
        }
        Intent intent = new Intent(context, SharePreviewAcvtity.class);
        intent.putExtra(DATA_TITLE, title);
        intent.putExtra(TYPE_DATA, type);
        intent.putExtra(TYPE_SHARE, shareType);
        // The list is stored before startActivity so that it is already in place when the new
        // activity's initData reads it.
        DataHolder.getInstance().setData(LISTDATA, list);
        context.startActivity(intent);
    }

    /**
     * Used when the text is already known: no list goes into DataHolder, and initData accepts the
     * launch because mContent is not empty.
     */
    public static void launchContent(Activity context, int type, String shareType, String title, String content) {
        Intent intent = new Intent(context, SharePreviewAcvtity.class);
        intent.putExtra(TYPE_DATA, type);
        intent.putExtra(TYPE_SHARE, shareType);
        intent.putExtra(DATA_CONTENT_TITLE, title);
        intent.putExtra(DATA_CONTENT, content);
        context.startActivity(intent);
    }

    private CommonToolBar mToolbar;
    private FrameLayout mLayoutOperate;
    private TextView mTvOperateCancle;
    private TextView mTvOperateFinisha;
    private OperateItemView mOtvPrint;
    private OperateItemView mOtvWater;
    private OperateItemView mOtvEdit;
    private OperateItemView mOtvSave;
    private OperateItemView mOtvShare;
    private OperateItemView mOtvShareWx;
    private List<ImgDaoEntity> mList;
    private Bundle mBundle;
    /**
     * Overwritten in initData with the TYPE_SHARE extra, so this default is replaced on every
     * launch.
     */
    private String mShareType = "*/*"; //分享的文件类型，*/*显示的是全部
    private String mWaterMark;
    private String mFilePath;
    private String mContentTitle; //分享内容的标题
    private String mContent; //分享内容,上个页面传过来的，使得可以直接分享，没必要过度编辑
    private String mContentStr; //整合的输出内容文本
    /**
     * Chosen once in initData from TYPE_DATA (default 0, the image preview) and read again on
     * every rebuild.
     */
    private int mDealType; //显示文本 0-图片 1-pdf 2-单pdf 3-ocr文本, 4-微信小程序分享
    /**
     * Set by whichever make*Fragment method runs and then read by the UI thread; every toolbar and
     * bottom action forwards to it and does nothing while it is null.
     */
    private ShareFragmentImpl mShareFragmentImpl;
    private MaterialDialog mMaterialDialogProgress;
    private MaterialDialog mMaterialDialogUploadProgress;
    /**
     * Set when the user taps the positive button of the VIP dialog; onResume uses it to rebuild
     * the preview once on return.
     */
    private boolean isToGetVip = false;
    /**
     * Taken once when the activity is created and refreshed by makeData, so builders running
     * afterwards see the current user setting.
     */
    private boolean hasWatermark = UserInfoController.getInstance().isShowWater();
    /**
     * Created lazily on the first mini program share and reused afterwards; the upload dialog's
     * dismiss listener cancels its upload.
     */
    private AliOssHelper mAliOssHelper;
    private BottomEditTextDialog mBottomEditTextDialog;
    private BottomListAndEditDialog mBottomListAndEditDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData changes the visibility of mOtvEdit,
        // which initView looks up.
        setContentView(R.layout.activity_share_preview);
        ImmersionBar.with(this).transparentStatusBar().statusBarView(R.id.statusView).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        initView();
        initData();
        // These settings run after initData, so they take over the list-size based visibility set
        // there: edit is shown only for TYPE_OCR_TEXT, and the watermark item is hidden on both
        // paths.
        if(mDealType == 3){
            if(mOtvWater != null){
                mOtvWater.setVisibility(View.GONE);
            }
            if(mOtvEdit != null){
                mOtvEdit.setVisibility(View.VISIBLE);
            }
        }else {
            if(mOtvWater != null){
                mOtvWater.setVisibility(View.GONE);
            }
            if(mOtvEdit != null){
                mOtvEdit.setVisibility(View.GONE);
            }
        }
        // 不是多图时编辑不可用
        if(mList == null || mList.size() <=1 ){
            mOtvEdit.setTouchAble(false);
        }
    }

    private void initData() {
        // Reads all launch inputs; the list comes from DataHolder, while the text and its title
        // come from the extras written by launchContent.
        mDealType = getIntent().getIntExtra(TYPE_DATA, 0);
        mShareType = getIntent().getStringExtra(TYPE_SHARE);
        mList = (List<ImgDaoEntity>) DataHolder.getInstance().getDataOnce(LISTDATA);
        mContent = getIntent().getStringExtra(DATA_CONTENT);//获取分享的内容,是否穿过来需要分享的内容
        mContentTitle = getIntent().getStringExtra(DATA_CONTENT_TITLE);//获取分享的内容标题
        // Nothing to preview means neither a non-empty list nor non-empty text; the activity
        // closes and no permission request is made.
        if( (mList == null || mList.size() <= 0) && TextUtils.isEmpty(mContent)){
            ToastUtils.showNormal("分享数据为空");
            finish();
            return;
        }
        //如果是单笔数据,修改工具栏数据
        if (mList != null && mList.size() > 1) {
            mOtvEdit.setVisibility(View.VISIBLE);
        } else {
            mOtvEdit.setVisibility(View.GONE);
        }
        //权限获取
        RxPermissions rxPermissions = new RxPermissions(this);
        // makeData runs only after both storage permissions are granted; if they are refused only
        // a toast is shown, so no preview fragment is ever built.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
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
        //从开通会员页返回时,自动更新界面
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
     * 生成分享用的txt文件,标题为空时使用当前时间
     */
    private String makeTxtFile(String title, String content) {
        // An empty title is replaced with the current time formatted by TimeUtils, so the txt file
        // always gets a title; the file is created in the temp location from
        // FileUtils.getMinuteTempFile and carries the current watermark flag.
        if (TextUtils.isEmpty(title)) {
            title = TimeUtils.stampToStr_Second_toShare(System.currentTimeMillis());
        }
        return TxtUtils.createTxt(FileUtils.getMinuteTempFile(), title, content, hasWatermark);
    }


    /**
     * 数据初始化，多线程处理
     */
    private void makeData() {
        //每次进来的时候，更新标题
        hasWatermark = UserInfoController.getInstance().isShowWater();
        // The toolbar text depends on two flags: with the watermark on it offers removal, a VIP
        // with no watermark gets no text, and a non-VIP with no watermark is offered to add it.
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
     * 数据初始化，多线程处理
     */
    private void makeListFragment() {
        // The progress dialog is created on the first call and only shown again on later calls, so
        // repeated rebuilds reuse one dialog.
        if (null == mMaterialDialogProgress) {
            mMaterialDialogProgress =
                    MaterialDialogUtils.showIndeterminateProgressDialog(SharePreviewAcvtity.this, "正在处理数据....", true).show();
        } else {
            mMaterialDialogProgress.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both fields are reset before building, so a failed or partial rebuild does not
                // leave the previous fragment or its arguments in place.
                mShareFragmentImpl = null;
                mBundle = new Bundle();
                try {
                    // Each builder runs off the UI thread because it may create watermarked images
                    // or PDF files, and each one sets mShareFragmentImpl and fills mBundle before
                    // the UI runnable below reads them.
                    switch (mDealType) {
                        case TYPE_IMG:
                        case TYPE_WX_MINI:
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
                        default:
                            break;
                    }
                    // Fragment changes must happen on the main thread, so the built fragment is
                    // handed back with runOnUiThread once the builder has finished.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            Fragment fragment = mShareFragmentImpl.getFragment();
                            fragment.setArguments(mBundle);
                            ft.replace(R.id.fragment_container, fragment);
                            // commitAllowingStateLoss lets the replace go through even if the
                            // activity state was already saved while the worker thread was still
                            // running.
                            ft.commitAllowingStateLoss();

                            // The dialog is dismissed only while it is showing and the activity is
                            // not finishing, to avoid dismissing a dialog whose window is already
                            // gone.
                            if (null != mMaterialDialogProgress && mMaterialDialogProgress.isShowing() && !isFinishing()) {
                                mMaterialDialogProgress.dismiss();
                            }
                        }
                    });
                } catch (Exception e) {
                    ErrHelper.uploadErrLog(SharePreviewAcvtity.this, UserInfoController.getInstance().getAvailableUserInfo(), e.getMessage());
                    LogUtils.e("Exception", "Exceptione : " + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showNormal("数据初始化失败");
                            if (null != mMaterialDialogProgress && mMaterialDialogProgress.isShowing() && !isFinishing()) {
                                mMaterialDialogProgress.dismiss();
                            }
                            finish();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 需要生存图片的分享
     */
    private void makeImgFragment() {

        mShareFragmentImpl = new PreviewImgFragment();
        ArrayList<String> list = new ArrayList<>();
        // With the watermark on, each image is stamped through WatermarkHelper, using the signed
        // image when the item has one and the result image otherwise, with the current millis as
        // the first argument; without the watermark the raw result paths are used and signed
        // images are ignored.
        if (hasWatermark) {
            for (ImgDaoEntity data : mList) {
                //当每张图片有需要使用的特殊处理图片时
                if (!TextUtils.isEmpty(data.getSignImgPath())) {
                    list.add(WatermarkHelper.getInstance().imgSystemWater("" + System.currentTimeMillis(), data.getSignImgPath()));
                } else {
                    list.add(WatermarkHelper.getInstance().imgSystemWater("" + System.currentTimeMillis(), data.getResultPath()));
                }
            }
        } else {
            for (ImgDaoEntity data : mList) {
                list.add(data.getResultPath());
            }
        }
        // PreviewImgFragment receives the image paths under "data_list" and the watermark flag
        // under "show_watermark".
        mBundle.putStringArrayList("data_list", list);
        mBundle.putBoolean("show_watermark", hasWatermark);
    }

    /**
     * 某个项目的所有图片 pdf分享
     *
     * @throws IOException
     * @throws DocumentException
     */
    private void makeMorePdfFragment() throws IOException, DocumentException {
        // All items are grouped under the first item's project; that project and the whole list go
        // to PdfUtils, which returns per-image PDF entries passed on under "data_list".
        ImgProjDaoEntity projectDao = DaoDataOperateHelper.getInstance().querryImgProjByID(mList.get(0).getParentProjId());
        mShareFragmentImpl = new PreviePdfMoreFragment();
        ArrayList<ShowPdfPreviewAdapter.PdfImgInfoEntity> list = PdfUtils.createMorePdfImg(projectDao, hasWatermark, mList);
        mBundle.putSerializable("data_list", list);
    }

    /**
     * 图片生成pdf分享
     *
     * @throws IOException
     * @throws DocumentException
     */
    private void makePdfFragment() throws IOException, DocumentException {
        mShareFragmentImpl = new PreviewPdfFragment();
        ImgProjDaoEntity projectDao = null;
        String name = "";
        // The file name starts as the project title joined with a second-precision timestamp, for
        // example "Receipts_" plus the formatted time; if no project is found or naming throws,
        // the name stays "" and NameUtils.shareDefaultName receives it with the current time.
        projectDao = DaoDataOperateHelper.getInstance().querryImgProjByID(mList.get(0).getParentProjId());
        if (null != projectDao) {
            try {
                if (mList.size() > 0) {
                    name = projectDao.getTitle() + "_" + TimeUtils.stampToStr_Second_toShare(System.currentTimeMillis());
                } else {
                    name = projectDao.getTitle() + "_" + (projectDao.getImgList().indexOf(mList.get(0).getId()) + 1) + "_" + mList.get(0).getName();
                }
            } catch (Exception e) {
                name = "";
            }
        }
        String realName = NameUtils.shareDefaultName(name, System.currentTimeMillis());
        // A single PDF of all list images is written to the temp location and only its path is
        // passed to PreviewPdfFragment under "data_path".
        String filePath = PdfUtils.createPdfImgDaoEntity(FileUtils.getMinuteTempFile(), realName, hasWatermark, mList);
        mBundle.putString("data_path", filePath);
    }

    /**
     * 需要显示文本分享
     *
     * @throws IOException
     */
    private void makeTextFragment() throws IOException {
        mShareFragmentImpl = new PreviewTextFragment();
        // A title is derived only when none was passed in and a list exists; text launched through
        // launchContent keeps its own title.
        if (TextUtils.isEmpty(mContentTitle) && null != mList && mList.size() > 0) {
            String name = "";
            ImgProjDaoEntity projectDao = DaoDataOperateHelper.getInstance().querryImgProjByID(mList.get(0).getParentProjId());
            if (projectDao != null) {
                try {
                    if (mList.size() > 0) {
                        name = projectDao.getTitle() + "_" + TimeUtils.stampToStr_Second_toShare(System.currentTimeMillis());
                    } else {
                        name = projectDao.getTitle() + "_" + (projectDao.getImgList().indexOf(mList.get(0).getId()) + 1) + "_" + mList.get(0).getName();
                    }
                } catch (Exception e) {
                    name = "";
                }

            }
            mContentTitle = NameUtils.shareDefaultName(name, System.currentTimeMillis());
        }

        // 组织生成文本：有传入内容时直接使用
        if (!TextUtils.isEmpty(mContent)) {
            mContentStr = mContent;
        } else {
            mContentStr = TxtUtils.createTextContent(this, "", false, mList, false);
        }
        // PreviewTextFragment reads the title, the text and the watermark flag from these three
        // keys.
        mBundle.putString("data_title", mContentTitle);
        mBundle.putString("data_str", mContentStr);
        mBundle.putBoolean("show_watermark", hasWatermark);

    }


    private void initView() {
        mToolbar = (CommonToolBar) findViewById(R.id.toolbar);
        mToolbar.setTitle("预览");
        mToolbar.setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {

            @Override
            public void commonToolBarClick(int position) {
                // Toolbar positions: 0 closes the page, and 3 and 4 both go to the watermark
                // toggle.
                switch (position) {
                    case 0:
                        finish();
                        break;
                    case 3: //增加或取消水印
                    case 4:
                        // Removing the watermark is a VIP feature: non-VIP users get a purchase
                        // dialog whose button text includes the configured purchase tip, or "超实惠"
                        // when no activity config has been loaded.
                        if (!UserInfoController.getInstance().isVip()) {
                            String vip = "";
                            ActivityConfigEntity activeconf = UserInfoController.getInstance().activeconf();
                            if (activeconf != null && activeconf.getData() != null) {
                                vip = activeconf.getData().getPurchasetips();
                            } else {
                                vip = "超实惠";
                            }

                            MaterialDialogUtils.showBasicDialog(SharePreviewAcvtity.this, "去水印", "去水印是会员特权，您可以通过成为会员获得此特权。")
                                    .positiveText("开通VIP会员(" + vip + ")")
                                    .onAny(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            switch (which) {
                                                case POSITIVE:
                                                    // The flag is set before the VIP page opens, so
                                                    // onResume rebuilds the preview when the user comes
                                                    // back.
                                                    isToGetVip = true;
                                                    GetVipWindowActivity.launchActivity(SharePreviewAcvtity.this, "BaseGetOrRenewVipActivity_type_times");
                                                    break;
                                            }
                                        }
                                    })
                                    .show();
                        } else {
                            // For VIP users the saved hasWaterMark config is set to 1 or 0
                            // depending on isShowWater() at the time of the tap, and makeData then
                            // reads the watermark state again and rebuilds.
                            if (UserInfoController.getInstance().isShowWater()) {
                                GKConfigController.getInstance().getConfig().setHasWaterMark(1);
                                GKConfigController.getInstance().saveConfig();
                            } else {
                                GKConfigController.getInstance().getConfig().setHasWaterMark(0);
                                GKConfigController.getInstance().saveConfig();
                            }
                            makeData();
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
        mOtvPrint.getTvTitle().setText("打印");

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
        int id = v.getId();
        if (id == R.id.layout_share_preview_print) { // 打印
            if (mShareFragmentImpl != null) {
                mShareFragmentImpl.print();
            }
        } else if (id == R.id.layout_share_preview_watermark) { //加水印
            if (mShareFragmentImpl != null) {
                // Text previews are recognised by comparing getType() with the class name of
                // PreviewTextFragment, and they cannot take a watermark.
                if (PreviewTextFragment.class.getName().equals(mShareFragmentImpl.getType())) {
                    ToastUtils.showNormal("文本数据无法加水印");
                    return;
                }
                MaterialDialogUtils.showInputDialog(this, "添加水印", "请输入水印内容")
                        .input(mWaterMark, mWaterMark, new MaterialDialog.InputCallback() {//input("这里是EditText的hint文字", "这里是预填写的文字", 回调)
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                            }
                        })
                        .positiveText("确定").negativeText("取消").neutralText("删除水印")
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The input is stored for every button, cancel included, but only
                                // positive applies it and neutral clears it by passing "".
                                String content = dialog.getInputEditText().getText().toString();
                                mWaterMark = content;
                                if (which == DialogAction.POSITIVE) {
                                    mShareFragmentImpl.addWaterMark(mWaterMark);
                                } else if (which == DialogAction.NEUTRAL) {
                                    mShareFragmentImpl.addWaterMark("");
                                }
                            }
                        })
                        .show();
            }
        } else if (id == R.id.layout_share_preview_edit) {
            // Changing the separator and sorting only apply to several items, so lists of zero or
            // one item are rejected here.
            if (mList == null || mList.size() <= 1) {
                ToastUtils.showNormal("单内容无法排序");
                return;
            }

            List<String> content = new ArrayList<>();
            content.add("修改分隔符");
            content.add("排序");
            MaterialDialogUtils.showBasicListDialog(this, getString(R.string.edit), content)
                    .positiveText("")
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            switch (position) {
                                case 0:
                                    // The separator dialog is created once and reports back
                                    // through selectBack on this activity.
                                    if (mBottomListAndEditDialog == null) {
                                        mBottomListAndEditDialog = new BottomListAndEditDialog(SharePreviewAcvtity.this, R.style.BottomEditTextDialog);
                                        mBottomListAndEditDialog.setSelectBackListener(SharePreviewAcvtity.this);
                                    }
                                    mBottomListAndEditDialog.show();

                                    // The current separator is selected after show(), so the
                                    // dialog opens with the value saved in GKConfigController.
                                    mBottomListAndEditDialog.setSelectItem(GKConfigController.getInstance().getConfig().getMultTxtCutStr());
                                    break;
                                default:
                                    if (mList != null && mList.size() > 0) {
                                        // A copy of the list is sent to SortActivity, and the
                                        // reordered list comes back through onActivityResult.
                                        SortActivity.launchImgsForResult(SharePreviewAcvtity.this, REQUEST_CODE, new ArrayList<>(mList));
                                    }
                                    break;
                            }
                        }
                    })
                    .show();
        } else if (id == R.id.layout_share_preview_save) { //保存到本地
            if (mShareFragmentImpl != null) {
                mShareFragmentImpl.saveToLocal();
            }
        } else if (id == R.id.layout_share_preview_share) { //分享
            if (mShareFragmentImpl != null) {
                mShareFragmentImpl.share(0);
            }
        } else if (id == R.id.layout_share_preview_share_wxmini) { //分享到微信小程序
            // The mini program share needs a token login, a non-empty list and WeChat installed;
            // these checks run before any dialog is shown or upload is started.
            if (!UserInfoController.getInstance().isTokenLogin()) {
                ToastUtils.showNormal("请登录！");
                LoginActivity.startLoginActivity(SharePreviewAcvtity.this);
                return;
            }
            if (mList == null || mList.size() <= 0) {
                ToastUtils.showNormal("数据异常！");
                return;
            }
            if (!WxUtils.isWeixinAvilible()) {
                ToastUtils.showNormal("您手机尚未安装微信，请安装后再登录");
                return;
            }
            // The upload dialog is built once and can be cancelled by the user; every dismissal,
            // including the ones in the callbacks below, calls cancelUpload on the helper.
            if (null == mMaterialDialogUploadProgress) {
                mMaterialDialogUploadProgress =
                        MaterialDialogUtils.showIndeterminateProgressDialog(SharePreviewAcvtity.this, "正在整理数据...", true)
                                .cancelable(true)
                                .dismissListener(new DialogInterface.OnDismissListener() {

                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        if (mAliOssHelper != null) {
                                            mAliOssHelper.cancelUpload();
                                        }
                                    }
                                }).build();
            }
            if (null != mMaterialDialogUploadProgress) {
                mMaterialDialogUploadProgress.show();
            }

            if (mAliOssHelper == null) {
                mAliOssHelper = new AliOssHelper();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Only the first item is shared; the file suffix is taken from its last ".",
                    // so "/x/a.jpg" gives ".jpg".
                    ImgDaoEntity imgDaoEntity = mList.get(0);
                    String filePath = imgDaoEntity.getUsefulImg();
                    String fileSuffix = filePath.substring(filePath.lastIndexOf("."));
                    String token = UserInfoController.getInstance().getToken();
                    // The OSS key is the token, a slash, the item's creation date, "_", the
                    // template for its card type, and the suffix; the helper is set up with the
                    // token on this worker thread right before the upload.
                    mAliOssHelper.initOnThread(token, mAliUploadOssBack);
                    mAliOssHelper.uploadToOss(
                            token + "/" + imgDaoEntity.getCreateDate() + "_" + YoutuController.getInstance().getMainItemEntityNoCopy(imgDaoEntity.getCardType()).getTemplate() + fileSuffix,
                            filePath);
                }
            }).start();
        }
    }

    /**
     * Receives the OSS upload result; on success it builds the data payload for the first item and
     * sends it together with the uploaded file address and the template to the server.
     */
    private AliOssHelper.UploadOssBack mAliUploadOssBack = new AliOssHelper.UploadOssBack() {
        @Override
        public void onSuccess(String files) {
            //如果分享的是多选，取第一个
            ImgDaoEntity imgDaoEntity = mList.get(0);
            String template = YoutuController.getInstance().getMainItemEntityNoCopy(imgDaoEntity.getCardType()).getTemplate(); //模板
            WxShareUpLoadUtilEntity wxShareUpLoadUtilEntity = new WxShareUpLoadUtilEntity();
            // Default payload when the item has no OCR result: type "itemstring" with empty text.
            String shareStr = "{\"type\":\"itemstring\",\"ocrtext\":\"\"}";//没有识别结果时，传空内容
            if (imgDaoEntity.hasOcr()) {
                // Card results are sent as type "items" with one item and itemstring pair per card
                // field; other OCR results are sent as "itemstring" with the plain OCR text, and
                // both are serialized with Gson.
                if (imgDaoEntity.isCard()) {
                    wxShareUpLoadUtilEntity.setType("items");
                    for (int i = 0; i < imgDaoEntity.getCardItemList().size(); i++) {
                        WxShareUpLoadUtilEntity.WxShareUpLoadItemEntity wxShareUpLoadItemEntity = new WxShareUpLoadUtilEntity.WxShareUpLoadItemEntity(
                                ((OcrCardItemEntity) imgDaoEntity.getCardItemList().get(i)).getItem(),
                                ((OcrCardItemEntity) imgDaoEntity.getCardItemList().get(i)).getItemstring());
                        wxShareUpLoadUtilEntity.getItems().add(wxShareUpLoadItemEntity);
                    }
                } else {
                    wxShareUpLoadUtilEntity.setType("itemstring");
                    wxShareUpLoadUtilEntity.setOcrtext(imgDaoEntity.getOcrTextYoutu());
                }
                Gson gson = new Gson();
                shareStr = gson.toJson(wxShareUpLoadUtilEntity);
            }
            // The server reply is parsed into WxShareUpLoadResultModel and handled by
            // onSuccessAndFaultListener with request code 0.
            AppConverter.getBasicSubscribe()
                    .uploadForWxMiniShare(UserInfoController.getInstance().getToken(),
                            files,//小程序可访问图片地址
                            template, //模板
                            shareStr,// 数据内容
                            new OnSuccessAndFaultSub(0, onSuccessAndFaultListener, WxShareUpLoadResultModel.class));
        }

        @Override
        public void onFailure(String message) {
            // An upload failure hides the dialog, which also triggers cancelUpload, and shows the
            // helper's message.
            MaterialDialogUtils.hideDialog(mMaterialDialogUploadProgress);
            ToastUtils.showNormal(message);
        }

        @Override
        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

        }
    };
    /**
     * Handles the server reply: the share goes ahead only when the model status is 1000 and the
     * result state is 1; otherwise the server's own message is shown.
     */
    private OnSuccessAndFaultListener onSuccessAndFaultListener = new OnSuccessAndFaultListener() {

        @Override
        public void onSuccess(int requestCode, Object result) {
            // Fallback message, used when the result is not a WxShareUpLoadResultModel.
            String msg = "数据上传失败,请稍候重试";
            if (result instanceof WxShareUpLoadResultModel) {
                WxShareUpLoadResultModel model = (WxShareUpLoadResultModel) result;
                if (model.getStatus() == 1000) {
                    WxShareUpLoadResultEntity entity = model.getResult();
                    if (entity.getState() == 1) {
                        // The result data is the link that is shared; the card title is the app
                        // name in brackets followed by the default name built from the first
                        // item's name and the current time, and the first item's image is
                        // attached.
                        String linkUrl = entity.getData();
                        String fileDefaultName = "【来自" + AppConverter.getAppName() + "】"
                                + NameUtils.shareDefaultName(mList.get(0).getName(), System.currentTimeMillis());
                        WxUtils.shareImgDaoToWXMiniProgram(SharePreviewAcvtity.this, linkUrl, fileDefaultName, mList.get(0).getUsefulImg());
                        MaterialDialogUtils.hideDialog(mMaterialDialogUploadProgress);
                        return;
                    } else {
                        msg = entity.getMessage();
                    }
                } else {
                    msg = model.getMsg();
                }
            }
            MaterialDialogUtils.hideDialog(mMaterialDialogUploadProgress);
            ToastUtils.showNormal(msg);
        }

        @Override
        public void onFault(int requestCode, String errorMsg) {
            ToastUtils.showNormal(errorMsg);
            MaterialDialogUtils.hideDialog(mMaterialDialogUploadProgress);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must equal 1000; a cancelled sort or other request leaves mList unchanged.
        if (requestCode == REQUEST_CODE && resultCode == REQUEST_CODE) {
            if (data != null) {
                mList = (ArrayList<ImgDaoEntity>) data.getSerializableExtra("list");
                //排序后重新生成预览
                makeData();
            }
        }
    }

    @Override
    public void selectBack(String cutStr) {
        // The cached text is cleared and the chosen separator is saved in the shared config before
        // the rebuild; makeTextFragment then rebuilds the text from mList unless text was passed
        // in at launch.
        mContentStr = "";
        GKConfigController.getInstance().getConfig().setMultTxtCutStr(cutStr);
        GKConfigController.getInstance().saveConfig();
        // Only the fragment is rebuilt here, so the toolbar text from the last makeData call stays
        // as it was.
        makeListFragment();
    }
}
