/*
 * Holds one eagerly created, shared factory instance in a static final field; being abstract, the
 * class cannot be instantiated directly.
 */
package app.help;

import com.ixleto.iot.application.profile.help.HelpCenterViewModel_HiltModules_KeyModule_ProvideFactory;

public abstract class HelpCenterFactoryHolder {
  public static final HelpCenterViewModel_HiltModules_KeyModule_ProvideFactory FACTORY = new HelpCenterViewModel_HiltModules_KeyModule_ProvideFactory();
}
