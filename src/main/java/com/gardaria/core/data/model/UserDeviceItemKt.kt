/*
 * Extension helpers derive display data from a UserDeviceItem: a share QR bitmap, a title, an
 * image and a widget flag.
 */
package com.gardaria.core.data.model

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.gardaria.core.ext.getHomeTopLayoutItems
import com.gardaria.core.utils.DeviceImageUtils

/**
 * The QR bitmap is square, with size pixels on each side.
 */
fun UserDeviceItem.getShareQrCode(size: Int): Bitmap =
        BarcodeEncoder().encodeBitmap(userDevice.shareIntentUrl(device).toString(), BarcodeFormat.QR_CODE, size, size)

/**
 * Falls back from the user's title to the device name, then to the device type's text.
 */
fun UserDeviceItem.getTitle(): String =
        userDevice.title ?: device.name ?: userDevice.asDeviceType.toString()

fun UserDeviceItem.getImage(): NetworkImageSource? =
        DeviceImageUtils.getDeviceTransparentImage(device, userDevice.deviceAttributes)

val UserDeviceItem.hasWidget: Boolean get() {
    val ml = device.getHomeTopLayoutItems()

    if (ml.any { it.type == DeviceLayoutItem.ItemType.switch }) {
        return true
    }
    // Without a switch item, exactly four shortcuts are needed, and null shortcuts give false.
    return userDevice.shortcuts?.let {
        it.size == 4
    } ?: false
}
