/*
 * Keeps one shared instance of the expendables view model key-module provide factory in a static
 * final field, created on class load.
 */
package app.di.modules;

import com.ixleto.iot.application.device.expendables.ExpendablesViewModel_HiltModules_KeyModule_ProvideFactory;

public abstract class ExpendablesKeyModuleFactoryHolder {
   public static final ExpendablesViewModel_HiltModules_KeyModule_ProvideFactory keyModuleProvideFactory = new ExpendablesViewModel_HiltModules_KeyModule_ProvideFactory();
}
