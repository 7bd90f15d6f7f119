/*
 * Shows the device's MediaStore images in a three-column grid, newest first, and returns a
 * selection through RxPicker.picked. The options come from the intent extras set by RxPicker.
 * Images are queried into mLoaded in startRxThread's run, then moved into mImages and shown in
 * finish. In single mode a tap returns that image at once. In multi mode taps toggle a selection
 * capped at max, and the confirm button returns it once min is met.
 */
package com.obmeren.base.view.picker;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obmeren.base.R;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.picker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片网格（MediaStore 里的图片，新的在前）：单选点一张即返回，多选点“完成”返回
 */
public class RxPickerActivity extends BaseActivity {
    /**
     * Backing list for the adapter; it is filled only from mLoaded in the load's finish callback.
     */
    private final List<ImageItem> mImages = new ArrayList<>();
    /**
     * Current multi-select picks in tap order; contains and remove rely on ImageItem equality.
     */
    private final List<ImageItem> mSelected = new ArrayList<>();
    /**
     * Query results are kept apart from mImages, so the query never adds to the list the adapter
     * is reading.
     */
    private final List<ImageItem> mLoaded = new ArrayList<>();
    private boolean single;
    private int min;
    private int max;
    private TextView tvOk;
    private RecyclerView.Adapter<ImgHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rxpicker);
        // The defaults match RxPicker's: single, at least 1, no upper limit.
        single = getIntent().getBooleanExtra(RxPicker.SINGLE, true);
        min = getIntent().getIntExtra(RxPicker.MIN, 1);
        max = getIntent().getIntExtra(RxPicker.MAX, Integer.MAX_VALUE);
        findViewById(R.id.tv_rxpicker_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvOk = findViewById(R.id.tv_rxpicker_ok);
        // Single mode has no confirm button because a tap returns directly.
        tvOk.setVisibility(single ? View.GONE : View.VISIBLE);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // min is checked only on confirm; with min 2 and one pick, a toast appears and the
                // grid stays open.
                if (mSelected.size() < min) {
                    ToastUtils.showNormal("请至少选择" + min + "张");
                    return;
                }
                pick(mSelected);
            }
        });
        RecyclerView rvList = findViewById(R.id.rv_rxpicker_list);
        rvList.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new RecyclerView.Adapter<ImgHolder>() {
            @NonNull
            @Override
            public ImgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ImgHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rxpicker, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull ImgHolder holder, int position) {
                final ImageItem item = mImages.get(position);
                Glide.with(holder.ivImg).load(new File(item.getPath())).into(holder.ivImg);
                // The check mark is re-evaluated on each bind, so a full refresh after a toggle
                // updates every cell.
                holder.tvCheck.setVisibility(mSelected.contains(item) ? View.VISIBLE : View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClick(item);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mImages.size();
            }
        };
        rvList.setAdapter(mAdapter);
        updateOk();
        startRxThread(false, false, "", new RxBack() {
            @Override
            public void run() {
                loadImages();
            }

            @Override
            public void finish() {
                mImages.addAll(mLoaded);
                mLoaded.clear();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_ADDED};
        // Sorted by DATE_ADDED descending so the newest images come first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // Column indexes follow the projection order: 0 id, 1 path, 2 name, 3 size, 4 date
            // added.
            String path = cursor.getString(1);
            // Rows with no path, or whose file no longer exists, are skipped.
            if (path != null && new File(path).exists()) {
                mLoaded.add(new ImageItem(cursor.getInt(0), cursor.getInt(3), path, cursor.getString(2), cursor.getLong(4)));
            }
        }
        cursor.close();
    }

    private void itemClick(ImageItem item) {
        if (single) {
            List<ImageItem> list = new ArrayList<>();
            list.add(item);
            pick(list);
            return;
        }
        if (mSelected.contains(item)) {
            mSelected.remove(item);
        } else if (mSelected.size() >= max) {
            ToastUtils.showNormal("最多选择" + max + "张");
            return;
        } else {
            mSelected.add(item);
        }
        // The whole grid is refreshed because the tapped position is not tracked.
        mAdapter.notifyDataSetChanged();
        updateOk();
    }

    private void updateOk() {
        tvOk.setText("完成(" + mSelected.size() + ")");
    }

    private void pick(List<ImageItem> list) {
        // The activity finishes before the emit, and the list is copied so the subscriber does not
        // share mSelected.
        finish();
        RxPicker.picked(new ArrayList<>(list));
    }

    static class ImgHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvCheck;

        ImgHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_rxpicker_img);
            tvCheck = itemView.findViewById(R.id.tv_rxpicker_check);
        }
    }
}
