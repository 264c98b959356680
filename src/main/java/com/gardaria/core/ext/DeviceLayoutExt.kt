/*
 * Extension helpers that turn a device's server-described layout into on-screen decisions: they
 * group layout items into rows and container blocks, build preset and shortcut buttons, and work
 * out whether an item is visible, enabled or checked. They also compute the instruction a tap
 * would send, the item's value limits, and the title, suffix, icon and formatted value to display.
 * Most state checks take both the actual and the selected DeviceState. They pick selected only
 * when the device is idle and either a pending action holds or, with no pending action, the device
 * is not realtime. Conditions are always evaluated through isStateMeetsConditions, which forwards
 * to DeviceUtils.stateMeetsConditions, often with getPostInstruction's result appended. Many
 * display helpers are fallback chains that return the first non-empty candidate.
 */
package com.gardaria.core.ext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import com.gardaria.core.R
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.db.entity.UserPreset
import com.gardaria.core.data.model.CustomFieldItem
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.DeviceLayoutArguments
import com.gardaria.core.data.model.DeviceLayoutHomeKey
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceLayoutItemCondition
import com.gardaria.core.data.model.DeviceLayoutManualKey
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.FormatRule
import com.gardaria.core.data.model.FormatValue
import com.gardaria.core.data.model.Limit
import com.gardaria.core.data.model.MultiStep
import com.gardaria.core.data.model.ProgramDataField
import com.gardaria.core.data.model.ProgramDataItem
import com.gardaria.core.data.model.RawArcPoint
import com.gardaria.core.data.model.ScheduleItem
import com.gardaria.core.data.model.ShareablePreset
import com.gardaria.core.data.model.Shortcut
import com.gardaria.core.data.model.StateSource
import com.gardaria.core.data.model.getCustomFieldStateKey
import com.gardaria.core.data.model.getDefaultUserProgramDataValues
import com.gardaria.core.data.model.getUPData
import com.gardaria.core.data.model.hasMultisteps
import com.gardaria.core.data.model.isRealtime
import com.gardaria.core.data.model.getKey
import com.gardaria.core.data.model.localizableFromString
import com.gardaria.core.data.model.localize
import com.gardaria.core.data.model.usesLocationData
import com.gardaria.core.domain.core.platform.AndroidPlatform
import com.gardaria.core.domain.device.map.LocationData
import com.gardaria.core.domain.uitest.TestTags
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.ImageUtils
import com.gardaria.core.utils.LocaleUtils
import com.gardaria.core.utils.StringUtils
import com.gardaria.core.utils.device.DeviceMessages
import com.gardaria.core.utils.domain.getMapConfig
import com.gardaria.core.utils.domain.getMultiUserConfig
import java.util.EnumMap
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Walks the condition tree recursively, collecting from the not branch, every and/or child and the
 * condition's own instruction. Because the result is a set, a feature used in several branches
 * appears once.
 */
fun DeviceLayoutItemCondition.getAllFeatures(): Set<DeviceFeature> {
    val list = HashSet<DeviceFeature>()
    not?.let { list.addAll(it.getAllFeatures()) }
    and?.forEach { list.addAll(it.getAllFeatures()) }
    or?.forEach { list.addAll(it.getAllFeatures()) }
    list.addAll(instruction.getAllFeatures())
    return list
}

/**
 * Single-element condition list that holds when the device state matches getStopInstruction, so
 * callers can use it as a "device is stopped" precondition.
 */
fun Device.getDisabledCondition(): List<DeviceLayoutItemCondition> {
    return listOf(getDisabledConditionExp(this))
}

/**
 * Shared by getDisabledCondition and getEnabledCondition so the two stay exact opposites. The
 * expression compares the stop instruction against StateSource.state.
 */
private fun getDisabledConditionExp(device: Device): DeviceLayoutItemCondition {
    return DeviceLayoutItemCondition.exp(device.getStopInstruction(), StateSource.state)
}

fun getAlwaysTrueCondition(): List<DeviceLayoutItemCondition> {
    return emptyList() // empty list means true
}

/**
 * Used as the condition of every button built by toSmartButtonDeviceLayoutItem, so isChecked's
 * condition branch never reports those buttons as checked.
 */
fun getAlwaysFalseCondition(): List<DeviceLayoutItemCondition> {
    // empty list means false
    return listOf(
        DeviceLayoutItemCondition.or(
                emptyList(),
        ),
    )
}

/**
 * Wraps the disabled expression in not, so it holds whenever the state does not match the stop
 * instruction.
 */
fun Device.getEnabledCondition(): List<DeviceLayoutItemCondition> {
    return listOf(DeviceLayoutItemCondition.not(getDisabledConditionExp(this)))
}

/**
 * Multi-step devices stop by setting multi_step to 0.0. All other devices stop by switching to the
 * program path that DeviceUtils reports as the disabled one.
 */
fun Device.getStopInstruction(): DeviceInstruction {
    if (hasMultisteps) {
        return DeviceInstruction(
            values = mapOf(DeviceFeature.multi_step to 0.0)
        )
    }

    val disabledModeProgramPath = DeviceUtils.getDisabledProgramPath(this)
    return DeviceInstruction(
        program = disabledModeProgramPath,
    )
}

/**
 * Accessors for the pairs built by getLayoutItemGrid: second is the rows of one group.
 */
fun Pair<Boolean, List<List<DeviceLayoutItem>>>.getRow(): List<List<DeviceLayoutItem>> = second

/**
 * first tells whether that group was collected after a container_head and before the next
 * container_tail.
 */
fun Pair<Boolean, List<List<DeviceLayoutItem>>>.isInContainer(): Boolean = first

/**
 * Splits a flat item list into groups of rows in one pass. A row closes when an item carries a new
 * position or when the row already holds as many items as the incoming item's type allows. A group
 * closes at each container_head or container_tail. For example, three buttons without positions
 * give one group with rows [b1, b2] and [b3].
 */
fun List<DeviceLayoutItem>.getLayoutItemGrid(): List<Pair<Boolean, List<List<DeviceLayoutItem>>>> {
    // Finished groups, each tagged with the container flag that was active while it was collected.
    val rows = mutableListOf<Pair<Boolean, List<List<DeviceLayoutItem>>>>()
    var rowInContainerFlag = false
    val currentRow = mutableListOf<DeviceLayoutItem>()
    // Rows of the group currently being collected; moved into rows and cleared at each container
    // boundary.
    val rowsPositional = mutableListOf<List<DeviceLayoutItem>>()
    // Last position seen. It starts at 0, so items with position 0 or none stay in the running
    // row.
    var positionPassed = 0

    // Copies the row before clearing it, because currentRow is reused for the next row.
    fun nextRow() {
        rowsPositional.add(currentRow.toList())
        currentRow.clear()
    }

    // Closes the group with the flag as it was before the boundary, which is why callers flip
    // rowInContainerFlag only after calling this.
    fun onContainerChange() {
        rows.add(rowInContainerFlag to rowsPositional.toList())
        rowsPositional.clear()
    }

    for (item in this) {
        val position = item.position
        // A changed position always starts a new row, even if the row still has room.
        if (position != null && positionPassed != position) {
            positionPassed = position
            nextRow()
        }

        val currentRowSize = currentRow.size
        // A null limit from getMaxAmountInRow means no limit. The check uses the incoming item's
        // limit, so a slider (limit 1) after one button starts a new row, while a button (limit 2)
        // after a slider joins the slider's row.
        val maxAmountInRow = item.getMaxAmountInRow() ?: Int.MAX_VALUE
        if (currentRowSize >= maxAmountInRow) {
            nextRow()
        }

        currentRow.add(item)

        // The head or tail item is already in currentRow when the group is closed. The head
        // therefore starts the container group, and the tail starts the group that follows it.
        when (item.type) {
            DeviceLayoutItem.ItemType.container_head -> {
                onContainerChange()
                rowInContainerFlag = true
            }
            DeviceLayoutItem.ItemType.container_tail -> {
                onContainerChange()
                rowInContainerFlag = false
            }
            else -> {}
        }
    }

    // Flushes the last open row, which no boundary has closed.
    if (currentRow.isNotEmpty()) {
        nextRow()
    }

    // Flushes the last group with the current flag, so items after an unclosed container_head
    // still come out marked as in a container.
    if (rowsPositional.isNotEmpty()) {
        rows.add(rowInContainerFlag to rowsPositional.toList())
    }

    return rows
}

/**
 * Missing layout or key yields an empty list, so callers can iterate without null checks.
 */
