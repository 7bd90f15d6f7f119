package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for Umeng share's image (Umeng share is not served): the bitmap is written to a file in
 * the app's cache folder "temp", which the app's FileProvider shares, so that it can be handed to
 * another app.
 */
public class UMImage {
    private final File mFile;

    public UMImage(Context context, Bitmap bitmap) {
        File dir = new File(context.getCacheDir(), "temp");
        dir.mkdirs();
        mFile = new File(dir, "umshare_" + System.nanoTime() + ".jpg");
        if (bitmap != null) {
            try (FileOutputStream out = new FileOutputStream(mFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                mFile.delete();
            }
        }
    }

    public void setThumb(UMImage thumb) {
    }

    public File asFileImage() {
        return mFile;
    }
}
