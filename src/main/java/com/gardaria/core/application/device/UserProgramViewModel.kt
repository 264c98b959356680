/*
 * Keeps an editable draft of a device's settings for one user program and one user, and compares
 * that draft with the state the device last reported. init stores the program bytes and user id,
 * then builds the draft from the reported state or from defaults. Layout clicks are turned into
 * control commands, and the state those commands produce is merged back into the draft.
 * isDefaultValues, isSavedValues and isStartAllowed read the draft, the reported state and the
 * layout chosen by getLayoutKey. Without a device in userDeviceItem, the checks and the click
 * handler return early with fixed answers.
 */
package com.gardaria.core.application.device

import app.device.DeviceStartCommandSender
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.ProgramDataValues
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.asFeatureToUserId
import com.gardaria.core.data.model.getDefaultUserProgramDataValues
import com.gardaria.core.data.model.feature
import com.gardaria.core.data.model.getProgramDataStateKey
import com.gardaria.core.data.model.getUPData
import com.gardaria.core.data.model.userId
import com.gardaria.core.data.model.getUserProgramDataStateKey
import com.gardaria.core.data.model.processConstraints
import com.gardaria.core.ext.getAllFeatures
import com.gardaria.core.ext.getMultiUserProgramDataId
import com.gardaria.core.ext.getPostInstruction
import com.gardaria.core.ext.isEnabled
import com.gardaria.core.ext.isVisible
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.domain.DeviceStateUtils
import com.gardaria.core.vm.GenericDevVMFactory
import com.gardaria.transport.core.commands.DeviceCommand

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * deviceStateLive holds the state reported by the device and is the saved side in every
 * comparison; userDeviceItem supplies both the device model and the user's device record, and
 * nothing here works until it has a value.
 */