fun Device.getDefaultShortcutsLayoutItems(): List<DeviceLayoutItem> =
    layout?.get(DeviceLayoutManualKey.shortcuts.getKey()) ?: emptyList()

/**
 * Unlike its neighbours this returns null rather than an empty list, so callers can tell "no
 * bottom section" apart from an empty one.
 */
fun Device.getManualBottomItems(): List<DeviceLayoutItem>? =
    layout?.get(DeviceLayoutManualKey.bottom.getKey())

fun Device.getHomeTopLayoutItems(): List<DeviceLayoutItem> =
    layout?.get(DeviceLayoutHomeKey.top.getKey()) ?: emptyList()

fun Device.getHomeInfoLayoutItems(): List<DeviceLayoutItem> =
    layout?.get(DeviceLayoutHomeKey.info.getKey()) ?: emptyList()

/**
 * Takes the first switch in the home top section whether or not it has an actionOff.
 */
fun Device.getHomeOnItem(): DeviceLayoutItem? =
    getHomeTopLayoutItems().firstOrNull { it.type == DeviceLayoutItem.ItemType.switch }

/**
 * Only a switch with a separate actionOff qualifies, so this can return null while getHomeOnItem
 * returns a switch.
 */
fun Device.getHomeOffItem(): DeviceLayoutItem? =
    getHomeTopLayoutItems().firstOrNull { it.type == DeviceLayoutItem.ItemType.switch && it.actionOff != null }

/**
 * Read-only list built once at file load; callers test membership with contains against this fixed
 * set.
 */
val supportedScheduleFeatures: List<DeviceFeature> = listOf(
    DeviceFeature.temperature,
    DeviceFeature.speed,
    DeviceFeature.humidity,
    DeviceFeature.ioniser,
    DeviceFeature.stream_warm,
    DeviceFeature.volume,
    DeviceFeature.backlight,
    DeviceFeature.timer,
    DeviceFeature.ultraviolet,
    DeviceFeature.keep_warm,
    DeviceFeature.damper,
    DeviceFeature.smart_mode,
    DeviceFeature.bss,
    DeviceFeature.turbo,
    DeviceFeature.night,
    DeviceFeature.water_tank,
    DeviceFeature.amount,
    DeviceFeature.pressure,
    DeviceFeature.weight,
)

/**
 * Preset ids encode the kind by sign: zero or positive means a server preset, negative means a
 * user preset, and null is neither, since it maps to -1 here and to 0 in isUserPreset.
 */
val Shortcut.isServerPreset: Boolean get() = (presetId ?: -1) >= 0

val Shortcut.isUserPreset: Boolean get() = (presetId ?: 0) < 0

/**
 * Same sign rule as for Shortcut, applied to layout items so both kinds are classified the same
 * way.
 */
val DeviceLayoutItem.isServerPreset: Boolean get() = (presetId ?: -1) >= 0

val DeviceLayoutItem.isUserPreset: Boolean get() = (presetId ?: 0) < 0

/**
 * Items in the "userPresets" layout act as the personal-modes entry; isChecked, getDisplayedTitle
 * and getDisplayedIcon branch on this.
 */
val DeviceLayoutItem.isPersonalModes: Boolean get() = layout == "userPresets"

/**
 * Renders the program bytes of the item's action with asProgramIdString; null when the item has no
 * action or program.
 */
fun DeviceLayoutItem.getProgramIdString(): String? = action?.program?.asProgramIdString

fun DeviceInstruction.getProgramIdString(): String? = program?.asProgramIdString

// bytes are shown unsigned, separated by "/"
val ByteArray.asProgramIdString: String
    get() = joinToString("/") { (it.toInt() and 0xff).toString() }

/**
 * Lists every value from min to max in steps of step. For example, min 16, max 30 and step 0.5
 * give n = 28 + 1 = 29 values: 16.0, 16.5 and so on up to 30.0. A zero or negative step returns an
 * empty list instead of looping forever.
 */
fun Limit.getAllowedValues(): List<Double> {
    if (step <= 0.0) return emptyList()
    // roundToInt absorbs floating-point error in the division, so a range that is an exact
    // multiple of step still counts its last value.
    val n = ((max - min) / step).roundToInt() + 1
    return List(n) { min + (step * it) }
}

/**
 * Gathers every feature the item reads or writes: its own feature, both actions, all three
 * condition lists and any slider keys.
 */
fun DeviceLayoutItem.getAllFeatures(): Set<DeviceFeature> {
    val set = HashSet<DeviceFeature>()
    feature?.let { set.add(it) }
    action?.let { set.addAll(it.getAllFeatures()) }
    actionOff?.let { set.addAll(it.getAllFeatures()) }
    condition?.forEach { set.addAll(it.getAllFeatures()) }
    precondition?.forEach { set.addAll(it.getAllFeatures()) }
    visibility?.forEach { set.addAll(it.getAllFeatures()) }
    slider?.keys?.let { set.addAll(it) }
    return set
}

/**
 * A set program counts as the program feature. Values, program-data values, steps and custom
 * fields each add their features.
 */
fun DeviceInstruction.getAllFeatures(): Set<DeviceFeature> {
    val set = HashSet<DeviceFeature>()
    program?.let { set.add(DeviceFeature.program) }
    values?.keys?.let { set.addAll(it) }
    valuesPD?.keys?.let { set.addAll(it) }
    steps?.forEach { set.addAll(it.getAllFeatures()) }
    customFields?.forEach { set.add(it.feature) }
    customFieldItem?.let { set.add(it.feature) }
    return set
}

/**
 * Each step always counts as touching the program feature, in addition to the features in its
 * values.
 */
fun MultiStep.getAllFeatures(): Set<DeviceFeature> {
    val set = HashSet<DeviceFeature>()
    set.addAll(values.keys)
    set.add(DeviceFeature.program)
    return set
}

/**
 * A point without a message falls back to its label, and so does a message that DeviceMessages
 * cannot resolve or localize.
 */
fun RawArcPoint.getMessage(device: Device): String? {
    val msg = message ?: return label
    return DeviceMessages.getMessage(device, msg)?.localize() ?: label
}

/**
 * Builds a button for a shortcut in one of three ways, by preset kind. User presets are matched
 * against the saved list. Server presets use the device's preset list and borrow title, image and
 * icon from a matching layout button. A shortcut without a preset takes its title and icon from
 * its program path. Every result uses the always-false condition, so isChecked treats it as
 * unchecked.
 */
fun Shortcut.toSmartButtonDeviceLayoutItem(
    device: Device,
    userPresets: List<UserPreset>,
): DeviceLayoutItem {
    // A user preset matches only if the id, values, program bytes (by content) and steps are all
    // equal. Because the loop never stops early, the last matching entry wins.
    if (isUserPreset) {
        var preset: UserPreset? = null
        var index = 0
        userPresets.forEachIndexed { i, up ->
            val upSt = up.instruction?.steps ?: emptyList()
            if (up.getPresetId() == this.presetId) {
                if (up.instruction?.values == this.values &&
                    up.instruction?.program.contentEquals(this.program) &&
                    upSt == this.steps
                ) {
                    // index stays 0 when nothing matches, so the fallback button below gets index
                    // 0.
                    index = i
                    preset = up
                }
            }
        }
        // With a match, the saved preset's instruction and name are used. Without one, the button
        // replays the shortcut's own program, values and steps and has no title.
        return preset?.let {
            DeviceLayoutItem(
                type = DeviceLayoutItem.ItemType.button,
                index = index,
                presetId = this.presetId,
                action = it.instruction,
                condition = getAlwaysFalseCondition(),
                title = localizableFromString(it.name),
            )
        } ?: DeviceLayoutItem(
            type = DeviceLayoutItem.ItemType.button,
            index = index,
            presetId = this.presetId,
            action = DeviceInstruction(
                program = this.program,
                values = this.values,
                steps = this.steps,
            ),
            condition = getAlwaysFalseCondition(),
        )
    } else if (isServerPreset) {
        // Searches every layout section for a button with the same preset id and an image or icon,
        // so a shortcut looks the same as the preset button on the device screen.
        val withIcon = device.layout?.values?.firstNotNullOfOrNull { l ->
            l.firstOrNull {
                it.type == DeviceLayoutItem.ItemType.button
                        && it.presetId == this.presetId
                        && (it.image != null || it.icon != null)
            }
        }
        // If the device's preset list has this id, its program, values and steps are sent and its
        // name is the title fallback. Otherwise the shortcut's own data is sent.
        return device.presets?.firstOrNull {
            it?.id == this.presetId
        }?.let {
            DeviceLayoutItem(
                type = DeviceLayoutItem.ItemType.button,
                presetId = this.presetId,
                action = DeviceInstruction(
                    program = it.program,
                    values = it.values,
                    steps = it.steps,
                ),
                condition = getAlwaysFalseCondition(),
                title = withIcon?.title ?: it.name,
                image = withIcon?.image,
                icon = withIcon?.icon,
            )
        } ?: DeviceLayoutItem(
            type = DeviceLayoutItem.ItemType.button,
            presetId = this.presetId,
            action = DeviceInstruction(
                program = this.program,
                values = this.values,
                steps = this.steps,
            ),
            condition = getAlwaysFalseCondition(),
            title = withIcon?.title,
            image = withIcon?.image,
            icon = withIcon?.icon,
        )
    } else {
        // For multi-step shortcuts the first step's program names the button; otherwise the
        // shortcut's program does.
        val step = this.steps.firstOrNull()
        val program = step?.program ?: this.program
        var pathIcon: String? = null
        var pathName: Map<String, String>? = null
        if (program != null) {
            val path = DeviceUtils.getProgramPath(device, program)
            // findLast picks the last node in the path that has an icon (and, on the next line, a
            // name). Without a program both stay null.
            pathIcon = path.findLast { it.icon != null }?.icon ?: pathIcon
            pathName = path.findLast { it.name != null }?.name ?: pathName
        }
        return DeviceLayoutItem(
            type = DeviceLayoutItem.ItemType.button,
            action = DeviceInstruction(
                program = this.program,
                values = this.values,
                steps = this.steps,
            ),
            condition = getAlwaysFalseCondition(),
            title = pathName,
            icon = pathIcon,
        )
    }
}

