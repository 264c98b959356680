package com.gardaria.core.presentation.map.utils;

import S0.b_2;

import com.gardaria.core.utils.Point;

import ed.m;

// Offsets are packed as x in the high 32 bits and y in the low 32 bits.
public final class OffsetUtilsKt {
    /**
     * Returns the angle of the packed delta in degrees from atan2(y, x), within -180..180. A delta
     * of (0, 1) gives 90.
     */
    public static final float calculateAngleTo_0a9Yr6o(long offset, long target) {
        long delta = b_2.g(offset, target);
        return (float) Math.toDegrees((float) Math.atan2(Float.intBitsToFloat((int) (0xffffffffL & delta)),
                Float.intBitsToFloat((int) (delta >> 32))));
    }

    /**
     * This is the perpendicular distance to the infinite line through both ends: |cross product| /
     * line length. Point (0,1) with line (0,0)-(2,0) gives |1*2|/2 = 1. Equal ends give 0/0, which
     * is NaN.
     */
    public static final float distanceToLine_r6Wi_ys(long point, long lineStart, long lineEnd) {
        float startX = Float.intBitsToFloat((int) (lineStart >> 32));
        float endX = Float.intBitsToFloat((int) (lineEnd >> 32));
        float startY = Float.intBitsToFloat((int) (lineStart & 0xffffffffL));
        float endY = Float.intBitsToFloat((int) (lineEnd & 0xffffffffL));
        float dx = Float.intBitsToFloat((int) (point >> 32)) - startX;
        float dy = Float.intBitsToFloat((int) (point & 0xffffffffL)) - startY;
        float lineDx = endX - startX;
        float negatedLineDy = -(endY - startY);
        return (float) (Math.abs(dy * lineDx + dx * negatedLineDy)
                / Math.sqrt(lineDx * lineDx + negatedLineDy * negatedLineDy));
    }

    /**
     * Euclidean distance: (0,0) to (3,4) gives 5.
     */
    public static final float distanceToPoint_0a9Yr6o(long point, long other) {
        float x = Float.intBitsToFloat((int) (point >> 32));
        float otherX = Float.intBitsToFloat((int) (other >> 32));
        float y = Float.intBitsToFloat((int) (point & 0xffffffffL));
        float dy = Float.intBitsToFloat((int) (other & 0xffffffffL)) - y;
        float dx = otherX - x;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Compares x only and is never negative: x 2 and 7 give 5 either way round.
     */
    public static final float distanceToX_0a9Yr6o(long point, long other) {
        int xBits = (int) (point >> 32);
        float x = Float.intBitsToFloat(xBits);
        int otherXBits = (int) (other >> 32);
        return Math.abs(x > Float.intBitsToFloat(otherXBits)
                ? Float.intBitsToFloat(xBits) - Float.intBitsToFloat(otherXBits)
                : Float.intBitsToFloat(otherXBits) - Float.intBitsToFloat(xBits));
    }

    /**
     * Compares y only and is never negative.
     */
    public static final float distanceToY_0a9Yr6o(long point, long other) {
        int yBits = (int) (point & 0xffffffffL);
        float y = Float.intBitsToFloat(yBits);
        int otherYBits = (int) (other & 0xffffffffL);
        return Math.abs(y > Float.intBitsToFloat(otherYBits)
                ? Float.intBitsToFloat(yBits) - Float.intBitsToFloat(otherYBits)
                : Float.intBitsToFloat(otherYBits) - Float.intBitsToFloat(yBits));
    }

    /**
     * Each coordinate goes through vd.b_2.Q and then a short cast, which keeps only its low 16
     * bits.
     */
    public static final m getAsBasicMapPoint_k_4lQ0M(long offset) {
        return new m((short) vd.b_2.Q(Float.intBitsToFloat((int) (offset >> 32))),
                (short) vd.b_2.Q(Float.intBitsToFloat((int) (offset & 0xffffffffL))));
    }

    public static final Point getAsPoint_k_4lQ0M(long offset) {
        return new Point(Float.intBitsToFloat((int) (offset >> 32)), Float.intBitsToFloat((int) (offset & 0xffffffffL)));
    }

    /**
     * Rotates about the pivot: x' = px + dx*cos - dy*sin and y' = py + dx*sin + dy*cos. Point
     * (1,0) about (0,0) by pi/2 gives (0,1).
     */
    public static final long rotate_Wko1d7g(long point, long pivot, float radians) {
        int pivotXBits = (int) (pivot >> 32);
        float pivotX = Float.intBitsToFloat(pivotXBits);
        int xBits = (int) (point >> 32);
        float dx = Float.intBitsToFloat(xBits) - Float.intBitsToFloat(pivotXBits);
        double angle = radians;
        float rotatedXPart = dx * (float) Math.cos(angle) + pivotX;
        int yBits = (int) (point & 0xffffffffL);
        float y = Float.intBitsToFloat(yBits);
        int pivotYBits = (int) (pivot & 0xffffffffL);
        float rotatedX = rotatedXPart - (y - Float.intBitsToFloat(pivotYBits)) * (float) Math.sin(angle);
        float pivotY = Float.intBitsToFloat(pivotYBits);
        float rotatedYPart = (Float.intBitsToFloat(xBits) - Float.intBitsToFloat(pivotXBits)) * (float) Math.sin(angle)
                + pivotY;
        float rotatedY = (Float.intBitsToFloat(yBits) - Float.intBitsToFloat(pivotYBits)) * (float) Math.cos(angle)
                + rotatedYPart;
        // Repacks x high and y low. The mask stops y's sign bit from spreading into the x half.
        return (long) Float.floatToRawIntBits(rotatedX) << 32 | Float.floatToRawIntBits(rotatedY) & 0xffffffffL;
    }

    public static final long rotateDegrees_Wko1d7g(long point, long pivot, float degrees) {
        return rotate_Wko1d7g(point, pivot, (float) Math.toRadians(degrees));
    }

    /**
     * Undoes a rotation of degrees around origin, then shifts origin to (0,0). Origin (10,10), 90
     * degrees and point (10,11) give (11,10), then local (1,0).
     */
    public static final long toLocalCoordinates_Wko1d7g(long point, long origin, float degrees) {
        long rotated = rotateDegrees_Wko1d7g(point, origin, -degrees);
        float localX = Float.intBitsToFloat((int) (rotated >> 32)) - Float.intBitsToFloat((int) (origin >> 32));
        float localY = Float.intBitsToFloat((int) (rotated & 0xffffffffL))
                - Float.intBitsToFloat((int) (origin & 0xffffffffL));
        return (long) Float.floatToRawIntBits(localX) << 32 | Float.floatToRawIntBits(localY) & 0xffffffffL;
    }
}
