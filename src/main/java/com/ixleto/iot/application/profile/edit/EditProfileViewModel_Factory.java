/*
 * Builds EditProfileViewModel objects from a profile repository provider and an API service
 * provider. create stores the two providers. Each get() reads the repository first, then the API
 * service, and passes both to newInstance, which calls the constructor, so every get() returns a
 * new view model.
 */
package com.ixleto.iot.application.profile.edit;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.api.ApiService;
import com.gardaria.core.domain.profile.ProfileRepository;

public final class EditProfileViewModel_Factory implements Factory<EditProfileViewModel> {
  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<ApiService> apiServiceProvider;

  private EditProfileViewModel_Factory(Provider<ProfileRepository> profileRepositoryProvider,
      Provider<ApiService> apiServiceProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public EditProfileViewModel get() {
    return newInstance(profileRepositoryProvider.get(), apiServiceProvider.get());
  }

  public static EditProfileViewModel_Factory create(
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<ApiService> apiServiceProvider) {
    return new EditProfileViewModel_Factory(profileRepositoryProvider, apiServiceProvider);
  }

  public static EditProfileViewModel newInstance(ProfileRepository profileRepository,
      ApiService apiService) {
    // Callers that already hold the repository and the API service can use this directly without
    // any providers.
    return new EditProfileViewModel(profileRepository, apiService);
  }
}
