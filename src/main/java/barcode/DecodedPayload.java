package barcode;

import i8.o_2;
import p8.b_2;

/**
 * Result of locating an Aztec symbol, passed on to the decoder.
 */
public final class DecodedPayload {
    public final b_2 text;
    /** The result points reported for the symbol. */
    public final o_2[] points;
    public final boolean compact;
    public final int layers;
    public final int ecWordCount;

    /**
     * Create a new decoded payload.
     */
    public DecodedPayload(b_2 text, o_2[] points, boolean compact, int layers, int ecWordCount) {
        this.text = text;
        this.points = points;
        this.compact = compact;
        this.layers = layers;
        this.ecWordCount = ecWordCount;
    }
}
