/*
 * Exposes one shared factory for the AppWidgetSetupViewModel Hilt key module, created eagerly when
 * the class is initialised.
 */
package app.widget.setup;

import com.ixleto.iot.application.appwidget.AppWidgetSetupViewModel_HiltModules_KeyModule_ProvideFactory;

public abstract class AppWidgetSetupFactoryHolder {
    public static final AppWidgetSetupViewModel_HiltModules_KeyModule_ProvideFactory viewModelFactory = new AppWidgetSetupViewModel_HiltModules_KeyModule_ProvideFactory();
}
