package app.scan.detector;

import i8.i_2;
import i8.o_2;

import o3.D_2;

import p8.b_2;

/**
 * Finds the four corners of a rectangular region of black pixels by growing a
 * search box outward from a start point until none of its borders has black pixels.
 */
public final class CornerDetector {

    public final b_2 bitMatrix;

    public final int height;
    public final int width;
    public final int bottom;
    public final int left;
    public final int right;
    public final int top;

    /**
     * Starts at the center of the image with a search box of size 10.
     *
     * @param bitMatrix bit matrix to detect corners in
     */
    public CornerDetector(b_2 bitMatrix) throws i_2 {
        // Uses bitMatrix.a as the width and bitMatrix.b as the height, the same way the other
        // constructor reads them.
        this(bitMatrix, 10, bitMatrix.a/2, bitMatrix.b/2);
    }

    /**
     * @param bitMatrix  bit matrix to detect corners in
     * @param initSize size to start scanning
     * @param x center x coordinate to start scanning
     * @param y center y coordinate to start scanning
     */
    public CornerDetector(b_2 bitMatrix, int initSize, int x, int y) throws i_2 {
        this.bitMatrix = bitMatrix;
        this.width = bitMatrix.a;
        this.height = bitMatrix.b;

        // The box spans initSize rounded down to even. For example, initSize 10 at x 50 gives left
        // 45 and right 55.
        int halfSize = initSize / 2;
        this.left = x - halfSize;
        this.right = x + halfSize;
        this.top = y - halfSize;
        this.bottom = y + halfSize;
        // The starting box must lie fully inside the image, with bottom and right strictly below
        // height and width, or construction fails.
        if (top < 0 || left < 0 || bottom >= height || right >= width) {
            throw i_2.c;
        }
    }

