/*
 * Renders a scrollable settings screen that lets the user pick an app language and, when a stored
 * flag allows it, a theme mode and dynamic colors. Language options come from the app config's
 * locale map and are applied directly through the AppCompat per-app locale API. Theme and
 * dynamic-color changes go through the view model instead, and its flows feed the current
 * selection back into the radio buttons and switch. The theme card appears only once the data
 * store flow emits true.
 */
package com.ixleto.iot.presentation.profile.settings

import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.LocaleListCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.ixleto.iot.R
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.appConfig
import com.gardaria.core.application.settings.AppSettingsViewModel
import com.gardaria.core.ext.getCurrentAppDataStore
import com.gardaria.core.utils.AppThemeMode
import com.gardaria.core.widgets.AppDropDownWidget
import com.gardaria.core.widgets.GradientSwitch
import com.gardaria.core.widgets.layouts.CardList
import java.util.Locale

/**
 * The view model is obtained from Hilt for the current ViewModelStoreOwner unless a caller passes
 * one in.
 */
@Composable
fun AppSettingsScreen(
    model: AppSettingsViewModel = hiltViewModel()
) {
    val scrollState = rememberScrollState()
    // Collected with an initial value of false, so the theme card is absent on the first
    // composition until the stored flag emits true.
    val isWidgetEnabled by getCurrentAppDataStore().menuAppTheme.valueFlow
        .collectAsState(initial = false)
    // Until the view model flows emit, the radio buttons show AppThemeMode.Default as selected and
    // the switch shows off.
    val themeChosen by model.themeFlow.collectAsState(AppThemeMode.Default)
    val dynamicColorChosen by model.dynamicColorsFlow.collectAsState(initial = false)

    // Each config entry becomes a Locale with the key as language and the value as country, e.g. a
    // pair ("de", "AT") gives German as spoken in Austria.
    val languages = appConfig.scopeConfig.locales.map {
        Locale(
            it.key, it.value
        )
    }
    // Rows are emitted in the enum's declaration order.
    val themeModes = AppThemeMode.entries
    // A mode missing from this map falls back to its enum name as the row title.
    val themeModeToTitles = mapOf(
        AppThemeMode.Light to stringResource(R.string.theme_light),
        AppThemeMode.Dark to stringResource(R.string.theme_dark),
        AppThemeMode.Default to stringResource(R.string.theme_system_default),
    )

    CommonScreen(
        title = stringResource(R.string.settings),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CardList {
                ListItem(
                    headlineContent = { Text(text = stringResource(R.string.app_language)) },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ListItemDefaults.colors(containerColor = Color.Transparent)
                )
                // The dropdown starts at Locale.getDefault() and labels each option by its display
                // language only. Two locales sharing a language, such as en-US and en-GB,
                // therefore get the same label, and a null option is labelled "null".
                ListItem(
                    headlineContent = {
                        AppDropDownWidget(
                            Modifier.fillMaxWidth(),
                            languages,
                            Locale.getDefault(),
                            { locale -> locale?.displayLanguage.toString() }
                        ) { locale ->
                            // Applies the chosen locale as the per-app language
                            AppCompatDelegate.setApplicationLocales(
                                LocaleListCompat.forLanguageTags(locale.language + "-" + locale.country)
                            )
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ListItemDefaults.colors(containerColor = Color.Transparent)
                )
            }

            // Nothing inside this block is composed while the flag is false.
            if (isWidgetEnabled) {
                CardList {
                    ListItem(
                        headlineContent = { Text(text = stringResource(R.string.theme)) },
                        modifier = Modifier.fillMaxWidth(),
                        colors = ListItemDefaults.colors(containerColor = Color.Transparent)
                    )
                    // The row click and the radio click both call switchTheme with the same mode.
                    // The selected dot follows themeChosen rather than local state, so it moves
                    // only after the view model flow emits the new mode.
                    themeModes.forEach { mode ->
                        ListItem(
                            headlineContent = {
                                Text(text = themeModeToTitles[mode] ?: mode.name)
                            },
                            modifier = Modifier.clickable { model.switchTheme(mode) },
                            trailingContent = {
                                RadioButton(
                                    selected = themeChosen == mode,
                                    onClick = { model.switchTheme(mode) },
                                    modifier = Modifier.padding(8.dp)
                                )
                            },
                            colors = ListItemDefaults.colors(containerColor = Color.Transparent)
                        )
                    }
                    // Dynamic colors are available from Android 12
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        HorizontalDivider(color = MaterialTheme.colorScheme.onBackground)
                        ListItem(
                            headlineContent = { Text(text = stringResource(R.string.dynamic_theme)) },
                            modifier = Modifier.clickable {
                                // The row click toggles from the last collected value, so false
                                // sends true. The switch below instead passes its own requested
                                // state.
                                model.switchDynamicColors(!dynamicColorChosen)
                            },
                            trailingContent = {
                                GradientSwitch(
                                    Modifier.padding(horizontal = 4.dp),
                                    dynamicColorChosen,
                                ) {
                                    model.switchDynamicColors(it)
                                }
                            },
                            colors = ListItemDefaults.colors(containerColor = Color.Transparent)
                        )
                    }
                }
            }
        }
    }
}
