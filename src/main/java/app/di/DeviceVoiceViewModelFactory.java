package app.di;

import android.app.Application;

import androidx.lifecycle.K;
import androidx.lifecycle.ViewModel;

import appcontext.ApplicationAccessor;
import assisted.ViewModelArgs;
import com.ixleto.iot.application.voice.device.DeviceVoiceViewModel;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.domain.profile.ProfileRepository;
import com.gardaria.core.domain.voice.VoiceRepository;

public final class DeviceVoiceViewModelFactory implements DeviceVoiceViewModel.Factory {
    public final SwitchingProvider component;

    public DeviceVoiceViewModelFactory(SwitchingProvider component) {
        this.component = component;
    }

    @Override
    public final ViewModel create(K first, K second, ViewModelArgs args) {
        // The repositories are fetched on each create call rather than held by the factory.
        // Constructor order is the application, then the three repositories, then the passed
        // arguments.
        Application application = ApplicationAccessor.getApplication(component.component.applicationContextModule.application);
        VoiceRepository voiceRepository = (VoiceRepository) component.component.voiceRepositoryProvider.get();
        UserDeviceManager userDeviceManager = (UserDeviceManager) component.component.userDeviceManagerProvider.get();
        ProfileRepository profileRepository = (ProfileRepository) component.component.profileRepositoryProvider.get();
        return new DeviceVoiceViewModel(application, voiceRepository, userDeviceManager, profileRepository, first, second, args);
    }
}
