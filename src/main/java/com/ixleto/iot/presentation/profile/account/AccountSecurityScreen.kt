/*
 * Renders the account and security settings screen. It reads region, profile and auth state from
 * two view models and shows each identity either as linked (check icon) or as a tile that opens
 * the linking flow. Three local flags drive three dialogs: the logout confirmation, the delete
 * confirmation and a loading dialog shown while deletion runs. Deletion sets the progress flag
 * before calling deleteAcc. An effect keyed on auth state then waits for Unauthenticated to finish
 * the flow. The stateless tile composables at the end are the list rows the screen builds from.
 */
package com.ixleto.iot.presentation.profile.account

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Phone
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import com.ixleto.iot.R
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.ixleto.iot.presentation.widgets.LoadingDialog
import com.ixleto.iot.presentation.widgets.dialogs.OutlinedAlertDialog
import com.gardaria.core.application.auth.AuthViewModel
import com.gardaria.core.domain.auth.IdentityType
import com.gardaria.core.domain.auth.SSOType
import com.gardaria.core.domain.auth.entities.AuthState
import com.gardaria.core.ext.getCurrentAppNavController
import com.gardaria.core.ui.MainViewModel
import com.gardaria.core.utils.LocaleUtils
import com.gardaria.core.widgets.buttons.TransparentOutlinedButton
import com.gardaria.sdk.services.impl.AppServices
import java.util.Locale

/**
 * Recomposes whenever any of the three collected flows emits. Every branch below is re-evaluated
 * from the latest region, profile and auth state values.
 */
