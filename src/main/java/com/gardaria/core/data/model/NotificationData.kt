/*
 * Holds a device's notification settings, an enable flag plus a string-keyed map of Sound values,
 * so they can pass through kotlinx serialization and Android parcels; UserDevice gets a
 * voice-notification flag derived from them.
 */
package com.gardaria.core.data.model

import android.os.Parcel
import android.os.Parcelable
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.infrastructure.db.Converter
import kotlinx.serialization.Serializable

@Serializable
data class NotificationData(
    val enable: Boolean,
    var sound: Map<String, Sound>
) : Parcelable {

    // The sound map travels through the parcel as a single converted string
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        Converter.instance.toStringSoundMap(parcel.readString()) ?: emptyMap()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag goes first as one byte, because the parcel constructor reads it first and
        // treats any non-zero value as enabled.
        parcel.writeByte(if (enable) 1 else 0)
        parcel.writeString(Converter.instance.fromStringSoundMap(sound))
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationData> {

        fun empty(enable: Boolean = true): NotificationData {
            return NotificationData(enable, emptyMap())
        }

        override fun createFromParcel(parcel: Parcel): NotificationData {
            return NotificationData(parcel)
        }

        override fun newArray(size: Int): Array<NotificationData?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * False when notification or its sound map is null, or when no sound has type voice.
 */
val UserDevice.voiceoverNotificationsEnabled: Boolean
    get() = notification?.sound?.values?.any { it.type == NotificationType.voice } == true
