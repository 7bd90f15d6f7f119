/*
 * Shows function-history entries in a RecyclerView, inflating each row from a layout id the caller
 * chooses and passing row taps to an optional listener. The caller fills it with setList, which
 * swaps the backing list and redraws all rows. Each HistoryHolder then binds one entry and leaves
 * the drawing of poster, title and date to the app overseer reached through WorkflowController.
 */
package com.obmeren.base.ui.mvpPage.functionDetailPage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.view.GKImageView;

import java.util.ArrayList;
import java.util.List;

public class FunctionHistoryAdapter extends RecyclerView.Adapter<FunctionHistoryAdapter.HistoryHolder> {
    /**
     * Row layout given at construction; it must contain the root, poster, title and date ids that
     * HistoryHolder looks up.
     */
    private int layoutId;

    private List<FunctionHistoryEntity> mList;

    private FunctionHistoryClickListener mFunctionHistoryClickListener;

    public FunctionHistoryAdapter(int id) {
        mList = new ArrayList<>();
        layoutId = id;
    }

    public void setFunctionHistoryClickListener(FunctionHistoryClickListener functionHistoryClickListener) {
        mFunctionHistoryClickListener = functionHistoryClickListener;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it appear only after
     * another notify call; null is accepted and gives zero rows through getItemCount.
     */
    public void setList(List<FunctionHistoryEntity> functionHistoryEntities) {
        mList = functionHistoryEntities;
        notifyDataSetChanged();
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                layoutId, parent, false);
        return new HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {
        holder.bindData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * A non-static inner class, so a tap reads the adapter's listener at click time and a listener
     * set after binding still takes effect.
     */
    class HistoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FunctionHistoryEntity entity;
        View rootView;
        GKImageView ivPoster;
        TextView tvTitle;
        TextView tvData;

        public HistoryHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.functionhistory_rootview);
            ivPoster = (GKImageView) itemView.findViewById(R.id.functionhistory_poster_iv);
            tvTitle = (TextView) itemView.findViewById(R.id.functionhistory_title_tv);
            tvData = (TextView) itemView.findViewById(R.id.functionhistory_data_tv);
        }

        public void bindData(FunctionHistoryEntity historyEntity) {
            entity = historyEntity;
            // A null entry still counts as a position; its row is only set to GONE so it takes no
            // space.
            if (historyEntity == null) {
                rootView.setVisibility(View.GONE);
                return;
            } else {
                rootView.setVisibility(View.VISIBLE);
            }
            WorkflowController
                    .getInstance()
                    .getAppOverseer()
                    .historyShow(ivPoster, tvTitle, tvData, historyEntity);
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mFunctionHistoryClickListener != null) {
                // The poster view is passed with the entity, not the root view that received the
                // tap.
                mFunctionHistoryClickListener.functionHistoryClick(ivPoster, entity);
            }
        }
    }

    public interface FunctionHistoryClickListener {
        void functionHistoryClick(View view, FunctionHistoryEntity historyEntity);
    }

    /**
     * Returns the live backing list, which is null after setList(null).
     */
    public List<FunctionHistoryEntity> getList(){
        return mList;
    }
}
