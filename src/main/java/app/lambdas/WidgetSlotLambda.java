/*
 * Keeps one M0.s_2 value and a variant. As a Function3 it receives a scope, a Composer and an int,
 * and draws either middle-controls content or a home widget.
 */
package app.lambdas;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.presentation.home.HomeWidgetsKt;
import com.gardaria.core.presentation.controls.MiddleControlsKt;

import kotlin.jvm.functions.Function3;

public final class WidgetSlotLambda implements Function3 {
    public WidgetSlotLambda(M0.s_2 screenScope, int variant) {
        this.variant = variant;
        this.screenScope = screenScope;
    }

    public final int variant;
    public final M0.s_2 screenScope;

    /**
     * The scope argument is cast to d0.x for variant 0 and to g4.y_2 otherwise, so the caller must
     * pass the scope type that matches the variant.
     */
    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        switch (this.variant) {
            case 0:
                return MiddleControlsKt.middleScopeContent(this.screenScope, (d0.x) scope, (Composer) composer, ((Integer) changed).intValue());
            default:
                return HomeWidgetsKt.homeWidgetContent(this.screenScope, (g4.y_2) scope, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
