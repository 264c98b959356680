/*
 * Labels a chart axis whose values are minutes with a whole number of hours, zero-padded to two
 * digits.
 */
package com.ixleto.iot.presentation.device.manual;

import com.github.mikephil.charting.components.AxisBase;

import com.github.mikephil.charting.formatter.ValueFormatter;



import java.util.Arrays;
import java.util.Locale;

public final class HourValueFormatter extends ValueFormatter {
    public static final int $stable = 8;

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        // The value is divided by 60 and rounded, so 150 gives 2.5, which rounds to 3 and prints
        // "03". 6000 prints "100", because %02d sets only a minimum width.
        return String.format(Locale.getDefault(), "%02d", Arrays.copyOf(new Object[]{Integer.valueOf(Math.round(value / 60))}, 1));
    }
}
