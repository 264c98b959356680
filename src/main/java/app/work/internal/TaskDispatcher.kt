/*
 * Runs one of many no-argument actions, picked by an integer kind and applied to a single stored
 * argument, so one function object carries both the action and its input. Each invoke casts arg to
 * the type its branch expects, so a mismatched kind and argument fails with ClassCastException.
 * Most branches forward to a single static call. A few do their work inline: building a SQLite
 * open helper, enqueuing a work continuation inside a database transaction, cancelling and
 * rescheduling system jobs, and listing classpath roots by reading jar central directories.
 * Nothing is cached, so every call repeats its work.
 */
package app.work.internal

import android.app.TimePickerDialog
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
import androidx.lifecycle.b0_2
import androidx.lifecycle.p0_2
import androidx.room.SharedSQLiteStatement
import androidx.room.coroutines.AndroidSQLiteDriverConnectionPool
import app.enqueue.ContinuationProcessor
import app.enqueue.EnqueueUtils
import app.fileio.BufferedInput
import app.fileio.FilePath
import app.fileio.IoSources
import app.fileio.ZipFileStore
import app.libversion.ProxyCallbackAdapter
import app.pathfilter.ResourceFilter
import app.paths.FilePaths
import app.sqlite.FrameworkOpenHelper
import app.sqlite.FrameworkSQLiteOpenHelper
import app.systemjob.JobSchedulers
import app.systemjob.SystemJobScheduler
import app.work.Schedulers
import app.work.WorkContinuationImpl
import app.work.WorkManagerImpl
import app.zipfs.EndRecord
import app.zipfs.ResourceFileStore
import app.zipfs.ZipEntryInfo
import app.zipfs.ZipFiles
import com.ixleto.iot.application.debug.tortaro.TortaRoViewModel
import com.ixleto.iot.application.device.diagnostics.DeviceNetworkStateViewModel
import com.ixleto.iot.application.device.history.HistoryViewModel
import com.ixleto.iot.application.device.recipes.categories.CategoriesViewModel
import com.ixleto.iot.application.device.recipes.search.SearchRecipesViewModel
import com.ixleto.iot.application.profile.diagnostics.NetworkStateViewModel
import com.ixleto.iot.presentation.debug.tortaro.TortaRoScreenKt
import com.ixleto.iot.presentation.device.DeviceScreenKt
import com.ixleto.iot.presentation.device.diagnostics.DeviceNetworkStateScreenKt
import com.ixleto.iot.presentation.device.history.HistoryWidgetKt
import com.ixleto.iot.presentation.device.localuserstable.LocalUsersTableKt
import com.ixleto.iot.presentation.device.manual.ControlsKt
import com.ixleto.iot.presentation.device.manual.UserProgramScreenKt
import com.ixleto.iot.presentation.device.recipes.categories.CategoriesScreenKt
import com.ixleto.iot.presentation.device.recipes.progress.RecipeProgressWidgetKt
import com.ixleto.iot.presentation.device.recipes.search.SearchRecipesScreenKt
import com.ixleto.iot.presentation.profile.support.diagnostics.NetworkStateScreenKt
import com.ixleto.iot.presentation.profile.support.diagnostics.`NetworkStateScreenKt$NetworkStateScreen$mqttCallback$1`
import com.gardaria.core.api.ApiClient
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.application.device.UserProgramViewModel
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.repo.firmwares.FirmwaresDataSource
import com.gardaria.core.repo.firmwares.FirmwaresRepository
import com.gardaria.core.repo.slides.DemoSlidesDataSource
import com.gardaria.core.repo.slides.DemoSlidesRepository
import com.gardaria.transport.proxy.ProxyConnection
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.UUID
import java.util.concurrent.Callable

/**
 * Holds the argument and the branch selector. Both are read-only fields set at construction, so
 * one instance always runs the same branch on the same argument.
 */
