package app.home;

import com.ixleto.iot.application.home.StoryViewModel_HiltModules_KeyModule_ProvideFactory;

/**
 * Holds a shared StoryViewModel Hilt key provider factory.
 */
public abstract class StoryViewModelKeys {
    /**
     * Created once when the class loads and shared by all users.
     */
    public static final StoryViewModel_HiltModules_KeyModule_ProvideFactory provider = new StoryViewModel_HiltModules_KeyModule_ProvideFactory();
}
