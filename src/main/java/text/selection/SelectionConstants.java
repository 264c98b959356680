/*
 * Static animation settings for selection: a vector of two NaN floats for an unspecified offset, a
 * converter built from the two offset converters, and a threshold spec with 0.01 in both packed
 * coordinates.
 */
package text.selection;

import app.animation.core.Converter;
import app.animation.core.Converters;
import app.animation.core.ThresholdSpec;
import app.animation.core.Vector2;

import geometry.ComposeOffset;

public abstract class SelectionConstants {
    public static final Vector2 unspecifiedOffset = new Vector2(Float.NaN, Float.NaN);
    public static final Converter defaultSpring;
    public static final long minimumDeltaPacked;
    public static final ThresholdSpec defaultDecay;

    static {
        OffsetConverter toVector = OffsetConverter.toVector;
        OffsetConverter fromVector = OffsetConverter.fromVector;
        Converter unusedDefault = Converters.defaultConverter;
        defaultSpring = new Converter(toVector, fromVector);
        long packedFloat0 = Float.floatToRawIntBits(0.01f);
        long packedFloat1 = Float.floatToRawIntBits(0.01f);
        // Puts x in the high 32 bits and y in the low 32 bits; the mask stops a sign-extended y
        // from overwriting x.
        minimumDeltaPacked = packedFloat1 & 0xFFFFFFFFL | (packedFloat0 << 32);
        defaultDecay = new ThresholdSpec(new ComposeOffset(minimumDeltaPacked), 3);
    }
}
