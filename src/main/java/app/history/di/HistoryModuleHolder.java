/*
 * Holds a single shared HistoryViewModel key-module factory, created once when the class loads,
 * for code that reads the constant.
 */
package app.history.di;

import com.ixleto.iot.application.device.history.HistoryViewModel_HiltModules_KeyModule_ProvideFactory;

public abstract class HistoryModuleHolder {
    public static final HistoryViewModel_HiltModules_KeyModule_ProvideFactory HISTORY_FACTORY = new HistoryViewModel_HiltModules_KeyModule_ProvideFactory();
}
