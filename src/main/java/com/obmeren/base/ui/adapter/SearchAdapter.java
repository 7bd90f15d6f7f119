/*
 * Shows search results as project rows with a poster, title, page count and tags. In each title,
 * the first case-insensitive occurrence of the keyword is coloured. setList swaps in the list and
 * the keyword together and redraws every row. A tap hands that row's project to the listener.
 */
package com.obmeren.base.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results, one project a row, the keyword marked in the title.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.Holder> {

    public interface ItemClickListener {
        void itemClick(View view, ImgProjDaoEntity item);
    }

    private Context mContext;
    private List<ImgProjDaoEntity> mList = new ArrayList<>();
    private String mKeyword;
    private ItemClickListener mItemClickListener;

    public SearchAdapter(Context context) {
        mContext = context;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setList(List<ImgProjDaoEntity> list, String keyword) {
        // The caller's list is kept as given, not copied. A null list is allowed and shows no
        // rows, because getItemCount checks for null.
        mList = list;
        mKeyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_index_proj, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ImgProjDaoEntity item = mList.get(position);
        String title = item.getTitle() == null ? "" : item.getTitle();
        SpannableString spannable = new SpannableString(title);
        // Both sides are lowercased before matching, and an empty or null keyword gives -1, so
        // nothing is coloured. For example, the title "Tax Forms" with the keyword "form" gives
        // start 4, so characters 4 to 8 ("Form") are coloured.
        int start = TextUtils.isEmpty(mKeyword) ? -1 : title.toLowerCase().indexOf(mKeyword.toLowerCase());
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.themeColor)),
                    start, start + mKeyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.titleTv.setText(spannable);
        // Shows the page count followed by 张; for example, 12 pages shows "12张".
        holder.infoTv.setText(item.getImgList().size() + "张");
        // Tags are joined with two spaces; for example, [a, b] shows "a  b".
        holder.tagsTv.setText(TextUtils.join("  ", item.getTagList()));
        Glide.with(holder.posterIv).load(item.getPoster())
                .apply(new RequestOptions().placeholder(R.mipmap.img_holer_ver).error(R.mipmap.img_holer_ver).centerCrop())
                .into(holder.posterIv);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // item is the project captured at bind time. setList calls
                    // notifyDataSetChanged, so every row is rebound and the captured item matches
                    // what the row shows.
                    mItemClickListener.itemClick(v, item);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView posterIv;
        TextView titleTv;
        TextView infoTv;
        TextView tagsTv;

        Holder(View itemView) {
            super(itemView);
            posterIv = itemView.findViewById(R.id.proj_posterIv);
            titleTv = itemView.findViewById(R.id.proj_titleTv);
            infoTv = itemView.findViewById(R.id.proj_infoTv);
            tagsTv = itemView.findViewById(R.id.proj_tagsTv);
            // The shared project row layout includes a selection icon that search rows do not use,
            // so it is hidden once per row view.
            itemView.findViewById(R.id.proj_selectIv).setVisibility(View.GONE);
        }
    }
}
