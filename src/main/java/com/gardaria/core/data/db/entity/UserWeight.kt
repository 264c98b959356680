/*
 * Defines a Room table of weight readings, each with a date, a user id and an optional resistance.
 * Equality and hashing compare date, weight and resistance, while sorting compares date only.
 */
package com.gardaria.core.data.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Date alone is the primary key, so the table holds at most one row per date across all users.
 */
@Entity(tableName = UserWeight.TABLE_NAME)
data class UserWeight(
    @PrimaryKey
    @ColumnInfo(name = COLUMN_DATE)
    var date: Long = 0,
    @ColumnInfo(name = COLUMN_USER_ID)
    var userId: Int = 0,
    @ColumnInfo(name = COLUMN_WEIGHT)
    var weight: Double = 0.0,
    @ColumnInfo(name = COLUMN_RESISTANCE)
    var resistance: Double? = null
) : Comparable<UserWeight> {

    companion object {
        const val TABLE_NAME = "UserWeight"

        const val COLUMN_DATE = "date"
        const val COLUMN_USER_ID = "userId"
        const val COLUMN_WEIGHT = "weight"
        const val COLUMN_RESISTANCE = "resistance"
    }

    /**
     * Two entries that differ only in userId are equal here, and hashCode leaves userId out to
     * match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UserWeight

        if (date != other.date) return false
        if (weight != other.weight) return false
        if (resistance != other.resistance) return false

        return true
    }

    override fun hashCode(): Int {
        var result = date.hashCode()
        result = 31 * result + weight.hashCode()
        result = 31 * result + (resistance?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UserWeight {\n\tdate=$date\n\tuserId=$userId\n\tweight=$weight\n\tresistance=$resistance\n}"
    }

    /**
     * Sorts ascending by date; entries sharing a date compare as 0 even when their weights differ.
     */
    override fun compareTo(other: UserWeight): Int {
        return this.date compareTo other.date
    }


}
