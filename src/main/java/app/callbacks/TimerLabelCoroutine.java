/*
 * Works out the number of seconds to show on a device timer from values captured at construction,
 * sets the timer icon and writes the formatted text into a state holder. Elapsed time since
 * startTime is measured once per run. One of five cases, tried in a fixed order, then picks the
 * value: no timer, extra time, paused, all steps done, or a countdown. Each case hands a drawable
 * id to iconState before DeviceLayoutExtKt.formatTimerValue turns the value, which may be null,
 * into the text set on timerText.
 */
package app.callbacks;

import B7.u0;

import android.content.Context;

import com.ixleto.iot.R;
import com.gardaria.core.api.commands.CmdTargetTimeKt;
import com.gardaria.core.data.DeviceFeature;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.data.model.MultiStep;
import com.gardaria.core.ext.DeviceLayoutExtKt;
import com.gardaria.core.utils.DeviceUtils;

import ed.Unit;

import Fd.CoroutineScope;

import kotlin.coroutines.Continuation;

import java.util.Iterator;
import java.util.List;

import jd.CoroutineSingletons;

import kd.SuspendLambda;

import td.Function2;

import z0.a0_2;
import z0.c0_2;
import z0.i0_2;

/**
 * Computes the remaining (or elapsed keep-warm) timer value, updates the timer icon and
 * publishes the formatted timer text.
 */
public final class TimerLabelCoroutine extends SuspendLambda implements Function2 {
    public final Device device;
    public final Integer timer;
    public final a0_2 iconState;
    public final int extraTime;
    public final List steps;
    public final int pausedTime;
    /**
     * Compared with steps.size() and with each MultiStep's getStep(); steps numbered above it
     * still count toward the countdown.
     */
    public final int currentStep;
    public final c0_2 timerText;
    public final DeviceLayoutItem layoutItem;
    /**
     * Milliseconds on the System.currentTimeMillis clock. Zero or below makes the elapsed time 0.
     */
    public final long startTime;
    public final Context context;

    public TimerLabelCoroutine(Device device, long startTime, Integer timer, a0_2 iconState,
                               int extraTime, List steps, int pausedTime, int currentStep,
                               c0_2 timerText, DeviceLayoutItem deviceLayoutItem,
                               Context context, Continuation continuation) {
        super(2, continuation);
        this.device = device;
        this.startTime = startTime;
        this.timer = timer;
        this.iconState = iconState;
        this.extraTime = extraTime;
        this.steps = steps;
        this.pausedTime = pausedTime;
        this.currentStep = currentStep;
        this.timerText = timerText;
        this.layoutItem = deviceLayoutItem;
        this.context = context;
    }

    /**
     * Copies every captured value into a fresh instance bound to the given continuation. The value
     * argument is ignored, so each run starts from the same inputs.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new TimerLabelCoroutine(
                this.device,
                this.startTime,
                this.timer,
                this.iconState,
                this.extraTime,
                this.steps,
                this.pausedTime,
                this.currentStep,
                this.timerText,
                this.layoutItem,
                this.context,
                continuation
        );
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((TimerLabelCoroutine) create((CoroutineScope) p1, (Continuation) p2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0.f0(result);

        long nowMs = System.currentTimeMillis();
        DeviceUtils deviceUtils = DeviceUtils.INSTANCE;
        Device device = this.device;
        boolean multiStep = deviceUtils.hasMultiSteps(device);

        long startTime = this.startTime;
        // For example, a start 90,500 ms ago gives 90.5 s, which truncates to 90 below. A start in
        // the future gives a negative value that is clamped to 0.
        long betweenMs = startTime > 0 ? nowMs - startTime : 0L;
        double betweenSec = (double) betweenMs / 1000.0;
        if (betweenSec < 0.0) {
            betweenSec = 0.0;
        }
        int elapsedSeconds = (int) betweenSec;

        Integer timer = this.timer;
        a0_2 iconState = this.iconState;
        int extra = this.extraTime;
        List steps = this.steps;
        int paused = this.pausedTime;
        int stepPos = this.currentStep;

        Integer remaining;
        // Without a timer, remaining stays null and the plain timer icon is set.
        if (timer == null) {
            int res = R.drawable.ic_timer;
            ((i0_2) iconState).k(res);
            remaining = null;
        } else if (extra > 0) {
            double extraVal = (double) extra;
            if (steps != null) {
                double sumSteps = 0.0;
                Iterator it = steps.iterator();
                while (it.hasNext()) {
                    Double val = (Double) ((MultiStep) it.next()).getValues().get(DeviceFeature.timer);
                    sumSteps += (val != null) ? val : 0.0;
                }
                extraVal += sumSteps;
            }
            int val = (int) extraVal;
            remaining = val;
            int res = R.drawable.ic_timer;
            ((i0_2) iconState).k(res);
        } else if (CmdTargetTimeKt.isTimerPaused(timer)) {
            // A paused timer shows the captured pausedTime as is.
            int val = paused;
            remaining = val;
            int res = R.drawable.ic_timer;
            ((i0_2) iconState).k(res);
        } else if (multiStep && steps != null && stepPos >= steps.size()) {
            // All steps are done: count up the keep-warm time
            int val = timer + elapsedSeconds;
            // For example, timer 300 with 45 s elapsed shows 345, counting up. The keep-warm icon
            // replaces the timer icon.
            remaining = val;
            int res = R.drawable.ic_device_keep_warm;
            ((i0_2) iconState).k(res);
        } else {
            // Countdown: the timer plus the timers of steps whose getStep() exceeds currentStep,
            // minus elapsed seconds. For example, timer 600 with steps 1:300 and 2:200 at
            // currentStep 1 gives 800, and after 90 s it shows 710.
            double sumSteps = timer;
            if (steps != null) {
                double acc = 0.0;
                Iterator it = steps.iterator();
                while (it.hasNext()) {
                    MultiStep step = (MultiStep) it.next();
                    double stepVal;
                    if (step.getStep() > stepPos) {
                        Double val = (Double) step.getValues().get(DeviceFeature.timer);
                        stepVal = (val != null) ? val : 0.0;
                    } else {
                        stepVal = 0.0;
                    }
                    acc += stepVal;
                }
                sumSteps += acc;
            }
            int total = (int) sumSteps;
            int computed = total - elapsedSeconds;
            // Clamped at 0: after 900 s the same example shows 0 instead of -100.
            if (computed < 0) {
                computed = 0;
            }
            remaining = computed;
            int res = R.drawable.ic_timer;
            ((i0_2) iconState).k(res);
        }

        c0_2 timerTextState = this.timerText;
        // remaining is null in the no-timer case and is passed to the formatter unchanged.
        String formatted = DeviceLayoutExtKt.formatTimerValue(
                this.layoutItem,
                this.context,
                device,
                remaining
        );
        timerTextState.setValue(formatted);
        return Unit.INSTANCE;
    }
}
