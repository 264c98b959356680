/*
 * Captures every input of the home screen composable so Compose can re-run it as a two-argument
 * lambda with only a new composer and flags. The captured inputs are the texts, view models,
 * device manager, two item lists, compose and access state, panel config, two callbacks and the
 * caller's changed and defaults values. The stateIndex picks which of two home screen functions
 * receives the stored values. Both functions get the values in the same order, followed by the
 * composer and the unboxed flag integer.
 */
package app.callbacks;

import androidx.compose.runtime.Composer;
import com.ixleto.iot.application.home.HomeViewModel;
import com.ixleto.iot.application.home.StoryViewModel;
import com.ixleto.iot.presentation.home.HomeScreenKt;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.ui.MainViewModel;
import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.compose.theme.PanelConfig;
import state.AccessControlState;
import state.ComposeState;

public final class MainHomeLambda implements Function2 {
    public final int stateIndex;

    public final String title;
    public final String subtitle;
    public final MainViewModel mainViewModel;
    public final StoryViewModel storyViewModel;
    public final HomeViewModel homeViewModel;
    public final UserViewModel userViewModel;
    public final DeviceManager deviceManager;
    /**
     * Both lists are held by reference and handed on as they are; nothing here copies or reads
     * them.
     */
    public final List items;
    public final List otherItems;
    public final AccessControlState accessControlState;
    public final ComposeState composeState;
    public final ComposeState composeState2;
    public final PanelConfig panelConfig;
    public final AccessControlState accessControlState2;
    /**
     * Both callbacks are only passed through; this class never invokes them itself.
     */
    public final Function1 callback;
    public final Function1 callback2;
    /**
     * Recorded from the original call and passed back unchanged on every re-run, alongside the
     * fresh flag taken from the second argument.
     */
    public final int changed;
    /**
     * Also stored once at construction and replayed unchanged on each call.
     */
    public final int defaults;

    public MainHomeLambda(String title, String subtitle, MainViewModel mainViewModel, StoryViewModel storyViewModel,
                          HomeViewModel homeViewModel, UserViewModel userViewModel, DeviceManager deviceManager,
                          List items, List otherItems, AccessControlState accessControlState, ComposeState composeState,
                          ComposeState composeState2, PanelConfig panelConfig, AccessControlState accessControlState2,
                          Function1 callback, Function1 callback2, int changed, int defaults, int stateIndex) {
        this.stateIndex = stateIndex;
        this.title = title;
        this.subtitle = subtitle;
        this.mainViewModel = mainViewModel;
        this.storyViewModel = storyViewModel;
        this.homeViewModel = homeViewModel;
        this.userViewModel = userViewModel;
        this.deviceManager = deviceManager;
        this.items = items;
        this.otherItems = otherItems;
        this.accessControlState = accessControlState;
        this.composeState = composeState;
        this.composeState2 = composeState2;
        this.panelConfig = panelConfig;
        this.accessControlState2 = accessControlState2;
        this.callback = callback;
        this.callback2 = callback2;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // 0 re-runs homeScreenContent; any other index re-runs homeScreenLayout.
        switch (this.stateIndex) {
            case 0:
                // obj must be the Composer and obj2 a boxed Integer; a null obj2 would throw on
                // unboxing.
                return HomeScreenKt.homeScreenContent(this.title, this.subtitle, this.mainViewModel,
                        this.storyViewModel, this.homeViewModel, this.userViewModel,
                        this.deviceManager, this.items, this.otherItems,
                        this.accessControlState, this.composeState, this.composeState2,
                        this.panelConfig, this.accessControlState2, this.callback,
                        this.callback2, this.changed,
                        this.defaults, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return HomeScreenKt.homeScreenLayout(this.title, this.subtitle, this.mainViewModel,
                        this.storyViewModel, this.homeViewModel, this.userViewModel,
                        this.deviceManager, this.items, this.otherItems,
                        this.accessControlState, this.composeState, this.composeState2,
                        this.panelConfig, this.accessControlState2, this.callback,
                        this.callback2, this.changed,
                        this.defaults, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
