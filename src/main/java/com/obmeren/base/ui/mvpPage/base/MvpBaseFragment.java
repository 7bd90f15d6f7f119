/*
 * Fixes the order of view setup for subclasses. The layout id from theContentView is inflated
 * without attaching to the container, and views are bound. Then createPresenter and initView run
 * before the view is returned, and initData waits until onViewCreated. onDestroyView undoes this
 * in reverse, detaching the presenter before releasing the bindings.
 */
package com.obmeren.base.ui.mvpPage.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment twin of MvpBaseActivity: inflates the layout, binds views, creates the presenter, and
 * detaches it when the view is destroyed.
 */
public abstract class MvpBaseFragment<P extends MvpBaseFragPresenter>
        extends Fragment
        implements MvpBaseFragView {

    protected P thePresenter;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(theContentView(), container, false);
        unbinder = ButterKnife.bind(this, view);
        this.thePresenter = createPresenter();
        // Runs after binding and presenter creation, so it may use both.
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    protected abstract P createPresenter();

    protected abstract int theContentView();

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    public void onDestroyView() {
        if (thePresenter != null) {
            thePresenter.detachView();
            // Cleared so a later onCreateView builds a fresh presenter instead of reusing the
            // detached one.
            thePresenter = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
