// Stand-in for the NewbieGuide library (com.app.hubert.guide), which Maven Central does not serve: one page of
// highlighted views with their guide layouts.
package com.app.hubert.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    private final List<HighLightItem> highLights = new ArrayList<>();

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape, int padding, RelativeGuide relativeGuide) {
        highLights.add(new HighLightItem(view, padding, relativeGuide));
        return this;
    }

    public List<HighLightItem> getHighLights() {
        return highLights;
    }

    public static class HighLightItem {
        public final View view;
        public final int padding;
        public final RelativeGuide relativeGuide;

        HighLightItem(View view, int padding, RelativeGuide relativeGuide) {
            this.view = view;
            this.padding = padding;
            this.relativeGuide = relativeGuide;
        }
    }
}
