/*
 * Defines the destinations of the device page's inner navigation graph as one sealed hierarchy,
 * where each destination can be a kotlinx route, a Java-serialized value or an Android Parcel
 * entry. Parcel support comes in two forms. Classes marked with Parcelize get their parcel code
 * generated. The rest write their fields by hand in a fixed order, and a matching CREATOR reads
 * them back in that same order. Hand-written singletons write one marker int, which their creator
 * reads, discards and answers with the existing instance.
 */
package com.ixleto.iot.presentation.core

import android.os.Parcel
import android.os.Parcelable
import com.gardaria.core.data.model.DeviceLayoutArguments
import com.gardaria.core.data.model.NotificationType
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.SavedRecipeType
import com.gardaria.core.data.model.WeighingMode
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Destinations of the device page's inner graph. Each destination supports kotlinx, Java and
 * Parcelable serialization; each subclass supplies its own CREATOR.
 */
@Serializable
sealed class DeviceDestinations : java.io.Serializable, Parcelable {
    /**
     * Parcelize generates the parcel code for this singleton, so no CREATOR or writeToParcel is
     * declared here.
     */
    @Serializable
    @Parcelize
    data object AboutDevice : DeviceDestinations() {
        /**
         * Java deserialization calls readResolve and keeps its result, so restoring this
         * destination from a stream yields the existing singleton rather than a fresh copy.
         */
        private fun readResolve(): Any = AboutDevice
    }

    @Serializable
    @Parcelize
    data object AccessControl : DeviceDestinations() {
        private fun readResolve(): Any = AccessControl
    }

