/*
 * Backs a screen where the user picks one value for each custom device attribute. It turns the
 * device's attribute definitions into a flat list of header and value rows, held in Compose state.
 * init, called directly or through loadAttributes, should run first. It merges saved and passed-in
 * choices, sets the two ignore flags, and picks a starting value for each attribute from the
 * current device state. getItems and getSelectedParamsToSave then filter attributes through the
 * same skipThisAttribute rule, which reads those flags. selectItem changes choices, and
 * saveAttributes hands this view model to DeviceAttributesSaver on the IO dispatcher.
 */
package com.gardaria.core.application.configurator.custom_attrs

import com.gardaria.core.api.DeviceManager
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceAttribute
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.getImageLink
import com.gardaria.core.data.model.getTitleLocalized
import com.gardaria.core.data.model.isStateAttribute
import com.gardaria.core.data.model.isValidValue
import com.gardaria.core.utils.DeviceAttributesUtils
import com.gardaria.core.utils.DeviceUtils
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import device.config.DeviceAttributesSaver
import com.gardaria.transport.core.commands.DeviceCommand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ConfigCustomViewModel @AssistedInject constructor(
    val deviceManager: DeviceManager,
    @Assisted val mac: String?
) : ViewModel() {
    /**
     * State flow for this mac, exposed as LiveData. handleDeviceStateUpdated reads its latest
     * value, which stays unset until the LiveData has been observed.
     */
    val deviceStateLive = deviceManager.getDeviceStateFlow(mac ?: "").asLiveData()

    /**
     * The rows shown on screen; updateAttributeItems replaces the whole list each time.
     */
    private val _attributeItems = mutableStateOf<List<CustomAttributeItem>>(emptyList())
    val attributeItems: State<List<CustomAttributeItem>> get() = _attributeItems

    /**
     * Maps each attribute name to its chosen value name. init replaces this whole map, so choices
     * made through selectItem are lost on a later init.
     */
    private val _selectedParams = mutableStateOf<Map<String, String>>(emptyMap())
    val selectedParams: State<Map<String, String>> get() = _selectedParams

    /**
     * The merged saved and passed-in choices from the last init. While it is null, no attribute is
     * skipped as already set.
     */
    private var initialUserAttributes: Map<String, String>? = null

    /**
     * Both flags are set only by init and read by skipThisAttribute, so items and saved params
     * follow the rules of the last init call.
     */
    private var ignoreStateAttributes: Boolean = false
    private var ignoreSelectedAttributes: Boolean = false

    @AssistedFactory
    interface Factory {
        fun create(mac: String?): ConfigCustomViewModel
    }

    /**
     * Returns the launched Job. The saver receives this view model and the caller's sendCommands
     * callback.
     */
    fun saveAttributes(
        device: Device,
        userDevice: UserDevice,
        sendCommands: suspend (List<DeviceCommand>, (() -> Unit)?, Boolean) -> Unit
    ) = viewModelScope
        .launch(Dispatchers.IO) {
            DeviceAttributesSaver(
                this@ConfigCustomViewModel,
                device,
                userDevice,
                sendCommands
            ).save()
        }

    fun selectItem(attr: String, name: String) {
        // Copies into a new map so the Compose State receives a new instance. Choosing again for
        // the same attribute overwrites the earlier choice.
        val m = selectedParams.value.toMutableMap()
        m[attr] = name
        _selectedParams.value = m
    }

    /** Reads the device's attributes and the user's saved choices, then builds the list. */
    fun loadAttributes(device: Device, userDevice: UserDevice?) {
        init(device, userDevice, ignoreStateAttributes = false, ignoreSelectedAttributes = false)
        updateAttributeItems(device)
    }

    /**
     * With the default empty DeviceState, attribute conditions are checked against a state with no
     * values; this is the path loadAttributes takes.
     */
    fun updateAttributeItems(device: Device, state: DeviceState = DeviceState()) {
        _attributeItems.value = getItems(device, state)
    }

    /**
     * Each kept attribute adds a header only when it has a localized title, then one row per
     * value. For example, a titled attribute with two values adds three rows.
     */
    private fun getItems(device: Device, state: DeviceState): List<CustomAttributeItem> {
        val items = mutableListOf<CustomAttributeItem>()
        val allDevices = deviceManager.getDevices().value
        DeviceAttributesUtils.getDeviceAttributes(device).orEmpty().forEach { attr ->
            if (!skipThisAttribute(attr, state, device)) {
                attr.getTitleLocalized(device)?.let { header ->
                    items.add(HeaderItem(header))
                }
                attr.values.forEach { v ->
                    val title = v.getTitleLocalized(device, allDevices)
                    val image = v.getImageLink(device, allDevices)
                    items.add(AttributeValueItem(title, image, attr.name, v.name))
                }
            }
        }
        return items
    }

    /**
     * Keeps only choices for attributes that pass skipThisAttribute with the given state.
     * Attributes without a choice, and choices whose key matches no attribute, are left out.
     */
    fun getSelectedParamsToSave(device: Device, state: DeviceState): Map<String, String> {
        val result = HashMap<String, String>()
        val attrs = DeviceAttributesUtils.getDeviceAttributes(device) ?: emptyList()
        val ids = selectedParams.value
        attrs.forEach { attr ->
            if (!skipThisAttribute(attr, state, device)) {
                val id = ids[attr.name] ?: return@forEach
                result[attr.name] = id
            }
        }
        return result
    }

    /**
     * Returns true to hide an attribute in three cases: state attributes are ignored and this is
     * one, its conditions fail for the state, or a valid saved value exists while saved choices
     * are ignored.
     */
    private fun skipThisAttribute(attr: DeviceAttribute, state: DeviceState, device: Device): Boolean {
        val isStateAttribute = attr.isStateAttribute()
        if (ignoreStateAttributes && attr.isStateAttribute()) {
            return true
        }
        if (!DeviceUtils.stateMeetsConditions(device, null, state, state, attr.condition.orEmpty(), null)) {
            return true
        }
        val alreadySetValue = initialUserAttributes?.get(attr.name)
        if (alreadySetValue != null && ignoreSelectedAttributes && attr.isValidValue(alreadySetValue)) {
            return true
        }
        // A state attribute stays shown if any feature is unreadable in the state or any value
        // targets another device type. Otherwise it is hidden only when saved choices are ignored.
        if (isStateAttribute) {
            attr.values.forEach { attrValue ->
                val featureEntries = attrValue.values?.entries.orEmpty()
                featureEntries.forEach {
                    val key = DeviceUtils.getDeviceStateKeyByFeature(it.key)
                    if (key != null) {
                        // The attribute stays shown while a feature has no value, or 255 or -1
                        val actual = DeviceUtils.getFeatureDoubleValue(key, state.get(key)) as? Double
                        if (actual == null || actual == 255.0 || actual == -1.0) {
                            return false
                        }
                    }
                }
                // deviceType is a Double, so the device's type is converted before comparing.
                if (attrValue.deviceType != null && device.type.toDouble() != attrValue.deviceType) {
                    return false
                }
            }
            return ignoreSelectedAttributes
        }
        return false
    }

    /**
     * Acts only when the LiveData has a value and the tracked keys differ from the last stored
     * snapshot, as judged by keyValuesEquals. State changes outside those keys post nothing.
     */
    fun handleDeviceStateUpdated() {
        deviceStateLive.value?.let { deviceState ->
            if (!observedDeviceStateActual.keyValuesEquals(observedDeviceStateKeys, deviceState)) {
                updateObservedDeviceState(deviceState.deepCopyKeyValues(observedDeviceStateKeys))
            }
        }
    }

        /**
         * The state keys read by the conditions and value features of the attributes init
         * considered. Only these keys are compared in handleDeviceStateUpdated.
         */
        private var observedDeviceStateKeys: Set<String> = emptySet()

    private var observedDeviceStateActual = DeviceState ()

    /**
     * The snapshot field is updated at once, so the next comparison sees it even before the posted
     * value is delivered.
     */
    private fun updateObservedDeviceState(actualState: DeviceState) {
        observedDeviceStateActual = actualState
        observedDeviceStateLive.postValue(actualState)
    }
        private val observedDeviceStateLive = MutableLiveData<DeviceState>()

    /**
     * For the same attribute name, entries in selectedParams override the user device's saved
     * attributes. For example, saved mode=a and passed mode=b gives b.
     */
    fun init(
        device: Device,
        userDevice: UserDevice? = null,
        selectedParams: Map<String, String>? = null,
        ignoreStateAttributes: Boolean,
        ignoreSelectedAttributes: Boolean
    ) {
        val selectedParamsToCheck = HashMap<String, String>().apply {
            if (!userDevice?.deviceAttributes.isNullOrEmpty()) {
                putAll(userDevice!!.deviceAttributes!!)
            }
            if (!selectedParams.isNullOrEmpty()) {
                putAll(selectedParams)
            }
        }
        this.ignoreSelectedAttributes = ignoreSelectedAttributes
        this.ignoreStateAttributes = ignoreStateAttributes
        initialUserAttributes = selectedParamsToCheck
        val mac = userDevice?.mac ?: ""
        // The state is read only once here, falling back to an empty DeviceState when none is
        // returned.
        val state = deviceManager.getDeviceState(mac) ?: DeviceState()
        val attrs = DeviceAttributesUtils.getDeviceAttributes(device) ?: emptyList()
        val map = HashMap<String, String>()
        val stateKeys = HashSet<String>()
        attrs.forEach { attr ->
            if (!ignoreStateAttributes || !attr.isStateAttribute()) {
                attr.condition?.forEach {
                    stateKeys.addAll(DeviceUtils.getConditionDeviceStateKeys(it))
                }
                attr.values.forEach { v ->
                    v.values?.let {
                        stateKeys.addAll(it.keys.mapNotNull { f -> DeviceUtils.getDeviceStateKeyByFeature(f) })
                    }
                }
                // A saved value counts only if isValidValue accepts it for this attribute.
                val savedValue = selectedParamsToCheck[attr.name]?.takeIf { attr.isValidValue(it) }
                // When saved choices are ignored and a valid one exists, the attribute gets no
                // entry in the new map.
                if (savedValue == null || !ignoreSelectedAttributes) {
                    val defaultValue = attr.values.find { it.default } ?: attr.values.firstOrNull()
                    if (defaultValue != null) {
                        // Finds the first value whose non-empty feature map fully matches the
                        // state. Features with no state key, or reading 255 or -1, count as
                        // matching; values without features never match. For example, with values
                        // A {f:1.0} and B {f:2.0}, f at 2.0 picks B and f at 255 picks A.
                        val foundValue = attr.values.find { pv ->
                            pv.values?.takeIf { it.isNotEmpty() }?.let { values ->
                                values.entries.all {
                                    val key = DeviceUtils.getDeviceStateKeyByFeature(it.key)
                                    if (key == null) {
                                        true
                                    } else {
                                        val actual = DeviceUtils.getFeatureDoubleValue(key, state.get(key)) as? Double
                                        actual == 255.0 || actual == -1.0 || actual == it.value
                                    }
                                }
                            } == true
                        }
                        // The order of preference is the value matching the state, then the valid
                        // saved value, then the default-flagged or first value.
                        map[attr.name] = foundValue?.name ?: savedValue ?: defaultValue.name
                    }
                }
            }
        }
        _selectedParams.value = map
        observedDeviceStateKeys = stateKeys
        // Checks the new key set against the current state at once instead of waiting for the next
        // state update.
        handleDeviceStateUpdated()
    }

}
