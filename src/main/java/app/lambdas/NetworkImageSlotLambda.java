/*
 * Captures a long and two object slots so that a Function2 can call one of three composables with
 * the Composer and int given at call time. Variants 0 and 1 read the slots as a Bitmap and a
 * NetworkImageSource for the middle-controls image and the widget preview image. Any other variant
 * reads both slots as z0.c0_2 for pairedStateContent.
 */
package app.lambdas;

import android.graphics.Bitmap;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.presentation.appwidget.config.AWSettingsPreviewKt;
import com.gardaria.core.data.model.NetworkImageSource;
import com.gardaria.core.presentation.controls.MiddleControlsKt;

import kotlin.jvm.functions.Function2;

public final class NetworkImageSlotLambda implements Function2 {
    public NetworkImageSlotLambda(long value, Object first, Object second, int variant) {
        this.variant = variant;
        this.value = value;
        this.first = first;
        this.second = second;
    }

    public final int variant;
    public final long value;
    public final Object first;
    public final Object second;

    /**
     * Fixes variant 1 and stores the bitmap in first and the source in second, the reverse of the
     * parameter order, so that the casts in case 1 line up.
     */
    public NetworkImageSlotLambda(NetworkImageSource networkImageSource, Bitmap bitmap, long value) {
        this.variant = 1;
        this.second = networkImageSource;
        this.first = bitmap;
        this.value = value;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.variant) {
            case 0:
                return MiddleControlsKt.networkImageContent(this.value, (Bitmap) this.first, (NetworkImageSource) this.second, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return AWSettingsPreviewKt.previewImageContent(this.value, (Bitmap) this.first, (NetworkImageSource) this.second, (Composer) composer, ((Integer) changed).intValue());
            default:
                return MiddleControlsKt.pairedStateContent(this.value, (z0.c0_2) this.first, (z0.c0_2) this.second, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
