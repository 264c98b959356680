/*
 * Lets a signed-in user add another sign-in method to their account: Google or Yandex single
 * sign-on, or email. AddAuthScreen reads the profile from MainViewModel and the chosen method from
 * AddAuthViewModel. Its three LaunchedEffects preset the method and start SSO when the caller
 * passed one, leave the screen once the view model reports a Right result, and recompute which
 * methods the profile still lacks. The body switches on the chosen method: email and phone show
 * AddAuthContent, and anything else shows SelectAuthMethod, whose buttons call back into
 * AddAuthViewModel.
 */
package com.ixleto.iot.presentation.auth.add

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.ixleto.iot.R
import com.gardaria.core.presentation.widgets.text.Text400
import androidx.compose.runtime.Composable
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination.Companion.hasRoute
import com.ixleto.iot.application.auth.AddAuthViewModel
import com.ixleto.iot.presentation.auth.sign_in.GoogleSignInButton
import com.ixleto.iot.presentation.auth.sign_in.YandexSignInButton
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.ixleto.iot.presentation.widgets.LoadingDialog
import com.gardaria.core.appConfig
import com.gardaria.core.data.model.UserProfile
import com.gardaria.core.domain.auth.IdentityType
import com.gardaria.core.domain.auth.SSOType
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.ext.clearStackAndNavigate
import com.gardaria.core.ext.currentAppNavController
import com.gardaria.core.ui.MainViewModel
import com.gardaria.core.widgets.buttons.TransparentOutlinedButton
import com.gardaria.sdk.services.impl.AppServices
import com.yandex.authsdk.YandexAuthLoginOptions
import com.yandex.authsdk.YandexAuthOptions
import com.yandex.authsdk.YandexAuthSdkContract

// Mail icon followed by the "sign in with email" caption.
private val emailSignInContent: @Composable () -> Unit = {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon comes before the caption in the Row, 12 dp apart.
        Icon(
            painterResource(R.drawable.ic_auth_mail),
            null,
            Modifier.padding(end = 12.dp).size(20.dp),
            Color.Unspecified,
        )
        Text400(stringResource(R.string.sign_in_email))
    }
}

/**
 * identityType and ssoType let the caller preset a method. emptyCredentials only changes the
 * navigation icon and what tapping it does.
 */
@Composable
fun AddAuthScreen(
    identityType: IdentityType? = null,
    ssoType: SSOType? = null,
    emptyCredentials: Boolean,
    mainViewModel: MainViewModel,
    addAuthViewModel: AddAuthViewModel
) {
    // The application context goes to YandexAuthOptions and to the Google sign-in started by the
    // first effect.
    val context = LocalContext.current.applicationContext
    val navController = currentAppNavController
    // Both values are read once, when this screen first composes, and are kept for the rest of its
    // life.
    val signInWithGoogleSupported = remember {
        AppServices.signInWithGoogleSupported
    }
    val authMethods = remember {
        appConfig.scopeConfig.auth.methods
    }
    // Filled by the profile effect below. It starts empty, so until a profile arrives the picker
    // shows only its title.
    val availableMethods = remember { mutableStateOf<List<IdentityType>>(emptyList()) }
    val profile by mainViewModel.profileRepoResult.result.collectAsState()
    val authMethod by addAuthViewModel.authMethod.collectAsState()
    val responseResult by addAuthViewModel.responseResult.collectAsState()
    // Kept as State rather than delegated so it can be handed to SelectAuthMethod, which reads
    // .value for its buttons.
    val isSubmitting = addAuthViewModel.isSubmitting.collectAsState()
    // Cases are tried in order: a method picked on this screen returns to the picker, otherwise an
    // emptyCredentials entry leaves the screen, otherwise there is no handler.
    val onNavClick: (() -> Unit)? = when {
        // Back clears the method only when it was picked here, not passed in by the caller.
        identityType == null && authMethod != null -> {
            { addAuthViewModel.selectAuthMethod(null) }
        }
        emptyCredentials -> {
            {
                // Return to the account screen if we came from it, otherwise restart from home
                val destination = navController.previousBackStackEntry?.destination
                if (destination != null && destination.hasRoute(AppDestinations.AccountSecurity::class)) {
                    navController.popBackStack()
                } else {
                    navController.clearStackAndNavigate(AppDestinations.Home)
                }
            }
        }
        else -> null
    }
    // Every Yandex result is forwarded, and signInWithYandex decides what counts as success.
    val yandexLauncher = rememberLauncherForActivityResult(
        YandexAuthSdkContract(YandexAuthOptions(context, false))
    ) { result ->
        addAuthViewModel.signInWithYandex(result)
    }
    // Keyed on Unit, so it runs once on entry. With a preset identityType and nothing chosen yet,
    // it selects that method and starts the matching SSO flow at once. A null or other ssoType
    // only selects the method.
    LaunchedEffect(Unit) {
        if (identityType != null && authMethod == null) {
            addAuthViewModel.selectAuthMethod(identityType)
            when (ssoType) {
                SSOType.GOOGLE -> addAuthViewModel.signInWithGoogle(context)
                SSOType.YANDEX -> yandexLauncher.launch(YandexAuthLoginOptions())
                else -> Unit
            }
        }
    }
    // Any Right result reloads the profile, which now holds the new sign-in, and ends the screen. A
    // preset method came from another screen, so it pops back. Otherwise the back stack is cleared
    // and Home is shown.
    LaunchedEffect(responseResult) {
        if (responseResult is Either.Right) {
            mainViewModel.refreshProfile()
            if (identityType != null) {
                navController.popBackStack()
            } else {
                navController.clearStackAndNavigate(AppDestinations.Home)
            }
        }
    }
    // Re-runs whenever the profile or the chosen method changes, and a null profile leaves the
    // list as it was. Example: a profile with Google linked and a blank email yields [EMAIL], and
    // with no preset and no choice that single entry is selected, opening the email form directly.
    LaunchedEffect(profile, authMethod) {
        val currentProfile = profile ?: return@LaunchedEffect
        availableMethods.value = currentProfile.supportedEmptyAuthMethods(
            allMethods = authMethods,
            signInWithGoogleSupported = signInWithGoogleSupported,
        )
        if (identityType == null && authMethod == null && availableMethods.value.size == 1) {
            addAuthViewModel.selectAuthMethod(availableMethods.value.first())
        }
    }
    // The icon is a back arrow once a method is preset or chosen, a close icon for
    // emptyCredentials alone, and absent otherwise.
    CommonScreen(
        title = stringResource(R.string.account_and_security),
        navIconRes = when {
            identityType != null -> R.drawable.ic_arrow_back
            authMethod != null -> R.drawable.ic_arrow_back
            emptyCredentials -> R.drawable.ic_close
            else -> null
        },
        onBackClick = onNavClick,
    ) {
        // The picker and supportedEmptyAuthMethods never produce PHONE, and this screen selects it
        // only from a preset identityType.
        when (authMethod) {
            IdentityType.EMAIL -> {
                AddAuthContent(IdentityType.EMAIL, addAuthViewModel, !isSubmitting.value)
            }
            IdentityType.PHONE -> {
                AddAuthContent(IdentityType.PHONE, addAuthViewModel, !isSubmitting.value)
            }
            // SSO narrows the picker to the Google and Yandex buttons and drops email even when it
            // is available.
            IdentityType.SSO -> {
                SelectAuthMethod(
                    listOf(IdentityType.SSO),
                    isSubmitting,
                    addAuthViewModel,
                    mainViewModel
                )
            }
            else -> {
                // With no method chosen, the picker lists whatever supportedEmptyAuthMethods
                // returned.
                SelectAuthMethod(
                    availableMethods.value,
                    isSubmitting,
                    addAuthViewModel,
                    mainViewModel
                )
            }
        }
    }
    // Drawn after CommonScreen so it covers the content while a submission runs.
    if (isSubmitting.value) LoadingDialog {}
}