/**
 * Turns a saved user preset into a layout button. When the common arguments carry a template, each
 * preset feature that has custom command fields moves from plain values into customFields, so the
 * template can render it field by field. Any other features stay as ordinary values.
 */
fun UserPreset.toDeviceLayoutItem(
    device: Device,
    index: Int,
    commonRef: DeviceLayoutItem?,
    commonItem: DeviceLayoutArguments? = null,
    longClickIndex: Int = 0,
): DeviceLayoutItem {
    // Evaluated eagerly but used only as the precondition fallback below.
    val disabledCondition = device.getDisabledCondition()

    val template = commonItem?.template
    val mapping = template?.customFieldMapping
    val allFeatures = instruction?.values?.keys

    // template features list
    val templateFeatures = mutableListOf<DeviceFeature>()
    var templateCustomFields: MutableList<CustomFieldItem>? = null
    // Without a template, templateFeatures stays empty and templateCustomFields stays null, so
    // every value passes through unchanged.
    if (template != null) {
        val customFields = mutableListOf<CustomFieldItem>()
        allFeatures?.forEach { f ->
            val firstCustomField = DeviceUtils.getCustomCommandFields(device, f) ?: return@forEach
            templateFeatures.add(f)
            val value = instruction?.values?.get(f)
            // A template mapping gives exactly one field name for the feature. Without a mapping,
            // one CustomFieldItem is made per custom field, and each carries the same preset
            // value.
            if (mapping != null && mapping.containsKey(f)) {
                val name = mapping.get(f)!!
                customFields.add(CustomFieldItem(f, name, value))
            } else {
                firstCustomField.forEach { customField ->
                    val name = customField.name
                    customFields.add(CustomFieldItem(f, name, value))
                }
            }
        }
        templateCustomFields = customFields
    }

    // preset features except template features
    val otherFeatures = instruction?.values?.filterKeys { !templateFeatures.contains(it) }

    // For the precondition, the reference item's precondition wins. Otherwise a realtime device
    // gets none, and any other device only enables the button while its state matches the stop
    // instruction.
    return DeviceLayoutItem(
        type = DeviceLayoutItem.ItemType.button,
        index = index,
        longClickIndex = longClickIndex,
        presetId = getPresetId(),
        action = DeviceInstruction(
            program = instruction?.program,
            values = otherFeatures,
            steps = instruction?.steps,
            customFields = templateCustomFields,
        ),
        precondition = commonRef?.precondition ?: (if (device.isRealtime) null else disabledCondition),
        title = localizableFromString(name),
        layoutArguments = commonItem,
        uiTestTag = TestTags.USER_PRESET_ITEM(index),
    )
}

/**
 * Shows an item when its visibility conditions hold, evaluated with the instruction a tap would
 * send (from getPostInstruction) appended to the state.
 */
fun DeviceLayoutItem.isVisible(
    device: Device,
    userDevice: UserDevice,
    actualDeviceState: DeviceState,
    selectedDeviceState: DeviceState,
): Boolean {
    // No visibility list means the item is always visible.
    if (visibility == null) return true
    val postInstruction = getPostInstruction(device, userDevice, actualDeviceState, selectedDeviceState)
    return visibility.isStateMeetsConditions(device, userDevice, actualDeviceState, selectedDeviceState, postInstruction)
}

/**
 * Platform filter run before the state check. TV and wearable builds hide the habits, user-preset
 * and history layouts, save/add preset rows and schedule items. Wearable also hides map and
 * recipe. Mobile applies no filter.
 */
fun DeviceLayoutItem.isEnabled(
    device: Device,
    userDevice: UserDevice,
    actualDeviceState: DeviceState,
    selectedDeviceState: DeviceState,
    platform: AndroidPlatform,
): Boolean {
    when (platform) {
        AndroidPlatform.Mobile -> {
        }
        AndroidPlatform.Tv -> {
            when (layout) {
                "habits", "userPresets", "history" -> return false
            }
            if (row == "savePreset" || row == "addPreset") {
                return false
            }
            if (feature == DeviceFeature.schedule) {
                return false
            }
        }
        AndroidPlatform.Wearable -> {
            when (layout) {
                "habits", "userPresets", "history" -> return false
            }
            if (row == "savePreset" || row == "addPreset") {
                return false
            }
            if (feature in listOf(DeviceFeature.schedule, DeviceFeature.map, DeviceFeature.recipe)) {
                return false
            }
        }
    }

    // Items that pass the platform filter fall through to the state-based check.
    return isEnabled(device, userDevice, actualDeviceState, selectedDeviceState)
}

/**
 * Enabled means the precondition holds with the item's post-tap instruction appended, mirroring
 * isVisible. A missing precondition always enables the item.
 */
fun DeviceLayoutItem.isEnabled(
    device: Device,
    userDevice: UserDevice,
    actualDeviceState: DeviceState,
    selectedDeviceState: DeviceState,
): Boolean {
    if (precondition == null) return true
    val postInstruction = getPostInstruction(device, userDevice, actualDeviceState, selectedDeviceState)
    return precondition.isStateMeetsConditions(device, userDevice, actualDeviceState, selectedDeviceState, postInstruction)
}

/**
 * Decides the checked look through a chain of rules where the first matching branch returns:
 * explicit condition, personal modes, presets, schedule, plain feature, program data, map area,
 * then power button. Later rules are reached only when earlier fields are null.
 */
