package com.ixleto.iot.application.profile.edit;

import Tc.b_2;
import Tc.e_2;

import com.gardaria.core.api.ApiService;
import com.gardaria.core.domain.profile.ProfileRepository;

/**
 * Each get() builds a new EditProfileViewModel, reading profileRepositoryProvider first, then
 * apiServiceProvider.
 */
public final class EditProfileViewModel_Factory implements b_2<EditProfileViewModel> {
  private final e_2<ProfileRepository> profileRepositoryProvider;

  private final e_2<ApiService> apiServiceProvider;

  private EditProfileViewModel_Factory(e_2<ProfileRepository> profileRepositoryProvider,
      e_2<ApiService> apiServiceProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public EditProfileViewModel get() {
    return newInstance(profileRepositoryProvider.get(), apiServiceProvider.get());
  }

  public static EditProfileViewModel_Factory create(
      e_2<ProfileRepository> profileRepositoryProvider,
      e_2<ApiService> apiServiceProvider) {
    return new EditProfileViewModel_Factory(profileRepositoryProvider, apiServiceProvider);
  }

  /**
   * Argument order must match the EditProfileViewModel constructor: repository first, then API
   * service.
   */
  public static EditProfileViewModel newInstance(ProfileRepository profileRepository,
      ApiService apiService) {
    return new EditProfileViewModel(profileRepository, apiService);
  }
}
