/*
 * Rechecks the selected presets of the given devices after a status update and drops selections
 * the current status no longer matches. The selection map is copied from selectedPresetItemsLive
 * on each pass and written back after every removal. For items without a layout, an instruction is
 * built, either from the preset or, for the suggested program, from the user's strongest habits.
 * It is then turned into control commands, and the state those commands imply is compared with the
 * reported status.
 */
package com.ixleto.iot.application.home

import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.ext.getPostInstruction
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.domain.DeviceStateUtils

/**
 * 장치 상태가 갱신될 때 선택된 프리셋을 다시 확인한다.
 * - 선택된 프리셋 항목이 없는 장치는 프리셋 선택 상태에서 제거한다.
 * - 프리셋 적용 후의 상태를 명령으로부터 다시 계산해
 *   현재 장치 상태와 달라진 장치를 프리셋 선택 상태에서 제거한다.
 */
internal suspend fun HomeViewModel.cleanupPresets(potentialCleanupDeviceStatus: Map<String, DeviceState>) {
    for ((deviceId, deviceStatus) in potentialCleanupDeviceStatus) {
        // The map is read again on each iteration, so removals made for earlier devices are kept.
        val selectedPresetItems = selectedPresetItemsLive.value.toMutableMap()
        val layoutPresetItem = selectedPresetItems[deviceId]
        // With no selected item for the device, the map is written back and the device is skipped.
        if (layoutPresetItem == null) {
            selectedPresetItems.remove(deviceId)
            selectedPresetItemsLive.value = selectedPresetItems
            continue
        }
        // Only items without a layout are checked; items with a layout always keep their
        // selection.
        if (layoutPresetItem.layout == null) {
            // Devices that deviceManager does not return are skipped and keep their selection.
            val userDeviceItem = deviceManager.getUserDeviceItem(deviceId) ?: continue
            val device = userDeviceItem.device
            var instruction = layoutPresetItem.getPostInstruction(
                device,
                userDeviceItem.userDevice,
                deviceStatus,
                deviceStatus,
                true
            )
            // The suggested program replaces the preset's instruction with one chosen from profile
            // habits.
            if (layoutPresetItem.measure == "suggestedProgram") {
                // Without authorization an AuthError event is emitted and the device keeps its
                // selection.
                if (!authManager.isAuthorized()) {
                    _eventsFlow.emit(HomeViewModel.Event.AuthError)
                    continue
                }
                val suggestedProgram = DeviceUtils.getSuggestedProgram(device)
                val profile = profileRepository.getUserProfileState().result.value
                val habits = profile?.habits
                val maxHabit = habits?.entries?.maxByOrNull { it.value.toInt() }
                // Every habit tied at the highest integer value is kept, e.g. {a=3, b=5, c=5}
                // gives {b, c}.
                val activeHabits = habits?.filterValues { v -> maxHabit != null && maxHabit.value.toInt() == v.toInt() }
                var potentialActivePlay: ByteArray? = null
                if (activeHabits != null) {
                    // With a tie, the shared value as text (e.g. "5") is looked up in
                    // maxDuplicate.
                    if (activeHabits.size > 1) {
                        activeHabits.firstNotNullOfOrNull { entry ->
                            suggestedProgram?.strategy?.maxDuplicate?.forEach {
                                if (entry.value.toInt().toString() == it.key) {
                                    // A later matching key overwrites an earlier match.
                                    potentialActivePlay = it.value
                                }
                            }
                        }
                    } else {
                        for (entry in activeHabits) {
                            suggestedProgram?.strategy?.max?.forEach {
                                // With one top habit, its name is looked up as
                                // "profile.habits.<name>" in max.
                                if ("profile.habits.${entry.key}" == it.key) {
                                    potentialActivePlay = it.value
                                }
                            }
                        }
                    }
                }
                // The play may still be null here, but the instruction object itself is not, so
                // the check below does not skip this case.
                instruction = DeviceInstruction(potentialActivePlay)
            }
            // Reached as null only when getPostInstruction returned null; the device then keeps
            // its selection.
            instruction ?: continue
            val commands = DeviceUtils.getControlCommands(
                device,
                instruction,
                deviceStatus,
                true,
                true,
                true,
                false,
                false,
                true
            )
            val statusForCommands = DeviceStateUtils.getDeviceStateFromCommands(commands, device)
            val changedKeys = statusForCommands.keys
            // An empty command state keeps the selection; otherwise any mismatch with the reported
            // status removes it.
            if (changedKeys.isNotEmpty() && !statusForCommands.keyValuesEquals(changedKeys, deviceStatus, true, false)) {
                selectedPresetItems.remove(deviceId)
                selectedPresetItemsLive.value = selectedPresetItems
            }
        }
    }
}