class TaskDispatcher(
    @JvmField val arg: Any?,
    @JvmField val kind: Int,
) : () -> Any? {
    /**
     * Returns whatever the chosen branch yields: Unit for the inline side-effect branches, the
     * built helper, list or string where one is built, and otherwise the forwarded call's result
     * unchanged.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val owner = arg as LifecycleHost
                // The new observer gets the same owner it is attached to. A new instance is added
                // on every call, so invoking twice registers two observers.
                owner.lifecycle.addObserver(ModelLoadRunnable(owner, 0))
                return Unit
            }
            1 -> {
                // Returns arg unchanged, so this kind acts as a constant supplier; a null arg is
                // returned as null.
                return arg
            }
            2 -> {
                // Like most later kinds, this one casts arg and forwards it to one static call,
                // returning that call's result as is.
                return NetworkStateScreenKt.removeMqttCallback(arg as `NetworkStateScreenKt$NetworkStateScreen$mqttCallback$1`)
            }
            3 -> {
                return NetworkStateScreenKt.hideDialog(arg as NetworkStateViewModel)
            }
            4 -> {
                val config = arg as FrameworkSQLiteOpenHelper
                val databaseName = config.databaseName
                val helper: SQLiteOpenHelper
                // A database is moved only when it has a name and useNoBackup is set. For the name
                // "app.db" the helper receives the absolute path of noBackupFilesDir/app.db. A
                // null name goes to the other branch even when useNoBackup is true.
                if (databaseName != null && config.useNoBackup) {
                    val context = config.context
                    val noBackupFilesDir = context.noBackupFilesDir
                    val file = File(noBackupFilesDir, databaseName)
                    val context2 = config.context
                    val absolutePath = file.absolutePath
                    val callbackAdapter = ProxyCallbackAdapter(10)
                    val callback = config.callback
                    val allowDataLoss = config.allowDataLoss
                    helper = FrameworkOpenHelper(context2, absolutePath, callbackAdapter, callback, allowDataLoss)
                } else {
                    // This branch passes the stored name through as is, including null. Both
                    // branches build the same adapter and pass the same callback and allowDataLoss
                    // flag; only the name argument differs.
                    val context = config.context
                    val name = config.databaseName
                    val callbackAdapter = ProxyCallbackAdapter(10)
                    val callback = config.callback
                    val allowDataLoss = config.allowDataLoss
                    helper = FrameworkOpenHelper(context, name, callbackAdapter, callback, allowDataLoss)
                }
                // Write-ahead logging is set after construction, whichever branch built the
                // helper.
                helper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)
                return helper
            }
            5 -> {
                return TortaRoScreenKt.showTimePicker(arg as TimePickerDialog)
            }
            6 -> {
                return TortaRoScreenKt.stopTestingAction(arg as TortaRoViewModel)
            }
            7 -> {
                return DeviceScreenKt.refreshUserDevices(arg as UserDeviceManager)
            }
            8 -> {
                return DeviceNetworkStateScreenKt.dismissDialog(arg as DeviceNetworkStateViewModel)
            }
            9 -> {
                val cont = arg as WorkContinuationImpl
                val tag = ContinuationProcessor.TAG
                val workManager = cont.workManagerImpl
                val workDatabase = workManager.workDatabase
                val set = HashSet<String>()
                set.addAll(cont.ids)
                // The continuation is rejected when any of its own ids also appears among the ids
                // returned by collectPrerequisiteIds. For example, ids {a} with prerequisites {a,
                // b} throw, while ids {a} with prerequisites {b} pass.
                val prerequisiteIds = WorkContinuationImpl.collectPrerequisiteIds(cont)
                val iter = set.iterator()
                val hasCycle: Boolean
                // The loop stops at the first shared id. An empty ids list ends it at once with no
                // cycle found.
                while (true) {
                    if (!iter.hasNext()) {
                        set.removeAll(cont.ids)
                        hasCycle = false
                        break
                    }
                    if (prerequisiteIds.contains(iter.next())) {
                        hasCycle = true
                        break
                    }
                }
                if (hasCycle) {
                    throw IllegalStateException("WorkContinuation has cycles ($cont)")
                }
                val configuration = workManager.configuration
                // Validation and processing share one transaction. If either throws,
                // setTransactionSuccessful is skipped, endTransaction in the finally block ends
                // the transaction without committing, and the exception propagates.
                workDatabase.beginTransaction()
                val needsScheduling: Boolean
                try {
                    EnqueueUtils.validateContinuation(workDatabase, configuration, cont)
                    needsScheduling = ContinuationProcessor.processContinuation(cont)
                    workDatabase.setTransactionSuccessful()
                } finally {
                    workDatabase.endTransaction()
                }
                // Schedulers run only after the transaction has ended, and only when
                // processContinuation returned true.
                if (needsScheduling) {
                    Schedulers.schedule(configuration, workDatabase, workManager.schedulers)
                }
                return Unit
            }
            10 -> {
                val manager = arg as WorkManagerImpl
                val workDatabase = manager.workDatabase
                val sdk = Build.VERSION.SDK_INT
                val context = manager.context
                val tag = SystemJobScheduler.TAG
                // On SDK 34 and above, every job of the scheduler from
                // JobSchedulers.getJobScheduler is cancelled first. Below that, only the pending
                // jobs looked up next are cancelled.
                if (sdk >= 34) {
                    JobSchedulers.getJobScheduler(context).cancelAll()
                }
                // The service is looked up by name and cast as nullable, so a missing service
                // reaches getPendingJobs as null.
                val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler?
                val jobInfo = SystemJobScheduler.getPendingJobs(context, jobScheduler)
                // A null or empty job list skips the loop; otherwise each job is cancelled by its
                // id, in list order.
                if (jobInfo != null && !jobInfo.isEmpty()) {
                    val size = jobInfo.size
                    for (i in 0 until size) {
                        val ji = jobInfo.get(i) as JobInfo
                        val id = ji.id
                        SystemJobScheduler.cancelJobById(jobScheduler, id)
                    }
                }
                val workSpecDao = workDatabase.l()
                val workSpecDao_db = workSpecDao.db
                workSpecDao_db.assertNotSuspendingTransaction()
                val statement: SharedSQLiteStatement = workSpecDao.clearStatement
                // The shared statement is acquired once and released in the outer finally block,
                // whether the update succeeds or throws.
                val statementSQL = statement.acquire()
                try {
                    // The update commits only if executeUpdateDelete returns normally; its
                    // returned row count is discarded.
                    workSpecDao_db.beginTransaction()
                    try {
                        statementSQL.executeUpdateDelete()
                        workSpecDao_db.setTransactionSuccessful()
                    } finally {
                        workSpecDao_db.endTransaction()
                    }
                } finally {
                    statement.release(statementSQL)
                }
                // Rescheduling happens only after the job cancellations and after the statement's
                // transaction has ended.
                Schedulers.schedule(manager.configuration, workDatabase, manager.schedulers)
                return Unit
            }
            11 -> {
                return HistoryWidgetKt.refreshHistory(arg as HistoryViewModel)
            }
            12 -> {
                return LocalUsersTableKt.onAddUserClick(arg as td.f_2)
            }
            13 -> {
                return FirmwaresRepository.refreshFirmwares(arg as FirmwaresDataSource)
            }
            14 -> {
                return ControlsKt.refreshUser(arg as UserViewModel)
            }
            15 -> {
                return UserProgramScreenKt.saveUserProgram(arg as UserProgramViewModel)
            }
            16 -> {
                return DemoSlidesRepository.refreshDemoSlides(arg as DemoSlidesDataSource)
            }
            17 -> {
                return ApiClient.createHttpClient(arg as ApiClient)
            }
            18 -> {
                return CategoriesScreenKt.refreshCategories(arg as CategoriesViewModel)
            }
            19 -> {
                val loader = arg as ResourceFileStore
                val classLoader = loader.classLoader
                val owner = loader.fileStore
                // Each URL the class loader returns for this lookup is checked. Only file URLs
                // become directory roots, and each is paired with the loader's file store.
                val resources = classLoader.getResources("")
                val list = Collections.list(resources)
                val dirList = ArrayList<Pair<*, *>>()
                for (item in list) {
                    val entry: Pair<*, *>?
                    if (item.protocol != "file") {
                        entry = null
                    } else {
                        val separator = FilePath.SEPARATOR
                        val uri = item.toURI()
                        val rootPath = FilePaths.fromFile(File(uri))
                        entry = Pair(owner, rootPath)
                    }
                    if (entry != null) {
                        dirList.add(entry)
                    }
                }
                // Jars are found through the URLs of their META-INF/MANIFEST.MF entries. Only URLs
                // that start with jar:file: and contain a '!' are opened.
                val manifestResources = classLoader.getResources("META-INF/MANIFEST.MF")
                val mfList = Collections.list(manifestResources)
                val jarList = ArrayList<Pair<*, *>>()
                for (mfUrl in mfList) {
                    val mfStr = mfUrl.toString()
                    var entryJar: Pair<*, *>? = null
                    if (mfStr.startsWith("jar:file:")) {
                        val bangIndex = mfStr.indexOf("!")
                        if (bangIndex != -1) {
                            val separator = FilePath.SEPARATOR
                            // Drops the leading "jar:" and everything from the '!'. For
                            // jar:file:/x/app.jar!/META-INF/MANIFEST.MF this leaves
                            // file:/x/app.jar, which becomes a File through its URI.
                            val jarUriStr = mfStr.substring(4, bangIndex)
                            val uri = URI.create(jarUriStr)
                            val rootPath = FilePaths.fromFile(File(uri))
                            val fileHandle = owner.openReadOnly(rootPath)
                            val zipStore = try {
                                // Scan backwards from the end of the file for the end-of-central-directory record.
                                var scanOffset = fileHandle.size() - 22
                                // Any file shorter than 22 bytes is rejected at once. A 100-byte
                                // file starts its scan at offset 78.
                                if (scanOffset < 0L) {
                                    throw IOException("not a zip: size=" + fileHandle.size())
                                }
                                // The backward scan has a lower bound. Starting from 78 the floor
                                // is max(78 - 65536, 0) = 0. For a 1,000,000-byte file the start
                                // is 999978 and the floor is 999978 - 65536 = 934442.
                                val stopOffset = Math.max(scanOffset - 65536L, 0L)
                                lateinit var source: BufferedInput
                                var diskNumber = 0
                                var centralDirectoryDisk = 0
                                var entryCount = 0L
                                var totalEntryCount = 0L
                                while (true) {
                                    // A new buffered source is opened at each candidate offset and
                                    // closed before moving one byte lower. The matching source
                                    // stays open because the fields after the signature are read
                                    // from it.
                                    source = IoSources.buffer(fileHandle.source(scanOffset))
                                    try {
                                        if (source.readIntLe() == 101010256) {
                                            // Each 16-bit field is masked with 0xffff so values
                                            // above 32767 stay positive. For example, 0xFFFF reads
                                            // as 65535 rather than -1.
                                            diskNumber = source.readShortLe().toInt() and 0xffff
                                            centralDirectoryDisk = source.readShortLe().toInt() and 0xffff
                                            entryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                                            totalEntryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                                            break
                                        }
                                    } catch (e: Throwable) {
                                        source.close()
                                        throw e
                                    }
                                    source.close()
                                    scanOffset--
                                    if (scanOffset < stopOffset) {
                                        throw IOException("not a zip: end of central directory signature not found")
                                    }
                                }
                                var commentByteCount = 0
                                var record: EndRecord = try {
                                    /**
                                     * Archives whose disk numbers are not zero, or whose two entry
                                     * counts differ, are refused as spanned.
                                     */
                                    if (entryCount != totalEntryCount || diskNumber != 0 || centralDirectoryDisk != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    source.skip(4L)
                                    /**
                                     * The mask keeps offsets from 2^31 up to 2^32 - 1 positive
                                     * once widened to Long.
                                     */
                                    val centralDirectoryOffset = source.readIntLe().toLong() and 0xffffffffL
                                    commentByteCount = source.readShortLe().toInt() and 0xffff
                                    val endRecord = EndRecord(commentByteCount, entryCount, centralDirectoryOffset)
                                    /**
                                     * The comment bytes are read and discarded; only their count
                                     * is kept in the record.
                                     */
                                    source.readUtf8(commentByteCount.toLong())
                                    endRecord
                                } catch (e: Throwable) {
                                    source.close()
                                    throw e
                                }
                                source.close()
                                // A zip64 locator, if present, sits just before the end-of-central-directory record.
                                val locatorOffset = scanOffset - 20
                                // The locator is only checked when its offset would be above zero.
                                if (locatorOffset > 0L) {
                                    IoSources.buffer(fileHandle.source(locatorOffset)).use { locator ->
                                        if (locator.readIntLe() == 117853008) {
                                            val zip64Disk = locator.readIntLe()
                                            val zip64Offset = locator.readLongLe()
                                            // The locator's disk number must be 0 and its
                                            // following count must be 1; anything else is refused
                                            // as spanned.
                                            if (locator.readIntLe() != 1 || zip64Disk != 0) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            // When the locator matches, this record replaces the
                                            // one read above. It keeps the comment count but takes
                                            // the 64-bit entry count and directory offset.
                                            record = IoSources.buffer(fileHandle.source(zip64Offset)).use { zip64 ->
                                                val signature = zip64.readIntLe()
                                                // A wrong signature at the located offset fails with
                                                // both values shown in hex.
                                                if (signature != 101075792) {
                                                    throw IOException(
                                                        "bad zip: expected " + ZipFiles.hex(101075792) +
                                                            " but was " + ZipFiles.hex(signature)
                                                    )
                                                }
                                                zip64.skip(12L)
                                                val zip64DiskNumber = zip64.readIntLe()
                                                val zip64CentralDirectoryDisk = zip64.readIntLe()
                                                val zip64EntryCount = zip64.readLongLe()
                                                // The two 64-bit entry counts must match and both
                                                // disk numbers must be zero, as with the standard
                                                // record.
                                                if (zip64EntryCount != zip64.readLongLe() || zip64DiskNumber != 0 || zip64CentralDirectoryDisk != 0) {
                                                    throw IOException("unsupported zip: spanned")
                                                }
                                                zip64.skip(8L)
                                                val zip64CentralDirectoryOffset = zip64.readLongLe()
                                                EndRecord(commentByteCount, zip64EntryCount, zip64CentralDirectoryOffset)
                                            }
                                        }
                                    }
                                }
                                val entries = ArrayList<ZipEntryInfo>()
                                // The directory is read in order from its offset, exactly
                                // record.entryCount entries, one source for all of them.
                                IoSources.buffer(fileHandle.source(record.centralDirectoryOffset)).use { directory ->
                                    val total = record.entryCount
                                    var index = 0L
                                    while (index < total) {
                                        val zipEntry = ZipFiles.readCentralDirectoryEntry(directory)
                                        // Each entry's local header offset must lie below the
                                        // central directory offset. One entry at or past it fails
                                        // the whole jar.
                                        if (zipEntry.offset >= record.centralDirectoryOffset) {
                                            throw IOException("bad zip: local file header offset >= central directory offset")
                                        }
                                        val root = ResourceFileStore.ROOT
                                        // Only entries whose canonical path passes
                                        // ResourceFilter.keepPath are kept, so the index can be
                                        // smaller than the entry count.
                                        if (ResourceFilter.keepPath(zipEntry.canonicalPath)) {
                                            entries.add(zipEntry)
                                        }
                                        index++
                                    }
                                }
                                val map = ZipFiles.buildIndex(entries)
                                ZipFileStore(rootPath, owner, map)
                            } catch (e: Throwable) {
                                // On any failure the handle is still closed. An error from closing
                                // is attached to the original exception as suppressed, and the
                                // original is rethrown.
                                try {
                                    fileHandle.close()
                                } catch (closeError: Throwable) {
                                    e.addSuppressed(closeError)
                                }
                                throw e
                            }
                            // Close failures after a successful read are ignored.
                            try {
                                fileHandle.close()
                            } catch (ignored: Throwable) {
                            }
                            val root = ResourceFileStore.ROOT
                            // The jar's store is paired with the store root, while directory
                            // entries above are paired with their own path.
                            entryJar = Pair(zipStore, root)
                        }
                    }
                    if (entryJar != null) {
                        jarList.add(entryJar)
                    }
                }
                // Directory roots come first, then jars, each in the order the class loader
                // returned them. An exception from any jar propagates, and no list is returned.
                val combined = dirList.plus(jarList)
                return combined
            }
            20 -> {
                val observer = arg as androidx.lifecycle.g_2
                observer.e = null
                return Unit
            }
            21 -> {
                return b0_2.i(arg as p0_2)
            }
            22 -> {
                return androidx.room.RoomDatabase.d(arg as Runnable)
            }
            23 -> {
                return androidx.room.RoomDatabase.b(arg as Callable<*>)
            }
            24 -> {
                return SharedSQLiteStatement.a(arg as SharedSQLiteStatement)
            }
            25 -> {
                return AndroidSQLiteDriverConnectionPool.a(arg as AndroidSQLiteDriverConnectionPool)
            }
            26 -> {
                return RecipeProgressWidgetKt.sizeOf(arg as ArrayList<*>)
            }
            27 -> {
                return ProxyConnection.loadParsers(arg as ProxyConnection)
            }
            28 -> {
                // A new random UUID is made on every call and returned in its standard
                // 36-character string form.
                val uuid = UUID.randomUUID()
                val uuidStr = uuid.toString()
                return uuidStr
            }
            else -> {
                // Every kind without its own branch ends here, including negative values and
                // values above 28. Its arg must therefore be a SearchRecipesViewModel, or the cast
                // throws.
                return SearchRecipesScreenKt.applySearchFilter(arg as SearchRecipesViewModel)
            }
        }
    }

}
