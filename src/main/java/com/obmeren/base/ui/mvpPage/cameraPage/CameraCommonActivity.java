/*
 * A camera screen that lets the user pick a capture mode, takes or imports photos, and passes each
 * image into the shared WorkflowController pipeline. initView reads the enter type, sets the
 * report name and builds the mode selector. Picking a mode sets mCurrentType, shows or hides the
 * card picker, frame and puzzle mask, and registers an app item. selectTab then sets imgType and
 * the preview orientation. Each captured or imported path goes to makeTypePictureFinish. It queues
 * an ImgDaoBuilder on a worker thread, then on the UI thread either saves and releases the
 * workflow, keeps shooting, or first opens a VIP or login screen.
 */
package com.obmeren.base.ui.mvpPage.cameraPage;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;

import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.bottomMenu.bottomOperateMenu.BottomOperateMenuData;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.SharedPreferencesHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.activity.CameraSystemActivity;
import com.obmeren.base.ui.activity.LoginNewActivity;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.activity.buy.GetVipWindowActivity;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowUtils;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.builder.ImgDaoBuilder;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.cameraPage.adapter.TabCameraVpAdapter;
import com.obmeren.base.ui.mvpPage.cameraPage.baseCameraPage.BaseCameraActivity;
import com.obmeren.base.ui.mvpPage.cameraPage.entity.TabEntity;
import com.obmeren.base.ui.view.CardTypeSelect2View;
import com.obmeren.base.ui.view.MaskView;
import com.obmeren.base.ui.view.MenuAlphaLinearLayout;
import com.obmeren.base.ui.view.RectView;
import com.obmeren.base.ui.view.ScrollItemSelector;
import com.obmeren.base.utils.EventClickReportUtil;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.LogUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.picker.RxPicker;
import com.obmeren.base.view.picker.bean.ImageItem;
import com.obmeren.discount.umengpush.UMManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import lorroza.scanner.android.R;

/**
 * Camera activity driven by two pieces of shared state: mCurrentType, which is the capture mode,
 * and imgType, which is the document type. Both are read later on worker and UI threads when a
 * picture finishes. It also implements the adapter's SelectFinish callback so that choosing an
 * item re-enables the operate menu.
 */
public class CameraCommonActivity extends BaseCameraActivity implements TabCameraVpAdapter.SelectFinish {
    /**
     * Document frame overlay. selectTab shows it for every non-zero imgType and hides it for
     * imgType 0.
     */
    @BindView(R.id.rv_rect)
    RectView rvRect;
    //选择卡片类型的view
    @BindView(R.id.ctsv_show_view)
    CardTypeSelect2View ctsvShowView;
    /**
     * Operate menu. Its touchability is switched off while the card-type picker is open or the
     * Card mode is active, and back on for the other modes.
     */
    @BindView(R.id.operate_view)
    MenuAlphaLinearLayout operateView;
    /**
     * Horizontal mode tabs. They are changed by tapping, by a horizontal swipe in
     * dispatchTouchEvent, and locked once shots have been taken or imported.
     */
    @BindView(R.id.sis_scroll_tab)
    ScrollItemSelector sisScrollTab;

    /**
     * Mask used only in Puzzle mode. Its rect ratio drives the clipping in makePictureFinish, and
     * orientationSensorBack redraws it.
     */
    @BindView(R.id.mv_puzzle)
    MaskView mvPuzzle;

    /**
     * Becomes true after the first shot of document type 1, so that the next shot of that type is
     * treated as the final one and saved.
     */
    private boolean isSecound = false;
    /**
     * Document type of the current tab, copied from a TabEntity in selectTab. 0 means a plain
     * photo without the frame overlay.
     */
    private int imgType = 0;
    /**
     * Current capture mode, holding one of the Card, Single, Mult or Puzzle constants below. It
     * starts at 0, which equals Card.
     */
    private int mCurrentType = 0;
    /**
     * Default tab entity applied when the Single, Mult or Puzzle tab is chosen. Card mode applies
     * the entity chosen in the card picker instead.
     */
    private TabEntity mImgTabEntity = new TabEntity();
    /**
     * Subscription to the album picker, kept so onDestroy can dispose it.
     */
    private Disposable rxPickerDisposable;
    /**
     * Compared against the current time when picker results arrive. Results that come within 300
     * ms of this stamp are dropped.
     */
    private long mTimeRxPicker = 0;
    /**
     * Labels currently in the tab selector. The one-time layout listener reads it to pick the
     * default tab.
     */
    private String[] items;
    /**
     * Enter type from the launching intent. It defaults to 0 when the extra is absent. The value
     * Single switches both the selector layout and the album import behaviour.
     */
    private int enterTYpe;

