/*
 * Pager adapter with one full-page white text view per certificate type, built fresh on each
 * instantiate. Tapping a page reports its position to the SelectFinish callback, and getItems
 * lists the type names in the same order.
 */
package com.obmeren.base.ui.mvpPage.cameraPage.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmeren.base.ui.mvpPage.cameraPage.entity.TabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 证件类型页：点击选定该类型开始拍摄
 */
public class TabCameraVpAdapter extends PagerAdapter {
    private final List<TabEntity> mList;
    private final SelectFinish mSelectFinish;

    public TabCameraVpAdapter(List<TabEntity> list, SelectFinish selectFinish) {
        this.mList = list;
        this.mSelectFinish = selectFinish;
    }

    public List<String> getItems() {
        List<String> items = new ArrayList<>();
        for (TabEntity entity : mList) {
            items.add(entity.name);
        }
        return items;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the TextViews themselves, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        TextView view = new TextView(container.getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xffffffff);
        view.setTextSize(18);
        // Name on the first line, a fixed tap hint on the second.
        view.setText(mList.get(position).name + "\n点击开始拍摄");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured position indexes mList as it was when the page was created.
                mSelectFinish.selectFinish(position);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Nothing is kept for reuse; the next instantiate builds a new view.
        container.removeView((View) object);
    }

    public interface SelectFinish {
        void selectFinish(int position);
    }
}
