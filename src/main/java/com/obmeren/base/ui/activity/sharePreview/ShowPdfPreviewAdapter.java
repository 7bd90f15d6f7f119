/*
 * Lists single-page PDFs in a RecyclerView, where each row shows the page image loaded by Glide
 * and the entry name with ".pdf" added. setList replaces the adapter's own list with the given
 * entries and redraws every row. Entries implement Serializable and hold a name, a PDF path and a
 * page-image path.
 */
package com.obmeren.base.ui.activity.sharePreview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obmeren.base.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 单页PDF列表：每页一个PDF文件，显示页面图和文件名
 */
public class ShowPdfPreviewAdapter extends RecyclerView.Adapter<ShowPdfPreviewAdapter.Holder> {
    /**
     * The adapter owns this list: setList copies the entries into it, so later changes to the
     * caller's list do not reach the adapter until setList is called again.
     */
    private final List<PdfImgInfoEntity> mList = new ArrayList<>();

    public void setList(List<PdfImgInfoEntity> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_showpdfpreview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PdfImgInfoEntity entity = mList.get(position);
        // Names are stored without the extension; for example, the name "scan1" is shown as
        // "scan1.pdf".
        holder.tvName.setText(entity.name + ".pdf");
        // Glide is bound to the row's ImageView, so a recycled row drops its earlier request when
        // it is bound to a new entry.
        Glide.with(holder.ivImg).load(entity.imgPath).into(holder.ivImg);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName;

        Holder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_showpdfpreview_img);
            tvName = itemView.findViewById(R.id.tv_showpdfpreview_name);
        }
    }

    /**
     * 一个单页PDF：名字、PDF路径、页面图
     */
    public static class PdfImgInfoEntity implements Serializable {
        public String name;
        public String pdfPath;
        public String imgPath;

        public PdfImgInfoEntity(String name, String pdfPath, String imgPath) {
            this.name = name;
            this.pdfPath = pdfPath;
            this.imgPath = imgPath;
        }
    }
}
