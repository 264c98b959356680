package com.mivalia.mapservices

import coroutine.Coroutines
import flows.FlowCollectUtils
import flows.MutableFlow
import flows.MutableFlowRef
import app.map.render.MapFragmentCollector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.Keep
import androidx.lifecycle.b0_2

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.badlogic.gdx.backends.android.AndroidFragmentApplication

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * [Fragment][androidx.fragment.app.Fragment] subclass that can display libgdx views.
 *
 */
@Keep
class MapSubFragment: AndroidFragmentApplication() {

    @Keep
    var viewModel: MutableFlow<Map3DViewModel?> = FlowCollectUtils.newMutableFlow(null)

    @Keep
    val adapter = MapAdapter()

    /**
     * One worker thread means repeated pauses queue up and their frame draws never overlap.
     */
    @Keep
    private val exec: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Runs on the single-thread executor so the two 50 ms sleeps never block onPause on the main
     * thread.
     */
    @Keep
    private val forcePause = Runnable { forcePauseFrames(this) }

    companion object {
        fun forcePauseFrames(f: MapSubFragment) {
            drawFramesTwice(f)
        }

        // Renders two more frames, 50 ms apart, so the surface settles before pausing
        private fun drawFramesTwice(f: MapSubFragment) {
            // An interrupted sleep is ignored and the frame is still drawn.
            try { Thread.sleep(50) } catch (_: InterruptedException) {}
            f.graphics.onDrawFrame(null)
            try { Thread.sleep(50) } catch (_: InterruptedException) {}
            f.graphics.onDrawFrame(null)
        }
    }

    @Keep
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val config = AndroidApplicationConfiguration()
        config.useImmersiveMode = false
        config.useAccelerometer = false
        config.useCompass = false
        b0_2.e(this)
        return initializeForView(adapter, config)
    }

    @Keep
    override fun onPause() {
        exec.submit(forcePause)
        super.onPause()
    }

    @Keep
    override fun onResume() {
        super.onResume()
        // Asks libgdx for a frame once resumed, so the map is redrawn without waiting for a data
        // change.
        Gdx.graphics.requestRendering()
    }

    @Keep
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The collector is launched before super.onViewCreated runs.
        Coroutines.launch(
            b0_2.h(this),
            null,
            null,
            MapFragmentCollector(this, null, 1),
            3
        )
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Seeds the flow with the given model; the cast requires newMutableFlow to return a
     * MutableFlowRef.
     */
    @Keep
    constructor(model: Map3DViewModel?) : this() {
        (viewModel as MutableFlowRef).setValue(model)
    }
}
