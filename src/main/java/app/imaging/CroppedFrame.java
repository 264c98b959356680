/*
 * Wraps a luminance buffer with its crop offset and rejects buffers smaller than width times
 * height; valid and bounds stay false and null after construction.
 */
package app.imaging;

import android.graphics.Rect;

public final class CroppedFrame {
    public final LuminanceSource source;
    public final int top;
    public final int left;

    public boolean valid;
    public Rect bounds;

    public CroppedFrame(final byte[] bytes, final int width, final int height, final int top, final int left) {
        this.source = new LuminanceSource(bytes, width, height);
        this.top = top;
        this.left = left;
        // A 4x3 frame needs 12 bytes: 11 throws, while 16 passes.
        if (width * height > bytes.length) {
            throw new IllegalArgumentException("Image data does not match the resolution. " +
                width +
                "x" +
                height +
                " > " +
                bytes.length);
        }
    }
}
