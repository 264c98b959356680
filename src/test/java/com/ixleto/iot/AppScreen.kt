package com.ixleto.iot

import android.Manifest
import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import com.ixleto.iot.presentation.MainActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

/** What the started app's window shows, read and touched as a user does, through the screens' semantics. */
internal class AppScreen(val activity: Activity) {
    companion object {
        /**
         * Starts MainActivity from the launcher intent, for a user who has allowed Bluetooth (so the home screen asks
         * for nothing). Frames come only as the clock moves, so the first one (the splash) can be drawn on its own.
         */
        fun launch(): AppScreen {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            ShadowChoreographer.setPaused(true)
            return AppScreen(Robolectric.buildActivity(MainActivity::class.java, launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get())
        }
    }

    /** Advances the main looper by 100 ms of frames and gives the app's background threads a moment. */
    fun runFrames(times: Int) = repeat(times) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }

    /** Runs frames until every one of [wanted] shows (30 s at most); what shows then. */
    fun await(vararg wanted: String): List<String> {
        var shown = texts()
        var frames = 0
        while (!shown.containsAll(wanted.toList()) && frames++ < 300) {
            runFrames(1)
            // Real time for the app's threads and the stand-ins to answer: the main looper's clock, which the app's
            // timeouts read, runs then at most twice as fast as theirs, also on a loaded machine.
            Thread.sleep(40)
            shown = texts()
        }
        return shown
    }

    /** [await], and fails unless every one of [wanted] shows. */
    fun show(vararg wanted: String) =
        await(*wanted).also { assertTrue("wanted ${wanted.toList()}, got $it", it.containsAll(wanted.toList())) }

    fun texts(): List<String> = nodes().flatMap { it.texts() }

    /** Clicks what shows [text] (as its text, description or a field's content): the node itself or its nearest clickable parent; then [frames] frames. */
    fun click(text: String, frames: Int = 10) {
        val target = nodes().firstNotNullOfOrNull { node ->
            generateSequence(node.takeIf { text in it.texts() || it.config.getOrNull(SemanticsProperties.EditableText)?.text == text }) { it.parent }
                .firstOrNull { SemanticsActions.OnClick in it.config }
        } ?: error("nothing clickable shows $text: ${texts()}")
        target.config[SemanticsActions.OnClick].action!!.invoke()
        runFrames(frames)
    }

