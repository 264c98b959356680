package com.gardaria.core.data.db.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.gardaria.core.data.model.Sex
import com.gardaria.core.ext.emptyUUID
import java.util.Calendar
import java.util.Date
import java.util.UUID

@Entity(tableName = UserBody.TABLE_NAME)
data class UserBody(
        @PrimaryKey(autoGenerate = true) @ColumnInfo(name = COLUMN_ID) val id: Int = 0,
        @ColumnInfo(name = COLUMN_NAME) var name: String,
        @ColumnInfo(name = COLUMN_SEX) var sex: Sex,
        @ColumnInfo(name = COLUMN_BIRTHDAY) var birthday: Long,
        @ColumnInfo(name = COLUMN_HEIGHT) var height: Double,
        @ColumnInfo(name = COLUMN_TARGET_WEIGHT) var targetWeight: Int,
        @ColumnInfo(name = COLUMN_UUID) var uuid: UUID) : Parcelable {

    /**
     * Placeholder profile for a given id: empty name, male, birthday set to the current time, zero
     * height and target weight, and emptyUUID.
     */
    constructor(id: Int) : this(id, "", Sex.male, Date().time, 0.0, 0, emptyUUID)

    /**
     * Reads the fields in the order writeToParcel writes them. A null name or sex string throws,
     * and so does an unknown sex name passed to valueOf.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            Sex.valueOf(parcel.readString()!!),
            parcel.readLong(),
            parcel.readDouble(),
            parcel.readInt(),
            UUID(parcel.readLong(), parcel.readLong())) {
    }

    /**
     * Counts whole years by subtracting the birth year, then takes one off if today's day of the
     * year is still before the birthday's. Example: born on day 200 of 1990, checked on day 100 of
     * 2020, gives 30 - 1 = 29.
     */
    val age: Int
        get() {
            val today = Calendar.getInstance()
            val dob = Calendar.getInstance()
            dob.time = Date(birthday)
            var age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR)
            if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
                age--;
            }
            return age
        }

    companion object CREATOR : Parcelable.Creator<UserBody> {
        const val TABLE_NAME = "UserBody"
        const val COLUMN_ID = "id"
        const val COLUMN_NAME = "name"
        const val COLUMN_SEX = "sex"
        const val COLUMN_BIRTHDAY = "birthday"
        const val COLUMN_HEIGHT = "height"
        const val COLUMN_TARGET_WEIGHT = "targetWeight"
        const val COLUMN_UUID = "uuid"

        const val PrimaryUserId = -1

        override fun createFromParcel(parcel: Parcel): UserBody {
            return UserBody(parcel)
        }

        override fun newArray(size: Int): Array<UserBody?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "UserBody{\n\tid=${id}\n\tname=${name}\n\tsex=${sex}\n\tbirthday=${Date(birthday)}" +
                "\n\theight=${height}\n\ttargetWeight=${targetWeight}\n\tUUID=${uuid}\n" +
                "}"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * sex goes as its enum name so that valueOf can rebuild it, and the UUID goes as its most then
     * least significant bits, matching UUID(most, least) on read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(sex.name)
        parcel.writeLong(birthday)
        parcel.writeDouble(height)
        parcel.writeInt(targetWeight)
        parcel.writeLong(uuid.mostSignificantBits)
        parcel.writeLong(uuid.leastSignificantBits)
    }
}
