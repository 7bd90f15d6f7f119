/*
 * Shows folder records as a grid or a list and sends taps on a folder, or on its edit button, to
 * two separate callbacks. The grid flag picks the view type and also decides, at holder creation,
 * whether the folder tile is resized to the configured width; a tablet flag picks a different list
 * layout. Each bind tags the row and its edit button with the position, and onClick reads that
 * position back to find the folder. In grid mode each bind also records a holder-and-folder pair
 * in a set that other code reads through getViewHolderSet, and list changes empty that set.
 */
package com.obmeren.base.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.FloderDaoEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MainItemFloderAdapter extends RecyclerView.Adapter<MainItemFloderAdapter.ViewHolder> implements View.OnClickListener {
    public static final String TAG = "MainItemFloderAdapter";
    private static final int VIEWTYPE_GRID = 100;
    private static final int VIEWTYPE_LIST = 101;
    /**
     * Height-to-width ratio of grid tiles: a tile 200 pixels wide is (int)(200 × 1.24) = 248
     * pixels high.
     */
    public static final float WHrate = 1.24f;
    private Context mContext;
    private ArrayList<FloderDaoEntity> mList;
    /**
     * Position of the folder whose edit button was tapped last.
     */
    private int mSelectIndex;
    private FloderClickListener mItemClickListener;
    private FloderEditClickListener mFloderEditClickListener;
    private boolean isTabletDevice = false;
    private boolean isGrid = false;
    private ImageView mIvSelect = null;//当前被选中的更多按钮
    /**
     * When false, bind hides every edit button.
     */
    private boolean mOperable = true;


    /***** 宫格专属 ************************************************/
    private int mItemLineCount;
    /**
     * Grid tile width, and the extra space the root view adds around the tile.
     */
    private int mImgWidth;
    private int mImgPadding;

    public Set<MainAdapterTouchMove.FloderItemInfoHolder> getViewHolderSet() {
        return mViewHolderSet;
    }

    /**
     * Filled by onBindViewHolder in grid mode only. It stays null until the first grid bind and is
     * cleared by setList, addNewFloder and notifyHolderChanged.
     */
    private Set<MainAdapterTouchMove.FloderItemInfoHolder> mViewHolderSet;

    public boolean isGrid() {
        return isGrid;
    }

    /**
     * Only stores the flag. The new view type takes effect once the caller refreshes the adapter.
     */
    public void setGrid(boolean grid) {
        isGrid = grid;
    }

    public MainItemFloderAdapter(Context context, int mItemLineCount, int imgWidth, int imgPadding, boolean isTabletDevice) {
        mContext = context;
        this.isTabletDevice = isTabletDevice;
        this.mImgWidth = imgWidth;
        this.mImgPadding = imgPadding;
        this.mItemLineCount = mItemLineCount;
    }


    /**
     * Removes null entries from the given list in place, so the caller's list changes too. If any
     * were removed and entries remain, the database helper is asked to check the parent folder of
     * the first remaining entry. The list is then kept by reference, not copied.
     */
    public void setList(ArrayList<FloderDaoEntity> list) {
        if (null != list && list.size() > 0) {
            Iterator<FloderDaoEntity> iterable = list.iterator();
            boolean hasChange = false;
            while (iterable.hasNext()) {
                FloderDaoEntity entity = iterable.next();
                if (entity == null) {
                    iterable.remove();
                    hasChange = true;
                }
            }
            if (hasChange) {
                if (null != list && list.size() > 0) {
                    DaoDataOperateHelper.getInstance().checkFloder(list.get(0).getParentFloderId());
                }

            }
        }
        mList = list;
        notifyDataSetChanged();
        // Recorded holders describe the old contents, so the set is emptied after the refresh.
        if (mViewHolderSet != null) {
            mViewHolderSet.clear();
        }
    }

    /**
     * Appends to the current list, so setList must first have been called with a non-null list.
     */
    public void addNewFloder(FloderDaoEntity floderDaoEntity) {
        mList.add(floderDaoEntity);
        notifyDataSetChanged();
        if (mViewHolderSet != null) {
            mViewHolderSet.clear();
        }

    }


    public void setItemClickListener(FloderClickListener listener) {
        mItemClickListener = listener;
    }


    public void setFloderLongClickListener(FloderEditClickListener listener) {
        mFloderEditClickListener = listener;
    }

    /**
     * 设置是否可操作
     * 可操作时编辑按钮可见，不可操作时编辑按钮不可见
     */
    public void setOperable(boolean operable) {
        // Skips the full refresh when the value is unchanged.
        if (mOperable == operable) return;
        mOperable = operable;
        notifyDataSetChanged();

    }

    @Override
    public int getItemViewType(int position) {
        return isGrid ? VIEWTYPE_GRID : VIEWTYPE_LIST;
    }

    @Override
    public MainItemFloderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Grid mode uses one layout on every device. List mode picks the tablet layout when
        // isTabletDevice is set.
        switch (viewType) {
            case VIEWTYPE_GRID:
                View gridView = LayoutInflater.from(mContext).inflate(R.layout.item_main_itemfloderlayout_grid, parent, false);
                return new ViewHolder(gridView);
            case VIEWTYPE_LIST:
                View listView;
                if (isTabletDevice) {
                    listView = LayoutInflater.from(mContext).inflate(R.layout.item_main_itemfloderlayout_table, parent, false);
                } else {
                    listView = LayoutInflater.from(mContext).inflate(R.layout.item_main_itemfloderlayout, parent, false);
                }
                return new ViewHolder(listView);
            default:
                View defaultView = LayoutInflater.from(mContext).inflate(R.layout.item_main_itemfloderlayout, parent, false);
                return new ViewHolder(defaultView);
        }

    }


    @Override
    public void onBindViewHolder(MainItemFloderAdapter.ViewHolder holder, int position) {
        // A null entry returns early and leaves the reused row showing whatever it last held.
        FloderDaoEntity floderDaoEntity = mList.get(position);
        if (floderDaoEntity == null) {
            return;
        }
        holder.floderTitle.setText(floderDaoEntity.getTitle());
        // The number shown is images plus child folders, and a null list counts as zero. For
        // example, 3 images and 2 subfolders show "5".
        int count = (floderDaoEntity.getImgProjList() == null ? 0 : floderDaoEntity.getImgProjList().size()) + ((floderDaoEntity.getChildFloderList() == null ? 0 : floderDaoEntity.getChildFloderList().size()));
        holder.tvContentNum.setText(count + "");
        // Positions are stored as tags because this adapter is the one listener for every row. The
        // edit icon is stored under a second key so onClick can highlight it.
        holder.mainFloderRootView.setTag(position);
        holder.mainFloderRootView.setOnClickListener(this);
        holder.vEditLayout.setTag(position);
        holder.vEditLayout.setTag(R.id.mainFloderAdapter_iv_tag, holder.ivEditView);
        holder.vEditLayout.setOnClickListener(this);
        if (isGrid) {
            if (null == mViewHolderSet) {
                mViewHolderSet = new HashSet<>();
            }
            // Each grid bind adds a pair that ties this holder to the folder it now shows.
            MainAdapterTouchMove.FloderItemInfoHolder floderItemInfoHolder = new MainAdapterTouchMove.FloderItemInfoHolder(holder, floderDaoEntity, null);
            mViewHolderSet.add(floderItemInfoHolder);
        }
        // Both branches set visibility because rows are reused.
        if (!mOperable) {
            holder.vEditLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.vEditLayout.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public void onClick(View v) {
        // The two tappable views are told apart by id. Tags are checked against the list size so
        // that a stale position does not index past the end.
        int id = v.getId();
        if (id == R.id.layout_mainact_item_floder_root) {
            if (null != v.getTag() && (int) v.getTag() < mList.size()) {
                if (mItemClickListener != null) {
                    mItemClickListener.floderItemClick((int) v.getTag(), mList.get((int) v.getTag()));
                }
            }
        } else if (id == R.id.layout_mainact_item_floder_edit) {

            if (null == v.getTag()) {
                return;
            }

            // The tapped position is remembered before the bounds check. Then the edit icon is
            // highlighted, and the button itself is passed to the callback as the anchor view.
            mSelectIndex = (int) v.getTag();
            if (mSelectIndex < mList.size()) {
                Object ivObject = v.getTag(R.id.mainFloderAdapter_iv_tag);
                if (ivObject instanceof ImageView) {
                    selectFloderView((ImageView) ivObject);
                }

                if (mFloderEditClickListener != null) {
                    mFloderEditClickListener.floderItemEditClick((int) v.getTag(), mList.get((int) v.getTag()), v);
                }
            }
        }
    }


    /**
     * Empties the holder set and refreshes the row of the given folder. The position comes from
     * indexOf, so the folder is matched by equals.
     */
    public void notifyHolderChanged(RecyclerView.LayoutManager layoutManager, MainAdapterTouchMove.FloderItemInfoHolder floderItemInfoHolder) {

        if (mViewHolderSet != null) {
            mViewHolderSet.clear();
        }

        myNotifyItemChanged(layoutManager, mList.indexOf(floderItemInfoHolder.getFloderDaoEntity()));
    }


    /**
     * Refreshes the position only when it lies inside the visible range of a LinearLayoutManager.
     * With any other manager, or a null one, nothing is refreshed.
     */
    private void myNotifyItemChanged(RecyclerView.LayoutManager layoutManager, final int position) {


        if (null != layoutManager && layoutManager instanceof LinearLayoutManager) {

            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

            // only refresh items that are currently visible
            if (position >= firstVisibleItemPosition && position <= lastVisibleItemPosition) {
                notifyItemChanged(position);
            }

        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewGroup mainFloderView;
        ViewGroup mainFloderRootView;
        ViewGroup vEditLayout;
        ImageView ivEditView;
        ImageView ivPoster;
        TextView floderTitle;
        TextView tvContentNum;

        public ViewHolder(View itemView) {
            super(itemView);
            mainFloderRootView = (ViewGroup) itemView.findViewById(R.id.layout_mainact_item_floder_root);
            mainFloderView = (ViewGroup) itemView.findViewById(R.id.layout_mainact_item_floder);
            vEditLayout = (ViewGroup) itemView.findViewById(R.id.layout_mainact_item_floder_edit);
            ivEditView = (ImageView) itemView.findViewById(R.id.iv_mainact_item_floder_edit);
            floderTitle = (TextView) itemView.findViewById(R.id.tv_mainact_item_floder_title);
            tvContentNum = (TextView) itemView.findViewById(R.id.tv__mainact_item_floder_itemContentNum);
            ivPoster = itemView.findViewById(R.id.iv_main_itemPoster);

            // In grid mode the tile gets the configured width and a height of width × WHrate, and
            // the root adds the padding on both axes. Width 200 with padding 16 gives a 200×248
            // tile inside a 216×264 root. isGrid is read here, at creation, so toggling it does
            // not resize holders that already exist.
            if (isGrid) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainFloderView.getLayoutParams();
                if (null == layoutParams) {
                    layoutParams = new RelativeLayout.LayoutParams(mImgWidth, (int) (mImgWidth * WHrate));
                } else {
                    layoutParams.width = mImgWidth;
                    layoutParams.height = (int) (mImgWidth * WHrate);
                }

                mainFloderView.setLayoutParams(layoutParams);

                ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(layoutParams.width + mImgPadding, layoutParams.height + mImgPadding);

                mainFloderRootView.setLayoutParams(layoutParams1);
            }

        }

        /**
         * Returns the root view, not the inner tile held in mainFloderView.
         */
        public ViewGroup getMainFloderView() {
            return mainFloderRootView;
        }

        public TextView getFloderTitle() {
            return floderTitle;
        }

        public ViewGroup getvEditLayout() {
            return vEditLayout;
        }

        public ImageView getIvEditView() {
            return ivEditView;
        }

    }

    public static interface FloderClickListener {
        public void floderItemClick(int position, FloderDaoEntity daoEntity);
    }

    public static interface FloderEditClickListener {
        public void floderItemEditClick(int position, FloderDaoEntity daoEntity, View showTargetView);
    }

    /**
     * Restores the normal icon on the edit button that was highlighted before, if any.
     */
    public void clearSelectFloderView() {
        if (null != mIvSelect) {
            mIvSelect.setImageResource(R.mipmap.ic_editor);
            mIvSelect = null;
        }
    }

    /**
     * Clears the previous highlight first, so at most one edit icon is highlighted at a time.
     */
    public void selectFloderView(ImageView ivSelect) {
        clearSelectFloderView();
        if (null != ivSelect) {
            mIvSelect = ivSelect;
            ivSelect.setImageResource(R.mipmap.ic_editor_select);
        }
    }

    /**
     * Drops the list, context and item-click listener, after which getItemCount returns 0.
     */
    public void onDestroy() {
        mList = null;
        mContext = null;
        mItemClickListener = null;
    }


}
