/*
 * Builds and parses firmware update messages. Companion factories create requests for reset or URL
 * download, continue, chunked write, hash check and done. payload turns each request into
 * little-endian bytes that begin with the request code. fromBytes does the reverse for a response,
 * reading its status byte and an optional 32-bit offset. One class serves both directions, so the
 * unused fields keep neutral defaults. chunkSize and aheadChunks are never serialised and only
 * affect equality, hashing and toString.
 */
package com.gardaria.transport.core.commands

import androidx.annotation.Keep

import com.gardaria.transport.core.models.FirmwareRequestCode
import com.gardaria.transport.core.models.FirmwareStatusCode

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays

@Keep
open class CmdFirmwareUpdate constructor(
    val request: FirmwareRequestCode = FirmwareRequestCode.Reset,
    val status: FirmwareStatusCode = FirmwareStatusCode.Ok,
    val slot: Byte? = null,
    val length: Int = 0,
    val offset: Int = 0,
    val data: ByteArray = byteArrayOf(),
    val url: String? = null,
    val chunkSize: Int? = null,
    val aheadChunks: Int? = null,
) : DeviceCommand {
    companion object {
        @Keep
        fun fromBytes(bytes: ByteArray): CmdFirmwareUpdate {
            // The first byte is masked to 0..255 and looked up as the status code; an empty array
            // falls back to code 0.
            val status = FirmwareStatusCode.byCode((bytes.firstOrNull() ?: 0).toInt() and 0xFF)
            // Bytes 1..4 hold the offset in little-endian order, and arrays shorter than five
            // bytes give offset 0. For example, 00 10 00 00 00 reads as status 0 with offset 16.
            val offset = if (bytes.size >= 5) ByteBuffer.wrap(bytes.copyOfRange(1, 5))
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .int
                    .toUInt()
                    .toInt() else 0
            // Only status and offset come from the response; request stays at its default Reset.
            return CmdFirmwareUpdate(status = status, offset = offset)
        }

        /** Reset request to specific slot, optional URL for download */
        @Keep
        fun reset(slot: Byte?, length: Int, url: String? = null): CmdFirmwareUpdate =
            CmdFirmwareUpdate(request = if (url == null) FirmwareRequestCode.Reset else FirmwareRequestCode.UrlConfig,
                slot = slot,
                length = length,
                url = url)

        /** Continue update for given slot */
        @Keep
        fun continueUpload(slot: Byte?): CmdFirmwareUpdate = CmdFirmwareUpdate(request = FirmwareRequestCode.ContinueUpdate,
            slot = slot)

        /** Upload data chunk to be written at given offset */
        @Keep
        fun write(slot: Byte?, offset: Int, data: ByteArray): CmdFirmwareUpdate =
            CmdFirmwareUpdate(request = FirmwareRequestCode.Write, slot = slot, offset = offset, data = data)

        /** Check saved binary hash for given length for given slot */
        @Keep
        fun hash(slot: Byte?, hash: ByteArray, offset: Int, length: Int): CmdFirmwareUpdate = CmdFirmwareUpdate(
            request = FirmwareRequestCode.Hash, slot = slot, length = length, offset = offset, data = hash)

        /** Done writing binary */
        @Keep
        fun done(slot: Byte?) = CmdFirmwareUpdate(request = FirmwareRequestCode.Done, slot = slot)
    }

    override val payload: ByteArray
        @Keep
        get() {
            // Every payload starts with the request code as a single byte.
            val r: ByteArray = byteArrayOf(request.code.toByte())

            when (request) {
                // Reset with a slot becomes code, slot byte, then a 4-byte little-endian length,
                // so slot 1 with length 256 gives code, 01, 00 01 00 00. Without a slot it falls
                // through to the final return.
                FirmwareRequestCode.Reset -> if (slot != null) return r + slot + ByteBuffer.allocate(4)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(length)
                    .array()
                FirmwareRequestCode.ContinueUpdate, FirmwareRequestCode.Done -> return r
                FirmwareRequestCode.Write -> {
                    // A Write frame is code, 4-byte little-endian offset, 2-byte little-endian
                    // data length, then the data itself, and no slot byte is written.
                    var writeRequest: ByteArray = r
                    val offset = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(offset).array()
                    writeRequest += offset

                    val dataLength = data.size
                    // Only the low 16 bits of the size go into the length field, so a 300-byte
                    // chunk gives length bytes 2C 01, while all data bytes are still appended.
                    val short = (dataLength and 0xFFFF).toShort()
                    val size = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(short).array()
                    writeRequest += size

                    writeRequest += data
                    return writeRequest
                }
                FirmwareRequestCode.Hash -> {
                    // Payload format: request (1 byte), offset (4 bytes), length (4 bytes), hash
                    var writeRequest: ByteArray = r
                    val offset = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(offset).array()
                    writeRequest += offset

                    val length = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(length).array()
                    writeRequest += length

                    // The hash is appended with no length prefix, so it runs to the end of the
                    // payload.
                    writeRequest += data
                    return writeRequest
                }
                // A UrlConfig frame is code, the slot byte if one is set, a single length byte,
                // then the URL as UTF-8 bytes with no prefix or terminator.
                FirmwareRequestCode.UrlConfig -> {
                    var writeRequest = r
                    if (slot != null) {
                        writeRequest += slot
                    }

                    // Only the low 8 bits of length are sent, so a length of 300 goes out as 2C.
                    writeRequest += length.toByte()

                    writeRequest += url?.toByteArray() ?: byteArrayOf()
                    return writeRequest
                }
            }
            // Reached for Reset without a slot, which yields just the code byte.
            return r
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CmdFirmwareUpdate) return false
        if (request != other.request) return false
        if (status != other.status) return false
        // Slots are compared as Ints, so two null slots match, and a null slot never matches a set
        // one.
        if (slot?.toInt() != other.slot?.toInt()) return false
        if (length != other.length) return false
        if (offset != other.offset) return false
        // Arrays.equals compares contents, because == on ByteArray compares references.
        if (!Arrays.equals(data, other.data)) return false
        if (url != other.url) return false
        if (chunkSize != other.chunkSize) return false
        if (aheadChunks != other.aheadChunks) return false
        return true
    }

    /**
     * Mirrors equals field by field, using the content hash for data and 0 for nulls.
     */
    override fun hashCode(): Int {
        var result = request.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + (slot?.toInt() ?: 0)
        result = 31 * result + length
        result = 31 * result + offset
        result = 31 * result + Arrays.hashCode(data)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (chunkSize ?: 0)
        result = 31 * result + (aheadChunks ?: 0)
        return result
    }

    /**
     * Prints the data size rather than the bytes.
     */
    override fun toString(): String =
        "CmdFirmwareUpdate(request=$request, status=$status, slot=$slot, length=$length, offset=$offset, " +
            "dataSize=${data.size}, url=$url, chunkSize=$chunkSize, aheadChunks=$aheadChunks)"
}
