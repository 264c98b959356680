/*
 * Coroutine body that reads the total seconds picked so far in a picker state holder and replaces
 * the holder's contents with a fresh initial TimePickerState. The new state keeps the picked
 * seconds when they pass validation; otherwise it uses the default seconds. create copies all five
 * captured values into a new instance, and invoke builds one and runs it at once. Every run
 * therefore starts from the same inputs.
 */
package com.gardaria.core.presentation.widgets.timepicker;

import B7.u0;

import com.gardaria.core.data.model.Limit;
import com.gardaria.core.domain.common.StepRuleKt;

import ed.Unit;

import kotlin.coroutines.Continuation;

import java.util.List;

import jd.CoroutineSingletons;

import kd.SuspendLambda;

import td.Function2;

import z0.c0_2;

public final class TimePickerInitializer extends SuspendLambda implements Function2 {
    /**
     * These five values are captured once and create passes them on unchanged.
     */
    public final double $defaultSeconds;
    public final Limit $limit;
    public final PickerViewMode $mode;
    public final c0_2 $pickerState;
    public final List $validValues;

    public TimePickerInitializer(List $validValues, Limit $limit, PickerViewMode $mode, double $defaultSeconds, c0_2 pickerState, Continuation continuation) {
        this.$validValues = $validValues;
        this.$limit = $limit;
        this.$mode = $mode;
        this.$defaultSeconds = $defaultSeconds;
        this.$pickerState = pickerState;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new TimePickerInitializer(this.$validValues, this.$limit, this.$mode, this.$defaultSeconds, this.$pickerState, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((TimePickerInitializer) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0.f0(obj);
        // Only the summed seconds are read. The holder read here is the same one overwritten
        // below, so the new state replaces the one just checked.
        double totalSeconds = TimeRangePickerStateKt.getTotalPickedSeconds(TimeRangePickerDialogKt.TimeRangePickerDialog$lambda$1(this.$pickerState));
        List list = this.$validValues;
        // The picked time is checked against the allowed values, or against the limit when there are none.
        if (list != null ? StepRuleKt.isValueValid(list, totalSeconds) : this.$limit.isValidValue(totalSeconds)) {
            this.$pickerState.setValue(TimePickerState.Companion.initial(this.$limit, totalSeconds, this.$validValues, this.$mode));
        } else {
            this.$pickerState.setValue(TimePickerState.Companion.initial(this.$limit, this.$defaultSeconds, this.$validValues, this.$mode));
        }
        // The body finishes in a single pass without suspending.
        return Unit.INSTANCE;
    }
}
