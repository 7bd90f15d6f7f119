/*
 * Hosts a history list: it lays out fragment_history, has the RecyclerView and empty-state view
 * bound by id, and creates a HistoryPresenter with this fragment as its view and this fragment's
 * lifecycle.
 */
package com.obmeren.base.ui.mvpPage.functionDetailPage.detailFragment.historyFragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.obmeren.base.R;
import com.obmeren.base.ui.mvpPage.base.MvpBaseFragment;

public class HistoryFragment extends MvpBaseFragment<HistoryPresenter> implements HistoryView {

    @BindView(R.id.rv_history_list)
    RecyclerView rvList;
    @BindView(R.id.rl_history_empty)
    View tlEmptyLayout;


    @Override
    protected HistoryPresenter createPresenter() {
        return new HistoryPresenter(this, getLifecycle());
    }

    @Override
    protected int theContentView() {
        return R.layout.fragment_history;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }


}
