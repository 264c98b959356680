/*
 * Assembles DeviceNotificationsViewModel instances. The caller supplies two LiveData values and a
 * four-argument function. create() adds the Application and three repository or manager objects
 * reached through the SwitchingProvider's component, then calls the constructor with the four
 * injected values ahead of the caller's three.
 */
package app.di;

import android.app.Application;

import androidx.lifecycle.LiveData;

import dagger.hilt.android.internal.Contexts;
import com.ixleto.iot.application.device.settings.notifications.DeviceNotificationsViewModel;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.domain.profile.ProfileRepository;
import com.gardaria.core.domain.voice.VoiceRepository;

import kotlin.jvm.functions.Function4;

public final class DeviceNotificationsViewModelFactory implements DeviceNotificationsViewModel.Factory {
    public final SwitchingProvider component;

    public DeviceNotificationsViewModelFactory(SwitchingProvider component) {
        this.component = component;
    }

    @Override
    public final DeviceNotificationsViewModel create(LiveData first, LiveData second, Function4 args) {
        // Builds the same argument list as DeviceVoiceViewModelFactory. The Application comes
        // through Contexts.getApplication, while the three repositories come from their providers on
        // each call; first, second and args pass through unchanged.
        Application application = Contexts.getApplication(component.component.applicationModule.application);
        VoiceRepository voiceRepository = (VoiceRepository) component.component.provideVoiceRepositoryProvider.get();
        UserDeviceManager userDeviceManager = (UserDeviceManager) component.component.provideUserDeviceManagerProvider.get();
        ProfileRepository profileRepository = (ProfileRepository) component.component.provideProfileRepositoryProvider.get();
        // Argument order must match the constructor: application, voice repository, user device
        // manager, profile repository, then first, second and args. Since both parameters are raw
        // LiveData, swapping first and second would still compile.
        return new DeviceNotificationsViewModel(application, voiceRepository, userDeviceManager, profileRepository, first, second, args);
    }
}
