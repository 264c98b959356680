/*
 * Re-invokes the user scales graph with a captured Modifier, the user view model, a weight item
 * and an int stored as $$changed, followed by the Composer and the unboxed int. kind, the last
 * constructor argument, calls the graph function for 0 and the graph content function otherwise.
 */
package app.devicecontrol.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.ixleto.iot.presentation.device.manual.UserScalesGraphWidgetKt;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.domain.device.controls.UserWeightItem;

import kotlin.jvm.functions.Function2;

public final class UserScalesGraphLambda implements Function2 {
    // selects which composable body is restarted
    public final int kind;
    /**
     * Holds the Modifier, which is passed first to both functions.
     */
    public final Modifier $localScreen;
    public final UserViewModel $model;
    public final UserWeightItem $state;
    public final int $$changed;

    /**
     * i5 is stored as $$changed and i10 as kind; swapping them would change both the target
     * function and the forwarded value.
     */
    public UserScalesGraphLambda(Modifier modifier, UserViewModel userViewModel, UserWeightItem userWeightItem, int i5, int i10) {
        this.kind = i10;
        this.$localScreen = modifier;
        this.$model = userViewModel;
        this.$state = userWeightItem;
        this.$$changed = i5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                return UserScalesGraphWidgetKt.recomposeUserScalesGraph(this.$localScreen, this.$model, this.$state, this.$$changed, composer, intValue);
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return UserScalesGraphWidgetKt.recomposeUserScalesGraphContent(this.$localScreen, this.$model, this.$state, this.$$changed, composer2, intValue2);
        }
    }
}