    /**
     * Mode identifiers. In the four-tab selector they equal the tab positions: Card 0, Single 1,
     * Mult 2, Puzzle 3. They are also compared with the enter type.
     */
    public final static int Single = 1;
    public final static int Mult = 2;
    public final static int Puzzle = 3;
    public final static int Card = 0;

    /**
     * Intent extra key that carries the enter type into initView.
     */
    public static final String ENTER_TYPE = "CameraCommonActivity_ENTER_TYPE";
    /**
     * Event name prefix for every click report from this screen, chosen once in initView.
     */
    private String reportName;
    /**
     * Opens the system camera screen when the config asks for it, and otherwise this activity with
     * no enter type, so the full four-tab selector is used.
     */
    public static void launch(Activity activity) {
        if (GKConfigController.getInstance().useSystemCamera()) {
            CameraSystemActivity.startCameraSystemActivity(activity);
        } else {
            Intent intent = new Intent(activity, CameraCommonActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Same choice as launch(Activity), but the enter type travels as an extra. The system-camera
     * branch drops it.
     */
    public static void launch(Activity activity, int enterType) {
        if (GKConfigController.getInstance().useSystemCamera()) {
            CameraSystemActivity.startCameraSystemActivity(activity);
        } else {
            Intent intent = new Intent(activity, CameraCommonActivity.class);
            intent.putExtra(ENTER_TYPE, enterType);
            activity.startActivity(intent);
        }
    }


    @Override
    protected void initView() {
        super.initView();

        // With no extra this is 0, so the else branch below builds the four-tab selector.
        enterTYpe = getIntent().getIntExtra(ENTER_TYPE, 0);

        // The sensor stays off until a mode that needs rotation is selected. The operate menu
        // stays locked until a tab or card type is picked.
        startOrientationSensor(false);
        operateView.setTouchable(false);

        // The report name depends on the item registered before launch. Example: with
        // TAKE_AND_SCAN registered it becomes that item's typeStr followed by
        // "_CameraCommonActivity". Any other item, or none, gives the NORMAL_OVERVAL name.
        if(WorkflowController.getInstance().getAppItem() != null){
            if(WorkflowController.getInstance().getAppItem() == AppItemCreator.TAKE_AND_SCAN){
                reportName = WorkflowController.getInstance().getAppItem().typeStr+"_CameraCommonActivity";
            }else{
                reportName = "NORMAL_OVERVAL_CameraCommonActivity";
            }
        }else{
            reportName = "NORMAL_OVERVAL_CameraCommonActivity";
        }

        EventClickReportUtil.getInstance().report(reportName, "expose");

        // The card-picker listener is installed before the selector. The selector's default tab is
        // only applied after the first layout pass.
        initCardSelectView();
        // An enter type of Single (1) gets a one-tab selector that offers only multi-shot. Every
        // other value gets all four tabs.
        if (enterTYpe == Single) {
            initScrollItemSelectorMUlt();
        } else {
            initScrollItemSelector();
        }

    }


    /**
     * Touch coordinates from the last ACTION_DOWN and ACTION_UP, used only to detect a horizontal
     * swipe between them.
     */
    private float mPosX;
    private float mPosY;
    private float mCurPosX;
    private float mCurPosY;


    /**
     * Watches every touch before the views get it, to turn horizontal swipes into tab changes. It
     * always returns the base dispatch result, so swipes are still delivered to the views
     * underneath.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPosX = event.getX();
                mPosY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                //卡片选择框内的触摸不当作滑动
                int[] locations = new int[2];
                // The picker's on-screen position supplies its vertical band. A gesture that
                // starts and ends inside that band while the picker is shown is left to the picker
                // and does not change tabs.
                ctsvShowView.getLocationOnScreen(locations);
                mCurPosX = event.getX();
                mCurPosY = event.getY();
                if (ctsvShowView.isShow() && (mPosY > locations[1] && mPosY < locations[1] + ctsvShowView.getHeight()) && (mCurPosY > locations[1] && mCurPosY < locations[1] + ctsvShowView.getHeight())){
                    break;
                }

                // Example: down at x=100 and up at x=130 gives 30, which is above 20, so the
                // previous tab is shown. Up at x=70 gives -30 and moves to the next tab. Moves of
                // 20 or less do nothing.
                if (mCurPosX - mPosX > FLING_MIN_DISTANCE) {
                    sisScrollTab.previousItem();
                } else if (mCurPosX - mPosX < -FLING_MIN_DISTANCE) {
                    sisScrollTab.nextItem();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Minimum horizontal travel, in touch-event pixels, for a down-up pair to count as a swipe.
     */
    private static final int FLING_MIN_DISTANCE = 20;


    /**
     * Builds the four-tab selector whose label order matches the mode constants. The callback then
     * applies each mode's view, sensor and workflow settings.
     */
    private void initScrollItemSelector() {
        items = new String[4];
        items[0] = getString(com.obmeren.base.R.string.str_cameraActivity_card);
        items[1] = getString(com.obmeren.base.R.string.str_cameraActivity_single);
        items[2] = getString(com.obmeren.base.R.string.str_cameraActivity_mult);
        items[3] = getString(com.obmeren.base.R.string.str_cameraActivity_puzzle);
        sisScrollTab.addItem(items);
        sisScrollTab.setItemSelect(new ScrollItemSelector.ItemSelect() {
            @Override
            public void item(Map<String, TextView> map, TextView textView, String name, int position) {
                // Every label is reset to white before the chosen one is highlighted, so exactly
                // one tab shows the selected colour.
                Iterator<TextView> iterator = map.values().iterator();
                while (iterator.hasNext()) {
                    TextView next = iterator.next();
                    next.setTextColor(ContextCompat.getColor(CameraCommonActivity.this, com.obmeren.base.R.color.white));
                }


                textView.setTextColor(ContextCompat.getColor(CameraCommonActivity.this, com.obmeren.base.R.color.selectTextColor));


                switch (position) {
                    // Card mode keeps the operate menu locked and the sensor off. The menu unlocks
                    // only through the card picker's visibility callback or selectFinish.
                    case 0: {
                        EventClickReportUtil.getInstance().report(reportName, "cert_select");
                        //证件照
                        UMManager.getInstance().onEvent("Basics","CAM04-01");
                        mCurrentType = Card;
                        ctsvShowView.show();
                        operateView.setTouchable(false);
                        mvPuzzle.setVisibility(View.GONE);
                        WorkflowController.getInstance().registerAppItem(AppItemCreator.CARD_SCAN,false);
                        startOrientationSensor(false);
                        break;
                    }

                    // Single mode applies the default tab entity through selectTab, which sets
                    // imgType and orientation. It also registers TAKE_AND_SCAN so later saves go
                    // through that workflow item.
                    case 1: {
                        EventClickReportUtil.getInstance().report(reportName, "single_take");
                        //单拍
                        UMManager.getInstance().onEvent("Basics","CAM01-01");
                        mCurrentType = Single;
                        ctsvShowView.hide();
                        operateView.setTouchable(true);
                        selectTab(mImgTabEntity);
                        mvPuzzle.setVisibility(View.GONE);
                        WorkflowController.getInstance().registerAppItem(AppItemCreator.TAKE_AND_SCAN,false);
                        startOrientationSensor(true);
                        break;
                    }

                    // Mult mode sets the same views and workflow item as Single. The difference
                    // shows in makeTypePictureFinish, where Mult keeps the camera open after each
                    // shot.
                    case 2: {
                        EventClickReportUtil.getInstance().report(reportName, "mult_take");
                        //多拍
                        UMManager.getInstance().onEvent("Basics","CAM02-01");
                        mCurrentType = Mult;
                        ctsvShowView.hide();
                        operateView.setTouchable(true);
                        selectTab(mImgTabEntity);
                        mvPuzzle.setVisibility(View.GONE);
                        WorkflowController.getInstance().registerAppItem(AppItemCreator.TAKE_AND_SCAN,false);
                        startOrientationSensor(true);
                        break;
                    }

                    // Puzzle mode shows the mask and draws it 100 ms later with orientation code
                    // 0. That is the same code orientationSensorBack sends for a sensor angle that
                    // is a multiple of 360.
                    case 3: {
                        EventClickReportUtil.getInstance().report(reportName, "puzz_take");
                        //拼拍
                        UMManager.getInstance().onEvent("Basics","CAM03-01");
                        mCurrentType = Puzzle;
                        ctsvShowView.hide();
                        operateView.setTouchable(true);
                        selectTab(mImgTabEntity);
                        mvPuzzle.setVisibility(View.VISIBLE);
                        mvPuzzle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mvPuzzle.setOritationAndrDraw(0, true);
                            }
                        }, 100);
                        startOrientationSensor(true);
                        WorkflowController.getInstance().registerAppItem(AppItemCreator.TAKE_PUZZLE,false);
                        break;
                    }
                    default:
                        break;
                }

            }
        });

        //布局加载完毕后选中默认item，只执行一次
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                sisScrollTab.selectItem(items[1]);
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }



