/*
 * Renders one fixed label through one of thirty text composables chosen by screenId. Every target
 * gets the label, the Composer and the change flags unboxed to int, and its result is returned as
 * is. The switch covers indices 0 to 28 one by one and sends everything else to a single default
 * target.
 */
package app.ui.adapters;

import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt;
import com.ixleto.iot.presentation.configurator.WidgetsKt;
import com.ixleto.iot.presentation.debug.uitest.UiTestSettingsScreenKt;
import com.ixleto.iot.presentation.device.lang.DeviceLangScreenKt;
import com.ixleto.iot.presentation.device.recipes.search.SearchRecipesWidgetKt;
import com.ixleto.iot.presentation.device.settings.notifications.DeviceNotificationsScreenKt;
import com.ixleto.iot.presentation.device.settings.notifications.NotificationSettingsScreenKt;
import com.ixleto.iot.presentation.voice.dialog.VoiceDialogWidgetKt;
import com.ixleto.iot.presentation.widgets.CommonScreenKt;
import com.ixleto.iot.presentation.widgets.input.AppTextFieldKt;
import com.gardaria.core.presentation.controls.DropDownWidgetKt;
import com.gardaria.core.presentation.controls.TopMapSelectorWidgetKt;
import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.widgets.DropDownMenuWidgetKt;
import com.gardaria.core.widgets.layouts.CardListItemsKt;
import com.gardaria.core.widgets.layouts.EditTileKt;

import td.Function2;

public final class ScreenDispatchLambda implements Function2 {
    // Selects which text composable receives the label.
    public final int screenId;
    /**
     * Passed as is to whichever target screenId selects.
     */
    public final String label;

    /**
     * The label comes first and the index second; an out-of-range index is not rejected here but
     * reaches the default branch when invoked.
     */
    public ScreenDispatchLambda(String label, int screenId) {
        this.screenId = screenId;
        this.label = label;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int screenId = this.screenId;
        z0.Composer composer = (z0.Composer) composerArg;
        // A null changedArg throws NullPointerException on unboxing, before any target is chosen.
        int intValue = (Integer) changedArg;
        String label = this.label;
        switch (screenId) {
            // Targets from the same Kt class sit on consecutive indices: 0 to 4 go to
            // ConfiguratorScreenKt, 9 to 11 to MapScreenKt, 14 to 16 to AppTextFieldKt and 20 to
            // 23 to CardListItemsKt. A new target added mid-range shifts nothing, but reusing an
            // index changes what existing callers render.
            case 0:
                return ConfiguratorScreenKt.titleText(label, composer, intValue);
            case 1:
                return ConfiguratorScreenKt.subtitleText(label, composer, intValue);
            case 2:
                return ConfiguratorScreenKt.descriptionText(label, composer, intValue);
            case 3:
                return ConfiguratorScreenKt.hintText(label, composer, intValue);
            case 4:
                return ConfiguratorScreenKt.errorText(label, composer, intValue);
            case 5:
                return WidgetsKt.invokeConfiguratorButtonText(label, composer, intValue);
            case 6:
                return DropDownWidgetKt.selectedItemText(label, composer, intValue);
            case 7:
                return TopMapSelectorWidgetKt.selectorTitleText(label, composer, intValue);
            case 8:
                return VoiceDialogWidgetKt.dialogMessageText(label, composer, intValue);
            case 9:
                return MapScreenKt.mapTitleText(label, composer, intValue);
            case 10:
                return MapScreenKt.controlLabelText(label, composer, intValue);
            case 11:
                return MapScreenKt.fabLabelText(label, composer, intValue);
            case 12:
                return UiTestSettingsScreenKt.settingTitleText(label, composer, intValue);
            case 13:
                return CommonScreenKt.screenTitleText(label, composer, intValue);
            case 14:
                return AppTextFieldKt.labelText(label, composer, intValue);
            case 15:
                return AppTextFieldKt.placeholderText(label, composer, intValue);
            case 16:
                return AppTextFieldKt.supportingText(label, composer, intValue);
            case 17:
                return DeviceLangScreenKt.languageText(label, composer, intValue);
            case 18:
                return DropDownMenuWidgetKt.menuTitleText(label, composer, intValue);
            case 19:
                return DropDownMenuWidgetKt.menuItemText(label, composer, intValue);
            case 20:
                return CardListItemsKt.itemTitleText(label, composer, intValue);
            case 21:
                return CardListItemsKt.itemSubtitleText(label, composer, intValue);
            case 22:
                return CardListItemsKt.itemValueText(label, composer, intValue);
            case 23:
                return CardListItemsKt.itemDescriptionText(label, composer, intValue);
            case 24:
                return EditTileKt.tileTitleText(label, composer, intValue);
            case 25:
                return EditTileKt.tileValueText(label, composer, intValue);
            case 26:
                return SearchRecipesWidgetKt.searchHintText(label, composer, intValue);
            case 27:
                return DeviceNotificationsScreenKt.notificationTitleText(label, composer, intValue);
            case 28:
                return NotificationSettingsScreenKt.sectionTitleText(label, composer, intValue);
            // Index 29 and every value outside 0 to 28, negatives included, land here, so a bad
            // index renders this text instead of failing.
            default:
                return NotificationSettingsScreenKt.sectionDescriptionText(label, composer, intValue);
        }
    }
}
