/*
 * Captures two strings, a nullable Integer, two longs and two int flag words so that a Function2
 * can later call one of two text composables with the Composer and an int supplied at call time.
 * Variant 0 goes to the middle-controls text function and every other value goes to the top-info
 * one. Both targets receive the stored fields in the same order.
 */
package app.lambdas;

import androidx.compose.runtime.Composer;

import com.gardaria.core.presentation.controls.MiddleControlsKt;
import com.gardaria.core.presentation.controls.TopInfoControlsKt;

import kotlin.jvm.functions.Function2;

public final class InfoControlSlotLambda implements Function2 {
    public InfoControlSlotLambda(String text, String text2, Integer number, long value, long value2, int changedFlags, int defaultFlags, int variant) {
        this.variant = variant;
        this.text = text;
        this.text2 = text2;
        this.number = number;
        this.value = value;
        this.value2 = value2;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    public final int variant;
    public final String text;
    public final String text2;
    public final Integer number;
    public final long value;
    public final long value2;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Unboxes changed with intValue, so a null second argument throws before either target is
     * reached.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.variant) {
            case 0:
                return MiddleControlsKt.restartMiddleInfoText(this.text, this.text2, this.number, this.value, this.value2, this.changedFlags, this.defaultFlags, (Composer) composer, ((Integer) changed).intValue());
            default:
                return TopInfoControlsKt.restartTopInfoText(this.text, this.text2, this.number, this.value, this.value2, this.changedFlags, this.defaultFlags, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
