/*
 * Produces DeviceVoiceViewModel instances with the same dependency set as the notifications
 * factory. These are the Application resolved by Contexts.getApplication, plus voice, user-device
 * and profile objects from providers reached through the SwitchingProvider's component. The
 * caller's two LiveData values and four-argument function are appended after them.
 */
package app.di;

import android.app.Application;

import androidx.lifecycle.LiveData;

import dagger.hilt.android.internal.Contexts;
import com.ixleto.iot.application.voice.device.DeviceVoiceViewModel;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.domain.profile.ProfileRepository;
import com.gardaria.core.domain.voice.VoiceRepository;

import kotlin.jvm.functions.Function4;

public final class DeviceVoiceViewModelFactory implements DeviceVoiceViewModel.Factory {
    public final SwitchingProvider component;

    public DeviceVoiceViewModelFactory(SwitchingProvider component) {
        this.component = component;
    }

    @Override
    public final DeviceVoiceViewModel create(LiveData first, LiveData second, Function4 args) {
        // Resolved from the application field on every create() call; nothing is cached in this
        // factory.
        Application application = Contexts.getApplication(component.component.applicationModule.application);
        VoiceRepository voiceRepository = (VoiceRepository) component.component.provideVoiceRepositoryProvider.get();
        UserDeviceManager userDeviceManager = (UserDeviceManager) component.component.provideUserDeviceManagerProvider.get();
        ProfileRepository profileRepository = (ProfileRepository) component.component.provideProfileRepositoryProvider.get();
        return new DeviceVoiceViewModel(application, voiceRepository, userDeviceManager, profileRepository, first, second, args);
    }
}
