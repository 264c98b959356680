/*
 * Holds either a bitmap or a text, together with a size and flags, and turns them into a Compose
 * Function2. The constructor used sets i. invoke() casts the shared content field back to Bitmap
 * or String and calls the matching progress recompose function.
 */
package app.screen.lambdas;

import android.graphics.Bitmap;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.presentation.device.expendables.ExpendablesScreenKt;
import com.ixleto.iot.presentation.device.lang.DeviceLangScreenKt;

import kotlin.jvm.functions.Function2;

public final class BitmapOrTextLambda implements Function2 {
    // 0 renders with a bitmap, 1 with a text
    public final int i;

    public final int flags;

    public final float size;

    /**
     * A Bitmap when i is 0 and a String when i is 1. The casts in invoke() rely on that pairing,
     * which only the constructors enforce.
     */
    public final Object content;

    public BitmapOrTextLambda(float size, Bitmap bitmap, int flags) {
        this.i = 0;
        this.size = size;
        this.content = bitmap;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.i) {
            case 0:
                return ExpendablesScreenKt.recomposeDeviceExpendableProgress(
                        this.size,
                        (Bitmap) this.content,
                        this.flags,
                        (Composer) obj,
                        (Integer) obj2);
            default:
                // content is passed first here, while the bitmap call takes size first.
                return DeviceLangScreenKt.updateProgressRecompose(
                        (String) this.content,
                        this.size,
                        this.flags,
                        (Composer) obj,
                        (Integer) obj2);
        }
    }

    /**
     * Parameter order (text, flags, size) differs from the bitmap constructor's order (size,
     * bitmap, flags).
     */
    public BitmapOrTextLambda(String text, int flags, float size) {
        this.i = 1;
        this.content = text;
        this.size = size;
        this.flags = flags;
    }
}
