/*
 * Stores a float and three Object slots. Called with a Composer and an Integer, it forwards them
 * to a slot renderer in CardListItemsKt or to the slider widget renderer. The first constructor
 * fills the slots with g_2, d_2 and Function3 values and lets the caller pick variant 0 or 1. The
 * second fills them with a Limit, DeviceLayoutItem and Device and fixes variant 2. The float goes
 * first to the slot renderers but fourth to the slider renderer.
 */
package ui.composables;

import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.data.model.Limit;
import com.gardaria.core.presentation.controls.SliderWidgetKt;
import com.gardaria.core.widgets.layouts.CardListItemsKt;

import d0.g_2;

import M0.d_2;

import td.Function2;
import td.Function3;

import z0.Composer;

public final class SliderLambda implements Function2 {
    // selects which call invoke performs
    public final int variant;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final float value;

    /**
     * Meant for variants 0 and 1. Any other value reaches the slider branch, which casts the three
     * slots to Limit, DeviceLayoutItem and Device instead.
     */
    public SliderLambda(float f, g_2 firstValue, d_2 secondValue, Function3 function3, int i) {
        this.variant = i;
        this.value = f;
        this.firstArg = firstValue;
        this.secondArg = secondValue;
        this.thirdArg = function3;
    }

    public SliderLambda(Limit limit, DeviceLayoutItem deviceLayoutItem, Device device, float f) {
        this.variant = 2;
        this.firstArg = limit;
        this.secondArg = deviceLayoutItem;
        this.thirdArg = device;
        this.value = f;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.variant) {
            case 0:
                return CardListItemsKt.renderSlotItem(this.value, (g_2) this.firstArg, (d_2) this.secondArg, (Function3) this.thirdArg, (Composer) p0, ((Integer) p1).intValue());
            case 1:
                return CardListItemsKt.renderSlotRow(this.value, (g_2) this.firstArg, (d_2) this.secondArg, (Function3) this.thirdArg, (Composer) p0, ((Integer) p1).intValue());
            // Reached for variant 2 and any value other than 0 or 1.
            default:
                return SliderWidgetKt.renderSliderWidget((Limit) this.firstArg, (DeviceLayoutItem) this.secondArg, (Device) this.thirdArg, this.value, (Composer) p0, ((Integer) p1).intValue());
        }
    }
}
