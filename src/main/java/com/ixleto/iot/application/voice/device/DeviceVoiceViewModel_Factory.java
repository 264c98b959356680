package com.ixleto.iot.application.voice.device;

import dagger.internal.Provider;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.domain.profile.ProfileRepository;
import com.gardaria.core.domain.voice.VoiceRepository;

import kotlin.jvm.functions.Function4;

/**
 * Unlike the other factories, this one does not implement Factory, because get needs two LiveData values and
 * a callback supplied at call time.
 */
public final class DeviceVoiceViewModel_Factory {
    private final Provider appContextProvider;
    private final Provider profileRepositoryProvider;
    private final Provider userDeviceManagerProvider;
    private final Provider voiceRepositoryProvider;

    /**
     * The constructor takes app context, voice repository, user device manager, then profile
     * repository. The fields are declared in a different order, so match callers against this
     * order.
     */
    private DeviceVoiceViewModel_Factory(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        this.appContextProvider = provider;
        this.voiceRepositoryProvider = provider2;
        this.userDeviceManagerProvider = provider3;
        this.profileRepositoryProvider = provider4;
    }

    public static DeviceVoiceViewModel_Factory create(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        return new DeviceVoiceViewModel_Factory(provider, provider2, provider3, provider4);
    }

    public static DeviceVoiceViewModel newInstance(Application application, VoiceRepository voiceRepository, UserDeviceManager userDeviceManager, ProfileRepository profileRepository, LiveData deviceStateLive, LiveData userDeviceItem, Function4 sendCommands) {
        return new DeviceVoiceViewModel(application, voiceRepository, userDeviceManager, profileRepository, deviceStateLive, userDeviceItem, sendCommands);
    }

    public DeviceVoiceViewModel get(LiveData deviceStateLive, LiveData userDeviceItem, Function4 sendCommands) {
        // Injected dependencies come first, then deviceStateLive, userDeviceItem and sendCommands are passed through unchanged;
        // each call builds a new view model.
        return newInstance((Application) this.appContextProvider.get(), (VoiceRepository) this.voiceRepositoryProvider.get(), (UserDeviceManager) this.userDeviceManagerProvider.get(), (ProfileRepository) this.profileRepositoryProvider.get(), deviceStateLive, userDeviceItem, sendCommands);
    }
}