@Suppress("DeferredResultUnused")
class UserProgramViewModel(
    val deviceStateLive: LiveData<DeviceState?>,
    val userDeviceItem: LiveData<UserDeviceItem?>,
    val sendCommands: suspend (List<DeviceCommand>, (() -> Unit)?, Boolean) -> Unit,
    val userDeviceManager: UserDeviceManager
) : ViewModel() {
    /**
     * The user whose values the draft holds; only init changes it, and it is written into the
     * draft as "CurrUser" and forced onto generated commands.
     */
    var userId: Int = 0
        private set
    /**
     * Program bytes set by init; the first byte picks the layout in getLayoutKey, and the whole
     * array is stored in the draft under "Mode".
     */
    var userProgram: ByteArray = byteArrayOf()
        private set

    /**
     * Draft edited by the UI; every change swaps in a whole new DeviceState, so collectors of
     * selectedDeviceState see each edit as a new value.
     */
    internal val _selectedDeviceState = MutableStateFlow(DeviceState())
    val selectedDeviceState: StateFlow<DeviceState> = _selectedDeviceState

    /**
     * Forwards layout item callbacks to handleDeviceLayoutClick, dropping the three underscore
     * parameters.
     */
    internal val handleAction = HandleDeviceLayoutItemAction { deviceLayoutItem, valueNumber, _, setBySlave, setByServer,
                                                              setFromServer, dev2Dev, immediate, asControl, _, _ ->
        handleDeviceLayoutClick(
            deviceLayoutItem,
            valueNumber,
            setBySlave,
            setByServer,
            setFromServer,
            dev2Dev,
            immediate,
            asControl
        )
    }

    fun getHandleAction(): HandleDeviceLayoutItemAction {
        return handleAction
    }

    fun actionSave() = handleSave(selectedDeviceState.value)

    /**
     * Runs DeviceStartCommandSender, built from this view model and the callback, as the body of a
     * coroutine on the IO dispatcher; the returned Job is handed back, not awaited.
     */
    fun actionStart(onStart: () -> Unit) = viewModelScope.launch(
        Dispatchers.IO,
        block = DeviceStartCommandSender(this, onStart)
    )

    // put all selected values from ui to the current state
    fun handleDeviceLayoutClick(
        deviceLayoutItem: DeviceLayoutItem,
        vlValue: Double? = null,
        setBySlave: Boolean = true,
        setByServer: Boolean = false,
        setFromServer: Boolean = true,
        dev2Dev: Boolean = false,
        immediate: Boolean = false,
        asControl: Boolean = true
    ) {
        // A click is ignored while either the device model or the user's device record is missing.
        val device = userDeviceItem.value?.device ?: return
        val userDevice = userDeviceItem.value?.userDevice ?: return
        // Edits a deep copy instead of the value the StateFlow holds, and uses that copy as both
        // the actual and the selected state when the instruction is computed.
        val lastDeviceState = selectedDeviceState.value.deepCopy()
        // A null instruction becomes an empty DeviceInstruction, so command generation still runs.
        val instruction = deviceLayoutItem.getPostInstruction(
            device = device,
            userDevice = userDevice,
            actualDeviceState = lastDeviceState,
            selectedDeviceState = lastDeviceState,
            value = vlValue
        ) ?: DeviceInstruction()

        // forceUserId ties every generated command to the user chosen in init.
        val commands = DeviceUtils.getControlCommands(
            device = device,
            instruction = instruction,
            actualDeviceState = lastDeviceState,
            forceUserId = userId
        )

        // apply feature value for all commands
        val resState = DeviceStateUtils.getDeviceStateFromCommands(commands, device, userDevice)

        // update the selected state
        lastDeviceState.putAll(resState)
        // When the merged state carries user-program data for this program and user, that data is
        // stored again after processConstraints has been applied with the device and program.
        val upData = resState.getUPData(userProgram, userId)
        if(upData != null ) {
            lastDeviceState[getUserProgramDataStateKey(userProgram, userId)] = upData.processConstraints(device, userProgram)
        }

        // Publishes the edited copy in one step; the previous value is ignored.
        _selectedDeviceState.update { _ -> lastDeviceState }
    }

    /**
     * Rebuilds the draft from defaults alone (no old state), so both local edits and reported
     * values are dropped; with update set, the new draft is also passed to handleSave.
     */
    fun actionDefault(update: Boolean) {
        val newState = initSelectedState(null)
        _selectedDeviceState.update { _ -> newState }
        if(update)
            handleSave(newState)
    }
    /**
     * True when each user-program field, and each multi-user field of this user, equals its
     * configured default. Fields whose feature appears in the current layout are read through
     * their state key; other fields are read from the stored user-program data. Returns false when
     * there is no device.
     */
    fun isDefaultValues(): Boolean {
        val device = userDeviceItem.value?.device ?: return false
        val values = _selectedDeviceState.value
        val layout = device.layout?.get(getLayoutKey())

        // for user program check fields from user_config
        val userProgramData = DeviceUtils.getUserProgramData(device, userProgram)
        if(userProgramData != null){
            val upData = values.getUPData(userProgram, userId)
            for (upf in DeviceUtils.getUserProgramDataFields(device, userProgram) ?: emptyList()) {
                // Field names that are not DeviceFeature constants make valueOf throw; they become
                // null and fall to the data-map comparison.
                val feature = try {
                    DeviceFeature.valueOf(upf.name)
                } catch (_: Exception) {
                    null
                }
                // check all features if they are default values
                if(feature != null && !layout.isNullOrEmpty()
                    && layout.any { deviceLayoutItem ->  deviceLayoutItem.getAllFeatures().contains(feature) }){
                        // get feature value
                        val featureLiveKey = DeviceUtils.getDeviceStateKeyByFeature(feature) ?: continue
                        // For example, a default of 20.0 against a state value of 22.0 ends the
                        // check with false.
                        val featureValue = values.getStateDoubleValue(featureLiveKey)
                        // check user program fields if they are default values
                        if (upf.limit.defaultValue != featureValue) {
                            return false
                        }
                } else {
                    // A field missing from the stored data is not compared, so it counts as
                    // default.
                    val upFieldVl = upData?.getAsDouble(upf.name)
                    if(upFieldVl != null){
                        if(upf.limit.defaultValue != upFieldVl){
                            return false
                        }
                    }
                }
            }
        }

        // for multi users devices check fields from slaves
        val multiUserProgramDataId = device.getMultiUserProgramDataId(userProgram)
        // Multi-user field names encode a feature and a user id; names that don't parse and fields
        // of other users are skipped.
        if (multiUserProgramDataId != null) {
            for (configPF in DeviceUtils.getProgramData(device, multiUserProgramDataId) ?: emptyList()) {
                val featureToUserId = configPF.name.asFeatureToUserId ?: continue
                if (featureToUserId.userId != userId) continue

                val feature = featureToUserId.feature
                val featureLiveKey = DeviceUtils.getDeviceStateKeyByFeature(feature) ?: continue
                val featureValue = values.getStateDoubleValue(featureLiveKey)
                if (configPF.limit.defaultValue != featureValue) {
                    return false
                }
            }
        }

        // Also reached when the device has neither kind of program data.
        return true
    }

    /**
     * True when the draft matches what the device last reported, meaning nothing is pending. With
     * no device there is nothing to save, so the answer is true.
     */
    fun isSavedValues(): Boolean {
        val device = userDeviceItem.value?.device
        if(device == null)
            return true

        val oldValues = deviceStateLive.value
        val values = selectedDeviceState.value
        val layout = device.layout?.get(getLayoutKey())

        // for user program check fields from user_config
        val userProgramData = DeviceUtils.getUserProgramData(device, userProgram)
        if(userProgramData != null){
            val upNewData = values.getUPData(userProgram, userId)
            // Without reported data, the saved side falls back to the program's default values, so
            // a freshly built default draft counts as saved.
            val upOldData = oldValues?.getUPData(userProgram, userId) ?: DeviceUtils.getUserProgramDataDefaultValues(device, userProgram)
            for (upf in DeviceUtils.getUserProgramDataFields(device, userProgram) ?: emptyList()) {
                val feature = try { DeviceFeature.valueOf(upf.name) } catch (_: Exception) { null }
                // check features shown in the layout against the saved values
                if(feature != null && !layout.isNullOrEmpty()
                    && layout.any { deviceLayoutItem -> deviceLayoutItem.getAllFeatures().contains(feature) }){
                    // get feature value
                    val featureLiveKey = DeviceUtils.getDeviceStateKeyByFeature(feature) ?: continue
                    val featureValue = values.getStateDoubleValue(featureLiveKey)
                    // A null saved value against a non-null draft value counts as unsaved.
                    val oldValue = upOldData?.getAsDouble(upf.name)
                    // check user program fields if they are saved values
                    if (featureValue != oldValue) {
                        return false
                    }
                }
                else
                {
                    // Fields not in the layout are compared between the two data maps directly;
                    // null on both sides counts as saved.
                    if(upOldData?.getAsDouble(upf.name) != upNewData?.getAsDouble(upf.name)) {
                        return false
                    }
                }
            }
        }

        // for multi users devices check fields from slaves
        val multiUserProgramDataId = device.getMultiUserProgramDataId(userProgram)
        if (multiUserProgramDataId != null) {
            // This walks the reported multi-user data itself, not the configured fields; when
            // nothing has been reported, this part is skipped and counts as saved.
            val oldSlaveData = oldValues?.get(getProgramDataStateKey(multiUserProgramDataId)) as? ProgramDataValues
            if(oldSlaveData != null) {
                for (configPF in oldSlaveData) {
                    val featureToUserId = configPF.key.asFeatureToUserId ?: continue
                    if (featureToUserId.userId != userId) continue

                    val feature = featureToUserId.feature
                    val featureLiveKey =
                        DeviceUtils.getDeviceStateKeyByFeature(feature) ?: continue
                    // Entries with no numeric saved value are skipped.
                    val oldValue = oldSlaveData.getAsDouble(configPF.key) ?: continue
                    val featureValue = values.getStateDoubleValue(featureLiveKey)
                    if (featureValue != oldValue) {
                        return false // there are values which differ from the saved ones
                    }
                }
            }
        }

        return true
    }

    /**
     * Start requires a visible and enabled button_power item in the "<layout key>.action" layout,
     * for example "user.program.3.action", when that layout exists; an existing but empty one
     * forbids start. Each user-program field whose feature is not shown in the main layout must
     * also match the reported or default value.
     */
    fun isStartAllowed(): Boolean {
        val device = userDeviceItem.value?.device ?: return false
        val userDevice = userDeviceItem.value?.userDevice ?: return false
        // A missing reported state is replaced by an empty one, so the visibility, enabled and
        // value checks still run.
        val oldValues = deviceStateLive.value ?: DeviceState()
        val values = selectedDeviceState.value
        val actionLayout = device.layout?.get(getLayoutKey() + ".action")

        // button power control
        if (actionLayout != null) {
            if (actionLayout.isEmpty()) {
                return false
            } else {
                val canStart = actionLayout.any { deviceLayoutItem ->
                    deviceLayoutItem.type == DeviceLayoutItem.ItemType.button_power &&
                            deviceLayoutItem.isVisible(
                                device = device,
                                userDevice = userDevice,
                                actualDeviceState = oldValues,
                                selectedDeviceState = values
                            ) &&
                            deviceLayoutItem.isEnabled(
                                device = device,
                                userDevice = userDevice,
                                actualDeviceState = oldValues,
                                selectedDeviceState = values
                            )
                }
                if (!canStart) {
                    return false
                }
            }
        }

        // for user program check fields from user_config
        val userProgramData = DeviceUtils.getUserProgramData(device, userProgram)
        if (userProgramData != null) {
            val upNewData = values.getUPData(userProgram, userId)
            val upOldData = oldValues.getUPData(userProgram, userId) ?: DeviceUtils.getUserProgramDataDefaultValues(device, userProgram)
            // Collects every feature used by any item of the main layout into one set.
            val allUniqFeatures = device.layout?.get(getLayoutKey())?.map {
                it.getAllFeatures()
            }?.flatten()?.toSet() ?: emptySet()
            for (upf in userProgramData.fields) {
                // if set values is not equal - return false
                val feature = try { DeviceFeature.valueOf(upf.name) } catch (_: Exception) { null }
                if(feature != null && allUniqFeatures.contains(feature)) {
                    // A field without a matching DeviceFeature is always compared.
                    continue // features shown in the layout are not compared
                }
                if (upNewData?.getAsDouble(upf.name) != upOldData?.getAsDouble(upf.name)) {
                    return false
                }
            }
        }

        return true
    }

    /**
     * Rebuilds the draft only when the user id or the program bytes differ by content, so repeated
     * calls with the same arguments keep the user's edits. A first call with user 0 and an empty
     * program matches the initial fields and builds nothing.
     */
    fun init(userProgram: ByteArray, userId: Int) {
        val device = userDeviceItem.value?.device ?: return
        if(this.userId != userId || !this.userProgram.contentEquals(userProgram)) {
            this.userProgram = userProgram
            this.userId = userId
            val newState = initSelectedState(deviceStateLive.value)
            _selectedDeviceState.update { _ -> newState }
        }
    }

    /**
     * Builds a new draft in this order: device defaults for the program, then "Mode" and
     * "CurrUser", then user-program data and multi-user data. Each data map comes from oldState
     * when present, otherwise from defaults, and each numeric entry is also copied to its
     * feature's state key. Passing null forces defaults.
     */
    private fun initSelectedState(oldState: DeviceState?): DeviceState {
        val device = userDeviceItem.value?.device ?: return DeviceState()

        val deviceState = DeviceUtils.getDefaultDeviceState(device, userProgram)

        // add user program
        deviceState["Mode"] = userProgram
        deviceState["CurrUser"] = userId.toDouble()
        // add current user_config from old state or default
        val userProgramData = DeviceUtils.getUserProgramData(device, userProgram)

        if (userProgramData != null) {
            // Prefers the data already in oldState, so a rebuild after init keeps values the
            // device reported.
            val upData: ProgramDataValues = oldState?.getUPData(userProgram, userId)
                ?: device.getDefaultUserProgramDataValues(userProgram)

            deviceState[getUserProgramDataStateKey(userProgram, userId)] = upData

            for (configPF in userProgramData.fields) {
                // transform parameter_fields names to DeviceFeature values
                val feature = try { DeviceFeature.valueOf(configPF.name) } catch (_: Exception) { null }
                // Fields that are not a DeviceFeature, have no state key or hold no numeric value
                // are skipped; the data map itself is still stored in full.
                val key = DeviceUtils.getDeviceStateKeyByFeature(feature ?: continue) ?: continue
                // transform String values to Double
                deviceState[key] = upData.getAsDouble(configPF.name) ?: continue
            }
        }

        // add multi user program data from old state or default
        val multiUserProgramDataId = device.getMultiUserProgramDataId(userProgram)
        if (multiUserProgramDataId != null) {
            val progDataKey = getProgramDataStateKey(multiUserProgramDataId)
            // The whole multi-user map is kept, other users' entries included, but only this
            // user's entries are copied to feature keys.
            val multiUserProgramData = (oldState?.get(progDataKey) as? ProgramDataValues) ?: DeviceUtils.getProgramDataDefaultValues(device, multiUserProgramDataId)
            if (multiUserProgramData != null) {
                deviceState[progDataKey] = multiUserProgramData
                for (e in multiUserProgramData) {
                    val featureToUserId = e.key.asFeatureToUserId ?: continue
                    if (featureToUserId.userId != userId) continue

                    val key = DeviceUtils.getDeviceStateKeyByFeature(featureToUserId.feature) ?: continue
                    deviceState[key] = multiUserProgramData.getAsDouble(e.key) ?: continue
                }
            }
        }

        return deviceState
    }

    private fun handleSave(selectedValues: DeviceState?) = viewModelScope.launch(
        Dispatchers.IO
    ) {

    }

    /**
     * Reads the first program byte unsigned, so byte -1 gives "user.program.255"; an empty program
     * gives "user.program.null".
     */
    fun getLayoutKey(): String {
        val programId = userProgram.firstOrNull()?.toUByte()?.toInt()
        return "user.program.${programId}"
    }

    interface Factory : GenericDevVMFactory<UserProgramViewModel>
}
