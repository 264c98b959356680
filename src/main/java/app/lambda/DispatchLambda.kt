/*
 * Routes many single-argument callbacks through one Function1. caseIndex picks a branch that casts
 * the captured value and p1, then either forwards them to a screen, view model, Room or cache
 * helper, or does the work inline. The inline branches prune date-keyed preference sets, log a
 * data corruption and rebuild session data, render collection and map elements as text, set cache
 * fields when an IOException arrives, and format a type argument with its variance. No state is
 * kept between calls. Each call returns whatever its branch yields, which is Unit or null where
 * there is nothing to give.
 */
package app.lambda

import Ad.VarianceArg
import Ad.VarianceKind
import text.ListLookup
import app.datastore.DeviceDataCoroutine
import app.datastore.MigrationKeys
import app.datastore.MigrationStep
import coroutines.EmptyResult
import channels.ChannelSink
import channels.FlowSink
import time.TimeKeyProvider
import navigation.NavState
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.room.CoroutinesRoom
import androidx.room.RoomConnectionManager
import androidx.room.RoomSQLiteQuery
import androidx.room.support.AutoClosingRoomOpenHelper
import com.ixleto.iot.application.device.acl.AccessControlViewModel
import com.ixleto.iot.application.device.diagnostics.DeviceNetworkStateViewModel
import com.ixleto.iot.application.device.diagnostics.LinkType
import com.ixleto.iot.application.device.history.HistoryViewModel
import com.ixleto.iot.application.profile.diagnostics.NetworkStateViewModel
import com.ixleto.iot.presentation.auth.sign_in.InputAuthKt
import com.ixleto.iot.presentation.configurator.WifiInstructionScreenKt
import com.ixleto.iot.presentation.device.acl.AccessControlScreenKt
import com.ixleto.iot.presentation.device.diagnostics.DeviceNetworkStateScreenKt
import com.ixleto.iot.presentation.device.history.HistoryWidgetKt
import com.ixleto.iot.presentation.profile.settings.AppSettingsScreenKt
import com.ixleto.iot.presentation.profile.support.diagnostics.NetworkStateScreenKt
import com.ixleto.iot.presentation.voice.settings.AppVoiceSettingsScreenKt
import com.mivalia.mapservices.Map3DViewModel
import com.mivalia.mapservices.MapFragment
import com.gardaria.core.application.auth.SignInViewModel
import com.gardaria.core.application.map.settings.MapSettingsViewModel
import com.gardaria.core.application.settings.AppSettingsViewModel
import com.gardaria.core.data.db.dao.DeviceHistoryDao_Impl
import com.gardaria.core.data.model.VoiceChannel
import com.gardaria.core.presentation.map.settings.MapSettingsScreenKt
import com.gardaria.core.presentation.widgets.timepicker.TimeRangePickerDialogKt
import com.gardaria.core.ui.MainViewModel
import com.gardaria.core.widgets.GradientSliderKt
import com.gardaria.core.widgets.NetworkConnectionState
import com.gardaria.sdk.services.gms.AppFirebaseMessagingService
import sessions.SessionData
import sessions.SessionResult
import java.io.IOException
import java.util.Collections
import java.util.HashSet
import java.util.Locale
import java.util.Objects
import java.util.concurrent.Callable
import kotlin.jvm.internal.N_2
import slots.ComposerSlot
import okhttp3.internal.cache.DiskLruCache
import compose.ComposeState
import compose.UiEvent
import app.coroutine.CorruptionError
import helpers.ArrayHelper
import storage.EmptySetHolder
import storage.MigrationJob
import preferences.PreferenceKey
import preferences.PreferenceMap
import sqlite.DbConnection
import sqlite.DbStatement
import sqlitedb.StatementCallback
import params.LayoutParams
import holders.DataStoreHolder
import geometry.ComposeOffset
import clock.ClockSetter
import cache.DiskCache

/**
 * captured is fixed at construction and must have the type the chosen branch casts it to. A
 * mismatch throws ClassCastException only when invoke runs.
 */
