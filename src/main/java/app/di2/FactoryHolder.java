/*
 * Holds one shared HomeManagementViewModel key-module factory, created once when this class is
 * first initialized.
 */
package app.di2;

import com.ixleto.iot.application.profile.management.HomeManagementViewModel_HiltModules_KeyModule_ProvideFactory;

public abstract class FactoryHolder {
    public static final HomeManagementViewModel_HiltModules_KeyModule_ProvideFactory homeManagementFactory =
            new HomeManagementViewModel_HiltModules_KeyModule_ProvideFactory();
}
