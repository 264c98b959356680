package app.di;

import android.app.Application;

import androidx.lifecycle.K;
import androidx.lifecycle.ViewModel;

import appcontext.ApplicationAccessor;
import assisted.ViewModelArgs;
import com.ixleto.iot.application.device.settings.notifications.DeviceNotificationsViewModel;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.domain.profile.ProfileRepository;
import com.gardaria.core.domain.voice.VoiceRepository;

public final class DeviceNotificationsViewModelFactory implements DeviceNotificationsViewModel.Factory {
    public final SwitchingProvider component;

    public DeviceNotificationsViewModelFactory(SwitchingProvider component) {
        this.component = component;
    }

    @Override
    public final ViewModel create(K first, K second, ViewModelArgs args) {
        // Builds the same argument list as DeviceVoiceViewModelFactory. The Application comes
        // through ApplicationAccessor, while the three repositories come from their providers on
        // each call; first, second and args pass through unchanged.
        Application application = ApplicationAccessor.getApplication(component.component.applicationContextModule.application);
        VoiceRepository voiceRepository = (VoiceRepository) component.component.voiceRepositoryProvider.get();
        UserDeviceManager userDeviceManager = (UserDeviceManager) component.component.userDeviceManagerProvider.get();
        ProfileRepository profileRepository = (ProfileRepository) component.component.profileRepositoryProvider.get();
        return new DeviceNotificationsViewModel(application, voiceRepository, userDeviceManager, profileRepository, first, second, args);
    }
}