@Composable
fun AccountSecurityScreen(
    authViewModel: AuthViewModel,
    mainViewModel: MainViewModel
) {
    val navController = getCurrentAppNavController()
    // collectAsState is called without an initial value, so these are StateFlows and start from
    // their current value rather than a placeholder.
    val region by mainViewModel.region.collectAsState()
    // The profile can be null, for example before it loads. Every read below goes through ?., so a
    // null profile shows the link tiles for email and any supported SSO provider.
    val profile by mainViewModel.profileRepoResult.result.collectAsState()
    val authState by authViewModel.authState.collectAsState()

    // These flags use plain remember rather than rememberSaveable, so an open dialog or the
    // progress state is lost if the activity is recreated.
    var showLogoutDialog by remember { mutableStateOf(false) }
    var showDeleteProfileDialog by remember { mutableStateOf(false) }
    var showDeleteProgress by remember { mutableStateOf(false) }

    // Keyed on authState, so this runs again on every auth state change. Only the sign-out that
    // follows a successful deletion acts here: it clears the progress, reloads the profile and
    // leaves this screen. Any other state leaves the progress dialog up until the user dismisses it.
    LaunchedEffect(authState){
        // Logout also leads to Unauthenticated, but the logout path never sets showDeleteProgress.
        // So signing out leaves the user on this screen, and only the delete flow pops back.
        if (showDeleteProgress && authState is AuthState.Unauthenticated) {
            showDeleteProgress = false
            mainViewModel.refreshProfile()
            navController.popBackStack()
        }
    }

    // Dismissing the loading dialog clears the flag. Deletion keeps running, but a later
    // Unauthenticated state then fails the check in the effect above, so the screen is not popped
    // and the profile is not refreshed from there.
    if (showDeleteProgress) {
        LoadingDialog{
            showDeleteProgress = false
        }
    }

    if (showLogoutDialog) {
        // On confirm, the dialog closes and logout runs before refreshProfile. This screen stays
        // on the back stack.
        OutlinedAlertDialog(
            title = stringResource(R.string.confirm_logout_title),
            message = stringResource(R.string.confirm_logout_message),
            onDismissRequest = {
                showLogoutDialog = false
            },
            onConfirm = {
                showLogoutDialog = false
                authViewModel.logout()
                mainViewModel.refreshProfile()
            },
            confirmText = stringResource(R.string.yes),
            dismissText = stringResource(R.string.no)
        )
    }

    if (showDeleteProfileDialog) {
        OutlinedAlertDialog(
            title = stringResource(R.string.delete_profile_confirm_title),
            message = stringResource(R.string.delete_profile_confirm_message),
            onDismissRequest = {
                showDeleteProfileDialog = false
            },
            onConfirm = {
                showDeleteProfileDialog = false
                showDeleteProgress = true
                authViewModel.deleteAcc()
            },
            confirmText = stringResource(R.string.yes),
            dismissText = stringResource(R.string.no)
        )
    }


    CommonScreen(
        title = stringResource(R.string.account_and_security)) {
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState())
        ) {
            // The region row is always shown first, whatever the profile state.
            RegionTile(region)

            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                color = MaterialTheme.colorScheme.onBackground
            )

            // The phone row and its divider sit inside the same let, so a missing phone leaves no
            // stray divider.
            profile?.phone?.let {
                PhoneNumberTile(it)
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                    color = MaterialTheme.colorScheme.onBackground
                )
            }

            // A local val is used because the delegated profile property can't be smart-cast. With
            // it, isNullOrEmpty narrows emailIdentity to a non-null String for EmailTile. A null
            // or empty value both lead to the link tile.
            val emailIdentity = profile?.emailIdentity
            if (!emailIdentity.isNullOrEmpty()) {
                EmailTile(emailIdentity)
            } else {
                LinkEmailTile {
                    // Opens the add-auth destination for an email identity. No SSO type is passed
                    // for this case.
                    navController.navigate(AppDestinations.ProfileAddAuth(true, IdentityType.EMAIL))
                }
            }
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                color = MaterialTheme.colorScheme.onBackground
            )

            Text(
                text = stringResource(R.string.third_party_accounts),
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
                style = MaterialTheme.typography.titleMedium
            )

            // The == true check treats a null profile or a null flag as not linked. If the account
            // is not linked and Google sign-in is unsupported, neither a tile nor a divider is
            // drawn.
            if (profile?.hasGoogleAuth == true) {
                GoogleTile()
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                    color = MaterialTheme.colorScheme.onBackground
                )
            } else if (AppServices.signInWithGoogleSupported) {
                LinkGoogleTile{
                    navController.navigate(AppDestinations.ProfileAddAuth(true, IdentityType.SSO, SSOType.GOOGLE))
                }
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                    color = MaterialTheme.colorScheme.onBackground
                )
            }

            // Same three-way choice as Google: linked tile, link tile, or nothing. Here, support
            // comes from a view model call instead of the AppServices flag.
            if (profile?.hasYandexAuth == true){
                YandexTile()
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                    color = MaterialTheme.colorScheme.onBackground
                )
            } else if (mainViewModel.signInWithYandexIdSupported()){
                LinkYandexTile(){
                    navController.navigate(AppDestinations.ProfileAddAuth(true, IdentityType.SSO, SSOType.YANDEX))
                }
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                    color = MaterialTheme.colorScheme.onBackground
                )
            }

            // Apple has only a linked state. When it is not linked, no link option is offered, and
            // no divider follows in either case.
            if (profile?.hasAppleAuth == true) {
                AppleTile()
            }

            // The 74 dp top padding separates the action buttons from the identity list. The click
            // only opens the confirmation dialog; logout runs from its confirm callback.
            TransparentOutlinedButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 74.dp, end = 16.dp)
                    .height(40.dp),
                text = stringResource(R.string.logout),
                onClick = {
                    showLogoutDialog = true
                }
            )
            // Styled with the theme's error colors. Like logout, the click only opens a
            // confirmation, and deletion starts from that dialog's confirm action.
            Button(
                onClick = {
                    showDeleteProfileDialog = true
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 24.dp)
                    .height(40.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.error,
                    contentColor = MaterialTheme.colorScheme.onError
                )
            ) {
                Text(stringResource(R.string.delete_profile))
            }
        }
    }
}

/**
 * The three linked-provider tiles (Apple, Google, Yandex) share one layout: a generic account icon
 * and a check mark. They take no click handler, so the rows are not interactive.
 */
@Composable
fun AppleTile() {
    ListItem(
        headlineContent = { Text("Apple") },
        leadingContent = { Icon(Icons.Default.AccountCircle, contentDescription = null) },
        trailingContent = { Icon(Icons.Default.Check, contentDescription = null) },
        colors = ListItemDefaults.colors(containerColor = Color.Transparent)
    )
}

