/*
 * Holds the Hilt modules that register ExpendablesViewModel. KeyModule's provide marks the class
 * key, and BindsModule exposes ExpendablesViewModel.Factory as a plain Object. The private
 * constructors keep every holder from being created.
 */
package com.ixleto.iot.application.device.expendables;

@SuppressWarnings("KotlinInternal")
public final class ExpendablesViewModel_HiltModules {
  private ExpendablesViewModel_HiltModules() {
  }

  @SuppressWarnings("KotlinInternal")
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true; the value carries no data.
     */
    public static boolean provide() {
      return true;
    }
  }

  @SuppressWarnings("KotlinInternal")
  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract Object bind(ExpendablesViewModel.Factory factory);
  }
}
