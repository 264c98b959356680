package com.ixleto.iot.application.voice.device;

import Tc.e_2;

import android.app.Application;

import androidx.lifecycle.K;

import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.domain.profile.ProfileRepository;
import com.gardaria.core.domain.voice.VoiceRepository;

import td.h_2;

/**
 * Unlike the other factories, this one does not implement b_2, because get needs two K values and
 * a callback supplied at call time.
 */
public final class DeviceVoiceViewModel_Factory {
    private final e_2 appContextProvider;
    private final e_2 profileRepositoryProvider;
    private final e_2 userDeviceManagerProvider;
    private final e_2 voiceRepositoryProvider;

    /**
     * The constructor takes app context, voice repository, user device manager, then profile
     * repository. The fields are declared in a different order, so match callers against this
     * order.
     */
    private DeviceVoiceViewModel_Factory(e_2 provider, e_2 provider2, e_2 provider3, e_2 provider4) {
        this.appContextProvider = provider;
        this.voiceRepositoryProvider = provider2;
        this.userDeviceManagerProvider = provider3;
        this.profileRepositoryProvider = provider4;
    }

    public static DeviceVoiceViewModel_Factory create(e_2 provider, e_2 provider2, e_2 provider3, e_2 provider4) {
        return new DeviceVoiceViewModel_Factory(provider, provider2, provider3, provider4);
    }

    public static DeviceVoiceViewModel newInstance(Application application, VoiceRepository voiceRepository, UserDeviceManager userDeviceManager, ProfileRepository profileRepository, K k, K k2, h_2 callback) {
        return new DeviceVoiceViewModel(application, voiceRepository, userDeviceManager, profileRepository, k, k2, callback);
    }

    public DeviceVoiceViewModel get(K k, K k2, h_2 callback) {
        // Injected dependencies come first, then k, k2 and callback are passed through unchanged;
        // each call builds a new view model.
        return newInstance((Application) this.appContextProvider.get(), (VoiceRepository) this.voiceRepositoryProvider.get(), (UserDeviceManager) this.userDeviceManagerProvider.get(), (ProfileRepository) this.profileRepositoryProvider.get(), k, k2, callback);
    }
}
