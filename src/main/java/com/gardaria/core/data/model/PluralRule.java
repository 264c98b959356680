/*
 * Holds a mutable rule made of one int index and three double values, mod, min and max, each with
 * a getter and setter.
 */
package com.gardaria.core.data.model;

public final class PluralRule {

    public static final int $stable = 8;
    /**
     * No code here checks that min is below max or that mod is nonzero; any double is stored as
     * given.
     */
    private int idx;
    private double max;
    private double min;
    private double mod;

    /**
     * Arguments arrive as idx, mod, min, max, unlike the field declaration order, so callers must
     * pass mod before min.
     */
    public PluralRule(int idx, double mod, double min, double max) {
        this.idx = idx;
        this.mod = mod;
        this.min = min;
        this.max = max;
    }

    public final int getIdx() {
        return this.idx;
    }

    public final double getMax() {
        return this.max;
    }

    public final double getMin() {
        return this.min;
    }

    public final double getMod() {
        return this.mod;
    }

    public final void setIdx(int idx) {
        this.idx = idx;
    }

    public final void setMax(double max) {
        this.max = max;
    }

    public final void setMin(double min) {
        this.min = min;
    }

    public final void setMod(double mod) {
        this.mod = mod;
    }
}
