/*
 * Holds the modules for UserProgramViewModel: KeyModule returns a constant true, and BindsModule
 * binds UserProgramViewModel.Factory, typed as Object, rather than the view model.
 */
package com.gardaria.core.application.device;

public final class UserProgramViewModel_HiltModules {
  private UserProgramViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract Object bind(UserProgramViewModel.Factory factory);
  }
}
