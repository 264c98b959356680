/*
 * Keeps one shared expendables view model factory instance in a static final field.
 */
package app.di.modules;

import com.ixleto.iot.application.device.expendables.ExpendablesViewModel_Factory;

public abstract class ExpendablesViewModelFactoryHolder {
   public static final ExpendablesViewModel_Factory expendablesViewModelFactory = new ExpendablesViewModel_Factory();
}
