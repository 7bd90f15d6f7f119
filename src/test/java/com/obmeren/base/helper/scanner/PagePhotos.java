/*
 * Draws a fake photo under Robolectric and saves it as a JPEG in the app's cache directory,
 * returning the file. The photo is a dark desk, a light quadrilateral page traced through the
 * eight corner coordinates in c, and grey bars that stand for lines of text. The one-argument
 * overload uses a 400 x 300 image with CORNERS.
 */
package com.obmeren.base.helper.scanner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Photos of a printed page (a light quadrilateral with dark lines of text) on a darker desk.
 */
public final class PagePhotos {

    /** the page's corners: top-left, top-right, bottom-right, bottom-left */
    public static final int[] CORNERS = {60, 40, 330, 60, 310, 260, 80, 240};

    public static File write(String name) throws IOException {
        return write(name, 400, 300, CORNERS);
    }

    public static File write(String name, int w, int h, int[] c) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(50, 45, 40));
        Path page = new Path();
        page.moveTo(c[0], c[1]);
        page.lineTo(c[2], c[3]);
        page.lineTo(c[4], c[5]);
        page.lineTo(c[6], c[7]);
        page.close();
        Paint paint = new Paint();
        paint.setColor(Color.rgb(235, 235, 225));
        canvas.drawPath(page, paint);
        paint.setColor(Color.rgb(90, 90, 90));
        // Bars start 40 px below the top-left corner's y and stop before 30 px above the
        // bottom-left's y, one every 30 px; with CORNERS that gives y = 80, 110, 140, 170, 200,
        // each running from x 100 to 270. With all-zero corners the test 40 < -30 fails, so no
        // bars are drawn.
        for (int y = c[1] + 40; y < c[7] - 30; y += 30) {
            canvas.drawRect(c[0] + 40, y, c[2] - 60, y + 6, paint);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 is lossy, so pixel colours come back close to, but not exactly,
            // the drawn values.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }
}
