package com.ixleto.iot.presentation.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.ixleto.iot.presentation.widgets.IqHomeGradient
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.ext.LocalAppNavController
import com.gardaria.core.presentation.core.style.backgroundGradient
import com.gardaria.core.ui.MainViewModel
import com.gardaria.sdk.services.impl.AppServices

@Composable
fun SplashScreen(
    authManager: AuthManager,
    mainViewModel: MainViewModel,
) {
    val profile by mainViewModel.profileRepoResult.result.collectAsState()
    // The loading state is collected so the pop check below re-runs even when the profile value
    // itself is unchanged.
    val state by mainViewModel.profileRepoResult.loadingState.collectAsState()
    val navController = LocalAppNavController.current

    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .fillMaxSize(1f)
            .background(backgroundGradient)
    ) {
        IqHomeGradient(modifier = Modifier.fillMaxSize(1f))
    }

    // Sign In with Google
    val signInWithGoogleSupported = remember { AppServices.signInWithGoogleSupported }

    if (authManager.isAuthorized()) {
        // Keyed on Unit, so it runs once while authorized, turning back presses off for the
        // splash.
        LaunchedEffect(Unit) {
            navController.enableOnBackPressed(false)
        }
    }

    // Re-evaluated whenever the profile or its loading state changes
    LaunchedEffect(profile, state) {
        // Splash gives way to Launcher once an authorized user's profile is loaded, or at once for
        // an unauthorized user when Google sign-in is unsupported. If the user is unauthorized and
        // Google sign-in is supported, the splash stays.
        if (authManager.isAuthorized() && profile != null || !authManager.isAuthorized() && !signInWithGoogleSupported) {
            navController.navigate(AppDestinations.Launcher) { popUpTo(AppDestinations.Splash) { inclusive = true } }
        }
    }
}