fun DeviceLayoutItem.isChecked(
    device: Device,
    userDevice: UserDevice,
    actualDeviceState: DeviceState,
    selectedDeviceState: DeviceState,
    presentPresetId: Int?,
): Boolean {
    val inProgress = DeviceUtils.isProgressMode(device, actualDeviceState)
    // A pending action decides whether the selected state counts. With no pending action,
    // non-realtime devices default to the selected state.
    val needActiveState = isPendingActionActive(device, userDevice, actualDeviceState, selectedDeviceState)
        ?: !device.isRealtime
    // While a program runs the actual state is always read. For example, a non-realtime device
    // that is idle and has no pending action reads selectedDeviceState.
    val state = if (needActiveState && !inProgress) selectedDeviceState else actualDeviceState
    if (condition != null) {
        // The condition sees both states directly with nothing appended, unlike isVisible and
        // isEnabled.
        return condition.isStateMeetsConditions(device, userDevice, actualDeviceState, selectedDeviceState, null)
    } else if (isPersonalModes) {
        // The personal-modes entry is checked whenever the active preset is a user preset, which
        // by the sign rule means a negative id. A null id counts as 0 and stays unchecked.
        return (presentPresetId ?: 0) < 0
    } else if (isServerPreset || isUserPreset) {
        return presentPresetId == presetId
    } else if (feature == DeviceFeature.schedule) {
        // Reads schedules from the actual state regardless of the chosen state; checked if any
        // schedule is enabled and not deleted.
        val schedules = actualDeviceState["Schedules"] as? List<ScheduleItem> ?: mutableListOf()
        if (schedules.isEmpty()) {
            return false
        } else {
            return schedules.any { it.isEnabled && !it.deleted }
        }
    } else if (feature != null) {
        // Any non-zero state value means on. A feature with no state key is unchecked and never
        // reaches the later branches.
        val key = DeviceUtils.getDeviceStateKeyByFeature(feature)
        if (key != null) {
            val correct = state.getStateDoubleValue(key)
            return (correct ?: 0.0) != 0.0
        }
        return false
    } else if (programDataItem != null) {
        val programDataFields =
            DeviceUtils.getProgramData(device, programDataItem.program) ?: return false
        val field = programDataFields.firstOrNull { it.name == programDataItem.field } ?: return false
        val data = state.getProgramDataState(programDataItem.program)
        // A missing program-data value falls back to the field's default from its limit, so a
        // field defaulting to 1.0 shows checked until data arrives.
        val value = data?.getAsDouble(programDataItem.field) ?: field.limit.defaultValue
        return value != 0.0
    } else if (state.containsKey("MapGoArea")) {
        val mapState = state["MapGoArea"] as? List<*>
        // an area is selected when at least one of its points is non-zero on both axes
        if (mapState == null || !mapState.any {
                it as Pair<Number, Number>
                it.first.toShort() != 0.toShort() && it.second.toShort() != 0.toShort()
            }) {
            return false
        }
        // Dynamic-room maps never show a room as checked, even when the go-area has points.
        val mapConfig = device.getMapConfig()
        if (mapConfig.dynamicRooms) {
            return false
        }
        // Location-based maps read the rooms of the current map's non-deleted location, turning
        // each room into a pair of its two points. Other maps read MapRooms straight from the
        // actual state.
        val rooms: List<*>? = if (mapConfig.usesLocationData) {
            val mapCurrent = state["MapCurrent"] as? Long
            if (mapCurrent != null) {
                // takeIf drops the whole map unless every key is a Long and every value a
                // LocationData, so a wrongly typed entry means no rooms rather than a cast error.
                val mapLocations = (actualDeviceState["MapLocations"] as? Map<*, *>)
                    ?.takeIf { it.entries.all { entry -> entry.key is Long && entry.value is LocationData } }
                    ?.values
                    ?.filter { !(it as LocationData).deleted }
                    ?.toList()
                val location = mapLocations?.find { (it as LocationData).mapId == mapCurrent } as LocationData?
                location?.listLocationRooms?.map { Pair(it.point1, it.point2) }
            } else {
                null
            }
        } else {
            actualDeviceState["MapRooms"] as? List<*>
        }
        val index = index
        // The item's index selects its room. The room is checked only when both of its corner
        // points appear in the go-area list.
        if (index != null) {
            val room = rooms?.get(index) as Pair<*, *>?
            if (room != null && mapState.contains(room.first) && mapState.contains(room.second)) {
                return true
            }
        }
        return false
    } else if (type == DeviceLayoutItem.ItemType.button_power) {
        // The power button looks checked while the device is in progress mode.
        return inProgress
    }
    return false
}

/**
 * Three-valued: null when the item has no pending action, which lets callers substitute their own
 * default with the elvis operator.
 */
fun DeviceLayoutItem.isPendingActionActive(
    device: Device,
    userDevice: UserDevice,
    actualDeviceState: DeviceState,
    selectedDeviceState: DeviceState,
): Boolean? = if (pendingAction == null) {
    null
} else {
    pendingAction.isStateMeetsConditions(device, userDevice, actualDeviceState, selectedDeviceState, null)
}

/**
 * Per-type cap on items sharing one row, read by getLayoutItemGrid. A null cap means unlimited,
 * and getLayoutItemGrid treats it as Int.MAX_VALUE.
 */
fun DeviceLayoutItem.getMaxAmountInRow(): Int? = when (type) {
    DeviceLayoutItem.ItemType.button -> 2
    DeviceLayoutItem.ItemType.button_power -> 1
    DeviceLayoutItem.ItemType.row -> null
    DeviceLayoutItem.ItemType.header -> 1
    DeviceLayoutItem.ItemType.container_head -> 1
    DeviceLayoutItem.ItemType.container_tail -> 1
    DeviceLayoutItem.ItemType.switch -> 2
    DeviceLayoutItem.ItemType.slider -> 1
    DeviceLayoutItem.ItemType.timer -> 2
    DeviceLayoutItem.ItemType.text -> null
    DeviceLayoutItem.ItemType.text_input -> null
    DeviceLayoutItem.ItemType.error -> null
    DeviceLayoutItem.ItemType.title -> null
    DeviceLayoutItem.ItemType.separator -> null
    DeviceLayoutItem.ItemType.color -> null
    DeviceLayoutItem.ItemType.graph -> 1
    DeviceLayoutItem.ItemType.fill -> 2
    DeviceLayoutItem.ItemType.icon -> null
    DeviceLayoutItem.ItemType.info -> null
    DeviceLayoutItem.ItemType.preview -> null
    DeviceLayoutItem.ItemType.dropdown -> 1
}

/**
 * Only ordinary buttons can be reordered; the save-preset and add-preset rows stay fixed.
 */
fun DeviceLayoutItem.getCanDrag(): Boolean {
    if (type != DeviceLayoutItem.ItemType.button) return false
    if (row == "savePreset") return false
    if (row == "addPreset") return false
    return true
}

/**
 * Returns null for a null item or a null value. Otherwise it formats seconds through
 * toFormattedTimeString, rounding up.
 */
fun DeviceLayoutItem?.formatTimerValue(
    context: Context,
    device: Device,
    value: Int? = null,
): String? {
    if (this == null) return null
    if (value != null) {
        // Uses the limit of the item's own feature, falling back to the device's timer limit when
        // that is absent.
        val limit = feature?.let {
            device.limits?.get(it)
        } ?: device.limits?.get(DeviceFeature.timer)

        return value.toFormattedTimeString(context, limit, true)
    }
    return null
}

/**
 * A rule first tries text output: a device message string, then a localized message, then a fixed
 * value; the first two fall back to the number if unresolved. Only without any of these does it
 * apply formatValue operations in order. For example, [mul 0.1, add 5] on 300 gives 30, then 35.
 * big selects fmtBig over fmt.
 */
fun FormatRule.formatValue(device: Device, value: Double, big: Boolean = false): String {
    if (string != null) return DeviceUtils.getDeviceMessageString(device, string) ?: value.fmt()
    if (message != null) return message.localize() ?: value.fmt()
    if (this.value != null) return this.value
    var rawValue = value
    formatValue?.forEach {
        when (it.op) {
            // A missing operand turns the step into a no-op: 1.0 for mul and div, 0.0 for sub and
            // add.
            FormatValue.Companion.Operation.mul -> rawValue *= (it.value ?: 1.0)
            FormatValue.Companion.Operation.div -> rawValue /= (it.value ?: 1.0)
            FormatValue.Companion.Operation.sub -> rawValue -= (it.value ?: 0.0)
            FormatValue.Companion.Operation.add -> rawValue += (it.value ?: 0.0)
            else -> null
        }
    }
    if (big) return rawValue.fmtBig()
    return rawValue.fmt()
}

/**
 * Returns the first rule whose bounds contain the value, both ends inclusive, with a null bound
 * open. List order therefore decides which rule wins when ranges overlap.
 */
fun List<FormatRule>.find(value: Double): FormatRule? =
    this.firstOrNull { item ->
        val min = item.min
        val max = item.max
        (min == null || value >= min) && (max == null || value <= max)
    }

/**
 * Undoes formatValue by applying the inverse operations in reverse order. Tracing the example
 * above: 35 minus 5 gives 30, divided by 0.1 gives 300. Steps with a null operand are skipped,
 * matching their no-op forward effect.
 */
fun FormatRule.reverseFormat(buton: Double): Double {
    var v = buton
    formatValue?.reversed()?.forEach { fv ->
        val value = fv.value ?: return@forEach
        when (fv.op) {
            // A zero multiplier maps everything back to 0.0 instead of dividing by zero.
            FormatValue.Companion.Operation.mul -> v = if (value == 0.0) 0.0 else v / value
            FormatValue.Companion.Operation.div -> v *= value
            FormatValue.Companion.Operation.sub -> v += value
            FormatValue.Companion.Operation.add -> v -= value
            else -> null
        }
    }
    return v
}

