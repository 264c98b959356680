/*
 * Writes app log lines into gzip-compressed text files in the cache directory, each line stamped
 * with the caller's thread id, foreground/charging/power-save flags and a timestamp. `init` must
 * run first: every public method does nothing until `init` has stored a context with `enabled`
 * true. `writeLog` formats lines on a single background executor and, while holding a lock on that
 * executor object, opens a stream if none is open, then writes and flushes. The delete and zip
 * calls take the same lock and close the current stream so its gzip trailer is written. They then
 * list the matching files and open a fresh file.
 */
package com.gardaria.tools.logwriter

import android.content.Context
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import java.util.zip.Deflater
import java.util.zip.GZIPOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object LogWriter {
    private const val TAG = "LogWriter"
    /**
     * These flags are read on the executor thread when a line is formatted, not when `writeLog` is
     * called, so a line shows their values at formatting time.
     */
    var foreground = true
    var chargeState = false
    var powerSaveMode = false
    var logLevel: LogLevel = LogLevel.Verbose
    /**
     * Three days, i.e. 259,200,000 ms, compared against each file's last-modified time in
     * `deleteExpiredLogs`.
     */
    private val logsLifeTime by lazy {
        TimeUnit.DAYS.toMillis(3)
    }
    private var appContext: Context? = null
    private var printWriter : OutputStreamWriter? = null
    private var printWriterGZIP : GZIPOutputStream? = null
    private var enabled = false
    /**
     * One thread keeps lines in submission order; the same object also serves as the monitor for
     * every synchronized block here, and nested blocks on it re-enter on the same thread.
     */
    private val writerExecutor = Executors.newSingleThreadExecutor()
    private var dateFormat = SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS", Locale.getDefault())

    /**
     * Closes the file stream
     */
    private fun closeInternal() {
        if (!isWriterEnabled()) {
            return
        }

        synchronized(writerExecutor) {
            try {
                // `finish` writes the gzip trailer; without it the file would end as an incomplete
                // gzip stream.
                printWriterGZIP?.finish()
            } catch (e: Exception) {
                android.util.Log.e(TAG, "Failed to finish in close", e)
            } catch (e: Error) {
                android.util.Log.e(TAG, "Failed to finish in close", e)
            }

            // Cleared even if `finish` failed, so the next write opens a new file instead of
            // reusing a broken stream.
            printWriterGZIP = null

            printWriter?.let {
                try {
                    it.flush()
                } catch (e: Exception) {
                    android.util.Log.e(TAG, "Failed to flush in close", e)
                } catch (e: Error) {
                    android.util.Log.e(TAG, "Failed to flush in close", e)
                }

                try {
                    it.close()
                } catch (e: Exception) {
                    android.util.Log.e(TAG, "Failed to close", e)
                } catch (e: Error) {
                    android.util.Log.e(TAG, "Failed to close", e)
                }
            }

            printWriter = null
        }
    }

    private fun filesToZipByteArray(files: List<File>): ByteArray {
        if (!isWriterEnabled()) {
            return ByteArray(0)
        }

        val byteArrayOutputStream = ByteArrayOutputStream()
        val zipOutputStream = ZipOutputStream(byteArrayOutputStream)
        // The files are already gzip data, so entries are stored uncompressed and each gets ".gz"
        // appended to its name; any I/O error other than `FileNotFoundException` propagates to the
        // caller.
        zipOutputStream.setLevel(Deflater.NO_COMPRESSION)
        zipOutputStream.setMethod(Deflater.DEFLATED)

        for (file in files) {
            try {
                val fileContent = file.readBytes()

                zipOutputStream.putNextEntry(ZipEntry(file.name + ".gz"))
                zipOutputStream.write(fileContent)
                zipOutputStream.closeEntry()
            } catch (e: FileNotFoundException) {
                android.util.Log.wtf(TAG, "Failed to read file", e)
            }
        }

        zipOutputStream.flush()
        zipOutputStream.close()

        return byteArrayOutputStream.toByteArray()
    }

    /**
     * Get log files; when closeInternal is true the current file is closed first and reopened afterwards
     */
    private fun getLogsFiles(context: Context, closeInternal : Boolean = true): List<File> {
        if (!isWriterEnabled()) {
            return emptyList()
        }

        synchronized(writerExecutor) {
            // Closing first makes the current file a complete gzip file before it is listed;
            // `startInternal` afterwards opens a new file, so every such call begins a new log
            // file.
            if (closeInternal) {
                closeInternal()
            }
            // The list is taken while no stream is open, so the file opened just after is not in
            // it.
            val fs = getLogsFilesFromCacheDir(context)
            if (closeInternal) {
                startInternal()
            }
            return fs
        }
    }

    /**
     * Must be called in synchronized(writerExecutor)
     */
    private fun getLogsFilesFromCacheDir(context: Context): List<File> {
        if (!isWriterEnabled()) {
            return emptyList()
        }

        return context.cacheDir
            .listFiles()
            ?.let {
                // Matches the whole name: "logs" first, ".txt" last, anything between, such as
                // "logs-" plus the timestamp used in `startInternal`.
                val pattern = Pattern.compile("logs(.*)\\.txt$")
                it.filter { pattern.matcher(it.name).matches() }
            } ?: emptyList()
    }

    /**
     * If enabled is true - writer is enabled to write to file;
     * otherwise no method of writer will have effect to enable check
     */
    fun init(appContext: Context, enabled : Boolean = true) {
        this.appContext = appContext
        this.enabled = enabled
    }

    private fun isWriterEnabled(): Boolean =
        this.enabled && appContext != null

    /**
     * Creates new file stream
     */
    private fun startInternal() {
        if (!isWriterEnabled()) {
            return
        }

        if (appContext == null) {
            return
        }

        synchronized(writerExecutor) {
            // A stream that is already open makes this a no-op, so repeated calls do not open a
            // second file.
            if (printWriter != null) {
                return
            }

            dateFormat = SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
            val time = dateFormat.format(Date(System.currentTimeMillis()))
            // The name holds the time down to the millisecond; `outputStream()` truncates a file
            // that already has that name.
            val file = File(appContext!!.cacheDir, "logs-$time.txt")

            try {
                if (!file.exists()) {
                    file.createNewFile()
                }

                android.util.Log.d(TAG, "logWriterStart")
                // Sync flush makes each `flush()` push compressed data to disk, so the file can be
                // read up to the last written line before `finish`.
                val gzipStream = GZIPOutputStream(file.outputStream(), true)
                printWriterGZIP = gzipStream
                printWriter = OutputStreamWriter(gzipStream)
            } catch (e: Exception) {
                android.util.Log.e(TAG, "Failed to create", e)
                return
            } catch (e: Error) {
                android.util.Log.e(TAG, "Failed to create", e)
                return
            }
        }
    }

    fun deleteAllLogs(context: Context) {
        if (!isWriterEnabled()) {
            return
        }

        synchronized(writerExecutor) {
            // The files deleted are the ones listed before the replacement file was opened, so the
            // new file survives.
            val filesToDelete = getLogsFiles(context)
            try {
                filesToDelete.forEach { it.delete() }
            } catch (e: Exception) {
                android.util.Log.e("LogWriter", "Failed to delete files", e)
            } catch (e: Error) {
                android.util.Log.e("LogWriter", "Failed to delete files", e)
            }
        }
    }

    fun deleteExpiredLogs(context: Context) {
        if (!isWriterEnabled()) {
            return
        }

        synchronized(writerExecutor) {
            val filesList: List<File> = getLogsFiles(context)
            val now = System.currentTimeMillis()
            try {
                for (file in filesList) {
                    if (now - logsLifeTime > file.lastModified()) {
                        file.delete()
                    }
                }

                //delete files when summary of all
                //logs files are above 10 mb
                var sizeOfLogs: Long = 0
                // Newest first, with a running total: once it exceeds 10 MiB (10,485,760 bytes),
                // that file and every older one are deleted. With sizes 6 MB then 5 MB, the second
                // file brings the total to 11 MB and is removed. Files already deleted above
                // report length 0.
                for (file in filesList.sortedBy { it.lastModified() }.reversed()) {
                    sizeOfLogs += file.length()
                    if (sizeOfLogs > 10 * 1024 * 1024) {
                        file.delete()
                    }
                }
            } catch (e: Exception) {
                android.util.Log.e("LogWriter", "Failed to delete files", e)
            } catch (e: Error) {
                android.util.Log.e("LogWriter", "Failed to delete files", e)
            }
        }
    }



    suspend fun getLogFilesZip(context: Context): ByteArray {
        if (!isWriterEnabled()) {
            return ByteArray(0)
        }

        // Runs on the IO dispatcher because it reads every file fully into memory.
        return withContext(Dispatchers.IO) {
            filesToZipByteArray(getLogsFiles(context))
        }
    }

    /**
     * `enabled` must be set first, or `startInternal` returns at its enabled check.
     */
    internal fun start() {
        this.enabled = true
        startInternal()
    }

    internal fun stop() {
        // Closes before disabling because `closeInternal` does nothing once disabled.
        closeInternal()
        this.enabled = false
    }



    fun writeLog(level: LogLevel, tag: String, msg: String, throwable: Throwable?) {
        if (!isWriterEnabled()) {
            return
        }

        // Drops any level whose ordinal is below the threshold's ordinal.
        if (level.ordinal < logLevel.ordinal) {
            return
        }

        // Captured here so the time and thread id come from the caller, not the executor thread.
        val now = System.currentTimeMillis()
        val tid = Thread.currentThread().id
        writerExecutor.execute {
            val message = Log.getLogMessage(level, tag, msg, throwable)
            val foregroundString = if (foreground) "FG" else "BG"
            val chargeState = if (chargeState) "CH" else "NC"
            val powerSaveMode = if (powerSaveMode) "PSE" else "PSD"
            val time = dateFormat.format(Date(now))
            val logLine = StringBuilder()
                .append(tid).append("|")
                .append(foregroundString).append("|")
                .append(chargeState).append("|").append(powerSaveMode).append(" ")
                .append(time).append(" ")
                .append(message).append("\n")
                .toString()

            synchronized(writerExecutor) {
                // Opens a stream when none is open, so the first line after any close starts a new
                // file.
                if (printWriter == null) {
                    startInternal()
                }

                printWriter?.let {
                    try {
                        it.write(logLine)
                        it.flush()
                    } catch (e: Exception) {
                        android.util.Log.e(TAG, "Failed to write", e)
                        // After a failed write the stream is closed and cleared; the next line
                        // then tries a new file.
                        closeInternal()
                    } catch (e: Error) {
                        android.util.Log.e(TAG, "Failed to write", e)
                        closeInternal()
                    }
                }
            }
        }
    }
}
