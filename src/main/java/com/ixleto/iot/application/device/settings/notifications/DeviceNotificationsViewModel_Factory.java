/*
 * Builds DeviceNotificationsViewModel instances by combining four values taken from injected
 * providers with three arguments the caller supplies at creation time. create only stores the
 * providers. Each get call asks every provider again and passes all seven values to newInstance,
 * which runs the constructor. Because the providers are raw, their results are cast to the
 * expected types at the call site.
 */
package com.ixleto.iot.application.device.settings.notifications;

import dagger.internal.Provider;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.domain.profile.ProfileRepository;
import com.gardaria.core.domain.voice.VoiceRepository;

import kotlin.jvm.functions.Function4;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DeviceNotificationsViewModel_Factory {
  private final Provider appContextProvider;

  private final Provider voiceRepositoryProvider;

  private final Provider userDeviceManagerProvider;

  private final Provider profileRepositoryProvider;

  private DeviceNotificationsViewModel_Factory(
      Provider appContextProvider,
      Provider voiceRepositoryProvider,
      Provider userDeviceManagerProvider,
      Provider profileRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.voiceRepositoryProvider = voiceRepositoryProvider;
    this.userDeviceManagerProvider = userDeviceManagerProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  // The providers are read in constructor order on every call. If a provider returns a value of
  // the wrong type, the cast fails here with a ClassCastException rather than when create runs.
  public DeviceNotificationsViewModel get(LiveData deviceStateLive,
      LiveData userDeviceItem, Function4 sendCommands) {
    return newInstance((Application) appContextProvider.get(), (VoiceRepository) voiceRepositoryProvider.get(), (UserDeviceManager) userDeviceManagerProvider.get(), (ProfileRepository) profileRepositoryProvider.get(), deviceStateLive, userDeviceItem, sendCommands);
  }

  public static DeviceNotificationsViewModel_Factory create(
      Provider appContextProvider,
      Provider voiceRepositoryProvider,
      Provider userDeviceManagerProvider,
      Provider profileRepositoryProvider) {
    return new DeviceNotificationsViewModel_Factory(appContextProvider, voiceRepositoryProvider, userDeviceManagerProvider, profileRepositoryProvider);
  }

  // A static path that skips the providers, for callers that already hold all seven values. The
  // argument order must match the constructor, and both LiveData parameters share one type, so a
  // swap would still compile.
  public static DeviceNotificationsViewModel newInstance(Application appContext,
      VoiceRepository voiceRepository, UserDeviceManager userDeviceManager,
      ProfileRepository profileRepository, LiveData deviceStateLive,
      LiveData userDeviceItem, Function4 sendCommands) {
    return new DeviceNotificationsViewModel(appContext, voiceRepository, userDeviceManager, profileRepository, deviceStateLive, userDeviceItem, sendCommands);
  }
}
