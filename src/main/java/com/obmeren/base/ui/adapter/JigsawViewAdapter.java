/*
 * Groups a flat list of image records into fixed-size rows for one collage style and binds each
 * row into a RecyclerView item with an optional text watermark overlay. The style given at
 * construction settles three things together: how many images setList packs into each row, which
 * layout onCreateViewHolder inflates, and which image views ViewHolder looks up and
 * onBindViewHolder fills. One watermark bitmap is shared by all rows. It needs the overlay's
 * measured size, which the first bind learns by posting a measurement to the overlay view, so the
 * watermark can appear only after a second refresh. Images are loaded through Glide with the
 * adapter's context.
 */
package com.obmeren.base.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.watermark.WatermarkHelper;
import com.obmeren.base.ui.view.GKImageView;
import com.obmeren.base.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class JigsawViewAdapter extends RecyclerView.Adapter<JigsawViewAdapter.ViewHolder> {


    private LayoutInflater mLayoutInflater;
    private List<List<ImgDaoEntity>> mList = new ArrayList<>();
    /**
     * Layout style code; getItemViewType returns it for every position, so all rows share one
     * layout.
     */
    private int mType = 1000;
    private boolean isCard = false;
    private Context mContext;
    /**
     * Measured size of the watermark overlay view. Both stay zero until the posted measurement in
     * onBindViewHolder runs, and the bitmap is built only once both are positive.
     */
    private int mWaterrmarkWidth, mWaterrmarkHeight;
    private String mWaterMarkStr;
    /**
     * Shared by every row. setWaterMarkStr may recycle it while the reference is kept, so readers
     * check isRecycled before using it.
     */
    private Bitmap mWaterMarkBitmap;
    private WaterMarkListener mWaterMarkListener;
    /**
     * Holder whose overlay view the posted runnable in onBindViewHolder measures.
     */
    private ViewHolder mHolder;


    public JigsawViewAdapter(Context context, int style, boolean isCard) {
        mContext = context;
        this.isCard = isCard;
        mLayoutInflater = LayoutInflater.from(context);
        mType = style;
    }

    public void setWaterMarkListener(WaterMarkListener listener) {
        mWaterMarkListener = listener;
    }

    /**
     * Stores the text and tells the listener whether a watermark is now active. With non-empty
     * text, the bitmap is rebuilt only if the overlay size is already known; otherwise the posted
     * measurement in onBindViewHolder builds it later. Empty or null text recycles the old bitmap,
     * and bind then treats the recycled bitmap as absent and clears the overlay. A full refresh
     * follows so every row picks up the change.
     */
    public void setWaterMarkStr(String watermarkStr) {
        mWaterMarkStr = watermarkStr;
        if (!TextUtils.isEmpty(mWaterMarkStr)) {
            if (null != mWaterMarkListener) {
                mWaterMarkListener.waterMark(true);
            }
            if (mWaterrmarkWidth > 0 && mWaterrmarkHeight > 0) {
                mWaterMarkBitmap = WatermarkHelper.getInstance().bitmapPicWater(mWaterrmarkWidth, mWaterrmarkHeight, new String[]{mWaterMarkStr});
            }
        } else {
            if (null != mWaterMarkListener) {
                mWaterMarkListener.waterMark(false);
            }
            if (null != mWaterMarkBitmap) {
                mWaterMarkBitmap.recycle();
            }
        }
        notifyDataSetChanged();
    }

    public String getWaterMarkStr() {
        return mWaterMarkStr;
    }

    public Bitmap getWaterMarkBitmap() {
        return mWaterMarkBitmap;
    }


    /**
     * Splits the flat list into consecutive rows of item_cot images, and the last row keeps the
     * remainder. Example: style 1002 packs 3 per row, so 7 images give rows [0,1,2], [3,4,5] and
     * [6], and the last row fills only the first image view. Each count matches the number of
     * image views that the style's ViewHolder looks up.
     */
    public void setList(List<ImgDaoEntity> list) {
        // number of images shown in one item for the current layout type
        int item_cot = 1;
        switch (mType) {
            case 1000:
                item_cot = 2;
                break;
            case 1001:
                item_cot = 2;
                break;
            case 1002:
                item_cot = 3;
                break;
            case 1003:
                item_cot = 4;
                break;
            case 1004:
                item_cot = 6;
                break;
            case 1005:
                item_cot = 6;
                break;
            case 3:
                item_cot = 1;
                break;
            case 1:
                item_cot = 2;
                break;
            case 2:
                item_cot = 1;
                break;
            default:
                item_cot = 1;
                break;

        }
        // Recreates the row list, because onDestroy sets it to null.
        if (mList == null)
            mList = new ArrayList<>();
        mList.clear();
        // Stepping by item_cot starts each row where the previous one ended. The inner bounds
        // check stops the final short row at the end of the list.
        for (int i = 0; i < list.size(); i += item_cot) {
            List<ImgDaoEntity> mimgList = new ArrayList<>();
            for (int j = 0; j < item_cot; j++) {
                if ((i + j) < list.size())
                    mimgList.add(list.get(i + j));
            }
            mList.add(mimgList);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        return mType;
    }

    /**
     * Styles 2 and 3 share the card layout, and any unlisted style falls back to the 2x3 layout.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 1:
                view = mLayoutInflater.inflate(R.layout.item_img_preview_type_idcard, parent, false);
                return new ViewHolder(view);
            case 2:
                view = mLayoutInflater.inflate(R.layout.item_img_preview_type_card, parent, false);
                return new ViewHolder(view);
            case 3:
                view = mLayoutInflater.inflate(R.layout.item_img_preview_type_card, parent, false);
                return new ViewHolder(view);
            case 4:
                view = mLayoutInflater.inflate(R.layout.item_img_preview_type_bizlicense, parent, false);
                return new ViewHolder(view);
            case 1000:
                view = mLayoutInflater.inflate(R.layout.item_img_preview_type_1x2, parent, false);
                return new ViewHolder(view);
            case 1001:
                view = mLayoutInflater.inflate(R.layout.item_img_preview_type_2x1, parent, false);
                return new ViewHolder(view);
            case 1002:
                view = mLayoutInflater.inflate(R.layout.item_img_preview_type_3x1, parent, false);
                return new ViewHolder(view);
            case 1003:
                view = mLayoutInflater.inflate(R.layout.item_img_preview_type_2x2, parent, false);
                return new ViewHolder(view);
            case 1004:
                view = mLayoutInflater.inflate(R.layout.item_img_preview_type_2x3, parent, false);
                return new ViewHolder(view);
            case 1005:
                view = mLayoutInflater.inflate(R.layout.item_img_preview_type_3x2, parent, false);
                return new ViewHolder(view);

            default:
                view = mLayoutInflater.inflate(R.layout.item_img_preview_type_2x3, parent, false);
                return new ViewHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        List<ImgDaoEntity> list = mList.get(position);
        // Until the overlay has a size, each bind posts a measurement to this holder's overlay
        // view. The post runs after layout, when getWidth and getHeight hold real values. If it
        // yields a size, text is set and there is no live bitmap, the bitmap is built and a full
        // refresh applies it to every row.
        if (mWaterrmarkWidth == 0 || mWaterrmarkHeight == 0) {
            mHolder = holder;
            mHolder.ivWaterMark.post(new Runnable() {
                @Override
                public void run() {
                    mWaterrmarkWidth = mHolder.ivWaterMark.getWidth();
                    mWaterrmarkHeight = mHolder.ivWaterMark.getHeight();
                    if (mWaterrmarkWidth > 0 && mWaterrmarkHeight > 0 && !TextUtils.isEmpty(mWaterMarkStr)
                            && (null == mWaterMarkBitmap || mWaterMarkBitmap.isRecycled())) {
                        mWaterMarkBitmap = WatermarkHelper.getInstance().bitmapPicWater(mWaterrmarkWidth, mWaterrmarkHeight, new String[]{mWaterMarkStr});
                        notifyDataSetChanged();
                    }

                }
            });
        }
        // Rows are reused, so the overlay is cleared explicitly when there is no usable bitmap
        // instead of keeping an earlier image.
        if (null != mWaterMarkBitmap && !mWaterMarkBitmap.isRecycled()) {
            holder.ivWaterMark.setImageBitmap(mWaterMarkBitmap);
        } else {
            holder.ivWaterMark.setImageBitmap(null);
        }
        // Higher slots are filled first. The 1004/1005 and 1003 cases fall through without break,
        // so the six-, four- and three-image styles share the loading of the lower slots. Each
        // slot is guarded by the row size, so a short final row loads only the images it has.
        // Styles outside these cases bind only the watermark.
        switch (mType) {
            case 1000:
            case 1001:
            case 1:
                if (list.size() > 1) {
                    load(list.get(1), holder.ivImg2);
                }
                if (list.size() > 0) {
                    load(list.get(0), holder.ivImg1);
                }
                break;

            case 1004:
            case 1005:
                if (list.size() > 5) {
                    load(list.get(5), holder.ivImg6);
                }
                if (list.size() > 4) {
                    load(list.get(4), holder.ivImg5);
                }
            case 1003:
                if (list.size() > 3) {
                    load(list.get(3), holder.ivImg4);
                }
            case 1002:
                if (list.size() > 2) {
                    load(list.get(2), holder.ivImg3);
                }
                if (list.size() > 1) {
                    load(list.get(1), holder.ivImg2);
                }
                if (list.size() > 0) {
                    load(list.get(0), holder.ivImg1);
                }
                break;

            case 2:
            case 3:
            case 4:
                if (list.size() > 0) {
                    load(list.get(0), holder.ivImg1);
                }
                break;
        }


    }

    @Override
    public int getItemCount() {
        // Returns 0 once onDestroy has cleared the list.
        return mList == null ? 0 : mList.size();
    }



    /**
     * Releases the list, inflater, watermark bitmap, holder, context and listener. After this,
     * creating holders or loading images would rely on the cleared inflater and context.
     */
    public void onDestroy() {
        mList = null;
        mLayoutInflater = null;
        BitmapUtils.destroyBitmap(mWaterMarkBitmap);
        mHolder = null;
        mContext = null;
        mWaterMarkListener = null;
    }

    /**
     * Holds only the image views that the style's layout contains. The others stay null, which
     * matches the slots onBindViewHolder fills for the same style.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        GKImageView ivImg1;
        GKImageView ivImg2;
        GKImageView ivImg3;
        GKImageView ivImg4;
        GKImageView ivImg5;
        GKImageView ivImg6;
        ImageView ivWaterMark;

        public ViewHolder(View itemView) {
            super(itemView);
            ivWaterMark = itemView.findViewById(R.id.iv_item_jigsawpre_watermark);
            // Uses the same fall-through as onBindViewHolder: 1004/1005 also take slots 5 and 6,
            // 1003 adds slot 4, and all of them share slots 1 to 3.
            switch (mType) {
                case 1:
                case 1000:
                case 1001:
                    ivImg2 = (GKImageView) itemView.findViewById(R.id.iv_item_jigsawpre_img_2);
                    ivImg1 = (GKImageView) itemView.findViewById(R.id.iv_item_jigsawpre_img_1);
                    break;

                case 2:
                case 3:
                case 4:
                    ivImg1 = (GKImageView) itemView.findViewById(R.id.iv_item_jigsawpre_img_1);
                    break;

                case 1004:
                case 1005:
                    ivImg5 = (GKImageView) itemView.findViewById(R.id.iv_item_jigsawpre_img_5);
                    ivImg6 = (GKImageView) itemView.findViewById(R.id.iv_item_jigsawpre_img_6);
                case 1003:
                    ivImg4 = (GKImageView) itemView.findViewById(R.id.iv_item_jigsawpre_img_4);
                case 1002:
                    ivImg3 = (GKImageView) itemView.findViewById(R.id.iv_item_jigsawpre_img_3);
                    ivImg2 = (GKImageView) itemView.findViewById(R.id.iv_item_jigsawpre_img_2);
                    ivImg1 = (GKImageView) itemView.findViewById(R.id.iv_item_jigsawpre_img_1);
                    break;
            }
        }
    }

    /**
     * Loads the record's usable image path into the given view through Glide.
     */
    public void load(ImgDaoEntity data, GKImageView imageView) {
        String img = data.getUsefulImg();
        // The signature is the current time, so the cache key differs on every call and a result
        // cached under an earlier key is never matched. Each bind therefore loads the image again.
        RequestOptions options = new RequestOptions().signature(new ObjectKey(System.currentTimeMillis()));

        Glide.with(mContext)
                .load(img)
                .apply(options)
                .into(imageView);
    }


    /**
     * setWaterMarkStr calls this with true when watermark text is set and with false when it is
     * cleared.
     */
    public interface WaterMarkListener {
        void waterMark(boolean isWaterMark);
    }

}
