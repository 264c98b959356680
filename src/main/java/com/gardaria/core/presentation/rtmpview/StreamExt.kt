package com.gardaria.core.presentation.rtmpview

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Build
import android.util.Log

/**
 * List of vendor decoder options that reportedly reduce latency if a value of 1 is passed
 */
val KnownVendorLowLatencyOptions = listOf(
    "vendor.qti-ext-dec-low-latency.enable",
    "vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-req",
    "vendor.rtc-ext-dec-low-latency.enable",
    "vendor.low-latency.enable"
)

/**
 * Qualcomm specific codec prefixes
 */
val QualcommDecoderPrefixes = listOf(
    "omx.qcom",
    "c2.qti"
)

/**
 * Iterates through the known low latency vendor options and adds them to the MediaFormat if the user's
 * device is known to support a given option
 * Only has an effect on Android 12+
 */
fun MediaFormat.addSupportedKnownVendorLowLatencyOptions(decoderName: String) {
    // supportedVendorParameters exists only from API 31 (S).
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // create a MediaCodec instance for the decoderName, get its supported vendor parameters,
        // and add the known options if we find them
        var decoder: MediaCodec? = null
        try {
            // A temporary codec is created just to query its parameters. The finally block
            // releases it even when the query throws.
            decoder = MediaCodec.createByCodecName(decoderName)
            decoder.supportedVendorParameters.forEach { vendorOption ->
                KnownVendorLowLatencyOptions.forEach { lowLatencyVendorOption ->
                    if (vendorOption.contains(lowLatencyVendorOption, true)) {
                        Log.d(RTMPStream.TAG, "$decoderName supports known low latency option: $vendorOption")
                        setInteger(lowLatencyVendorOption, 1)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // this is not crash-worthy
        } finally {
            decoder?.release()
        }
    }
}

/**
 * Checks if the driver for the decoder supports FEATURE_LowLatency (Android 11+)
 */
fun MediaCodec.decoderSupportsAndroidRLowLatency(mimeType: String): Boolean {
    // FEATURE_LowLatency exists from API 30.
    if (Build.VERSION.SDK_INT >= 30) {
        // check if it supports low latency
        try {
            // getCapabilitiesForType throws for an unsupported mime type. That is caught and gives
            // false.
            if (codecInfo
                    .getCapabilitiesForType(mimeType)
                    .isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency)
            ) {
                Log.d(RTMPStream.TAG, "Low latency decoding mode supported (FEATURE_LowLatency)")
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace() // not crash worthy
        }
    }
    return false
}

/**
 * Returns if the name of the decoder starts with any item of the given list, ignoring case
 */
fun isDecoderInList(decoderList: List<String>, decoderName: String): Boolean {
    decoderList.forEach {
        // The length check keeps substring from throwing. Together this is a case-insensitive
        // prefix test, so "OMX.qcom.video.decoder.avc" matches "omx.qcom". An empty list gives
        // false.
        if (decoderName.length >= it.length &&
            decoderName.substring(0, it.length).equals(it, ignoreCase = true)
        ) {
            return true
        }
    }
    return false
}
