/*
 * Lays out a screen as a Material 3 Scaffold whose optional centered top bar carries a back icon
 * and actions, with a full-size box below holding the caller's content plus a bottom overlay of a
 * gradient shadow, optional bottom content and an optional bottom navigation bar. The screen picks
 * its navigation controller from the parameter or composition locals. It reads the current back
 * stack entry to decide which bottom navigation section is highlighted. ShadowBox supplies the
 * gradient strip, sized from the screen height.
 */
package com.ixleto.iot.presentation.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.ixleto.iot.R
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.ixleto.iot.presentation.navigation.HorizontalBottomNav
import com.ixleto.iot.presentation.navigation.NavSection
import com.gardaria.core.ext.LocalAppNavController
import com.gardaria.core.ext.LocalDeviceNavController
import com.gardaria.core.ext.testTagRecorder
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.presentation.core.style.backgroundGradient
import com.gardaria.core.widgets.BackButtonHandler

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommonScreen(
    modifier: Modifier = Modifier,
    title: String? = null,
    activity: MainActivity? = null,
    navIconRes: Int? = R.drawable.ic_arrow_navigate_back,
    onBackClick: (() -> Unit)? = null,
    navController: NavHostController? = null,
    actions: (@Composable RowScope.() -> Unit)? = null,
    showShadow: Boolean = true,
    showNav: Boolean = false,
    background: Brush? = backgroundGradient,
    bottomContent: (@Composable BoxScope.() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    // Resolution order is the explicit argument, then the device controller local, then the app
    // controller local; the last fallback is used as non-null by the back action and back stack
    // reading below.
    val navController = navController ?: LocalDeviceNavController.current ?: LocalAppNavController.current

    // Custom back handler first, otherwise pop the stack and fall back to the activity dispatcher
    val onBackAction: () -> Unit = remember(onBackClick, activity, navController) {
        {
            if (onBackClick != null) {
                onBackClick()
            } else if (!navController.popBackStack()) {
                // Reached only when popBackStack reports nothing was popped, for example on the
                // start destination; with a null activity the press is simply dropped.
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }
    }

    // Collected as state so this composable recomposes on every navigation and the selected
    // section below is recomputed.
    val backStackEntry by navController.currentBackStackEntryAsState()
    val destination = backStackEntry?.destination
    // Bottom nav section follows the current destination
    var selectedSection by remember(destination) {
        // Keyed on the destination, so a section the user picks in the bottom nav lasts only until
        // the next destination change, when it is derived again from the route.
        mutableStateOf(
            when {
                // The profile check walks parent graphs via hierarchy and runs first, so any
                // destination nested in ProfileGraph maps to Profile; a null destination falls
                // through to Home.
                destination?.hierarchy?.any { it.hasRoute(AppDestinations.ProfileGraph::class) } == true ->
                    NavSection.Profile
                // Only the destination itself is matched here, not its parents.
                destination?.hasRoute(AppDestinations.Catalog::class) == true -> NavSection.Store
                else -> NavSection.Home
            }
        )
    }

    // The shadow is always drawn behind bottom content
    val shadowVisible = showShadow || bottomContent != null

    /** Handle back press **/
    BackButtonHandler(onBackClick != null) { onBackClick?.invoke() }

    // The top bar is built only when title is non-null, so without a title neither the navigation
    // icon nor the actions appear.
    Scaffold(
        modifier = modifier,
        topBar = {
            if (title != null) {
                CenterAlignedTopAppBar(
                    title = { /** Title Text **/
                        Text(
                            text = title,
                            fontWeight = FontWeight(700),
                            style = TextStyle(fontSize = 16.sp),
                        )
                    },
                    navigationIcon = { /** Navigation Icon **/
                        if (navIconRes != null) {
                            // Clicks run onBackAction, so the custom handler, stack pop and
                            // dispatcher fallback all apply here.
                            IconButton(
                                onClick = onBackAction,
                                modifier = Modifier.testTagRecorder("SW_NAV_BACK_BUTTON"),
                            ) {
                                Icon(
                                    painter = painterResource(navIconRes),
                                    contentDescription = null,
                                )
                            }
                        }
                    },
                    /** Other Top Bar Content **/
                    actions = { actions?.invoke(this) },
                    colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                        containerColor = Color.Transparent,
                        scrolledContainerColor = Color.Transparent,
                    ),
                )
            }
        },
    ) { innerValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerValues)
                .then(if (background != null) Modifier.background(background) else Modifier),
        ) {
            // Content is emitted first, so the shadow and the bottom column are drawn above it in
            // the box's stacking order.
            content()

            if (shadowVisible) {
                // Declared before the bottom column, so the shadow sits behind the bottom content
                // and navigation.
                ShadowBox(modifier = Modifier.align(Alignment.BottomCenter))
            }

            if (showNav || bottomContent != null) {
                Column(modifier = Modifier.align(Alignment.BottomCenter)) {
                    Box(modifier = Modifier.fillMaxWidth()) {
                        bottomContent?.invoke(this)
                    }
                    // This 4dp gap is added whenever the column exists, even when showNav is
                    // false.
                    Spacer(modifier = Modifier.height(4.dp))
                    if (showNav) {
                        // The new section is stored only in local state, so it is replaced when
                        // the destination key changes.
                        HorizontalBottomNav(selectedSection) { newSection -> selectedSection = newSection }
                    }
                }
            }
        }
    }
}

@Composable
fun ShadowBox(modifier: Modifier = Modifier) {
    val screenHeight = LocalConfiguration.current.screenHeightDp.toFloat()
    // Remembered without a key, so the height is fixed at first composition; a 700dp tall screen
    // gives 700 / 3.5 = 200dp, and later screen height changes in the same composition are
    // ignored.
    val shadowHeight = remember { (screenHeight / 3.5f).dp }
    // The vertical gradient runs from transparent at the top to the theme's shadow end color at
    // the bottom edge.
    Box(
        modifier = modifier
            .height(shadowHeight)
            .fillMaxWidth()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color.Transparent,
                        ExtendedColorScheme.shadowEnd,
                    ),
                )
            )
    )
}
