/*
 * Hosts the app widget configuration flow. It reads the widget id from the launching intent,
 * renders the setup screen inside the app theme, and returns a result to the system. The theme
 * follows the stored theme mode and dynamic color preference, with Default falling back to the
 * system night mode. Both the save path and the cancel path set a result that carries the widget
 * id, then finish the activity.
 */
package com.ixleto.iot.presentation.appwidget.config

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import com.ixleto.iot.application.appwidget.AppWidgetSetupViewModel
import com.gardaria.core.data.dataStore.AppDataStore
import com.gardaria.core.ext.isNightMode
import com.gardaria.core.presentation.core.style.AppTheme
import com.gardaria.core.utils.AppThemeMode
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ConfigWidgetActivity : Hilt_ConfigWidgetActivity() {

    /**
     * Stays INVALID_APPWIDGET_ID when the intent has no extras or no id. The value is then passed
     * unchanged to the screen and to both results.
     */
    private var widgetId: Int = AppWidgetManager.INVALID_APPWIDGET_ID

    @Inject
    lateinit var dataStore: AppDataStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before setContent, so widgetId is set before the screen reads it.
        initWidgetId()

        setContent {
            // Default is the initial value, so until the stored mode arrives the first frames
            // follow the system night mode.
            val themeMode = dataStore.theme.valueFlow.collectAsState(AppThemeMode.Default).value
            val isDarkTheme = when (themeMode) {
                AppThemeMode.Light -> false
                AppThemeMode.Dark -> true
                AppThemeMode.Default -> isNightMode
            }
            // Starts as false, so dynamic colors stay off until the stored preference is read.
            val dynamicColor by dataStore.dynamicColors.valueFlow.collectAsState(false)

            AppTheme(darkTheme = isDarkTheme, dynamicColor = dynamicColor) {
                // Створюючи складову частку, ми повинні передати для неї id віджету
                AppWidgetSetupScreen(
                    appWidgetId = widgetId,
                    title = null,
                    viewModel = hiltViewModel<AppWidgetSetupViewModel>(),
                    onSaved = this::finishSetup,
                    onCancel = this::cancelSetup
                )
            }
        }
    }

    /**
     * Метод визивається при збереженні конфігурації віджет
     */
    fun finishSetup() {
        Intent().apply {
            putExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                widgetId
            )
        }.also {
            // RESULT_OK together with the widget id tells the widget host that configuration is
            // complete.
            setResult(Activity.RESULT_OK, it)
        }

        finish()
    }

    /**
     * Метод визивається при скасуванні налаштування віджету
     */
    fun cancelSetup() {
        Intent().apply {
            putExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                widgetId
            )
        }.also {
            setResult(Activity.RESULT_CANCELED, it)
        }

        finish()
    }

    /**
     * Отримуємо id віджету, який нам передала система через Intent
     */
    private fun initWidgetId() {
        val extras = intent.extras
        // The null-coalescing fallback covers an intent without extras. The getInt default covers
        // extras that lack the id key.
        widgetId = extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )
            ?: AppWidgetManager.INVALID_APPWIDGET_ID
    }
}
