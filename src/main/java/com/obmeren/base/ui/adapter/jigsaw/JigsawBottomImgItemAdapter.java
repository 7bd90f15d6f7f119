/*
 * Keeps a strip of pictures taken off the jigsaw pages, each stored as a file path paired with the
 * page view it came from. A tap on a row is passed to the listener, which can reveal that row's
 * delete overlay. Tapping the overlay removes the row and detaches the paired view from its
 * parent. After each add, clear or removal, the empty hint shows only while the strip is visible
 * and has no entries.
 */
package com.obmeren.base.ui.adapter.jigsaw;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeren.base.helper.JigsawHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 从页面上移走的图片：点一下出现删除，删除后图片不再回到页面
 */
public class JigsawBottomImgItemAdapter extends RecyclerView.Adapter<JigsawBottomImgItemAdapter.DelImgItemHolder> {
    /**
     * mPathList and mViewList are parallel: index i of each belongs to the same row, so every add
     * and remove changes both at the same index.
     */
    private final List<String> mPathList = new ArrayList<>();
    private final List<View> mViewList = new ArrayList<>();
    private DelImgClickListener mDelImgClickListener;
    private View mEmptyView;
    private RecyclerView mRecyclerView;

    public interface DelImgClickListener {
        void delImgClick(DelImgItemHolder holder);
    }

    public static class DelImgItemHolder extends RecyclerView.ViewHolder {
        public View delView;
        ImageView ivImg;

        DelImgItemHolder(FrameLayout itemView) {
            super(itemView);
            // Rows are 64dp squares, so at density 3.0 a row is 64 × 3 = 192px. The picture and
            // the overlay both fill the whole square.
            int size = (int) (64 * itemView.getResources().getDisplayMetrics().density);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            ivImg = new ImageView(itemView.getContext());
            ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemView.addView(ivImg, new FrameLayout.LayoutParams(size, size));
            TextView del = new TextView(itemView.getContext());
            del.setText("删除");
            del.setTextColor(Color.WHITE);
            del.setBackgroundColor(0x99000000);
            del.setGravity(Gravity.CENTER);
            delView = del;
            itemView.addView(delView, new FrameLayout.LayoutParams(size, size));
        }
    }

    public void setDelImgClickListener(DelImgClickListener delImgClickListener) {
        mDelImgClickListener = delImgClickListener;
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    /**
     * Must be set together with setEmptyView; showHideEmpty does nothing until both are set.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void addImgItem(String path, View view) {
        mPathList.add(path);
        mViewList.add(view);
        notifyDataSetChanged();
        showHideEmpty();
    }

    public void clearList() {
        mPathList.clear();
        mViewList.clear();
        notifyDataSetChanged();
        showHideEmpty();
    }

    /**
     * 列表显示且为空时显示空白提示
     */
    public void showHideEmpty() {
        if (mEmptyView != null && mRecyclerView != null) {
            mEmptyView.setVisibility(mRecyclerView.getVisibility() == View.VISIBLE && mPathList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @NonNull
    @Override
    public DelImgItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DelImgItemHolder(new FrameLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull final DelImgItemHolder holder, int position) {
        // Decodes a reduced bitmap from the file on every bind, requested at 64×64.
        holder.ivImg.setImageBitmap(JigsawHelper.decodeSampled(mPathList.get(position), 64, 64));
        // Binding hides the overlay, so any notifyDataSetChanged closes every open delete overlay.
        holder.delView.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelImgClickListener != null) {
                    mDelImgClickListener.delImgClick(holder);
                }
            }
        });
        holder.delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (index < 0) {
                    return;
                }
                // The paired view is removed first and detached from its parent, so the picture
                // leaves the page as well as the strip.
                View view = mViewList.remove(index);
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // The path is removed at the same index so the two lists stay aligned.
                mPathList.remove(index);
                notifyDataSetChanged();
                showHideEmpty();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPathList.size();
    }
}
