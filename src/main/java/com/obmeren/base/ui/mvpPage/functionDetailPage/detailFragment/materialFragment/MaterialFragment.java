/*
 * Hosts a material list: it lays out fragment_material, gets its RecyclerView and empty-state view
 * through MaterialFragment_ViewBinding, and creates a MaterialPresenter with this fragment as its
 * view and this fragment's lifecycle.
 */
package com.obmeren.base.ui.mvpPage.functionDetailPage.detailFragment.materialFragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.obmeren.base.R;
import com.obmeren.base.ui.mvpPage.base.MvpBaseFragment;

public class MaterialFragment extends MvpBaseFragment<MaterialPresenter> implements MaterialView {


    @BindView(R.id.rv_material_list)
    RecyclerView rvList;
    @BindView(R.id.rl_material_empty)
    View tlEmptyLayout;

    @Override
    protected MaterialPresenter createPresenter() {
        return new MaterialPresenter(this, getLifecycle());
    }

    @Override
    protected int theContentView() {
        return R.layout.fragment_material;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
