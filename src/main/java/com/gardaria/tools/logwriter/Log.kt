/*
 * Log mirrors android.util.Log and fans each message out to three sinks: the platform log, every
 * registered LogDelegate, and LogWriter.writeLog with a matching LogLevel. The two-argument
 * overloads pass a null throwable to the three-argument ones. Delegates sit in a
 * CopyOnWriteArraySet, so registering while another thread logs does not disturb an iteration in
 * progress, and adding the same delegate twice keeps a single entry.
 */
package com.gardaria.tools.logwriter

import java.util.concurrent.CopyOnWriteArraySet

object Log {

    @JvmStatic
    fun d(
        tag: String,
        msg: String
    ) {
        d(tag, msg, null)
    }

    @JvmStatic
    fun e(
        tag: String,
        msg: String
    ) {
        e(tag, msg, null)
    }

    @JvmStatic
    fun getLogMessage(logLevel: LogLevel, tag: String, msg: String, e: Throwable? = null): String {
        // The stack trace is appended after a newline. android.util.Log.getStackTraceString
        // returns an empty string for a null throwable, so a call without an exception ends in a
        // bare newline.
        return logLevel.shortTag + "/" + tag + ": " + msg + "\n" + android.util.Log.getStackTraceString(e)
    }

    @JvmStatic
    fun getStackTraceString(e: Throwable?): String {
        // The null case is answered directly, and the result is the same empty string that
        // android.util.Log would give.
        if (e == null) return ""

        return android.util.Log.getStackTraceString(e);
    }

    @JvmStatic
    fun i(
        tag: String,
        msg: String
    ) {
        i(tag, msg, null)
    }

    @JvmStatic
    fun isLoggable(
        tag: String,
        level: Int
    ): Boolean {
        // This is a plain passthrough. None of the logging methods here consult it, so every
        // message reaches all sinks whatever the level settings are.
        return android.util.Log.isLoggable(tag, level)
    }

    @JvmStatic
    fun println(priority: Int, tag: String, msg: String): Int {
        // Writes only to the platform log. Delegates and LogWriter do not see messages sent this
        // way.
        return android.util.Log.println(priority, tag, msg)
    }

    @JvmStatic
    fun v(
        tag: String,
        msg: String
    ) {
        v(tag, msg, null)
    }

    @JvmStatic
    fun w(
        tag: String,
        msg: String
    ) {
        w(tag, msg, null)
    }

    @JvmStatic
    fun wtf(
        tag: String,
        msg: String
    ) {
        wtf(tag, msg, null)
    }

    private val delegates = CopyOnWriteArraySet<LogDelegate>()

    @JvmStatic
    fun addDelegate(delegate: LogDelegate){
        delegates.add(delegate)
    }

    @JvmStatic
    fun removeDelegate(delegate: LogDelegate){
        delegates.remove(delegate)
    }

    @JvmStatic
    fun d(
        tag: String,
        msg: String,
        e: Throwable?
    ) {
        // The platform overload is picked by whether a throwable exists, so a null throwable is
        // never passed to android.util.Log.
        if (e != null) {
            android.util.Log.d(tag, msg, e)
        } else {
            android.util.Log.d(tag, msg)
        }

        // Delegates run on the caller's thread before LogWriter. If a delegate throws, the
        // exception propagates and writeLog is skipped for this message.
        delegates.forEach{ it.d(tag, msg, e)}

        LogWriter.writeLog(LogLevel.Debug, tag, msg, e)
    }

    @JvmStatic
    fun e(
        tag: String,
        msg: String,
        e: Throwable?
    ) {
        if (e != null) {
            android.util.Log.e(tag, msg, e)
        } else {
            android.util.Log.e(tag, msg)
        }

        delegates.forEach{ it.e(tag, msg, e)}

        LogWriter.writeLog(LogLevel.Error, tag, msg, e)
    }

    @JvmStatic
    fun i(
        tag: String,
        msg: String,
        e: Throwable?
    ) {
        if (e != null) {
            android.util.Log.i(tag, msg, e)
        } else {
            android.util.Log.i(tag, msg)
        }

        delegates.forEach{ it.i(tag, msg, e)}

        LogWriter.writeLog(LogLevel.Info, tag, msg, e)
    }

    @JvmStatic
    fun v(
        tag: String,
        msg: String,
        e: Throwable?
    ) {
        if (e != null) {
            android.util.Log.v(tag, msg, e)
        } else {
            android.util.Log.v(tag, msg)
        }

        delegates.forEach{ it.v(tag, msg, e)}

        LogWriter.writeLog(LogLevel.Verbose, tag, msg, e)
    }

    @JvmStatic
    fun w(
        tag: String,
        msg: String,
        e: Throwable?
    ) {
        if (e != null) {
            android.util.Log.w(tag, msg, e)
        } else {
            android.util.Log.w(tag, msg)
        }

        delegates.forEach{ it.w(tag, msg, e)}

        LogWriter.writeLog(LogLevel.Warn, tag, msg, e)
    }

    @JvmStatic
    fun wtf(
        tag: String,
        msg: String,
        e: Throwable?
    ) {
        if (e != null) {
            android.util.Log.wtf(tag, msg, e)
        } else {
            android.util.Log.wtf(tag, msg)
        }

        delegates.forEach{ it.wtf(tag, msg, e)}

        LogWriter.writeLog(LogLevel.Debug, tag, msg, e)
    }

    @JvmStatic
    fun wtf(
        tag: String,
        tr: Throwable
    ) {
        // Unlike the other levels, this overload goes only to the platform log and skips delegates
        // and LogWriter.
        android.util.Log.wtf(tag, tr)
    }

}
