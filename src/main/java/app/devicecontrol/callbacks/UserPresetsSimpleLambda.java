/*
 * Re-invokes the presets list, row or placeholder using only the items state holder and an int
 * stored as $$changed. invoke casts both arguments before the switch, and kind, from the last
 * constructor argument, picks the list for 0, the row for 1 and the placeholder for any other
 * value.
 */
package app.devicecontrol.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.ixleto.iot.presentation.device.manual.UserPresetsScreenKt;

import kotlin.jvm.functions.Function2;

public final class UserPresetsSimpleLambda implements Function2 {
    // selects which composable body is restarted
    public final int kind;
    public final MutableState $items$delegate;
    public final int $$changed;

    public UserPresetsSimpleLambda(MutableState composeState, int i5, int i10) {
        this.kind = i10;
        this.$items$delegate = composeState;
        this.$$changed = i5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Casting before the switch means a wrong argument type fails the same way, whichever kind
        // is set.
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        switch (this.kind) {
            case 0:
                return UserPresetsScreenKt.recomposePresetsList(this.$items$delegate, this.$$changed, composer, intValue);
            case 1:
                return UserPresetsScreenKt.recomposePresetsRow(this.$items$delegate, this.$$changed, composer, intValue);
            default:
                // Kinds other than 0 and 1 all show the placeholder.
                return UserPresetsScreenKt.recomposePresetsPlaceholder(this.$items$delegate, this.$$changed, composer, intValue);
        }
    }
}
