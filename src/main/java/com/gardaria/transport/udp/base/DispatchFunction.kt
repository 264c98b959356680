/*
 * Routes a one-argument call to one of a fixed set of handlers, picked by the index given at
 * construction. Each branch casts the argument to the type its handler needs and returns that
 * handler's result. The handlers include UDP device found and lost callbacks, a DataStore
 * corruption warning, recipe and schedule view-model mappings, editor text handlers, a JsonBuilder
 * lambda, value reads from an f_2 and database DAO lambdas. The instance holds no state beyond the
 * index, so the same index always calls the same branch.
 */
package com.gardaria.transport.udp.base

import A2.b_2
import android.util.Log
import com.ixleto.iot.application.device.recipes.progress.RecipeProgressViewModel
import com.ixleto.iot.application.device.recipes.search.SearchRecipesViewModel
import com.ixleto.iot.application.device.schedule.list.SchedulesViewModel
import com.ixleto.iot.presentation.device.schedule.editor.handleEditorText
import com.ixleto.iot.presentation.device.schedule.editor.handleEditorTextChange
import com.ixleto.iot.presentation.device.schedule.list.scaleByQuarter
import com.gardaria.core.data.db.dao.ConfiguredWifiDao_Impl
import com.gardaria.core.data.db.dao.DeviceHistoryDao_Impl
import com.gardaria.core.data.db.dao.SavedRecipeDao_Impl
import com.gardaria.core.data.db.dao.UserBodyDao_Impl
import com.gardaria.core.data.db.dao.UserDeviceDao_Impl
import com.gardaria.core.data.db.dao.UserWeightDao_Impl
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.repo.recipe.RecipeRepoResult
import com.gardaria.core.repo.recipes.RecipesRepoResult
import com.gardaria.sdk.analyticsclient.utils.jsonDecoderLambda0
import com.gardaria.transport.core.discovery.DiscoveredDevice
import g4.g_2
import g8.h_2
import h5.f_2
import i1.V_2
import kotlinx.serialization.json.JsonBuilder
import T0.q_2

// One function object serving several lambdas, chosen by caseIndex
class DispatchFunction(@JvmField val caseIndex: Int) : Function1<Any?, Any?> {

    /**
     * The casts are unchecked against the index, so an argument of the wrong type throws
     * ClassCastException.
     */
    override fun invoke(p0: Any?): Any? {
        // The when is used as an expression, so a branch with no useful result yields Unit.
        return when (caseIndex) {
            0 -> UdpTransport.onTransportDeviceFound(p0 as DiscoveredDevice)
            1 -> UdpTransport.onTransportDeviceLost(p0 as DiscoveredDevice)
            2 -> {
                val ex = p0 as b_2
                // The exception is only logged, and the branch returns h_2.b whatever the
                // exception holds.
                Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", ex)
                h_2.b
            }

            3 -> RecipeProgressViewModel.mapRecipeResult(p0 as RecipeRepoResult)
            4 -> RecipeProgressViewModel.mapRecipeResultState(p0 as RecipeRepoResult)
            5 -> SearchRecipesViewModel.mapSearchResult(p0 as RecipesRepoResult)
            6 -> SearchRecipesViewModel.mapSearchResultState(p0 as RecipesRepoResult)
            7 -> {
                // The cast only checks the type, and the value is then dropped.
                val v = p0 as V_2
                Unit
            }

            // This returns the argument itself, but only once it has passed the cast.
            8 -> p0 as g_2
            9 -> handleEditorText(p0 as String)
            10 -> handleEditorTextChange(p0 as String)
            11 -> jsonDecoderLambda0(p0 as JsonBuilder)
            12 -> {
                // The value read from h must be a Number or the cast throws, and it is then
                // widened or narrowed to Float.
                val slider = p0 as f_2
                (slider.h.value as Number).toFloat()
            }

            13 -> {
                val slider = p0 as f_2
                // The result is a two-element list, with a fixed q_2 first and the current value
                // of f second.
                listOf(q_2(q_2.b), slider.f.value)
            }

            14 -> SchedulesViewModel.getActiveSchedules(p0 as DeviceState)
            15 -> scaleByQuarter(p0 as Float)
            // Cases 16 to 29 each pass an E3.a to a DAO lambda.
            16 -> ConfiguredWifiDao_Impl.`deleteAllOnConnection$lambda$0`(p0 as E3.a)
            17 -> ConfiguredWifiDao_Impl.`selectAllOnConnection$lambda$2`(p0 as E3.a)
            18 -> DeviceHistoryDao_Impl.`deleteAllOnConnection$lambda$0`(p0 as E3.a)
            19 -> SavedRecipeDao_Impl.`removeAllRows$lambda$2`(p0 as E3.a)
            20 -> UserBodyDao_Impl.`queryDeleteAll$lambda$0`(p0 as E3.a)
            21 -> UserDeviceDao_Impl.`runSelectMinLastModifiedTime$lambda$0`(p0 as E3.a)
            22 -> UserDeviceDao_Impl.`runSetAllDeleted$lambda$0`(p0 as E3.a)
            23 -> UserDeviceDao_Impl.`runDeleteDeleted$lambda$1`(p0 as E3.a)
            24 -> UserWeightDao_Impl.`queryAll$lambda$1`(p0 as E3.a)
            25 -> UserWeightDao_Impl.`queryAllAscLive$lambda$3`(p0 as E3.a)
            26 -> UserWeightDao_Impl.`queryEveryUserLastWeight$lambda$2`(p0 as E3.a)
            27 -> UserWeightDao_Impl.`deleteEverything$lambda$0`(p0 as E3.a)
            // Any index other than 0 to 28, negative ones included, falls through to the queryLast
            // lambda below.
            28 -> UserWeightDao_Impl.`queryAllDescForLive$lambda$2`(p0 as E3.a)
            else -> UserWeightDao_Impl.`queryLast$lambda$0`(p0 as E3.a)
        }
    }
}
