/*
 * Builds VoiceRepositoryImpl instances for dependency injection from three providers: ApiClient,
 * Context and AuthManager. create stores them, and each get call reads every provider once and
 * passes the values, in constructor order, to newInstance, which constructs a new repository.
 */
package com.gardaria.core.infrastructure.voice;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

import com.gardaria.core.api.ApiClient;
import com.gardaria.core.domain.auth.AuthManager;

public final class VoiceRepositoryImpl_Factory implements Factory<VoiceRepositoryImpl> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the AuthManager that reaches the repository constructor as its third argument, named
   * credentials there.
   */
  private final Provider<AuthManager> credentialsProvider;

  /**
   * Private; instances come only from create.
   */
  private VoiceRepositoryImpl_Factory(Provider<ApiClient> apiClientProvider,
      Provider<Context> contextProvider, Provider<AuthManager> credentialsProvider) {
    this.apiClientProvider = apiClientProvider;
    this.contextProvider = contextProvider;
    this.credentialsProvider = credentialsProvider;
  }

  @Override
  public VoiceRepositoryImpl get() {
    return newInstance(apiClientProvider.get(), contextProvider.get(), credentialsProvider.get());
  }

  public static VoiceRepositoryImpl_Factory create(Provider<ApiClient> apiClientProvider,
      Provider<Context> contextProvider, Provider<AuthManager> credentialsProvider) {
    return new VoiceRepositoryImpl_Factory(apiClientProvider, contextProvider, credentialsProvider);
  }

  public static VoiceRepositoryImpl newInstance(ApiClient apiClient, Context context,
      AuthManager credentials) {
    return new VoiceRepositoryImpl(apiClient, context, credentials);
  }
}
