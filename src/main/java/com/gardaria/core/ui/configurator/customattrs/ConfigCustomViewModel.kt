/*
 * Builds and tracks the user's choices for a device's custom attributes. init merges saved and
 * passed attribute values, picks a starting value for each attribute from device state, the stored
 * choice or the default, collects the device-state keys the attributes depend on, and then takes a
 * first state snapshot. updateAttributeItems turns attributes into header and value rows,
 * selectItem records picks, and getSelectedParamsToSave keeps only picks for attributes still
 * shown. Item building and saving both call skipThisAttribute, which reads the flags and stored
 * values set by init, so init must run first.
 */
package com.gardaria.core.ui.configurator.customattrs

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.gardaria.core.AppExecutors
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceAttribute
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.getImageLink
import com.gardaria.core.data.model.getTitleLocalized
import com.gardaria.core.data.model.isStateAttribute
import com.gardaria.core.data.model.isValidValue
import com.gardaria.core.ui.device.DeviceConnectionViewModel
import com.gardaria.core.utils.DeviceAttributesUtils
import com.gardaria.core.utils.DeviceUtils

class ConfigCustomViewModel(deviceManager: DeviceManager, appExecutors: AppExecutors) :
    DeviceConnectionViewModel(deviceManager, appExecutors) {

    private var ignoreSelectedAttributes = false
    private var ignoreStateAttributes = false
    /**
     * Stored values merged from the saved device and init's attrs. It stays null until init runs.
     */
    private var initialUserAttributes: Map<String, String>? = null

    /**
     * Maps attribute name to the chosen value name. The map is replaced, never mutated, so Compose
     * sees each change.
     */
    private val _selectedParams = mutableStateOf<Map<String, String?>>(mapOf())
    val selectedParams: State<Map<String, String?>>
        get() = _selectedParams

    private val _attributeItems = mutableStateOf<List<CustomAttributeItem>>(listOf())
    val attributeItems: State<List<CustomAttributeItem>>
        get() = _attributeItems

    /**
     * State keys referenced by attribute conditions or value features. Only these are compared and
     * published.
     */
    private var observedDeviceStateKeys: Set<String> = setOf()
    /**
     * Updated synchronously, while the LiveData is posted and arrives later, so
     * observedDeviceState reads the latest snapshot at once.
     */
    private var observedDeviceStateActual: DeviceState = DeviceState()
    private val _observedDeviceStateLive = MutableLiveData<DeviceState>()
    val observedDeviceState get() = observedDeviceStateActual
    val observedDeviceStateLive: LiveData<DeviceState> get() = _observedDeviceStateLive

    /**
     * Emits a header (only when a localized title exists) followed by one row per value for each
     * attribute that is not skipped. The device map falls back to empty when devicesLive has no
     * value.
     */
    private fun getItems(device: Device, state: DeviceState): List<CustomAttributeItem> {
        val itemList = arrayListOf<CustomAttributeItem>()
        val devices: Map<String, UserDevice> = deviceManager.devicesLive.value ?: mapOf()
        for (attr in DeviceAttributesUtils.getDeviceAttributes(device) ?: listOf()) {
            if (skipThisAttribute(attr, state, device))
                continue

            getTitleLocalized(attr, device)?.also {
                itemList.add(HeaderItem(it))
            }
            for (attrValue in attr.values) {
                val inner = getTitleLocalized(attrValue, device, devices)
                val image = getImageLink(attrValue, device, devices)
                itemList.add(AttributeValueItem(inner, image, attr.name, attrValue.name))
            }
        }
        return itemList
    }

    /**
     * Returns true to hide an attribute. It hides ignored state attributes, attributes whose
     * condition fails, and valid stored values when ignoring selected ones. A state attribute
     * stays visible if any feature reading is unusable or a value targets another device type.
     */
    private fun skipThisAttribute(
        attribute: DeviceAttribute,
        state: DeviceState,
        device: Device,
    ): Boolean {

        val stateAttribute = isStateAttribute(attribute)
        if (ignoreStateAttributes && isStateAttribute(attribute))
            return true

        // The same state is passed as both state arguments, and a missing condition list is passed
        // as empty.
        if (!DeviceUtils.stateMeetsConditions(
                device,
                null,
                state,
                state,
                attribute.condition ?: listOf(),
                null
            )
        )
            return true

        // initialUserAttributes is null before init, so this check hides nothing until then.
        val attributeValue = initialUserAttributes?.get(attribute.name)
        if (attributeValue != null && ignoreSelectedAttributes && isValidValue(
                attribute,
                attributeValue
            )
        )
            return true

        // Для state атрибутов проверяем их значения в состоянии устройства:
        // если значения нет или оно невалидно, атрибут показываем
        // Обычные пользовательские атрибуты не проверяем
        if (stateAttribute) {
            for (attrValue in attribute.values) {

                attrValue.values?.entries?.forEach {
                    val stateKey = DeviceUtils.getDeviceStateKeyByFeature(it.key)
                    if (stateKey != null) {
                        val fullValue = DeviceUtils.getFeatureDoubleValue(stateKey, state.get(stateKey)) as? Double
                        // A missing reading, -1.0 and 255.0 are all treated alike and keep the
                        // attribute visible.
                        if (fullValue == null || fullValue == -1.0 || fullValue == 255.0)
                            return false
                    }
                }

                if (attrValue.deviceType != null && device.type != attrValue.deviceType) {
                    return false
                }
            }
            // All readings are usable here, so the state attribute is hidden only when selected
            // attributes are ignored.
            if (ignoreSelectedAttributes)
                return true
        }

        return false
    }

    // Обновляет наблюдаемое состояние устройства
    private fun updateObservedDeviceState(state: DeviceState) {
        observedDeviceStateActual = state
        _observedDeviceStateLive.postValue(state)
    }


    /**
     * Drops picks for attributes that the given state hides, and omits null picks. Example: picks
     * {mode: a, color: b} with color's condition failing give {mode: a}.
     */
    fun getSelectedParamsToSave(device: Device, deviceState: DeviceState): Map<String, String?> {
        val allDeviceAttributes = DeviceAttributesUtils.getDeviceAttributes(device) ?: listOf()
        val selectedAttributeValues = selectedParams.value
        val paramsResult = hashMapOf<String, String?>()
        for(attr in allDeviceAttributes) {
            if (skipThisAttribute(attr, deviceState, device))
                continue

            val selected = selectedAttributeValues.get(attr.name)
            if (selected != null)
                paramsResult[attr.name] = selected
        }
        return paramsResult
    }

    /**
     * Only watched keys are compared, so changes to other state values publish nothing.
     */
    fun handleDeviceStateUpdated() {
        // Проверяем состояние на новые параметры
        val fullState = getDeviceState()
        if (observedDeviceState.keyValuesEquals(observedDeviceStateKeys, fullState))
            return

        updateObservedDeviceState(fullState.deepCopyKeyValues(observedDeviceStateKeys))
    }

    fun init(device: Device, savedDevice: UserDevice? = null, attrs: Map<String, String>? = null, ignoreStateAttributes: Boolean, ignoreSelectedAttributes: Boolean) {
        val userAttrs = HashMap<String, String>()
        // Saved values go in first and attrs overwrite them. Example: saved {mode: a} with attrs
        // {mode: b} gives mode b.
        if (savedDevice?.deviceAttributes?.isNotEmpty() == true)
            userAttrs.putAll(savedDevice.deviceAttributes!!)
        if (!attrs.isNullOrEmpty()) {
            userAttrs.putAll(attrs)
        }
        this.ignoreSelectedAttributes = ignoreSelectedAttributes
        this.ignoreStateAttributes = ignoreStateAttributes
        initialUserAttributes = userAttrs

        // A null result falls back to an empty DeviceState.
        val state = deviceManager.getDeviceState(savedDevice?.mac ?: "") ?: DeviceState()

        val allDeviceAttributes = DeviceAttributesUtils.getDeviceAttributes(device) ?: listOf()
        val selectedAttributeValues = HashMap<String, String?>()
        val observedStateKeys = HashSet<String>()
        for (attr in allDeviceAttributes) {

            //
            // Seek for device state observed keys
            //
            if (ignoreStateAttributes && isStateAttribute(attr)) {
                // An ignored state attribute adds neither observed keys nor a selection.
                continue
            }

            attr.condition?.forEach {
                // Condition keys and feature keys are both watched, and features with no state key
                // are dropped by mapNotNull.
                observedStateKeys.addAll(DeviceUtils.getConditionDeviceStateKeys(it))
            }

            for (value in attr.values) {
                value.values?.keys?.mapNotNull {
                    DeviceUtils.getDeviceStateKeyByFeature(it)
                }?.let {
                    observedStateKeys.addAll(it)
                }
            }

            //
            // Some existing selected attribute values
            //
            // Значение из БД
            var selected = userAttrs[attr.name]
            // An invalid stored value is discarded so the default logic below applies.
            if (selected != null && !isValidValue(attr, selected)) {
                selected = null
            }

            // A valid stored value under ignoreSelectedAttributes leaves the attribute with no
            // entry, matching skipThisAttribute hiding it.
            if (selected != null && ignoreSelectedAttributes) {
                continue
            }

            //
            // Значение по умолчанию, или первое в списке
            //
            // Получаем значение, которое будет отмечено по умолчанию
            val ddvalue = attr.values.firstOrNull { it.default } ?: attr.values.firstOrNull()
            // An attribute with no values gets no entry.
            if (ddvalue != null) {
                // Если у какого-то дочернего значения есть значения для каких-то свойств
                // И если у устройства есть такие значения и они подходят
                // Помечаем это значение как выбранное по умолчанию
                val selectedDeviceFeatures = attr.values.find { candidate ->
                    val featureValues = candidate.values
                    // A candidate matches when it has feature values and every one has no state
                    // key, or equals the reading, or the reading is 255.0 or -1.0. The first match
                    // wins.
                    !featureValues.isNullOrEmpty() && featureValues.entries.all { entry ->
                        val stateKey = DeviceUtils.getDeviceStateKeyByFeature(entry.key)
                        if (stateKey == null) {
                            true
                        } else {
                            val fullValue = DeviceUtils.getFeatureDoubleValue(stateKey, state.get(stateKey)) as? Double
                            fullValue == 255.0 || fullValue == -1.0 || fullValue == entry.value
                        }
                    }
                }?.name

                // The precedence is state match, then stored value, then default or first.
                // Example: stored b, default a and no match give b, but a matching candidate c
                // gives c.
                selectedAttributeValues[attr.name] = selectedDeviceFeatures ?: selected ?: ddvalue.name
            }
        }

        // Keys are assigned before handleDeviceStateUpdated, so the first snapshot compares
        // against the newly collected keys.
        _selectedParams.value = selectedAttributeValues
        observedDeviceStateKeys = observedStateKeys
        handleDeviceStateUpdated()
    }

    /**
     * The previous choice is overwritten, and the name is not checked against the attribute's
     * values.
     */
    fun selectItem(attr: String, name: String) {
        val paramsNew = selectedParams.value.toMutableMap()
        paramsNew[attr] = name
        _selectedParams.value = paramsNew
    }

    /**
     * The default empty state means conditions and readings are evaluated with no values present.
     */
    fun updateAttributeItems(device: Device, state: DeviceState = DeviceState()) {
        _attributeItems.value = getItems(device, state)
    }
}
