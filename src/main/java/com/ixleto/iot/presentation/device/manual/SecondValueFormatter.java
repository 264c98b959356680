/*
 * Labels a chart axis by multiplying its value by 60 and printing a three-digit, zero-padded whole
 * number.
 */
package com.ixleto.iot.presentation.device.manual;

import com.github.mikephil.charting.components.AxisBase;

import com.github.mikephil.charting.formatter.ValueFormatter;



import java.util.Arrays;
import java.util.Locale;

public final class SecondValueFormatter extends ValueFormatter {
    public static final int $stable = 8;

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        // For example 0.5 × 60 = 30 prints "030", and 2.25 × 60 = 135 prints "135". Results of
        // 1000 or more print wider.
        return String.format(Locale.getDefault(), "%03d", Arrays.copyOf(new Object[]{Integer.valueOf(Math.round(value * 60))}, 1));
    }
}
