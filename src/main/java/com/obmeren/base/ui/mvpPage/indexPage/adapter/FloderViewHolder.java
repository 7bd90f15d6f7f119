/*
 * Shows one folder row in the index list: it sets the title, a count of child folders plus image
 * projects, and a bottom divider, and dims and disables the row when clicks are turned off.
 * bindData stores the entity and the enabled flag, then attaches listeners that read those fields
 * when a click arrives, so a click always reports the folder most recently bound to this recycled
 * holder. Taps on the info area become itemFloderClick and taps on the edit area become
 * itemFloderSelect. Both go to the listener passed at construction, and neither is sent while the
 * row is disabled.
 */
package com.obmeren.base.ui.mvpPage.indexPage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obmeren.base.R;
import com.obmeren.base.R2;
import com.obmeren.base.helper.daoHelper.entity.FloderDaoEntity;
import com.obmeren.base.view.CircleNumTextView;

public class FloderViewHolder extends RecyclerView.ViewHolder{


    @BindView(R2.id.floder_rootLayout)
    View floder_rootLayout;
    @BindView(R2.id.floder_infoLayout)
    View floder_infoLayout;
    @BindView(R2.id.floder_posterIv)
    ImageView floder_posterIv;
    @BindView(R2.id.floder_titleTv)
    TextView floder_titleTv;
    @BindView(R2.id.floder_childNumCntv)
    CircleNumTextView floder_childNumCntv;
    @BindView(R2.id.floder_editLayout)
    View floder_editLayout;
    @BindView(R2.id.floder_editIconIv)
    ImageView floder_editIconIv;

    @BindView(R2.id.bottomLine)
    View bottomLine;

    /**
     * Set only by bindData. Stays null until the first bind with a non-null entity, and the click
     * handlers pass it on as it is.
     */
    private FloderDaoEntity floderDaoEntity=null;
    /**
     * Read by both click paths at click time, so a row bound with canClick false ignores taps even
     * if its views still deliver them.
     */
    private boolean enable=true;

    private FloderViewHolderClickListener mFloderViewHolderClickListener;
    public FloderViewHolder(View itemView, FloderViewHolderClickListener mFloderViewHolderClickListener) {
        super(itemView);
        // Fills the @BindView fields from itemView; they must be set before bindData touches any
        // view.
        ButterKnife.bind(this, itemView);
        this.mFloderViewHolderClickListener=mFloderViewHolderClickListener;
    }

    public void bindData(boolean canClick,FloderDaoEntity floderDaoEntity, boolean showBottomLine){
        // A null entity leaves the holder showing whatever it was last bound to.
        if(floderDaoEntity==null) {
            return;
        }
        this.floderDaoEntity=floderDaoEntity;
        this.enable=canClick;

        floder_titleTv.setText(this.floderDaoEntity.getTitle());
        // The badge shows the total of both lists; for example, 2 subfolders and 3 projects
        // display "5".
        floder_childNumCntv.setText((this.floderDaoEntity.getChildFloderList().size()+this.floderDaoEntity.getImgProjList().size())+"");
        // Half alpha plus setEnabled(false) on the root is the visual disabled state; the enable
        // check inside the listeners is what actually blocks the callbacks.
        if(this.enable){
            floder_rootLayout.setAlpha(1f);
            floder_rootLayout.setEnabled(true);
        }else {
            floder_rootLayout.setAlpha(0.5f);
            floder_rootLayout.setEnabled(false);
        }
        if(showBottomLine){
            bottomLine.setVisibility(View.VISIBLE);
        }else {
            bottomLine.setVisibility(View.GONE);
        }
        // New listeners replace the previous ones on every bind, and they read the fields rather
        // than the parameters.
        floder_infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mFloderViewHolderClickListener!=null&&enable){
                    mFloderViewHolderClickListener.itemFloderClick(floderDaoEntity);
                }
            }
        });

        floder_editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mFloderViewHolderClickListener!=null&&enable){
                    mFloderViewHolderClickListener.itemFloderSelect(floderDaoEntity);
                }
            }
        });

    }

    /**
     * Same routing as the listeners set in bindData, chosen by view id against R ids.
     */
    public void onClick(View v) {
        if(mFloderViewHolderClickListener==null||!enable){
            return;
        }
        if(v.getId()==R.id.floder_infoLayout){
            mFloderViewHolderClickListener.itemFloderClick(floderDaoEntity);
        }else if(v.getId()==R.id.floder_editLayout){
            mFloderViewHolderClickListener.itemFloderSelect(floderDaoEntity);
        }
    }


    /**
     * Implemented by the adapter that creates the holder, which turns each entity into its list
     * position.
     */
    public interface FloderViewHolderClickListener{
        void itemFloderClick(FloderDaoEntity floderDaoEntity);
        void itemFloderSelect(FloderDaoEntity floderDaoEntity);
    }
}
