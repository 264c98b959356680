/*
 * Handles a Lifesense weight scale over GATT: initControlService queues indication subscriptions,
 * and parseReceivedCharacteristic reacts to what the scale then sends. On the upload/event
 * characteristic, an 0xA0 message stores a four-byte device token. An 0xA1 message is answered,
 * when the token is valid, with an xor reply, a set-time write and a disconnect write, after which
 * a queued callback marks the connection READY. Measurement indications are decoded into weight
 * commands and passed on only when their timestamp is newer than the last accepted one. Every
 * queued operation runs through the inherited operationsQueue, which nextOperation starts.
 */
package com.gardaria.transport.ble.connection

import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import androidx.annotation.Keep
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.ble.connection.gatt.GattCallback
import com.gardaria.transport.ble.connection.gatt.GattOperation
import com.gardaria.transport.ble.discovery.BleDiscoveredDevice
import com.gardaria.transport.ble.lifesense.LifesenseUUID.COMMAND_CHARACTERISTIC_UUID
import com.gardaria.transport.ble.lifesense.LifesenseUUID.DESCRIPTOR_UUID
import com.gardaria.transport.ble.lifesense.LifesenseUUID.UPLOAD_INFORMATION_OR_EVENT_CHARACTERISTIC_UUID
import com.gardaria.transport.ble.lifesense.LifesenseUUID.WEIGHT_SCALE_ADV_CHARACTERISTIC_UUID
import com.gardaria.transport.ble.lifesense.LifesenseUUID.WEIGHT_SCALE_MEASUREMENT_CHARACTERISTIC_UUID
import com.gardaria.transport.ble.lifesense.LifesenseUUID.WEIGHT_SCALE_SERVICE_UUID
import com.gardaria.transport.ble.lifesense.commands.CmdBroadcastId
import com.gardaria.transport.ble.lifesense.commands.CmdDisconnect
import com.gardaria.transport.ble.lifesense.commands.CmdSetTime
import com.gardaria.transport.ble.lifesense.commands.CmdWeightA2Data
import com.gardaria.transport.ble.lifesense.commands.CmdXorResults
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.utils.assertCurrentThreadNotMain
import com.gardaria.transport.core.utils.xor
import java.util.ArrayList