    /** Clicks the node tagged [tag] (an icon without a description), or its nearest clickable parent. */
    fun clickTag(tag: String) {
        val node = nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag } ?: error("no $tag: ${texts()}")
        generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        runFrames(10)
    }

    /** Clicks the [index]th clickable that shows no text (an icon button, a switch), in screen order; from the end if negative. */
    fun clickIcon(index: Int) {
        fun SemanticsNode.allTexts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.allTexts() }
        val icons = nodes().filter { SemanticsActions.OnClick in it.config && it.allTexts().isEmpty() && SemanticsProperties.EditableText !in it.config }
        icons[if (index < 0) icons.size + index else index].config[SemanticsActions.OnClick].action!!.invoke()
        runFrames(10)
    }

    /** The values that the text fields show. */
    fun fields(): List<String> = nodes().mapNotNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text }

    /** Clicks the text field that shows [value] (a drop-down's anchor). */
    fun clickField(value: String) {
        nodes().first { it.config.getOrNull(SemanticsProperties.EditableText)?.text == value }.config[SemanticsActions.OnClick].action!!.invoke()
        runFrames(10)
    }

    /**
     * Taps the window halfway down from what shows [upper] to what shows [lower] (a line drawn between), at [across] of
     * its width; held for [frames] frames (a long press for more than ten).
     */
    fun tapBetween(upper: String, lower: String, across: Float = 0.5f, frames: Int = 1) {
        val all = nodes()
        val top = all.first { upper in it.texts() }.boundsInWindow.bottom
        val at = Offset(activity.window.decorView.width * across, (top + all.first { lower in it.texts() }.boundsInWindow.top) / 2)
        val down = SystemClock.uptimeMillis()
        touch(down, MotionEvent.ACTION_DOWN, at)
        // A long press is timed on the app's real-time clock too.
        repeat(frames) { runFrames(1).also { Thread.sleep(40) } }
        touch(down, MotionEvent.ACTION_UP, at)
        runFrames(10)
    }

    /** Scrolls the first list that scrolls up and down by [pixels], to bring in what a lazy list has not composed yet. */
    fun scrollDown(pixels: Float) {
        nodes().first { SemanticsActions.ScrollBy in it.config && SemanticsProperties.VerticalScrollAxisRange in it.config }.config[SemanticsActions.ScrollBy].action!!.invoke(0f, pixels)
        runFrames(10)
    }

    /**
     * The state of the switch in the row (or nearest parent) that shows [text]; with [flip], after clicking it and
     * running frames, with real time for the app's threads as in [await], until it shows another state (30 s at most).
     */
    fun switchNear(text: String, flip: Boolean = false): ToggleableState {
        fun SemanticsNode.switch(): SemanticsNode? =
            takeIf { SemanticsProperties.ToggleableState in it.config } ?: children.firstNotNullOfOrNull { it.switch() }
        fun find() = generateSequence(nodes().first { text in it.texts() }) { it.parent }.firstNotNullOf { it.switch() }
        val before = find().config[SemanticsProperties.ToggleableState]
        if (!flip) return before
        find().config[SemanticsActions.OnClick].action!!.invoke()
        var frames = 0
        do {
            runFrames(1)
            Thread.sleep(40)
        } while (find().config[SemanticsProperties.ToggleableState] == before && frames++ < 300)
        return find().config[SemanticsProperties.ToggleableState]
    }

    /** Long-clicks what shows [text]: the node itself or its nearest parent that takes a long click. */
    fun longClick(text: String) {
        val target = nodes().firstNotNullOfOrNull { node ->
            generateSequence(node.takeIf { text in it.texts() }) { it.parent }.firstOrNull { SemanticsActions.OnLongClick in it.config }
        } ?: error("nothing long-clickable shows $text: ${texts()}")
        target.config[SemanticsActions.OnLongClick].action!!.invoke()
        runFrames(10)
    }

    /** Moves the slider on screen (the first, when there are several) to [value], as dragging it does. */
    fun slide(value: Float) {
        val slider = nodes().firstOrNull { SemanticsActions.SetProgress in it.config } ?: error("no slider: ${texts()}")
        slider.config[SemanticsActions.SetProgress].action!!.invoke(value)
        runFrames(5)
    }

    /**
     * Clicks the [index]-th node that takes a click (from the left; from the right when negative) in the row of the
     * node tagged [tag], such as a bottom-bar icon beside a tagged one.
     */
    fun clickInRowOf(tag: String, index: Int) =
        clickInRow(nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag } ?: error("nothing is tagged $tag"), index)

    /** Clicks the [index]-th node that takes a click (as in [clickInRowOf]) in the row of what shows [text]. */
    fun clickInRowOfText(text: String, index: Int) =
        clickInRow(nodes().firstOrNull { text in it.texts() } ?: error("nothing shows $text: ${texts()}"), index)

    /** Clicks the nearest node that takes a click below what shows [text], such as an icon button under its caption. */
    fun clickBelow(text: String) {
        val anchor = nodes().firstOrNull { text in it.texts() } ?: error("nothing shows $text: ${texts()}")
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        val window = generateSequence(anchor) { it.parent }.last().all()
        val target = window.filter { SemanticsActions.OnClick in it.config && it.boundsInRoot.top >= anchor.boundsInRoot.bottom }
            .minByOrNull { it.boundsInRoot.top } ?: error("nothing to click below $text")
        target.config[SemanticsActions.OnClick].action!!.invoke()
        runFrames(10)
    }

    private fun clickInRow(anchor: SemanticsNode, index: Int) {
        val band = anchor.boundsInRoot.top..anchor.boundsInRoot.bottom
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        val row = generateSequence(anchor) { it.parent }.last().all().filter { SemanticsActions.OnClick in it.config && it.boundsInRoot.center.y in band }.sortedBy { it.boundsInRoot.left }
        val target = row.getOrNull(if (index < 0) row.size + index else index) ?: error("no button $index beside ${anchor.config}: ${texts()}")
        target.config[SemanticsActions.OnClick].action!!.invoke()
        runFrames(10)
    }

    /** Types [value] into the text field labelled or filled with [label] (the first one for ""). */
    fun type(label: String, value: String) {
        fun SemanticsNode.allTexts(): List<String> = texts() + children.flatMap { it.allTexts() }
        val field = nodes().firstOrNull { SemanticsActions.SetText in it.config && (label.isEmpty() || label in it.allTexts()) }
            ?: error("no text field $label: ${texts()}")
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        runFrames(5)
    }

    /** Scrolls the first scrollable list by [px] pixels, as a swipe does. */
    fun scroll(px: Float) {
        nodes().first { SemanticsActions.ScrollBy in it.config }.config[SemanticsActions.ScrollBy].action!!.invoke(0f, px)
        runFrames(10)
    }

    fun snapshot(name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target", name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Its texts, the description of an icon, and what a text field holds. */
    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text?.takeIf { it.isNotEmpty() })

    /** Long-presses what shows [text] and drags it onto the node tagged [targetTag] (which may show only once dragging). */
    fun drag(text: String, targetTag: String) {
        val from = nodes().first { text in it.texts() }.boundsInWindow.center
        val down = SystemClock.uptimeMillis()
        touch(down, MotionEvent.ACTION_DOWN, from)
        // The long press times out on the coroutines' own clock, which is the real one.
        runFrames(6)
        Thread.sleep(ViewConfiguration.getLongPressTimeout() + 200L)
        runFrames(4)
        val to = nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == targetTag }?.boundsInWindow?.center
            ?: error("no $targetTag once $text is lifted: ${texts()}")
        move(down, from, to)
    }

    /** Swipes what shows [text] sideways by [dx] pixels (negative: to the left). */
    fun swipe(text: String, dx: Float) {
        val from = nodes().first { text in it.texts() }.boundsInWindow.center
        val down = SystemClock.uptimeMillis()
        touch(down, MotionEvent.ACTION_DOWN, from)
        runFrames(1)
        move(down, from, Offset(from.x + dx, from.y))
    }

    private fun move(down: Long, from: Offset, to: Offset) {
        for (step in 1..10) {
            touch(down, MotionEvent.ACTION_MOVE, Offset(from.x + (to.x - from.x) * step / 10, from.y + (to.y - from.y) * step / 10))
            runFrames(1)
        }
        touch(down, MotionEvent.ACTION_UP, to)
        runFrames(10)
    }

    private fun touch(down: Long, action: Int, at: Offset) {
        val pointer = MotionEvent.PointerProperties().apply { id = 0; toolType = MotionEvent.TOOL_TYPE_FINGER }
        val coords = MotionEvent.PointerCoords().apply { x = at.x; y = at.y; pressure = 1f; size = 1f }
        activity.window.decorView.dispatchTouchEvent(
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 1, arrayOf(pointer), arrayOf(coords), 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0)
        )
    }

    /** The windows over the activity (dialogs, bottom sheets, pop-ups made in it), the top one first, then its own. */
    private fun windows(): List<View> {
        val global = WindowManagerGlobal.getInstance()
        val others = global.viewRootNames.map { global.getRootView(it) }
            .filter { root -> generateSequence(root.context) { (it as? ContextWrapper)?.baseContext }.any { it === activity } }
        return others.filter { it !== activity.window.decorView }.reversed() + activity.window.decorView
    }

    fun nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun collect(node: SemanticsNode) {
            out += node
            node.children.forEach { collect(it) }
        }
        fun walk(view: View) {
            if (view is ViewRootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        for (window in windows()) {
            // Drawing lays out what the last frames composed.
            window.draw(Canvas(Bitmap.createBitmap(window.width.coerceAtLeast(1), window.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
            walk(window)
        }
        return out
    }
}
