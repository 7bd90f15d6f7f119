/*
 * Copies, builds and rotates arrays of TempPoint corners. rotatePoints works on a deep copy and
 * turns the points one quarter at a time. After each quarter it swaps width and height, so the
 * next turn uses the rotated image's size.
 */
package com.obmeren.base.utils;

import com.obmeren.base.model.TempPoint;

/**
 * 四角点：左上、右上、右下、左下
 */
public class PointUtils {

    public static TempPoint[] copy(TempPoint[] points) {
        if (points == null) {
            return null;
        }
        TempPoint[] result = new TempPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            // Creates new TempPoint objects, so later edits to the result leave the input
            // untouched.
            result[i] = new TempPoint(points[i].x, points[i].y);
        }
        return result;
    }

    /** x、y 交替的数组转成点 */
    public static TempPoint[] intArrToPointArr(int[] corners) {
        if (corners == null) {
            return null;
        }
        // An odd length drops the last value; eight ints give four points.
        TempPoint[] points = new TempPoint[corners.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new TempPoint(corners[i * 2], corners[i * 2 + 1]);
        }
        return points;
    }

    /**
     * 宽 width、高 height 的图顺时针转 degree 度（90 的倍数）后，点在新图上的位置；
     * 四个点的顺序跟着转，仍为左上、右上、右下、左下
     */
    public static TempPoint[] rotatePoints(TempPoint[] points, int degree, int width, int height) {
        if (points == null) {
            return null;
        }
        // Normalises to 0 to 3 quarter turns: -90 gives 3 and 450 gives 1. A value that is not a
        // multiple of 90 is first truncated toward zero by the division.
        int turns = ((degree / 90) % 4 + 4) % 4;
        TempPoint[] result = copy(points);
        for (int t = 0; t < turns; t++) {
            TempPoint[] turned = new TempPoint[result.length];
            for (int i = 0; i < result.length; i++) {
                // The new top-left is the old bottom-left, so each slot takes the point from the
                // slot before it.
                TempPoint p = result[(i + result.length - 1) % result.length];
                // Clockwise quarter turn: with height 50, the point (10, 20) moves to (30, 10).
                turned[i] = new TempPoint(height - p.y, p.x);
            }
            result = turned;
            int w = width;
            width = height;
            height = w;
        }
        return result;
    }
}