@Keep
internal class LifesenseBleConnection(
    context: Context,
    device: BleDiscoveredDevice,
    token: DeviceToken
) : BleConnection(context, device, token) {
    /**
     * Timestamp of the newest weight passed on. It starts at 0, so the first measurement with a
     * positive timestamp is accepted, and it only ever increases.
     */
    private var lastReceivedWeightTime: Long = 0

    @Keep
    override fun initControlService() {
        assertCurrentThreadNotMain()
        // Holding lock while checking state and queuing keeps a concurrent close from interleaving
        // with the queue setup. A closed connection or a missing gatt leaves the queue untouched.
        synchronized(lock) {
            if (connectionState == DeviceConnectionState.CLOSED) return
            if (gatt == null) return
            Log.d(TAG, "Lifesense initControlService")
            // Measurement indications are enabled before the adv characteristic's, since
            // operations run in the order they are queued.
            operationsQueue.add(
                GattOperation.setIndicationOperation(
                    WEIGHT_SCALE_SERVICE_UUID,
                    WEIGHT_SCALE_MEASUREMENT_CHARACTERISTIC_UUID,
                    DESCRIPTOR_UUID,
                    true
                )
            )

            operationsQueue.add(
                GattOperation.setIndicationOperation(
                    WEIGHT_SCALE_SERVICE_UUID,
                    WEIGHT_SCALE_ADV_CHARACTERISTIC_UUID,
                    DESCRIPTOR_UUID,
                    true
                )
            )
            // Queuing alone sends nothing; nextOperation starts processing the queue.
            nextOperation()
        }

    }

    @Keep
    override fun parseReceivedCharacteristic(
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray
    ) {
        // Characteristics outside the vendor's control service are ignored.
        if (characteristic.service.uuid != vendor.controlService) return
        when (characteristic.uuid) {
            UPLOAD_INFORMATION_OR_EVENT_CHARACTERISTIC_UUID -> {
                // Every handled message reads bytes 1 to 4 after the type byte in value[0], so
                // anything shorter than 5 bytes is dropped. Type bytes other than 0xA0 and 0xA1
                // fall through without action.
                if (value.size < 5) {
                    Log.e(TAG, "Invalid received length")
                    return
                }
                when (value[0]) {
                    0xA0.toByte() -> {
                        Log.d(TAG, "password")

                        //generate devicetoken
                        val password = byteArrayOf(value[1], value[2], value[3], value[4])
                        // Replaces any earlier token, so a later 0xA1 message is answered using
                        // these bytes.
                        deviceToken = DeviceToken(password)
                        Log.d(TAG, "pairingToken received")

                        sendFuture(listOf(CmdBroadcastId.generate())).run()
                    }

                    0xA1.toByte() -> {
                        //random number
                        val data = byteArrayOf(value[1], value[2], value[3], value[4])
                        Log.d(TAG, "random number=" + data.contentToString())
                        // Without a valid token no reply can be computed, so the else branch asks
                        // for authentication instead.
                        if (deviceToken.isValid) {
                            val response =
                                data xor deviceToken.token.copyOfRange(0, 4)
                            val responseCommand =
                                CmdXorResults(response)
                            operationsQueue.add(
                                GattOperation.writeOperation(
                                    WEIGHT_SCALE_SERVICE_UUID,
                                    COMMAND_CHARACTERISTIC_UUID,
                                    responseCommand.toBlePayload(device),
                                    true
                                )
                            )

                            val sendTime = CmdSetTime()
                            operationsQueue.add(
                                GattOperation.writeOperation(
                                    WEIGHT_SCALE_SERVICE_UUID,
                                    COMMAND_CHARACTERISTIC_UUID,
                                    sendTime.toBlePayload(device),
                                    true
                                )
                            )
                            val disconnect = CmdDisconnect()
                            operationsQueue.add(
                                GattOperation.writeOperation(
                                    WEIGHT_SCALE_SERVICE_UUID,
                                    COMMAND_CHARACTERISTIC_UUID,
                                    disconnect.toBlePayload(device),
                                    true
                                )
                            )

                            // This callback operation sits behind the three writes. READY is set
                            // and listeners hear onDeviceConnected only when the queue reaches it,
                            // after those writes.
                            operationsQueue.add(GattOperation.callbackOperation(object : GattCallback {
                                override fun onData(
                                    characteristic: BluetoothGattCharacteristic,
                                    bytes: ByteArray,
                                    status: Int
                                ) {
                                    connectionState = DeviceConnectionState.READY
                                    Log.d(TAG, "READY")

                                    synchronized(connectionCallbacks) {
                                        // Listeners are copied under their own lock and called
                                        // outside it. A listener that registers or removes itself
                                        // during the call therefore does not disturb the
                                        // iteration.
                                        ArrayList(connectionCallbacks)
                                    }.forEach {
                                        it.onDeviceConnected(this@LifesenseBleConnection)
                                    }
                                }

                            }))
                            nextOperation()
                        } else {
                            Log.d(TAG, "auth error")
                            connectionState = DeviceConnectionState.AUTH_REQUIRED
                            // State becomes AUTH_REQUIRED before disconnecting and before
                            // listeners are told, so they see it when onAuthRequired runs.
                            disconnectDevice()

                            synchronized(connectionCallbacks) {
                                ArrayList(connectionCallbacks)
                            }.forEach {
                                it.onAuthRequired(this@LifesenseBleConnection)
                            }
                        }
                    }
                }
            }

            WEIGHT_SCALE_MEASUREMENT_CHARACTERISTIC_UUID -> {
                Log.d(TAG, "received weight")
                val command = CmdWeightA2Data.fromBlePayload(value)
                Log.d(TAG, "received weight $command")

                // Only strictly newer timestamps pass. For readings stamped 100, 100, then 90, the
                // first is forwarded and lastReceivedWeightTime becomes 100, while the repeat and
                // the older one are logged as out of date.
                if (command.dateTimestamp > lastReceivedWeightTime) {
                    lastReceivedWeightTime = command.dateTimestamp
                    Log.d(TAG, "received=$command")
                    onCommandsReceived(listOf(command))
                } else {
                    Log.d(TAG, "received weight out of date")
                }
            }
        }

    }

}