/**
 * True when the item supplies its own title.
 */
fun DeviceLayoutItem.notDefaultError(): Boolean = this.title != null

/**
 * Fallback chain for an item's title, returning the first non-empty source. The order is:
 * localized title, expendable name, server preset title, current program name, feature title,
 * built-in defaults by type or measure, personal modes, then the action program's name. The result
 * may still be null.
 */
fun DeviceLayoutItem?.getDisplayedTitle(
    context: Context,
    device: Device? = null,
    state: DeviceState? = null,
    action: Boolean = false,
): String? {
    if (this == null) return null
    var s = localizedTitle()
    if (!s.isNullOrEmpty()) return s

    // With action set, currentFeature replaces the item's feature. Otherwise a custom field's
    // feature stands in when there is no feature.
    val feature = if (action && currentFeature != null) {
        currentFeature
    } else {
        feature ?: customFieldItem?.feature
    }

    // Expendable items are named by their index through the device.
    if (feature == DeviceFeature.expendables) {
        s = index?.let { idx -> device?.getExpendableName(idx) }
    }

    if (!s.isNullOrEmpty()) return s

    if (s.isNullOrEmpty() && isServerPreset && device != null) {
        device.presets
            ?.firstOrNull { it != null && it.id == presetId }
            ?.let { s = it.localizedTitle() }
    }

    if (!s.isNullOrEmpty()) return s

    // Program-level or info items show the name of the first named node in the path of the current
    // Mode. With no Mode in the state, the device's disabled path is used.
    if (device != null && feature == DeviceFeature.program && (level != null || type == DeviceLayoutItem.ItemType.info)) {
        val mode = state?.get("Mode") as? ByteArray ?: DeviceUtils.getDisabledProgramPath(device)
        val program = DeviceUtils.getProgramPath(device, mode).firstOrNull {
            it.name != null
        }
        s = LocaleUtils.getLocalized(program?.name)
    }

    if (!s.isNullOrEmpty()) return s

    // Resolved even when device is null; getFeatureTitle is handed the nullable device as is.
    if (feature != null) {
        s = DeviceUtils.getFeatureTitle(context, device, feature)
    }

    if (!s.isNullOrEmpty()) return s

    // default names when not provided
    if (type == DeviceLayoutItem.ItemType.button_power) {
        val inProgress = DeviceUtils.isProgressMode(device, state ?: DeviceState())
        if (inProgress) {
            return context.getString(R.string.stop)
        } else {
            return context.getString(R.string.start)
        }
    }

    if (measure == "total_time") {
        return context.getString(R.string.time)
    }

    if (measure == "step_index") {
        return context.getString(R.string.step)
    }

    // The personal-modes entry gets a fixed string title.
    if (s.isNullOrEmpty() && isPersonalModes) {
        s = context.getString(R.string.personal_modes)
    }

    if (!s.isNullOrEmpty()) return s

    // Last resort: the first named node along the path of the program the item's action would
    // start.
    if (device != null) {
        this.action?.program?.let { program ->
            val path = DeviceUtils.getProgramPath(device, program)
            path.firstOrNull { it.name != null }?.let { s = LocaleUtils.getLocalized(it.name) }
        }
    }

    return s
}

/**
 * Returns the unit or suffix text after a value. It returns null when the item disables suffixes,
 * or when the value is already rendered as text by valueStrings or by a text-producing format
 * rule. When action is set and currentFeature exists, those text checks are skipped.
 */
fun DeviceLayoutItem?.getDisplayedSuffix(
    context: Context,
    device: Device,
    state: Any?,
    action: Boolean = false,
): String? {
    if (this == null) return null
    if (textSuffix == false) return null
    if (state is Number) {
        val custom = if (action) {
            currentFeature
        } else {
            null
        }
        val valueStrings = this.valueStrings
        val formatRules = this.formatRules

        // A valueStrings hit means the number is replaced by a word, so no suffix is appended.
        valueStrings?.get(state)?.takeIf { custom == null }?.let { return null }
        formatRules?.find(state.toDouble())?.takeIf { custom == null }?.let { formatRule ->
            // handled by string, message or value
            if (formatRule.message != null || formatRule.string != null || formatRule.value != null) {
                return null
            }
        }
    }

    // A suffix that names a device message wins. Otherwise the feature's own suffix text is used,
    // from currentFeature when action is set.
    val suffixValue = this.suffix.orEmpty()
    return DeviceUtils.getDeviceMessageString(device, suffixValue)
        ?: DeviceUtils.getFeatureSuffixText(
            context,
            if (currentFeature != null && action) currentFeature else feature,
            device,
        )
}

/**
 * Reads the item's numeric value from the state, checking sources in priority order:
 * currentFeature and currentProgramDataItem (only with action), program data, user program data,
 * custom field, and finally the plain feature.
 */
fun DeviceLayoutItem?.stateDoubleValue(
    device: Device,
    state: DeviceState?,
    action: Boolean = false,
    rawArcIndex: Int? = null,
): Double? {
    if (this == null) return null
    if (state == null) return null
    if (action && currentFeature != null) {
        return currentFeature.stateDoubleValue(device, state)
    }
    if (action && currentProgramDataItem != null) {
        return state.getProgramDataState(currentProgramDataItem.program)?.getAsDouble(currentProgramDataItem.field)
    }
    if (programDataItem != null) {
        return state.getProgramDataState(programDataItem.program)?.getAsDouble(programDataItem.field)
    }
    if (userProgramDataItem != null) {
        // An explicit raw-arc index selects the user. Otherwise CurrUser from the state does,
        // converted from Double.
        val currentUserIndex = rawArcIndex ?: (state["CurrUser"] as? Double)?.toInt()
        val upData = state.getUPData(userProgramDataItem.program, currentUserIndex)
        // Without a user index or a stored field value, the field's default limit value is
        // returned instead of null.
        if (upData != null && upData.getAsDouble(userProgramDataItem.field) != null && currentUserIndex != null) {
            return upData.getAsDouble(userProgramDataItem.field)
        }
        return itemLimit(device, state, null)?.defaultValue
    }
    if (customFieldItem != null) {
        // Custom fields read their own state key directly.
        return state.getStateDoubleValue(customFieldItem.stateKey)
    }
    return feature.stateDoubleValue(device, state)
}

/**
 * Works out the value limits for the item. Data-backed items take their field's limit when the
 * item has none. An item with a limit and no feature uses its own limit. For a feature, the base
 * limit comes from the item, the program or the device. delay_start and multi-step timers then
 * have their max lowered so that all steps fit the device's time budget.
 */
