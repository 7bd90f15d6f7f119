// Stand-in for me.kareluo.imaging (the "Imaging" editor, used as a source module and never published).
package me.kareluo.imaging.core;

import android.graphics.Path;

/**
 * One doodle or mosaic stroke, in image pixels.
 */
public class IMGPath {
    final Path path = new Path();
    final int color;
    final float width;

    public IMGPath(int color, float width) {
        this.color = color;
        this.width = width;
    }

    public Path getPath() {
        return path;
    }
}
