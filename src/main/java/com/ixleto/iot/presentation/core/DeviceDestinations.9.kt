package com.ixleto.iot.presentation.core

import android.os.Parcel
import android.os.Parcelable
import com.gardaria.core.data.model.DeviceLayoutArguments
import kotlinx.serialization.Serializable

/**
 * Each destination supports kotlinx, Java and Parcel serialization, so every subclass must
 * implement all three.
 */
@Serializable
sealed class DeviceDestinations:java.io.Serializable, Parcelable {


    @Serializable
    data class UserPresets(val deviceLayoutArguments: DeviceLayoutArguments?) :
        DeviceDestinations() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            // This requires DeviceLayoutArguments to be java.io.Serializable at runtime, or
            // writing throws.
            parcel.writeSerializable(deviceLayoutArguments)
        }

        class Creator : Parcelable.Creator<UserPresets> {
            override fun createFromParcel(parcel: Parcel): UserPresets {
                // The cast is to a nullable type because a null written by writeSerializable comes
                // back as null.
                return UserPresets(parcel.readSerializable() as DeviceLayoutArguments?)
            }

            override fun newArray(size: Int): Array<UserPresets?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UserPresets> = Creator()
        }
    }

    @Serializable
    data class StepEditor(val stepIndex: Int) : DeviceDestinations(){
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(stepIndex)
        }

        class Creator : Parcelable.Creator<StepEditor> {
            override fun createFromParcel(parcel: Parcel): StepEditor {
                return StepEditor(parcel.readInt())
            }

            override fun newArray(size: Int): Array<StepEditor?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<StepEditor> = Creator()
        }
    }

    @Serializable
    data class UserProgram(val program: Int? = null,val userId: Int? = null) : DeviceDestinations(){
        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
            if (program==null) {
                parcel.writeInt(0)
            }else{
                parcel.writeInt(1)
                parcel.writeInt(program)
            }
            if (userId==null) {
                parcel.writeInt(0)
            }else{
                parcel.writeInt(1)
                parcel.writeInt(userId)
            }
        }

        class Creator : Parcelable.Creator<UserProgram> {
            override fun createFromParcel(parcel: Parcel): UserProgram {
                // Named arguments are evaluated in the order written, so program's flag and value
                // are read before userId's, matching writeToParcel; swapping them would misread
                // the parcel.
                return UserProgram(
                    program = if (parcel.readInt() == 0) null else parcel.readInt(),
                    userId = if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<UserProgram?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UserProgram> = Creator()
        }
    }
}
