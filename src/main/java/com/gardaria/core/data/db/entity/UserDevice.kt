/*
 * Describes a device the user has added, stored as a Room row keyed by MAC and passed between
 * Android components as a Parcelable. Top-level helpers read the device's attribute definitions
 * through DeviceAttributesUtils. They pick default values and filter the stored attribute choices
 * down to the ones that may be shared or synced. equalsSyncableContent compares the fields that
 * matter for syncing, and equals adds mac, lastModified, startInstruction and latestPrograms on
 * top of it. The share methods turn the MAC, token, title and shareable attributes into a link.
 * The parcel constructor must read values in exactly the order writeToParcel writes them.
 */
package com.gardaria.core.data.db.entity

import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.hasDefaultValue
import com.gardaria.core.utils.DeviceAttributesUtils
import com.gardaria.core.SyncleoApplication
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DevicePlace
import com.gardaria.core.data.model.NotificationData
import com.gardaria.core.domain.profile.mapLocation.UserDeviceMap
import com.gardaria.core.infrastructure.db.Converter
import com.gardaria.transport.core.models.DeviceToken
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * For each attribute the device defines, takes the first value flagged default and maps the
 * attribute name to that value's name. Attributes with no default value are left out, and a device
 * with no attribute list yields an empty map.
 */
val Device.defaultSelectedAttributes: Map<String, String>
    get() {
        return DeviceAttributesUtils.getDeviceAttributes(this)?.mapNotNull { attribute ->
            attribute.values.find { it.default }?.let { value ->
                Pair(attribute.name, value.name)
            }
        }?.toMap().orEmpty()
    }

/**
 * Returns null only when deviceAttributes is null. Otherwise it keeps a stored entry only if the
 * device defines an attribute of that name which is syncable, has hasDefaultValue false and lists
 * the stored value among its values. Keys the device does not define are dropped. Example: with
 * stored {mode=eco, x=1} and a device defining a syncable mode with values eco and turbo but no x,
 * the result is {mode=eco}.
 */
fun UserDevice.shareableAttributes(device: Device): Map<String, String>? {
    val deviceAttrs = DeviceAttributesUtils.getDeviceAttributes(device)
    val attrs = mutableMapOf<String, String>()
    (deviceAttributes ?: return null).forEach {
        deviceAttrs?.find { attr -> attr.name == it.key }?.let { attr ->
            if (attr.syncable && !attr.hasDefaultValue &&
                    attr.values.any { attrValue -> attrValue.name == it.value }) {
                attrs[it.key] = it.value
            }
        }
    }
    return attrs
}

/**
 * Uses the same filter as shareableAttributes for known attributes, but a null deviceAttributes
 * gives an empty map rather than null. Keys with no matching definition pass through, including
 * every key when the device has no attribute list, so in the example above x=1 would be kept.
 */
fun UserDevice.syncableAttributes(device: Device): Map<String, String> {
    val deviceAttrs = DeviceAttributesUtils.getDeviceAttributes(device)
    val attrs = mutableMapOf<String, String>()
    (deviceAttributes ?: return emptyMap()).forEach {
        // Attributes unknown to the device are kept as they are
        val attr = deviceAttrs?.find { attr -> attr.name == it.key }
        if (attr == null || (attr.syncable && !attr.hasDefaultValue &&
                        attr.values.any { attrValue -> attrValue.name == it.value })) {
            attrs[it.key] = it.value
        }
    }
    return attrs
}

/**
 * mac is the primary key. token is a ByteArray, so equals, hashCode and toString are written by
 * hand to use its content rather than the array's identity. isDemo and isGroup are not table
 * columns; they travel only through the parcel.
 */
