/*
 * Screen for arranging a set of images into paged template layouts, then saving the result. A
 * template choice from either bottom list rebuilds the result adapter over the presenter's image
 * list. Tapping an image starts a floating sticker editor. While a finger drags it,
 * dispatchTouchEvent picks the layout under the sticker's centre and auto-scrolls the scroll view
 * near the screen edges through a self-reposting Handler loop. bionics() ends an edit by dropping
 * the sticker into the last chosen layout; any tap outside the sticker, the save button and the
 * remove button all go through it.
 */
package com.obmeren.base.ui.mvpPage.jigsawPage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.R;
import com.obmeren.base.app.DataHolder;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.helper.JigsawTypeHolder;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.adapter.jigsaw.JigsawBottomImgItemAdapter;
import com.obmeren.base.ui.adapter.jigsaw.JigsawBottomTemplateItemAdapter;
import com.obmeren.base.ui.adapter.jigsawAdapter.ImgClickListener;
import com.obmeren.base.ui.adapter.jigsawAdapter.ItemFillAdapter;
import com.obmeren.base.ui.adapter.jigsawAdapter.JigsawResultAdapter;
import com.obmeren.base.ui.adapter.jigsawAdapter.PuzzleFillAdapter;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;
import com.obmeren.base.ui.view.ObservableScrollView;
import com.obmeren.base.utils.EventClickReportUtil;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.utils.Utils;
import com.obmeren.base.view.IMGMoveSticker.IMGMoveStickerAdjustHelper;
import com.obmeren.base.view.IMGMoveSticker.IMGMoveStickerView;
import com.obmeren.base.view.IMGMoveSticker.JigsawLayout;
import com.obmeren.base.view.RecyclerViewLayoutManager.CenterLayoutManager;
import com.obmeren.base.view.RecyclerViewLayoutManager.WrapContentLinearLayoutManager;
import com.obmeren.base.view.SizeImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class JigsawPageActivity extends MvpBaseActivity<JigsawPagePresenter>
        implements JigsawPageView
        , JigsawBottomImgItemAdapter.DelImgClickListener
        , JigsawBottomTemplateItemAdapter.TypeSelectListener
        , ImgClickListener
        , ObservableScrollView.ScrollViewListener
        , View.OnTouchListener
        , View.OnClickListener {

    //模板布局图片容器
    @BindView(R.id.layout_jigsawresultcanmoveAct_container)
    FrameLayout mLayoutContainer;
    //模板 加号 可以切换不同插图
    @BindView(R.id.oiv_jigsawresultcanmoveAct_template)
    LinearLayout mOivTemplate;
    //添加新页
    @BindView(R.id.oiv_jigsawresultcanmoveAct_newpage)
    LinearLayout mOivNewPage;
    //水印开关，添加水印/移除水印
    @BindView(R.id.oiv_jigsawresultcanmoveAct_watermark)
    LinearLayout mOivWaterMark;
    /**
     * Button that toggles the card-template list, as opposed to mOivTemplate's general template
     * list.
     */
    @BindView(R.id.oiv_jigsawresultcanmoveAct_template_card)
    LinearLayout mOivCardTemplate;
    //移动放大缩小 标识
    @BindView(R.id.iv_jigsawresultcanmoveAct_adjust_tag)
    ImageView mAdjustTag;
    //移除标签
    @BindView(R.id.iv_jigsawresultcanmoveAct_remove_tag)
    ImageView mRemoveTag;
    //插图列表容器 RecyclerView
    @BindView(R.id.rl_jigsawresultcanmoveAct_img)
    RecyclerView mRvImgItem;
    //模板列表容器 RecyclerView
    @BindView(R.id.rl_jigsawresultcanmoveAct_template)
    RecyclerView mRvTemplateItem;
    /**
     * Card-template list, shown and hidden by showCardTempt(); only one of the two template lists
     * is visible at a time.
     */
    @BindView(R.id.rl_jigsawresultcanmoveAct_card_template)
    RecyclerView mRvCardTemptList;
    /**
     * Placeholder shown by the bottom image adapter when its list is empty.
     */
    @BindView(R.id.rl_jigsawresultcanmoveAct_img_empty)
    View mVRvImgEmpty;
    //插图列表与模版两者容器 scrollView
    @BindView(R.id.sv_jigsawresultcanmoveAct_scrollview)
    ObservableScrollView mScrollView;
    //模板布局 左测 标识
    @BindView(R.id.ll_jigsawresultcanmoveAct_container)
    LinearLayout mItemContainer;
    //插图列表适配器
    private JigsawBottomImgItemAdapter mJigsawBottomImgItemAdapter;
    /**
     * Both template adapters share this activity as TypeSelectListener; the constructor's second
     * argument (0 or 1) separates the general list from the card list.
     */
    private JigsawBottomTemplateItemAdapter mJigsawBottomTemplateItemAdapter;
    private JigsawBottomTemplateItemAdapter mJigsawBottomTemplateCardItemAdapter;
    //模板布局图片结果显示列表适配器 mJigsawResultAdapter
    private JigsawResultAdapter mJigsawResultAdapter;

    /**
     * Not assigned or used anywhere in this class.
     */
    private ExecutorService mExecutorService;
    //页面标识 1/5
    @BindView(R.id.tv_jigsawresultcanmoveAct_numpage)
    TextView mTvPageNum;
    //当前页
    private int mCurrentPageIndex;

    //拖拽滚动速度
    private int mSpeed = 2;
    //Handler 消息类型
    public static final int HANDLER_MOVE_UP = 1000;
    /**
     * Each MOVE message scrolls once and re-queues itself, so these form loops that only stop when
     * removed by scrollAction() or onDestroy().
     */
    public static final int HANDLER_MOVE_DOWN = 1001;
    public static final int HANDLER_PAGEVIEW_SHOW = 1002;
    public static final int HANDLER_PAGEVIEW_HIDE = 1003;
    public static final int HANDLER_LOAD_PROGRESS = 1004;

    /**
     * Values of mMoveAction: the direction the auto-scroll loop is currently running in.
     */
    public static final int ACTION_UP = -1;
    public static final int ACTION_DOWN = 1;
    public static final int ACTION_NONE = 0;

    /**
     * Runs on the main thread, so it can touch mScrollView directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_MOVE_UP: {
                    mScrollView.smoothScrollBy(0, -mSpeed);
                    // Reposts itself 1 ms later, scrolling mSpeed pixels up each time until the
                    // message is removed.
                    sendEmptyMessageDelayed(HANDLER_MOVE_UP, 1);
                }
                break;
                case HANDLER_MOVE_DOWN: {
                    mScrollView.smoothScrollBy(0, +mSpeed);
                    sendEmptyMessageDelayed(HANDLER_MOVE_DOWN, 1);
                }
                break;
            }
        }
    };
    //监听移动拖拽动作
    public int mMoveAction = 0;
    //拖拽动画
    private IMGMoveStickerView mIMGStickerView;
    //根布局
    private JigsawLayout mJigsawLayout;
    /**
     * The template type picked most recently in selectType().
     */
    private int mType;

    @Override
    protected int theContentView() {
        return R.layout.activity_jigsawpage;
    }

    @Override
    protected JigsawPagePresenter createPresenter() {
        return new JigsawPagePresenter(this, getLifecycle());
    }

    @BindView(R.id.jigsaw_back_iv)
    ImageView backIv;

    @BindView(R.id.jigsaw_title_tv)
    TextView titleTv;

    @BindView(R.id.jigsaw_watermark_tv)
    TextView waterTv;

    @Override
    protected void initView() {
        super.initView();

        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarView(R.id.view_jigsawresultcanmoveAct_top)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The report name depends on whether a workflow app item is active; every later event in
        // this screen is reported under the same name.
        if (WorkflowController.getInstance().getAppItem() != null) {
            reportName = "TAKE_AND_SCAN_JigsawPageActivity";
        } else {
            reportName = "NORMAL_OVERVAL_JigsawPageActivity";
        }
        EventClickReportUtil.getInstance().report(reportName, "expose");

        //软键盘弹出时不调整布局
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Scroll callbacks keep the page counter in step with the page at the screen centre.
        mScrollView.setScrollViewListener(this);
        mLayoutContainer = findViewById(R.id.layout_jigsawresultcanmoveAct_container);
        // A touch on the empty container area ends any sticker edit (see onTouch).
        mLayoutContainer.setOnTouchListener(this);
        mLayoutContainer.post(new Runnable() {
            @Override
            public void run() {
                Rect bound = new Rect();
                mLayoutContainer.getGlobalVisibleRect(bound);
            }
        });

        mRvImgItem = findViewById(R.id.rl_jigsawresultcanmoveAct_img);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvImgItem.setLayoutManager(linearLayoutManager);
        mJigsawBottomImgItemAdapter = new JigsawBottomImgItemAdapter();
        mJigsawBottomImgItemAdapter.setDelImgClickListener(this);
        mRvImgItem.setAdapter(mJigsawBottomImgItemAdapter);
        // The empty view and the RecyclerView are handed to the adapter so that showHideEmpty()
        // can switch between them.
        mJigsawBottomImgItemAdapter.setEmptyView(mVRvImgEmpty);
        mJigsawBottomImgItemAdapter.setRecyclerView(mRvImgItem);

        mRvTemplateItem = findViewById(R.id.rl_jigsawresultcanmoveAct_template);
        CenterLayoutManager templeLinearLayoutManager = new CenterLayoutManager(this);
        templeLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvTemplateItem.setLayoutManager(templeLinearLayoutManager);
        mJigsawBottomTemplateItemAdapter = new JigsawBottomTemplateItemAdapter(this, 0);
        mJigsawBottomTemplateItemAdapter.setTypeSelectListener(this);
        mRvTemplateItem.setAdapter(mJigsawBottomTemplateItemAdapter);
        ((SimpleItemAnimator) mRvTemplateItem.getItemAnimator()).setSupportsChangeAnimations(false);

        mTvPageNum.getBackground().mutate().setAlpha(76);
        mJigsawBottomTemplateCardItemAdapter = new JigsawBottomTemplateItemAdapter(this, 1);

        mJigsawBottomTemplateCardItemAdapter.setTypeSelectListener(this);

        CenterLayoutManager cardTemplatelayoutManager = new CenterLayoutManager(this);
        cardTemplatelayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvCardTemptList.setLayoutManager(cardTemplatelayoutManager);
        mRvCardTemptList.setAdapter(mJigsawBottomTemplateCardItemAdapter);
        ((SimpleItemAnimator) mRvCardTemptList.getItemAnimator()).setSupportsChangeAnimations(false);

        // Every button on the bottom bar goes to the single onClick() below, which dispatches on
        // the view ID.
        View.OnClickListener binDialogListener = this;
        View oivGallery = findViewById(R.id.oiv_jigsawresultcanmoveAct_gallery);
        View oivFinish = findViewById(R.id.oiv_jigsawresultcanmoveAct_finish);
        mOivNewPage.setOnClickListener(binDialogListener);
        mOivWaterMark.setOnClickListener(binDialogListener);
        mOivTemplate.setOnClickListener(binDialogListener);
        mOivCardTemplate.setOnClickListener(binDialogListener);
        oivGallery.setOnClickListener(binDialogListener);
        oivFinish.setOnClickListener(binDialogListener);
        mRemoveTag.setOnClickListener(binDialogListener);
    }

    /**
     * Refuses more than 100 images and shows a toast instead of starting the screen. The project
     * and image list go to DataHolder under these two keys, not into the Intent extras.
     */
    public static void launch(Activity context, ImgProjDaoEntity projDaoEntity, ArrayList<ImgDaoEntity> imgList) {
        if (imgList.size() > 100) {
            ToastUtils.showNormal("拼图单次不可超过100张");
            return;
        }
        Intent intent = new Intent(context, JigsawPageActivity.class);
        DataHolder.getInstance().setData("JigsawPageActivity_proj", projDaoEntity);
        DataHolder.getInstance().setData("JigsawPageActivity_img_list", imgList);

        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts with type 100, which makeAdapter() maps to the PuzzleFillAdapter layout.
        makeAdapter(100);
    }

    /**
     * Replaces the result adapter for a template type: type 100 builds a PuzzleFillAdapter, any
     * other value an ItemFillAdapter. The old adapter is released first. The new one gets the
     * presenter's full image list again, plus the current watermark bitmap because it does not
     * carry over. The page counter is reset to 1.
     */
    private void makeAdapter(int type) {
        if (mJigsawResultAdapter != null) {
            mJigsawResultAdapter.release();
        }

        if (type == 100) {
            mJigsawResultAdapter = new PuzzleFillAdapter(this);
        } else {
            mJigsawResultAdapter = new ItemFillAdapter(this);
        }
        mJigsawResultAdapter.setImgClickListener(this);
        mJigsawResultAdapter.setItemList(thePresenter.getImgList(), type, mItemContainer);
        mJigsawResultAdapter.setWaterMarkBitmap(thePresenter.getBitmapWater());
        refreshPageNum(1);
    }


    private String reportName;

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.oiv_jigsawresultcanmoveAct_newpage) {
            // Re-showing the current index updates the total after a page is added, e.g. "2/3"
            // becomes "2/4".
            mJigsawResultAdapter.addEmptyPage();
            refreshPageNum(mCurrentPageIndex);
            ToastUtils.showNormal("已添加新页");
            EventClickReportUtil.getInstance().report(reportName, "add_blankpage");
        } else if (i == R.id.oiv_jigsawresultcanmoveAct_watermark) {
            thePresenter.watermarkToggle();
            EventClickReportUtil.getInstance().report(reportName, "add_watermark");
        } else if (i == R.id.oiv_jigsawresultcanmoveAct_template) {
            //开启模板选择
            showTemplate();
            EventClickReportUtil.getInstance().report(reportName, "template");
        } else if (i == R.id.oiv_jigsawresultcanmoveAct_template_card) {
            //开启模板选择
            showCardTempt();
        } else if (i == R.id.oiv_jigsawresultcanmoveAct_gallery) {
            //插图选择
            showRvImgItem(false);
            EventClickReportUtil.getInstance().report(reportName, "gallery");

        } else if (i == R.id.oiv_jigsawresultcanmoveAct_finish) {
            //完成布局，开始输出图片文件
            EventClickReportUtil.getInstance().report(reportName, "save");
            // Ends any open sticker edit before the output is built, so the dragged image is
            // placed back into its layout.
            View view1 = bionics(true);
            if (view1 == null) {
                thePresenter.makePic();
            } else {
                // makePic is posted to the returned view instead of called directly, so it runs
                // after the current main-thread message, once the restored view's state is in
                // place.
                view1.post(new Runnable() {
                    @Override
                    public void run() {
                        thePresenter.makePic();
                    }
                });
            }

        } else if (i == R.id.iv_jigsawresultcanmoveAct_remove_tag) {
            //将模板图片移除本模板布局
            View view1 = bionics(false);
            // Nothing to remove unless a sticker edit is active with a target layout.
            if (view1 == null) return;
            // The removed view's image path is stored as a view tag; it is passed back to the
            // bottom list so the image can be inserted again.
            String path = (String) view1.getTag(R.id.imageview_path);
            mJigsawBottomImgItemAdapter.addImgItem(path, view1);
            // Passing true hides the image list, then showHideEmpty() decides whether the empty
            // placeholder appears.
            showRvImgItem(true);
        }
    }

    @Override
    public void delImgClick(JigsawBottomImgItemAdapter.DelImgItemHolder holder) {
        // Only reveals the holder's delete control; the actual removal is handled elsewhere.
        holder.delView.setVisibility(View.VISIBLE);
    }

    @Override
    public void selectType(int type, int typePosition, JigsawTypeHolder holder) {
        String event = "template_" + holder.getReportEventStr();
        EventClickReportUtil.getInstance().report(reportName, event);
        // The adapter is rebuilt for the new type; the scroll call below acts on whichever
        // template list is currently visible.
        mType = type;
        makeAdapter(type);
        (mRvCardTemptList.getVisibility() == View.VISIBLE ? mRvCardTemptList : mRvTemplateItem).smoothScrollToPosition(typePosition);//将该项滚到可视范围内
        //更换模板需要重新插图。
        mJigsawBottomImgItemAdapter.clearList();
    }

    @Override
    public void imgClick(SizeImageView sizeImageView) {
        // One sticker is created per edit session; bionics() sets this back to null, so the next
        // tap builds a fresh one.
        if (mIMGStickerView == null) {
            mIMGStickerView = new IMGMoveStickerView(this);
            //仿照移动动画，模拟一个新的根布局到当前布局中，移动之后还原
            mIMGStickerView.setCheckInit(mAdjustTag, mRemoveTag, new IMGMoveStickerAdjustHelper.PointListener() {
                // Receives screen coordinates for the two handles and converts them into
                // translations inside mLayoutContainer by subtracting the container's screen
                // position.
                @Override
                public void point(int x, int y, int x1, int y1) {
                    //源布局为传入点减去当前图片的位置，移动标识左上角位置
                    //获取坐标
                    int[] location = new int[2];
                    //获取当前编辑布局在页面的位置 以判断移动拖拽模板的中心点
                    mLayoutContainer.getLocationOnScreen(location);
                    // Subtracts half of 30dp from the adjust tag's position and half of 46dp/40dp
                    // from the remove tag's, placing each tag's top-left that far up and left of
                    // the reported point.
                    mAdjustTag.setTranslationX(x - location[0] - Utils.dip2px(30) / 2);
                    mAdjustTag.setTranslationY(y - location[1] - Utils.dip2px(30) / 2);
                    mRemoveTag.setTranslationX(x1 - location[0] - Utils.dip2px(46) / 2);
                    mRemoveTag.setTranslationY(y1 - location[1] - Utils.dip2px(40) / 2);
                }
            });
        }
        //选择了某一插图，生成插图的拖动模板，放大，缩小移动
        mIMGStickerView.setSimulateView(sizeImageView, mLayoutContainer);
        // The layout that owns the tapped image is the default drop target until a drag moves over
        // another one.
        mJigsawLayout = (JigsawLayout) sizeImageView.getTag(R.id.JigsawLayout_Parent);
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
        if (mJigsawResultAdapter != null) {
            // The page counter follows whichever layout lies under the screen centre; the layout's
            // Integer tag is its page number.
            JigsawLayout jigsawLayout = mJigsawResultAdapter.checkJigsawLayout(SDAppLication.mScreenWidth / 2, SDAppLication.mScreenHeight / 2);
            if (jigsawLayout != null) {
                Object tag = jigsawLayout.getTag();
                if (tag instanceof Integer) {
                    refreshPageNum((int) tag);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any queued auto-scroll message so the self-reposting loop ends with the activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //指定scroll方向滚动
    private void scrollAction(int scroll) {
        // Without this check a repeated call would queue a second copy of the same message and run
        // two scroll loops at once.
        if (mMoveAction == scroll) return;
        switch (scroll) {
            case ACTION_UP: {
                // Switching direction removes the opposite loop first, so only one direction runs
                // at a time.
                mHandler.removeMessages(HANDLER_MOVE_DOWN);
                mHandler.sendEmptyMessage(HANDLER_MOVE_UP);
            }
            break;
            case ACTION_DOWN: {
                mHandler.removeMessages(HANDLER_MOVE_UP);
                mHandler.sendEmptyMessage(HANDLER_MOVE_DOWN);
            }
            break;
            case ACTION_NONE: {
                mHandler.removeMessages(HANDLER_MOVE_DOWN);
                mHandler.removeMessages(HANDLER_MOVE_UP);
            }
            break;

        }
        mMoveAction = scroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Without an active sticker, touches go straight to normal dispatch.
                if (mIMGStickerView == null) return super.dispatchTouchEvent(ev);
                //如果点击在移动编辑状态外，模拟终止
                if (!checkPointContain(mIMGStickerView, ev.getRawX(), ev.getRawY())
                        && !checkPointContain(mRemoveTag, ev.getRawX(), ev.getRawY())
                        && !checkPointContain(mAdjustTag, ev.getRawX(), ev.getRawY())) {
                    //终止
                    bionics(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling the finger always stops the auto-scroll loop.
                scrollAction(ACTION_NONE);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIMGStickerView == null) return super.dispatchTouchEvent(ev);
                //检测移动粘贴到的布局是否支持？
                JigsawLayout jigsawLayout = mJigsawResultAdapter.checkJigsawLayout(mIMGStickerView.getCenter()[0], mIMGStickerView.getCenter()[1]);
                if (jigsawLayout != null) {
                    mJigsawLayout = jigsawLayout;
                }
                //移动到边缘需要滚动
                if (mIMGStickerView == null) return super.dispatchTouchEvent(ev);
                // Auto-scroll bands: the top fifth scrolls up and the bottom quarter scrolls down,
                // faster the deeper the finger goes. Example with a screen height of 2000: the top
                // band ends at 400, so a finger at y=100 gives (400-100)/10 = 30 px per message;
                // the bottom band starts at 1500, so y=1800 also gives 30.
                if (ev.getRawY() < SDAppLication.mScreenHeight / 5) {
                    mSpeed = (int) ((SDAppLication.mScreenHeight / 5 - ev.getRawY()) / 10);
                    scrollAction(ACTION_UP);
                } else if (ev.getRawY() > SDAppLication.mScreenHeight * 3 / 4) {
                    mSpeed = (int) ((ev.getRawY() - SDAppLication.mScreenHeight * 3 / 4) / 10);
                    scrollAction(ACTION_DOWN);
                } else {
                    scrollAction(ACTION_NONE);

                }

                break;
            default:
                break;
        }
        // Every touch is still passed to the normal view dispatch; this override only observes and
        // reacts.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //终止
        bionics(true);
        // Returns false so the container does not consume the touch and it keeps propagating.
        return false;
    }

    @Override
    public void setWaterMark(String text, Bitmap bitmap) {
        waterTv.setText(text);
        // The bitmap goes to the current adapter only; makeAdapter() reapplies it from the
        // presenter when the adapter is replaced.
        mJigsawResultAdapter.setWaterMarkBitmap(bitmap);
    }

    @Override
    public List<JigsawLayout> getAllJigsawLayouts() {
        return mJigsawResultAdapter.getAllJigsawLayouts();
    }

    @Override
    public String getToolbarTitle() {
        return titleTv.getText().toString();
    }

    //模板
    private void showTemplate() {
        // Opening the template list hides the image list, its empty placeholder and the card list;
        // pressing again while it is visible just hides it.
        if (mRvImgItem != null && mRvImgItem.getVisibility() == View.VISIBLE) {
            mRvImgItem.setVisibility(View.GONE);
        }
        mVRvImgEmpty.setVisibility(View.GONE);
        if (mRvCardTemptList != null) {
            mRvCardTemptList.setVisibility(View.GONE);
        }
        if (mRvTemplateItem != null) {
            if (mRvTemplateItem.getVisibility() != View.VISIBLE) {
                mRvTemplateItem.setVisibility(View.VISIBLE);
            } else {
                mRvTemplateItem.setVisibility(View.GONE);
            }
        }
    }
    //证件模板
    private void showCardTempt() {
        // Same toggle as showTemplate() but for the card list. The empty placeholder is left as it
        // is here.
        if (mRvImgItem != null && mRvImgItem.getVisibility() == View.VISIBLE) {
            mRvImgItem.setVisibility(View.GONE);
        }
        if (mRvTemplateItem != null) {
            mRvTemplateItem.setVisibility(View.GONE);
        }
        if (mRvCardTemptList != null) {
            if (mRvCardTemptList.getVisibility() != View.VISIBLE) {
                mRvCardTemptList.setVisibility(View.VISIBLE);
            } else {
                mRvCardTemptList.setVisibility(View.GONE);
            }
        }
    }
    //插图选择
    private void showRvImgItem(boolean hide) {
        if (mRvTemplateItem != null && mRvTemplateItem.getVisibility() == View.VISIBLE) {
            mRvTemplateItem.setVisibility(View.GONE);
        }
        if (mRvImgItem != null) {
            if (!hide) {
                if (mRvImgItem.getVisibility() != View.VISIBLE) {
                    mRvImgItem.setVisibility(View.VISIBLE);
                } else {
                    mRvImgItem.setVisibility(View.GONE);
                    mVRvImgEmpty.setVisibility(View.GONE);
                }
            } else {
                mRvImgItem.setVisibility(View.GONE);
            }
        }
        if (mJigsawBottomImgItemAdapter != null) {
            mJigsawBottomImgItemAdapter.showHideEmpty();
        }
    }

    /**
     * Stores the index even when the views or adapter are not ready yet; the text reads
     * "index/total", e.g. "3/5".
     */
    private void refreshPageNum(int pageNum) {
        mCurrentPageIndex = pageNum;
        if (mTvPageNum != null && mJigsawResultAdapter != null) {
            mTvPageNum.setText(mCurrentPageIndex + "/" + mJigsawResultAdapter.getPageCount());
        }
    }

    /**
     * Finishes the active sticker edit by placing it into mJigsawLayout. The returned view is
     * shown when add is true and hidden when it is false, and both handle tags are hidden. Returns
     * null and changes nothing when no edit or no target layout is active.
     */
    private View bionics(boolean add) {
        if (mIMGStickerView != null && mJigsawLayout != null) {
            View view = mIMGStickerView.bionics(mJigsawLayout);
            mAdjustTag.setVisibility(View.GONE);
            mRemoveTag.setVisibility(View.GONE);
            mIMGStickerView = null;
            if (view != null) {
                if (add) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
            return view;
        }
        return null;
    }


    /**
     * Screen-coordinate hit test, inclusive on every edge: a view at (100, 200) that is 50 wide
     * and 40 tall contains x 100..150 and y 200..240.
     */
    public boolean checkPointContain(View view, float x, float y) {
        //分别是获取到的 屏幕的水平方向和垂直方向的像素值
        //如果布局嵌套要用getGlobalVisibleRect 或getLocalVisibleRect.
        //如果不是嵌套布局 getLocationOnScreen与getLocationInWindow皆可以
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        return (x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight());
    }
}
