/*
 * Computes the seconds to show on a timer label and writes the formatted text into a Compose state
 * holder. invoke runs a fresh copy from create through invokeSuspend. That method derives elapsed
 * seconds from the start time and picks one of four sources for the remaining seconds inside the
 * resolve block. It then formats the result with the layout item, context and device.
 */
package app.controls.widgets;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.gardaria.core.api.commands.CmdTargetTimeKt;
import com.gardaria.core.data.DeviceFeature;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.data.model.MultiStep;
import com.gardaria.core.ext.DeviceLayoutExtKt;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class TimerLabelUpdater extends SuspendLambda implements Function2 {
    public final double $fallbackSeconds;
    public final long $startTime;
    public final int $timerTotal;
    public final List<MultiStep> $timerValues;
    public final Context $context;
    public final int $deviceValue;
    public final DeviceLayoutItem $layoutItem;
    public final int $multiStep;
    public final MutableState<String> $output$delegate;
    public final Device $selectedDevice;
    public final int $timerPaused;
    public final int $totalSteps;

    public TimerLabelUpdater(long $startTime, int $deviceValue, int $multiStep, int $totalSteps, double $fallbackSeconds, int $timerPaused, int $timerTotal, List<MultiStep> $timerValues, MutableState<String> $output$delegate, DeviceLayoutItem $layoutItem, Context $context, Device $selectedDevice, Continuation $completion) {
        super(2, $completion);
        this.$startTime = $startTime;
        this.$deviceValue = $deviceValue;
        this.$multiStep = $multiStep;
        this.$totalSteps = $totalSteps;
        this.$fallbackSeconds = $fallbackSeconds;
        this.$timerPaused = $timerPaused;
        this.$timerTotal = $timerTotal;
        this.$timerValues = $timerValues;
        this.$output$delegate = $output$delegate;
        this.$layoutItem = $layoutItem;
        this.$context = $context;
        this.$selectedDevice = $selectedDevice;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new TimerLabelUpdater(this.$startTime, this.$deviceValue, this.$multiStep, this.$totalSteps, this.$fallbackSeconds, this.$timerPaused, this.$timerTotal, this.$timerValues, this.$output$delegate, this.$layoutItem, this.$context, this.$selectedDevice, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object continuation) {
        TimerLabelUpdater updater = (TimerLabelUpdater) create(p1, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        updater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        long currentTime = System.currentTimeMillis();
        long startTime = this.$startTime;
        // A start time of zero or less means no elapsed time, and a future start time gives a
        // negative difference that is clamped to zero below. Example: a start 2500 ms ago gives
        // 2.5, then 2 after the int cast.
        long diffTime = startTime > 0 ? currentTime - startTime : 0;
        double seconds = diffTime / 1000.0d;
        int elapsedSeconds = (int) (seconds < 0.0d ? 0.0d : seconds);
        Integer remainingSeconds;
        resolve: {
            // Only a non-positive deviceValue with multiStep at or past totalSteps uses the step
            // data. Every other case falls to the fallback seconds after the block.
            if (this.$deviceValue <= 0) {
                int multiStep = this.$multiStep;
                int totalSteps = this.$totalSteps;
                if (multiStep >= totalSteps) {
                    // Past the last step, the remaining time is simply zero.
                    if (multiStep > totalSteps) {
                        remainingSeconds = Boxing.boxInt(0);
                        break resolve;
                    }
                    int timerPaused = this.$timerPaused;
                    // On the final step, a paused timer shows timerTotal minus the timers of all
                    // higher-numbered steps, floored at zero, and steps without a timer value
                    // count as zero. Example: total 600 with later steps of 120 and 180 shows 300.
                    if (CmdTargetTimeKt.isTimerPaused(Boxing.boxInt(timerPaused))) {
                        // Subtracts the timers of the steps after the current one
                        double remainingTotal = this.$timerTotal;
                        for (MultiStep step : this.$timerValues) {
                            if (step.getStep() > multiStep) {
                                Double stepTimer = (Double) step.getValues().get(DeviceFeature.timer);
                                remainingTotal -= stepTimer != null ? stepTimer.doubleValue() : 0.0d;
                            }
                        }
                        remainingSeconds = Boxing.boxInt((int) (remainingTotal < 0.0d ? 0.0d : remainingTotal));
                        break resolve;
                    }
                    // Otherwise the elapsed seconds are subtracted from timerPaused: 90 with 30
                    // elapsed gives 60. The result is not clamped, so it can go negative.
                    remainingSeconds = Boxing.boxInt(timerPaused - elapsedSeconds);
                    break resolve;
                }
            }
            // The int cast truncates toward zero, so 59.9 becomes 59.
            int timerSeconds = (int) this.$fallbackSeconds;
            remainingSeconds = Boxing.boxInt(timerSeconds);
        }
        this.$output$delegate.setValue(DeviceLayoutExtKt.formatTimerValue(this.$layoutItem, this.$context, this.$selectedDevice, remainingSeconds));
        return Unit.INSTANCE;
    }
}
