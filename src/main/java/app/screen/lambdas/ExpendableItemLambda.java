/*
 * Wraps an expendable item, a callback and a mode into a Compose Function2. invoke() forwards
 * them, with the composer and change mask, to the tile update body for variant 0 or the tile
 * recompose body for any other variant.
 */
package app.screen.lambdas;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.presentation.device.expendables.ExpendablesScreenKt;
import com.gardaria.core.data.model.ExpendableItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ExpendableItemLambda implements Function2 {
    // Selects which composable body invoke() runs
    public final int variant;
    /**
     * Passed through untouched to both bodies.
     */
    public final Function1 callback;
    public final int mode;
    public final ExpendableItem item;

    /**
     * variant comes last and is stored as given, with no range check, so only 0 differs from every
     * other value.
     */
    public ExpendableItemLambda(ExpendableItem item, Function1 callback, int mode, int variant) {
        this.variant = variant;
        this.item = item;
        this.callback = callback;
        this.mode = mode;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Composer composer = (Composer) obj;
        // Unboxing: a null obj2 throws NullPointerException before either body runs.
        int changed = (Integer) obj2;
        switch (variant) {
            case 0:
                ExpendableItem item = this.item;
                return ExpendablesScreenKt.expendableTileUpdate(item,
                        this.callback,
                        this.mode,
                        composer,
                        changed);
            default:
                ExpendableItem item2 = this.item;
                return ExpendablesScreenKt.recomposeExpendableTile(item2,
                        this.callback,
                        this.mode,
                        composer,
                        changed);
        }
    }
}
