/*
 * Holds one control of a device layout as decoded by kotlinx.serialization. Every property has a
 * default, so an object with any subset of keys still decodes, and the type goes through
 * ItemTypeSafeSerializer. toControlsItem in DeviceControlsUtils reads type and row to pick the
 * widget. customEquals lets callers compare two items on a chosen subset of fields instead of full
 * data-class equality. The class also implements java.io.Serializable, so it can travel wherever
 * Java serialization is used.
 */
package com.gardaria.core.data.model

import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.domain.common.StepRule
import com.gardaria.core.utils.LocaleUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One control of a device layout, as sent in the device description (layout -> key -> items) and
 * stored as a shortcut list in UserDevice. Every key is optional; a missing or unknown type
 * decodes as fill.
 */
@Serializable
data class DeviceLayoutItem(
    @Serializable(with = ItemTypeSafeSerializer::class)
    val type: ItemType = ItemType.fill,
    val layout: String? = null,
    val position: Int? = null,
    val index: Int? = null,
    @SerialName("long_click_index")
    val longClickIndex: Int? = null,
    @SerialName("preset_id")
    val presetId: Int? = null,
    val title: Map<String, String>? = null,
    val image: String? = null,
    val icon: String? = null,
    val feature: DeviceFeature? = null,
    @SerialName("current_feature")
    val currentFeature: DeviceFeature? = null,
    val level: Int? = null,
    val measure: String? = null,
    val row: String? = null,
    val action: DeviceInstruction? = null,
    @SerialName("action_off")
    val actionOff: DeviceInstruction? = null,
    val condition: List<DeviceLayoutItemCondition>? = null,
    val precondition: List<DeviceLayoutItemCondition>? = null,
    val visibility: List<DeviceLayoutItemCondition>? = null,
    @SerialName("pending_action")
    val pendingAction: List<DeviceLayoutItemCondition>? = null,
    val slider: Map<DeviceFeature, Double>? = null,
    val limit: Limit? = null,
    val shift: Int? = null,
    val suffix: String? = null,
    @SerialName("text_suffix")
    val textSuffix: Boolean? = null,
    @SerialName("value_strings")
    val valueStrings: Map<Double, String>? = null,
    @SerialName("format_rules")
    val formatRules: List<FormatRule>? = null,
    @SerialName("custom_field")
    val customFieldItem: CustomFieldItem? = null,
    @SerialName("custom_field_mapping")
    val customFieldMapping: Map<DeviceFeature, String>? = null,
    @SerialName("program_data")
    @Serializable(with = ProgramDataItemSerializer::class)
    val programDataItem: ProgramDataItem? = null,
    @SerialName("current_program_data")
    @Serializable(with = ProgramDataItemSerializer::class)
    val currentProgramDataItem: ProgramDataItem? = null,
    @SerialName("user_program_data")
    @Serializable(with = ProgramDataItemSerializer::class)
    val userProgramDataItem: ProgramDataItem? = null,
    @SerialName("layout_arguments")
    val layoutArguments: DeviceLayoutArguments? = null,
    @SerialName("group_id")
    val groupId: String? = null,
    @SerialName("ui_test_tag")
    val uiTestTag: String? = null,
    val source: StateSource? = null,
    val style: String? = null,
    val aspect: Float? = null,
    val color: String? = null,
    val alert: String? = null,
    val info: List<DeviceLayoutItem>? = null,
    val points: Map<Double, RawArcPoint>? = null,
    val pin: Boolean? = null,
    val axis: Axis? = null,
    val graphs: List<Axis>? = null,
    @SerialName("step_ticks")
    val stepTicks: Double? = null,
    @SerialName("dynamic_limit_step")
    val dynamicLimitStep: List<StepRule>? = null,
) : java.io.Serializable {

    // The enum carries the safe serializer as its own default. ItemType therefore decodes through
    // ItemTypeSafeSerializer wherever it appears, not only in the type property.
    @Serializable(with = ItemTypeSafeSerializer::class)
    enum class ItemType {
        /**
         * toControlsItem gives a fixed widget to most constants. The seven constants button, row,
         * switch, color, icon, preview and dropdown all fall through to its check on the row
         * string instead.
         */
        button,
        button_power,
        row,
        header,
        container_head,
        container_tail,
        switch,
        slider,
        timer,
        text,
        text_input,
        error,
        title,
        separator,
        color,
        graph,
        /**
         * toControlsItem turns fill into a FillerItem, so an item decoded with the fallback type
         * still takes a place in the list.
         */
        fill,
        icon,
        info,
        preview,
        dropdown,
    }

    // Picks one entry of the title map through LocaleUtils.getLocalized and passes the map on even
    // when it is null.
    fun localizedTitle(): String? = LocaleUtils.getLocalized(title)

    /**
     * Type and preset id always count. The flags add the title, the form state (the action that
     * is sent), the device settings key (layout and group) and the enabled switch (precondition).
     */
    fun customEquals(
        item: DeviceLayoutItem,
        title: Boolean = false,
        formState: Boolean = false,
        deviceSettingsKey: Boolean = false,
        enabledSwitch: Boolean = false,
    ): Boolean {
        // Both checks use ==, so two items whose presetId is null match on it. For example, a
        // button with presetId 3 and a button with presetId null differ whatever flags are set.
        if (type != item.type || presetId != item.presetId) return false
        // Map equality compares entries and ignores key order, so the same translations in another
        // order still match.
        if (title && this.title != item.title) return false
        // The result here depends on the equals of DeviceInstruction, including the case where
        // both actions are null.
        if (formState && action != item.action) return false
        // Layout and groupId must both match; a difference in either one fails the comparison.
        if (deviceSettingsKey && (layout != item.layout || groupId != item.groupId)) return false
        // List equality is ordered, so the same conditions in a different order count as a
        // different precondition.
        if (enabledSwitch && precondition != item.precondition) return false
        // With every flag false, only type and presetId decide the result.
        return true
    }
}
