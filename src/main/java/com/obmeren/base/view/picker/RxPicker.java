/*
 * A builder that opens RxPickerActivity, passing single, min and max as intent extras. It returns
 * a PublishSubject for the result. The activity calls picked when the user confirms, which emits
 * the chosen list to the subject created by the latest start.
 */
package com.obmeren.base.view.picker;

import android.app.Activity;
import android.content.Intent;

import com.obmeren.base.view.picker.bean.ImageItem;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

/**
 * 相册选图：RxPicker.of().single(false).limit(1, 9).start(activity) 打开图片网格，
 * 点“完成”（单选时点一张）后发出选中的图片
 */
public class RxPicker {
    static final String SINGLE = "RxPicker_single";
    static final String MIN = "RxPicker_min";
    static final String MAX = "RxPicker_max";

    /**
     * Static and replaced by every start, so only the most recent caller receives results;
     * subscribers get onNext only, with no completion.
     */
    private static PublishSubject<List<ImageItem>> sResult;

    /**
     * By default one image can be picked, and max puts no upper limit on multi-select.
     */
    private boolean single = true;
    private int min = 1;
    private int max = Integer.MAX_VALUE;

    public static RxPicker of() {
        return new RxPicker();
    }

    /**
     * 网格里没有拍照入口，只选已有图片
     */
    public RxPicker camera(boolean camera) {
        return this;
    }

    public RxPicker single(boolean single) {
        this.single = single;
        return this;
    }

    public RxPicker limit(int min, int max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public Observable<List<ImageItem>> start(Activity activity) {
        // A PublishSubject delivers only to current subscribers, so the caller must subscribe
        // before the activity calls picked.
        sResult = PublishSubject.create();
        Intent intent = new Intent(activity, RxPickerActivity.class);
        intent.putExtra(SINGLE, single);
        intent.putExtra(MIN, min);
        intent.putExtra(MAX, max);
        activity.startActivity(intent);
        return sResult;
    }

    static void picked(List<ImageItem> items) {
        if (sResult != null) {
            // Does nothing if start has never run.
            sResult.onNext(items);
        }
    }
}