    /**
     * The layout arguments go through the parcel as one Java-serialized value, so writing and
     * reading depend on DeviceLayoutArguments staying java.io.Serializable and keeping a
     * compatible serialized form.
     */
    @Serializable
    data class AddPresetEditor(val deviceLayoutArguments: DeviceLayoutArguments?) : DeviceDestinations() {
        /**
         * Reads the single value written by writeToParcel. The nullable cast lets a destination
         * written with null come back as null instead of throwing.
         */
        constructor(parcel: Parcel) : this(parcel.readSerializable() as DeviceLayoutArguments?)

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(deviceLayoutArguments)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR makes the compiler emit a static field of that name on
         * AddPresetEditor, which is where Android's Parcelable lookup finds the creator.
         */
        companion object CREATOR : Parcelable.Creator<AddPresetEditor> {
            override fun createFromParcel(parcel: Parcel): AddPresetEditor {
                return AddPresetEditor(parcel)
            }

            override fun newArray(size: Int): Array<AddPresetEditor?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Parcel layout is a flag, then the enum name only when the flag is 1. Categories(null) writes
     * just [0], and a non-null type writes [1, its name]. On read, valueOf throws
     * IllegalArgumentException if the stored name no longer matches a RecipeType constant.
     */
    @Serializable
    data class Categories(val recipeType: RecipeType? = null) : DeviceDestinations() {
        // A leading 0/1 flag tells whether the recipe type name follows.
        constructor(parcel: Parcel) : this(
            parcel.readInt().takeIf { it != 0 }?.let { RecipeType.valueOf(parcel.readString()!!) }
        )

        /**
         * Must stay in step with the secondary constructor above, which reads the flag first and
         * the name only after a non-zero flag.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (recipeType == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(recipeType.name)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Same static-field arrangement as AddPresetEditor: the companion's own name supplies the
         * CREATOR field.
         */
        companion object CREATOR : Parcelable.Creator<Categories> {
            override fun createFromParcel(parcel: Parcel): Categories {
                return Categories(parcel)
            }

            override fun newArray(size: Int): Array<Categories?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Carries no data. writeToParcel writes the marker 1, and the creator reads it back and
     * returns the singleton. Both sides must stay paired so that any values written after this one
     * in the same parcel remain aligned.
     */
    @Serializable
    data object Controls : DeviceDestinations() {
        override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeInt(1) }
        override fun describeContents(): Int = 0
        /**
         * JvmField on an object property compiles to a static field on the object's class, which
         * is the form Android's Parcelable lookup needs.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<Controls> {
            override fun createFromParcel(parcel: Parcel): Controls {
                // The read is kept only to consume the marker int; its value is not checked.
                @Suppress("UNUSED_VARIABLE")
                val dummy = parcel.readInt()
                return Controls
            }
            override fun newArray(size: Int): Array<Controls?> = arrayOfNulls(size)
        }
    }

    /**
     * Same marker-int scheme as Controls: write 1, read and discard it, return the singleton.
     */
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

    /**
     * Uses the same marker-int scheme as Controls, with its own static CREATOR.
     */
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

    /**
     * Uses the same marker-int scheme as Controls, with its own static CREATOR.
     */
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

    /**
     * Uses the same marker-int scheme as Controls, with its own static CREATOR.
     */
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

    /**
     * Parcel layout is the recipe-type flag, the optional enum name, then categoryId.
     * CategoryRecipes(null, "c1") writes [0, "c1"], and a set type writes [1, name, "c1"].
     */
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
            // Written in both branches, because writeString accepts null and readString returns
            // it. Only the enum needs a presence flag, since its name must be non-null for
            // valueOf.
            dest.writeString(categoryId)
        }
        override fun describeContents(): Int = 0
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<CategoryRecipes> {
                // The reads follow the writer's order exactly. The type is read first, so the flag
                // and name are consumed before categoryId is read.
                override fun createFromParcel(parcel: Parcel): CategoryRecipes {
                    // The not-null assertion relies on a name always following a non-zero flag. An
                    // unknown name makes valueOf throw IllegalArgumentException.
                    val type = if (parcel.readInt() == 0) null else RecipeType.valueOf(parcel.readString()!!)
                    val id = parcel.readString()
                    return CategoryRecipes(type, id)
                }
                override fun newArray(size: Int): Array<CategoryRecipes?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * These nested objects do not extend DeviceDestinations and declare no members. They are not
     * part of the sealed hierarchy, get no serializer and cannot be passed where a
     * DeviceDestinations is expected.
     */
    object QrScreen
    object AddDevice
    object ResetWiFiCredentials
    object Scanning
    object DeviceAlreadyInUse
    object Dashboard
    object AddDeviceSuccess
    object RestoreMeshSuccess
    object ConfirmReset
    object ResetSuccess
    object DeviceNotSupported
    object NetworkIssue
    object PrerequisitesScreen
    object RestoreMesh

    object ProvisioningSuccess
    object HelpScreen
    object ResetWifiSuccess

    object ClearCacheConfirmation
    object ClearCacheSuccess

    object UserPassword2

    object GroupEdit

    object DeleteAccountConfirmation

    object Password
    object Privacy
    object TroubleShootingBlinkingLed
    object TroubleShootingConnectLedOn
    object BluetoothHelpScreen
    object NotifyMe
    object AddPeopleS
    object FailedToConnect
    object Schedule
    object RemoteControlSensorSetting
    object Rooms
    object AddRoom
    object SensorsList
    object LogBook
    object NotificationPermission
    object SignIn
    object SignUp
    object VerifyCode
    object ResetPassword
    object Calendar
    object CreateAnEvent
    object ChangePIN
    object UserProfile
    object ChangeEmail
    object ChangePassword
    object AccountSettings
    object NightMode
    object AutoLockTime
    object ClearCache
    object Help
    object SendFile
    object FileDownloaded
    object Blackout
    object RfGroup
    object AddRfDevice
    object Tampering
    object FileReceived
    object KeyPairStore
    object ResetAccountPassword
    object DeleteAccount
    object ManageRample
    object EmailTemplates
    object Navigation

    /**
     * Parcelize and Serializable together give this singleton generated parcel and route code;
     * nothing here is written by hand.
     */
    @Parcelize
    @Serializable
    data object LocalUsers : DeviceDestinations()

    @Parcelize
    @Serializable
    data object Map : DeviceDestinations()

    /**
     * roomId is non-null, so the generated parcel code and the route both require a value; there
     * is no default.
     */
    @Parcelize
    @Serializable
    data class Room(val roomId: String) : DeviceDestinations()

    @Parcelize
    @Serializable
    data class Sensor(val deviceId: String) : DeviceDestinations()

    @Parcelize
    @Serializable
    data class EditSensor(val deviceId: String) : DeviceDestinations()

    @Parcelize
    @Serializable
    data class ShareWithMeSuccess(val name: String, val email: String, val roleName: String) :
        DeviceDestinations()

    /**
     * level defaults to 0 for both the route and direct construction. The generated parcel code
     * writes it as a plain int.
     */
    @Parcelize
    @Serializable
    data class Modes(val level: Int = 0) : DeviceDestinations()

    /**
     * A null layoutName is a valid value and round-trips through the generated parcel code.
     */
    @Parcelize
    @Serializable
    data class ManualLayoutScreenControls(val layoutName: String? = null) : DeviceDestinations()

    @Parcelize
    @Serializable
    data object LangPackSettings : DeviceDestinations()

    @Parcelize
    @Serializable
    data object MapSettings : DeviceDestinations()

    /**
     * Parcel layout is key, type name, default text, user text, then an edit flag. Only
     * notificationType is non-null, so its name is always present; the three string fields may be
     * null.
     */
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

        /**
         * Field order here is the contract with Creator.createFromParcel below; reordering either
         * side shifts every later field.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(notificationKey)
            dest.writeString(notificationType.name)
            dest.writeString(defaultText)
            dest.writeString(userText)
            // Stored as 1 or 0, and the reader treats any non-zero value as true.
            dest.writeInt(if (canEditUserText) 1 else 0)

        }

        /**
         * JvmField on the companion property puts CREATOR as a static field on
         * NotificationSettings itself.
         */
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<NotificationSettings> = Creator()
        }

        /**
         * A named nested class rather than an anonymous object; the companion holds the one
         * instance used as CREATOR.
         */
        class Creator : Parcelable.Creator<NotificationSettings> {

            /**
             * The named arguments are evaluated in the order written, which matches the write
             * order. notificationType reads a non-null name, and valueOf throws if that name is
             * not a NotificationType constant.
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

    /**
     * The CREATOR here is an instance of the nested Creator class, declared with JvmField directly
     * on the object, so it becomes a static field.
     */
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

            /**
             * Consumes the marker written by writeToParcel so the parcel position moves past this
             * entry, then hands back the singleton.
             */
            override fun createFromParcel(parcel: Parcel): Notifications {
                parcel.readInt()
                return Notifications
            }

            override fun newArray(size: Int): Array<Notifications?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Same marker-int scheme as Notifications, with its own nested Creator class.
     */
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
                parcel.readInt()
                return OpenMqtt
            }

            override fun newArray(size: Int): Array<OpenMqtt?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Parcel layout is the single layoutName string. writeString and readString both accept null,
     * so a null layout round-trips unchanged.
     */
    @Serializable
    data class PageLayoutScreenControls(val layoutName: String? = null): DeviceDestinations(),
        Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PageLayoutScreenControls> =
                object : Parcelable.Creator<PageLayoutScreenControls> {
                    // Reads exactly the one string written by writeToParcel.
                    override fun createFromParcel(parcel: Parcel): PageLayoutScreenControls =
                        PageLayoutScreenControls(parcel.readString())

                    override fun newArray(size: Int): Array<PageLayoutScreenControls?> = arrayOfNulls(size)
                }
        }

        override fun describeContents(): Int = 0

        /**
         * Must stay the only write, because the creator reads a single string.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(layoutName)
        }
    }

    /**
     * Same single-string layout as PageLayoutScreenControls; a null recipeId round-trips as null.
     */
    @Serializable
    data class RecipePreview(val recipeId: String? = null) : DeviceDestinations(), Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RecipePreview> =
                object : Parcelable.Creator<RecipePreview> {
                    override fun createFromParcel(parcel: Parcel): RecipePreview =
                        RecipePreview(parcel.readString())

                    override fun newArray(size: Int): Array<RecipePreview?> = arrayOfNulls(size)
                }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(recipeId)
        }
    }

