/*
 * A RecyclerView adapter over a list of image records that inflates one item layout per row.
 */
package com.obmeren.base.ui.mvpPage.imgdaoBrowse;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;

import java.util.List;

public class ImgdaoBrowseAdapter extends RecyclerView.Adapter<ImgdaoBrowseAdapter.Holder> {

    private List<ImgDaoEntity> mList;
    private LayoutInflater mLayoutInflater;
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The inflater is taken from the first parent's context and then reused for every later
        // row.
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        View itemView = mLayoutInflater.inflate(R.layout.item_imgdaobrowse, null, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        ImgDaoEntity entity = mList.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked for a row and mList.get
        // is not reached.
        return mList != null ? mList.size() : 0;
    }

    /**
     * Holds the inflated row; its itemView field shadows the one in RecyclerView.ViewHolder but is
     * given the same view.
     */
    public class Holder extends RecyclerView.ViewHolder{
        View itemView;
        public Holder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

}
