/*
 * Contract for the text-translation page: the presenter reads and writes both text fields and both
 * language labels through it, and toggles the clipboard-import entry.
 */
package com.obmeren.base.ui.mvpPage.translate;

import com.obmeren.base.ui.mvpPage.base.MvpBaseActView;

public interface DocumentTranslateView extends MvpBaseActView {

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    void visiableTvFromClip(int visible);

    void setSrcStr(String srcStr);

    void setDestStr(String destStr);

    void setSrcLanguage(String languageName);

    void setDestLanguage(String languageName);

    String getSrcStr();

    String getDestStr();
}
