/*
 * Builds the voice-control menu: a titled screen whose back action goes up one step in navigation,
 * holding three clickable rows that each open a different voice destination. Small composables
 * supply each row's label and icons, and AppVoiceScreen places them as ListItems in a Column. The
 * navigation controller comes from a composition local and is shared by the back action and all
 * three rows.
 */
package com.ixleto.iot.presentation.voice.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.ixleto.iot.R
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.ext.LocalAppNavController

/**
 * The label is loaded from string resources, so it follows the app's locale and translations.
 */
@Composable
fun historyLabel() = Text(stringResource(R.string.history))

@Composable
fun settingsLabel() = Text(stringResource(R.string.settings))

/**
 * A null content description marks the icon as decorative, so accessibility services skip it and
 * rely on the row's text.
 */
@Composable
fun settingsIcon() = Icon(painterResource(R.drawable.outline_settings_24), null)

@Composable
fun forwardArrowIcon() = Icon(painterResource(R.drawable.ic_arrow_navigate_forward), null)

@Composable
fun forwardArrowIconAlt() = Icon(painterResource(R.drawable.ic_arrow_navigate_forward), null)

/**
 * Unlike the other labels, this text is a literal rather than a string resource, so it stays the
 * same in every locale.
 */
@Composable
fun experimentsLabel() = Text("Experiments")

@Composable
fun settingsIconAlt() = Icon(painterResource(R.drawable.outline_settings_24), null)

@Composable
fun forwardArrowIconB() = Icon(painterResource(R.drawable.ic_arrow_navigate_forward), null)

@Composable
fun historyIcon() = Icon(painterResource(R.drawable.outline_history_24), null)

/**
 * The voice assistant menu: settings, experiments and the history of requests.
 */
@Composable
fun AppVoiceScreen() {
    // The controller is read once during composition, and the click lambdas below capture this
    // instance.
    val navController = LocalAppNavController.current
    CommonScreen(title = stringResource(R.string.voice_control), onBackClick = { navController.navigateUp() }) {
        Column {
            // The clickable modifier makes the whole row, including its icons, one touch target.
            ListItem(
                headlineContent = { settingsLabel() },
                leadingContent = { settingsIcon() },
                trailingContent = { forwardArrowIcon() },
                modifier = Modifier.clickable { navController.navigate(AppDestinations.AppVoiceSettings) },
            )
            // This row reuses the settings drawable as its leading icon.
            ListItem(
                headlineContent = { experimentsLabel() },
                leadingContent = { settingsIconAlt() },
                trailingContent = { forwardArrowIconAlt() },
                modifier = Modifier.clickable { navController.navigate(AppDestinations.AppVoiceExperiments) },
            )
            ListItem(
                headlineContent = { historyLabel() },
                leadingContent = { historyIcon() },
                trailingContent = { forwardArrowIconB() },
                modifier = Modifier.clickable { navController.navigate(AppDestinations.AppVoiceHistory) },
            )
        }
    }
}
