/*
 * Draws the launch screen (a cropped background, a logo in the top half, and Login and Demo
 * buttons at the bottom) and sends the user on when nothing needs choosing. A LaunchedEffect keyed
 * on the authorization state stops demo mode, may refresh the demo slides, and then navigates only
 * if the lifecycle is at least STARTED. The Demo button waits for devices to load, then runs
 * anonymous auth, starts demo mode and opens "home".
 */
package com.ixleto.iot.presentation.auth

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavHostController
import com.ixleto.iot.MainActivity
import com.ixleto.iot.R
import com.ixleto.iot.presentation.widgets.buttons.GradientButton
import com.ixleto.iot.presentation.widgets.buttons.TransparentButton
import com.gardaria.core.application.auth.AuthViewModel
import com.gardaria.core.data.sp.AppPreferences
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.ui.MainViewModel
import demo.DemoSlidesCheck

@Composable
fun LauncherScreen(
    mainActivity: MainActivity,
    navHostController: NavHostController,
    activityViewModel: MainViewModel,
    authViewModel: AuthViewModel,
    authManager: AuthManager
) {
    val context = LocalContext.current
    // This is read on every recomposition, but the effect only uses the value it captured when it
    // last started.
    val refreshDemoSlides = DemoSlidesCheck.shouldRefresh(mainActivity)
    val lifecycleOwner = LocalLifecycleOwner.current
    // The effect restarts only when this value changes between recompositions, not on every
    // recomposition.
    val isAuthorized = authManager.isAuthorized()

    LaunchedEffect(isAuthorized) {
        // This runs on each start of the effect, so coming back to the launcher always ends any
        // active demo session.
        activityViewModel.stopDemoMode()
        if (refreshDemoSlides) {
            activityViewModel.refreshDemoSlides()
        }
        // Below STARTED (for example, while in the background) no navigation happens, and the
        // effect does not retry until its key changes or the screen re-enters composition.
        if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            when {
                // The region check comes first, so an authorized user with no stored region still
                // goes to "region". With a region and no authorization, the user stays on this
                // screen.
                AppPreferences.getRegion(context) == null -> {
                    navHostController.navigate("region") {
                        // Removing "launcher" itself (inclusive) keeps Back from returning to this
                        // screen.
                        popUpTo("launcher") { inclusive = true }
                    }
                }
                isAuthorized -> {
                    navHostController.navigate("home") {
                        popUpTo("launcher") { inclusive = true }
                    }
                }
            }
        }
    }

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Image(
            painter = painterResource(id = R.drawable.login_new_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        val screenHeight = LocalConfiguration.current.screenHeightDp.dp
        // For example, with screenHeightDp = 800, topHeight is 400.dp and logoHeight is about
        // 66.7.dp.
        val topHeight = screenHeight / 2
        val logoHeight = topHeight / 6

        Box(
            modifier = Modifier
                .height(topHeight)
                .align(Alignment.TopCenter)
                .fillMaxWidth()
        ) {
            Image(
                painter = painterResource(id = R.drawable.login_icon),
                contentDescription = null,
                modifier = Modifier
                    .height(logoHeight)
                    .align(Alignment.Center)
                    .fillMaxWidth()
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            LoginButton {
                // The launcher is not popped here, so Back from "auth" returns to this screen.
                navHostController.navigate("auth")
            }
            DemoButton {
                // All three steps run only once the activity reports that devices are loaded.
                // Unlike the effect's routes, "home" is pushed on top of the launcher.
                mainActivity.executeWhenDevicesLoaded {
                    authViewModel.anonAuth()
                    activityViewModel.startDemoMode()
                    navHostController.navigate("home")
                }
            }
        }
    }
}

@Composable
private fun LoginButton(
    onClick: () -> Unit
) {
    val context = LocalContext.current
    GradientButton(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .height(48.dp)
            .width(320.dp),
        onClick = onClick,
        text = context.getString(R.string.launcher_screen_login_button)
    )
}

@Composable
private fun DemoButton(
    onClick: () -> Unit
) {
    val context = LocalContext.current
    TransparentButton(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .height(48.dp)
            .defaultMinSize(minWidth = 320.dp),
        onClick = onClick,
        text = context.getString(R.string.launcher_screen_demo_button)
    )
}
