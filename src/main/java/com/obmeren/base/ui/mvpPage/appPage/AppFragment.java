/*
 * Functions tab: a three-column grid built from AppItemCreator.APP_ITEMS. A tap registers the item
 * with WorkflowController as both the registered and the source item, then opens the function
 * detail page. Back presses are never consumed here.
 */
package com.obmeren.base.ui.mvpPage.appPage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;
import com.obmeren.base.ui.mvpPage.functionDetailPage.FunctionDetailActivity;

/**
 * 功能页：所有功能的宫格，点击进入功能详情
 */
public class AppFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView rvList = (RecyclerView) inflater.inflate(R.layout.fragment_app, container, false);
        // Three columns, so the eleven listed items fill four rows.
        rvList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvList.setAdapter(new AppItemAdapter());
        return rvList;
    }

    public boolean onBackPressed() {
        // Returning false leaves the back press to the host.
        return false;
    }

    private void openAppItem(AppItem appItem) {
        // The item is registered and set as the source before the detail page starts, so that page
        // can read it from WorkflowController.
        WorkflowController.getInstance().registerAppItem(appItem);
        WorkflowController.getInstance().setSourceItem(appItem);
        FunctionDetailActivity.launch(getActivity());
    }

    private class AppItemAdapter extends RecyclerView.Adapter<AppItemHolder> {
        @Override
        public AppItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
        }

        @Override
        public void onBindViewHolder(AppItemHolder holder, int position) {
            // The position indexes APP_ITEMS directly, so the grid order is the array order.
            final AppItem appItem = AppItemCreator.APP_ITEMS[position];
            holder.ivIcon.setImageResource(appItem.iconRes);
            holder.tvTitle.setText(appItem.title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAppItem(appItem);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows APP_ITEMS, so items outside that array never appear.
            return AppItemCreator.APP_ITEMS.length;
        }
    }

    private static class AppItemHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;

        AppItemHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_app_icon);
            tvTitle = itemView.findViewById(R.id.tv_app_title);
        }
    }
}
