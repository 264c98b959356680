/*
 * Holds handle size constants, a semantics key for handle info and a helper that lowers the y of a
 * packed float offset by 1.
 */
package text.selection;

import semantics.SemanticsKey;

public abstract class SelectionHandleDefaults {
    public static final float handleRadius=25;
    public static final float handleWidth=handleRadius;
    public static final SemanticsKey handleInfoTag=new SemanticsKey("SelectionHandleInfo");

    /**
     * Returns the packed offset with its y decreased by 1.
     */
    public static long decrementPackedY(long packedOffset) {
        float x = Float.intBitsToFloat((int) (packedOffset >> 32));
        float y = Float.intBitsToFloat((int) (packedOffset & 0xFFFFFFFFL));
        // Example: the packed pair (10.0, 5.0) comes back as (10.0, 4.0); the bits of x pass
        // through unchanged.
        y -= 1.0f;
        long packedFloat0 = Float.floatToRawIntBits(x);
        long packedFloat1 = Float.floatToRawIntBits(y);

        return packedFloat1 & 0xFFFFFFFFL | (packedFloat0 << 32);
    }
}
