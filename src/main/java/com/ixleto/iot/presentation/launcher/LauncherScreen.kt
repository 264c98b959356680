/*
 * Shows the launch screen: a logo in the top quarter, entry buttons near the bottom, and
 * navigation onward. When the user is authorized and the profile flow emits a non-null profile,
 * the profile is passed to MainViewModel and the launcher is replaced by Home. Skip, demo and
 * about buttons start a coroutine. It shows a loading dialog, awaits a view-model call, hides the
 * dialog and then navigates. Whether the app was launched from demo decides the buttons: login and
 * skip appear only outside it, and the about button appears only inside it.
 */
package com.ixleto.iot.presentation.launcher

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.runtime.livedata.observeAsState
import com.ixleto.iot.R
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.ixleto.iot.presentation.widgets.IqHomeGradient
import com.ixleto.iot.presentation.widgets.LoadingDialog
import com.gardaria.core.application.auth.AuthViewModel
import com.gardaria.core.data.sp.AppPreferences
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.ext.getCurrentAppNavController
import com.gardaria.core.ext.isPortrait
import com.gardaria.core.ext.isTablet
import com.gardaria.core.ext.testTagRecorder
import com.gardaria.core.presentation.core.style.backgroundGradient
import com.gardaria.core.ui.MainViewModel
import com.gardaria.core.widgets.buttons.GradientButton
import com.gardaria.core.widgets.buttons.TransparentButton
import com.gardaria.core.widgets.buttons.TransparentOutlinedButton
import com.gardaria.sdk.services.impl.AppServices
import kotlinx.coroutines.launch
import com.ixleto.iot.presentation.utils.isAppLaunchedFromDemo

