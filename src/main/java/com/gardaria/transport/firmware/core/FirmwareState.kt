/*
 * Immutable snapshot of a firmware update's status, progress and optional error. The private
 * constructor means every instance comes from the companion's shared constants or its factory
 * functions.
 */
package com.gardaria.transport.firmware.core

import androidx.annotation.Keep

@Keep
data class FirmwareState private constructor(
    val status: FirmwareStatus,
    val progress: Float = 0.0F,
    val error: FirmwareError? = null
) {
    /**
     * The argument-free states are shared instances, but as a data class, states compare by field
     * values, not identity.
     */
    companion object {

        @Keep
        val checking: FirmwareState = FirmwareState(FirmwareStatus.CHECKING)

        @Keep
        val connecting: FirmwareState = FirmwareState(FirmwareStatus.CONNECTING)

        @Keep
        val prepare: FirmwareState = FirmwareState(FirmwareStatus.PREPARE)

        @Keep
        val done: FirmwareState = FirmwareState(FirmwareStatus.COMPLETED)

        @Keep
        val noUpdates: FirmwareState = FirmwareState(FirmwareStatus.NO_UPDATES)

        /**
         * Only FAILED states carry an error, and their progress stays 0.
         */
        @Keep
        fun error(error: FirmwareError?) =
            FirmwareState(
                status = FirmwareStatus.FAILED,
                error = error
            )

        /**
         * Progress is stored as given, with no range check on the value.
         */
        @Keep
        fun reconnecting(progress: Float) =
            FirmwareState(
                status = FirmwareStatus.RECONNECTING,
                progress = progress
            )

        @Keep
        fun uploading(progress: Float) =
            FirmwareState(
                status = FirmwareStatus.UPLOADING,
                progress = progress
            )

        @Keep
        fun downloading(progress: Float) =
            FirmwareState(
                status = FirmwareStatus.DOWNLOADING,
                progress = progress
            )

    }
}
