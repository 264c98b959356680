/*
 * Serves as the content lambda for the widget setup screen, choosing among three entry points in
 * AppWidgetSetupScreenKt by kind. Each entry point receives the same captured widget id, title,
 * view model, close and save callbacks and size, followed by the Composer and int passed to
 * invoke. The captured values are fixed at construction, so changing any of them needs a new
 * instance.
 */
package app.appwidget.config;

import com.ixleto.iot.application.appwidget.AppWidgetSetupViewModel;
import com.ixleto.iot.presentation.appwidget.config.AppWidgetSetupScreenKt;

import td.Function0;
import td.Function2;

import z0.Composer;

public final class AppWidgetSetupCallback implements Function2 {
    // Selects which setup screen composable this callback renders.
    public final int kind;
    public final int appWidgetId;
    public final String title;
    public final AppWidgetSetupViewModel viewModel;
    public final Function0 onClose;
    public final Function0 onSave;
    public final int widgetSize;

    /**
     * Parameters map by position: i is the widget id, i3 the size and i4 the selector.
     */
    public AppWidgetSetupCallback(int i, String str, AppWidgetSetupViewModel appWidgetSetupViewModel, Function0 function0, Function0 function02, int i3, int i4) {
        this.kind = i4;
        this.appWidgetId = i;
        this.title = str;
        this.viewModel = appWidgetSetupViewModel;
        this.onClose = function0;
        this.onSave = function02;
        this.widgetSize = i3;
    }

    @Override // td.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i2 = this.kind;
        int i3 = this.appWidgetId;
        String str = this.title;
        AppWidgetSetupViewModel appWidgetSetupViewModel = this.viewModel;
        Function0 function0 = this.onClose;
        Function0 function02 = this.onSave;
        int i4 = this.widgetSize;
        // 0 calls recomposeSetupScreenWithKey, 1 calls recomposeSetupScreen, and any other value,
        // for example 2, calls rerenderSetupScreen.
        switch (i2) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                return AppWidgetSetupScreenKt.recomposeSetupScreenWithKey(i3, str, appWidgetSetupViewModel, function0, function02, i4, composer, intValue);
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue2 = (Integer) obj2;
                return AppWidgetSetupScreenKt.recomposeSetupScreen(i3, str, appWidgetSetupViewModel, function0, function02, i4, composer2, intValue2);
            default:
                Composer composer3 = (Composer) obj;
                int intValue3 = (Integer) obj2;
                return AppWidgetSetupScreenKt.rerenderSetupScreen(i3, str, appWidgetSetupViewModel, function0, function02, i4, composer3, intValue3);
        }
    }
}
