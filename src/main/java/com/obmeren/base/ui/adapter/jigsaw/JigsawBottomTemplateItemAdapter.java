/*
 * Shows jigsaw templates, either the card set or the regular set from JigsawHelper, as a row of
 * text tabs with one highlighted selection. A tap moves the highlight, redraws every tab and
 * reports the template's type, its index and the holder to the listener.
 */
package com.obmeren.base.ui.adapter.jigsaw;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmeren.base.helper.JigsawHelper;
import com.obmeren.base.helper.JigsawTypeHolder;

import java.util.List;

/**
 * 模板列表：kind 1 为证件模板，其他为普通拼图模板；点选后告知模板类型
 */
public class JigsawBottomTemplateItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<JigsawTypeHolder> mList;
    /**
     * -1 means no tab is highlighted until the first tap.
     */
    private int mSelectIndex = -1;
    private TypeSelectListener mTypeSelectListener;

    public interface TypeSelectListener {
        void selectType(int type, int index, JigsawTypeHolder holder);
    }

    public JigsawBottomTemplateItemAdapter(Context context, int kind) {
        // kind 1 selects the card templates; any other value gives the regular ones.
        this(context, kind == 1);
    }

    public JigsawBottomTemplateItemAdapter(Context context, boolean isCard) {
        mContext = context;
        // The adapter keeps JigsawHelper's list object itself, not a copy, so it shows whatever
        // that list holds.
        mList = isCard ? JigsawHelper.CARD_TEMPLATES : JigsawHelper.TEMPLATES;
    }

    public void setTypeSelectListener(TypeSelectListener typeSelectListener) {
        mTypeSelectListener = typeSelectListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(mContext);
        // Padding is 12dp on every side; for example, 36px at density 3.0.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract, and
        // the row needs no fields beyond its TextView.
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        textView.setText(mList.get(position).getName());
        textView.setTextColor(position == mSelectIndex ? Color.WHITE : Color.DKGRAY);
        textView.setBackgroundColor(position == mSelectIndex ? 0xFF1E88E5 : Color.TRANSPARENT);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                // NO_POSITION means the row no longer has an adapter position, so the tap is
                // dropped.
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                mSelectIndex = index;
                notifyDataSetChanged();
                if (mTypeSelectListener != null) {
                    JigsawTypeHolder typeHolder = mList.get(index);
                    mTypeSelectListener.selectType(typeHolder.getType(), index, typeHolder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
