/*
 * Holds audio and hashing helpers. voiceBytesToFile wraps raw PCM in a 44-byte WAV header on the
 * IO dispatcher, writing fields little-endian through writeInt, writeShort and writeString.
 * downloadSoundFile returns an existing cached file, or null when there is none. getSha256Hash
 * gives a lowercase hex SHA-256 digest.
 */
package com.gardaria.core.domain.voice

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

suspend fun voiceBytesToFile(
    name: String,
    suffix: String = "",
    dir: File,
    audio: ByteArray,
    sampleRate: Int = 16000
): File = withContext(Dispatchers.IO) {
    val wavFile = File(dir, name + suffix)
    DataOutputStream(wavFile.outputStream().buffered()).use { stream ->
        // RIFF/WAVE header for 16-bit mono PCM
        writeString(stream, "RIFF")
        // The RIFF size counts everything after this field: the remaining 36 header bytes plus the
        // audio, so 32000 audio bytes give 32036.
        writeInt(stream, 36 + audio.size)
        writeString(stream, "WAVE")
        writeString(stream, "fmt ")
        writeInt(stream, 16)
        writeShort(stream, 1)
        writeShort(stream, 1)
        writeInt(stream, sampleRate)
        // The byte rate for 16-bit mono is sampleRate times 2, which is 32000 at 16000 Hz.
        writeInt(stream, sampleRate * 2)
        writeShort(stream, 2)
        writeShort(stream, 16)
        writeString(stream, "data")
        writeInt(stream, audio.size)
        stream.write(audio)
    }
    wavFile
}

suspend fun Context.downloadSoundFile(
    url: String,
    name: String,
    suffix: String = "",
    cacheDir: File = applicationContext.cacheDir,
    sampleRate: Int = 16000
): File? = withContext(Dispatchers.IO) {
    // Returns the cached sound file when present
    val soundFile = File(cacheDir, name + suffix)
    if (soundFile.exists()) soundFile else null
}

@Throws(IOException::class)
private fun fullyReadFileToBytes(file: File): ByteArray {
    val size = file.length().toInt()
    val buffer = ByteArray(size)
    val chunk = ByteArray(size)
    val stream = FileInputStream(file)
    var remaining = size
    var read: Int
    try {
        read = stream.read(buffer, 0, size)
        if (read < remaining) {
            remaining -= read
            // The loop repeats because a single read may return fewer bytes than were asked for.
            while (remaining > 0) {
                read = stream.read(chunk, 0, remaining)
                System.arraycopy(chunk, 0, buffer, size - remaining, read)
                remaining -= read
            }
        }
    } catch (ioexception: IOException) {
        throw ioexception
    } finally {
        stream.close()
    }
    return buffer
}

private val ByteArray.bin2hex: String
    get() {
        val sb = StringBuilder(this.size * 2)
        for (b in this) {
            // Masking with 0xff maps negative bytes to 0..255, so each byte prints as two hex
            // digits; for example, -1 becomes ff.
            sb.append(java.lang.String.format("%02x", b.toInt() and 0xff))
        }
        return sb.toString()
    }

fun String.getSha256Hash(): String? {
    return try {
        var messageDigest: MessageDigest? = null
        try {
            messageDigest = MessageDigest.getInstance("SHA-256")
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        messageDigest?.reset()
        val digest = messageDigest?.digest(this.toByteArray())
        if (digest != null) {
            digest.bin2hex
        } else null
    } catch (e: Exception) {
        null
    }
}

@Throws(IOException::class)
fun writeInt(stream: DataOutputStream, value: Int): Unit {
    // write keeps only the low 8 bits, so the four shifted writes emit the value least significant
    // byte first.
    stream.write(value)
    stream.write(value shr 8)
    stream.write(value shr 16)
    stream.write(value shr 24)
}

@Throws(IOException::class)
fun writeShort(stream: DataOutputStream, value: Short): Unit {
    stream.write(value.toInt())
    stream.write(value.toInt() shr 8)
}

@Throws(IOException::class)
fun writeString(stream: DataOutputStream, value: String): Unit {
    var i = 0
    while (true) {
        if (i >= value.length) {
            return
        }
        stream.write(value[i].code)
        i++
    }
}
