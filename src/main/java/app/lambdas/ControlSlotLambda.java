/*
 * Bundles up to three object arguments, a long and a variant code so that one Function2 can later
 * call any of five composable functions with the Composer and int it is invoked with. Each
 * constructor stores its arguments in the shared slots first, second and third. invoke casts those
 * slots back to the types its chosen target expects, so a constructor must be paired with a
 * variant whose casts fit what it stored.
 */
package app.lambdas;

import android.graphics.Bitmap;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.presentation.device.manual.DeviceManualTopBarKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.data.model.NetworkImageSource;
import com.gardaria.core.presentation.controls.MiddleControlsKt;
import com.gardaria.core.presentation.controls.TopMapSelectorWidgetKt;

import kotlin.jvm.functions.Function2;

import z0.Q0_2;

public final class ControlSlotLambda implements Function2 {
    public ControlSlotLambda(long value, Q0_2 composeState, Q0_2 composeState2, Object third, int variant) {
        this.variant = variant;
        this.value = value;
        this.first = composeState;
        this.second = composeState2;
        this.third = third;
    }

    public final int variant;
    public final long value;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Fixes the variant at 3. That case reads first as Function2, second as z0.c0_2 and third as
     * String, which are exactly the slots filled here.
     */
    public ControlSlotLambda(z0.c0_2 accessControlState, Function2 function2, long value, String text) {
        this.variant = 3;
        this.first = function2;
        this.value = value;
        this.third = text;
        this.second = accessControlState;
    }

    public ControlSlotLambda(Object first, Object second, long value, String text, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.value = value;
        this.third = text;
    }

    /**
     * Casts composer to Composer and unboxes changed with intValue, so a null or non-Integer
     * second argument throws before any target runs. A variant outside 0 to 3, such as 7, takes
     * the default branch.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.variant) {
            case 0:
                return MiddleControlsKt.labeledImageContent((Bitmap) this.first, (NetworkImageSource) this.second, this.value, (String) this.third, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return MiddleControlsKt.tripleStateContent(this.value, (z0.c0_2) this.first, (z0.c0_2) this.second, (z0.c0_2) this.third, (Composer) composer, ((Integer) changed).intValue());
            case 2:
                return TopMapSelectorWidgetKt.mapLabelContent(this.value, (Q0_2) this.first, (Q0_2) this.second, (String) this.third, (Composer) composer, ((Integer) changed).intValue());
            case 3:
                return TopMapSelectorWidgetKt.mapOptionContent((Function2) this.first, this.value, (String) this.third, (z0.c0_2) this.second, (Composer) composer, ((Integer) changed).intValue());
            default:
                return DeviceManualTopBarKt.manualTopBarContent((Q0_2) this.first, (DeviceViewModel) this.second, this.value, (String) this.third, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
