/*
 * Lists share targets as icon-and-label rows for the share popup and reports the tapped target to
 * the listener. setList copies the given targets into the adapter's own list and drops null
 * entries, so binding never receives null.
 */
package com.obmeren.base.ui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.ui.view.sharepopuwindow.ShareItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享弹窗的应用列表，点击回调选中的应用
 */
public class ShareItemAdapter extends RecyclerView.Adapter<ShareItemAdapter.ViewHolder> {
    private final Activity mActivity;
    /**
     * The adapter owns this list and only setList fills it; the caller's list is not kept.
     */
    private final List<ShareItemHolder> mList = new ArrayList<>();
    private ShareItemClickListener mShareItemClickListener;

    public ShareItemAdapter(Activity activity) {
        this.mActivity = activity;
    }

    public void setShareItemClickListener(ShareItemClickListener listener) {
        this.mShareItemClickListener = listener;
    }

    public void setList(List<ShareItemHolder> list) {
        mList.clear();
        // Null targets are skipped; for example, [A, null, B] produces two rows, A and B.
        for (ShareItemHolder holder : list) {
            if (holder != null) {
                mList.add(holder);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_share, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The target is captured at bind time. setList rebinds every row, so a tap reports the
        // target currently shown in that row.
        final ShareItemHolder item = mList.get(position);
        holder.ivIcon.setImageDrawable(item.icon);
        holder.tvLabel.setText(item.label);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareItemClickListener != null) {
                    mShareItemClickListener.shareItem(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the icon and label views, which are looked up once per row layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvLabel;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_share_item_icon);
            tvLabel = itemView.findViewById(R.id.tv_share_item_label);
        }
    }

    public interface ShareItemClickListener {
        void shareItem(ShareItemHolder shareItemHolder);
    }
}
