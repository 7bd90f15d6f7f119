/*
 * Stand-in for the native document scanner library com.fanghezi.gkscan, which cannot be had.
 * Plain Java over android.graphics: the filters by type (0 enhance, 1 original, 2 grey, 3 black
 * and white) and the image handles that ScannerHelper hands out.
 */
package com.fanghezi.gkscan;

import android.graphics.Bitmap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class GscannerHelp {

    // filter types
    private static final int FLITER_ENHANCE = 0;
    private static final int FLITER_ORIGINAL = 1;
    private static final int FLITER_GREY = 2;
    private static final int FLITER_BLACK_WHITE = 3;

    private static final AtomicInteger sIds = new AtomicInteger();
    static final Map<Integer, Bitmap> sImages = new ConcurrentHashMap<>();

    /** A handle for one job; 0 is never given out, so 0 means a failed load. */
    public static int createGKImgThread() {
        return sIds.incrementAndGet();
    }

    public static void destroyGKImageThread(int threadId) {
    }

    static int put(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        int id = sIds.incrementAndGet();
        sImages.put(id, bitmap);
        return id;
    }

    /** Applies the filter to the (mutable) bitmap in place. */
    public static void fliter2Bitmap(int threadId, Bitmap bitmap, int type) {
        if (bitmap == null || bitmap.isRecycled() || type == FLITER_ORIGINAL) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        int[] grey = luminance(px);
        switch (type) {
            case FLITER_ENHANCE:
                enhance(px, grey);
                break;
            case FLITER_GREY:
                for (int i = 0; i < px.length; i++) {
                    px[i] = rgb(grey[i], grey[i], grey[i]);
                }
                break;
            case FLITER_BLACK_WHITE:
                blackWhite(px, grey, w, h);
                break;
            default:
                return;
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }

    static int[] luminance(int[] px) {
        int[] grey = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            grey[i] = (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
        }
        return grey;
    }

    static int rgb(int r, int g, int b) {
        return 0xff000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * Stretches the levels between the 2% and 98% luminance marks to the full range. The stretch spans
     * at least half the range: on a page with little ink both marks fall on the paper.
     */
    private static void enhance(int[] px, int[] grey) {
        int[] hist = new int[256];
        for (int v : grey) {
            hist[v]++;
        }
        int low = 0, high = 255, sum = 0;
        for (int i = 0; i < 256; i++) {
            sum += hist[i];
            if (sum > px.length / 50) {
                low = i;
                break;
            }
        }
        sum = 0;
        for (int i = 255; i >= 0; i--) {
            sum += hist[i];
            if (sum > px.length / 50) {
                high = i;
                break;
            }
        }
        if (high <= low) {
            return;
        }
        low = Math.max(0, Math.min(low, high - 128));
        int[] map = new int[256];
        for (int i = 0; i < 256; i++) {
            map[i] = Math.max(0, Math.min(255, (i - low) * 255 / (high - low)));
        }
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = rgb(map[(c >> 16) & 0xff], map[(c >> 8) & 0xff], map[c & 0xff]);
        }
    }

    /** Black where a pixel is clearly darker than the mean of its neighbourhood, else white. */
    private static void blackWhite(int[] px, int[] grey, int w, int h) {
        long[] integral = new long[(w + 1) * (h + 1)];
        for (int y = 0; y < h; y++) {
            long row = 0;
            for (int x = 0; x < w; x++) {
                row += grey[y * w + x];
                integral[(y + 1) * (w + 1) + x + 1] = integral[y * (w + 1) + x + 1] + row;
            }
        }
        int r = Math.max(4, Math.min(w, h) / 16);
        for (int y = 0; y < h; y++) {
            int y0 = Math.max(0, y - r), y1 = Math.min(h, y + r + 1);
            for (int x = 0; x < w; x++) {
                int x0 = Math.max(0, x - r), x1 = Math.min(w, x + r + 1);
                long s = integral[y1 * (w + 1) + x1] - integral[y0 * (w + 1) + x1]
                        - integral[y1 * (w + 1) + x0] + integral[y0 * (w + 1) + x0];
                int mean = (int) (s / ((long) (x1 - x0) * (y1 - y0)));
                int v = grey[y * w + x] * 100 < mean * 88 ? 0 : 255;
                px[y * w + x] = rgb(v, v, v);
            }
        }
    }
}
