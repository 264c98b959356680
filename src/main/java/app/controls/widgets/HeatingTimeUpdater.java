/*
 * Works out a heating-time readout for a device in progress mode and writes a label, a formatted
 * value and a running flag into Compose state. invoke builds a fresh copy through create and runs
 * invokeSuspend at once. That method walks a chain of guards, then either marks the device as
 * running, shows an estimated heating time, or shows the time left to wait before heating. If any
 * guard fails, it falls through to a no-data readout with running cleared.
 */
package app.controls.widgets;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.gardaria.core.R;
import com.gardaria.core.data.DeviceFeature;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.ext.DeviceLayoutExtKt;
import com.gardaria.core.utils.DeviceUtils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.math.MathKt;

public final class HeatingTimeUpdater extends SuspendLambda implements Function2 {
    public final double $capacity;
    public final double $currentValue;
    public final double $defaultValue;
    public final double $defaultValue2;
    public final Double $deviceValue;
    public final double $durationMinutes;
    public final byte[] $feature;
    public final MutableState<String> $label$delegate;
    public final DeviceLayoutItem $layoutItem;
    public final MutableState<Boolean> $running$delegate;
    public final Context $this_DeviceHeatingTime;
    public final Device $this_with;
    public final MutableState<String> $value$delegate;

    public HeatingTimeUpdater(Device $this_with, byte[] $feature, double $defaultValue, double $currentValue, double $capacity, double $defaultValue2, Double $deviceValue, double $durationMinutes, MutableState<Boolean> $running$delegate, MutableState<String> $label$delegate, Context $this_DeviceHeatingTime, MutableState<String> $value$delegate, DeviceLayoutItem $layoutItem, Continuation $completion) {
        super(2, $completion);
        this.$this_with = $this_with;
        this.$feature = $feature;
        this.$defaultValue = $defaultValue;
        this.$currentValue = $currentValue;
        this.$capacity = $capacity;
        this.$defaultValue2 = $defaultValue2;
        this.$deviceValue = $deviceValue;
        this.$durationMinutes = $durationMinutes;
        this.$running$delegate = $running$delegate;
        this.$label$delegate = $label$delegate;
        this.$this_DeviceHeatingTime = $this_DeviceHeatingTime;
        this.$value$delegate = $value$delegate;
        this.$layoutItem = $layoutItem;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new HeatingTimeUpdater(this.$this_with, this.$feature, this.$defaultValue, this.$currentValue, this.$capacity, this.$defaultValue2, this.$deviceValue, this.$durationMinutes, this.$running$delegate, this.$label$delegate, this.$this_DeviceHeatingTime, this.$value$delegate, this.$layoutItem, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object continuation) {
        HeatingTimeUpdater updater = (HeatingTimeUpdater) create(p1, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        updater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        long currentTime = System.currentTimeMillis();
        DeviceUtils deviceUtils = DeviceUtils.INSTANCE;
        byte[] feature = this.$feature;
        Device device = this.$this_with;
        MutableState<Boolean> runningState = this.$running$delegate;
        MutableState<String> labelState = this.$label$delegate;
        MutableState<String> valueState = this.$value$delegate;
        Context context = this.$this_DeviceHeatingTime;
        // Every nested check must pass to reach the estimate: progress mode, defaultValue other
        // than exactly 1.0, positive currentValue, capacity and defaultValue2, and a non-null
        // deviceValue.
        if (deviceUtils.isProgressMode(device, feature)) {
            double defaultValue = this.$defaultValue;
            if (defaultValue != 1.0d) {
                double currentValue = this.$currentValue;
                if (currentValue > 0.0d) {
                    double capacity = this.$capacity;
                    if (capacity > 0.0d) {
                        double defaultValue2 = this.$defaultValue2;
                        if (defaultValue2 > 0.0d) {
                            Double deviceValue = this.$deviceValue;
                            if (deviceValue != null) {
                                // When currentValue already equals defaultValue2, only the running
                                // flag is set, and label and value keep what they showed before.
                                if (currentValue == defaultValue2) {
                                    runningState.setValue(Boolean.TRUE);
                                } else {
                                    // The speed feature's alternate value is divided by 1000 to
                                    // give power. With no value the power is zero, and the
                                    // heating-time expression below then yields zero instead of
                                    // dividing by it.
                                    Double featureSpeedValue = deviceUtils.getFeatureAltValue(device, DeviceFeature.speed, deviceValue);
                                    double power;
                                    if (featureSpeedValue != null) {
                                        // Example: a speed value of 2000 gives power 2. With
                                        // currentValue 60, defaultValue2 20 and capacity 50, the
                                        // estimate is 40 × 0.0585 / 2 = 1.17, times 3600 = 4212
                                        // seconds.
                                        power = featureSpeedValue / 1000;
                                    } else {
                                        power = 0.0d;
                                    }
                                    // Estimated heating time in seconds; zero when the power is unknown
                                    double heatingTime = (power == 0.0d ? 0.0d : (currentValue - defaultValue2) * (capacity * 0.00117d) / power) * 60 * 60;
                                    // The two currentTime terms cancel. That leaves
                                    // durationMinutes minus heatingTime, with heatingTime rounded
                                    // to whole milliseconds: 5000 and 4212 give 788, while 3000
                                    // gives -1212.
                                    double remainingTime = ((this.$durationMinutes * 1000) + ((double) currentTime) - ((double) MathKt.roundToLong(heatingTime * 1000.0d)) - ((double) currentTime)) / 1000;
                                    // A zero estimate (unknown power) or a negative one
                                    // (currentValue below defaultValue2) marks the device as
                                    // running instead of showing a time.
                                    if (heatingTime > 0.0d) {
                                        runningState.setValue(Boolean.FALSE);
                                        // With no waiting time left, the heating-time label shows
                                        // the full estimate; otherwise the waiting label shows the
                                        // time left. The int casts truncate both to whole seconds
                                        // before formatting.
                                        if (remainingTime <= 0.0d) {
                                            labelState.setValue(context.getString(R.string.cooker_heating_time));
                                            valueState.setValue(DeviceLayoutExtKt.formatTimerValue(this.$layoutItem, context, device, Boxing.boxInt((int) heatingTime)));
                                        } else {
                                            labelState.setValue(context.getString(R.string.boiler_waiting_for_heating));
                                            valueState.setValue(DeviceLayoutExtKt.formatTimerValue(this.$layoutItem, context, device, Boxing.boxInt((int) remainingTime)));
                                        }
                                    } else {
                                        runningState.setValue(Boolean.TRUE);
                                    }
                                }
                                // Reaching this return means every guard passed, so the no-data
                                // fallback is skipped even when only the running flag changed.
                                return Unit.INSTANCE;
                            }
                        }
                    }
                }
            }
        }
        // Fallback for any failed guard: heating-time label, the no-data string as value, and
        // running cleared.
        labelState.setValue(context.getString(R.string.cooker_heating_time));
        valueState.setValue(context.getString(R.string.no_data));
        runningState.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