    /**
     * Gets both Java-serialization identity through readResolve and the marker-int parcel scheme.
     */
    @Serializable
    data object RecipeProgress : DeviceDestinations() {
        /**
         * Returns the singleton so Java deserialization does not produce a second instance.
         */
        private fun readResolve(): Any = RecipeProgress

        // The parcel carries only a marker int; the singleton is returned on read.
        @JvmField
        val CREATOR: Parcelable.Creator<RecipeProgress> =
            object : Parcelable.Creator<RecipeProgress> {
                override fun createFromParcel(parcel: Parcel): RecipeProgress {
                    parcel.readInt()
                    return RecipeProgress
                }

                override fun newArray(size: Int): Array<RecipeProgress?> = arrayOfNulls(size)
            }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    /**
     * Both enums are nullable with null defaults, so SavedRecipes() is valid, and the generated
     * parcel code keeps nulls.
     */
    @Serializable @Parcelize
    data class SavedRecipes(
        val recipeType: RecipeType? = null,
        val savedRecipeType: SavedRecipeType? = null
    ) : DeviceDestinations()

    /**
     * Generated parcel and route code for a destination with no arguments.
     */
    @Serializable @Parcelize
    data object Schedules : DeviceDestinations()

    /**
     * Same fields as CategoryRecipes, but with generated rather than hand-written parcel code, so
     * its parcel layout is not the flag layout used there.
     */
    @Serializable
    @Parcelize
    data class SearchRecipes(
        val recipeType: RecipeType? = null,
        val categoryId: String? = null,
    ) : DeviceDestinations()

