/*
 * Backs a RecyclerView of shareable images, each a BottomShareMenuImgItem whose isSelect flag a
 * row toggles when tapped. setList appends items, and setSelectTag switches between image mode and
 * pdf mode. Pdf mode adds a placeholder row at position 0 that shows a pdf icon and asks for a
 * preview instead of toggling. One selectCount, shared by all rows, is pushed to the listener
 * after each load or toggle, and the getSelect methods read the isSelect flags back to collect the
 * chosen entities or paths. The placeholder is only inserted or removed when the list already
 * holds items, so setSelectTag must come after setList for pdf mode to get its extra row.
 */
package com.obmeren.base.bottomMenu.bottomShareMenu;

import android.graphics.BitmapFactory;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BottomShareMenuImgAdapter extends RecyclerView.Adapter<BottomShareMenuImgAdapter.Holder>{
    /**
     * Number of selected rows. setList resets it to the full list size, and each tap handled in
     * bindData moves it up or down by one; every row's click handler updates this same counter.
     */
    private int selectCount = 0;
    private List<BottomShareMenuImgItem> mList;
    private BottomShareMenuImgAdapterListener bottomShareMenuImgAdapterListener;
    /**
     * Holds "pdf" or "img" once set. While it is still null, as before any setSelectTag call,
     * bindData lays out every row, position 0 included, as a selectable image.
     */
    private String tag;

    public BottomShareMenuImgAdapter() {
        mList = new ArrayList<>();
    }

    // In "pdf" mode a placeholder item (without entity) for the pdf preview sits at position 0.
    public void setSelectTag(String tag) {
        // A null or empty tag is ignored, so the current mode and list stay as they are.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        this.tag = tag;
        if (mList != null) {
            if ("pdf".equals(tag)) {
                // Checking whether item 0 has an entity stops repeated calls from stacking
                // placeholders. A second "pdf" call finds the placeholder already at index 0 and
                // does nothing, and "img" removes index 0 only when it is that placeholder.
                if (mList.size() > 0  && mList.get(0).imgDaoEntity != null) {
                    // The placeholder is unselected and has an empty path, so
                    // getSelectImgDaoEntityList and getSelectPathList skip it, and selectCount is
                    // not changed for it.
                    BottomShareMenuImgItem bottomShareMenuImgItem = new BottomShareMenuImgItem(false,"",null);
                    mList.add(0, bottomShareMenuImgItem);
                    // A full refresh is used because every position shifts by one when the
                    // placeholder is added or removed.
                    notifyDataSetChanged();
                }
            } else if ("img".equals(tag)) {
                if (mList.size() > 0  && mList.get(0).imgDaoEntity == null) {
                    mList.remove(0);
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void setBottomShareMenuImgAdapterListener(BottomShareMenuImgAdapterListener bottomShareMenuImgAdapterListener){
        this.bottomShareMenuImgAdapterListener = bottomShareMenuImgAdapterListener;
    }

    public void setList(List<BottomShareMenuImgItem> list){
        if(mList == null){
            return;
        }
        // Appends rather than replaces, so a second call keeps both batches. selectCount then
        // becomes the total item count whatever each isSelect flag holds, and that total is
        // reported: loading three items gives bottomShareMenuImgSelectBack(3).
        mList.addAll(list);
        selectCount = mList.size();
        notifyDataSetChanged();
        if (bottomShareMenuImgAdapterListener != null) {
            bottomShareMenuImgAdapterListener.bottomShareMenuImgSelectBack(mList.size());
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_bottomsharemenuimg_sort,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BottomShareMenuImgItem bottomShareMenuImgItem = mList.get(position);
        // A null entry is left unbound, so its row keeps whatever the recycled holder last showed.
        if (bottomShareMenuImgItem == null) return;
        holder.bindData(bottomShareMenuImgItem, position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Collects imgDaoEntity from every selected item in list order. The pdf placeholder is never
     * selected, so its null entity is never added.
     */
    public ArrayList<ImgDaoEntity> getSelectImgDaoEntityList(){
        ArrayList<ImgDaoEntity> imgDaoEntities = new ArrayList<>();
        for(BottomShareMenuImgItem bottomShareMenuImgItem :mList){
            if(bottomShareMenuImgItem != null) {
                if(bottomShareMenuImgItem.isSelect){
                    imgDaoEntities.add(bottomShareMenuImgItem.imgDaoEntity);
                }
            }
        }
        return imgDaoEntities;
    }

    /**
     * Same walk as getSelectImgDaoEntityList, but returns each selected item's showImg path in
     * list order.
     */
    public ArrayList<String> getSelectPathList(){
        ArrayList<String> imgPathList = new ArrayList<>();
        for(BottomShareMenuImgItem bottomShareMenuImgItem :mList){
            if(bottomShareMenuImgItem != null) {
                if(bottomShareMenuImgItem.isSelect){
                    imgPathList.add(bottomShareMenuImgItem.showImg);
                }
            }
        }
        return imgPathList;
    }

    /**
     * Holds the image, checkbox and frame of one row, plus the item and position it was last bound
     * to. bindData resets all of them on every bind because a holder is reused across positions
     * and modes.
     */
    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener{
        View itemView;
        ImageView ivImg;
        AppCompatCheckBox cbImg;
        FrameLayout frameLayout;
        BottomShareMenuImgItem bottomShareMenuImgItem;
        int mPosition;
        public Holder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivImg = itemView.findViewById(R.id.iv_img);
            cbImg = itemView.findViewById(R.id.cb_check);
            frameLayout = itemView.findViewById(R.id.frame_layout) ;
        }

        public void bindData(final BottomShareMenuImgItem item, int position){
            this.mPosition = position;
            this.bottomShareMenuImgItem = item;

            // Only position 0 in pdf mode gets the preview layout; every other case uses the
            // selectable image layout.
            if ("pdf".equals(tag)) {
                if (position == 0) {
                    // The placeholder gets a plain white frame and a bundled pdf icon at a fixed
                    // size instead of a file image.
                    frameLayout.setBackgroundResource(R.color.white);
                    FrameLayout.LayoutParams imgPar = (FrameLayout.LayoutParams) ivImg.getLayoutParams();
                    imgPar.height = Utils.dip2px(135);
                    imgPar.width = Utils.dip2px(95);
                    ivImg.setLayoutParams(imgPar);

                    RequestOptions requestOptions = new RequestOptions()
                            .override(300);
                    Glide.with(ivImg.getContext())
                            .load(R.mipmap.ic_share_file_pdf)
                            .apply(requestOptions)
                            .into(ivImg);

                    // Hiding the checkbox here is why the other branches set it VISIBLE again; a
                    // holder recycled from position 0 would otherwise keep it hidden.
                    cbImg.setVisibility(View.GONE);

                    // setOnClickListener replaces the previous listener, so a holder recycled from
                    // an image row drops its toggle handler. A tap passes the current selectCount
                    // to the preview request.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bottomShareMenuImgAdapterListener != null) {
                                bottomShareMenuImgAdapterListener.selectPdf2Preview(selectCount);
                            }
                        }
                    });
                } else {
                    frameLayout.setBackgroundResource(R.drawable.shape_share_stroke);
                    cbImg.setVisibility(View.VISIBLE);
                    cbImg.setChecked(item.isSelect);

                    // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without
                    // allocating pixels for the image.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(item.showImg,options);
                    int height=options.outHeight;
                    int width=options.outWidth;

                    FrameLayout.LayoutParams imgPar = (FrameLayout.LayoutParams) ivImg.getLayoutParams();
                    // The row box is set to a fixed 135 by 95, passed through Utils.dip2px, and
                    // does not depend on the bounds just read.
                    imgPar.height = Utils.dip2px(135);
                    imgPar.width = Utils.dip2px(95);

                    if (imgPar.width > Utils.dip2px(200)) {
                        imgPar.width = Utils.dip2px(200);
                        ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        ivImg.setScaleType(ImageView.ScaleType.FIT_END);
                    }

                    ivImg.setLayoutParams(imgPar);

                    // override(300) has Glide size the decoded image to a 300 pixel target instead
                    // of the view's measured size.
                    RequestOptions requestOptions = new RequestOptions()
                            .override(300);
                    Glide.with(ivImg.getContext())
                            .load(item.showImg)
                            .apply(requestOptions)
                            .into(ivImg);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The toggle writes straight to the item, so the flag survives
                            // rebinding and is what the getSelect methods read. selectCount moves
                            // in step: with 3 selected, tapping a selected row makes it 2, and the
                            // listener receives 2.
                            item.isSelect = !item.isSelect;
                            cbImg.setChecked(item.isSelect);
                            if (item.isSelect) {
                                selectCount++;
                            } else {
                                selectCount--;
                            }
                            if (bottomShareMenuImgAdapterListener != null) {
                                bottomShareMenuImgAdapterListener.bottomShareMenuImgSelectBack(selectCount);
                            }
                        }
                    });
                }
            } else {
                // Image mode, or no tag yet: the same selectable row as the non-placeholder rows
                // in pdf mode, with no preview row.
                frameLayout.setBackgroundResource(R.drawable.shape_share_stroke);
                cbImg.setVisibility(View.VISIBLE);
                cbImg.setChecked(item.isSelect);

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(item.showImg,options);
                int height=options.outHeight;
                int width=options.outWidth;

                FrameLayout.LayoutParams imgPar = (FrameLayout.LayoutParams) ivImg.getLayoutParams();
                imgPar.height = Utils.dip2px(135);
                imgPar.width = Utils.dip2px(95);

                if (imgPar.width > Utils.dip2px(200)) {
                    imgPar.width = Utils.dip2px(200);
                    ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    ivImg.setScaleType(ImageView.ScaleType.FIT_END);
                }

                ivImg.setLayoutParams(imgPar);

                RequestOptions requestOptions = new RequestOptions()
                        .override(300);
                Glide.with(ivImg.getContext())
                        .load(item.showImg)
                        .apply(requestOptions)
                        .into(ivImg);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.isSelect = !item.isSelect;
                        cbImg.setChecked(item.isSelect);
                        if (item.isSelect) {
                            selectCount++;
                        } else {
                            selectCount--;
                        }
                        if (bottomShareMenuImgAdapterListener != null) {
                            bottomShareMenuImgAdapterListener.bottomShareMenuImgSelectBack(selectCount);
                        }
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
        }

    }

    /**
     * Receives selectCount after setList and after each toggle, and receives it again when the pdf
     * placeholder is tapped.
     */
    public interface BottomShareMenuImgAdapterListener{
        void bottomShareMenuImgSelectBack(int selectCount);
        void selectPdf2Preview(int selectCount);
    }
}
