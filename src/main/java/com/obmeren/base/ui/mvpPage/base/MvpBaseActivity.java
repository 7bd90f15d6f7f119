/*
 * Base activity that wires a screen to its presenter. onCreate sets the layout from
 * theContentView, binds ButterKnife views, asks the subclass for a presenter and runs initView,
 * then defers initData to a later main-thread message. It acts as the MvpBaseActView by returning
 * itself from getActivity, and onDestroy detaches the presenter and unbinds views before the
 * superclass tears the activity down.
 */
package com.obmeren.base.ui.mvpPage.base;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obmeren.base.bottomMenu.bottomShareMenu.ShareBuilder;
import com.obmeren.base.ui.base.BaseActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Arrays;
import java.util.List;

public abstract class MvpBaseActivity<P extends MvpBaseActPresenter>
        extends BaseActivity
        implements MvpBaseActView {

    protected P thePresenter;
    private Unbinder unbinder;
    private RxPermissions mRxPermissions;

    public RxPermissions getPermissions() {
        if (mRxPermissions == null)
            mRxPermissions = new RxPermissions(this);
        return mRxPermissions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(theContentView());
        // Binding must follow setContentView so that the annotated views already exist in the
        // layout.
        unbinder = ButterKnife.bind(this);
        this.thePresenter = createPresenter();
        initView();
        // Posting to the root view runs initData in a later main-thread message, after onCreate
        // and initView have returned.
        getWindow().getDecorView().getRootView().post(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
    }

    protected abstract P createPresenter();

    protected abstract int theContentView();

    @Override
    public Activity getActivity() {
        return this;
    }

    protected void initTitle() {
    }

    protected void initView() {
    }

    protected void initData() {
    }


    @Override
    protected void onDestroy() {
        // Detaching unregisters the presenter from EventBus and clears its view reference before
        // the activity finishes destroying.
        if (thePresenter != null) {
            thePresenter.detachView();
        }
        if (unbinder != null)
            unbinder.unbind();
        if (mRxPermissions != null)
            mRxPermissions = null;
        super.onDestroy();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Creates a presenter only when none exists, so an existing presenter is kept.
        if (thePresenter == null) {
            thePresenter = createPresenter();
        }
    }

    /**
     * 分享功能
     * @param type 分享类型
     */
    public void toShare(String type, String... filePathArray) {
        toShare(type, Arrays.asList(filePathArray));
    }

    public void toShare(String type, List<String> filePathList) {
        ShareBuilder.init(this)
                .shareType(type)
                .filePathList(filePathList)
                .showPopupWindow();
    }
}
