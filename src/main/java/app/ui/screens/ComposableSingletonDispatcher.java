/*
 * Acts as one two-argument function type that stands in for many static lambda bodies, with the
 * index fixed at construction choosing which one invoke calls. Most cases treat the first argument
 * as a Composer and the second as an Integer. Cases 6 and 26 to 28 instead take an Integer first
 * and a HistoryItem or List second. Each case casts both arguments, passes them on unchanged and
 * returns the target's result. Index 29 and every index outside 0 to 28 reach the categories
 * screen lambda in the default case.
 */
package app.ui.screens;

import com.ixleto.iot.presentation.device.acl.ComposableSingletons$AccessControlScreenKt;
import com.ixleto.iot.presentation.device.acl.ComposableSingletons$SharingScreenKt;
import com.ixleto.iot.presentation.device.history.HistoryWidgetKt;
import com.ixleto.iot.presentation.device.lang.ComposableSingletons$DeviceLangScreenKt;
import com.ixleto.iot.presentation.device.localuserstable.ComposableSingletons$LocalUsersTableKt;
import com.ixleto.iot.presentation.device.manual.ComposableSingletons$DeviceManualScreenKt;
import com.ixleto.iot.presentation.device.manual.ComposableSingletons$DeviceManualTopBarKt;
import com.ixleto.iot.presentation.device.openmqtt.ComposableSingletons$OpenMqttScreenKt;
import com.ixleto.iot.presentation.device.recipes.RecipesWidgetKt;
import com.ixleto.iot.presentation.device.recipes.categories.ComposableSingletons$CategoriesScreenKt;
import com.gardaria.core.data.model.HistoryItem;
import com.gardaria.core.presentation.step.editor.ComposableSingletons$EditStepScreenKt;
import com.gardaria.core.presentation.widgets.timepicker.ComposableSingletons$TimeRangePickerDialogKt;

import java.util.List;

import runtime.Composer;

import functions.Function2;

public final class ComposableSingletonDispatcher implements Function2 {
    /**
     * Selects the target on every call, so renumbering the cases changes which lambda any existing
     * index reaches.
     */
    public final int index;

    public ComposableSingletonDispatcher(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // The casts happen inside each case, so the argument types invoke accepts depend on the
        // index; for example, index 6 with a Composer first throws ClassCastException.
        switch (this.index) {
            case 0:
                // Indexes 0 to 2 go to three different lambdas of the access control screen
                // holder.
                return ComposableSingletons$AccessControlScreenKt.lambda$1868987391$lambda$9$lambda$3$lambda$2$lambda$1((Composer) first, (Integer) second);
            case 1:
                return ComposableSingletons$AccessControlScreenKt.lambda$1069302978$lambda$9$lambda$5$lambda$4((Composer) first, (Integer) second);
            case 2:
                return ComposableSingletons$AccessControlScreenKt.lambda$_init_$lambda$2$lambda$1((Composer) first, (Integer) second);
            case 3:
                return ComposableSingletons$SharingScreenKt.invoke$lambda$0$lambda$3((Composer) first, (Integer) second);
            case 4:
                return ComposableSingletons$EditStepScreenKt.invoke$lambda$1((Composer) first, (Integer) second);
            case 5:
                return ComposableSingletons$EditStepScreenKt.invoke$lambda$2((Composer) first, (Integer) second);
            case 6:
                // The argument order is reversed here: the Integer comes first and the HistoryItem
                // second.
                return HistoryWidgetKt.lambda$2((Integer) first, (HistoryItem) second);
            case 7:
                // Indexes 7 to 12 go to the time range picker lambdas numbered 0 to 5, in order.
                return ComposableSingletons$TimeRangePickerDialogKt.invoke$lambda$0((Composer) first, (Integer) second);
            case 8:
                return ComposableSingletons$TimeRangePickerDialogKt.invoke$lambda$1((Composer) first, (Integer) second);
            case 9:
                return ComposableSingletons$TimeRangePickerDialogKt.invoke$lambda$2((Composer) first, (Integer) second);
            case 10:
                return ComposableSingletons$TimeRangePickerDialogKt.invoke$lambda$3((Composer) first, (Integer) second);
            case 11:
                return ComposableSingletons$TimeRangePickerDialogKt.invoke$lambda$4((Composer) first, (Integer) second);
            case 12:
                return ComposableSingletons$TimeRangePickerDialogKt.invoke$lambda$5((Composer) first, (Integer) second);
            case 13:
                // Indexes 13 to 18 reach the language screen lambdas 1, 10, 2, 3, 4 and 5, so the
                // numbering breaks sequence at index 14.
                return ComposableSingletons$DeviceLangScreenKt.invoke$lambda$1((Composer) first, (Integer) second);
            case 14:
                return ComposableSingletons$DeviceLangScreenKt.invoke$lambda$10((Composer) first, (Integer) second);
            case 15:
                return ComposableSingletons$DeviceLangScreenKt.invoke$lambda$2((Composer) first, (Integer) second);
            case 16:
                return ComposableSingletons$DeviceLangScreenKt.invoke$lambda$3((Composer) first, (Integer) second);
            case 17:
                return ComposableSingletons$DeviceLangScreenKt.invoke$lambda$4((Composer) first, (Integer) second);
            case 18:
                return ComposableSingletons$DeviceLangScreenKt.invoke$lambda$5((Composer) first, (Integer) second);
            case 19:
                // Indexes 19 to 22 reach the local users table lambdas 1 to 4, in order.
                return ComposableSingletons$LocalUsersTableKt.invoke$lambda$1((Composer) first, (Integer) second);
            case 20:
                return ComposableSingletons$LocalUsersTableKt.invoke$lambda$2((Composer) first, (Integer) second);
            case 21:
                return ComposableSingletons$LocalUsersTableKt.invoke$lambda$3((Composer) first, (Integer) second);
            case 22:
                return ComposableSingletons$LocalUsersTableKt.invoke$lambda$4((Composer) first, (Integer) second);
            case 23:
                return ComposableSingletons$DeviceManualScreenKt.invoke$lambda$10((Composer) first, (Integer) second);
            case 24:
                return ComposableSingletons$DeviceManualTopBarKt.invoke$lambda$3((Composer) first, (Integer) second);
            case 25:
                // Index 25 targets a named member rather than a numbered lambda.
                return ComposableSingletons$OpenMqttScreenKt.openMqttContent((Composer) first, (Integer) second);
            case 26:
                // Indexes 26 to 28 share the Integer-then-List order and reach three different
                // recipes widget lambdas.
                return RecipesWidgetKt.lambda$2((Integer) first, (List) second);
            case 27:
                return RecipesWidgetKt.lambda$5((Integer) first, (List) second);
            case 28:
                return RecipesWidgetKt.lambda$8((Integer) first, (List) second);
            default:
                return ComposableSingletons$CategoriesScreenKt.lambda$1751787662$lambda$1((Composer) first, (Integer) second);
        }
    }
}
