/*
 * Picks the next troubleshooting step from where a failure occurred, moving to ResetDevice once
 * the milder step has already been shown. State lives in the singleton's device field and in the
 * isShowed flags on the Solution objects. That state persists across calls until reset clears it
 * or a device unequal to the stored one arrives.
 */
package com.gardaria.core.troubleshooting

object Troubleshooting {
    var device: ProblematicDevice? = null

    fun getSolution(entryPoint: EntryPoint, problematicDevice: ProblematicDevice) : Solution {
        if (this.device == null) {
            this.device = problematicDevice
        }
        // A different device starts the troubleshooting over
        if (this.device != problematicDevice) {
            reset()
            this.device = problematicDevice
        }

        // PAIRING_FAILED_TOKEN and the else branch return TryAgain without setting isShowed, so
        // they never lead to escalation.
        return when(entryPoint) {
            EntryPoint.PAIRING_FAILED_TOKEN ->
                Solution.TryAgain

            EntryPoint.PAIRING_LOST_CONNECTION_HOTSPOT,
            EntryPoint.CONFIGURING_NOT_FOUND_WIFI,
            EntryPoint.CONFIGURING_FAILED_TO_CONFIG,
            EntryPoint.CONFIGURING_LOST_HOTSPOT,
            EntryPoint.DISCOVER_LOST_HOTSPOT -> {
                // Example: a first CONFIGURING_LOST_HOTSPOT returns TryAgain and marks it as
                // shown, and a second call for the same device returns ResetDevice. All five entry
                // points share that one flag.
                if (Solution.TryAgain.isShowed) {
                    Solution.ResetDevice
                } else {
                    Solution.TryAgain.apply {
                        isShowed = true
                    }
                }
            }

            EntryPoint.DISCOVER_HOTSPOT_FAILED_TO_CONNECT ->
                Solution.ResetDevice

            EntryPoint.DISCOVER_DEVICE_NOT_FOUND ->
                Solution.ResetDevice

            // Same pattern: the first call returns EnableHotspot, and any later call for the same
            // device returns ResetDevice.
            EntryPoint.DISCOVER_HOTSPOT_NOT_FOUND -> {
                if (Solution.EnableHotspot.isShowed) {
                    Solution.ResetDevice
                } else {
                    Solution.EnableHotspot.apply {
                        isShowed = true
                    }
                }
            }

            else ->
                Solution.TryAgain
        }
    }

    fun reset() {
        Solution.ResetDevice.isShowed = false
        Solution.TryAgain.isShowed = false
        Solution.EnableHotspot.isShowed = false
        device = null
    }
}
