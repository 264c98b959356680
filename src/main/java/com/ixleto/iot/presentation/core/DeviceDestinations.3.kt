package com.ixleto.iot.presentation.core

import android.os.Parcel
import android.os.Parcelable
import com.gardaria.core.data.model.RecipeType
import kotlinx.serialization.Serializable

/**
 * Each subclass supplies its own writeToParcel and a matching CREATOR. The data objects restore to
 * the same singleton.
 */
@Serializable
sealed class DeviceDestinations : java.io.Serializable, Parcelable {

    @Serializable
    data object Controls : DeviceDestinations() {
        /**
         * One placeholder int is written so createFromParcel has something to consume. Both sides
         * must change together.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeInt(1) }
        override fun describeContents(): Int = 0
        @JvmField
        val CREATOR = object : Parcelable.Creator<Controls> {
            override fun createFromParcel(parcel: Parcel): Controls {
                // The value is discarded, but reading it keeps the parcel position in step with
                // the single int written.
                @Suppress("UNUSED_VARIABLE")
                val dummy = parcel.readInt()
                return Controls
            }
            override fun newArray(size: Int): Array<Controls?> = arrayOfNulls(size)
        }
    }

    @Serializable
    data object DeviceAttributes : DeviceDestinations() {
        override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeInt(1) }
        override fun describeContents(): Int = 0
        @JvmField
        val CREATOR = object : Parcelable.Creator<DeviceAttributes> {
            override fun createFromParcel(parcel: Parcel): DeviceAttributes {
                @Suppress("UNUSED_VARIABLE")
                val dummy = parcel.readInt()
                return DeviceAttributes
            }
            override fun newArray(size: Int): Array<DeviceAttributes?> = arrayOfNulls(size)
        }
    }

    @Serializable
    data object DeviceDiagnostics : DeviceDestinations() {
        override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeInt(1) }
        override fun describeContents(): Int = 0
        @JvmField
        val CREATOR = object : Parcelable.Creator<DeviceDiagnostics> {
            override fun createFromParcel(parcel: Parcel): DeviceDiagnostics {
                @Suppress("UNUSED_VARIABLE")
                val dummy = parcel.readInt()
                return DeviceDiagnostics
            }
            override fun newArray(size: Int): Array<DeviceDiagnostics?> = arrayOfNulls(size)
        }
    }

    @Serializable
    data object DeviceDebugLogs : DeviceDestinations() {
        override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeInt(1) }
        override fun describeContents(): Int = 0
        @JvmField
        val CREATOR = object : Parcelable.Creator<DeviceDebugLogs> {
            override fun createFromParcel(parcel: Parcel): DeviceDebugLogs {
                @Suppress("UNUSED_VARIABLE")
                val dummy = parcel.readInt()
                return DeviceDebugLogs
            }
            override fun newArray(size: Int): Array<DeviceDebugLogs?> = arrayOfNulls(size)
        }
    }

    @Serializable
    data object CommunityTest : DeviceDestinations() {
        override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeInt(1) }
        override fun describeContents(): Int = 0
        @JvmField
        val CREATOR = object : Parcelable.Creator<CommunityTest> {
            override fun createFromParcel(parcel: Parcel): CommunityTest {
                @Suppress("UNUSED_VARIABLE")
                val dummy = parcel.readInt()
                return CommunityTest
            }
            override fun newArray(size: Int): Array<CommunityTest?> = arrayOfNulls(size)
        }
    }

    @Serializable
    data class CategoryRecipes(
        val recipeType: RecipeType? = null,
        val categoryId: String? = null,
    ) : DeviceDestinations() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // A leading 0/1 marks whether the recipe type is present
            if (recipeType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeString(recipeType.name)
            }
            // This is written unconditionally after the optional type name. A null id is written
            // and read back as null.
            dest.writeString(categoryId)
        }
        override fun describeContents(): Int = 0
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<CategoryRecipes> {
                override fun createFromParcel(parcel: Parcel): CategoryRecipes {
                    // Reads must mirror writeToParcel: the flag, then a name only when the flag is
                    // 1, then the category id. The !! holds because a flag of 1 is always followed
                    // by a name. valueOf throws if that name no longer matches a RecipeType
                    // constant.
                    val type = if (parcel.readInt() == 0) null else RecipeType.valueOf(parcel.readString()!!)
                    val id = parcel.readString()
                    return CategoryRecipes(type, id)
                }
                override fun newArray(size: Int): Array<CategoryRecipes?> = arrayOfNulls(size)
            }
        }
    }
}
