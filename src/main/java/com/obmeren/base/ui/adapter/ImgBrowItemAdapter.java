/*
 * Shows a project's pages as a grid of fixed-size cards. Each card has its 1-based index and name,
 * a Glide thumbnail, and optionally the picture's pixel size and creation date. The owner passes
 * the card width, the gap and a shared selection list to the constructor, and setList chooses
 * which pages appear. Each tap hands the listener the position, the whole shown list and whether
 * that page is in the selection list.
 */
package com.obmeren.base.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.utils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Grid of pages, each a 153:221 card with its name, spaced by the given gap.
 */
public class ImgBrowItemAdapter extends RecyclerView.Adapter<ImgBrowItemAdapter.Holder> {

    public interface ItemClickListener {
        void itemClick(View v, int pos, List<ImgDaoEntity> data, boolean isSelect);

        void showOcr(View v, int pos, ImgDaoEntity data);
    }

    private Activity mActivity;
    private int mItemWidth;
    private int mGap;
    /**
     * Pages reported as selected to itemClick; null when there is no selection.
     */
    private List<ImgDaoEntity> mSelectList;
    private List<ImgDaoEntity> mList = new ArrayList<>();
    private ItemClickListener mItemClickListener;
    /**
     * Whether each page shows its picture's pixel size and date (设置 → 显示图片信息).
     */
    private boolean isShowInfo;

    public ImgBrowItemAdapter(Activity activity, int itemWidth, int gap, List<ImgDaoEntity> selectList) {
        mActivity = activity;
        mItemWidth = itemWidth;
        mGap = gap;
        mSelectList = selectList;
    }

    /**
     * Shows the first limit pages of the list, all of them for a negative limit.
     */
    public void setList(int limit, List<ImgDaoEntity> list) {
        // Neither branch copies: the shown list is either the caller's list itself or a subList
        // view of it. For example, a limit of 4 on 10 pages shows pages 0 to 3, while a limit of
        // 10 or more shows all pages.
        mList = limit < 0 || limit >= list.size() ? list : list.subList(0, limit);
        notifyDataSetChanged();
    }

    public List<ImgDaoEntity> getList() {
        return mList;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setShowInfo(boolean showInfo) {
        isShowInfo = showInfo;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_imgbrow, parent, false);
        // The height keeps the 153:221 ratio; for example, a 306px width gives 306 / 153 × 221 =
        // 442px.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(mItemWidth, (int) (mItemWidth * 1f / 153 * 221));
        // Each side gets half the gap, so two neighbouring cards sit a full gap apart. An odd gap
        // loses 1px to integer division.
        params.leftMargin = mGap / 2;
        params.rightMargin = mGap / 2;
        params.topMargin = mGap / 2;
        params.bottomMargin = mGap / 2;
        view.setLayoutParams(params);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ImgDaoEntity entity = mList.get(position);
        // The label is 1-based; for example, position 0 named "Receipt" shows "1 Receipt". A null
        // name leaves just the number and a space.
        holder.tvName.setText((position + 1) + " " + (entity.getName() == null ? "" : entity.getName()));
        // The signature ties the cached thumbnail to the update date plus the path, so Glide
        // reloads the picture after an edit even when the file path stays the same.
        Glide.with(holder.ivImg).load(entity.getUsefulImg())
                .apply(new RequestOptions().placeholder(R.mipmap.img_holer_ver).error(R.mipmap.img_holer_ver)
                        .signature(new ObjectKey(entity.getUpdateDate() + entity.getUsefulImg())).centerCrop())
                .into(holder.ivImg);
        holder.tvInfo.setVisibility(isShowInfo ? View.VISIBLE : View.GONE);
        if (isShowInfo) {
            // The picture's dimensions are read from the file on every bind. Array entries 4 and 5
            // are printed as width × height.
            int[] bound = BitmapUtils.getImageSizeBound(entity.getUsefulImg());
            holder.tvInfo.setText(bound[4] + "×" + bound[5] + "\n"
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(entity.getCreateDate())));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // entity was captured at bind time while the position is read at tap time, so the
                // selection check uses the page bound to this row.
                if (mItemClickListener != null) {
                    mItemClickListener.itemClick(v, holder.getAdapterPosition(), mList,
                            mSelectList != null && mSelectList.contains(entity));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName;
        TextView tvInfo;

        Holder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_imgbrow_img);
            tvName = itemView.findViewById(R.id.tv_imgbrow_name);
            tvInfo = itemView.findViewById(R.id.tv_imgbrow_info);
        }
    }
}
