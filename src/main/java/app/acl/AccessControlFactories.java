/*
 * Creates one provide-factory instance for the access-control view model key module when the class
 * loads, and exposes it as a static constant.
 */
package app.acl;

import com.ixleto.iot.application.device.acl.AccessControlViewModel_HiltModules_KeyModule_ProvideFactory;

public abstract class AccessControlFactories {

    public static final AccessControlViewModel_HiltModules_KeyModule_ProvideFactory keyModuleProvideFactory = new AccessControlViewModel_HiltModules_KeyModule_ProvideFactory();
}
