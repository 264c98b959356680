/*
 * Keeps one static instance of the device logs view model's key-module provide factory, created
 * when this class is first initialized.
 */
package app.debug.keys;

import com.ixleto.iot.application.debug.devicelogs.DebugDeviceLogsViewModel_HiltModules_KeyModule_ProvideFactory;

public abstract class DebugDeviceLogsKeys {
    public static final DebugDeviceLogsViewModel_HiltModules_KeyModule_ProvideFactory factory = new DebugDeviceLogsViewModel_HiltModules_KeyModule_ProvideFactory();
}
