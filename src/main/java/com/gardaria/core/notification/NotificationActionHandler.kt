/*
 * Runs profile refreshes and app log uploads as coroutines on the IO dispatcher, in a scope that
 * the handler owns. The log upload zips the log files and hands them to the API service together
 * with an UploadAppLogsCallback.
 */
package com.gardaria.core.notification

import android.content.Context
import com.gardaria.core.api.ApiService
import com.gardaria.core.domain.profile.ProfileRepository
import com.gardaria.tools.logwriter.Log
import com.gardaria.tools.logwriter.LogWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class NotificationActionHandler(
    val profileRepository: ProfileRepository,
    val apiService: ApiService,
    val applicationContext: Context
) {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later refresh or upload
     * calls still run.
     */
    internal val handlerScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    fun refreshProfile() = handlerScope.launch(Dispatchers.IO) { profileRepository.refreshProfile() }
    fun uploadAppLogs() = handlerScope.launch(Dispatchers.IO) {
        apiService.uploadAppLogs(LogWriter.getLogFilesZip(applicationContext), UploadAppLogsCallback(this@NotificationActionHandler))
    }

    init {
        Log.d(TAG, "init")
    }

    companion object {
        internal const val TAG: String = "NotificationActionHandler"
    }
}
