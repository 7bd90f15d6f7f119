// Stand-in for the NewbieGuide library (com.app.hubert.guide), which Maven Central does not serve: an overlay over
// the activity showing each page's guide layouts next to their highlighted views, once per label unless alwaysShow.
// A tap on the overlay goes to the next page. The highlight is not cut out of the overlay.
package com.app.hubert.guide;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class NewbieGuide {
    private final Activity activity;
    private String label;
    private boolean alwaysShow;
    private final List<GuidePage> pages = new ArrayList<>();

    private NewbieGuide(Activity activity) {
        this.activity = activity;
    }

    public static NewbieGuide with(Activity activity) {
        return new NewbieGuide(activity);
    }

    public NewbieGuide setLabel(String label) {
        this.label = label;
        return this;
    }

    public NewbieGuide alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public NewbieGuide addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public void show() {
        SharedPreferences sp = activity.getSharedPreferences("NewbieGuide", Activity.MODE_PRIVATE);
        if (!alwaysShow && sp.getBoolean(label, false)) {
            return;
        }
        sp.edit().putBoolean(label, true).apply();
        showPage(0);
    }

    private void showPage(final int index) {
        if (index >= pages.size() || activity.isFinishing()) {
            return;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(0xB3000000);
        int[] layerLoc = new int[2];
        decor.getLocationInWindow(layerLoc);
        for (GuidePage.HighLightItem item : pages.get(index).getHighLights()) {
            int[] loc = new int[2];
            item.view.getLocationInWindow(loc);
            View guide = LayoutInflater.from(activity).inflate(item.relativeGuide.layoutRes, layer, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = loc[0] - layerLoc[0];
            // the guide goes below the highlighted view (Gravity.BOTTOM, the placement the app uses)
            lp.topMargin = loc[1] - layerLoc[1] + item.view.getHeight() + item.padding + item.relativeGuide.padding;
            layer.addView(guide, lp);
        }
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(layer);
                showPage(index + 1);
            }
        });
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
