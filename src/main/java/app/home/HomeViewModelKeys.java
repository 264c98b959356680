package app.home;

import com.ixleto.iot.application.home.HomeViewModel_HiltModules_KeyModule_ProvideFactory;

/**
 * Holds a shared HomeViewModel Hilt key provider factory.
 */
public abstract class HomeViewModelKeys {
    /**
     * Created once when the class loads and shared by all users.
     */
    public static final HomeViewModel_HiltModules_KeyModule_ProvideFactory provider = new HomeViewModel_HiltModules_KeyModule_ProvideFactory();
}
