/*
 * Picks the battery label text and its colour from a battery state byte and writes both into
 * Compose state holders. create copies the captured values into a new instance bound to a new
 * completion. invoke runs that copy's invokeSuspend at once and returns Unit, and invokeSuspend
 * does all the work without suspending.
 */
package app.controls.widgets;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.Color;

import com.gardaria.core.R;
import com.gardaria.core.api.commands.BatteryState;
import com.gardaria.core.presentation.core.style.ColorKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class BatteryLabelUpdater extends SuspendLambda implements Function2 {
    public final long $defaultColor;
    public final Byte $batteryState;
    public final Context $context;
    public final MutableState<Color> $state;
    public final MutableState<String> $text$delegate;

    public BatteryLabelUpdater(Byte $batteryState, MutableState<Color> $state, MutableState<String> $text$delegate, Context $context, long $defaultColor, Continuation $completion) {
        super(2, $completion);
        this.$batteryState = $batteryState;
        this.$state = $state;
        this.$text$delegate = $text$delegate;
        this.$context = $context;
        this.$defaultColor = $defaultColor;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new BatteryLabelUpdater(this.$batteryState, this.$state, this.$text$delegate, this.$context, this.$defaultColor, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object continuation) {
        // Each call works on a fresh copy built by create, so captured values carry over but the
        // completion is the one passed in here.
        BatteryLabelUpdater updater = (BatteryLabelUpdater) create(p1, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        updater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows if the incoming result is a failed Result; invoke always passes
        // Unit here.
        ResultKt.throwOnFailure(result);
        Context context = this.$context;
        MutableState<String> text = this.$text$delegate;
        MutableState<Color> state = this.$state;
        Byte batteryStateValue = this.$batteryState;
        // Cable and dock charging share one branch. A null state fails every comparison and lands
        // in the final branch.
        if (batteryStateValue != null && batteryStateValue.byteValue() == BatteryState.ChargeCable.getByte()
                || batteryStateValue != null && batteryStateValue.byteValue() == BatteryState.ChargeDock.getByte()) {
            state.setValue(new Color(ColorKt.getColorBatteryCharging()));
            text.setValue(context.getString(R.string.charging));
        } else if (batteryStateValue != null && batteryStateValue.byteValue() == BatteryState.ChargeFull.getByte()) {
            state.setValue(new Color(ColorKt.getColorBatteryCharging()));
            text.setValue(context.getString(R.string.charged));
        } else {
            // Any other byte, null included, restores the caller-supplied default colour, given as
            // a long, and shows the plain charge string.
            state.setValue(new Color(this.$defaultColor));
            text.setValue(context.getString(R.string.charge));
        }
        return Unit.INSTANCE;
    }
}