fun DeviceLayoutItem?.itemLimit(
    device: Device,
    state: DeviceState?,
    rawArcSelection: Int? = null,
): Limit? {
    if (this == null) return null
    // Each data-backed branch applies only when the item has no explicit limit of its own.
    if (limit == null && userProgramDataItem != null) {
        val upData = DeviceUtils.getUserProgramData(
                device,
                userProgramDataItem.program,
        )
        return upData?.fields?.firstOrNull { it.name == userProgramDataItem.field }?.limit
    }
    if (limit == null && programDataItem != null) {
        val upData = DeviceUtils.getProgramData(
                device,
                programDataItem.program,
        )
        return upData?.firstOrNull { it.name == programDataItem.field }?.limit
    }
    if (limit == null && customFieldItem != null) {
        val fields = DeviceUtils.getCustomCommandFields(device, customFieldItem.feature)
        return fields?.firstOrNull { it.name == customFieldItem.name }?.limit
    }
    val feature = feature
    if (limit != null && feature == null) {
        return limit
    }
    if (feature != null) {
        // Timer seconds of every step except the selected raw-arc step, truncated to whole seconds
        // per step.
        var stepsTimes = 0
        val resultLimit: Double?
        if (feature == DeviceFeature.delay_start) {
            // Absent device params leave the budget at Double.MAX_VALUE, so the cap never bites.
            val maxFullTime = device.params?.maxFullTime ?: Double.MAX_VALUE
            val multiSteps = state?.get("MultiSteps") as? List<MultiStep> ?: listOf()
            for (multiStep in multiSteps) {
                if (rawArcSelection == null || multiStep.step.toInt() != rawArcSelection) {
                    val stepValue = multiStep.values[DeviceFeature.timer] ?: 0.0
                    stepsTimes += stepValue.toInt()
                }
            }
            // Example: a 7200 s budget and other steps using 1800 s leave 5400 s. A negative
            // remainder is floored at 0.0.
            val left = maxFullTime - stepsTimes
            resultLimit = if (left < 0.0) 0.0 else left
        } else if (feature == DeviceFeature.timer && DeviceUtils.isMultiStepFeature(device, feature)) {
            val multiSteps = state?.get("MultiSteps") as? List<MultiStep> ?: listOf()
            val maxFullTime = device.params?.maxFullTime ?: Double.MAX_VALUE
            val maxStepsTime = device.params?.maxStepsTime ?: Double.MAX_VALUE
            val mxLimit = min(maxFullTime, maxStepsTime)
            for (multiStep in multiSteps) {
                if (rawArcSelection == null || multiStep.step.toInt() != rawArcSelection) {
                    val stepValue = multiStep.values[DeviceFeature.timer] ?: 0.0
                    stepsTimes += stepValue.toInt()
                }
            }
            resultLimit = mxLimit - stepsTimes
        } else {
            resultLimit = null
        }
        // Priority: the item's own limit, then program limits when the device is neither realtime
        // nor auto-set, then the device-wide feature limit.
        val featureLimit = if (limit != null) {
            limit
        } else if (!DeviceUtils.isRealtime(device) && DeviceUtils.isAutoSetMode(device) != true) {
            // The program limit follows the current Mode's path, or the disabled path when no Mode
            // is present.
            val mode = state?.get("Mode") as? ByteArray ?: DeviceUtils.getDisabledProgramPath(device)
            val conditionsLimit = DeviceUtils.getConstraintLimit(
                    device,
                    mode,
                    feature,
                    state ?: DeviceState(),
            )
            var programLimit = DeviceUtils.getProgramFeatureLimits(
                    device,
                    DeviceUtils.getProgramPath(
                            device,
                            mode,
                    ),
                    feature,
            )
            // Constraint limits from the current state are merged into the program limit through
            // inherit. They are dropped when the program has no limit.
            if (conditionsLimit != null) {
                programLimit = programLimit?.inherit(conditionsLimit)
            }
            programLimit
        } else {
            DeviceUtils.getFeatureLimits(
                    device,
                    feature,
            )
        }
        if (resultLimit == null) {
            return featureLimit
        }
        // Only max is lowered. For example, a 0..86400 timer with 5400 s left becomes 0..5400.
        // Without a base limit, the function returns null even when a remaining-time cap exists.
        if (featureLimit != null) {
            return featureLimit.copy(max = min(featureLimit.max, resultLimit))
        }
    }
    return null
}

/**
 * Icon fallback chain: explicit path icon, measure and layout defaults, current program level
 * icon, feature icon, server preset icon, user preset number, action program icon, personal-modes
 * icon. Save/add preset rows get no icon; everything else ends at defaultIcon.
 */
fun DeviceLayoutItem?.getDisplayedIcon(
    context: Context,
    device: Device,
    action: Boolean,
    deviceState: DeviceState,
    defaultIcon: Int,
): Bitmap? {
    // A null item still shows the default icon rather than nothing.
    if (this == null) return ImageUtils.getBitmapFromDrawable(context, defaultIcon)
    var bitmap: Bitmap? = null
    if (this.icon != null) {
        bitmap = ImageUtils.getBitmapFromPathData(this.icon)
    }

    if (bitmap != null) return bitmap

    // Fixed drawables for input rows, history and save-weight are returned before any state-based
    // lookup.
    if (measure == "input_date_time" || measure == "input_name") {
        return ImageUtils.getBitmapFromDrawable(context, R.drawable.ic_plus_thin)
    }

    if (layout == "history") {
        return ImageUtils.getBitmapFromDrawable(context, R.drawable.ic_kettle_history)
    }

    if (measure == "saveWeight") {
        return ImageUtils.getBitmapFromDrawable(context, R.drawable.ic_save_weight)
    }

    val level = level
    // Program items with a level show the icon of that level of the current Mode's path, provided
    // the path is deep enough.
    if (feature == DeviceFeature.program && level != null) {
        val mode = deviceState["Mode"]
        if (mode != null) {
            val programPath = DeviceUtils.getProgramPath(device, mode as ByteArray)
            if (level < programPath.size) {
                bitmap = ImageUtils.getBitmapFromPathData(programPath[level].icon)
            }
        }
    }

    if (bitmap != null) return bitmap

    if (feature != null) {
        bitmap = DeviceUtils.getFeatureIcon(context, feature, device)
    }

    if (bitmap != null) return bitmap

    if (isServerPreset) {
        device.presets?.firstOrNull { it != null && it.id == presetId }?.let {
            bitmap = ImageUtils.getBitmapFromPathData(it.icon)
        }
    }

    if (bitmap != null) return bitmap

    // User presets show their one-based position as an image, and only where action is set. For
    // example, index 2 shows 3.
    if (isUserPreset && index != null) {
        bitmap = if (action) ImageUtils.getBitmapFromNumber(index + 1) else null
    }

    if (bitmap != null) return bitmap

    // Uses the first node with an icon along the action program's path.
    this.action?.program?.let { program ->
        DeviceUtils.getProgramPath(device, program).firstOrNull {
            it.icon != null
        }?.let {
            bitmap = ImageUtils.getBitmapFromPathData(it.icon)
        }
    }

    if (bitmap != null) return bitmap

    if (isPersonalModes) {
        return ImageUtils.getBitmapFromDrawable(context, R.drawable.ic_user_preset)
    }

    // Save/add preset rows return null so they can be drawn without an icon.
    if (row == "savePreset" || row == "addPreset") {
        return null
    }

    return ImageUtils.getBitmapFromDrawable(context, defaultIcon)
}

/**
 * A null list counts as met. Everything else goes to DeviceUtils with both states and an optional
 * instruction to append.
 */
fun List<DeviceLayoutItemCondition>?.isStateMeetsConditions(
        device: Device,
        userDevice: UserDevice,
        actualDeviceState: DeviceState,
        selectedDeviceState: DeviceState = DeviceState(),
        appendToState: DeviceInstruction?,
): Boolean {
    if (this == null) return true
    return DeviceUtils.stateMeetsConditions(
            device,
            userDevice,
            actualDeviceState,
            selectedDeviceState,
            this,
            appendToState,
    )
}

/**
 * Formats a number of seconds. It uses min/sec when the limit's max is at most 3600 or its step is
 * under 60, and hh:mm otherwise, with ceil choosing upward rounding. For example, a 1800 max gives
 * min/sec, while an 86400 max with a 60 step gives hh:mm. A null limit always gives hh:mm.
 */
fun Number.toFormattedTimeString(
    context: Context,
    limit: Limit?,
    ceil: Boolean,
): String {
    if (limit != null && !(limit.max > 3600.0)) {
        // show in min/sec format
        return StringUtils.getMSTimeString(context, toLong())
    }
    if (limit != null && limit.step < 60.0) {
        // show in min/sec format
        return StringUtils.getMSTimeString(context, toLong())
    }
    if (ceil) {
        // show in hh:mm format, rounded up
        return StringUtils.getHMTimeStringCeil(context, toLong())
    }
    // show in hh:mm format
    return StringUtils.getHMTimeString(context, toLong())
}

/**
 * Turns a number into display text. A null number gives null and a null item gives plain fmt. The
 * order is: valueStrings word (skipped for a current feature with action), matching format rule,
 * total_time formatting, then feature-specific formatting.
 */
private fun formatNumberValueString(item: DeviceLayoutItem?, context: Context, device: Device, number: Number?, action: Boolean): String? {
    number ?: return null
    item ?: return number.toDouble().fmt()
    val value = number.toDouble()
    val custom = (if (action) item.currentFeature else null)

    val valueStrings = item.valueStrings
    val rules = item.formatRules

    valueStrings?.get(value)?.takeIf { custom == null }?.let { return it }
    val find = rules?.find(value)

    // A matching format rule is used even when action selects a currentFeature, unlike the
    // valueStrings check above.
    find?.let { rule ->
        return rule.formatValue(device, value)
    }

    // Here currentFeature is preferred whenever present, regardless of the action flag.
    val feature = item.currentFeature ?: item.feature ?: item.customFieldItem?.feature

    // Total-time items are formatted as time against the device's timer limit, rounded up.
    if (item.measure == "total_time") {
        val limit = device.limits?.get(DeviceFeature.timer)
        return value.toFormattedTimeString(context, limit, true)
    }

    return formatFeatureValue(
        device,
        feature,
        number,
        item.shift,
        context,
    )
}