    /**
     * One-tab variant used when the enter type is Single. Its only tab, at position 0, applies the
     * multi-shot settings, so mCurrentType becomes Mult here.
     */
    private void initScrollItemSelectorMUlt() {
        items = new String[1];
        items[0] = getString(com.obmeren.base.R.string.str_cameraActivity_mult);
        sisScrollTab.addItem(items);
        sisScrollTab.setItemSelect(new ScrollItemSelector.ItemSelect() {
            @Override
            public void item(Map<String, TextView> map, TextView textView, String name, int position) {
                Iterator<TextView> iterator = map.values().iterator();
                while (iterator.hasNext()) {
                    TextView next = iterator.next();
                    next.setTextColor(ContextCompat.getColor(CameraCommonActivity.this, com.obmeren.base.R.color.white));
                }

                textView.setTextColor(ContextCompat.getColor(CameraCommonActivity.this, com.obmeren.base.R.color.selectTextColor));
                switch (position) {

                    case 0:
                        EventClickReportUtil.getInstance().report(reportName, "mult_take");
                        //多拍
                        UMManager.getInstance().onEvent("Basics","CAM02-01");
                        mCurrentType = Mult;
                        ctsvShowView.hide();
                        operateView.setTouchable(true);
                        selectTab(mImgTabEntity);
                        mvPuzzle.setVisibility(View.GONE);
                        WorkflowController.getInstance().registerAppItem(AppItemCreator.TAKE_AND_SCAN,false);
                        startOrientationSensor(true);
                        break;
                    default:
                        break;
                }

            }
        });

        //布局加载完毕后选中默认item，只执行一次
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                sisScrollTab.selectItem(items[0]);
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    /**
     * Connects the card-type picker to this screen. The picker being visible locks the operate
     * menu. Choosing a card type applies it through selectTab and locks the mode tabs.
     */
    private void initCardSelectView() {

        ctsvShowView.setCardTypeListener(new CardTypeSelect2View.CardTypeListener() {
            @Override
            public void visiableState(boolean flag) {
                if (flag) {
                    operateView.setTouchable(false);
                } else {
                    operateView.setTouchable(true);
                }
            }

            @Override
            public void type(TabEntity imgTabEntity) {
                selectTab(imgTabEntity);
                sisScrollTab.lockedItem();
            }
        });
    }

    /**
     * 拍照选中
     *
     * @param currentTabEntity
     */
    private void selectTab(TabEntity currentTabEntity) {
        // The orientation and overlay follow imgType. For example, 0 gives orientation 0 with no
        // frame, 6 or 10 give 0 with the frame, and another type such as 3 gives -90 with the
        // frame.
        imgType = currentTabEntity.imgType;
        if (imgType == 0) {
            preScreenOrientation(0);
            ctsvShowView.hide();
            rvRect.hide();
        } else {
            if (currentTabEntity.imgType == 6 ||
                    currentTabEntity.imgType == 10 ){
                preScreenOrientation(0);

            }else{
                preScreenOrientation(-90);

            }
            // The frame is told the document type before it is shown, so it appears in that type's
            // mode.
            rvRect.setImgDaoEntityMode(currentTabEntity.imgType);
            rvRect.show();
            ctsvShowView.hide();
        }
        // Ensures an app overseer exists before its image type is set. Without this registration
        // the next line would run on a null overseer.
        if (WorkflowController.getInstance().getAppOverseer() == null) {
            WorkflowController.getInstance().registerAppItem(AppItemCreator.TAKE_AND_SCAN);
        }
        WorkflowController.getInstance().getAppOverseer().setImgType(imgType);
    }


    @Override
    protected int theContentView() {
        noTitle();
        return com.obmeren.base.R.layout.activity_cameracommon;
    }

    /**
     * 拍摄结束
     *
     * @param tempSrcPath
     */
    @Override
    public void makePictureFinish(final String tempSrcPath, final String tempThumbSrcPath) {
        if (imgType == 0 && mCurrentType == Puzzle) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    makeTypePictureFinish(
                            CameraUtils.puzzleClip(tempSrcPath, getTotalScreenOrientation(), mvPuzzle.getRectRatio()),
                            CameraUtils.puzzleClip(tempThumbSrcPath, getTotalScreenOrientation(), mvPuzzle.getRectRatio())
                    );
                }
            }).start();
        } else {
            makeTypePictureFinish(tempSrcPath, tempThumbSrcPath);
        }
    }



    /**
     * 处理拍摄或选取得到的图片
     *
     * @param tempSrcPath
     */
    private void makeTypePictureFinish(final String tempSrcPath, final String tempThumbSrcPath) {
        if (!TextUtils.isEmpty(tempSrcPath) && FileUtils.exists(tempSrcPath)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the UI thread because compression is synchronous. The builder is
                    // given the source path for both of its path arguments.
                    ImgDaoBuilder imgDaoBuilder = WorkflowUtils.createImgDaoBuilder(imgType, tempSrcPath, tempSrcPath);
                    imgDaoBuilder.compressImgSync();
                    //单拍没有裁剪
                    if (mCurrentType == Single) {
                        imgDaoBuilder.comboOperate("save_to_buffer","findPoint",
                                "fliter", "state_finished");
                    } else {
                        imgDaoBuilder.comboOperate("save_to_buffer","findPoint",
                                "cropImg_system", "fliter","state_finished");
                    }
                    // The builder is queued before switching threads, so the builder2ImgAndSave
                    // calls below already include this image.
                    WorkflowController.getInstance().addToBuilderList(imgDaoBuilder);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switch (imgType) {
                                // imgType 0 is plain photos, handled per mode. Single and Puzzle
                                // save everything and return, which skips the base-class call.
                                // Mult, and Card with type 0, break out and reach it.
                                case 0: {
                                    switch (mCurrentType){
                                        case Single:
                                            UMManager.getInstance().onEvent("Basics","CAM01-02");
                                            WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList( WorkflowController.getInstance().getAppOverseer().builder2ImgAndSave());
                                            WorkflowController.getInstance().getAppOverseer().finishAndRelease();
                                            return;
                                        case Mult:
                                            UMManager.getInstance().onEvent("Basics","CAM02-02");
                                            LogUtils.e("aaaa","comm mult 111");
                                            // In Mult mode the camera stays open. The operate
                                            // button is refreshed and the mode tabs are locked so
                                            // the mode cannot change partway through a batch.
                                            updateOperateBtn();
                                            LogUtils.e("aaaa","comm mult 222");
                                            if (sisScrollTab != null){
                                                sisScrollTab.lockedItem();
                                            }
                                            break;
                                        case Puzzle:
                                            UMManager.getInstance().onEvent("Basics","CAM03-02");
                                            List<ImgDaoEntity> entityList = WorkflowController.getInstance().getAppOverseer().builder2ImgAndSave();
                                            WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList(entityList);
                                            WorkflowController.getInstance().getAppOverseer().finishAndRelease();
                                            return;

                                    }
                                    break;

                                }
                                // Two-shot document type. The first shot only flips the frame and
                                // sets isSecound. The second shot saves, behind the usage gate
                                // when the test rule is 1.
                                case 1:{
                                    if (isSecound){
                                        UMManager.getInstance().onEvent("Basics","CAM04-02");
                                        if (UserInfoController.getInstance().getTestRule() == 1){
                                            // Usage count stored under the overseer's key, default
                                            // 0. Example: with a limit of 3 and a stored count of
                                            // 3, the VIP window opens. With a count of 2 the login
                                            // screen opens, and closing it stores 3.
                                            int times = (int) SharedPreferencesHelper.getInstance().get(WorkflowController.getInstance().getAppOverseer().getAmodeCount(), 0);
                                            if (times >= UserInfoController.getInstance().getRuleLimit()){
                                                GetVipWindowActivity.launchActivity(SDAppLication.mCurrentActivity, "BaseGetOrRenewVipActivity_type_times", new GetVipWindowActivity.VipBuyInterface() {
                                                    @Override
                                                    public void closeVipWindow() {
                                                        // After the VIP window closes, a VIP user gets the
                                                        // images saved. Otherwise the camera is closed and
                                                        // the workflow released without saving.
                                                        if (UserInfoController.getInstance().isVip()){
                                                            WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList( WorkflowController.getInstance().getAppOverseer().builder2ImgAndSave());
                                                            WorkflowController.getInstance().getAppOverseer().finishAndRelease();
                                                        }else{
                                                            CameraCommonActivity.this.finish();
                                                            WorkflowController.getInstance().getAppOverseer().finishAndRelease();
                                                        }
                                                    }
                                                });
                                                return;
                                            }

                                            LoginNewActivity.launch(SDAppLication.mCurrentActivity, new LoginNewActivity.LoginNewInterface() {
                                                @Override
                                                public void closeActivity(Activity activity) {
                                                    Log.e("RRRRRR","LoginNewInterface closeActivity");
                                                    // The count is only raised when the login screen
                                                    // closes through this callback. Backing out through
                                                    // onBack leaves it unchanged.
                                                    SharedPreferencesHelper.getInstance().put(WorkflowController.getInstance().getAppOverseer().getAmodeCount(),times+1);
                                                    if (UserInfoController.getInstance().isUserLogin()){
                                                        WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList( WorkflowController.getInstance().getAppOverseer().builder2ImgAndSave());
                                                        WorkflowController.getInstance().getAppOverseer().finishAndRelease();
                                                        activity.finish();
                                                    }else{
                                                        activity.finish();
                                                        WorkflowController.getInstance().clearImgDaoBuilder();
                                                        WorkflowController.getInstance().getAppOverseer().finishAndRelease();
                                                    }
                                                }

                                                @Override
                                                public void onBack(Activity activity, int maskBg) {
                                                    activity.finish();
                                                    WorkflowController.getInstance().clearImgDaoBuilder();
                                                    WorkflowController.getInstance().getAppOverseer().finishAndRelease();
                                                }
                                            });
                                            return;
                                        }

                                        WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList( WorkflowController.getInstance().getAppOverseer().builder2ImgAndSave());
                                        WorkflowController.getInstance().getAppOverseer().finishAndRelease();
                                        return;
                                    }else{
                                        // First shot of the two-shot type. The frame is switched
                                        // to its back side and the flag is set so the next shot
                                        // takes the saving branch above.
                                        if (rvRect != null) {
                                            rvRect.setBack();
                                        }
                                        isSecound = true;
                                    }
                                    break;
                                }
                                // Single-shot document types. They save right away, or pass the
                                // same VIP and login usage gate when the test rule is 1.
                                // Afterwards the break still reaches the base-class call below.
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 14:
                                case 30:{
                                    if (UserInfoController.getInstance().getTestRule() == 1){
                                        int times = (int) SharedPreferencesHelper.getInstance().get(WorkflowController.getInstance().getAppOverseer().getAmodeCount(), 0);
                                        if (times >= UserInfoController.getInstance().getRuleLimit()){
                                            GetVipWindowActivity.launchActivity(SDAppLication.mCurrentActivity, "BaseGetOrRenewVipActivity_type_times", new GetVipWindowActivity.VipBuyInterface() {
                                                @Override
                                                public void closeVipWindow() {
                                                    if (UserInfoController.getInstance().isVip()){
                                                        UMManager.getInstance().onEvent("Basics","CAM01-02");
                                                        WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList( WorkflowController.getInstance().getAppOverseer().builder2ImgAndSave());
                                                        WorkflowController.getInstance().getAppOverseer().finishAndRelease();
                                                    }else{
                                                        CameraCommonActivity.this.finish();
                                                        WorkflowController.getInstance().getAppOverseer().finishAndRelease();
                                                    }
                                                }
                                            });
                                            return;
                                        }
                                        LoginNewActivity.launch(SDAppLication.mCurrentActivity, new LoginNewActivity.LoginNewInterface() {
                                            @Override
                                            public void closeActivity(Activity activity) {
                                                Log.e("RRRRRR","LoginNewInterface closeActivity");
                                                SharedPreferencesHelper.getInstance().put(WorkflowController.getInstance().getAppOverseer().getAmodeCount(),times+1);
                                                if (UserInfoController.getInstance().isUserLogin()){
                                                    UMManager.getInstance().onEvent("Basics","CAM01-02");
                                                    WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList( WorkflowController.getInstance().getAppOverseer().builder2ImgAndSave());
                                                    WorkflowController.getInstance().getAppOverseer().finishAndRelease();
                                                }else{
                                                    activity.finish();
                                                    WorkflowController.getInstance().clearImgDaoBuilder();
                                                    WorkflowController.getInstance().getAppOverseer().finishAndRelease();
                                                }
                                            }

                                            @Override
                                            public void onBack(Activity activity, int maskBg) {
                                                activity.finish();
                                                WorkflowController.getInstance().clearImgDaoBuilder();
                                                WorkflowController.getInstance().getAppOverseer().finishAndRelease();
                                            }
                                        });
                                    } else {
                                        UMManager.getInstance().onEvent("Basics","CAM01-02");
                                        WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList( WorkflowController.getInstance().getAppOverseer().builder2ImgAndSave());
                                        WorkflowController.getInstance().getAppOverseer().finishAndRelease();
                                    }
                                    break;
                                }
                                // Any other document type is saved and released without a gate,
                                // and the return skips the base-class call.
                                default: {
                                    UMManager.getInstance().onEvent("Basics","CAM04-02");
                                    WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList( WorkflowController.getInstance().getAppOverseer().builder2ImgAndSave());
                                    WorkflowController.getInstance().getAppOverseer().finishAndRelease();
                                    return;
                                }
                            }


                            // Reached only by the branches that break: a multi-shot, a Card shot
                            // with type 0, the first shot of type 1, and the single-shot types.
                            // The source path is passed for both arguments.
                            CameraCommonActivity.super.makePictureFinish(tempSrcPath, tempSrcPath);
                        }
                    });
                }
            }).start();
        } else {
            ToastUtils.showNormal("无效图片，请重新获取");
        }
    }

    @Override
    public void finishTakePic() {
        LogUtils.e("aaaa","comm mult finish");
        UMManager.getInstance().onEvent("Basics","CAM02-03");
        List<ImgDaoEntity> entityList = WorkflowController.getInstance().getAppOverseer().builder2ImgAndSave();
        WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList(entityList);
        WorkflowController.getInstance().getAppOverseer().finishAndRelease();
    }

    /**
     * Opens the album picker. By default it allows one image in single-select mode. With the
     * Single enter type it allows several, up to the remaining quota. Example: a take limit of 20
     * with 5 builders queued allows 15.
     */
    @Override
    public void fromAblum() {
        EventClickReportUtil.getInstance().report(reportName, "album");
        int builderCount = 0;
        builderCount = WorkflowController.getInstance().getImgBuilderCount();
        int cameraTakeLimite = UserInfoController.getInstance().cameraTakeLimite();
        int limit = 1;

        boolean single = true;
        if (enterTYpe == Single) {
            limit = cameraTakeLimite - builderCount;
            single = false;
        }


        // The subscription is stored so onDestroy can dispose it if the activity closes while the
        // picker result is pending.
        rxPickerDisposable = RxPicker.of()
                .camera(false)
                .single(single)
                .limit(0, limit)
                .start(this)
                .subscribe(new Consumer<List<ImageItem>>() {
                    @Override
                    public void accept(@NonNull List<ImageItem> imageItems) throws Exception {
                        if ((System.currentTimeMillis() - mTimeRxPicker) < 300) {
                            return;
                        }
                        // A null or empty selection is ignored. Otherwise the mode tabs are
                        // locked, because imported images now belong to the current mode.
                        if (imageItems != null && imageItems.size() > 0) {
                            sisScrollTab.lockedItem();
                            // The Single enter type imports the whole batch at once. Every other
                            // case sends each valid path through the normal per-capture handling,
                            // the same as a camera shot.
                            if (enterTYpe == Single) {
                                dealalbum(imageItems);

                            } else {
                                for (ImageItem item : imageItems) {
                                    String path = item.getPath();
                                    if (!TextUtils.isEmpty(path) && FileUtils.exists(path)) {
                                        makeTypePictureFinish(path, path);
                                    }
                                }

                            }
                        }
                    }
                });

    }

    /**
     * Batch import under a progress dialog. run queues a builder per valid path on a background
     * thread, and finish then moves the results into a project or ends the session.
     */
    private void dealalbum(final List<ImageItem> imageItems) {
        startRxThread(true, false, "正在导入", new BaseActivity.RxBack() {
            @Override
            public void run() throws ExecutionException, InterruptedException {
                List<ImgDaoEntity> imgDaoEntityList = new ArrayList<>();
                for (int i = 0; i < imageItems.size(); i++) {
                    ImageItem item = imageItems.get(i);
                    String path = item.getPath();
                    if (!TextUtils.isEmpty(path) && FileUtils.exists(path)) {
                        ImgDaoBuilder imgDaoBuilder = WorkflowUtils.createImgDaoBuilder(path, path);
                        imgDaoEntityList.add(imgDaoBuilder.getImgdaoEntity());
                        // Compression and the not-finished save run synchronously so each entity
                        // is stored before the remaining steps (find points, crop, filter, save)
                        // are queued asynchronously.
                        imgDaoBuilder.comboOperateSync("compressImg", "save_not_finish");
                        imgDaoBuilder.comboOperate("findPoint", "cropImg_system", "fliter", "save_now");

                        WorkflowController.getInstance().addToBuilderList(imgDaoBuilder);
                        Thread.sleep(2);
                    }

                }
            }

            @Override
            public void finish() {
                // For TAKE_AND_SCAN the buffer is saved into the overseer's current project and
                // the project screen is opened with menu data of type 1. The builders are cleared
                // only after that save, and then the camera closes.
                if (WorkflowController.getInstance().getAppOverseer().getAppItem() == AppItemCreator.TAKE_AND_SCAN) {
                    ImgProjDaoEntity imgProjDaoEntity = WorkflowController.getInstance().getAppOverseer().getOperateImgProj();
                    List<ImgDaoEntity> imgDaoEntityList = WorkflowController.getInstance().getAppOverseer().getImgDaoBuffer().saveToProj(false,imgProjDaoEntity);
                    BottomOperateMenuData data = new BottomOperateMenuData(1,imgProjDaoEntity,imgDaoEntityList);
                    ProjectActivity.startProjectActivity(SDAppLication.mCurrentActivity, imgProjDaoEntity, false, data);
                    WorkflowController.getInstance().clearImgDaoBuilder();
                    CameraCommonActivity.this.finish();
                } else {
                    finishTakePic();
                }
            }
        });
    }

    @Override
    public boolean isSingle() {
        return false;
    }


    /**
     * After the base class handles the new angle, Puzzle mode redraws its mask. Angles of 0 or 360
     * give code 0, while 90, 180 or 270 give code 1.
     */
    @Override
    public void orientationSensorBack(int currentSensorOrientation, String picSenzorOrientation) {
        super.orientationSensorBack(currentSensorOrientation, picSenzorOrientation);
        if (mCurrentType == Puzzle && mvPuzzle != null) {
            if (currentSensorOrientation % 360 == 0) {
                mvPuzzle.setOritationAndrDraw(0, true);
            } else {
                mvPuzzle.setOritationAndrDraw(1, true);
            }
        }
    }

    @Override
    public void selectFinish(int position) {
        operateView.setTouchable(true);
    }

    /**
     * The settings and shutter callbacks below only report a click event under reportName, each
     * with its own action key.
     */
    @Override
    public void lightSetting() {
        EventClickReportUtil.getInstance().report(reportName, "light");
    }

    @Override
    public void autoClipSetting() {
        EventClickReportUtil.getInstance().report(reportName, "auto_clip");
    }

    @Override
    public void orientionSetting() {
        EventClickReportUtil.getInstance().report(reportName, "orientation");
    }

    @Override
    public void filterSetting() {
        EventClickReportUtil.getInstance().report(reportName, "fliter");
    }

    @Override
    public void grideLineSetting() {
        EventClickReportUtil.getInstance().report(reportName, "gride");
    }

    @Override
    public void levelSetting() {
        EventClickReportUtil.getInstance().report(reportName, "level");
    }

    @Override
    public void takeBtn() {
        EventClickReportUtil.getInstance().report(reportName, "take_btn");
    }


    /**
     * The picker subscription is disposed and cleared before the base teardown, so a late picker
     * result cannot reach a destroyed activity.
     */
    @Override
    protected void onDestroy() {

        if (rxPickerDisposable != null) {
            rxPickerDisposable.dispose();
            rxPickerDisposable = null;
        }
        super.onDestroy();

    }
}
