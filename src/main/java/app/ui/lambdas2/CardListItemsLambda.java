/*
 * Function0 that passes its captured enabled flag and action to one of two click handlers, chosen
 * by variant.
 */
package app.ui.lambdas2;

import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.widgets.layouts.CardListItemsKt;

import td.Function0;

public final class CardListItemsLambda implements Function0 {
    // selects which call this lambda forwards to
    public final int variant;
    public final boolean enabled;
    public final Function0 action;

    public CardListItemsLambda(boolean enabled, int variant, Function0 function0) {
        this.variant = variant;
        this.enabled = enabled;
        this.action = function0;
    }

    public final Object invoke() {
        // Variant 0 goes to the map action handler; every other value, not only 1, falls to the
        // card item handler.
        switch (this.variant) {
            case 0:
                return MapScreenKt.onMapActionClick(this.enabled, this.action);
            default:
                return CardListItemsKt.onCardItemClick(this.enabled, this.action);
        }
    }
}
