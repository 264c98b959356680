/*
 * Builds SignInViewModel instances for Dagger. create stores eight providers, and each get
 * resolves all eight and passes the values to newInstance, which runs the SignInViewModel
 * constructor. The first dependency is the Application, which becomes the view model's context.
 * Then come the email and phone start use cases, the response use case, the two SignInWith use
 * cases, the profile repository and the user device manager. Nothing is cached in the factory, so
 * each get yields a new view model.
 */
package com.gardaria.core.application.auth;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.app.Application;

import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.application.auth.usecases.InitAuthWithEmailUseCase;
import com.gardaria.core.application.auth.usecases.InitAuthWithPhoneUseCase;
import com.gardaria.core.application.auth.usecases.ResponseAuthUseCase;
import com.gardaria.core.application.auth.usecases.SignInWithGoogleUseCase;
import com.gardaria.core.application.auth.usecases.SignInWithYandexUseCase;
import com.gardaria.core.domain.profile.ProfileRepository;

public final class SignInViewModel_Factory implements Factory<SignInViewModel> {
  /**
   * Supplies the Application that newInstance receives as its context parameter.
   */
  private final Provider<Application> contextProvider;

  private final Provider<InitAuthWithEmailUseCase> initAuthWithEmailUseCaseProvider;

  private final Provider<InitAuthWithPhoneUseCase> initAuthWithPhoneUseCaseProvider;

  private final Provider<ResponseAuthUseCase> responseAuthUseCaseProvider;

  private final Provider<SignInWithGoogleUseCase> signInWithGoogleUseCaseProvider;

  private final Provider<SignInWithYandexUseCase> signInWithYandexUseCaseProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<UserDeviceManager> userDeviceManagerProvider;

  /**
   * Private, so create is the only way to build the factory. The providers are stored but not
   * called, so no dependency is built until get runs.
   */
  private SignInViewModel_Factory(Provider<Application> contextProvider,
      Provider<InitAuthWithEmailUseCase> initAuthWithEmailUseCaseProvider,
      Provider<InitAuthWithPhoneUseCase> initAuthWithPhoneUseCaseProvider,
      Provider<ResponseAuthUseCase> responseAuthUseCaseProvider,
      Provider<SignInWithGoogleUseCase> signInWithGoogleUseCaseProvider,
      Provider<SignInWithYandexUseCase> signInWithYandexUseCaseProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<UserDeviceManager> userDeviceManagerProvider) {
    this.contextProvider = contextProvider;
    this.initAuthWithEmailUseCaseProvider = initAuthWithEmailUseCaseProvider;
    this.initAuthWithPhoneUseCaseProvider = initAuthWithPhoneUseCaseProvider;
    this.responseAuthUseCaseProvider = responseAuthUseCaseProvider;
    this.signInWithGoogleUseCaseProvider = signInWithGoogleUseCaseProvider;
    this.signInWithYandexUseCaseProvider = signInWithYandexUseCaseProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.userDeviceManagerProvider = userDeviceManagerProvider;
  }

  @Override
  public SignInViewModel get() {
    // Calls each provider once per get, in the same order as newInstance's parameters, so one view
    // model costs eight lookups. If a dependency is added, it must be added here, in create and in
    // newInstance, in the same position each time.
    return newInstance(contextProvider.get(), initAuthWithEmailUseCaseProvider.get(), initAuthWithPhoneUseCaseProvider.get(), responseAuthUseCaseProvider.get(), signInWithGoogleUseCaseProvider.get(), signInWithYandexUseCaseProvider.get(), profileRepositoryProvider.get(), userDeviceManagerProvider.get());
  }

  /**
   * Returns a new factory on every call. The providers are neither checked nor called here.
   */
  public static SignInViewModel_Factory create(Provider<Application> contextProvider,
      Provider<InitAuthWithEmailUseCase> initAuthWithEmailUseCaseProvider,
      Provider<InitAuthWithPhoneUseCase> initAuthWithPhoneUseCaseProvider,
      Provider<ResponseAuthUseCase> responseAuthUseCaseProvider,
      Provider<SignInWithGoogleUseCase> signInWithGoogleUseCaseProvider,
      Provider<SignInWithYandexUseCase> signInWithYandexUseCaseProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<UserDeviceManager> userDeviceManagerProvider) {
    return new SignInViewModel_Factory(contextProvider, initAuthWithEmailUseCaseProvider, initAuthWithPhoneUseCaseProvider, responseAuthUseCaseProvider, signInWithGoogleUseCaseProvider, signInWithYandexUseCaseProvider, profileRepositoryProvider, userDeviceManagerProvider);
  }

  /**
   * Lets callers such as tests build the view model from ready instances. The googleAuthUseCase
   * and yandexAuthUseCase parameters pass the two SignInWith use cases to the constructor
   * unchanged.
   */
  public static SignInViewModel newInstance(Application context,
      InitAuthWithEmailUseCase initAuthWithEmailUseCase,
      InitAuthWithPhoneUseCase initAuthWithPhoneUseCase,
      ResponseAuthUseCase responseAuthUseCase,
      SignInWithGoogleUseCase googleAuthUseCase,
      SignInWithYandexUseCase yandexAuthUseCase, ProfileRepository profileRepository,
      UserDeviceManager userDeviceManager) {
    return new SignInViewModel(context, initAuthWithEmailUseCase, initAuthWithPhoneUseCase, responseAuthUseCase, googleAuthUseCase, yandexAuthUseCase, profileRepository, userDeviceManager);
  }
}
