/*
 * Shows filter previews as thumbnails with names and tracks one selected position, whose name is
 * drawn in the select colour. Tapping a row moves the selection, redraws all rows and reports that
 * row's filter mode to the listener. setSelectDefault moves the selection to the mode stored in
 * the app config. The adapter holds the thumbnail bitmaps and frees them in onDestroy, after which
 * the list is empty and there is no listener.
 */
package com.obmeren.base.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜预览列表，点击回调滤镜类型
 */
public class FliterAdapter extends RecyclerView.Adapter<FliterAdapter.ViewHolder> {
    private final Context mContext;
    private final List<FliterHolder> mList = new ArrayList<>();
    /**
     * Index into mList of the highlighted row. It starts at 0, so the first filter shows as
     * selected until setSelectDefault or a tap changes it.
     */
    private int mSelectPosition = 0;
    private FliterSelectListener mFliterSelectListener;

    public FliterAdapter(Context context) {
        this.mContext = context;
    }

    public void setFliterSelectListener(FliterSelectListener listener) {
        this.mFliterSelectListener = listener;
    }

    public void setFliterList(List<FliterHolder> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends one filter and notifies only the inserted row; for example, with 3 items already
     * present it notifies position 3.
     */
    public void addFliterList(FliterHolder holder) {
        mList.add(holder);
        notifyItemInserted(mList.size() - 1);
    }

    /**
     * 选中设置里的默认滤镜
     */
    public void setSelectDefault() {
        int fliter = GKConfigController.getInstance().getConfig().getAutoFliter();
        // The loop does not stop at the first match, so if several entries share the configured
        // mode the last one is selected. If none matches, the selection stays where it was.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).mode == fliter) {
                mSelectPosition = i;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Frees each thumbnail through BitmapUtils and empties the list without notifying the
     * RecyclerView. Rows bound afterwards skip the freed bitmaps because of the isRecycled check
     * in onBindViewHolder.
     */
    public void onDestroy() {
        for (FliterHolder holder : mList) {
            BitmapUtils.destroyBitmap(holder.bitmap);
        }
        mList.clear();
        mFliterSelectListener = null;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_fliter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        FliterHolder item = mList.get(position);
        // A missing or recycled bitmap is not set, so the ImageView keeps whatever the reused row
        // view showed before.
        if (item.bitmap != null && !item.bitmap.isRecycled()) {
            holder.ivImg.setImageBitmap(item.bitmap);
        }
        holder.tvName.setText(item.name);
        holder.tvName.setTextColor(ContextCompat.getColor(mContext,
                position == mSelectPosition ? R.color.selectTextColor : R.color.white));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time instead of captured at bind time, because
                // rows may have moved since binding. A negative value means the row no longer has
                // an adapter position, so the tap is ignored.
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }
                mSelectPosition = position;
                notifyDataSetChanged();
                if (mFliterSelectListener != null) {
                    mFliterSelectListener.selectFliter(mList.get(position).mode);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_fliter_img);
            tvName = itemView.findViewById(R.id.tv_fliter_name);
        }
    }

    public static class FliterHolder {
        public String name;
        public Bitmap bitmap;
        public int mode;

        public FliterHolder(String name, Bitmap bitmap, int mode) {
            this.name = name;
            this.bitmap = bitmap;
            this.mode = mode;
        }
    }

    public interface FliterSelectListener {
        void selectFliter(int fliterMode);
    }
}
