/*
 * Shows a list of page images in a three-column grid and lets the user drag them into a new order.
 * The list arrives as a serializable extra and is reordered in place during drags. The finish
 * button returns it to the caller under the same key. Swiping is disabled, so dragging is the only
 * gesture.
 */
package com.obmeren.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.obmeren.base.R;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.adapter.ImgBrowItemAdapter;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.utils.Utils;

import java.util.ArrayList;

/**
 * Pages reordered by dragging. "完成" answers RESULT_SORTED with the list under "list"; back
 * answers nothing.
 */
public class SortActivity extends BaseActivity {

    public static final int RESULT_SORTED = 1000;
    private static final String LIST = "list";

    /**
     * Shared by the adapter and the drag callback; each move mutates this same list.
     */
    private ArrayList<ImgDaoEntity> mList;

    public static void launchImgsForResult(Activity activity, int requestCode, ArrayList<ImgDaoEntity> list) {
        Intent intent = new Intent(activity, SortActivity.class);
        intent.putExtra(LIST, list);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort);
        topStatusView();
        mList = (ArrayList<ImgDaoEntity>) getIntent().getSerializableExtra(LIST);
        RecyclerView recyclerView = findViewById(R.id.rv_sort_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Width of a cell after 40 dp is taken from the screen width and the rest split into three
        // cells.
        int itemWidth = (SDAppLication.mScreenWidth - Utils.dip2px(40)) / 3;
        // The leftover width is split into four gaps, two at the edges and two between cells. If
        // 40 dp is 120 px on a 1080 px screen, cells are 320 px and each gap is (1080 - 960) / 4 =
        // 30 px.
        ImgBrowItemAdapter adapter = new ImgBrowItemAdapter(this, itemWidth, (SDAppLication.mScreenWidth - itemWidth * 3) / 4, null);
        adapter.setList(-1, mList);
        recyclerView.setAdapter(adapter);
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // Remove-then-insert shifts the items in between by one. This matches what
                // notifyItemMoved tells the grid, since onMove fires at each step of a drag.
                mList.add(to.getAdapterPosition(), mList.remove(from.getAdapterPosition()));
                adapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(RecyclerView rv, RecyclerView.ViewHolder viewHolder) {
                super.clearView(rv, viewHolder);
                // the numbers shown follow the new order
                adapter.notifyDataSetChanged();
            }
        }).attachToRecyclerView(recyclerView);
        findViewById(R.id.tv_sort_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult is made here, so the caller receives the default cancelled result
                // and keeps its old order.
                finish();
            }
        });
        findViewById(R.id.tv_sort_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_SORTED, new Intent().putExtra(LIST, mList));
                finish();
            }
        });

    }
}
