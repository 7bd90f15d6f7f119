/*
 * Shows DrawAdItem entries as full-screen pages, where type 1 is a local video and type 2 is a
 * rendered express ad. The item list is the same object the activity appends to, so notifying
 * inserts is enough to grow the feed. Each bind records the holder by position in viewHolderMap,
 * which the activity uses to start or hide a page's countdown. complete shows the countdown text
 * and starts the adapter's one CountDownTimer. When the timer ends, or the text is tapped, the
 * DrawAdListener's nextAd is called.
 */
package com.obmeren.base.ui.mvpPage.drawAd;

import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmeren.base.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawAdAdapter extends RecyclerView.Adapter<DrawAdAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Keyed by the position last bound to each holder; a recycled holder stays under its older
     * keys as well, so an entry can point at a holder now showing another position.
     */
    private Map<Integer, ViewHolder> viewHolderMap = new HashMap<>();

    private Context mContext;
    /**
     * Not copied: the caller's list is kept, and later changes to it show up after a notify call.
     */
    private List<DrawAdItem> datas;
    private DrawAdListener drawAdListener;

    public void setDrawAdListener(DrawAdListener drawAdListener) {
        this.drawAdListener = drawAdListener;
    }

    public DrawAdAdapter(Context context, List<DrawAdItem> list) {
        this.mContext = context;
        this.datas = list;
    }

    public Map<Integer, ViewHolder> getViewHolderMap() {
        return viewHolderMap;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_pager_drawad, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.loadData(i);
        viewHolderMap.put(i, viewHolder);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int i) {
        // The item's own type field is used as the view type, so a single layout is inflated for
        // both kinds.
        return datas.get(i).type;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    private void changeUIVisibility(ViewHolder holder, int type) {
        // Type 2 (ad) hides the thumbnail and play icon; any other type shows them.
        boolean isVideoType = type != 2;
        holder.img_play.setVisibility(isVideoType ? View.VISIBLE : View.GONE);
        holder.img_thumb.setVisibility(isVideoType ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a new video view each time, sized to fill the frame.
     */
    private View getView() {
        FullScreenVideoView fullScreenVideoView = new FullScreenVideoView(mContext);
        fullScreenVideoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return fullScreenVideoView;
    }

    @Override
    public void onClick(View v) {
        // Tapping the countdown text advances at once, like the timer's finish.
        if (drawAdListener != null) {
            drawAdListener.nextAd();
        }
    }

    public void releaseTimer() {
        // Cancels only the timer most recently started; the field is not cleared, so repeated
        // calls cancel that same timer.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * One timer is shared by all pages; each startCunterTimer call replaces the reference.
     */
    private CountDownTimer mTimer;

    private void startCunterTimer(TextView tvNext, int second) {
        // Runs second*1000 ms with a tick each second; onTick shows the remaining whole seconds
        // truncated, so 4999 ms left shows 4.
        mTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long l) {
                tvNext.setText(String.format("奖励已发放，滑动或者等待%d秒后自动切换到下一条", (int) (l / 1000)));
            }

            @Override
            public void onFinish() {
                if (drawAdListener != null) {
                    drawAdListener.nextAd();
                }
            }
        }.start();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootView;
        FrameLayout videoLayout;
        ImageView img_thumb, img_play;
        ProgressBar progressBar;
        TextView tvNext;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
            videoLayout = (FrameLayout) itemView.findViewById(R.id.video_layout);
            img_thumb = (ImageView) itemView.findViewById(R.id.img_thumb);
            img_play = (ImageView) itemView.findViewById(R.id.img_play);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_progress);
            tvNext = (TextView) itemView.findViewById(R.id.tv_next);
        }

        public void complete(int second) {
            // The text appears with the full seconds before the first tick, and taps on it go to
            // this adapter's onClick.
            tvNext.setVisibility(View.VISIBLE);
            tvNext.setOnClickListener(DrawAdAdapter.this);
            tvNext.setText(String.format("奖励已发放，滑动或者等待%d秒后自动切换到下一条", second));
            startCunterTimer(tvNext, second);
        }

        public void loadData(int i) {
            // Reused holders may still show the countdown text from complete, so it is hidden
            // before each bind.
            tvNext.setVisibility(View.GONE);
            DrawAdItem item = null;
            // An empty placeholder is attached when there is no list, the item type is neither 1
            // nor 2, or the ad is null.
            View v = new View(mContext);
            if (datas != null) {
                item = datas.get(i);
                if (item.type == 1) {  //video
                    img_thumb.setImageResource(item.ImgId);
                    v = getView();
                    FullScreenVideoView videoView = (FullScreenVideoView) v;
                    // Builds an android.resource URI from the app package and the item's videoId,
                    // pointing at a packaged raw resource.
                    String uri = "android.resource://" + mContext.getPackageName() + "/" + item.videoId;
                    videoView.setVideoURI(Uri.parse(uri));
                } else if (item.type == 2) {   //ad
                    if (item.ad != null) {
                        v = item.ad.getExpressAdView();
                    }
                }
            }
            videoLayout.removeAllViews();
            // A view can have only one parent, and an ad view may still sit in another holder's
            // frame; adding it without detaching it first would throw.
            ViewParent vp = v.getParent();
            //先从原父布局中移除再添加
            if (vp != null) {
                ((ViewGroup) vp).removeView(v);
            }
            videoLayout.addView(v);
            // The item is null only when the list is null, and then the icons are left as they
            // were.
            if (item != null) changeUIVisibility(ViewHolder.this, item.type);
        }

        public void setProgress(long curt, long max) {
        }

    }

    public interface DrawAdListener {
        /**
         * Called by the countdown's finish and by a tap on its text; the activity's implementation
         * scrolls one page forward when possible.
         */
        void nextAd();
    }

}
