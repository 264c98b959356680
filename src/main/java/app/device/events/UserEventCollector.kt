/*
 * Routes user view model events. Editor requests go to ProfileSettings or EditBodyScreen depending
 * on authorization, ShowSnackBar shows a saved message, and all other events are ignored.
 */
package app.device.events

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.navigation.NavHostController
import com.ixleto.iot.R
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.domain.auth.AuthManager
import kotlinx.coroutines.flow.FlowCollector

class UserEventCollector(
    private val authManager: AuthManager,
    private val navController: NavHostController,
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
) : FlowCollector<Any> {
    override suspend fun emit(event: Any) {
        // The flow is typed Any, so every value must be a UserViewModel.Event or the cast throws.
        when (event as UserViewModel.Event) {
            is UserViewModel.Event.ShowAlert -> {}

            is UserViewModel.Event.NavigateToUserBodyEditor -> {
                if (authManager.isAuthorized()) {
                    navController.navigate(
                        AppDestinations.ProfileSettings,
                    )
                } else {
                    navController.navigate(
                        AppDestinations.EditBodyScreen(-1),
                    )
                }
            }

            is UserViewModel.Event.ShowSnackBar -> {
                // showSnackbar suspends until the snackbar is dismissed, so emit, and with it the
                // collection of later events, waits for it.
                snackbarHostState.showSnackbar(
                    context.getString(R.string.weight_saved),
                )
            }

            else -> {}
        }
    }
}
