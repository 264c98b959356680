package com.mivalia.mapservices

import results.ResultUtils
import android.graphics.Bitmap
import app.map.render.MapAdapterUpdater
import com.badlogic.gdx.Gdx
import com.mivalia.mapservices.utils.MapColorScheme
import com.mivalia.mapservices.utils.MapParams3D
import lambdas.SuspendLambda
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.G_2

class MapRenderJob(
    val coroutineScopeRef: G_2,
    val fragment: MapSubFragment,
    val renderContextRef: G_2,
    val roomsRef: G_2,
    val furnitureRef: G_2,
    val zonesRef: G_2,
    val cleanerRef: G_2,
    val recognizedRef: G_2,
    val robotShownRef: G_2,
    val baseExistsRef: G_2,
    val roomsListRef: G_2,
    ln: Continuation<*>?
): SuspendLambda(2, ln), Function2<Array<Any?>, Continuation<Unit>, Any?> {

    var args: Any? = null

    /**
     * Each emission gets a fresh job that carries the same refs, so args never leak between
     * emissions.
     */
    override fun create(value: Any?, k: Continuation<*>): Continuation<*> {
        MapRenderJob(
            coroutineScopeRef,
            fragment,
            renderContextRef,
            roomsRef,
            furnitureRef,
            zonesRef,
            cleanerRef,
            recognizedRef,
            robotShownRef,
            baseExistsRef,
            roomsListRef,
            k
        ).let {
            it.args = value
            return@create it
        }
    }

    /**
     * The result of invokeSuspend is discarded; callers always get Unit.
     */
    override fun invoke(values: Array<Any?>, ln: Continuation<Unit>): Any? {
        (create(values, ln) as MapRenderJob).invokeSuspend(Unit)
        return Unit
    }

    override fun invokeSuspend(result: Any?): Any? {
        // Set by create; it holds one combined emission, indexed in the order of the Composables
        // array in MapViewModelCollector.
        val args = args as Array<*>
        ResultUtils.throwOnFailure(result)
        // Without a processed map or colour scheme the update is skipped. The lists fall back to
        // empty and the params to DEFAULT.
        val processedMap = args.getOrNull(0) as? MapProcessing.ProcessedMap ?: return Unit
        val colorScheme = args.getOrNull(1) as? MapColorScheme ?: return Unit
        val cleanerIcon = args.getOrNull(2) as? Bitmap
        val roomsData = args.getOrNull(3) as? List<*> ?: emptyList<Any>()
        val furnitures = args.getOrNull(4) as? List<*> ?: emptyList<Any>()
        val mapParams = args.getOrNull(5) as? MapParams3D ?: MapParams3D.DEFAULT
        val forbiddenZones = args.getOrNull(6) as? List<*> ?: emptyList<Any>()
        // These are hard casts, so a null or non-Boolean at index 7 or 8 throws instead of
        // defaulting.
        val robotShown = args.getOrNull(7) as Boolean
        val baseExists = args.getOrNull(8) as Boolean
        // May stay null, like cleanerIcon.
        val recognizedObjects = args.getOrNull(9) as? List<*>
        return MapAdapterUpdater(
            coroutineScopeRef,
            mapParams,
            fragment,
            renderContextRef,
            colorScheme,
            roomsRef,
            cleanerIcon,
            furnitureRef,
            roomsData,
            zonesRef,
            processedMap,
            cleanerRef,
            furnitures,
            recognizedRef,
            forbiddenZones,
            robotShownRef,
            robotShown,
            baseExistsRef,
            baseExists,
            roomsListRef,
            recognizedObjects
        )
            .let {
                // The update is posted to the libgdx render thread, so scene state is only changed
                // there.
                Gdx.app.postRunnable(it)
            }
    }
}
