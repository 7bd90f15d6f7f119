/*
 * Feeds a RecyclerView from one mixed list holding folders first, then image projects, with
 * divider or spacer entries between them, and picks a row type from each entry's class. Row
 * holders report clicks back here, and the adapter turns each entity into its index in the mixed
 * list before passing it to the page listener. Selecting projects drives a select mode: the first
 * selection turns it on, and the last deselection or setSelectMode(false) turns it off and clears
 * the selection. Batch actions (delete, merge, save to gallery, tag edits) work on the selected
 * set. Several of them end through setSelectMode(false), which rebinds every row.
 */
package com.obmeren.base.ui.mvpPage.indexPage.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmeren.base.R;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.FloderDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.TimeUtils;
import com.obmeren.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class IndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FloderViewHolder.FloderViewHolderClickListener, ProjViewHolder.ProjViewHolderClickListener{

    /**
     * View-type ids returned by getItemViewType; PROJ shares the value 0 with the base adapter's
     * default type.
     */
    public static final int PROJ=0;
    public static final int FLODER=1;
    public static final int LINE=2;

    private LayoutInflater mLayoutInflater;

    /**
     * Raw list whose entries are FloderDaoEntity, ImgProjDaoEntity or TypeItemDecoration. Every
     * position the adapter reports is an index into it.
     */
    private List mList=new ArrayList();
    private List<FloderDaoEntity> mFloderList =new ArrayList<>();
    private List<ImgProjDaoEntity> mImgProjList =new ArrayList<>();
    /**
     * Selected projects in the order they were picked; a non-empty list is what turns select mode
     * on.
     */
    private List<ImgProjDaoEntity> mSelectList=new ArrayList<>();

    private boolean isSelectMode=false;

    private IndexItemListner mIndexItemListner;
    private ItemCountChangeListener mItemCountChangeListener;
    /**
     * Starts at -1 so the first getItemCount call always reports a count, even 0.
     */
    private int lastCount=-1;

    public void setItemCountChangeListener(ItemCountChangeListener itemCountChangeListener) {
        mItemCountChangeListener = itemCountChangeListener;
    }

    public void setIndexItemListner(IndexItemListner mIndexItemListner) {
        this.mIndexItemListner = mIndexItemListner;
    }

    /**
     * With 2 folders and 3 projects the result is [F, F, grayLine, P, P, P, spacer], 7 entries.
     */
    public void setList(List<FloderDaoEntity> floderList, List<ImgProjDaoEntity> imgList){
        mFloderList.clear();
        mFloderList.addAll(floderList);
        mImgProjList.clear();
        mImgProjList.addAll(imgList);

        mList.clear();
        mList.addAll(mFloderList);
        if(floderList!=null&&floderList.size()>0){
            // The 1px gray divider follows the folders only when there is at least one folder.
            addTypeItemDecoration(ContextCompat.getColor(SDAppLication.getAppContext(),R.color.lineGrayColor),1);
        }
        mList.addAll(mImgProjList);
        if(mImgProjList!=null&&mImgProjList.size()>0){
            // The 200px transparent spacer closes the list only when there are projects.
            addTypeItemDecoration(ContextCompat.getColor(SDAppLication.getAppContext(),R.color.transparent),200);
        }
        notifyDataSetChanged();
    }

    public void addTypeItemDecoration(int color,int height){
        mList.add(new TypeItemDecoration(color,height));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created on first use from the parent's context and then reused.
        if(mLayoutInflater==null){
            mLayoutInflater=LayoutInflater.from(parent.getContext());
        }
        switch (viewType){
            case PROJ:
                return new ProjViewHolder(mLayoutInflater.inflate(R.layout.item_index_proj,parent,false),this);
            case FLODER:
                return new FloderViewHolder(mLayoutInflater.inflate(R.layout.item_index_floder,parent,false),this);
            case LINE:
                // The bare View gets its height and color in onBindViewHolder, not here.
                return new LineViewHolder(new View(parent.getContext()));
            default:
                return super.createViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object object=mList.get(position);
        // Folders get canClick = !isSelectMode, so they are dimmed while projects are being
        // selected. The divider is hidden on the last folder, at index size-1, because folders
        // begin at position 0.
        if(holder instanceof FloderViewHolder&&object instanceof FloderDaoEntity){
            ((FloderViewHolder)holder).bindData(!isSelectMode, (FloderDaoEntity) object,position!= mFloderList.size()-1);
        }else if(holder instanceof ProjViewHolder&&object instanceof ImgProjDaoEntity){
            ((ProjViewHolder)holder).bindData((ImgProjDaoEntity) object,isSelectMode, mSelectList.contains(object),position!= mList.size()-2);
        }else if(holder instanceof LineViewHolder&&object instanceof TypeItemDecoration){
            ((LineViewHolder)holder).itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,((TypeItemDecoration)object).height));
            ((LineViewHolder)holder).itemView.setBackgroundColor(((TypeItemDecoration)object).color);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object object=mList.get(position);
        if(object instanceof ImgProjDaoEntity){
            return PROJ;
        }else if(object instanceof FloderDaoEntity){
            return FLODER;
        }else if(object instanceof TypeItemDecoration){
            return LINE;
        }
        // Entries of any other class fall back to type 0, the same value as PROJ.
        return super.getItemViewType(position);
    }

    public class LineViewHolder extends RecyclerView.ViewHolder{

        public LineViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A list entry that describes a divider row, not a RecyclerView item decoration.
     */
    public class TypeItemDecoration{
        public int color;
        public int height;
        public TypeItemDecoration(int color,int height){
            this.color=color;
            this.height=height;
        }
    }

    @Override
    public int getItemCount() {
        // The listener fires only when RecyclerView asks for the count and the count differs from
        // the last one seen, not at the moment the list changes.
        int curCount=mList==null?0:mList.size();
        if(curCount!=lastCount){
            lastCount=curCount;
            if(mItemCountChangeListener!=null){
                mItemCountChangeListener.itemCountChanged(curCount);
            }
        }
        return curCount;
    }

    @Override
    public void itemFloderClick(FloderDaoEntity floderDaoEntity) {
        if(mIndexItemListner!=null){
            // The index counts divider entries, and it is -1 if the entity is no longer in mList.
            mIndexItemListner.itemFloderClick(mList.indexOf(floderDaoEntity),floderDaoEntity);
        }
    }

    @Override
    public void itemFloderSelect(FloderDaoEntity floderDaoEntity) {
        if(mIndexItemListner!=null){
            mIndexItemListner.itemFloderSelect(mList.indexOf(floderDaoEntity),floderDaoEntity);
        }
    }

    @Override
    public void itemProjClick(ImgProjDaoEntity projDaoEntity) {
        if(mIndexItemListner!=null){
            mIndexItemListner.projClick(mList.indexOf(projDaoEntity),projDaoEntity);
        }
    }

    @Override
    public void itemLongClick(View longClickView, ImgProjDaoEntity projDaoEntity, boolean canEdit) {
        // Long clicks are forwarded only when the holder passes canEdit as false.
        if(mIndexItemListner!=null&&!canEdit){
            mIndexItemListner.projLongClick(mList.indexOf(projDaoEntity),longClickView,projDaoEntity);
        }
    }

    @Override
    public void itemProjSelect(boolean result, ImgProjDaoEntity projDaoEntity) {
        // Adding the first item, when the size becomes 1, enters select mode and rebinds every row
        // so folders dim. Removing the last item leaves select mode. Other changes only update the
        // selection count.
        if(result){
            //当前是要选中
            mSelectList.add(projDaoEntity);
            if(mSelectList.size()==1){
                //单独记录模式改变
                isSelectMode=true;

                //通知进入模式
                if(mIndexItemListner!=null){
                    mIndexItemListner.selectModeChanged(isSelectMode);
                }

                notifyDataSetChanged();
            }
        }else {
            //当前是要取消
            mSelectList.remove(projDaoEntity);
            if(mSelectList.size()==0){
                //单独记录模式改变
                isSelectMode=false;
                mSelectList.clear();

                //通知退出模式
                if(mIndexItemListner!=null){
                    mIndexItemListner.selectModeChanged(isSelectMode);
                }
                notifyDataSetChanged();
            }
        }

        //已选中数量改变
        if(mIndexItemListner!=null){
            // Sent after any mode change, so a listener sees the mode switch first and then the
            // new count.
            mIndexItemListner.selectCountChanged(mSelectList,result,mList.indexOf(projDaoEntity),projDaoEntity);
        }
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    public void setSelectMode(boolean selectMode) {
        // Does nothing when the mode is unchanged, so the listener and the redraw happen only on a
        // real switch.
        if(isSelectMode==selectMode){
            return;
        }

        isSelectMode = selectMode;
        // Leaving select mode always empties the selection, so isSelectMode false implies
        // mSelectList is empty.
        if(!isSelectMode){
            mSelectList.clear();
        }

        //通知模式改变
        if(mIndexItemListner!=null){
            mIndexItemListner.selectModeChanged(isSelectMode);
        }
        notifyDataSetChanged();
    }

    //转移相关

    /**
     *
     * 刷新该图片集
     *
     * @param projEntity 待刷新图片集
     *
     */
    public void notifyImgProjChanged(ImgProjDaoEntity projEntity){
        int targetPos=mList.indexOf(projEntity);
        notifyItemChanged(targetPos);
    }

    /**
     *
     *
     * 主列表添加一个图片集
     *
     * @param imgProjDaoEntity 待添加图片集
     */
    public void addImgProjEntity(ImgProjDaoEntity imgProjDaoEntity){
        addNewImgProj(imgProjDaoEntity);
    }

    /**
     * Rebuilds mList from folders and the remaining projects only, so no divider or spacer entries
     * are included.
     */
    public void removeImgProjEntity(List<ImgProjDaoEntity> imgProjDaoEntities){
        mImgProjList.removeAll(imgProjDaoEntities);

        mList.clear();
        mList.addAll(0,mFloderList);
        mList.addAll(mImgProjList);

        notifyDataSetChanged();
    }

    /**
     *
     * 列表追加、整合
     *
     * @param imgProjDaoEntity   待添加图片集
     */
    public void addSelectMergeTo(ImgProjDaoEntity imgProjDaoEntity) {
        // The merged project goes to the head of the projects. The selected sources are then
        // removed and mList is rebuilt from folders and projects alone, without divider entries.
        mImgProjList.add(0,imgProjDaoEntity);
        mList.add(mFloderList.size(),imgProjDaoEntity);

        mImgProjList.removeAll(mSelectList);

        mList.clear();
        mList.addAll(0,mFloderList);
        mList.addAll(mImgProjList);

        // setSelectMode(false) clears the selection and notifies, but only if select mode was on.
        setSelectMode(false);
        notifyDataSetChanged();
    }


    public void delFloder(int delPos) {
        // delPos indexes both lists at once because folders occupy the leading positions of mList.
        if(delPos<mFloderList.size()){
            mFloderList.remove(delPos);
            mList.remove(delPos);
            notifyItemRemoved(delPos);
        }
    }

    public void delSelectItem() {
        //由于是选中，所以必然已有，进行移除
        mImgProjList.removeAll(mSelectList);
        mList.clear();
        mList.addAll(mFloderList);
        mList.addAll(mImgProjList);
        setSelectMode(false);
    }

    public void delSelectItem(ImgProjDaoEntity mImgProjData) {
        int index=mList.indexOf(mImgProjData);
        // An entity missing from mList triggers a full refresh. Found entries are removed from
        // mList only, not from mImgProjList.
        if(index<0){
            notifyDataSetChanged();
        }else {
            mList.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void addNewFloder(FloderDaoEntity floderDaoEntity) {
        // When the first folder is added, the gray divider is inserted first, so the list ends up
        // as [F, grayLine, ...].
        if(mFloderList.size()==0){
            //增加line逻辑
            mList.add(0,new TypeItemDecoration(ContextCompat.getColor(SDAppLication.getAppContext(),R.color.lineGrayColor),1));
            notifyItemInserted(0);
        }
        mFloderList.add(0,floderDaoEntity);
        mList.add(0, floderDaoEntity);
        notifyItemInserted(0);
    }

    public void addNewImgProj(ImgProjDaoEntity imgProjDaoEntity) {
        mImgProjList.add(0,imgProjDaoEntity);
        int insertPos=mFloderList.size();
        // Skips the divider after the folders. With 2 folders the list is [F, F, grayLine, P…],
        // index 2 is the divider, and the project goes to 3.
        if(insertPos>0&&insertPos<mList.size()&&mList.get(insertPos) instanceof TypeItemDecoration){
            insertPos++;
        }
        mList.add(insertPos,imgProjDaoEntity);
        notifyItemInserted(insertPos);
    }

    public void saveBmp2Gallery(DaoDataOperateFinishBack saveFinishBack) {
        if(mSelectList.size()<=0){
            ToastUtils.showNormal(SDAppLication.getAppContext().getString(R.string.str_basemainlist_noSelected));
            saveFinishBack.finish();
            return;
        }

        // Image rows are queried on the calling thread; only the bitmap decoding and the file
        // writes run on the background thread.
        final ArrayList<ImgDaoEntity> saveList=new ArrayList<>();
        for (ImgProjDaoEntity imgProj:mSelectList) {
            for (Long imgId:imgProj.getImgList()) {
                ImgDaoEntity imgDaoEntity=DaoDataOperateHelper.getInstance().querryImgByID(imgId);
                saveList.add(imgDaoEntity);
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                for (ImgDaoEntity imgDaoEntity:saveList) {
                    // An image without a name is saved under its formatted creation time instead.
                    if(!TextUtils.isEmpty(imgDaoEntity.getName())){
                        FileUtils.saveImageToGallery(SDAppLication.getAppContext(), FileUtils.getBitmapFromPath(imgDaoEntity.getUsefulImg()),imgDaoEntity.getName());
                    }else {
                        FileUtils.saveImageToGallery(SDAppLication.getAppContext(), FileUtils.getBitmapFromPath(imgDaoEntity.getUsefulImg()), TimeUtils.stampToStr_Second_toShare(imgDaoEntity.getCreateDate()));
                    }

                }

                // finish runs on the background thread after every image is written.
                if(saveFinishBack!=null){
                    saveFinishBack.finish();
                }
                saveList.clear();
            }
        }).start();

        // Runs right after the thread starts, so the selection is cleared before saving ends;
        // saveList already holds the images.
        setSelectMode(false);
    }

    public interface DaoDataOperateFinishBack{
        void finish();
    }

    public List<ImgProjDaoEntity> getSelectList() {
        return mSelectList;
    }


    public interface ItemCountChangeListener{
        void itemCountChanged(int curCount);
    }

    public void tagChangeToSelectItem(List<ImgProjDaoEntity> selectList, List<String> lastTag, List<String> curTag) {

        for (ImgProjDaoEntity imgProj:selectList) {
            if(imgProj.getTagList()!=null){
                // Old and new tags are merged through a HashSet, which drops duplicates and does
                // not keep their order; lastTag is not read.
                List<String> tagList=new ArrayList<>();
                tagList.addAll(imgProj.getTagList());
                tagList.addAll(curTag);
                imgProj.getTagList().clear();
                imgProj.getTagList().addAll(new HashSet<>(tagList));
            }else {
                imgProj.getTagList().addAll(new HashSet<>(curTag));
            }
        }

        notifyDataSetChanged();
    }

    public void clearTags(List<ImgProjDaoEntity> selectList) {
        for (ImgProjDaoEntity imgProj:selectList) {
            // Projects whose tag list is null are skipped.
            if(imgProj.getTagList()!=null){
                imgProj.getTagList().clear();
            }
        }
        notifyDataSetChanged();
    }
}