/**
 * Only numbers are formatted; any other value type yields null.
 */
fun DeviceLayoutItem?.formatStateValueToString(
    context: Context,
    device: Device,
    value: Any?,
    action: Boolean = false,
): String? {
    this ?: return null

    if (value is Number) {
        return formatNumberValueString(this, context, device, value, action)
    }

    return null
}

/**
 * Formats a raw feature value. No feature means value plus shift. Timers and delayed start give
 * rounded-up time, clean time gives time without rounding, and weight is plain. Clean area is
 * scaled by 0.0001, so 250000 becomes 25. Other features use DeviceUtils's alternate value if any,
 * plus shift: state 3 with shift 1 shows 4.
 */
fun formatFeatureValue(
    device: Device?,
    feature: DeviceFeature?,
    stateValue: Number,
    shift: Int?,
    context: Context,
): String {
    when (feature) {
        null -> {
            return (stateValue.toDouble() + (shift ?: 0)).fmt()
        }
        DeviceFeature.timer, DeviceFeature.delay_start -> {
            val limit = device?.limits?.get(feature)
            return stateValue.toFormattedTimeString(context, limit, true)
        }
        DeviceFeature.clean_time -> {
            val limit = device?.limits?.get(feature)
            return stateValue.toFormattedTimeString(context, limit, false)
        }
        DeviceFeature.weight -> {
            return stateValue.toDouble().fmt()
        }
        DeviceFeature.clean_area -> {
            return (stateValue.toDouble() * 0.0001).fmt()
        }
        else -> {
            val altValue = DeviceUtils.getFeatureAltValue(device, feature, stateValue.toDouble())
            return ((altValue ?: stateValue).toDouble() + (shift ?: 0)).fmt()
        }
    }
}

/**
 * Shares the item's action as a link. The action is turned into control commands against an empty
 * state and encoded as a URI by ShareablePreset, then offered through the system share chooser as
 * plain text. Items without an action, or whose commands give no URI, return silently.
 */
fun DeviceLayoutItem.share(context: Context, device: Device) {
    val action = action ?: return
    val commands = DeviceUtils.getControlCommands(device, action, DeviceState(), false, false, false)

    commands.let { fc ->
        val uri = ShareablePreset.uriFromCommands(device, fc) ?: return

        // The calling-package extras use the keys the AndroidX and support ShareCompat helpers
        // set, under both names.
        val sendIntent = Intent().setAction(Intent.ACTION_SEND)
        sendIntent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", context.packageName)
        sendIntent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.packageName)
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)

        var c = context
        var activity: Activity? = null
        // Unwraps ContextWrapper layers until an Activity is found, so the calling-activity extras
        // can be added even from a wrapped context.
        while (c is ContextWrapper) {
            if (c is Activity) {
                activity = c
                break
            }
            c = c.baseContext
        }
        if (activity != null) {
            val name = activity.componentName
            sendIntent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", name)
            sendIntent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", name)
        }

        // create and set intent type
        sendIntent.type = "text/plain"
        val string = context.getString(R.string.share_preset)
        // The link travels only as EXTRA_TEXT. The following lines clear any stream, clip data and
        // read-URI grant so only the text is shared.
        sendIntent.putExtra(Intent.EXTRA_TEXT, uri.toString() as CharSequence)

        sendIntent.action = Intent.ACTION_SEND
        sendIntent.removeExtra(Intent.EXTRA_STREAM)
        sendIntent.clipData = null
        sendIntent.flags = sendIntent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION.inv())
        // FLAG_ACTIVITY_NEW_TASK is required for startActivity from a non-Activity context.
        val chooserIntent = Intent.createChooser(sendIntent, string).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooserIntent)
    }
}

/**
 * Computes the instruction a tap on the item would send, used both for dispatch and as the
 * appended state in isVisible and isEnabled. First it decides whether the item is currently on.
 * Then it picks action or actionOff, or synthesizes a toggle. Finally, when a concrete value is
 * given, it writes that value into the target field.
 */
fun DeviceLayoutItem.getPostInstruction(
    device: Device,
    userDevice: UserDevice,
    actualDeviceState: DeviceState,
    selectedDeviceState: DeviceState,
    changeStateOfNewState: Boolean = false,
    value: Double? = null,
    rawArcSelection: Boolean = false,
    off: Boolean = false,
): DeviceInstruction? {
    val inProgress = DeviceUtils.isProgressMode(device, actualDeviceState)
    // changeStateOfNewState forces the actual state. Otherwise the same pending-action and
    // realtime rule as isChecked picks the state.
    val needActiveState = !changeStateOfNewState && (
            isPendingActionActive(device, userDevice, actualDeviceState, selectedDeviceState) ?: !device.isRealtime)
    val appendToState = if (!inProgress && needActiveState) selectedDeviceState else actualDeviceState
    var programDataEnabled = false
    var programProperty: ProgramDataField? = null
    var userProgramDataProperty: ProgramDataField? = null
    // Without a condition, on means a non-zero feature value, or a non-zero program-data or
    // user-program-data field, falling back to the field default. With a condition, on means the
    // condition holds.
    if (condition == null) {
        if (feature != null) {
            val key = DeviceUtils.getDeviceStateKeyByFeature(feature)
            if (key != null) {
                val stateState = appendToState.getStateDoubleValue(key)
                val currState = stateState ?: 0.0
                programDataEnabled = (currState != 0.0)
            }
        } else if (programDataItem != null) {
            // A program or field missing from the device definition returns null: nothing can be
            // sent.
            val programDataFields = DeviceUtils.getProgramData(device, programDataItem.program) ?: return null
            programProperty = programDataFields.firstOrNull { it.name == programDataItem.field } ?: return null
            val data = appendToState.getProgramDataState(programDataItem.program)
            val value = data?.getAsDouble(programDataItem.field) ?: programProperty.limit.defaultValue
            programDataEnabled = (value != 0.0)
        } else if (userProgramDataItem != null) {
            val userProgramDataFields =
                    DeviceUtils.getUserProgramDataFields(
                            device,
                            userProgramDataItem.program,
                    ) ?: return null
            userProgramDataProperty =
                    userProgramDataFields.firstOrNull { it.name == userProgramDataItem.field } ?: return null
            val data = appendToState.getProgramDataState(userProgramDataItem.program)
            val value = data?.getAsDouble(userProgramDataItem.field) ?: userProgramDataProperty.limit.defaultValue
            programDataEnabled = (value != 0.0)
        }
    } else {
        programDataEnabled = condition.isStateMeetsConditions(
                device, userDevice, actualDeviceState, selectedDeviceState, null)
    }

    // A raw-arc selection always uses action, and an explicit off uses actionOff. Otherwise an
    // item that is on prefers actionOff, so a second tap turns it off.
    var item: DeviceInstruction? = when {
        rawArcSelection -> action
        off -> actionOff
        programDataEnabled -> actionOff ?: action
        else -> action
    }

    // With no configured action, a plain feature becomes a toggle: 0.0 when on or off is
    // requested, otherwise 1.0. Schedule, map, recipe and program cannot be toggled this way and
    // yield null.
    if (item == null && feature != null) {
        if (feature == DeviceFeature.schedule ||
                feature == DeviceFeature.map ||
                feature == DeviceFeature.recipe ||
                feature == DeviceFeature.program) {
            return null
        }
        item = DeviceInstruction(
                values = mapOf(feature to if (off || programDataEnabled) 0.0 else 1.0),
        )
    }

    // Program-data fields with a 0..1 range and step 1 are toggled. Other ranges are reset to the
    // field's default value.
    if (item == null && programDataItem != null && programProperty != null) {
        val limit = programProperty.limit
        item = if (limit.min == 0.0 && limit.max == 1.0 && limit.step == 1.0) {
            DeviceInstruction(
                    programDataItem = ProgramDataItem(
                            field = programProperty.name,
                            value = if (programDataEnabled) 0.0 else 1.0,
                            program = programDataItem.program,
                    ),
            )
        } else {
            DeviceInstruction(
                    programDataItem = ProgramDataItem(
                            field = programProperty.name,
                            value = limit.defaultValue,
                            program = programDataItem.program,
                    ),
            )
        }
    }

    // A concrete value, such as from a slider, overrides the target. For example, temperature 60.0
    // merges {temperature: 60.0} into the action's values.
    if (value != null) {
        val action = item?.copy() ?: DeviceInstruction()

        // Program-data items return at once with the value written into their item.
        if (programDataItem != null) {
            action.programDataItem = programDataItem.copy(
                    value = value,
            )
            return action
        }

        if (userProgramDataItem != null) {
            // Starts from the current user's stored data, or device defaults when it is absent or
            // empty. It writes the field and sends the whole record for that program.
            val currUser = appendToState["CurrUser"] as? Double
            val upData = appendToState.getUPData(userProgramDataItem.program, currUser)

            val tempFields = upData?.takeIf { !it.isEmpty() }?.copy()
                    ?: getDefaultUserProgramDataValues(device)

            userProgramDataProperty?.let {
                tempFields.putValue(it.name, it.size, value)
                action.userProgramDataItems = listOf(userProgramDataItem.program to tempFields)
                return action
            }
        } else {
            // Custom fields send a single field item carrying the value, replacing any custom
            // fields from the action.
            if (customFieldItem != null) {
                action.customFields = listOf(CustomFieldItem(customFieldItem.feature, customFieldItem.name, value))
                return action
            }
            if (feature != null) {
                // Merges into the existing values or a new EnumMap, then returns a copy with the
                // updated map.
                val values = action.values?.toMutableMap()
                        ?: EnumMap<DeviceFeature, Double>(DeviceFeature::class.java)
                values[feature] = value
                return action.copy(
                        values = values,
                )
            }
        }
        return action
    }
    return item
}