class DispatchLambda(val captured: Any?, val caseIndex: Int) : Function1<Any?, Any?>  {

    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val checked = p1 as Boolean
                return AppSettingsScreenKt.onSwitchChanged(captured as AppSettingsViewModel, checked)
            }
            1 -> {
                val it = p1 as Int
                return (captured as ListLookup).valueAt(it)
            }
            2 -> {
                return InputAuthKt.onInputChanged(captured as SignInViewModel, p1 as String)
            }
            3 -> return NetworkStateScreenKt.onLinkTypeSelected(
                captured as NetworkStateViewModel,
                p1 as LinkType
            )
            4 -> {
                val navTo = captured as NavState
                val it = p1 as ComposerSlot
                return WifiInstructionScreenKt.onNavigate(navTo, it)
            }
            // Builds a MigrationJob from the Context in p1 and the holder's name, then returns
            // whatever ArrayHelper.runMigration produces for it.
            5 -> {
                captured as DataStoreHolder
                return ArrayHelper.runMigration(
                    MigrationJob(
                        p1 as Context,
                        captured.name,
                        EmptySetHolder.set,
                        MigrationStep(MigrationKeys.keysToMigrate, null, 0),
                        DeviceDataCoroutine(3, 0, null)
                    )
                )
            }
            6 -> {
                return AppVoiceSettingsScreenKt.onChannelSelected(
                    captured as MainViewModel,
                    p1 as VoiceChannel
                )
            }
            7 -> {
                captured as MapSettingsViewModel
                return MapSettingsScreenKt.onEventReceived(captured, p1 as UiEvent)
            }
            8 -> {
                return AccessControlScreenKt.onAccessToggled(
                    captured as AccessControlViewModel,
                    p1 as Boolean
                )
            }
            9 -> {
                val viewModel = captured as DeviceNetworkStateViewModel
                return DeviceNetworkStateScreenKt.onLinkTypeSelected(
                    viewModel,
                    p1 as LinkType
                )
            }
            // Rewrites the preference map in place and returns null. Each Set-valued entry that
            // contains today's formatted date is cut down to a set holding only that date; every
            // other Set-valued entry is removed. The number of kept entries is written under
            // TimeKeyProvider.key.
            10 -> {
                val provider = captured as TimeKeyProvider
                val c = p1 as PreferenceMap
                val countKey = TimeKeyProvider.key
                var total = 0L
                for ((key, any) in c.data()) {
                    // Entries whose value is not a set are left as they are; this includes the
                    // Long count written below.
                    if (any !is Set<*>) continue
                    val k = key as PreferenceKey
                    val vals = any as Set<String>
                    // today is formatted anew for each entry from the current clock.
                    val today = provider.format(System.currentTimeMillis())
                    // Keep only today's entry for this key
                    if (vals.contains(today)) {
                        // The replacement set holds only today, so any other dates stored
                        // alongside it are dropped. requireNonNull throws if format returned null.
                        c[k] = Collections.unmodifiableSet(HashSet<String>(1).apply { add(Objects.requireNonNull(today)) })
                        total++
                    } else {
                        c.remove(k)
                    }
                }
                // Example: three Set-valued keys, two of them containing today, leave two
                // one-element sets and a count of 2. If none contains today, every set and the
                // count key are removed.
                if (total == 0L) {
                    c.remove(countKey)
                } else {
                    c[countKey] = total
                }
                return null
            }
            11 -> return HistoryWidgetKt.onEventReceived(
                captured as HistoryViewModel,
                p1 as UiEvent
            )
            12 -> {
                val c = captured as Function2<Any?, Any?, Any?>
                val it = p1 as Int
                return TimeRangePickerDialogKt.onValuePicked(c, it)
            }
            // Hands the captured view model to the fragment by plain assignment and returns Unit.
            13 -> {
                val viewModel = captured as Map3DViewModel
                val map3DFragment = p1 as MapFragment
                map3DFragment.viewModel = viewModel
                return kotlin.Unit
            }
            // The IOException is not read; its arrival only sets k to true on the cache.
            14 -> {
                captured as DiskLruCache

                val it = p1 as IOException
                captured.k = true
                return kotlin.Unit
            }
            // p1 is passed on without a cast, so any value, including null, reaches setValue.
            15 -> {
                val it = p1
                val c = captured as androidx.lifecycle.N_2<Any?>

                c.setValue(it)
                return kotlin.Unit
            }
            // Cases 16 to 19 only rearrange their two inputs into calls on Room helpers and return
            // those calls' results unchanged.
            16 -> {
                return CoroutinesRoom.Companion.a(
                    captured as Callable<Any>,
                    p1 as DbConnection
                )
            }
            17 -> {
                val connection = captured as RoomConnectionManager
                val callback = p1 as StatementCallback
                return RoomConnectionManager.a(connection, callback)
            }
            18 -> {
                val query = captured as RoomSQLiteQuery
                val statement = p1 as DbStatement
                return RoomSQLiteQuery.a(query, statement)
            }
            19 -> {
                val locale = captured as Locale
                val db = p1 as StatementCallback
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.o(locale, db)
            }
            20 -> {
                val util = captured as ComposeState
                val properties = p1 as LayoutParams
                return GradientSliderKt.onPositionChanged(util, properties)
            }
            // captured is declared as FlowSink but must also be a ChannelSink, or the second cast
            // throws before anything is sent.
            21 -> {
                val sink = captured as FlowSink
                (sink as ChannelSink).send(p1 as NetworkConnectionState)
                return kotlin.Unit
            }
            // A CorruptionError is logged as a warning, not rethrown. A new SessionResult is then
            // built from captured.store.read(null), with its other two fields null.
            22 -> {
                captured as SessionData
                val e = p1 as CorruptionError
                Log.w(
                    "FirebaseSessions",
                    "CorruptionException in session data DataStore",
                    e
                )
                return SessionResult(
                    captured.store.read(null),
                    null,
                    null
                )
            }
            // The identity check prints a placeholder when the collection contains itself, instead
            // of recursing. A null element prints as "null" through Any?.toString().
            23 -> {
                val c = captured as AbstractCollection<*>
                val it = p1
                return if (it === c) "(this Collection)" else it.toString()
            }
            // The key and the value are each checked against the map by identity, so a
            // self-referencing map does not recurse. The entry is written as key=value.
            24 -> {
                val map = captured as AbstractMap<*, *>
                val entry = p1 as Map.Entry<*, *>
                val result = StringBuilder().run {
                    val key = entry.key

                    append(if (key === map) "(this Map)" else key.toString())
                        .append('=')
                    val value = entry.value
                    append(if (value === map) "(this Map)" else value.toString())
                    toString()
                }
                return result
            }
            25 -> {
                // The offset's packedValue is passed whole to setClock, along with true.
                captured as ClockSetter
                captured.setClock((p1 as ComposeOffset).packedValue, true)
                return kotlin.Unit
            }
            26 -> {
                captured as AppFirebaseMessagingService

                return AppFirebaseMessagingService.processIntent(captured, p1 as Intent)
            }
            // Same pattern as case 14: the exception is ignored and only closed is set.
            27 -> {
                captured as DiskCache

                val it = p1 as IOException
                captured.closed = true
                return kotlin.Unit
            }
            28 -> {
                return DeviceHistoryDao_Impl.selectAllOnConnection(captured as DeviceHistoryDao_Impl, p1 as DbConnection)
            }
            else -> {
                // Formats one type argument. A null kind is a star projection and returns "*"
                // before the type is read. Otherwise the type's text gets no prefix, "in " or "out
                // ". For example, kind OUT with type text String gives "out String".
                captured as N_2
                p1 as VarianceArg
                val variance = p1.kind ?: return "*"
                val type = p1.type
                // When the type is an N_2, its a(true) supplies the text; any other type falls
                // back to toString().
                var label = (type as? N_2)?.a(true) ?: type.toString()

                // Any kind other than INVARIANT, IN or OUT throws EmptyResult(0) instead of
                // returning a label.
                when (variance) {
                    VarianceKind.INVARIANT -> {}
                    VarianceKind.IN -> {
                        label = "in $label"
                    }

                    VarianceKind.OUT -> {
                        label = "out $label"
                    }

                    else -> throw EmptyResult(0)
                }
                return label
            }
        }

    }

}
