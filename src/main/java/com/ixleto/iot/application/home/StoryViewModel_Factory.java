/*
 * Builds StoryViewModel objects from a single ContentRepository provider. The create method wraps
 * the provider, and each get reads it once and passes the result to newInstance, which calls the
 * constructor.
 */
package com.ixleto.iot.application.home;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.domain.content.ContentRepository;

public final class StoryViewModel_Factory implements Factory<StoryViewModel> {
  private final Provider<ContentRepository> repositoryProvider;

  private StoryViewModel_Factory(Provider<ContentRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public StoryViewModel get() {
    // Each call builds a new view model, and the repository is shared only if the provider returns
    // the same object every time.
    return newInstance(repositoryProvider.get());
  }

  public static StoryViewModel_Factory create(Provider<ContentRepository> repositoryProvider) {
    return new StoryViewModel_Factory(repositoryProvider);
  }

  public static StoryViewModel newInstance(ContentRepository repository) {
    return new StoryViewModel(repository);
  }
}
