/*
 * A three-argument composable callback that routes one stored state to one of five content
 * functions, covering help center, map, voice history and recipe progress screens. The variant
 * chosen at construction selects both the function and the type the scope is cast to. The composer
 * is always cast to n_2, and the third argument is unboxed as an Integer.
 */
package app.help.functions;

import V.w;

import com.ixleto.iot.presentation.device.recipes.progress.RecipeProgressWidgetKt;
import com.ixleto.iot.presentation.profile.support.HelpCenterScreenKt;
import com.ixleto.iot.presentation.voice.settings.AppVoiceHistoryScreenKt;
import com.gardaria.core.presentation.map.MapScreenKt;

import d0.s_2;
import d0.x;

import td.g_2;

import z0.Q0_2;
import z0.n_2;

public final class ScreenContentLambda implements g_2 {
    public final int variant;
    public final Q0_2 state;

    public ScreenContentLambda(Q0_2 state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke(Object scopeObj, Object composerObj, Object changedObj) {
        // Variants 0 to 3 map, in order, to animatedStateContent, stateItemContent,
        // furniturePickerItem and invokeHistoryList. Any other value, negatives included, reaches
        // showRecipeName with the scope cast to x.
        switch (this.variant) {
            case 0: {
                f0.c_2 scope = (f0.c_2) scopeObj;
                n_2 composer = (n_2) composerObj;
                int intValue = ((Integer) changedObj).intValue();
                return HelpCenterScreenKt.animatedStateContent(this.state, scope, composer, intValue);
            }
            case 1: {
                w scope = (w) scopeObj;
                n_2 composer = (n_2) composerObj;
                int intValue = ((Integer) changedObj).intValue();
                return HelpCenterScreenKt.stateItemContent(this.state, scope, composer, intValue);
            }
            case 2:
                // This branch casts its arguments inline and passes the same f0.c_2 scope type as
                // case 0, but to the map screen.
                return MapScreenKt.furniturePickerItem(this.state, (f0.c_2) scopeObj, (n_2) composerObj, ((Integer) changedObj).intValue());
            case 3: {
                s_2 scope = (s_2) scopeObj;
                n_2 composer = (n_2) composerObj;
                int intValue = ((Integer) changedObj).intValue();
                return AppVoiceHistoryScreenKt.invokeHistoryList(this.state, scope, composer, intValue);
            }
            default:
                return RecipeProgressWidgetKt.showRecipeName(this.state, (x) scopeObj, (n_2) composerObj, ((Integer) changedObj).intValue());
        }
    }
}
