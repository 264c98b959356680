package com.ixleto.iot.presentation.core

import android.os.Parcel
import android.os.Parcelable
import com.gardaria.core.data.model.NotificationType
import kotlinx.serialization.Serializable

@Serializable
sealed class DeviceDestinations : java.io.Serializable, Parcelable {

    @Serializable
    data class NotificationSettings(
        val notificationKey: String? = null,
        val notificationType: NotificationType = NotificationType.normal,
        val defaultText: String? = null,
        val userText: String? = null,
        val canEditUserText: Boolean = false,
    ) : DeviceDestinations() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(notificationKey)
            dest.writeString(notificationType.name)
            dest.writeString(defaultText)
            dest.writeString(userText)
            // True is stored as 1 and read back as any non-zero value.
            dest.writeInt(if (canEditUserText) 1 else 0)

        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<NotificationSettings> = Creator()
        }

        class Creator : Parcelable.Creator<NotificationSettings> {

            /**
             * Fields are read in exactly the order writeToParcel writes them, so adding, removing
             * or reordering a field must change both sides together.
             */
            override fun createFromParcel(parcel: Parcel) =
                NotificationSettings(
                    notificationKey = parcel.readString(),
                    notificationType =  NotificationType.valueOf(parcel.readString()!!),
                    defaultText = parcel.readString(),
                    userText = parcel.readString(),
                    canEditUserText = parcel.readInt() != 0
                )

            override fun newArray(size: Int): Array<NotificationSettings?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Serializable
    data object Notifications : DeviceDestinations() {

        @JvmField
        val CREATOR: Parcelable.Creator<Notifications> = Creator()

        override fun describeContents(): Int {
            return 0
        }

        // Singleton: only a marker value is written, the instance itself is restored on read.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        class Creator : Parcelable.Creator<Notifications> {

            override fun createFromParcel(parcel: Parcel): Notifications {
                // Consumes the marker from writeToParcel so later reads from the same parcel stay
                // aligned.
                parcel.readInt()
                return Notifications
            }

            override fun newArray(size: Int): Array<Notifications?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Serializable
    data object OpenMqtt : DeviceDestinations() {

        @JvmField
        val CREATOR: Parcelable.Creator<OpenMqtt> = Creator()

        override fun describeContents(): Int {
            return 0
        }

        // Singleton: only a marker value is written, the instance itself is restored on read.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        class Creator : Parcelable.Creator<OpenMqtt> {

            override fun createFromParcel(parcel: Parcel): OpenMqtt {
                // Consumes the marker so later reads from the same parcel stay aligned.
                parcel.readInt()
                return OpenMqtt
            }

            override fun newArray(size: Int): Array<OpenMqtt?> {
                return arrayOfNulls(size)
            }
        }
    }
}
