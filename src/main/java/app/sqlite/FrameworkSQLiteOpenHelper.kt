/*
 * Adapts a framework-backed OpenHelper to the SupportSQLiteOpenHelper interface and builds it
 * lazily on first database access. A null name builds an OpenHelper without a path or callback.
 * Otherwise it passes the name, or with useNoBackup the absolute path under noBackupFilesDir. The
 * write-ahead logging flag is kept here, so a value set before creation is applied when the helper
 * is built.
 */
package app.sqlite

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.io.File

/**
 * A SupportSQLiteOpenHelper which uses framework database.
 */
internal class FrameworkSQLiteOpenHelper(
    private val context: Context,
    override val databaseName: String?,
    private val callback: SupportSQLiteOpenHelper.Callback,
    private val useNoBackup: Boolean,
    private val allowDataLoss: Boolean
) :
    SupportSQLiteOpenHelper {

    /**
     * Thread-safe DB creation delegate for [readableDatabase] and
     * [writableDatabase].
     */
    private val openHelper: Lazy<OpenHelper> = lazy {
        if (databaseName == null) {
            OpenHelper(
                context, useNoBackup, allowDataLoss
            )
        } else {
            OpenHelper(
                context,
                if (useNoBackup) File(context.noBackupFilesDir, databaseName).absolutePath else databaseName,
                useNoBackup,
                allowDataLoss,
                callback
            )
        }.apply {
            setWriteAheadLoggingEnabled(writeAheadLoggingEnabled)
        }
    }

    private var writeAheadLoggingEnabled: Boolean = false

    override fun setWriteAheadLoggingEnabled(enabled: Boolean) {
        // Before creation only the stored flag changes, and the lazy block applies it later.
        if (openHelper.isInitialized()) {
            openHelper.value.setWriteAheadLoggingEnabled(enabled)
        }
        writeAheadLoggingEnabled = enabled
    }

    override fun close() {
        // The isInitialized check keeps close from creating a helper just to close it.
        if (openHelper.isInitialized()) {
            openHelper.value.close()
        }
    }

    override val readableDatabase: SupportSQLiteDatabase
        get() = openHelper.value.getDatabase(false)

    override val writableDatabase: SupportSQLiteDatabase
        get() = openHelper.value.getDatabase(true)
}
