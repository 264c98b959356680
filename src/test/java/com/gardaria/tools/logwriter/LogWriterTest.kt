/*
 * Checks that LogWriter writes lines at or above its level to its log files and drops lower ones,
 * reading the files back from the zip that getLogFilesZip returns. The test rebuilds the zip up to
 * 50 times, 100 ms apart, until the warning appears, since the line may not have been written yet.
 */
package com.gardaria.tools.logwriter

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayInputStream
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream

@RunWith(RobolectricTestRunner::class)
class LogWriterTest {

    /**
     * Each zip entry is itself gzip-compressed. The entries are unpacked and joined in zip order
     * into one string.
     */
    private fun unzipLogs(zip: ByteArray): String {
        val text = StringBuilder()
        ZipInputStream(ByteArrayInputStream(zip)).use { entries ->
            while (entries.nextEntry != null) {
                text.append(GZIPInputStream(ByteArrayInputStream(entries.readBytes())).reader().readText())
            }
        }
        return text.toString()
    }

    @Test
    fun writesLinesAtOrAboveTheLevelToTheZippedLogFiles() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        LogWriter.init(context, true)
        LogWriter.logLevel = LogLevel.Info

        Log.v("Test", "verbose line")
        Log.w("Test", "warning line")

        var logs = ""
        for (attempt in 1..50) {
            logs = unzipLogs(LogWriter.getLogFilesZip(context))
            if (logs.contains("warning line")) break
            Thread.sleep(100)
        }
        // The written line carries the level letter and the tag before the message, as in W/Test.
        assertTrue(logs, logs.contains("W/Test: warning line"))
        assertFalse(logs, logs.contains("verbose line"))
    }
}
