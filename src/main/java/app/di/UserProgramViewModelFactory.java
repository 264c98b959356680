package app.di;

import androidx.lifecycle.K;
import androidx.lifecycle.ViewModel;

import assisted.ViewModelArgs;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.application.device.UserProgramViewModel;

public final class UserProgramViewModelFactory implements UserProgramViewModel.Factory {
    public final SwitchingProvider component;

    public UserProgramViewModelFactory(SwitchingProvider component) {
        this.component = component;
    }

    @Override
    public final ViewModel create(K first, K second, ViewModelArgs args) {
        UserDeviceManager userDeviceManager = (UserDeviceManager) component.component.userDeviceManagerProvider.get();
        // Unlike the other factories here, the passed arguments come first and UserDeviceManager
        // last. Keep this order to match the constructor.
        return new UserProgramViewModel(first, second, args, userDeviceManager);
    }
}
