// Stand-in for me.kareluo.imaging (the "Imaging" editor, used as a source module and never published).
package me.kareluo.imaging.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image sticker.
 */
public class IMGStickerImageView extends IMGStickerView {

    IMGStickerImageView(Context context, int width, int height) {
        super(context, new ImageView(context), new LayoutParams(width, height));
        getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public ImageView getImageView() {
        return (ImageView) getContentView();
    }
}
