/*
 * Backs the image grid with its own copy of the ImgDaoEntity list plus a list of selected entries.
 * Each Holder sizes its card, loads the thumbnail with Glide and shows a selected or unselected
 * marker. Tapping the select area toggles the entry, reports the whole selection to the listener
 * and redraws that row. Tapping the card opens the image preview at that position, and
 * removeSelect drops the selected entries from the shown list.
 */
package com.obmeren.base.ui.mvpPage.sucaiPage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.obmeren.base.R;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.activity.ImgPreviewActivity;
import com.obmeren.base.view.CircleNumTextView;

import java.util.ArrayList;
import java.util.List;

public class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.Holder> {

    private LayoutInflater mLayoutInflater;
    private List<ImgDaoEntity> mList = new ArrayList<>();
    /**
     * Entries are matched with contains and remove, so selection follows equals on ImgDaoEntity.
     */
    private List<ImgDaoEntity> mSelectList = new ArrayList<>();

    private int mAdapterWidth;
    private int mPadding;
    private MaterialSelectListener mMaterialSelectListener;

    public MaterialAdapter(int adapterWidth, int padding, MaterialSelectListener selectListener) {
        mAdapterWidth = adapterWidth;
        mPadding = padding;
        mMaterialSelectListener = selectListener;
    }

    /**
     * Copies the elements instead of keeping the caller's list, so later changes to the caller's
     * list reach the grid only when setList runs again.
     */
    public void setList(List<ImgDaoEntity> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public List<ImgDaoEntity> getSelectList() {
        return mSelectList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created once, from the first parent's context, and then reused.
        if (null == mLayoutInflater) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        return new Holder(mLayoutInflater.inflate(R.layout.item_material, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bindData(position, mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Finds the stored element equal to the argument, calls its updata with the argument and
     * redraws only that row; an entity not in the list leaves everything untouched.
     */
    public void notifyItemChanged(ImgDaoEntity imgDaoEntity) {
        if (null != mList && mList.size() > 0) {
            int item = mList.indexOf(imgDaoEntity);
            if (item >= 0 && item < getItemCount()) {
                mList.get(item).updata(imgDaoEntity);
                notifyItemChanged(item);
            }
        }
    }

    public List<ImgDaoEntity> getList() {
        return mList;
    }

    /**
     * Removes every element equal to a selected one; notifyDataSetChanged is used because several
     * positions can disappear at once.
     */
    public void removeSelect() {
        if (null != mList && null != mSelectList) {
            mList.removeAll(mSelectList);
            notifyDataSetChanged();
        }
    }

    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.cv_material_layout)
        View cvLayout;
        @BindView(R.id.iv_material_img)
        ImageView ivImg;
        @BindView(R.id.tv_material_title)
        TextView tvTitle;
        @BindView(R.id.cntv_material_select)
        CircleNumTextView cntvSelect;
        @BindView(R.id.root_material_layout)
        View rootView;

        /**
         * Both are set in bindData and read by the click listeners, so a click acts on the
         * position the holder was last bound to.
         */
        private ImgDaoEntity imgDaoEntity;
        private int index;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Cards keep a 153:221 width-to-height ratio. A 480 px width gives 480 / 153 * 221 =
            // 693 px, and the root adds mPadding, for example 693 + 40 = 733 px.
            FrameLayout.LayoutParams cvLayoutParams = new FrameLayout.LayoutParams(mAdapterWidth, (int) (mAdapterWidth * 1.0f / 153 * 221));
            cvLayoutParams.gravity = Gravity.CENTER;
            cvLayout.setLayoutParams(cvLayoutParams);
            FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, (int) (mAdapterWidth * 1.0f / 153 * 221) + mPadding);
            rootLayoutParams.gravity = Gravity.CENTER;
            rootView.setLayoutParams(rootLayoutParams);

            itemView.findViewById(R.id.fl_material_select).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mSelectList.contains(imgDaoEntity)) {
                        mSelectList.remove(imgDaoEntity);
                    } else {
                        mSelectList.add(imgDaoEntity);
                    }
                    if (null != mMaterialSelectListener) {
                        mMaterialSelectListener.materialSelect(mSelectList);
                    }
                    // Redrawing the row runs bindData again, which switches the marker type.
                    notifyItemChanged(index);
                }
            });
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preview receives the adapter's full list and this holder's position.
                    ImgPreviewActivity.startImgPreviewActivity(SDAppLication.mCurrentActivity, view, index, mList, false);
                }
            });
        }

        public void bindData(int index, ImgDaoEntity imgDaoEntity) {
            this.index = index;
            this.imgDaoEntity = imgDaoEntity;
            // Positions are zero-based and padded to two digits: position 3 shows "03 name" and
            // position 12 shows "12 name".
            if (index < 10) {
                tvTitle.setText("0" + index + " " + imgDaoEntity.getName());
            } else {
                tvTitle.setText(index + " " + imgDaoEntity.getName());
            }
            // The signature combines update date and result path, so a change to either gives a
            // new cache key and Glide loads a fresh image instead of the cached one.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.img_holer_ver)
                    .error(R.mipmap.img_holer_ver)
                    .override(mAdapterWidth, (int) (mAdapterWidth * 1.0f / 153 * 221))
                    .signature(new ObjectKey(imgDaoEntity.getUpdateDate() + imgDaoEntity.getResultPath()))
                    .centerCrop();
            Glide.with(ivImg)
                    .load(imgDaoEntity.getUsefulImg())
                    .apply(options)
                    .into(ivImg);
            // Type 2 marks a selected entry and type 1 an unselected one.
            if (mSelectList.contains(imgDaoEntity)) {
                cntvSelect.setType(2);
            } else {
                cntvSelect.setType(1);
            }
        }

    }

    /**
     * Receives the live selection list each time an entry is toggled.
     */
    public interface MaterialSelectListener {
        void materialSelect(List<ImgDaoEntity> list);
    }

}