    /**
     * weighingMode may be null, and defaults to null when the route or the caller gives none.
     */
    @Serializable
    @Parcelize
    data class SelectUserAsParent(
        val weighingMode: WeighingMode? = null
    ) : DeviceDestinations()

    @Serializable
    @Parcelize
    data object SelectUserToSaveWeight : DeviceDestinations()

    @Serializable
    @Parcelize
    data object Sharing : DeviceDestinations()

    /**
     * Same one-serializable-value layout as AddPresetEditor, but the creator reads inline instead
     * of through a secondary constructor.
     */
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
            // Writes null as well as a value; readSerializable on the other side returns null for
            // it.
            parcel.writeSerializable(deviceLayoutArguments)
        }

        /**
         * The companion below holds the single instance exposed as the static CREATOR.
         */
        class Creator : Parcelable.Creator<UserPresets> {
            override fun createFromParcel(parcel: Parcel): UserPresets {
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

    /**
     * Parcel layout is one int. Any Int, including negative values, round-trips unchanged; no
     * range is enforced here.
     */
    @Serializable
    data class StepEditor(val stepIndex: Int) : DeviceDestinations(){
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Must stay the only write, because the creator reads exactly one int.
         */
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

    /**
     * Each nullable Int is written as a flag followed by the value only when present.
     * UserProgram(5, null) writes [1, 5, 0], and UserProgram(null, 7) writes [0, 1, 7].
     */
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
            /**
             * Named arguments are evaluated in the order written. The program flag and value are
             * consumed before the userId flag, matching the writer; swapping the two lines would
             * misread every parcel.
             */
            override fun createFromParcel(parcel: Parcel): UserProgram {
                return UserProgram(
                    program = if (parcel.readInt() == 0) null else parcel.readInt(),
                    userId = if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<UserProgram?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Exposes the Creator instance as a static CREATOR field on UserProgram.
         */
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UserProgram> = Creator()
        }
    }

    /**
     * The generated parcel code writes nothing for this singleton, so the route carries no
     * arguments.
     */
    @Serializable
    @Parcelize
    data object VideoStream : DeviceDestinations(), Parcelable

    @Serializable
    @Parcelize
    data object Voice : DeviceDestinations(), Parcelable

    /**
     * A nullable enum handled by the generated parcel code; Weighing() with no mode is valid.
     */
    @Serializable
    @Parcelize
    data class Weighing(val weighingMode: WeighingMode? = null) : DeviceDestinations(), Parcelable

    @Serializable
    @Parcelize
    data object WeightHistory : DeviceDestinations(), Parcelable

    /**
     * These settings-area singletons all rely on generated parcel and route code, with no
     * hand-written members.
     */
    @Serializable
    @Parcelize
    data object DeviceSettingsNavigation : DeviceDestinations()

    @Serializable
    @Parcelize
    data object DeviceSettings : DeviceDestinations()

    @Serializable
    @Parcelize
    data object DeviceTests : DeviceDestinations()

    @Serializable
    @Parcelize
    data object Expendables : DeviceDestinations()

    @Serializable
    @Parcelize
    data object EvtaLor : DeviceDestinations()

    @Serializable
    @Parcelize
    data object History : DeviceDestinations()

    /**
     * A null scheduleId opens the editor for a new schedule.
     */
    @Serializable
    @Parcelize
    data class EditSchedule(val scheduleId: Int? = null) : DeviceDestinations()
}
