/*
 * Feeds a RecyclerView with one row per document type, each showing a title and either up to four
 * image previews of its project or an empty-state panel with add buttons. Rows read their child
 * images from DaoDataOperateHelper at bind time, not from the list. Clicks are not acted on here:
 * each button posts an OperaItemActionMsg on the default EventBus carrying the row's entity and an
 * action code. Deletion is the exception; after a confirmation dialog, the holder deletes the
 * project itself and switches the row to its empty state.
 */
package com.obmeren.base.ui.mvpPage.myDocumentPage.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.mvpPage.myDocumentPage.entity.MyDocumentEntity;
import com.obmeren.base.ui.mvpPage.myDocumentPage.eventMsg.OperaItemActionMsg;
import com.obmeren.base.utils.EventClickReportUtil;
import com.obmeren.base.utils.MaterialDialogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyDocumentAdapter extends RecyclerView.Adapter<MyDocumentAdapter.MyDocumentHolder>{
    /**
     * Holds the reference given to setList; until then it is null, and getItemCount reports zero
     * items.
     */
    private List<MyDocumentEntity> mList = null;
    private LayoutInflater mLayoutInflater;

    @NonNull
    @Override
    public MyDocumentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and reused for later rows.
        if (mLayoutInflater == null){
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        // attachToRoot is false because RecyclerView attaches the row itself.
        View root = mLayoutInflater.inflate(R.layout.item_mydocument, parent, false);
        return new MyDocumentHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull MyDocumentHolder holder, int position) {
        holder.bindData(mList.get(position),position);
    }

    @Override
    public int getItemCount() {
        return mList==null?0:mList.size();
    }

    /**
     * Replaces the whole data set and redraws every row; no per-item change is computed.
     */
    public void setList(List<MyDocumentEntity> myDocumentEntities) {
        this.mList = myDocumentEntities;
        notifyDataSetChanged();
    }

    public class MyDocumentHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private View rootview;
        TextView tvTitle;
        LinearLayout llContent,llEmpty;
        ImageView ivImg1,ivImg2,ivImg3,ivImg4;
        ImageView delectIv;
        ImageView ivAddImg,ivAddCamera;
        RelativeLayout ivAddDocument;

        /**
         * Every clickable view routes to this holder's onClick, which tells them apart by view id.
         */
        public MyDocumentHolder(@NonNull View rootView) {
            super(rootView);
            this.rootview = rootView;
            tvTitle = rootview.findViewById(R.id.tv_item_mydocument_title);
            llContent = rootview.findViewById(R.id.layout_item_mydocument_content);
            ivImg1 = rootview.findViewById(R.id.iv_item_mydocument_img1);
            ivImg1.setOnClickListener(this);
            ivImg2 = rootview.findViewById(R.id.iv_item_mydocument_img2);
            ivImg2.setOnClickListener(this);
            ivImg3 = rootview.findViewById(R.id.iv_item_mydocument_img3);
            ivImg3.setOnClickListener(this);
            ivImg4 = rootview.findViewById(R.id.iv_item_mydocument_img4);
            ivImg4.setOnClickListener(this);
            delectIv = rootview.findViewById(R.id.iv_item_delect);
            delectIv.setOnClickListener(this);
            llEmpty = rootview.findViewById(R.id.layout_item_mydocument_empty);
            ivAddImg = rootview.findViewById(R.id.iv_item_mydocument_addImg);
            ivAddImg.setOnClickListener(this);
            ivAddCamera = rootview.findViewById(R.id.iv_item_mydocument_addCamera);
            ivAddCamera.setOnClickListener(this);
            ivAddDocument = rootview.findViewById(R.id.iv_item_mydocument_addDocument);
            ivAddDocument.setOnClickListener(this);
        }

        /**
         * Entity of the most recent bind, read by onClick; for a null item bindData returns early,
         * leaving the previous entity and views in place.
         */
        MyDocumentEntity entity;
        public void bindData(MyDocumentEntity myDocumentEntity,int index){
            if(myDocumentEntity == null)
                return;
            entity = myDocumentEntity;
            tvTitle.setText(myDocumentEntity.getTitle());
            ImgProjDaoEntity daoEntity = myDocumentEntity.getImgProjDaoEntity();
            // A row counts as filled only when its project exists and reports images; otherwise it
            // shows the empty panel and hides the delete icon.
            if(daoEntity != null && daoEntity.hasImg()){
                llContent.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
                delectIv.setVisibility(View.VISIBLE);

                // All four previews are reset first because holders are recycled. INVISIBLE keeps
                // their layout space, and loadImage makes visible only the views that get an
                // image.
                ivImg1.setVisibility(View.INVISIBLE);
                ivImg2.setVisibility(View.INVISIBLE);
                ivImg3.setVisibility(View.INVISIBLE);
                ivImg4.setVisibility(View.INVISIBLE);

                List<ImgDaoEntity> list = DaoDataOperateHelper.getInstance().querryChildImg(daoEntity);
                if(list != null && list.size()>=0){
                    // Preview at most the first four images
                    ImgDaoEntity imgEntity1,imgEntity2,imgEntity3,imgEntity4;
                    // With more than four images, the first four are shown. Otherwise the switch
                    // falls through from the list size downward: size 2 enters case 2, fills
                    // imgEntity2 and imgEntity1, and leaves slots 3 and 4 null, so those views
                    // stay invisible; size 0 leaves all four null.
                    if(list.size()>4){
                        imgEntity1 = list.get(0);
                        imgEntity2 = list.get(1);
                        imgEntity3 = list.get(2);
                        imgEntity4 = list.get(3);
                    }else {
                        imgEntity1 = imgEntity2 = imgEntity3 = imgEntity4 = null;
                        switch (list.size()) {
                            case 4:
                                imgEntity4 = list.get(3);
                            case 3:
                                imgEntity3 = list.get(2);
                            case 2:
                                imgEntity2 = list.get(1);
                            case 1:
                                imgEntity1 = list.get(0);
                                break;
                            default:
                                break;
                        }
                    }
                    if(imgEntity4!=null)
                        loadImage(ivImg4,imgEntity4.getUsefulImg());

                    if(imgEntity3!=null)
                        loadImage(ivImg3,imgEntity3.getUsefulImg());

                    if(imgEntity2!=null)
                        loadImage(ivImg2,imgEntity2.getUsefulImg());

                    if(imgEntity1!=null)
                        loadImage(ivImg1,imgEntity1.getUsefulImg());
                }
            }else {
                llContent.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
                delectIv.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Action codes: 1001 for the camera button, 1002 for add-image, 1003 for add-document
            // and 2000 for any preview; subscribers to OperaItemActionMsg interpret them.
            int vid = v.getId();
            if(vid== R.id.iv_item_mydocument_addImg){
                EventBus.getDefault().post(new OperaItemActionMsg(entity,1002));
            }else if(vid== R.id.iv_item_mydocument_addDocument){
                EventBus.getDefault().post(new OperaItemActionMsg(entity,1003));
            }else if(vid== R.id.iv_item_mydocument_addCamera){
                EventBus.getDefault().post(new OperaItemActionMsg(entity,1001));
            } else if(vid == R.id.iv_item_mydocument_img1 || vid == R.id.iv_item_mydocument_img2 ||
                    vid == R.id.iv_item_mydocument_img3 || vid == R.id.iv_item_mydocument_img4){
                EventBus.getDefault().post(new OperaItemActionMsg(entity,2000));
            } else if(vid == R.id.iv_item_delect){
                // The click is reported before the dialog opens, so it is counted even if the user
                // declines. The cast requires the row to have been inflated with an Activity
                // context.
                EventClickReportUtil.getInstance().report("MY_CARD_MyDocumentActivity","delect");
                MaterialDialogUtils.showBasicDialog((Activity)rootview.getContext(),"提示","您确定删除选中的文件吗?")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Deletes the project in storage and switches this row's views to
                                // the empty state directly; the adapter is not notified, so only
                                // this row's views change.
                                DaoDataOperateHelper.getInstance().delImgProj(entity.getImgProjDaoEntity());
                                llContent.setVisibility(View.GONE);
                                llEmpty.setVisibility(View.VISIBLE);
                                delectIv.setVisibility(View.GONE);
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Makes the view visible, then loads the path with Glide, resized to 300 px and
     * center-cropped, with the same placeholder shown while loading and on failure.
     */
    public void loadImage(final ImageView imageView,String url){
        imageView.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.img_holer_hor)
                .error(R.mipmap.img_holer_hor)
                .override(300)
                .centerCrop();
        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public interface DocumentClickListener{
        void onLongClick();
    }

}
