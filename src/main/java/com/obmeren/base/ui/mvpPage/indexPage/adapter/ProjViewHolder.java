/*
 * Binds one project row and routes its touches to a ProjViewHolderClickListener. bindData stores
 * the entity and the select mode in fields that the handlers set up in the constructor read later,
 * so a recycled holder always acts on whatever was bound last. A long press reports in both modes
 * and passes the mode along, while the select mark toggles in both modes.
 */
package com.obmeren.base.ui.mvpPage.indexPage.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Row for one project: poster, title, page count with date, tags and a select mark. In select
 * mode a tap toggles the selection; otherwise it opens the project, and the mark starts select
 * mode.
 */
public class ProjViewHolder extends RecyclerView.ViewHolder {

    private ImageView posterIv;
    private TextView titleTv;
    private TextView infoTv;
    private TextView tagsTv;
    private ImageView selectIv;
    private View bottomLine;

    /**
     * Set only by bindData; every handler reads it at touch time, so a click before the first bind
     * would report null.
     */
    private ImgProjDaoEntity mImgProjDaoEntity;
    private boolean isSelectMode;
    private ProjViewHolderClickListener mListener;

    public ProjViewHolder(View itemView, ProjViewHolderClickListener listener) {
        super(itemView);
        mListener = listener;
        posterIv = itemView.findViewById(R.id.proj_posterIv);
        titleTv = itemView.findViewById(R.id.proj_titleTv);
        infoTv = itemView.findViewById(R.id.proj_infoTv);
        tagsTv = itemView.findViewById(R.id.proj_tagsTv);
        selectIv = itemView.findViewById(R.id.proj_selectIv);
        bottomLine = itemView.findViewById(R.id.bottomLine);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelectMode) {
                    toggleSelect();
                } else {
                    mListener.itemProjClick(mImgProjDaoEntity);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The select mode is passed as canEdit, so the listener decides what a long press
                // means in each mode.
                mListener.itemLongClick(v, mImgProjDaoEntity, isSelectMode);
                // Returning true consumes the long press, so the ordinary click does not also fire
                // when the finger lifts.
                return true;
            }
        });
        selectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelect();
            }
        });

    }

    private void toggleSelect() {
        // The adapter redraws rows only when select mode changes, so the mark is updated here.
        selectIv.setSelected(!selectIv.isSelected());
        // Reports the state read back from the view after flipping it, so a mark that was off
        // reports true and one that was on reports false.
        mListener.itemProjSelect(selectIv.isSelected(), mImgProjDaoEntity);
    }

    /**
     * The selected flag comes from the caller's selection, so a reused row shows its own mark
     * rather than the previous project's; showBottomLine toggles the divider between VISIBLE and
     * GONE.
     */
    public void bindData(ImgProjDaoEntity imgProjDaoEntity, boolean selectMode, boolean selected, boolean showBottomLine) {
        mImgProjDaoEntity = imgProjDaoEntity;
        isSelectMode = selectMode;
        titleTv.setText(imgProjDaoEntity.getTitle());
        // getUpdateDate is read as epoch milliseconds; the line shows the image count, the unit
        // text with two spaces, then the time to the minute in the given pattern.
        infoTv.setText(imgProjDaoEntity.getImgList().size() + "张  "
                + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(imgProjDaoEntity.getUpdateDate())));
        // Tags are joined with two spaces between them, so an empty tag list leaves the text empty
        // and one tag shows alone.
        tagsTv.setText(TextUtils.join("  ", imgProjDaoEntity.getTagList()));
        selectIv.setSelected(selected);
        bottomLine.setVisibility(showBottomLine ? View.VISIBLE : View.GONE);
        // Glide loads into the view and replaces any earlier request on it, which matters for
        // recycled rows; the same image serves as placeholder and error picture, cropped to fill.
        Glide.with(posterIv)
                .load(imgProjDaoEntity.getPoster())
                .apply(new RequestOptions().placeholder(R.mipmap.img_holer_ver).error(R.mipmap.img_holer_ver).centerCrop())
                .into(posterIv);
    }

    /**
     * Row events without positions; the receiver has to locate the project itself.
     */
    public interface ProjViewHolderClickListener {
        void itemProjClick(ImgProjDaoEntity projDaoEntity);

        void itemLongClick(View longClickView, ImgProjDaoEntity projDaoEntity, boolean canEdit);

        void itemProjSelect(boolean result, ImgProjDaoEntity projDaoEntity);
    }
}