@Entity(tableName = UserDevice.TABLE_NAME)
data class UserDevice(
    @ColumnInfo(name = COLUMN_MAC)
    @PrimaryKey
    val mac: String, // macaddress

    @ColumnInfo(name = COLUMN_TITLE)
    val title: String? = null, // user defined device title

    @ColumnInfo(name = COLUMN_TOKEN)
    val token: ByteArray,

    @ColumnInfo(name = COLUMN_DEVICE_TYPE)
    val type: Int = 0,

    @ColumnInfo(name = COLUMN_DEVICE_VENDOR)
    val vendor: String,

    @ColumnInfo(name = COLUMN_PLACE)
    val devicePlace: DevicePlace? = null,

    @ColumnInfo(name = COLUMN_SHORTCUTS)
    val shortcuts: List<DeviceLayoutItem>? = null,

    @ColumnInfo(name = COLUMN_LAST_MODIFIED)
    val lastModified: Long = 0L,

    @ColumnInfo(name = COLUMN_DELETED)
    val deleted: Boolean = false,

    @ColumnInfo(name = COLUMN_LEVEL)
    val level: AccessLevel? = null,

    @ColumnInfo(name = COLUMN_GROUP)
    val group: String? = null,

    @Ignore
    val isDemo: Boolean = false,

    @Ignore
    val isGroup: Boolean = false,

    @ColumnInfo(name = COLUMN_ATTRIBUTES)
    var deviceAttributes: Map<String, String>? = emptyMap(),

    @ColumnInfo(name = COLUMN_MAP_LOCATIONS)
    var mapLocations: Map<Long, UserDeviceMap>? = emptyMap(),

    @ColumnInfo(name = COLUMN_FIRMWARE_CHANNEL)
    var fwChannel: String? = null,
    @ColumnInfo(name = COLUMN_NOTIFICATION)
    var notification: NotificationData? = null,
    @ColumnInfo(name = COLUMN_START_INSTRUCTION)
    var startInstruction: Map<String, Map<String, DeviceInstruction>>? = null,
    @ColumnInfo(name = COLUMN_PRESETS)
    val presets: List<UserPreset>? = null,
    @ColumnInfo(name = COLUMN_LATEST_PROGRAMS)
    val latestPrograms: Map<String, String>? = null,

    @ColumnInfo(name = COLUMN_VOICE_ID)
    val voiceId: String? = null,
) : Parcelable {
    // writeToParcel stores the constant's name and the parcel constructor reads it back with
    // valueOf, so renaming a constant breaks reading values written under the old name.
    enum class AccessLevel {
        view, control, admin
    }

    // Reads the app-wide data store on every access. While the debug beta-firmware flag is on, it
    // reports beta whatever fwChannel holds. equalsSyncableContent, hashCode and writeToParcel all
    // use this value, so a parcelled copy made while the flag is on carries beta in fwChannel.
    val firmwareChannel: String?
        get() {
            return if (SyncleoApplication.dataStore.keyDebugEnableBetaFirmware.value) {
                "beta"
            } else {
                fwChannel
            }
        }

    // Wraps the raw bytes in a new DeviceToken on each access.
    val deviceToken: DeviceToken
        get() {
            return DeviceToken(token)
        }

    val newUserPresetId: Int
        get() {
            // Example: presets with ids 1 and 4 give 5, while null or empty presets give 1.
            return presets?.maxByOrNull { it.id }?.run { id + 1 } ?: 1
        }

    // Not a demo or group device; empty attributes and an empty notification by default
    constructor(
        mac: String,
        title: String? = null,
        token: ByteArray,
        type: Int = 0,
        vendor: String,
        devicePlace: DevicePlace? = null,
        shortcuts: List<DeviceLayoutItem>? = null,
        lastModified: Long = 0L,
        deleted: Boolean = false,
        level: AccessLevel? = null,
        group: String? = null,
        notification: NotificationData? = NotificationData.empty(),
        startInstruction: Map<String, Map<String, DeviceInstruction>>? = null,
        presets: List<UserPreset>? = null,
        latestPrograms: Map<String, String>? = null,
        voiceId: String? = null,
    ) : this(
        mac,
        title,
        token,
        type,
        vendor,
        devicePlace,
        shortcuts,
        lastModified,
        deleted,
        level,
        group,
        false,
        false,
        emptyMap(),
        notification = notification,
        startInstruction = startInstruction,
        presets = presets,
        latestPrograms = latestPrograms,
        voiceId = voiceId
    )

    // Reads the 21 values in the exact order writeToParcel writes them, so adding or moving a
    // field means changing both together. Collections come back from strings through Converter,
    // booleans come from single bytes where nonzero means true, and a null level string gives a
    // null level. mac, token and vendor must be non-null in the parcel, or the !! throws.
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.createByteArray()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readParcelable(DevicePlace::class.java.classLoader),
        Converter.instance.toControlsItems(parcel.readString()),
        parcel.readLong(),
        parcel.readByte().toInt() != 0,
        parcel.readString()?.let { AccessLevel.valueOf(it) },
        parcel.readString(),
        parcel.readByte().toInt() != 0,
        parcel.readByte().toInt() != 0,
        Converter.instance.toStringStringMap(parcel.readString()),
        Converter.instance.toMapLocations(parcel.readString()),
        parcel.readString(),
        parcel.readParcelable(NotificationData::class.java.classLoader),
        Converter.instance.toDeviceStartInstruction(parcel.readString()),
        Converter.instance.fromStringToPresets(parcel.readString()),
        Converter.instance.toStringStringMap(parcel.readString()),
        parcel.readString()
    )

    // Compares everything except mac, lastModified, startInstruction and latestPrograms. Two
    // records can therefore match on content while differing in those fields.
    fun equalsSyncableContent(other: Any?, device: Device?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other::class.java) return false

        other as UserDevice

        if (title != other.title) return false
        if (!token.contentEquals(other.token)) return false
        if (type != other.type) return false
        if (vendor != other.vendor) return false
        if (devicePlace != other.devicePlace) return false
        // Here, and below for mapLocations and, without a device, for deviceAttributes, null and
        // empty count as equal. presets are compared directly, so null and an empty list differ
        // there.
        if ((!shortcuts.isNullOrEmpty() || !other.shortcuts.isNullOrEmpty()) && (shortcuts != other.shortcuts))
            return false
        if (deleted != other.deleted) return false
        if (level != other.level) return false
        if (group != other.group) return false
        if (isDemo != other.isDemo) return false
        if (isGroup != other.isGroup) return false
        if (device == null) {
            if ((!deviceAttributes.isNullOrEmpty() || !other.deviceAttributes.isNullOrEmpty()) && deviceAttributes != other.deviceAttributes)
                return false
        } else {
            // With a device definition, only the other side's syncable attributes are checked
            // against this side, and extra keys here are ignored. So this {a=1, b=2} matches other
            // {a=1}, while this {a=1} fails against other {a=1, b=2} when b=2 passes the syncable
            // filter.
            other.syncableAttributes(device).forEach {
                if (deviceAttributes?.get(it.key) != it.value) return false
            }
        }
        if ((!mapLocations.isNullOrEmpty() || !other.mapLocations.isNullOrEmpty()) && mapLocations != other.mapLocations)
            return false
        // Compares the effective channel, so while the beta flag is on every pair matches here
        // whatever fwChannel holds.
        if (firmwareChannel != other.firmwareChannel) return false
        if (notification != other.notification) return false
        if (presets != other.presets) return false
        if (voiceId != other.voiceId) return false
        return true
    }

    // Checks the fields equalsSyncableContent skips, then delegates to it with no device, so
    // attributes are compared as whole maps.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other::class.java) return false

        other as UserDevice

        if (mac != other.mac) return false

        if (lastModified != other.lastModified) return false
        if (startInstruction != other.startInstruction) return false
        if (latestPrograms != other.latestPrograms) return false

        return equalsSyncableContent(other, null)
    }

    override fun hashCode(): Int {
        // Chains every field with the usual multiply-by-31 step, using the token by content and
        // the firmware channel in its effective form.
        var result = mac.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + token.contentHashCode()
        result = 31 * result + type
        result = 31 * result + vendor.hashCode()
        result = 31 * result + (devicePlace?.hashCode() ?: 0)
        result = 31 * result + (shortcuts?.hashCode() ?: 0)
        result = 31 * result + lastModified.hashCode()
        result = 31 * result + deleted.hashCode()
        result = 31 * result + (level?.hashCode() ?: 0)
        result = 31 * result + (group?.hashCode() ?: 0)
        result = 31 * result + isDemo.hashCode()
        result = 31 * result + isGroup.hashCode()
        result = 31 * result + (deviceAttributes?.hashCode() ?: 0)
        result = 31 * result + (mapLocations?.hashCode() ?: 0)

        result = 31 * result + (firmwareChannel?.hashCode() ?: 0)
        result = 31 * result + (notification?.hashCode() ?: 0)

        result = 31 * result + (startInstruction?.hashCode() ?: 0)
        result = 31 * result + (presets?.hashCode() ?: 0)
        result = 31 * result + (latestPrograms?.hashCode() ?: 0)
        result = 31 * result + (voiceId?.hashCode() ?: 0)
        return result
    }

    fun isTokenValid(): Boolean {
        // A token counts as valid only if it has bytes and differs by content from
        // DeviceToken.empty().
        return token.isNotEmpty() && !token.contentEquals(DeviceToken.empty().token)
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    fun shareIntentUrl(device: Device): Uri {
        val uri = Uri.Builder()
        uri.scheme("vendorapp")
        uri.authority("device-share")
        uri.appendPath(vendor)
        uri.appendPath(type.toString())
        uri.appendPath(mac)
        uri.appendQueryParameter(
            "token",
            token.asUByteArray()
                .joinToString("") { it.toString(16).padStart(2, '0') }
        )
        title?.takeIf { it.isNotEmpty() }?.let { uri.appendQueryParameter("name", title) }
        shareableAttributes(device)?.forEach {
            uri.appendQueryParameter("attributes_${it.key}", it.value)
        }
        return uri.build()
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    fun shareLinkUrl(device: Device): Uri {
        val uri = Uri.Builder()
        uri.scheme("https")
        uri.authority("l.vendorapp.example")
        uri.appendPath("device-share")
        uri.appendPath(vendor)
        uri.appendPath(type.toString())
        uri.appendPath(mac)
        uri.appendQueryParameter(
            "token",
            token.asUByteArray()
                .joinToString("") { it.toString(16).padStart(2, '0') }
        )
        title?.takeIf { it.isNotEmpty() }?.let { uri.appendQueryParameter("name", title) }
        shareableAttributes(device)?.forEach {
            uri.appendQueryParameter("attributes_${it.key}", it.value)
        }
        return uri.build()
    }

    override fun toString(): String {
        return "UserDevice(mac=$mac, title=$title, token=${token.contentToString()}, type=$type, vendor=$vendor," +
            " devicePlace=$devicePlace, shortcuts=$shortcuts, lastModified=$lastModified, deleted=$deleted, " +
            "level=$level, group=$group, isDemo=$isDemo, isGroup=$isGroup, deviceAttributes=$deviceAttributes, " +
            "mapLocations=$mapLocations, fwChannel=$fwChannel, notification=$notification, " +
            "startInstruction=$startInstruction, presets=$presets, latestPrograms=$latestPrograms, " +
            "voiceId=$voiceId)"
    }

    override fun describeContents(): Int {
        return 0
    }

    // This order defines the parcel layout the parcel constructor reads. writeParcelable accepts a
    // null devicePlace or notification, level is written as its name or null, and firmwareChannel
    // is written in its effective form.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mac)
        parcel.writeString(title)
        parcel.writeByteArray(token)
        parcel.writeInt(type)
        parcel.writeString(vendor)
        parcel.writeParcelable(devicePlace, flags)
        parcel.writeString(Converter.instance.fromControlsItems(shortcuts))
        parcel.writeLong(lastModified)
        parcel.writeByte(if (deleted) 1 else 0)
        parcel.writeString(level?.name)
        parcel.writeString(group)
        parcel.writeByte(if (isDemo) 1 else 0)
        parcel.writeByte(if (isGroup) 1 else 0)
        parcel.writeString(Converter.instance.fromMap(deviceAttributes))
        parcel.writeString(Converter.instance.fromMapLocations(mapLocations))
        parcel.writeString(firmwareChannel)
        parcel.writeParcelable(notification, flags)
        parcel.writeString(Converter.instance.fromDeviceStartInstruction(startInstruction))
        parcel.writeString(Converter.instance.fromPresetsToString(presets))
        parcel.writeString(Converter.instance.fromStringStringMap(latestPrograms))
        parcel.writeString(voiceId)
    }

    // Besides creating instances from parcels, this object holds the table and column names the
    // Room annotations above refer to.
    companion object CREATOR : Parcelable.Creator<UserDevice> {

        const val TABLE_NAME = "UserDevice"

        const val COLUMN_MAC = "mac"
        const val COLUMN_TITLE = "title"
        const val COLUMN_TOKEN = "token"
        const val COLUMN_DEVICE_TYPE = "device_type"
        const val COLUMN_DEVICE_VENDOR = "device_vendor"
        const val COLUMN_PLACE = "place"
        const val COLUMN_SHORTCUTS = "shortcuts"
        const val COLUMN_LAST_MODIFIED = "last_modified"
        const val COLUMN_DELETED = "deleted"
        const val COLUMN_LEVEL = "level"
        const val COLUMN_GROUP = "group"
        const val COLUMN_ATTRIBUTES = "attributes"
        const val COLUMN_MAP_LOCATIONS = "map_locations"
        const val COLUMN_FIRMWARE_CHANNEL = "firmware_channel"
        const val COLUMN_NOTIFICATION = "notification"
        const val COLUMN_START_INSTRUCTION = "start_instruction"
        const val COLUMN_PRESETS = "presets"
        const val COLUMN_LATEST_PROGRAMS = "latest_programs"
        const val COLUMN_VOICE_ID = "voice_id"

        override fun createFromParcel(parcel: Parcel): UserDevice {
            return UserDevice(parcel)
        }

        override fun newArray(size: Int): Array<UserDevice?> {
            return arrayOfNulls(size)
        }
    }
}