    /**
     * Returns whether any pixel from {@code start} to {@code end} on one line is black.
     *
     * @param toggleAxis true to check the row {@code value}, false to check the column {@code value}
     */
    public final boolean hasBlackInRange(int start, int end, int value, boolean toggleAxis) {
        // Both ends of the range are inclusive. If start is greater than end, no pixel is checked
        // and the result is false.
        if (toggleAxis) {
            for (int i = start; i <= end; i++) {
                if (bitMatrix.c(i, value)) {
                    return true;
                }
            }
        } else {
            for (int i = start; i <= end; i++) {
                if (bitMatrix.c(value, i)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Attempts to locate corners of a rectangular blob of black pixels.
     * This method assumes the entire blob is contained within the image.
     *
     * @return the corners {topLeft, bottomLeft, topRight, bottomRight}, each shifted by one pixel
     * @throws i_2 if the search box reaches the image border or a corner is not found
     */
    public final o_2[] findCorners() throws i_2 {

        int left    = this.left;
        int right   = this.right;
        int top     = this.top;
        int bottom  = this.bottom;

        // Whether a scan direction had already found black pixels
        boolean afterLeft    = false;
        boolean afterRight   = false;
        boolean afterTop     = false;
        boolean afterBottom  = false;

        boolean sizeExceeded = false;

        // A pass is repeated while any side grew. Widening one side lengthens the lines the other
        // sides scan, so those lines can gain black pixels.
        for (boolean found = true; found; ) {
            found = false;

            // Starts true so each side's loop runs at least once per pass.
            boolean lineHasBlack = true;

            // Move right outward while the column at right, from top to bottom, has black pixels
            while ((lineHasBlack || !afterLeft) && right < this.width) {
                // Each scanned line spans the current box edges, so a side only sees black within
                // the box's present extent.
                lineHasBlack = hasBlackInRange(top, bottom, right, false);

                if (lineHasBlack) {
                    ++right;
                    found = afterLeft = true;
                }
                else if (!afterLeft) {
                    // If nothing to the right and we haven't hit the blob yet,
                    // then increment right and keep searching.

                    ++right;
                }
            }
            // A side reaching the image border means the blob is not fully inside the image. All
            // four border checks stop the search and end in the same exception.
            if (right >= this.width) {
                sizeExceeded = true;
                break;
            }

            lineHasBlack = true;
            // Move bottom outward while the row at bottom, from left to right, has black pixels
            while ((lineHasBlack || !afterBottom) && bottom < this.height) {
                lineHasBlack = hasBlackInRange(left, right, bottom, true);

                if (lineHasBlack) {
                    ++bottom;
                    found = afterBottom = true;
                }
                else if (!afterBottom) {
                    ++bottom;
                }
            }
            if (bottom >= this.height) {
                sizeExceeded = true;
                break;
            }

            lineHasBlack = true;
            // Move left outward while the column at left, from top to bottom, has black pixels
            while ((lineHasBlack || !afterRight) && left >= 0) {
                lineHasBlack = hasBlackInRange(top, bottom, left, false);

                if (lineHasBlack) {
                    --left;
                    found = afterRight = true;
                }
                else if (!afterRight) {
                    --left;
                }
            }
            if (left < 0) {
                sizeExceeded = true;
                break;
            }

            lineHasBlack = true;
            // Move top outward while the row at top, from left to right, has black pixels
            while ((lineHasBlack || !afterTop) && top >= 0) {
                lineHasBlack = hasBlackInRange(left, right, top, true);

                if (lineHasBlack) {
                    --top;
                    found = afterTop = true;
                }
                else if (!afterTop) {
                    --top;
                }
            }
            if (top < 0) {
                sizeExceeded = true;
                break;
            }
        }

        if (sizeExceeded) throw i_2.c;

        // The box width is the longest diagonal walk tried for every corner, including the top and
        // bottom ones.
        int maxSize = right - left;

        o_2 bottomLeft = null;
        // Each try walks a diagonal that cuts off the corner at distance i. Growing i finds the
        // black pixel nearest that corner of the box first.
        for (int i = 1; bottomLeft == null && i < maxSize; i++) {
            bottomLeft = findEdgePoint(left, bottom - i, left + i, bottom);
        }
        if (bottomLeft == null) throw i_2.c;

        o_2 topLeft = null;
        for (int i = 1; topLeft == null && i < maxSize; i++) {
            topLeft = findEdgePoint(left, top + i, left + i, top);
        }
        if (topLeft == null) throw i_2.c;

        o_2 topRight = null;
        for (int i = 1; topRight == null && i < maxSize; i++) {
            topRight = findEdgePoint(right, top + i, right - i, top);
        }
        if (topRight == null) throw i_2.c;

        o_2 bottomRight = null;
        for (int i = 1; bottomRight == null && i < maxSize; i++) {
            bottomRight = findEdgePoint(right, bottom - i, right - i, bottom);
        }
        if (bottomRight == null) throw i_2.c;

        // Shift each corner by one pixel; the directions depend on which half of the image holds the bottom-right corner
        float bottomRightX = bottomRight.a;
        float bottomRightY = bottomRight.b;
        float bottomLeftX = bottomLeft.a;
        float bottomLeftY = bottomLeft.b;
        float topRightX = topRight.a;
        float topRightY = topRight.b;
        float topLeftX = topLeft.a;
        float topLeftY = topLeft.b;
        // Which set of one-pixel shifts is applied depends only on whether bottomRight lies left
        // of the image's horizontal midpoint.
        if (bottomRightX < this.width / 2.0f) {
            return new o_2[]{new o_2(topLeftX - 1.0f, topLeftY + 1.0f), new o_2(bottomLeftX + 1.0f, bottomLeftY + 1.0f),
                    new o_2(topRightX - 1.0f, topRightY - 1.0f), new o_2(bottomRightX + 1.0f, bottomRightY - 1.0f)};
        }
        return new o_2[]{new o_2(topLeftX + 1.0f, topLeftY + 1.0f), new o_2(bottomLeftX + 1.0f, bottomLeftY - 1.0f),
                new o_2(topRightX - 1.0f, topRightY + 1.0f), new o_2(bottomRightX - 1.0f, bottomRightY - 1.0f)};
    }

    /**
     * Walks from {@code ax,ay} to {@code bx,by} and returns the first black point on the way,
     * or {@code null} if there is none.
     */
    public final o_2 findEdgePoint(float ax, float ay, float bx, float by) {
        // The end point itself is never sampled, because the loop stops before step number steps.
        // If steps is 0, the float division yields infinity or NaN without an exception, the loop
        // does not run, and null is returned.
        int steps = D_2.p(D_2.i(ax, ay, bx, by));
        float sx = (bx - ax) / steps;
        float sy = (by - ay) / steps;

        for (int i = 0; i < steps; i++) {
            // Sample coordinates pass through D_2.p before the pixel test, so the returned point
            // has whole-number coordinates.
            int x = D_2.p(ax + i * sx);
            int y = D_2.p(ay + i * sy);
            if (bitMatrix.c(x, y)) return new o_2(x, y);
        }

        return null;
    }
}
