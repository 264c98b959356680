/*
 * Supplies the two Compose content lambdas of ConfigWidgetActivity. Each forwards the Composer and
 * int it is invoked with to a static helper on the captured activity.
 */
package app.appwidget.config;

import com.ixleto.iot.presentation.appwidget.config.ConfigWidgetActivity;

import td.Function2;

import z0.Composer;

public final class ConfigWidgetActivityCallback implements Function2 {
    // Selects which activity content this callback renders.
    public final int kind;
    public final ConfigWidgetActivity activity;

    public ConfigWidgetActivityCallback(ConfigWidgetActivity configWidgetActivity, int i) {
        this.kind = i;
        this.activity = configWidgetActivity;
    }

    @Override // td.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        // The casts run before the switch, so a non-Composer first argument or a non-Integer
        // second one throws for both kinds.
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        ConfigWidgetActivity configWidgetActivity = this.activity;
        switch (i) {
            case 0:
                return ConfigWidgetActivity.createSetupScreen(configWidgetActivity, composer, intValue);
            default:
                return ConfigWidgetActivity.createThemeContent(configWidgetActivity, composer, intValue);
        }
    }
}
