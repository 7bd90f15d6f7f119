/*
 * Drives the image-edit screen: on creation it takes the workflow's single ImgDaoBuilder and shows
 * the best available image file at once. Two worker threads then build filter thumbnails and load
 * the compressed source bitmap with its crop points, posting each result to the view through a
 * main-thread Handler. User actions change state held here: rotate turns both bitmaps and both
 * point sets and adds to mRotate, toggleSelectMode switches between whole-image and cropped
 * points, and FliterTask callbacks replace mShowBitmap. makeResult writes the chosen points to the
 * builder, rotates the source file, crops and filters it, then lets the view finish. detachView
 * recycles bitmaps, drops pending messages and stops the filter pool.
 */
package com.obmeren.base.ui.mvpPage.imgOperate;

import android.arch.lifecycle.Lifecycle;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.obmeren.base.R;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.helper.fliter.FliterEntity;
import com.obmeren.base.helper.fliter.FliterHelper;
import com.obmeren.base.helper.scanner.ScanOperateHelper;
import com.obmeren.base.model.TempPoint;
import com.obmeren.base.ui.adapter.FliterAdapter;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.builder.ImgDaoBuilder;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;
import com.obmeren.base.ui.mvpPage.imgOperate.task.FliterCallable;
import com.obmeren.base.ui.mvpPage.imgOperate.task.FliterTask;
import com.obmeren.base.utils.BitmapRotateUtils;
import com.obmeren.base.utils.BitmapUtils;
import com.obmeren.base.utils.LogUtils;
import com.obmeren.base.utils.PointUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class FunctionImgOperatePresenter extends MvpBaseActPresenter<FunctionImgOperateView> implements FliterTask.FliterTaskListener {

    /**
     * Message codes for mHandler; each one maps to a single view update in handleMessage.
     */
    public static final int REFRESH_FLITER      = 10000;
    public static final int REFRESH_SHOTBITMAP      = 10001;
    public static final int REFRESH_SHOTPOINT      = 10002;
    public static final int REFRESH_FLITER_ADD      = 10003;

    /**
     * Created lazily by fliterBitmap and shut down with shutdownNow in detachView.
     */
    private ExecutorService             mFixedThreadPool;//只是用于滤镜的获取
    private ArrayList<FliterAdapter.FliterHolder> mFliterList;
    /**
     * Starts at -1 until fliterFinish records a mode, and is passed to the builder in makeResult.
     */
    private int                         mFliterMode     = -1;
    private Bitmap                      mSrcBitmap;
    private Bitmap                      mShowBitmap;
    private Handler                     mHandler;
    /**
     * Every thumbnail goes in here so that detachView can recycle it.
     */
    private Set<Bitmap>                 mBitmapSet      = new HashSet<>();
    private TempPoint[]                 srcPoints         = null;//当前显示bitmap的剪切点
    private TempPoint[]                 operatedPoints    = null;//截图点的显示点
    private boolean                     isSelectAll       = false;//是否全选（通用块范围
    /**
     * Sum of all rotate calls: right, right, left gives 90 + 90 - 90 = 90, and makeResult turns
     * the source file by this total.
     */
    private int                         mRotate           = 0;//累计旋转角度

    private ImgDaoBuilder mImgDaoBuilder;

    public FunctionImgOperatePresenter(FunctionImgOperateView ftlActivity, Lifecycle lifecycle) {
        super(ftlActivity, lifecycle);
        // The no-argument Handler uses the looper of the thread that builds the presenter, so
        // worker threads post codes here instead of touching the view themselves.
        this.mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case REFRESH_FLITER:
                        theView.setFliterBitmaps(mFliterList);
                        break;
                    case REFRESH_FLITER_ADD:
                        // Appends only the newest holder; fliterBitmap sends this code once after
                        // its loop, and the whole list then follows with REFRESH_FLITER.
                        theView.addFliterBitmap(mFliterList.get(mFliterList.size()-1));
                        break;
                    case REFRESH_SHOTBITMAP:
                        theView.setShowBitmap(mShowBitmap);
                        break;
                    case REFRESH_SHOTPOINT:
                        // The shown points are reset from srcPoints through PointUtils.copy before
                        // the view receives them.
                        operatedPoints = PointUtils.copy(srcPoints);
                        theView.setPoint(isSelectAll, operatedPoints);
                        break;
                }
            }
        };

    }

    public void setFliterMode(int fliterMode) {
        // A repeat of the current mode does nothing; any other mode runs a FliterTask on
        // mSrcBitmap, which reports back through fliterStart and fliterFinish.
        if(fliterMode == mFliterMode) {
            return;
        }
        new FliterTask(fliterMode, mSrcBitmap, this).execute();
    }

    public void start(ImgDaoBuilder imgDaoBuilder) {
        mImgDaoBuilder = imgDaoBuilder;

        // 执行异步的开启
        String path = mImgDaoBuilder.getImgSrcThumbPath();
        // Fallback order is thumbnail, then compressed, then original: with no thumbnail file but
        // a compressed file, the compressed path is used, and with neither, the original path.
        File fileThumb = new File(path);
        if (!fileThumb.exists()) {
            path = mImgDaoBuilder.getImgSrcCompressPath();
        }
        File pathCompress = new File(path);
        if (!pathCompress.exists()) {
            path = mImgDaoBuilder.getImgSrcPath();
        }
        // This preview appears at once, before either worker thread finishes.
        mShowBitmap = BitmapFactory.decodeFile(path);
        theView.setShowBitmap(mShowBitmap);

        theView.showProgressDialog(SDAppLication.getAppContext().getString(R.string.loading));

        final Callable fliterCallable = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                fliterBitmap(mImgDaoBuilder.getImgSrcThumbPath());
                // A local copy is read because detachView may null mHandler at any time; checking
                // and using the same reference avoids a null between check and send.
                Handler handler = mHandler;
                if (handler != null) {
                    handler.sendEmptyMessage(REFRESH_FLITER);
                }
                return true;
            }
        };
        final Callable imgCallable = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // mSrcBitmap stays the unfiltered base for filters and rotation, while mShowBitmap
                // becomes a mutable copy of it for display.
                mSrcBitmap = BitmapFactory.decodeFile(mImgDaoBuilder.getImgSrcCompressPath());
                BitmapUtils.destroyBitmap(mShowBitmap);
                mShowBitmap = mSrcBitmap.copy(mSrcBitmap.getConfig(), true);
                Handler handler = mHandler;
                if (handler != null) {
                    handler.sendEmptyMessage(REFRESH_SHOTBITMAP);
                }
                while (mImgDaoBuilder.getPoints() == null){
                    //wait
                }
                srcPoints = mImgDaoBuilder.getPoints();
                handler = mHandler;
                if (handler != null) {
                    handler.sendEmptyMessage(REFRESH_SHOTPOINT);
                }
                return true;
            }
        };
        // Two threads let the filter and image loads run in parallel; shutdown lets both queued
        // tasks finish but accepts no new ones.
        ExecutorService cachedThreadPool = Executors.newFixedThreadPool(2);
        final Future fliterFuture = cachedThreadPool.submit(fliterCallable);
        final Future imgFuture = cachedThreadPool.submit(imgCallable);
        cachedThreadPool.shutdown();

        // run blocks on both futures, and finish hides the loading dialog shown above.
        startRxThread(false, false, "", new BaseActivity.RxBack() {
            @Override
            public void run() throws ExecutionException, InterruptedException {
                fliterFuture.get();
                imgFuture.get();
            }

            @Override
            public void finish() {
                theView.hideProgressDialog();
            }
        });
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ImgDaoBuilder imgDaoBuilder = WorkflowController.getInstance().getSingleImgDaoBuilder();
        start(imgDaoBuilder);
    }

    @Override
    public void detachView() {
        super.detachView();
        //移除未回收的加载中bitmap
        if(mBitmapSet != null) {
            // Recycles every thumbnail, then the source and shown bitmaps.
            for(Bitmap bitmap: mBitmapSet) {
                BitmapUtils.destroyBitmap(bitmap);
            }
        }
        BitmapUtils.destroyBitmap(mSrcBitmap);
        BitmapUtils.destroyBitmap(mShowBitmap);

        if(mHandler != null) {
            // Drops all pending messages, then nulls the field so worker threads' local-copy
            // checks stop posting.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.removeCallbacks(null);
            mHandler = null;
        }
        if (mFixedThreadPool != null) {
            // shutdownNow interrupts a running FliterCallable; fliterBitmap catches and logs the
            // resulting exception.
            mFixedThreadPool.shutdownNow();
            mFixedThreadPool = null;
        }
    }

    public void rotate(final int rotateValue) {

        theView.showProgressDialog(SDAppLication.getAppContext().getString(R.string.loading));
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // Points are rotated using the width and height from before the rotation, so these
                // two lines must run before mShowBitmap is replaced.
                srcPoints = PointUtils.rotatePoints(srcPoints,rotateValue,mShowBitmap.getWidth(), mShowBitmap.getHeight());
                operatedPoints = PointUtils.rotatePoints(operatedPoints,rotateValue,mShowBitmap.getWidth(), mShowBitmap.getHeight());
                mShowBitmap = BitmapRotateUtils.adjustBitmapRotation(mShowBitmap,rotateValue);
                mSrcBitmap = BitmapRotateUtils.adjustBitmapRotation(mSrcBitmap,rotateValue);
                // The total is applied to the source file only in makeResult.
                mRotate += rotateValue;
                // Work runs on a new thread and the view update on the main thread, where the
                // dialog is also hidden.
                e.onNext(1);
            }
        })
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                theView.setShowBitmap(mShowBitmap);
                theView.setPoint(isSelectAll, operatedPoints);
                theView.hideProgressDialog();
            }
        });
    }

    public void toggleSelectMode() {
        isSelectAll = !isSelectAll;
        // Select-all shows no crop points, meaning the whole image; turning it off gives
        // operatedPoints the srcPoints array itself.
        if(isSelectAll){
            operatedPoints = null;
        } else {
            operatedPoints = srcPoints;
        }
        theView.setPoint(isSelectAll, operatedPoints);
    }

    @Override
    public void fliterStart() {
        showDialogWithState(1000,
                SDAppLication.getAppContext().getString(R.string.loading),
                null);
    }

    @Override
    public void fliterFinish(int fliterMode, Bitmap bitmap) {
        hideDialogWithState();

        // The view gets the new bitmap before the old mShowBitmap is destroyed, so it is not left
        // drawing a recycled bitmap.
        theView.setShowBitmap(bitmap);

        BitmapUtils.destroyBitmap(mShowBitmap);

        mShowBitmap = bitmap;
        mFliterMode = fliterMode;
    }

    private void fliterBitmap(String path) {
        // A fresh list on each call; if decoding fails it stays empty, no ADD message is sent, and
        // the caller's REFRESH_FLITER shows an empty strip.
        mFliterList = new ArrayList<>();
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        if (mFixedThreadPool == null) {
            mFixedThreadPool = Executors.newFixedThreadPool(2);
        }

        try {
            mFliterList.clear();
            List<FliterEntity> list = FliterHelper.getInstance().getFliterList();
            FliterEntity tempFliter;
            for (int i = 0; i < list.size(); i++) {
                tempFliter = list.get(i);
                // Each submit is followed at once by get, so thumbnails are made one by one in
                // list order even though the pool has two threads.
                Future<Bitmap> future = mFixedThreadPool.submit(new FliterCallable(bitmap, tempFliter.fliterMode));
                Bitmap tempBitmap = future.get();
                mBitmapSet.add(tempBitmap);
                mFliterList.add(new FliterAdapter.FliterHolder(tempFliter.fliterName, tempBitmap, tempFliter.fliterMode));
            }
            Handler handler = mHandler;
            if (handler != null) {
                handler.sendEmptyMessage(REFRESH_FLITER_ADD);
            }
        }catch (InterruptedException e){
            LogUtils.e("jdoe","e : " + e.getMessage());
        }catch (ExecutionException e){
            LogUtils.e("jdoe","e : " + e.getMessage());
        }
    }

    public void makeResult(final TempPoint[] organizingPoints) {

        startRxThread(true, true, SDAppLication.getAppContext().getString(R.string.loading), new BaseActivity.RxBack() {
            @Override
            public void run() throws ExecutionException, InterruptedException {
                // Select-all saves null points; otherwise the currently shown points are saved.
                if(isSelectAll) {
                    mImgDaoBuilder.setPoints(null);
                } else {
                    mImgDaoBuilder.setPoints(operatedPoints);
                }
                // 点已随图旋转，源图文件也要转过去再裁切
                ScanOperateHelper.getInstance().pathRotate(mImgDaoBuilder.getImgdaoEntity().getSrcPath(), mRotate, mImgDaoBuilder.getImgdaoEntity().getSrcPath());
                // The image is cropped first and then filtered with mFliterMode, which is still -1
                // if no filter was chosen.
                mImgDaoBuilder.cropImgNormalSync().setFliterMode(mFliterMode).fliterImgSyne();
            }

            @Override
            public void finish() {
                // The view then saves through the workflow and closes the page.
                theView.finishSaveImgDaoEntity();
            }
        });
    }

}
