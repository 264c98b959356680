/*
 * Process-wide string-keyed map, created lazily with double-checked locking, that stores per-MAC
 * firmware cool-down deadlines set 60 seconds ahead.
 */
package com.gardaria.core

class TempValues private constructor() : HashMap<String, Any>() {
    companion object {
        private const val firmwareDelayMillis: Long = 1000 * 60 // 60 sec
        private fun tempValuesFirmwareKey(mac: String) = "firmware-delay-$mac"

        fun setupFirmwareCoolDownDelay(mac: String) {
            val currentTimeMillis = System.currentTimeMillis()
            getInstance()[tempValuesFirmwareKey(mac)] = currentTimeMillis + firmwareDelayMillis
        }

        fun getFirmwareCoolDownSecondsDelay(mac: String): Int {
            val futureTime = getInstance()[tempValuesFirmwareKey(mac)] as? Long ?: 0L
            // Returns whole seconds left, truncated, so 44,500 ms gives 44. Past deadlines give
            // negative values, and a MAC never set is read as deadline 0.
            return ((futureTime - System.currentTimeMillis()) / 1000.0).toInt()
        }

        @Volatile
        private var instance: TempValues? = null

        fun getInstance(): TempValues {
            if (instance == null) {
                synchronized(TempValues::class.java) {
                    if (instance == null) {
                        instance = TempValues()
                    }
                }
            }
            return instance!!
        }
    }
}
