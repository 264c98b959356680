/*
 * Re-invokes the weight difference widget with a captured Diff, a Modifier and the ints stored as
 * $$changed and $$default, followed by the Composer and the unboxed int. kind, the last
 * constructor argument, picks the full version for 0 and the compact one for any other value.
 */
package app.devicecontrol.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.ixleto.iot.presentation.device.manual.Diff;
import com.ixleto.iot.presentation.device.manual.UserScalesGraphWidgetKt;

import kotlin.jvm.functions.Function2;

public final class UserScalesDiffLambda implements Function2 {
    // selects which composable body is restarted
    public final int kind;
    public final Diff $diff;
    /**
     * Holds the Modifier, which is forwarded second, after the Diff.
     */
    public final Modifier $value;
    public final int $$changed;
    public final int $$default;

    /**
     * i5 goes to $$changed, i10 to $$default and i11 to kind, matching the order in which both
     * functions receive them.
     */
    public UserScalesDiffLambda(Diff diff, Modifier modifier, int i5, int i10, int i11) {
        this.kind = i11;
        this.$diff = diff;
        this.$value = modifier;
        this.$$changed = i5;
        this.$$default = i10;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                return UserScalesGraphWidgetKt.recomposeWeightDiff(this.$diff, this.$value, this.$$changed, this.$$default, composer, intValue);
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return UserScalesGraphWidgetKt.recomposeWeightDiffCompact(this.$diff, this.$value, this.$$changed, this.$$default, composer2, intValue2);
        }
    }
}
