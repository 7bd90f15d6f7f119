// Stand-in for me.kareluo.imaging (the "Imaging" editor, used as a source module and never published).
package me.kareluo.imaging.view;

import java.util.ArrayList;
import java.util.List;

import me.kareluo.imaging.core.IMGPath;
import me.kareluo.imaging.core.sticker.IMGSticker;

/**
 * What was done on one image (strokes and stickers), kept to put back later.
 */
public class IMGStatusHolder {
    final List<IMGPath> doodles;
    final List<IMGPath> mosaics;
    final List<IMGSticker> stickers;

    IMGStatusHolder(List<IMGPath> doodles, List<IMGPath> mosaics, List<IMGSticker> stickers) {
        this.doodles = new ArrayList<>(doodles);
        this.mosaics = new ArrayList<>(mosaics);
        this.stickers = new ArrayList<>(stickers);
    }
}
