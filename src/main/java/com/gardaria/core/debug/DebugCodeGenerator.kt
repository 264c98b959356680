/*
 * Hashes a package name and version with SHA-256, then folds the digest together with a seed into
 * a number whose magnitude stays below one million.
 */
package com.gardaria.core.debug

import java.security.MessageDigest

object DebugCodeGenerator {

    fun generateCode(packageName: String, version: String, seed: Int): Int {
        val data = (packageName + '\u0000' + version).toByteArray(Charsets.UTF_8)

        val digest = MessageDigest.getInstance("SHA-256").digest(data)

        var hash = 0L
        // Adds the 32-byte digest as eight little-endian unsigned 32-bit words, so hash stays
        // non-negative and below 2^35.
        for (i in digest.indices step 4) {
            val slice = digest.sliceArray(i until i + 4)
            hash += (slice[0].toLong() and 0xFF) or
                    (slice[1].toLong() and 0xFF shl 8) or
                    (slice[2].toLong() and 0xFF shl 16) or
                    (slice[3].toLong() and 0xFF shl 24)
        }

        // A negative seed makes the xor negative, so results range from -999,999 to 999,999.
        val result = (hash xor seed.toLong()) % 1_000_000
        return result.toInt()
    }
}
