/*
 * Describes the running app's processes. getRunningProcesses keeps ActivityManager's running
 * processes that share this app's uid and builds one D0_2 per process with a Z_2 builder.
 * getCurrentProcess picks the entry whose pid matches this process, or builds one from the
 * platform's process name when no entry matches. The logging helpers write under the
 * FirebaseCrashlytics tag and check isLoggable first.
 */
package process

import B7.D0_2
import B7.Z_2
import B7.a0_2
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.util.Log

class ProcessInspector {

    companion object {

        val instance = ProcessInspector()

        val fallbackInstance = ProcessInspector()

        @JvmStatic
        fun getRunningProcesses(context: Context): ArrayList<D0_2> {
            val myUid: Int = context.applicationInfo.uid
            val myProcessName: String = context.applicationInfo.processName

            // as? gives null if the service is not an ActivityManager; a null manager or a null
            // process list leads to an empty result.
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

            val appProcesses =
                manager?.runningAppProcesses ?: listOf()

            return ArrayList(appProcesses)
                .filter { it.uid == myUid }
                .map {
                    // One process without a name makes the whole call fail with
                    // NullPointerException instead of being skipped.
                    val processName = it.processName ?: throw NullPointerException("Null processName")
                    val isDefaultProcess = processName == myProcessName
                    // The builder tracks which primitive fields were set in a bit mask
                    val builder = Z_2()
                    builder.a = processName
                    builder.b = it.pid
                    // If e starts at 0, it becomes 1, then 3, then 7 as pid, importance and the
                    // default flag are set.
                    builder.e = (builder.e.toInt() or 1).toByte()
                    builder.c = it.importance
                    builder.e = (builder.e.toInt() or 2).toByte()
                    builder.d = isDefaultProcess
                    builder.e = (builder.e.toInt() or 4).toByte()
                    builder.a()
                }.let {
                    ArrayList(it)
                }
        }
    }

    fun getCurrentProcess(context: Context): D0_2 {
        val currentPid = Process.myPid()
        // This matches on field b of a0_2 against this process's pid, the value that
        // getRunningProcesses stored through builder.b.
        val processDetails = getRunningProcesses(context).find {
            (it as a0_2).b == currentPid
        }

        return processDetails ?: run {
            // Process.myProcessName exists from API 33, but this check requires a level above
            // TIRAMISU (33), so API 33 itself uses Application.getProcessName.
            val processName = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                Process.myProcessName()
            } else {
                Application.getProcessName()
            }
            val processNameOrEmpty = processName ?: ""
            val builder = Z_2()
            builder.a = processNameOrEmpty
            builder.b = currentPid
            builder.e = (builder.e.toInt() or 1).toByte()
            builder.c = 0
            builder.d = false
            // This sets bits 2 and 4 at once, recording importance 0 and default false as set.
            builder.e = (builder.e.toInt() or 2 or 4).toByte()
            builder.a()
        }
    }

    fun isLoggable(level: Int): Boolean {
        // INFO (4) and higher, such as WARN (5), always pass; DEBUG and VERBOSE pass only when
        // Log.isLoggable enables the tag at that level.
        return (Log.INFO <= level) || Log.isLoggable("FirebaseCrashlytics", level)
    }

    fun logDebug(message: String) {
        if (isLoggable(Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", message, null)
        }
    }

    fun logVerbose(message: String) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", message, null)
        }
    }

    fun logWarning(message: String, t: Exception?) {
        if (isLoggable(Log.WARN)) {
            Log.w("FirebaseCrashlytics", message, t)
        }
    }
}
