/*
 * Creates UserProgramViewModel instances, fetching UserDeviceManager through the
 * SwitchingProvider's component on each create() call. Unlike the other factories that inject
 * something, this one passes the injected dependency last, after the caller's two LiveData values
 * and function.
 */
package app.di;

import androidx.lifecycle.LiveData;

import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.application.device.UserProgramViewModel;

import kotlin.jvm.functions.Function4;

public final class UserProgramViewModelFactory implements UserProgramViewModel.Factory {
    public final SwitchingProvider component;

    public UserProgramViewModelFactory(SwitchingProvider component) {
        this.component = component;
    }

    @Override
    public final UserProgramViewModel create(LiveData first, LiveData second, Function4 args) {
        UserDeviceManager userDeviceManager = (UserDeviceManager) component.component.provideUserDeviceManagerProvider.get();
        return new UserProgramViewModel(first, second, args, userDeviceManager);
    }
}
