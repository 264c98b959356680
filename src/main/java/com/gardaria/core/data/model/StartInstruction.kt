/*
 * Turns a loosely typed map, such as one decoded from JSON, into a StartInstruction, and exposes a
 * device's start instruction through its params. Serialization goes through
 * StartInstructionSerializer, which hands fromMap a String-keyed map.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

@Serializable(with = StartInstructionSerializer::class)
data class StartInstruction(
    val fields: InstructionFields?,
    val defaultInstruction: DeviceInstruction?,
    val perProgram: Boolean?
) : java.io.Serializable {
    companion object {
        fun fromMap(map: Map<String, Any?>): StartInstruction {
            // Nested maps are only accepted when every key is a String and every value is non-null
            val defaultMap = (map["default"] as? Map<*, *>)
                ?.takeIf { it.all { (key, value) -> key is String && value != null } }
            // The same filter applies here, so one null value, e.g. {"a": 1, "b": null}, sets the
            // whole fields map to null.
            val fieldsMap = (map["fields"] as? Map<*, *>)
                ?.takeIf { it.all { (key, value) -> key is String && value != null } }
            // Null when the key is missing or holds a non-Boolean.
            val perProgram = map["perProgram"] as? Boolean
            @Suppress("UNCHECKED_CAST")
            return StartInstruction(
                fields = fieldsMap?.let {
                    InstructionFields.fromMap(it as Map<String, Any>)
                },
                defaultInstruction = defaultMap?.let {
                    DeviceInstruction.fromMap(it as Map<String, Any>)
                },
                perProgram = perProgram
            )
        }
    }
}

/**
 * Null whenever params is null.
 */
val Device.startInstruction: StartInstruction?
    get() {
        return this.params?.startInstruction
    }
