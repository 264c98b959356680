/*
 * Records user interactions as a timed script of UI test actions and packages them with device and
 * locale data into a UiTestConfig. startRecording stores the devices and locales and resets the
 * clock. Each record method then appends a UiTestAction whose delay is the milliseconds since the
 * previous timed call. The item id and offset set from outside are read only when a screenshot is
 * recorded. finishTestRecording stops recording, passes the built config to a callback and empties
 * the script.
 */
package com.gardaria.core.domain.uitest

import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.uitest.data.UiTestAction
import com.gardaria.core.domain.uitest.data.UiTestConfig
import com.gardaria.core.domain.uitest.data.toDevicesTrunc
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import java.util.Locale

class UiTestActionRecorder {
    var isRecording = false
        private set
    val devicesList: MutableList<UserDeviceItem> = arrayListOf()
    var lastTS = 0L
        private set
    var start = 0L
        private set
    var region: Locale? = null
    var appLanguage: Locale? = null

    var testScript = mutableListOf<UiTestAction>()

    var firstSeenItemId: Int? = null
        private set
    var offsetPercent: Double? = null
        private set

    /**
     * Returns milliseconds since the previous call or since startRecording, then moves lastTS to
     * now; e.g. lastTS 1000 and a clock of 1250 give 250, and lastTS becomes 1250.
     */
    private fun getDelay() : Long {
        val currentMS = System.currentTimeMillis()
        val delay = currentMS - lastTS
        lastTS = currentMS
        return delay
    }

    fun setFirstSeenItem(firstSeenItemId : Int) {
        this.firstSeenItemId = firstSeenItemId
    }

    fun setOffsetPercent(percent: Double) {
        this.offsetPercent = percent
    }

    fun startRecording(
        devicesList: List<UserDeviceItem>,
        region: Locale,
        appLanguage: Locale
    ) {
        // Replaces any devices left from a previous session with the given ones.
        this.devicesList.clear()
        this.devicesList.addAll(devicesList)
        this.region = region
        this.appLanguage = appLanguage
        start = System.currentTimeMillis()
        lastTS = start
        isRecording = true
    }

    fun finishTestRecording(onFinish : (json: UiTestConfig) -> Unit) {
        isRecording = false
        start = 0
        lastTS = 0
        // The config is built before the script is cleared, and actionsToJson copies testScript,
        // so the callback's list keeps its actions.
        onFinish(actionsToJson())
        testScript.clear()
    }

    fun makeScreenshot() {
        if (!isRecording) return
        testScript.add(
            UiTestAction(
                type = "takeScreenShot",
                delay = getDelay(),
                params = buildJsonObject {
                    // A null id or offset is written as a JSON null.
                    put("firstSeenItemId", JsonPrimitive(firstSeenItemId))
                    put("offsetPercent", JsonPrimitive(offsetPercent))
                }
            )
        )
    }

    fun onHWBackPress() {
        if (!isRecording) return
        testScript.add(
            UiTestAction(
                type = "back",
                delay = getDelay(),
                tag = null,
                params = null
            )
        )
    }

    fun recordAction(tag: String) {
        // The delay is taken before the checks, so even a skipped call resets lastTS; a zero
        // delay, from a second call in the same millisecond, drops the action.
        val delay = getDelay()
        if (isRecording && tag.isNotEmpty() && delay != 0L) {
            testScript.add(
                UiTestAction(
                    type = "click",
                    delay = delay,
                    tag = tag,
                )
            )
        }
    }

    fun recordSliderAction(tag: String, value: Float) {
        if (!isRecording) return
        testScript.add(
            UiTestAction(
                type = "set_slider_value",
                delay = getDelay(),
                tag = tag,
                params = buildJsonObject {
                    put("progress", JsonPrimitive(value))
                }
            )
        )
    }

    fun recordSwipeLeft(tag: String) {
        // Same gating as recordAction: an empty tag or a zero delay skips the action.
        val delay = getDelay()
        if (isRecording && tag.isNotEmpty() && delay != 0L) {
            testScript.add(
                UiTestAction("swipe_left",
                    delay = delay,
                    tag = tag
                )
            )
        }
    }

    fun recordDragAndDrop(draggableTag: String, targetTag: String) {
        val delay = getDelay()
        if (isRecording && draggableTag.isNotEmpty() && targetTag.isNotEmpty() && delay != 0L) {
            testScript.add(
                UiTestAction("drag_and_drop_to_action",
                    delay = delay,
                    tag = draggableTag,
                    params = buildJsonObject {
                        put("dropTag", JsonPrimitive(targetTag))
                    }
                )
            )
        }
    }
    /**
     * Missing locales become empty strings, and the script is copied into a new list.
     */
    private fun actionsToJson(): UiTestConfig {
        return UiTestConfig(
            appLanguage?.language ?: "",
            region?.country ?: "",
            null,
            devicesList.toDevicesTrunc(),
            ArrayList(testScript)
        )
    }
}
