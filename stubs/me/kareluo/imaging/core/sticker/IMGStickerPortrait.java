// Stand-in for me.kareluo.imaging (the "Imaging" editor, used as a source module and never published).
package me.kareluo.imaging.core.sticker;

import android.view.View;

public interface IMGStickerPortrait {

    /**
     * Told when a sticker is selected, unselected or asked to be removed; onRemove returning false
     * lets the editor remove it.
     */
    interface Callback {
        <V extends View & IMGSticker> void onDismiss(V view);

        <V extends View & IMGSticker> void onShowing(V view);

        <V extends View & IMGSticker> boolean onRemove(V view);
    }
}
