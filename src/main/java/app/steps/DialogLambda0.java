/*
 * Pairs two no-argument callbacks so one class can serve ten actions across voice dialog sheets,
 * outlined alert dialogs, network state screens and recipe progress. invoke takes no arguments and
 * passes both callbacks, in stored order, to the function that kind selects. It returns whatever
 * that function returns.
 */
package app.steps;

import com.ixleto.iot.presentation.device.diagnostics.DeviceNetworkStateScreenKt;
import com.ixleto.iot.presentation.device.diagnostics.NetworkStateWidgetsKt;
import com.ixleto.iot.presentation.device.recipes.progress.RecipeProgressWidgetKt;
import com.ixleto.iot.presentation.voice.dialog.VoiceDialogWidgetKt;
import com.ixleto.iot.presentation.widgets.dialogs.OutlinedAlertDialogKt;

import td.a;

public final class DialogLambda0 implements a {
    // Selects the lambda body run by invoke.
    public final int kind;
    /**
     * first is always passed ahead of second, and the targets receive them by position, so
     * swapping the constructor arguments swaps their roles.
     */
    public final a first;
    public final a second;

    /**
     * Kind is the last argument, so new DialogLambda0(a1, a2, 3) makes invoke call
     * OutlinedAlertDialogKt.invokeBoth(a1, a2).
     */
    public DialogLambda0(a function0, a function02, int i) {
        this.kind = i;
        this.first = function0;
        this.second = function02;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return VoiceDialogWidgetKt.invokeSheetCallbacks(this.first, this.second);
            case 1:
                return VoiceDialogWidgetKt.invokeSheetCallbacksSecond(this.first, this.second);
            case 2:
                return OutlinedAlertDialogKt.invokeOrElseInTile(this.first, this.second);
            case 3:
                return OutlinedAlertDialogKt.invokeBoth(this.first, this.second);
            case 4:
                return OutlinedAlertDialogKt.invokeOrElse(this.first, this.second);
            case 5:
                return OutlinedAlertDialogKt.invokeOrElseInDialog(this.first, this.second);
            case 6:
                return OutlinedAlertDialogKt.invokeOrElseInCard(this.first, this.second);
            case 7:
                return DeviceNetworkStateScreenKt.invokeBothActions(this.first, this.second);
            case 8:
                return NetworkStateWidgetsKt.invokeDismissCallbacks(this.first, this.second);
            // Kind 9, and any value outside 0 to 8, falls through to the recipe progress
            // invokeBoth.
            default:
                return RecipeProgressWidgetKt.invokeBoth(this.first, this.second);
        }
    }
}
