/*
 * Drives the sign-in flow across three view models. It initializes sign-in with the configured
 * methods and Google support, then collects auth, profile-loading, submitting and selected-method
 * state to choose between a region picker, a method chooser and email or phone input. Once
 * authentication succeeds and the region profile result is non-null, it tells the main view model
 * and pops this screen. Back navigation unwinds in order: region picker, then selected method,
 * then the screen.
 */
package com.ixleto.iot.presentation.auth.sign_in

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.ixleto.iot.R
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.ixleto.iot.presentation.widgets.LoadingDialog
import com.gardaria.core.application.auth.AuthViewModel
import com.gardaria.core.application.auth.SignInViewModel
import com.gardaria.core.appConfig
import com.gardaria.core.domain.auth.IdentityType
import com.gardaria.core.domain.auth.entities.AuthState
import com.gardaria.core.ext.LocalAppNavController
import com.gardaria.core.presentation.auth.RegionScreen
import com.gardaria.core.ui.MainViewModel
import com.gardaria.core.widgets.BackButtonHandler
import com.gardaria.sdk.services.impl.AppServices

@Composable
fun AuthScreen(
    signInViewModel: SignInViewModel,
    authViewModel: AuthViewModel,
    mainViewModel: MainViewModel
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val navController = LocalAppNavController.current
    // Remembered once, so the value given to init and later to onSignedIn stays the same across
    // recompositions.
    val showSignInWithGoogle = remember { AppServices.signInWithGoogleSupported }
    val authMethods = remember { appConfig.scopeConfig.auth.methods }

    // The null key never changes, so init runs only once per entry into composition.
    LaunchedEffect(null) {
        signInViewModel.init(authMethods = authMethods, hasGoogle = showSignInWithGoogle)
    }
    val regionProfileRepoLoadingState by mainViewModel.profileRepoResult.result.collectAsState()
    val authState by authViewModel.authState.collectAsState()
    val isLoadingState by signInViewModel.isSubmitting.collectAsState()
    val selectedAuthMethod by signInViewModel.authMethod.collectAsState()
    // Local copies give the effect stable keys and a plain value to test, since delegated
    // properties cannot be smart-cast.
    val currentAuthState = authState
    val currentRegionProfile = regionProfileRepoLoadingState
    // Restarts whenever either value changes, so if authentication finishes before the profile
    // loads, navigation waits until a profile result arrives.
    LaunchedEffect(currentAuthState, currentRegionProfile) {
        when (currentAuthState) {
            is AuthState.Authenticated -> {
                if (currentRegionProfile != null) {
                    mainViewModel.onSignedIn(lifecycleOwner, showSignInWithGoogle)
                    navController.popBackStack()
                }
            }

            else -> {}
        }
    }

    // Held only in composition, so it resets to false when the screen leaves composition.
    var showRegionPicker by remember { mutableStateOf(false) }

    // Back is intercepted only while an inner level is open to close.
    BackButtonHandler(
        enabled = selectedAuthMethod != null || showRegionPicker,
        onBack = {
            if (showRegionPicker) {
                showRegionPicker = false
            } else {
                signInViewModel.selectAuthMethod(null)
            }
        },
    )

    if (showRegionPicker) {
        RegionScreen(
            onSelect = { country ->
                showRegionPicker = false
                mainViewModel.selectRegion(country)
            },
            onBack = { showRegionPicker = false },
        )
        // Returning early skips the main screen and the loading dialog while the picker is shown.
        return
    }

    CommonScreen(
        title = stringResource(R.string.authorization),
        onBackClick = {
            if (selectedAuthMethod != null) {
                signInViewModel.selectAuthMethod(null)
            } else {
                navController.popBackStack()
            }
        },
        content = {
            when (selectedAuthMethod) {
                IdentityType.EMAIL -> AuthInitContent(
                    identityType = IdentityType.EMAIL,
                    signInViewModel = signInViewModel,
                    navigateBack = { signInViewModel.selectAuthMethod(null) },
                    enabledInputs = !isLoadingState,
                )

                IdentityType.PHONE -> AuthInitContent(
                    identityType = IdentityType.PHONE,
                    signInViewModel = signInViewModel,
                    navigateBack = { signInViewModel.selectAuthMethod(null) },
                    enabledInputs = !isLoadingState,
                )

                else -> AuthSelectMethod(
                    signInViewModel = signInViewModel,
                    mainViewModel = mainViewModel,
                    chooseRegion = { showRegionPicker = true },
                )
            }
        },
    )
    if (isLoadingState) {
        // The empty handler ignores dismiss requests, so the dialog stays until submitting ends.
        LoadingDialog(onDismissRequest = {})
    }
}
