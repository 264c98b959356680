/*
 * Routes one four-argument lambda type to nine composable targets: a file-action sheet item and
 * eight navigation destinations. Two captured objects are stored untyped and are only cast to the
 * types the chosen target expects when invoke runs, so the caller must pair each kind with objects
 * of matching types. For destinations, the lambda receives the animated content scope, the
 * back-stack entry, the composer and the change flags.
 */
package app.chat.background;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.navigation.NavBackStackEntry;

import com.ixleto.iot.application.profile.chat.FileAction;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.ixleto.iot.presentation.navigation.AppNavigationKt;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;
import com.gardaria.core.api.ApiService;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.ui.AppIntentHandler;
import com.gardaria.core.ui.MainViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

import o3.H_2;

// Four-argument composable content (navigation destinations and a chat list item); kind selects the target.
final public class NavigationLambda implements Function4 {

    public final int kind;
    /**
     * Their meaning depends on kind. For example, kind 5 expects an AuthManager and a
     * MainViewModel, and any kind outside 0 to 7 expects a MainActivity and an ApiService.
     */
    public final Object first;
    public final Object second;
    
    public NavigationLambda(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object scope, Object entry, Object composer, Object changed) {
        // A mismatch between kind and the stored objects shows up only here, as a
        // ClassCastException on the first cast that fails.
        switch (this.kind) {
            // Kind 0 is a lazy-list item, not a destination: the scope is a LazyItemScope, and the
            // second parameter, named entry, carries the Integer item index.
            case 0: {
                return ChatScreenKt.fileActionSheetItem((FileAction.ShowBottomSheet)this.first, (Function0)this.second, (LazyItemScope)scope, (Integer)entry, (Composer)composer, (Integer)changed);

            }
            case 1: {
                return DeviceScreenKt.deviceUserDestination((DeviceViewModel)this.first, (UserViewModel)this.second, (AnimatedContentScope)scope, (NavBackStackEntry)entry, (Composer)composer, (Integer)changed);

            }
            case 2: {
                return DeviceScreenKt.deviceIntentDestination((AppIntentHandler)this.first, (DeviceViewModel)this.second, (AnimatedContentScope)scope, (NavBackStackEntry)entry, (Composer)composer, (Integer)changed);

            }
            case 3: {
                return DeviceScreenKt.userNavDestination((UserViewModel)this.first, (H_2)this.second, (AnimatedContentScope)scope, (NavBackStackEntry)entry, (Composer)composer, (Integer)changed);

            }
            case 4: {
                return AppNavigationKt.deviceManagerDestination((DeviceManager)this.first, (H_2)this.second, (AnimatedContentScope)scope, (NavBackStackEntry)entry, (Composer)composer, (Integer)changed);

            }
            case 5: {
                return AppNavigationKt.authDestination((AuthManager)this.first, (MainViewModel)this.second, (AnimatedContentScope)scope, (NavBackStackEntry)entry, (Composer)composer, (Integer)changed);

            }
            case 6: {
                return AppNavigationKt.intentHandlerDestination((H_2)this.first, (AppIntentHandler)this.second, (AnimatedContentScope)scope, (NavBackStackEntry)entry, (Composer)composer, (Integer)changed);

            }
            case 7: {
                return AppNavigationKt.mainDestination((MainViewModel)this.first, (H_2)this.second, (AnimatedContentScope)scope, (NavBackStackEntry)entry, (Composer)composer, (Integer)changed);

            }
        }
        // Any kind outside 0 to 7, including negative values, reaches the API service destination.
        return AppNavigationKt.apiServiceDestination((MainActivity)this.first, (ApiService)this.second, (AnimatedContentScope)scope, (NavBackStackEntry)entry, (Composer)composer, (Integer)changed);
    }
}
