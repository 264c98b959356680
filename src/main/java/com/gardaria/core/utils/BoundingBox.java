/*
 * Holds the four double bounds of a rectangle through plain getters and setters, with no check
 * that a minimum stays below its maximum.
 */
package com.gardaria.core.utils;

public final class BoundingBox {
    public static final int $stable = 8;

        /**
         * All four bounds start at Double.NEGATIVE_INFINITY, so an unset box reports that value
         * from every getter until a setter replaces it.
         */
        private double xMax = Double.NEGATIVE_INFINITY;

        private double xMin = Double.NEGATIVE_INFINITY;
        private double yMax = Double.NEGATIVE_INFINITY;
        private double yMin = Double.NEGATIVE_INFINITY;

        public final double getXMax() {
            return this.xMax;
        }

        public final double getXMin() {
            return this.xMin;
        }

        public final double getYMax() {
            return this.yMax;
        }

        public final double getYMin() {
            return this.yMin;
        }

        public final void setXMax(double xMax) {
            this.xMax = xMax;
        }

        public final void setXMin(double xMin) {
            this.xMin = xMin;
        }

        public final void setYMax(double yMax) {
            this.yMax = yMax;
        }

        public final void setYMin(double yMin) {
            this.yMin = yMin;
        }
}
