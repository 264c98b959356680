package com.ixleto.iot.presentation.core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
sealed class DeviceDestinations : java.io.Serializable, Parcelable {

    /**
     * These plain objects do not extend DeviceDestinations, so they sit outside the sealed
     * hierarchy and get no serializer or Parcelable code.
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

    @Parcelize
    @Serializable
    data object LocalUsers : DeviceDestinations()

    @Parcelize
    @Serializable
    data object Map : DeviceDestinations()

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
     * With default settings kotlinx.serialization omits level when it is 0, and restores 0 when it
     * is absent.
     */
    @Parcelize
    @Serializable
    data class Modes(val level: Int = 0) : DeviceDestinations()

    /**
     * A null layoutName is omitted the same way and restored as null.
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
}
