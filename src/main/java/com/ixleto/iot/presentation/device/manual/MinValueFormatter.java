/*
 * Labels a chart axis with its value rounded to whole units and zero-padded to two digits.
 */
package com.ixleto.iot.presentation.device.manual;

import com.github.mikephil.charting.components.AxisBase;

import com.github.mikephil.charting.formatter.ValueFormatter;



import java.util.Arrays;
import java.util.Locale;

public final class MinValueFormatter extends ValueFormatter {
    public static final int $stable = 8;

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        // For example 7.4 rounds to 7 and prints "07", and -0.5 rounds to 0. The digits follow the
        // default locale's formatting.
        return String.format(Locale.getDefault(), "%02d", Arrays.copyOf(new Object[]{Integer.valueOf(Math.round(value))}, 1));
    }
}
