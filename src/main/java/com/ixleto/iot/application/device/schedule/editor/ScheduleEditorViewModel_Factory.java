/*
 * Builds ScheduleEditorViewModel instances for Dagger from a single AuthManager provider. get()
 * pulls one AuthManager and passes it through newInstance to the constructor. The constructor is
 * private, so factories come only from create.
 */
package com.ixleto.iot.application.device.schedule.editor;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.domain.auth.AuthManager;

public final class ScheduleEditorViewModel_Factory implements Factory<ScheduleEditorViewModel> {
  private final Provider<AuthManager> authManagerProvider;

  private ScheduleEditorViewModel_Factory(Provider<AuthManager> authManagerProvider) {
    this.authManagerProvider = authManagerProvider;
  }

  @Override
  public ScheduleEditorViewModel get() {
    return newInstance(authManagerProvider.get());
  }

  public static ScheduleEditorViewModel_Factory create(Provider<AuthManager> authManagerProvider) {
    return new ScheduleEditorViewModel_Factory(authManagerProvider);
  }

  public static ScheduleEditorViewModel newInstance(AuthManager authManager) {
    return new ScheduleEditorViewModel(authManager);
  }
}
