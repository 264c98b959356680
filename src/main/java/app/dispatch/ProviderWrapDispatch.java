/*
 * Holds one td.a value and, on each no-argument invoke, hands it to one of thirty screen or widget
 * helpers picked by the selector, returning whatever that helper returns. Beyond the switch the
 * class does no work of its own, so all behaviour lives in the helpers. Because the field is
 * final, repeated invokes forward the same inner reference each time. Selectors 0 through 28 each
 * have their own dedicated helper.
 */
package app.dispatch;

import com.ixleto.iot.presentation.debug.menu.DebugMenuScreenKt;
import com.ixleto.iot.presentation.device.recipes.RecipesWidgetKt;
import com.ixleto.iot.presentation.device.scales.ParentWeightSelectionScreenKt;
import com.ixleto.iot.presentation.device.scales.SelectUserSaveScreenKt;
import com.ixleto.iot.presentation.device.schedule.editor.ScheduleEditorScreenKt;
import com.ixleto.iot.presentation.device.schedule.list.SchedulesScreenKt;
import com.ixleto.iot.presentation.device.settings.ResetNfcDialogKt;
import com.ixleto.iot.presentation.profile.support.HelpCenterScreenKt;
import com.ixleto.iot.presentation.profile.support.findme.FindMeScreenKt;
import com.ixleto.iot.presentation.widgets.CommonScreenKt;
import com.ixleto.iot.presentation.widgets.dialogs.OutlinedAlertDialogKt;
import com.gardaria.core.ext.ComposeExtKt;
import com.gardaria.core.presentation.controls.MiddleControlsKt;
import com.gardaria.core.presentation.controls.StepsMiddleControlsKt;
import com.gardaria.core.presentation.controls.TopJoystickWidgetKt;
import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.presentation.step.editor.ProgramButtonWidgetKt;
import com.gardaria.core.widgets.buttons.TransparentOutlinedButtonKt;
import com.gardaria.core.widgets.layouts.CardListItemsKt;
import com.gardaria.core.widgets.searchView.SearchBarKt;

public final class ProviderWrapDispatch implements td.a {

    // Index of the lambda body this instance runs.
    public final int selector;
    /**
     * Set once in the constructor; nothing here checks it for null before it is forwarded.
     */
    public final td.a inner;

    /**
     * Takes the selector first and the wrapped value second, the reverse of NavArgDispatch and
     * OneArgDispatch, whose selector comes last.
     */
    public ProviderWrapDispatch(int selector, td.a inner) {
        this.selector = selector;
        this.inner = inner;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0: return ComposeExtKt.invokeCallback(inner);
            // Classes with several helpers, such as HelpCenterScreenKt here or
            // OutlinedAlertDialogKt at 12–16, sit on consecutive selectors; inserting a case and
            // renumbering the rest changes what existing instances run.
            case 1: return HelpCenterScreenKt.invokeCallback1(inner);
            case 2: return HelpCenterScreenKt.invokeCallback2(inner);
            case 3: return FindMeScreenKt.invokeCallback1(inner);
            case 4: return FindMeScreenKt.invokeCallback2(inner);
            case 5: return MiddleControlsKt.invokeCallback1(inner);
            case 6: return MiddleControlsKt.invokeCallback2(inner);
            case 7: return StepsMiddleControlsKt.invokeCallback(inner);
            case 8: return TopJoystickWidgetKt.invokeCallback(inner);
            case 9: return DebugMenuScreenKt.invokeCallback(inner);
            case 10: return MapScreenKt.invokeCallback(inner);
            case 11: return CommonScreenKt.invokeCallback(inner);
            case 12: return OutlinedAlertDialogKt.invokeCallback1(inner);
            case 13: return OutlinedAlertDialogKt.invokeCallback2(inner);
            case 14: return OutlinedAlertDialogKt.invokeCallback3(inner);
            case 15: return OutlinedAlertDialogKt.invokeCallback4(inner);
            case 16: return OutlinedAlertDialogKt.invokeCallback5(inner);
            case 17: return ProgramButtonWidgetKt.invokeCallback(inner);
            case 18: return RecipesWidgetKt.invokeCallback1(inner);
            case 19: return RecipesWidgetKt.invokeCallback2(inner);
            case 20: return RecipesWidgetKt.invokeCallback3(inner);
            case 21: return RecipesWidgetKt.invokeCallback4(inner);
            case 22: return TransparentOutlinedButtonKt.invokeCallback(inner);
            case 23: return CardListItemsKt.invokeCallback(inner);
            case 24: return SearchBarKt.invokeCallback(inner);
            case 25: return ParentWeightSelectionScreenKt.invokeCallback(inner);
            case 26: return SelectUserSaveScreenKt.invokeCallback(inner);
            case 27: return ScheduleEditorScreenKt.invokeCallback(inner);
            case 28: return SchedulesScreenKt.invokeCallback(inner);
            // Selector 29 and anything else, for example 30 or -1, reach this branch, so an
            // unexpected selector still calls ResetNfcDialogKt instead of failing.
            default: return ResetNfcDialogKt.invokeCallback(inner);
        }
    }
}