@Composable
fun LauncherScreen(
    mainActivity: MainActivity,
    mainViewModel: MainViewModel,
    authViewModel: AuthViewModel,
    authManager: AuthManager,
) {
    val navController = getCurrentAppNavController()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Screen height in dp drives the layout. For an 800dp screen, the logo band is 200dp, the
    // button column's minimum height is about 195dp (800 / 4.1) and its bottom padding is about
    // 51.6dp (800 / 15.5).
    val screenHeight = LocalConfiguration.current.screenHeightDp.toFloat()
    val scope = rememberCoroutineScope()

    val height = screenHeight / 4f
    val loadingState by mainViewModel.demoSlidesRepoResult.loadingState.observeAsState()
    val isLaunchedFromDemo = isAppLaunchedFromDemo(mainActivity)
    // Read on each recomposition, so the effect below sees the value from the latest composition.
    val authorized = authManager.isAuthorized()
    // Remembered so the flag survives recomposition; the button coroutines set it true before
    // their suspending calls and false after them.
    var showDemoModeDialog by remember { mutableStateOf(false) }

    if (showDemoModeDialog) {
        // The empty dismiss handler means back or outside taps cannot close the dialog; only
        // clearing the flag hides it.
        LoadingDialog(onDismissRequest = {})
    }

    val profile by mainViewModel.profileRepoResult.result.collectAsState()
    val isSignInWithGoogleSupported = remember { AppServices.signInWithGoogleSupported }

    // Keyed on the profile, so the effect restarts each time the flow emits a new value and acts
    // only on a non-null one while authorized.
    LaunchedEffect(profile) {
        // A local copy is needed because a delegated property cannot be smart-cast to non-null.
        val currentProfile = profile
        if (authorized && currentProfile != null) {
            mainViewModel.onProfileLoaded(
                currentProfile,
                lifecycleOwner,
                context,
                isLaunchedFromDemo,
                isSignInWithGoogleSupported,
            )
            navController.navigate(AppDestinations.Home) {
                // The launcher leaves the back stack, so back on Home does not come here again.
                popUpTo(AppDestinations.Launcher) { inclusive = true }
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundGradient),
    ) {

        // Phones pin the gradient to the top; tablets centre it.
        IqHomeGradient(
            modifier = Modifier.align(if (!isTablet) Alignment.TopCenter else Alignment.Center),
        )

        Box(
            modifier = Modifier
                .height(height.dp)
                .align(Alignment.TopCenter)
                .fillMaxWidth(),
        ) {
            // Landscape phones lift the logo a little
            val isPortraitOrTablet = isPortrait || isTablet

            // Fixed at 35dp tall; landscape phones add 30dp bottom padding so the centred logo
            // sits higher in its band.
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .then(if (isPortraitOrTablet) Modifier else Modifier.padding(bottom = 30.dp))
                    .height(35.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_logo_polaris),
                    contentDescription = null,
                    contentScale = ContentScale.FillHeight,
                )
            }
        }

        // SpaceBetween spreads the buttons over at least the minimum height, and the side padding
        // keeps them 45dp from each edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = (screenHeight / 4.1f).dp)
                .align(Alignment.BottomCenter)
                .padding(start = 45.dp, end = 45.dp, bottom = (screenHeight / 15.5f).dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The demo check here uses the context, while isLaunchedFromDemo above was computed
            // from mainActivity.
            if (!isAppLaunchedFromDemo(context)) {
                LoginButton(
                    onClick = {
                        if (AppPreferences.getRegion(context) == null) {
                            navController.navigate(AppDestinations.Region)
                        } else {
                            navController.navigate(AppDestinations.Auth)
                        }
                    },
                )

                SkipButton(
                    modifier = Modifier.testTagRecorder("SkipBtn"),
                    onClick = {
                        scope.launch {
                            // The order matters: the dialog shows while skipAuth suspends, it is
                            // hidden afterwards and only then does navigation happen. This
                            // navigation has no popUpTo, so the launcher stays on the back stack.
                            showDemoModeDialog = true
                            authViewModel.skipAuth()
                            showDemoModeDialog = false
                            navController.navigate(AppDestinations.Home)
                        }
                    },
                )
            }

            DemoButton(
                onClick = {
                    scope.launch {
                        showDemoModeDialog = true
                        authViewModel.enterDemo(isLaunchedFromDemo)
                        // Receives the loading state observed at the last composition, not a fresh
                        // read.
                        mainViewModel.loadDemoSlides(loadingState)
                        showDemoModeDialog = false
                        // Demo slides open on top of the launcher, so back returns here.
                        navController.navigate(AppDestinations.DemoSlides())
                    }
                },
            )

            if (isAppLaunchedFromDemo(context)) {
                AboutIqHomeButton(
                    onClick = {
                        scope.launch {
                            showDemoModeDialog = true
                            // This overload also takes the loading state, and it goes straight to
                            // Home instead of the slides.
                            authViewModel.enterDemo(isLaunchedFromDemo, loadingState)
                            showDemoModeDialog = false
                            navController.navigate(AppDestinations.Home)
                        }
                    },
                )
            }
        }
    }
}

/**
 * A 48dp-high gradient button with 8dp vertical padding, labelled from the login string resource.
 */
@Composable
private fun LoginButton(onClick: () -> Unit) {
    val context = LocalContext.current
    GradientButton(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .height(48.dp),
        onClick = onClick,
        text = context.getString(R.string.login),
    )
}

@Composable
private fun SkipButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    // The caller's modifier comes first, so the test tag from SkipButton's caller is applied
    // before the padding.
    TransparentOutlinedButton(
        modifier = modifier
            .padding(vertical = 8.dp),
        text = context.getString(R.string.skip),
        borderWidth = 2.dp,
        onClick = onClick,
    )
}

@Composable
private fun DemoButton(onClick: () -> Unit) {
    val context = LocalContext.current
    // The label follows the same demo-launch check as the screen, so the one button reads
    // differently in each mode.
    val buttonText = if (!isAppLaunchedFromDemo(context)) {
        stringResource(R.string.demo_mode)
    } else {
        stringResource(R.string.demo_mode_launcher)
    }
    TransparentOutlinedButton(
        modifier = Modifier
            .padding(vertical = 8.dp),
        text = buttonText,
        borderWidth = 2.dp,
        onClick = onClick,
    )
}

@Composable
private fun AboutIqHomeButton(onClick: () -> Unit) {
    val context = LocalContext.current
    // A borderless button, unlike the outlined skip and demo buttons.
    TransparentButton(
        modifier = Modifier
            .padding(vertical = 8.dp),
        onClick = onClick,
        text = context.getString(R.string.about_demo),
    )
}
