package com.ixleto.iot.application.device.acl

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gardaria.core.api.commands.CmdAccessControl
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.UserAccessItem
import com.gardaria.core.data.model.UserProfile
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.data.model.AccessControlObject
import com.gardaria.core.domain.device.acl.AccessControlRepository
import com.gardaria.core.domain.profile.ProfileRepository
import com.gardaria.transport.core.commands.DeviceCommand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One other user of the device with the name to show: the phone contact's name when known,
 * otherwise the name from the user's profile.
 */
data class UserAclItem(
    val userId: String,
    val displayName: String?,
    val level: UserDevice.AccessLevel
)

/**
 * First and last name, else the nickname, else the phone or email; null when none is set.
 */
val UserProfile.displayName: String?
    get() = listOfNotNull(firstName, lastName).joinToString(" ").trim().ifEmpty { null }
        ?: nickname?.trim()?.ifEmpty { null }
        ?: phone
        ?: email

class AccessControlViewModel(
    private val context: Context,
    profileRepository: ProfileRepository,
    val accessControlRepository: AccessControlRepository
) : ViewModel() {

    val profile: StateFlow<UserProfile?> = profileRepository.getUserProfileState().result

    val _aclState = MutableStateFlow<AccessControlObject?>(null)
    val aclState: StateFlow<AccessControlObject?> = _aclState.asStateFlow()

    private val _aclUsers = MutableStateFlow<List<UserAclItem>>(emptyList())
    val aclUsers: StateFlow<List<UserAclItem>> = _aclUsers.asStateFlow()

    val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    var mac: String = ""
        private set

    private var sendCommandsFn: (suspend (List<DeviceCommand>, (() -> Unit)?, Boolean) -> Unit)? = null

    // Contact names by user id, read from the phone book once the permission is granted.
    private var contactNames: Map<String, String> = emptyMap()

    /**
     * Called on every recomposition of the screen: a repeated call with the same MAC changes
     * nothing, another MAC clears the shown state.
     */
    fun init(mac: String, sendCommands: suspend (List<DeviceCommand>, (() -> Unit)?, Boolean) -> Unit) {
        sendCommandsFn = sendCommands
        if (this.mac == mac) return
        this.mac = mac
        _aclState.value = null
        _aclUsers.value = emptyList()
    }

    suspend fun sendCommands(commands: List<DeviceCommand>, callback: (() -> Unit)?, waitForConnection: Boolean) {
        sendCommandsFn?.invoke(commands, callback, waitForConnection)
    }

    /** Loads the ACL state first, then the contact names of its users. */
    fun refresh() {
        viewModelScope.launch {
            loadAclState()
            loadContacts()
        }
    }

    suspend fun loadAclState() {
        if (mac.isEmpty()) return
        _isLoading.emit(true)
        when (val result = accessControlRepository.getUserAccessItems(mac)) {
            // A failed load keeps the state shown before.
            is Either.Left -> Unit
            is Either.Right -> {
                _aclState.value = result.value
                publishUsers()
            }
        }
        _isLoading.emit(false)
    }

    suspend fun loadContacts() {
        val users = _aclState.value?.users ?: return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
            != PackageManager.PERMISSION_GRANTED
        ) return
        contactNames = withContext(Dispatchers.IO) {
            users.mapNotNull { user ->
                val phone = user.profile?.phone ?: return@mapNotNull null
                contactName(phone)?.let { user.userId to it }
            }.toMap()
        }
        publishUsers()
    }

    private fun contactName(phone: String): String? {
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone))
        return context.contentResolver.query(
            uri, arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME), null, null, null
        )?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
    }

    private fun publishUsers() {
        val users = _aclState.value?.users.orEmpty()
        users.forEach { it.contactsName = contactNames[it.userId] }
        _aclUsers.value = users.map { it.toAclItem() }
    }

    private fun UserAccessItem.toAclItem() = UserAclItem(
        userId = userId,
        displayName = contactsName ?: profile?.displayName,
        level = accessLevel ?: UserDevice.AccessLevel.view
    )

    /** Turns access control on or off; a missing ACL state counts as off. */
    fun changeAccessControlState() {
        viewModelScope.launch {
            _isLoading.emit(true)
            val newAclState = (_aclState.value?.enabled == true).not()
            val result = accessControlRepository.changeAccessControlState(newAclState, mac)
            _isLoading.emit(false)
            // A failed change is not reported; the ACL state is neither reloaded nor sent to the device.
            if (result is Either.Left) return@launch
            // The device is sent the new state only after the repository accepted the change, and
            // the reload runs first.
            loadAclState()
            sendCommands(listOf(CmdAccessControl(newAclState)), null, true)
        }
    }

    fun modifyUserAccessLevel(userId: String, accessLevel: UserDevice.AccessLevel) {
        viewModelScope.launch {
            _isLoading.emit(true)
            // The level travels as its enum constant name.
            val result = accessControlRepository.modifyUserAccessLevel(accessLevel.name, userId, mac)
            _isLoading.emit(false)
            // A failed change is not reported and the ACL state is not reloaded.
            if (result is Either.Left) return@launch
            loadAclState()
        }
    }
}
