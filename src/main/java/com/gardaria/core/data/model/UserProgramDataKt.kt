/*
 * Reads stored user program data from device state, builds default values for a program's fields,
 * and rewrites field bytes according to the first constraint that matches the current values.
 */
package com.gardaria.core.data.model

import com.gardaria.core.utils.DeviceUtils

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * A null number gives null, as does a stored value that is not ProgramDataValues.
 */
fun DeviceState.getUPData(program: ByteArray, integer: Int?): ProgramDataValues? {
    if (integer == null)
        return null
    val key = getUserProgramDataStateKey(program, integer)
    return get(key) as? ProgramDataValues
}

/**
 * The double is truncated toward zero, so 3.9 looks up the same key as 3.
 */
fun DeviceState.getUPData(program: ByteArray, double: Double?) =
    getUPData(program, double?.toInt())

fun Device.getDefaultUserProgramDataValues(
    program: ByteArray
) =
    ProgramDataValues().apply {
        // A program with no known fields gives empty values.
        DeviceUtils.getUserProgramDataFields(this@getDefaultUserProgramDataValues, program)?.forEach { field ->
            putValue(field.name, field.size, field.limit.defaultValue)
        }
    }


fun DeviceLayoutItem.getDefaultUserProgramDataValues(
    device: Device
) =
    userProgramDataItem?.program?.let {
        // An item without a program also gets empty values.
        device.getDefaultUserProgramDataValues(it)
    } ?: ProgramDataValues()




fun ProgramDataValues.processConstraints(
    device: Device,
    program: ByteArray,
): ProgramDataValues {
    val result = copy()
    // Without program data or constraints the receiver itself is returned unchanged.
    val upData = DeviceUtils.getUserProgramData(device, program) ?: return this
    if (upData.constraints == null) return this
    val upFieldsData = DeviceUtils.getUserProgramDataFields(device, program).orEmpty()
    // the first constraint whose key values all equal the current values
    val match = upData.constraints.entries.firstOrNull { constr ->
        constr.key.all { (keyC, keyValue) ->
            upData.constraintKeyFields?.contains(keyC) ?: true
                    && this.getAsDouble(keyC) == keyValue
        }
    }
    match?.value?.forEach { (newKey, newValue) ->
        val newFieldSize = upFieldsData.firstOrNull { it.name == newKey }?.size
            ?: 1
        val byteBuff = ByteBuffer
            .allocate(newFieldSize)
            .order(ByteOrder.LITTLE_ENDIAN)
        // Values are written little-endian: size 2 with 300.0 gives bytes 0x2C, 0x01, while size 8
        // stores the double's own bits.
        when(newFieldSize) {
            1 -> {
                byteBuff.put(newValue.toInt().toByte())
                result.put(newKey, byteBuff.array())
            }
            2 -> {
                byteBuff.putShort(newValue.toInt().toShort())
                result.put(newKey, byteBuff.array())
            }
            4 -> {
                byteBuff.putInt(newValue.toInt())
                result.put(newKey, byteBuff.array())
            }
            8 -> {
                byteBuff.putDouble(newValue)
                result.put(newKey, byteBuff.array())
            }
            else -> {
                // For other sizes the new value is ignored: existing bytes stay, or a zero-filled
                // array of that size is stored.
                result.put(newKey, result[newKey] as ByteArray? ?: ByteArray(newFieldSize))
            }
        }
    }
    return result
}