/**
 * Buttons appear in a fixed order, Google, Yandex, then email, whatever the order of authMethods.
 * Each SSO button also needs a loaded profile and stays hidden once that provider is linked.
 */
@Composable
fun SelectAuthMethod(
    authMethods: List<IdentityType>,
    isLoading: State<Boolean>,
    addAuthViewModel: AddAuthViewModel,
    mainViewModel: MainViewModel
) {
    val context = LocalContext.current
    val typeProfile by mainViewModel.profileRepoResult.result.collectAsState()
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.auth_add_other_method),
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 48.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge
        )
        if (authMethods.contains(IdentityType.SSO)) {
            val googleProfile = typeProfile
            if (googleProfile != null && !googleProfile.hasGoogleAuth) {
                GoogleSignInButton(
                    enabled = !isLoading.value,
                    handleGoogleAuth = {
                        addAuthViewModel.signInWithGoogle(context)
                    }
                )
                Spacer(Modifier.height(16.dp))
            }
            // Yandex shows only inside the SSO branch. In the default picker that branch exists
            // only when supportedEmptyAuthMethods offered SSO, which requires Google support.
            if (mainViewModel.signInWithYandexIdSupported()) {
                val yandexProfile = typeProfile
                if (yandexProfile != null && !yandexProfile.hasYandexAuth) {
                    YandexSignInButton(
                        enabled = !isLoading.value,
                        handleYandexAuth = { result, _ ->
                            addAuthViewModel.signInWithYandex(result)
                        }
                    )
                    Spacer(Modifier.height(16.dp))
                }
            }
        }
        // Email does not sign in from here. It sets the chosen method so AddAuthScreen switches to
        // the email form.
        if (authMethods.contains(IdentityType.EMAIL)) {
            SignInWithEmailButton(
                enabled = !isLoading.value,
                onClick = {
                    addAuthViewModel.selectAuthMethod(IdentityType.EMAIL)
                }
            )
        }
    }
}

/**
 * Fades to 40% opacity when disabled, on top of passing enabled to the button.
 */
@Composable
private fun SignInWithEmailButton(
    enabled: Boolean,
    onClick: () -> Unit
) {
    TransparentOutlinedButton(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .alpha(if (enabled) 1f else 0.4f)
            .fillMaxWidth(),
        enabled = enabled,
        content = {
            Text(text = stringResource(R.string.sign_in_with_email))
        },
        onClick = onClick
    )
}

/**
 * Builds the picker's list in a fixed order, SSO before EMAIL, with at most one of each. SSO needs
 * to be configured, Google support, and no linked Google account. EMAIL needs to be configured and
 * a null or empty email. Example: config [SSO, EMAIL], Google not supported, blank email gives
 * [EMAIL], even if Yandex is unlinked.
 */
fun UserProfile.supportedEmptyAuthMethods(
    allMethods: List<IdentityType>,
    signInWithGoogleSupported: Boolean,
): List<IdentityType> {
    val authMethods = mutableListOf<IdentityType>()
    if (allMethods.contains(IdentityType.SSO) && signInWithGoogleSupported) {
        if (!hasGoogleAuth) {
            authMethods.add(IdentityType.SSO)
        }
    }
    if (email.isNullOrEmpty() && allMethods.contains(IdentityType.EMAIL)) {
        authMethods.add(IdentityType.EMAIL)
    }
    // An empty result leaves the picker with only its title.
    return authMethods
}
