/*
 * Shows languages as text rows, highlights the row whose name equals the selected language, and
 * reports row taps to a registered callback. addDatas replaces the data and the selection
 * together. Each bound row carries its entity as the view tag, and the single shared click handler
 * reads that tag back.
 */
package com.obmeren.base.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.model.entity.LanguageEntity;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.Holder> implements View.OnClickListener {
    private List<LanguageEntity> mList = new ArrayList<LanguageEntity>();
    private String selectLanguage;
    /**
     * Replaces the contents with the given entries. selectLanguage must be non-null before
     * binding, because onBindViewHolder calls equals on it.
     */
    public void addDatas(List<LanguageEntity> list, String selectLanguage){
        this.selectLanguage = selectLanguage;
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setLanguageItemClick(LanguageItemClick languageItemClick){
        mLanguageItemClick = languageItemClick;
    }

    private LanguageItemClick mLanguageItemClick;
    private Activity mActivity;
    public LanguageAdapter(Activity activity){
        mActivity = activity;
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rec_language, parent, false);
        // One adapter-wide listener serves every row, and the row is identified later from its
        // tag.
        view.setOnClickListener(this);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LanguageEntity entity = mList.get(position);
        // The selected row is shown in teal and the others in black. Both branches set a color
        // because rows are reused.
        if (selectLanguage.equals(entity.getName())){
            holder.tv_name.setTextColor(0xFF00ACC1);
        }else {
            holder.tv_name.setTextColor(0xFF000000);
        }
        holder.tv_name.setText(entity.getName());
        // onClick hands this tag to the callback.
        holder.itemView.setTag(entity);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        // Ignores views whose tag is missing or is not a language entry.
        if (v.getTag()==null) return;
        if (v.getTag() instanceof LanguageEntity){
            if (mLanguageItemClick!=null) {
                mLanguageItemClick.selectLanguage((LanguageEntity) v.getTag());
            }
        }
    }

    public static interface LanguageItemClick{
        public void selectLanguage(LanguageEntity language);
    }

    class Holder extends RecyclerView.ViewHolder {
        View item_content;
        TextView tv_name;
        public Holder(View itemView) {
            super(itemView);
            item_content = itemView.findViewById(R.id.item_content);
            tv_name = itemView.findViewById(R.id.item_language_tv);
        }
    }
}
