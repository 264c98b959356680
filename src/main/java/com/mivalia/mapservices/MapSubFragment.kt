/*
 * Hosts a libgdx application inside a fragment, with MapAdapter as the listener passed to
 * initializeForView. A model given to the secondary constructor goes into the viewModel state
 * flow, and onViewCreated starts collectWhenStarted in lifecycleScope. On pause, a background task
 * waits and queues two extra frame draws, and onResume asks libgdx for a new frame.
 */
package com.mivalia.mapservices

import android.opengl.GLSurfaceView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.Keep
import androidx.lifecycle.lifecycleScope

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.badlogic.gdx.backends.android.AndroidFragmentApplication

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * [Fragment][androidx.fragment.app.Fragment] subclass that can display libgdx views.
 *
 */
@Keep
class MapSubFragment() : AndroidFragmentApplication() {

    @Keep
    var viewModel: MutableStateFlow<Map3DViewModel?> = MutableStateFlow(null)

    @Keep
    val adapter = MapAdapter()

    /**
     * With one worker thread, the 50 ms sleeps stay off the main thread and pause tasks run one at
     * a time, in the order they were submitted.
     */
    @Keep
    private val exec: ExecutorService = Executors.newSingleThreadExecutor()

    @Keep
    private val forcePause = Runnable { forcePauseFrames(this) }

    companion object {
        fun forcePauseFrames(fragment: MapSubFragment) {
            drawFramesTwice(fragment)
        }

        // Renders two more frames, 50 ms apart, so the surface settles before pausing
        private fun drawFramesTwice(fragment: MapSubFragment) {
            // An interrupt only cuts the wait short; the draw below is still queued.
            try { Thread.sleep(50) } catch (_: InterruptedException) {}
            (fragment.graphics.view as GLSurfaceView).queueEvent { fragment.graphics.onDrawFrame(null) }
            try { Thread.sleep(50) } catch (_: InterruptedException) {}
            (fragment.graphics.view as GLSurfaceView).queueEvent { fragment.graphics.onDrawFrame(null) }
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
        return initializeForView(adapter, config)
    }

    @Keep
    override fun onPause() {
        // The task is submitted before super.onPause, so the two draws are queued about 50 ms and
        // 100 ms after the pause begins.
        exec.submit(forcePause)
        super.onPause()
    }

    @Keep
    override fun onResume() {
        super.onResume()
        Gdx.graphics.requestRendering()
    }

    @Keep
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        lifecycleScope.launch { collectWhenStarted() }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Seeds the flow with the given model.
     */
    @Keep
    constructor(model: Map3DViewModel?) : this() {
        // The primary constructor runs first, so the flow briefly holds null before it holds this
        // model.
        viewModel.value = model
    }
}
