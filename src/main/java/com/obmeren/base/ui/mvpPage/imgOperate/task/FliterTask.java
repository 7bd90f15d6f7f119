/*
 * Runs a FliterCallable inside an AsyncTask. The listener gets fliterStart on the main thread
 * before the work starts. The filtered copy is then built on a background thread. Finally
 * fliterFinish receives the same mode and the result, back on the main thread.
 */
package com.obmeren.base.ui.mvpPage.imgOperate.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * 后台执行滤镜，开始与结束在主线程回调
 */
public class FliterTask extends AsyncTask<Void, Void, Bitmap> {
    private final int mFliterMode;
    private final Bitmap mBitmap;
    private final FliterTaskListener mListener;

    public FliterTask(int fliterMode, Bitmap bitmap, FliterTaskListener listener) {
        this.mFliterMode = fliterMode;
        this.mBitmap = bitmap;
        this.mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        mListener.fliterStart();
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return new FliterCallable(mBitmap, mFliterMode).call();
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Returning the mode with the bitmap lets one listener tell apart the results of several
        // tasks.
        mListener.fliterFinish(mFliterMode, bitmap);
    }

    public interface FliterTaskListener {
        void fliterStart();

        void fliterFinish(int fliterMode, Bitmap bitmap);
    }
}
