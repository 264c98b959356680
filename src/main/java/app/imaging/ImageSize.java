package app.imaging;

/**
 * A size with width and height, measured in pixels.
 */
public final class ImageSize implements Comparable {
    /**
     * Horizontal dimension
     */
    public final int width;

    /**
     * Vertical dimension
     */
    public final int height;

    /**
     * Constructs a new size with the given <code>width</code> and
     * <code>height</code> (in pixels).
     */
    public ImageSize(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Scales this size, keeping its aspect ratio, to the target's width when this size is
     * proportionally narrower than the target, and to the target's height otherwise.
     *
     * @param other the target size
     * @return the scaled size, which covers the target size
     */
    public ImageSize scaleToCover(final ImageSize other) {
        final int otherHeight = other.height;
        final int height = this.height;
        // Aspect ratios are compared by cross-multiplying, which avoids floating point. This size
        // is proportionally narrower when otherHeight*width <= otherWidth*height. The products are
        // int and wrap past Integer.MAX_VALUE.
        final int scale = otherHeight * this.width;
        final int otherScale = other.width * height;

        // Example: 100x50 into 40x40 gives 4000 against 2000, so the height branch yields 80x40,
        // which covers the target.
        if (scale <= otherScale) {
            final int newWidth = other.width;
            // Integer division truncates, so 100x30 scaled to width 40 gets height 12. A zero
            // width here throws ArithmeticException.
            final int newHeight = newWidth * height / this.width;
            return new ImageSize(newWidth, newHeight);
        }
        final int newHeight = other.height;
        final int newWidth = newHeight * this.width / height;
        return new ImageSize(newWidth, newHeight);
    }

    /**
     * Scales this size, keeping its aspect ratio, to the target's width when this size is
     * proportionally at least as wide as the target, and to the target's height otherwise.
     *
     * @param other the target size
     * @return the scaled size, which fits within the target size
     */
    public ImageSize scaleToFitWithin(final ImageSize other) {
        final int otherHeight = other.height;
        final int height = this.height;
        final int scale = otherHeight * this.width;
        final int otherScale = other.width * height;

        // This uses the same inputs as scaleToCover with the comparison reversed. 100x50 into 40x40
        // takes this branch and yields 40x20, which fits inside. Equal ratios take the width
        // branch in both methods.
        if (scale >= otherScale) {
            final int newWidth = other.width;
            final int newHeight = newWidth * height / this.width;
            return new ImageSize(newWidth, newHeight);
        }
        final int newHeight = other.height;
        final int newWidth = newHeight * this.width / height;
        return new ImageSize(newWidth, newHeight);
    }

    /**
     * Computes the comparison result based on the area (height * width) of another object.
     * Returns -1 if the input object has a larger area than this object's area.
     * Returns 1 if the input object has a smaller area than this object's area.
     * Returns 0 if the input object has the same area as this object's area.
     */
    @Override
    public int compareTo(Object other) {
        // Orders by area only, so 4x4 and 2x8 compare as 0 while equals returns false. A
        // non-ImageSize argument throws ClassCastException.
        ImageSize otherSize = (ImageSize) other;
        final int thisSize = height * width;
        final int otherArea = otherSize.height * otherSize.width;
        if (otherArea < thisSize) {
            return 1;
        }
        if (otherArea > thisSize) {
            return -1;
        }
        return 0;
    }

    /**
     * Determines if the current object is equal to another object.
     *
     * @param obj The object to compare with the current object.
     * @return true if the objects are the same, or both are of the same class
     *         and their width and height are exactly equal; otherwise returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ImageSize.class != obj.getClass()) {
            return false;
        }
        ImageSize size = (ImageSize) obj;
        return this.width == size.width
            && this.height == size.height;
    }

    @Override
    public int hashCode() {
        // Uses both fields, matching equals: 640x480 hashes to 20320.
        return this.width * 31 + this.height;
    }

    @Override
    public String toString() {
        return this.width + "x" + this.height;
    }
}
