/*
 * Reads the content type from the launching Intent once, in the constructor. In its onCreate it
 * passes the model's title and text to the view in a single setData call.
 */
package com.obmeren.base.ui.mvpPage.textShow;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;

import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;

public class TextShowPresenter extends MvpBaseActPresenter<TextShowView> {

    private Intent intent;
    private TextShowModel mModel;

    public TextShowPresenter(Intent intent, TextShowView view, Lifecycle lifecycle){
        super(view, lifecycle);
        this.intent = intent;
        // A missing extra gives TYPE_NONE, so the view receives an empty title and body.
        int type = intent.getIntExtra(TextShowActivity.CONTENT_TYPE, TextShowModel.TYPE_NONE);
        mModel = new TextShowModel(type);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        theView.setData(mModel.getTitle(), mModel.getText());
    }
}
