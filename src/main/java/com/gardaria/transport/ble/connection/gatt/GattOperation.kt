/*
 * Packages single Bluetooth GATT requests as objects that share one two-method contract: a
 * characteristic write, a characteristic read, turning notifications or indications on or off, and
 * a plain callback step. Callers get an instance from a companion factory, then pass it a
 * connected BluetoothGatt through execute. hasAvailableCompletionCallback tells them whether a
 * completion callback is expected for that request. Each GATT-touching execute looks up the
 * service, then the characteristic, then the descriptor where needed, and logs and returns false
 * at the first missing piece. On API 33 and above the status-code calls are used; below that, the
 * deprecated calls that send the value stored on the characteristic or descriptor object.
 */
package com.gardaria.transport.ble.connection.gatt

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothStatusCodes
import android.os.Build
import android.util.Log
import androidx.annotation.Keep
import java.util.UUID

/**
 * Lint's missing-permission check is silenced for the whole class, so the caller must hold the
 * Bluetooth connect permission before any execute call.
 */
@SuppressLint("MissingPermission")
@Keep
abstract class GattOperation {
    /**
     * Factories return the abstract type, so callers never name a subclass; each one forwards its
     * arguments unchanged to the matching constructor.
     */
    companion object {
        /**
         * Shared by every subclass's log lines, so all operations log under the base class name.
         */
        private val TAG: String = GattOperation::class.java.simpleName
        @Keep
        fun callbackOperation(gattCallback: GattCallback): GattOperation =
            GattCallbackOperation(gattCallback)
        @Keep
        fun writeOperation(
            service: UUID,
            characteristic: UUID,
            payload: ByteArray,
            withResponse: Boolean
        ): GattOperation =
            GattWriteOperation(service, characteristic, payload, withResponse)
        @Keep
        fun readOperation(service: UUID, characteristic: UUID): GattOperation =
            GattReadOperation(service, characteristic)
        @Keep
        fun setNotificationOperation(
            service: UUID,
            characteristic: UUID,
            descriptor: UUID,
            enable: Boolean
        ): GattOperation =
            GattSetNotificationOperation(service, characteristic, descriptor, enable)
        @Keep
        fun setIndicationOperation(
            service: UUID,
            characteristic: UUID,
            descriptor: UUID,
            enable: Boolean
        ): GattOperation =
            GattSetIndicationOperation(service, characteristic, descriptor, enable)
    }
    /**
     * Starts the request on the given connection and returns whether it was issued. A true result
     * does not mean it finished, because BluetoothGatt reports the outcome later through its
     * callback.
     */
    @Keep
    abstract fun execute(gatt: BluetoothGatt): Boolean
    /**
     * True for reads and both subscription operations, equal to withResponse for writes, and false
     * for the callback step.
     */
    @Keep
    abstract fun hasAvailableCompletionCallback(): Boolean
    @Keep
    class GattWriteOperation(
        private val service: UUID,
        private val characteristic: UUID,
        private val payload: ByteArray,
        private val withResponse: Boolean
    ) : GattOperation() {
        @Keep
        override fun execute(gatt: BluetoothGatt): Boolean {
            Log.d(TAG, "Execute write for $characteristic")
            val serviceInstance = gatt.getService(service)
            return if (serviceInstance == null) {
                Log.e(TAG, "Service $service is not found!")
                false
            } else {
                val characteristicInstance = serviceInstance.getCharacteristic(characteristic)
                if (characteristicInstance == null) {
                    Log.e(TAG, "Characteristic $characteristic is not found!")
                    false
                } else {
                    // Maps the flag to a write type. For example, withResponse = true gives
                    // WRITE_TYPE_DEFAULT and a completion callback, while false gives
                    // WRITE_TYPE_NO_RESPONSE and none.
                    val properties =
                        if (withResponse) BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT else BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // The API 33 overload takes the payload and write type as arguments and
                        // returns an int status, so success is a comparison against
                        // BluetoothStatusCodes.SUCCESS rather than a Boolean.
                        gatt.writeCharacteristic(
                            characteristicInstance,
                            payload,
                            properties
                        ) == BluetoothStatusCodes.SUCCESS
                    } else {
                        @Suppress("DEPRECATION")
                        if (characteristicInstance.writeType != properties) {
                            characteristicInstance.writeType = properties
                        }
                        @Suppress("DEPRECATION")
                        characteristicInstance.value = payload
                        @Suppress("DEPRECATION")
                        gatt.writeCharacteristic(characteristicInstance)
                    }
                }
            }
        }
        @Keep
        override fun hasAvailableCompletionCallback(): Boolean = withResponse
    }
    /**
     * Uses the same service and characteristic lookup as the write but carries no payload, and its
     * UUIDs are public properties.
     */
    @Keep
    class GattReadOperation(
        val service: UUID,
        val characteristic: UUID
    ) : GattOperation() {
        @Keep
        override fun execute(gatt: BluetoothGatt): Boolean {
            Log.d(TAG, "Execute read for $characteristic")
            val serviceInstance = gatt.getService(service)
            return if (serviceInstance == null) {
                Log.e(TAG, "Service $service is not found!")
                false
            } else {
                val characteristicInstance = serviceInstance.getCharacteristic(characteristic)
                if (characteristicInstance == null) {
                    Log.e(TAG, "Characteristic $characteristic is not found!")
                    false
                } else {
                    // Returns whether the read was started; the value arrives later through the
                    // GATT callback, which is why this operation reports a completion callback.
                    gatt.readCharacteristic(characteristicInstance)
                }
            }
        }
        @Keep
        override fun hasAvailableCompletionCallback(): Boolean = true
    }
    @Keep
    class GattSetNotificationOperation(
        private val service: UUID,
        private val characteristic: UUID,
        private val descriptor: UUID,
        private val enable: Boolean = true
    ) : GattOperation() {
        @Keep
        override fun execute(gatt: BluetoothGatt): Boolean {
            Log.d(TAG, "Execute set notification for $characteristic")
            val serviceInstance = gatt.getService(service)
            return if (serviceInstance == null) {
                Log.e(TAG, "Service $service is not found!")
                false
            } else {
                val characteristicInstance = serviceInstance.getCharacteristic(characteristic)
                if (characteristicInstance == null) {
                    Log.e(TAG, "Characteristic $characteristic is not found!")
                    false
                } else {
                    // Resets the shared characteristic object to the default write type before
                    // subscribing. A later write through it on an older release still sets its own
                    // type, because GattWriteOperation reassigns the type whenever it differs.
                    characteristicInstance.writeType =
                        BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                    // setCharacteristicNotification only changes local delivery of updates; the
                    // remote device is switched by the descriptor write below. A false here stops
                    // before the descriptor is looked up.
                    if (gatt.setCharacteristicNotification(characteristicInstance, enable)) {
                        val descriptorInstance =
                            characteristicInstance.getDescriptor(descriptor)
                        // A missing descriptor returns false after the local notification state
                        // has already been changed above, and that change is not undone here.
                        if (descriptorInstance == null) {
                            Log.e(TAG, "Descriptor $descriptor is not found!")
                            false
                        } else {
                            // enable = true writes ENABLE_NOTIFICATION_VALUE; false writes
                            // DISABLE_NOTIFICATION_VALUE.
                            val descriptorValue = if (enable) {
                                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                            } else {
                                BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                // As with writes, API 33 takes the value as an argument and
                                // returns a status code, while older releases send the value first
                                // stored on the descriptor object.
                                gatt.writeDescriptor(
                                    descriptorInstance,
                                    descriptorValue
                                ) == BluetoothStatusCodes.SUCCESS
                            } else {
                                @Suppress("DEPRECATION")
                                descriptorInstance.value = descriptorValue
                                @Suppress("DEPRECATION")
                                gatt.writeDescriptor(descriptorInstance)
                            }
                        }
                    } else {
                        false
                    }
                }
            }
        }
        @Keep
        override fun hasAvailableCompletionCallback(): Boolean = true
    }
    /**
     * Follows the same lookup, local registration and descriptor write sequence as the
     * notification operation; only the enabling value differs.
     */
    @Keep
    class GattSetIndicationOperation(
        private val service: UUID,
        private val characteristic: UUID,
        private val descriptor: UUID,
        private val enable: Boolean = true
    ) : GattOperation() {
        @Keep
        override fun execute(gatt: BluetoothGatt): Boolean {
            Log.d(TAG, "Execute set indication for $characteristic")
            val serviceInstance = gatt.getService(service)
            return if (serviceInstance == null) {
                Log.e(TAG, "Service $service is not found!")
                false
            } else {
                val characteristicInstance = serviceInstance.getCharacteristic(characteristic)
                if (characteristicInstance == null) {
                    Log.e(TAG, "Characteristic $characteristic is not found!")
                    false
                } else {
                    characteristicInstance.writeType =
                        BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                    if (gatt.setCharacteristicNotification(characteristicInstance, enable)) {
                        val descriptorInstance =
                            characteristicInstance.getDescriptor(descriptor)
                        if (descriptorInstance == null) {
                            Log.e(TAG, "Descriptor $descriptor is not found!")
                            false
                        } else {
                            // Enabling writes ENABLE_INDICATION_VALUE; disabling writes
                            // DISABLE_NOTIFICATION_VALUE, the same value the notification
                            // operation writes when disabling.
                            val descriptorValue = if (enable) {
                                BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                            } else {
                                BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                gatt.writeDescriptor(
                                    descriptorInstance,
                                    descriptorValue
                                ) == BluetoothStatusCodes.SUCCESS
                            } else {
                                @Suppress("DEPRECATION")
                                descriptorInstance.value = descriptorValue
                                @Suppress("DEPRECATION")
                                gatt.writeDescriptor(descriptorInstance)
                            }
                        }
                    } else {
                        false
                    }
                }
            }
        }
        @Keep
        override fun hasAvailableCompletionCallback(): Boolean = true
    }
    /**
     * Runs a caller-supplied callback in the same sequence as GATT operations without issuing any
     * Bluetooth request.
     */
    @Keep
    class GattCallbackOperation(
        val gattCallback: GattCallback
    ) : GattOperation() {
        @Keep
        override fun execute(gatt: BluetoothGatt): Boolean {
            Log.d(TAG, "Execute set callback")
            // Passes null, null and 0 to onData and never touches gatt, so execute returns true
            // whatever the connection state.
            this.gattCallback.onData(null, null, 0)
            return true
        }
        @Keep
        override fun hasAvailableCompletionCallback(): Boolean = false
    }
}
