/*
 * Runs one of three suspendable actions chosen by variant against the captured context: showing a
 * short toast, recording this app's installed widget provider class names in the data store, or
 * building the log files zip through LogWriter. invokeSuspend does the whole action in one call;
 * the first two variants return Unit and the last returns whatever the zip helper returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.widget.coroutine

import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.widget.Toast
import app.datastore.MigrationStep
import app.devicetest.flow.ServiceLocator
import com.gardaria.tools.logwriter.LogWriter
import kotlin.collections.collectionSizeOrDefault

class AppWidgetRefreshSuspend(
    @JvmField val variant: Int,
    @JvmField val context: Context,
    @JvmField val label: Int,
) {

    suspend fun invokeSuspend(): Any? {
        when (variant) {
            0 -> {
                // label is passed to the Int overload of makeText, so it must be a string resource
                // id, not a number to display.
                Toast.makeText(context, label, Toast.LENGTH_SHORT).show()
                return Unit
            }

            1 -> {
                val context = context
                val packageName = context.packageName
                val serviceLocator = ServiceLocator(context)
                val installedProviders = serviceLocator.appWidgetManager.getInstalledProviders()
                val matchingProviders = ArrayList<AppWidgetProviderInfo>()
                // Keeps only providers whose component belongs to this app's package; when none
                // match, an empty set is still written below.
                for (providerInfo in installedProviders) {
                    if (providerInfo.provider.packageName == packageName) {
                        matchingProviders.add(providerInfo)
                    }
                }
                val classNames = ArrayList<String>(matchingProviders.collectionSizeOrDefault(10))
                for (providerInfo in matchingProviders) {
                    classNames.add(providerInfo.provider.className)
                }
                // toSet drops duplicate class names before they are stored, so each provider class
                // appears once.
                val migrationStep = MigrationStep(classNames.toSet(), null, 1)
                serviceLocator.dataStore.value
                    .updateData(migrationStep)
                return Unit
            }

            else -> {
                // Any variant other than 0 and 1, including negative values, reaches this branch.
                return LogWriter.getLogFilesZip(context)
            }
        }
    }
}
