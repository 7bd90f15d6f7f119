/*
 * Shows page sizes as a single-selection list of labelled cells, where a null entry in the list
 * stands for a cell that asks to create a custom size. Each bind stores the entity as the view's
 * tag, and the adapter itself handles taps and long presses by reading that tag back. A tap on a
 * real size moves the selection flag onto it and reports it through SelectPdfSizeListener. A tap
 * on the null cell asks the listener to create a size, and a long press forwards the entity unless
 * it is both selected and deletable.
 */
package com.obmeren.base.refactor.ui.mvpPage.imgListMaker.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmeren.base.R;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.model.entity.PdfSizeEntity;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.PageSizeTextView;

import java.util.List;

public class PageSizeAdapter extends RecyclerView.Adapter<PageSizeAdapter.Holder> implements View.OnClickListener, View.OnLongClickListener {
    private List<PdfSizeEntity> mList;
    /**
     * Keeps the caller's list rather than a copy, so selection flags set here are visible to the
     * caller. indexOf relies on PdfSizeEntity.equals; if selectEntity is absent (index -1),
     * nothing is marked and the previously remembered selection stays. Flags already set on other
     * items are not cleared here.
     */
    public void setList(List<PdfSizeEntity> list, PdfSizeEntity selectEntity) {
        mList = list;
        int index = mList.indexOf(selectEntity);
        if (index>=0) {
            mList.get(index).setSelect(true);
            mSelectPdfSizeEntity = selectEntity;
        }
        notifyDataSetChanged();
    }

    private PdfSizeEntity mSelectPdfSizeEntity;
    private LayoutInflater mLayoutInflater;

    private SelectPdfSizeListener mSelectPdfSizeListener;
    public void setSelectPdfSizeListener(SelectPdfSizeListener selectPdfSizeListener) {
        mSelectPdfSizeListener = selectPdfSizeListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created from the first parent's context and reused for every later
        // holder.
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        return new Holder(mLayoutInflater.inflate(R.layout.item_pagesize, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PdfSizeEntity entity = mList.get(position);
        // A null entry is the create cell: it gets a fixed label and is never drawn as selected.
        if (entity == null) {
            //create
            holder.pageSizeTv.setText("自定义");
            holder.pageSizeTv.setSelect(false);
        } else {
            holder.pageSizeTv.setText("" + entity.getPdfName());
            holder.pageSizeTv.setSelect(entity.isSelect());
        }

        // The tag, null for the create cell, is what onClick and onLongClick use to tell which
        // entity was pressed.
        holder.pageSizeTv.setTag(entity);
        holder.pageSizeTv.setOnClickListener(this);
        holder.pageSizeTv.setOnLongClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View v) {
        PdfSizeEntity entity = (PdfSizeEntity) v.getTag();
        if (entity != null) {
            //选中某个尺寸
            for (int i = 0; i < mList.size(); i++) {
                PdfSizeEntity entity1 = mList.get(i);
                if (entity1 != null && entity1.isSelect()) {
                    entity1.setSelect(false);
                    notifyItemChanged(i);
                    break;
                }
            }

            entity.setSelect(true);
            notifyItemChanged(mList.indexOf(entity));

            mSelectPdfSizeEntity = entity;
            notifyDataSetChanged();


            if (mSelectPdfSizeListener != null) {
                mSelectPdfSizeListener.selectSize(mSelectPdfSizeEntity);
            }
        } else {
            //添加新的尺寸
            if (mSelectPdfSizeListener != null) {
                mSelectPdfSizeListener.createSize();
            }
        }
    }



    @Override
    public boolean onLongClick(View v) {
        PdfSizeEntity entity = (PdfSizeEntity) v.getTag();
        if (entity == null) {
            return false;
        }

        // Pressing a size that is selected and deletable only shows an error toast and returns
        // false, leaving the event unconsumed and the listener uncalled.
        if (entity.isSelect() && entity.isCanDel()) {
            ToastUtils.showNormal(SDAppLication.getAppContext().getString(R.string.system_size_del_err2));
            return false;
        }

        if (mSelectPdfSizeListener != null) {
            mSelectPdfSizeListener.longClick(entity);
        }

        return true;
    }


    public class Holder extends RecyclerView.ViewHolder {
        private PageSizeTextView pageSizeTv;
        public Holder (@NonNull View itemView) {
            super(itemView);
            pageSizeTv = (PageSizeTextView) itemView.findViewById(R.id.tv_page_size);
        }
    }

    /**
     * Callbacks for the host: selectSize after a size becomes selected, createSize from the null
     * cell, and longClick for a long-pressed size that passed the check in onLongClick.
     */
    public interface SelectPdfSizeListener {
        void selectSize(PdfSizeEntity pdfSizeEntity);
        void createSize();
        void longClick(PdfSizeEntity pdfSizeEntity);
    }
}
