/*
 * Applies the deferred-action pattern of PickerSupplier with seven captured values. In place of
 * the boolean and the third value it keeps a single c0_2 format. invoke dispatches to
 * onModePrimaryAction for kind 0 and to onModeSecondaryAction otherwise.
 */
package app.timepicker.lambdas;

import Fd.D_2;

import com.gardaria.core.presentation.widgets.timepicker.PickerViewMode;
import com.gardaria.core.presentation.widgets.timepicker.TimeRangePickerDialogKt;

import f0.C_2;

import z0.Q0_2;
import z0.c0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class PickerSupplierAlt implements Function0 {
    // 0 -> TimeRangePickerDialogKt.onModePrimaryAction
    // otherwise -> TimeRangePickerDialogKt.onModeSecondaryAction
    public final int kind;
    public final D_2 scope;
    public final C_2 state;
    public final Q0_2 second;
    public final PickerViewMode mode;
    public final c0_2 format;
    public final Function3 callback;
    public final Function3 first;


    /**
     * The constructor stores kind without checking it, so any nonzero value selects the secondary
     * handler.
     */
    public PickerSupplierAlt(
            final D_2 scope,
            final PickerViewMode mode,
            final c0_2 format,
            final Function3 first,
            final Q0_2 second,
            final Function3 callback,
            final C_2 state,
            final int kind
    ) {
        this.kind = kind;
        this.scope = scope;
        this.mode = mode;
        this.format = format;
        this.first = first;
        this.second = second;
        this.callback = callback;
        this.state = state;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Both branches pass the same seven fields in the same order, so the two handlers
                // differ only in what they do with them.
                return TimeRangePickerDialogKt.onModePrimaryAction(this.scope, this.mode, this.format, this.first, this.second, this.callback, this.state);
            default:
                return TimeRangePickerDialogKt.onModeSecondaryAction(this.scope, this.mode, this.format, this.first, this.second, this.callback, this.state);
        }
    }
}
