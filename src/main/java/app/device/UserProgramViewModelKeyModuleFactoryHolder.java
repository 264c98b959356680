/*
 * Keeps one shared instance of the user program view model key-module provide factory in a static
 * final field, created on class load.
 */
package app.device;

import com.gardaria.core.application.device.UserProgramViewModel_HiltModules_KeyModule_ProvideFactory;

public abstract class UserProgramViewModelKeyModuleFactoryHolder {
   public static final UserProgramViewModel_HiltModules_KeyModule_ProvideFactory userProgramViewModelProvideFactory = new UserProgramViewModel_HiltModules_KeyModule_ProvideFactory();
}
