/*
 * Stand-in for the native document scanner library com.fanghezi.gkscan, which cannot be had.
 * Plain Java over android.graphics: images are loaded into handles, the page's four corners are
 * found (the largest bright region that stands out from a darker background), the page is cropped
 * straight with a perspective transform, filtered (GscannerHelp) and saved as JPEG.
 */
package com.fanghezi.gkscan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.FileOutputStream;
import java.io.IOException;

public class ScannerHelper {

    /** Corner finding works on a copy whose longer side is at most this many pixels. */
    private static final int FIND_SIZE = 256;

    public ScannerHelper(Context context) {
    }

    public int createGKImgThread() {
        return GscannerHelp.createGKImgThread();
    }

    public void destroyGKImageThread(int threadId) {
        GscannerHelp.destroyGKImageThread(threadId);
    }

    public int loadImg4Path(String path) {
        return GscannerHelp.put(BitmapFactory.decodeFile(path));
    }

    public int loadImage4Data(byte[] data) {
        return data == null ? 0 : GscannerHelp.put(BitmapFactory.decodeByteArray(data, 0, data.length));
    }

    public void recyclerImage(int partition) {
        Bitmap bitmap = GscannerHelp.sImages.remove(partition);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public void saveImg2Path(int partition, String path, int quality) {
        Bitmap bitmap = GscannerHelp.sImages.get(partition);
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void fliterLoadImg(int threadId, int partition, int type) {
        Bitmap bitmap = GscannerHelp.sImages.get(partition);
        if (bitmap == null) {
            return;
        }
        if (!bitmap.isMutable()) {
            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            bitmap.recycle();
            bitmap = copy;
            GscannerHelp.sImages.put(partition, bitmap);
        }
        GscannerHelp.fliter2Bitmap(threadId, bitmap, type);
    }

    /**
     * Maps the quadrilateral (x, y of top-left, top-right, bottom-right, bottom-left) onto an
     * upright rectangle as wide and high as its longer opposite sides, at most maxH high.
     */
    public void clipTheImg(int threadId, int partition, int[] corners, int maxH) {
        Bitmap src = GscannerHelp.sImages.get(partition);
        if (src == null || corners == null || corners.length < 8) {
            return;
        }
        float w = Math.max(dist(corners, 0, 1), dist(corners, 3, 2));
        float h = Math.max(dist(corners, 0, 3), dist(corners, 1, 2));
        if (maxH > 0 && h > maxH) {
            w = w * maxH / h;
            h = maxH;
        }
        int outW = Math.max(1, Math.round(w));
        int outH = Math.max(1, Math.round(h));
        float[] from = new float[8];
        for (int i = 0; i < 8; i++) {
            from[i] = corners[i];
        }
        float[] to = {0, 0, outW, 0, outW, outH, 0, outH};
        Matrix matrix = new Matrix();
        if (!matrix.setPolyToPoly(from, 0, to, 0, 4)) {
            return;
        }
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(src, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        src.recycle();
        GscannerHelp.sImages.put(partition, out);
    }

    private static float dist(int[] c, int a, int b) {
        return (float) Math.hypot(c[a * 2] - c[b * 2], c[a * 2 + 1] - c[b * 2 + 1]);
    }

    /**
     * The corners (top-left, top-right, bottom-right, bottom-left as x, y pairs) of the largest
     * bright region, or null when no region stands out from its background.
     */
    public int[] findFromLoad(int threadId, int partition) {
        Bitmap src = GscannerHelp.sImages.get(partition);
        if (src == null) {
            return null;
        }
        float scale = Math.min(1f, (float) FIND_SIZE / Math.max(src.getWidth(), src.getHeight()));
        int w = Math.max(1, Math.round(src.getWidth() * scale));
        int h = Math.max(1, Math.round(src.getHeight() * scale));
        Bitmap small = Bitmap.createScaledBitmap(src, w, h, true);
        int[] px = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        if (small != src) {
            small.recycle();
        }
        int[] grey = GscannerHelp.luminance(px);
        int threshold = otsu(grey);

        // largest 4-connected region brighter than the threshold
        int[] label = new int[w * h];
        int[] queue = new int[w * h];
        int best = 0, bestSize = 0, regions = 0;
        for (int start = 0; start < grey.length; start++) {
            if (grey[start] <= threshold || label[start] != 0) {
                continue;
            }
            regions++;
            int head = 0, tail = 0;
            queue[tail++] = start;
            label[start] = regions;
            while (head < tail) {
                int p = queue[head++];
                int x = p % w, y = p / w;
                if (x > 0) tail = visit(p - 1, grey, threshold, label, regions, queue, tail);
                if (x < w - 1) tail = visit(p + 1, grey, threshold, label, regions, queue, tail);
                if (y > 0) tail = visit(p - w, grey, threshold, label, regions, queue, tail);
                if (y < h - 1) tail = visit(p + w, grey, threshold, label, regions, queue, tail);
            }
            if (tail > bestSize) {
                bestSize = tail;
                best = regions;
            }
        }
        if (bestSize < grey.length / 20 || bestSize > grey.length * 19 / 20) {
            return null;
        }
        long inSum = 0, outSum = 0;
        for (int i = 0; i < grey.length; i++) {
            if (label[i] == best) {
                inSum += grey[i];
            } else {
                outSum += grey[i];
            }
        }
        if (inSum / bestSize - outSum / (grey.length - bestSize) < 30) {
            return null;
        }

        // extreme points along the diagonals: top-left has the least x+y, bottom-right the most,
        // top-right the most x-y and bottom-left the least
        int tl = -1, tr = -1, br = -1, bl = -1;
        for (int i = 0; i < label.length; i++) {
            if (label[i] != best) {
                continue;
            }
            int x = i % w, y = i / w;
            if (tl < 0 || x + y < tl % w + tl / w) tl = i;
            if (br < 0 || x + y > br % w + br / w) br = i;
            if (tr < 0 || x - y > tr % w - tr / w) tr = i;
            if (bl < 0 || x - y < bl % w - bl / w) bl = i;
        }
        int[] corners = new int[8];
        int[] points = {tl, tr, br, bl};
        for (int i = 0; i < 4; i++) {
            // the far edge of an edge pixel, so a page filling pixels 0..w-1 reaches w
            float x = points[i] % w + (i == 1 || i == 2 ? 1 : 0);
            float y = points[i] / w + (i >= 2 ? 1 : 0);
            corners[i * 2] = Math.min(src.getWidth(), Math.round(x / scale));
            corners[i * 2 + 1] = Math.min(src.getHeight(), Math.round(y / scale));
        }
        return corners;
    }

    private static int visit(int p, int[] grey, int threshold, int[] label, int region, int[] queue, int tail) {
        if (grey[p] > threshold && label[p] == 0) {
            label[p] = region;
            queue[tail++] = p;
        }
        return tail;
    }

    /** Otsu's threshold: the grey level that best splits the histogram into two classes. */
    private static int otsu(int[] grey) {
        int[] hist = new int[256];
        for (int v : grey) {
            hist[v]++;
        }
        long total = grey.length, sumAll = 0;
        for (int i = 0; i < 256; i++) {
            sumAll += (long) i * hist[i];
        }
        long sumB = 0, wB = 0;
        double bestVar = -1;
        int threshold = 127;
        for (int t = 0; t < 256; t++) {
            wB += hist[t];
            if (wB == 0) continue;
            long wF = total - wB;
            if (wF == 0) break;
            sumB += (long) t * hist[t];
            double mB = (double) sumB / wB;
            double mF = (double) (sumAll - sumB) / wF;
            double var = (double) wB * wF * (mB - mF) * (mB - mF);
            if (var > bestVar) {
                bestVar = var;
                threshold = t;
            }
        }
        return threshold;
    }
}
