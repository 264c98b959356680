/*
 * Holds one shared provide-factory instance, created when the class is initialized and never
 * replaced.
 */
package devicelang;

import com.ixleto.iot.application.device.settings.voice.DeviceLangViewModel_HiltModules_KeyModule_ProvideFactory;

public abstract class ProvideFactoryHolder {
    public static final DeviceLangViewModel_HiltModules_KeyModule_ProvideFactory provideFactory = new DeviceLangViewModel_HiltModules_KeyModule_ProvideFactory();
}
