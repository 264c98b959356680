/*
 * One serializable device test step: an optional instruction, a timeout and a list of conditions.
 * Every field defaults to null, so JSON with missing keys still decodes.
 */
package com.ixleto.iot.application.profile.devicetest

import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.DeviceInstructionSerializer
import com.gardaria.core.data.model.DeviceLayoutItemCondition
import com.gardaria.core.data.model.DeviceLayoutItemConditionSerializer
import kotlinx.serialization.Serializable

@Serializable
data class DeviceTestItem(
    @Serializable(with = DeviceInstructionSerializer::class)
    val action: DeviceInstruction? = null,
    val timeout: Long? = null,
    val condition: List<@Serializable(with = DeviceLayoutItemConditionSerializer::class) DeviceLayoutItemCondition>? = null
)
