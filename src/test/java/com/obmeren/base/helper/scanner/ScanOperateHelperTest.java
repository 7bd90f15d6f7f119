/*
 * Runs ScanOperateHelper on photos drawn by PagePhotos, whose page corners are known.
 * pathFindpoints must return four corners in CORNERS order, each within 5 px. pathClip, given
 * those points, must then write a straightened crop whose size follows the page's longer opposite
 * sides and whose corners are paper-bright. A photo with no page must give back the whole image's
 * bounds as its corners. Native graphics mode makes Bitmap drawing, JPEG encoding and decoding
 * produce real pixels.
 */
package com.obmeren.base.helper.scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.obmeren.base.model.TempPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The scan processing on a made photo whose page corners are known.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanOperateHelperTest {

    @Test
    public void findsThePageCornersAndCropsThePageStraight() throws Exception {
        File photo = PagePhotos.write("page.jpg");
        TempPoint[] points = ScanOperateHelper.getInstance().pathFindpoints(photo.getPath());
        assertEquals(4, points.length);
        for (int i = 0; i < 4; i++) {
            // Corner i sits at CORNERS[2i], CORNERS[2i+1]; for example, i = 2 expects (310, 260)
            // for the bottom-right corner.
            assertEquals("x" + i, PagePhotos.CORNERS[i * 2], points[i].x, 5);
            assertEquals("y" + i, PagePhotos.CORNERS[i * 2 + 1], points[i].y, 5);
        }

        File dest = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.jpg");
        ScanOperateHelper.getInstance().pathClip(photo.getPath(), points, dest.getPath());
        Bitmap page = BitmapFactory.decodeFile(dest.getPath());
        // as wide and high as the page's longer opposite sides: 271 x 201
        assertEquals(271, page.getWidth(), 6);
        assertEquals(201, page.getHeight(), 6);
        // straight: the desk is gone, every corner of the result is paper
        int[][] corners = {{3, 3}, {page.getWidth() - 4, 3}, {3, page.getHeight() - 4}, {page.getWidth() - 4, page.getHeight() - 4}};
        for (int[] p : corners) {
            // Samples are three pixels in from each edge, since width-4 is three columns from the
            // last one, width-1. The paper's red 235 clears 180 and the desk's red 50 does not,
            // which leaves room for JPEG drift.
            assertTrue(Color.red(page.getPixel(p[0], p[1])) > 180);
        }
    }

    @Test
    public void aPhotoWithoutAPageKeepsTheWholeImage() throws Exception {
        // All-zero corners collapse the page path to one point, and the bar loop never runs, so
        // the photo is plain desk.
        File plain = PagePhotos.write("plain.jpg", 320, 240, new int[]{0, 0, 0, 0, 0, 0, 0, 0});
        TempPoint[] points = ScanOperateHelper.getInstance().pathFindpoints(plain.getPath());
        int[] found = new int[8];
        for (int i = 0; i < 4; i++) {
            found[i * 2] = points[i].x;
            found[i * 2 + 1] = points[i].y;
        }
        // The fallback is the image bounds in the same corner order, top-left, top-right,
        // bottom-right, bottom-left, using the full 320 and 240 rather than the last pixel index.
        assertArrayEquals(new int[]{0, 0, 320, 0, 320, 240, 0, 240}, found);
    }
}
