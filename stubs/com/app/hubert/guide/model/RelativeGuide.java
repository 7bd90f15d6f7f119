// Stand-in for the NewbieGuide library (com.app.hubert.guide), which Maven Central does not serve: a guide layout
// placed below its highlighted view (the gravity the app passes, Gravity.BOTTOM), padding pixels away.
package com.app.hubert.guide.model;

public class RelativeGuide {
    public final int layoutRes;
    public final int padding;

    public RelativeGuide(int layoutRes, int gravity, int padding) {
        this.layoutRes = layoutRes;
        this.padding = padding;
    }
}
