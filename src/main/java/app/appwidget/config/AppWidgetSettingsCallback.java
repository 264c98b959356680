/*
 * Routes a one-argument value callback from the widget settings UI into one of three update
 * functions in AWSettingsKt, always passing the captured AppWidgetSetupViewModel along with the
 * value.
 */
package app.appwidget.config;

import com.ixleto.iot.application.appwidget.AppWidgetSetupViewModel;
import com.ixleto.iot.presentation.appwidget.config.AWSettingsKt;
import com.gardaria.core.utils.AppThemeMode;

import td.Function1;

public final class AppWidgetSettingsCallback implements Function1 {
    // Selects which widget setting this callback updates.
    public final int kind;
    public final AppWidgetSetupViewModel viewModel;

    public AppWidgetSettingsCallback(AppWidgetSetupViewModel appWidgetSetupViewModel, int i) {
        this.kind = i;
        this.viewModel = appWidgetSetupViewModel;
    }

    @Override // td.Function1
    public final Object invoke(Object obj) {
        int i2 = this.kind;
        AppWidgetSetupViewModel appWidgetSetupViewModel = this.viewModel;
        // The expected argument type depends on kind: Float for 0, AppThemeMode for 1, Boolean for
        // any other value. A mismatched type throws ClassCastException, and a null Float or
        // Boolean throws NullPointerException on unboxing.
        switch (i2) {
            case 0:
                float floatValue = (Float) obj;
                return AWSettingsKt.updateWidgetAlpha(appWidgetSetupViewModel, floatValue);
            case 1:
                AppThemeMode newTheme = (AppThemeMode) obj;
                return AWSettingsKt.updateWidgetTheme(appWidgetSetupViewModel, newTheme);
            default:
                boolean enabled = (Boolean) obj;
                return AWSettingsKt.updateDynamicMode(appWidgetSetupViewModel, enabled);
        }
    }
}