@Composable
fun GoogleTile() {
    ListItem(
        headlineContent = { Text("Google") },
        leadingContent = { Icon(Icons.Default.AccountCircle, contentDescription = null) },
        trailingContent = { Icon(Icons.Default.Check, contentDescription = null) },
        colors = ListItemDefaults.colors(containerColor = Color.Transparent)
    )
}

@Composable
fun YandexTile() {
    ListItem(
        headlineContent = { Text("Yandex") },
        leadingContent = { Icon(Icons.Default.AccountCircle, contentDescription = null) },
        trailingContent = { Icon(Icons.Default.Check, contentDescription = null) },
        colors = ListItemDefaults.colors(containerColor = Color.Transparent)
    )
}

/**
 * Shows the linked address as the headline, with a fixed "Email" overline above it.
 */
@Composable
fun EmailTile(email: String) {
    ListItem(
        headlineContent = { Text(email) },
        overlineContent = { Text("Email") },
        leadingContent = { Icon(Icons.Default.Email, contentDescription = null) },
        colors = ListItemDefaults.colors(containerColor = Color.Transparent)
    )
}

/**
 * Shows the phone string as the headline, unformatted, exactly as the profile supplies it.
 */
@Composable
fun PhoneNumberTile(phone: String) {
    ListItem(
        headlineContent = { Text(phone) },
        overlineContent = { Text("Phone") },
        leadingContent = { Icon(Icons.Default.Phone, contentDescription = null) },
        colors = ListItemDefaults.colors(containerColor = Color.Transparent)
    )
}

/**
 * The link tiles make the whole row clickable and show an add icon where the linked tiles show a
 * check. The navigation target comes from the caller's onClick.
 */
@Composable
fun LinkEmailTile(onClick: () -> Unit) {
    ListItem(
        headlineContent = { Text("Email") },
        modifier = Modifier.clickable(onClick = onClick),
        leadingContent = { Icon(Icons.Default.Email, contentDescription = null) },
        trailingContent = { Icon(Icons.Default.Add, contentDescription = null) },
        colors = ListItemDefaults.colors(containerColor = Color.Transparent)
    )
}

/**
 * Built only when Google is not linked and Google sign-in is supported. The click goes to the
 * add-auth flow with the Google SSO type.
 */
@Composable
fun LinkGoogleTile(onClick: () -> Unit) {
    ListItem(
        headlineContent = { Text("Google") },
        modifier = Modifier.clickable(onClick = onClick),
        leadingContent = { Icon(Icons.Default.AccountCircle, contentDescription = null) },
        trailingContent = { Icon(Icons.Default.Add, contentDescription = null) },
        colors = ListItemDefaults.colors(containerColor = Color.Transparent)
    )
}

/**
 * Built only when Yandex is not linked and the view model reports Yandex ID sign-in as supported.
 */
@Composable
fun LinkYandexTile(onClick: () -> Unit) {
    ListItem(
        headlineContent = { Text("Yandex") },
        modifier = Modifier.clickable(onClick = onClick),
        leadingContent = { Icon(Icons.Default.AccountCircle, contentDescription = null) },
        trailingContent = { Icon(Icons.Default.Add, contentDescription = null) },
        colors = ListItemDefaults.colors(containerColor = Color.Transparent)
    )
}

/**
 * displayCountry gives the country name in the device's default locale, or an empty string if the
 * Locale has no country. The flag text is made inside with(LocaleUtils), which puts LocaleUtils in
 * scope as a receiver so getFlagEmoji can be called on the region.
 */
@Composable
fun RegionTile(region: Locale) {
    ListItem(
        headlineContent = { Text(region.displayCountry ?:"") },
        overlineContent = { Text("Region") },
        trailingContent = {
            Text(
                text = with(LocaleUtils) { region.getFlagEmoji() },
                style = MaterialTheme.typography.headlineSmall
            )
        },
        colors = ListItemDefaults.colors(containerColor = Color.Transparent)
    )
}
