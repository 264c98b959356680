/*
 * Keeps a single NetworkStateViewModel_HiltModules_KeyModule_ProvideFactory in a static final
 * field, created once when the class initializes.
 */
package app.diagnostics.di;

import com.ixleto.iot.application.profile.diagnostics.NetworkStateViewModel_HiltModules_KeyModule_ProvideFactory;

public abstract class NetworkStateKeyFactoryHolder {
    public static final NetworkStateViewModel_HiltModules_KeyModule_ProvideFactory keyModuleProvideFactory = new NetworkStateViewModel_HiltModules_KeyModule_ProvideFactory();
}
