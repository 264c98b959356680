package com.gardaria.core.data.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * Represents a sound configuration for a specific notification type
 * @param type The notification type this sound is associated with
 * @param text Optional text associated with the sound
 * @param soundId Optional sound identifier
 */
@Serializable
data class Sound(
    val type: NotificationType,
    val text: String? = null,
    val soundId: String? = null
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them. The type must be present, and
     * valueOf throws if the name matches no constant.
     */
    constructor(parcel: Parcel) : this(
        NotificationType.valueOf(parcel.readString()!!),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum is stored by name, so renaming a constant breaks reading it back.
        parcel.writeString(type.name)
        parcel.writeString(text)
        parcel.writeString(soundId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Sound> {
        override fun createFromParcel(parcel: Parcel): Sound {
            return Sound(parcel)
        }

        override fun newArray(size: Int): Array<Sound?> {
            return arrayOfNulls(size)
        }
    }
}
