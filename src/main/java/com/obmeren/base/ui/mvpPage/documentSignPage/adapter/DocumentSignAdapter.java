/*
 * Shows a list of ImgDaoEntity images as view-pager pages, each drawn into an IMGView editor. Each
 * page's editing status survives paging: destroyItem saves the IMGView status into
 * mIMGStatusHolderList at the entity's index, and bindData clears the reused view and restores
 * that status. currectHolder tracks the current and previous pages, and moving to a new page
 * resets the previous page's editor. The adapter registers on the default EventBus when built and
 * listens for image save events; onDestory must be called to unregister it and drop its lists and
 * holders.
 */
package com.obmeren.base.ui.mvpPage.documentSignPage.adapter;

import android.view.LayoutInflater;

import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.event.ImgDaoBuilderEvent;
import com.obmeren.base.ui.mvpPage.base.baseViewpagerActivity.BaseViewPagerActivityAdapter;

import java.util.ArrayList;
import java.util.List;

import me.kareluo.imaging.view.IMGStatusHolder;
import me.kareluo.imaging.view.IMGView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DocumentSignAdapter extends BaseViewPagerActivityAdapter<DocumentSignHolder> {

    /**
     * Entries in the same order as mIMGStatusHolderList; every add or remove is applied to both
     * lists at the same index.
     */
    private List<ImgDaoEntity> mList;
    /**
     * Position that was current before the last page change; -1 until two different pages have
     * been shown.
     */
    private int lastPosition = -1;
    /**
     * -1 until currectHolder first runs, so removeCurrentPage needs a page to have become current
     * first.
     */
    private int currentPosition = -1;
    private DocumentSignHolder lastHolder;
    private DocumentSignHolder currentDocumentSignHolder;
    /**
     * Saved IMGView status for each entry, kept parallel to mList; null means the page was never
     * destroyed since setList.
     */
    private List<IMGStatusHolder> mIMGStatusHolderList;

    public DocumentSignAdapter() {
        super(true);
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImgDaoBuilderEvent(ImgDaoBuilderEvent mImgDaoBuilderEvent) {
        if (mImgDaoBuilderEvent.operateType == "save_now") {
            // Finds the live holder showing the saved entity, copies the event's data into that
            // holder's entity and rebinds it; only the first match is updated.
            List<DocumentSignHolder> mUsingList = getUsingList();
            if (mUsingList != null) {
                for (DocumentSignHolder mDocumentSignHolder : mUsingList) {
                    if (mDocumentSignHolder.imgDaoEntity.equals(mImgDaoBuilderEvent.imgDaoEntity)) {
                        mDocumentSignHolder.imgDaoEntity.updata(mImgDaoBuilderEvent.imgDaoEntity);
                        mDocumentSignHolder.bindData(mDocumentSignHolder.imgDaoEntity);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void destroyItem(int position, DocumentSignHolder mDocumentSignHolder) {
        // The index comes from matching the entity rather than from position, so the status goes
        // to the right slot even after deletions have shifted positions; an entity no longer in
        // the list is skipped.
        int index = mList.indexOf(mDocumentSignHolder.imgDaoEntity);
        if (index >= 0) {
            mIMGStatusHolderList.set(index, mDocumentSignHolder.imgView.getStatus());
        }
    }

    /**
     * A null list is ignored and keeps the previous data; any non-null list resets all saved
     * statuses.
     */
    public void setList(List<ImgDaoEntity> mList) {
        if (mList == null) {
            return;
        }
        this.mList = mList;
        // One null slot per entry so the status list matches mList in size; for 3 images it holds
        // [null, null, null].
        mIMGStatusHolderList = new ArrayList<>();
        for (ImgDaoEntity mImgDaoEntity : this.mList) {
            mIMGStatusHolderList.add(null);
        }
        notifyDataSetChanged();
    }

    public DocumentSignHolder getCurrentDocumentSignHolder() {
        return currentDocumentSignHolder;
    }

    @Override
    protected void deleteItem(int position) {
        // Removes from both lists at the same index to keep them aligned.
        mList.remove(position);
        mIMGStatusHolderList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(int position, DocumentSignHolder mDocumentSignHolder) {
        // Holders are reused, so mosaics, doodles, back stickers and child views from an earlier
        // page are cleared before the new image is bound.
        mDocumentSignHolder.imgView.getImage().setMosaics(new ArrayList<>());
        mDocumentSignHolder.imgView.getImage().setDoodles(new ArrayList<>());
        mDocumentSignHolder.imgView.getImage().setBackStickers(new ArrayList<>());
        mDocumentSignHolder.imgView.removeAllViews();
        mDocumentSignHolder.bindData(mList.get(position));

        // Restores the status saved by destroyItem for this position; a null slot is passed for a
        // page shown for the first time.
        IMGStatusHolder mIMGStatusHolder = mIMGStatusHolderList.get(position);
        mDocumentSignHolder.imgView.resetStatus(mIMGStatusHolder);
    }

    @Override
    protected DocumentSignHolder createHolder(LayoutInflater mLayoutInflater, int position) {
        return new DocumentSignHolder(mLayoutInflater.inflate(R.layout.item_vp_documentsign, null, false));
    }

    @Override
    protected void currectHolder(int position, DocumentSignHolder mDocumentSignHolder) {
        // Only a real page change shifts state: going from page 0 to page 1 sets lastPosition to
        // 0, lastHolder to page 0's holder and currentPosition to 1, then resets page 0's editor.
        // Repeated calls for the same position do nothing.
        if (currentPosition != position) {
            lastPosition = currentPosition;
            lastHolder = currentDocumentSignHolder;
            currentPosition = position;
            currentDocumentSignHolder = mDocumentSignHolder;
            resetPage();
        }
    }

    @Override
    public void resetPage() {
        // Nothing to reset on the first page change, when no previous holder exists.
        if (lastHolder != null && lastHolder.imgView != null) {
            lastHolder.imgView.reset();
        }
    }

    @Override
    public void shareThisPage() {
    }

    @Override
    public void shareAllPage() {
    }

    private void save() {
    }


    @Override
    public void removeCurrentPage() {
        // Removes the entry at currentPosition from both lists; currentPosition must be a valid
        // index at this point.
        mList.remove(currentPosition);
        mIMGStatusHolderList.remove(currentPosition);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports no pages before setList and after onDestory.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    public IMGView getIMGView() {
        // Requires a current holder; before the first currectHolder call it is null.
        return currentDocumentSignHolder.imgView;
    }


    public void onDestory() {
        // Unregistering stops the default EventBus from holding a reference to this adapter and
        // delivering further events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mList = null;
        currentDocumentSignHolder = null;
        lastHolder = null;
        mIMGStatusHolderList=null;
    }


}
