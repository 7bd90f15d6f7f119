/*
 * Pager adapter whose page objects are holders, not views. instantiateItem takes a pooled holder
 * or asks the subclass for a new one, attaches its view, records it as in use and lets the
 * subclass bind it. destroyItem undoes those steps and returns the holder to the pool when reuse
 * is on. getItemPosition answers POSITION_NONE for every page, so each notifyDataSetChanged makes
 * the pager destroy and re-create all live pages.
 */
package com.obmeren.base.ui.mvpPage.base.baseViewpagerActivity;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 翻页浏览的适配器：每页一个 holder，isReuse 时翻走的 holder 留着给下一页用
 */
public abstract class BaseViewPagerActivityAdapter<H extends BaseViewPagerActivityAdapter.PageHolder> extends PagerAdapter {
    private final boolean isReuse;
    /**
     * Attached holders in attach order; getUsingList returns this list itself, so callers see
     * later changes.
     */
    private final List<H> mUsingList = new ArrayList<>();
    /**
     * poll takes the head and add appends, so the earliest destroyed holder is reused first; the
     * pool stays empty without reuse.
     */
    private final LinkedList<H> mReuseList = new LinkedList<>();

    public static class PageHolder {
        public final View itemView;

        public PageHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public BaseViewPagerActivityAdapter(boolean isReuse) {
        this.isReuse = isReuse;
    }

    public List<H> getUsingList() {
        return mUsingList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // An empty pool gives null and falls through to createHolder. A reused holder reaches
        // bindData with a new position, so bindData has to reset every view it sets.
        H holder = isReuse ? mReuseList.poll() : null;
        if (holder == null) {
            holder = createHolder(LayoutInflater.from(container.getContext()), position);
        }
        container.addView(holder.itemView);
        mUsingList.add(holder);
        bindData(position, holder);
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void destroyItem(ViewGroup container, int position, Object object) {
        H holder = (H) object;
        container.removeView(holder.itemView);
        mUsingList.remove(holder);
        destroyItem(position, holder);
        if (isReuse) {
            mReuseList.add(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currectHolder(position, (H) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((PageHolder) object).itemView == view;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    protected abstract void destroyItem(int position, H holder);

    protected abstract void deleteItem(int position);

    protected abstract void bindData(int position, H holder);

    protected abstract H createHolder(LayoutInflater layoutInflater, int position);

    protected abstract void currectHolder(int position, H holder);

    public abstract void resetPage();

    public abstract void shareThisPage();

    public abstract void shareAllPage();

    public abstract void removeCurrentPage();
}