/**
 * Finds the multi-user program link whose program bytes equal the given program by content. It
 * returns null without a multi-user config or a matching link.
 */
fun Device.getMultiUserProgramDataId(
    program: ByteArray,
): ByteArray? {
    val mcfg = getMultiUserConfig() ?: return null

    val userProgramLink = mcfg.userPrograms?.firstOrNull {
        it.program.contentEquals(program)
    } ?: return null

    return userProgramLink.programDataId
}

/**
 * Reads a feature's numeric value. Multi-step features read the step at CurrentStep, or step 0
 * when absent, and give null if that step does not exist. Features without custom command fields
 * read their mapped state key through getFeatureDoubleValue. Otherwise the result is a sum over
 * the custom fields.
 */
fun DeviceFeature?.stateDoubleValue(device: Device, state: DeviceState?): Double? {
    if (this == null) return null
    if (state == null) return null
    if (DeviceUtils.isMultiStepFeature(device, this)) {
        val multiSteps = state["MultiSteps"] as? List<MultiStep>
        val currentStep = state["CurrentStep"] as? Int ?: 0
        return multiSteps?.getOrNull(currentStep)?.values?.get(this)
    }
    val customCommandFields = DeviceUtils.getCustomCommandFields(device, this)
    if (customCommandFields == null) {
        val key = DeviceUtils.getDeviceStateKeyByFeature(this) ?: ""
        return DeviceUtils.getFeatureDoubleValue(key, state[key]) as? Double
    }
    // sum of all custom fields, each clamped to its limit or its default value when absent
    var sum = 0.0
    for (field in customCommandFields) {
        val fieldValue = state.getStateDoubleValue(field.getCustomFieldStateKey(this))
        // Each stored field value is clamped to its limit; a missing one contributes the field's
        // default. For example, fields limited to 0..10 holding 12, plus an absent field
        // defaulting to 3, give 10 + 3 = 13.
        sum += fieldValue?.coerceIn(field.limit.min, field.limit.max) ?: field.limit.defaultValue
    }
    return sum
}

const val roomIconPath = "M0.0,0.0h19.0v28.0V0.0M7 15C7 14.7348 7.10531 14.4804 7.29285 14.2929C7.48038 14.1054 7.73478 14 8 14C8.26522 14 8.51962 14.1054 8.70715 14.2929C8.89469 14.4804 9 14.7348 9 15C9 15.2652 8.89469 15.5196 8.70715 15.7071C8.51962 15.8946 8.26522 16 8 16C7.73478 16 7.48038 15.8946 7.29285 15.7071C7.10531 15.5196 7 15.2652 7 15ZM19 1.00001V24C19 24.2652 18.8947 24.5196 18.7072 24.7071C18.5196 24.8946 18.2652 25 18 25H13V27C12.9996 27.1527 12.9643 27.3033 12.8967 27.4403C12.8291 27.5772 12.731 27.6969 12.61 27.79C12.4354 27.9255 12.2209 27.9993 12 28C11.914 28.0151 11.826 28.0151 11.74 28L0.73999 25C0.716983 25.0055 0.693051 25.0055 0.670044 25L0.540039 24.95C0.474488 24.9149 0.413892 24.8712 0.359985 24.82L0.26001 24.73C0.210944 24.6673 0.167441 24.6003 0.130005 24.53L0.0699463 24.43C0.0246198 24.3153 0.000941121 24.1933 0 24.07V1.00001C0.0023533 0.854394 0.0364575 0.71104 0.0999756 0.579992C0.0999756 0.579992 0.100044 0.520016 0.170044 0.480016C0.221521 0.394281 0.285508 0.31674 0.359985 0.250005C0.389501 0.242384 0.420435 0.242384 0.449951 0.250005C0.528139 0.200068 0.612082 0.15978 0.699951 0.13001H0.859985H0.969971H17.97C18.2192 0.120434 18.4631 0.20437 18.6537 0.365331C18.8442 0.526293 18.9678 0.752652 19 1.00001ZM11 4.76002L2 2.31V23.24L11 25.69V4.76002ZM17 2.00001H8.46997L12.26 3.00001C12.4782 3.05861 12.6701 3.18933 12.8044 3.37092C12.9388 3.5525 13.0077 3.77424 13 4.00001V23H17V2.00001Z"

const val silentIconPath = "M0.0,0.0h29.0v30.0V0.0M4.62159 3.75354C4.23145 3.3634 3.60124 3.3634 3.21111 3.75354C2.82097 4.14367 2.82097 4.77389 3.21111 5.16402L8.04277 10.0057L8.00276 10.0457H1.01035C0.450157 10.0457 0 10.4959 0 11.0561V19.0388C0 19.599 0.450157 20.0492 1.01035 20.0492H8.00276L14.3449 25.6011C14.9952 26.1713 16.0055 25.7111 16.0055 24.8508V17.9684L18.1162 20.0792C17.5561 20.5293 17.1059 20.8194 16.9959 20.8894C16.5257 21.1795 16.3756 21.7898 16.6557 22.2599C16.8458 22.57 17.1759 22.7401 17.516 22.7401C17.6961 22.7401 17.8662 22.6901 18.0362 22.6C18.2663 22.46 18.8565 22.0799 19.5467 21.4997L22.4677 24.4207C20.9972 25.6811 19.2366 26.6214 17.266 27.1316C16.7258 27.2716 16.4057 27.8118 16.5457 28.352C16.6657 28.8022 17.0659 29.1023 17.516 29.1023C17.5961 29.1023 17.6861 29.0923 17.7661 29.0723C20.0869 28.4721 22.1676 27.3417 23.8782 25.8412L25.3888 27.3517C25.5888 27.5517 25.8389 27.6418 26.099 27.6418C26.3591 27.6418 26.6092 27.5417 26.8092 27.3517C27.1994 26.9615 27.1994 26.3313 26.8092 25.9412L4.62159 3.75354ZM16.0055 5.25428C16.0055 4.39398 14.9952 3.93382 14.3449 4.50402L11.1138 7.33499L16.0055 12.2267V5.25428ZM17.2559 1.97354C22.9979 3.45405 27.0093 8.62583 27.0093 14.5479C27.0093 17.1288 26.249 19.5696 24.9086 21.6203L26.3391 23.0508C28.0296 20.61 29 17.669 29 14.5479C29 7.71552 24.3684 1.74346 17.7461 0.0328684C17.2059 -0.10718 16.6657 0.21293 16.5257 0.753117C16.3956 1.2933 16.7157 1.83349 17.2559 1.97354ZM17.0659 8.25516C19.4967 9.44557 21.0073 11.8564 21.0073 14.5473C21.0073 15.2476 20.9072 15.9278 20.7072 16.588C20.6471 16.7881 20.5571 16.9782 20.4671 17.1682L21.9676 18.6687C22.2377 18.2086 22.4578 17.7084 22.6278 17.1782C22.8879 16.3279 23.018 15.4476 23.018 14.5473C23.018 11.0861 21.0773 7.98507 17.9562 6.46454C17.456 6.22446 16.8658 6.42453 16.6158 6.9247C16.3657 7.42487 16.5657 8.01508 17.0659 8.25516Z"
