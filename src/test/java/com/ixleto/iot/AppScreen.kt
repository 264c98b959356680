package com.ixleto.iot

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.ixleto.iot.presentation.MainActivity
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
            shown = texts()
        }
        return shown
    }

    fun texts(): List<String> = nodes().flatMap { it.texts() }

    /** Clicks what shows [text]: the node itself or its nearest clickable parent. */
    fun click(text: String) {
        val target = nodes().firstNotNullOfOrNull { node ->
            generateSequence(node.takeIf { text in it.texts() }) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config }
        } ?: error("nothing clickable shows $text: ${texts()}")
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

    /** Clicks the node with the test tag [tag] (the bottom bar's buttons show only icons). */
    fun clickTag(tag: String) {
        nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }.config[SemanticsActions.OnClick].action!!.invoke()
        runFrames(10)
    }

    /** Clicks the [index]th clickable that shows no text (an icon button, a switch), in screen order. */
    fun clickIcon(index: Int) {
        fun SemanticsNode.allTexts(): List<String> = texts() + children.flatMap { it.allTexts() }
        nodes().filter { SemanticsActions.OnClick in it.config && it.allTexts().isEmpty() }[index]
            .config[SemanticsActions.OnClick].action!!.invoke()
        runFrames(10)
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

    private fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text?.takeIf { it.isNotEmpty() })

    /** The nodes of every window: the activity's and those of its dialogs. */
    private fun nodes(): List<SemanticsNode> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val roots = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        return roots.toList().flatMap { nodes(it as View) }
    }

    private fun nodes(decor: View): List<SemanticsNode> {
        // Drawing lays out what the last frames composed.
        decor.draw(Canvas(Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
        val out = mutableListOf<SemanticsNode>()
        fun collect(node: SemanticsNode) {
            out += node
            node.children.forEach { collect(it) }
        }
        fun walk(view: View) {
            if (view is ViewRootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(decor)
        return out
    }
}
