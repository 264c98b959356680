/*
 * Lists the locally stored users from the view model as tappable weight cards, so that the current
 * proxy weight can be saved to one of them. After the users comes an extra card that calls the
 * add-user navigation callback.
 */
package com.ixleto.iot.presentation.device.scales

import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import com.ixleto.iot.R
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.widgets.layouts.LazyColumn

@Composable
fun SelectUserSaveScreen(
    userViewModel: UserViewModel,
    mainActivity: MainActivity,
    navigateToAddUser: () -> Unit
) {
    // The delegated read keeps this list current, so every new emission from the view model's flow
    // redraws the cards.
    val localUsers by userViewModel.localUsers.collectAsState()

    CommonScreen(
        title = stringResource(R.string.save_weight_to_profile),
        content = {
            LazyColumn {
                items(localUsers) {
                    // The weighed (proxy) weight is saved to the tapped user.
                    user -> UserWeightCard(user.name, onClick = {
                        userViewModel.saveProxyWeight(user.id)
                    })
                }
                // This card comes after all the user cards and is still shown when there are no
                // local users.
                item {
                    UserWeightCard(stringResource(R.string.add_new_user), true
                    ) { navigateToAddUser() }
                }

                item {}
            }
        }
    )
}
