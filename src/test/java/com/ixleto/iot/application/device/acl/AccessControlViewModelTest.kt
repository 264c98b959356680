/*
 * Tests AccessControlViewModel with an in-memory cloud repository and a command sink. Cloud writes
 * are logged in calls, and commands for the device are collected in sent through the callback
 * given to init. acl is what the repository answers for the user list, and setting it to null
 * makes that call fail. changeFails makes the on/off switch fail with Unauthorized. The tests
 * check user naming, that state is kept after a failure and cleared on another MAC, and that the
 * device is only told after the cloud accepts.
 */
package com.ixleto.iot.application.device.acl

import com.gardaria.core.api.commands.CmdAccessControl
import com.gardaria.core.data.db.entity.UserDevice.AccessLevel
import com.gardaria.core.data.model.AccessControlObject
import com.gardaria.core.data.model.UserAccessItem
import com.gardaria.core.data.model.UserProfile
import com.gardaria.core.domain.core.failures.CommonFailure
import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.domain.core.network.RepoResult
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.domain.device.acl.AccessControlRepository
import com.gardaria.core.domain.profile.ProfileRepository
import com.gardaria.transport.core.commands.DeviceCommand
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AccessControlViewModelTest {
    /** The cloud's ACL of one device, as the repository answers it; null answers fail. */
    private var acl: AccessControlObject? = AccessControlObject(
        listOf(
            UserAccessItem("u1", AccessLevel.admin, UserProfile(firstName = "Ann", lastName = "Lee")),
            UserAccessItem("u2", null, UserProfile(nickname = "  ", phone = "+100")),
        ),
        enabled = false
    )
    /**
     * When true, changeAccessControlState is answered with CommonFailure.Unauthorized.
     */
    private var changeFails = false
    /**
     * Entries look like "state <enabled> <device>" or "level <body> <user> <device>".
     */
    private val calls = mutableListOf<String>()
    private val sent = mutableListOf<DeviceCommand>()

    private val repository = object : AccessControlRepository {
        override suspend fun changeAccessControlState(enabled: Boolean, deviceId: String): Either<CommonFailure, Unit> {
            calls += "state $enabled $deviceId"
            return if (changeFails) Either.Left(CommonFailure.Unauthorized) else Either.Right(Unit)
        }

        // A null acl answers CommonFailure.NotFound.
        override suspend fun getUserAccessItems(deviceId: String): Either<CommonFailure, AccessControlObject> =
            acl?.let { Either.Right(it) } ?: Either.Left(CommonFailure.NotFound)

        override suspend fun modifyUserAccessLevel(jsonBody: String, userId: String, deviceId: String): Either<CommonFailure, Unit> {
            calls += "level $jsonBody $userId $deviceId"
            return Either.Right(Unit)
        }
    }
    private val profiles = object : ProfileRepository {
        override fun getUserProfileState() = RepoResult(MutableStateFlow<UserProfile?>(null), MutableStateFlow(NetworkState.LOADED))
        override suspend fun refreshProfile(): Either<CommonFailure, UserProfile?> = Either.Right(null)
        override suspend fun updateUserProfile(profile: UserProfile): Either<CommonFailure, Unit> = Either.Right(Unit)
    }
    private val vm = AccessControlViewModel(RuntimeEnvironment.getApplication(), profiles, repository).apply {
        // The sender collects only the commands, ignoring its other two arguments.
        init("AA:BB") { commands, _, _ -> sent += commands }
    }

    @Test
    fun usersGetNamesAndDefaultLevel() {
        // loadAclState suspends, so it is run to completion on the test thread.
        runBlocking { vm.loadAclState() }
        // u1 is named from first and last name; u2 has a blank nickname, so its phone is shown,
        // and its null level is shown as view.
        assertEquals(
            listOf(UserAclItem("u1", "Ann Lee", AccessLevel.admin), UserAclItem("u2", "+100", AccessLevel.view)),
            vm.aclUsers.value
        )
        assertEquals(false, vm.isLoading.value)
    }

    @Test
    fun failedLoadKeepsShownState() {
        runBlocking { vm.loadAclState() }
        acl = null
        // The second load fails with NotFound, and the two users from the first load must stay.
        runBlocking { vm.loadAclState() }
        assertEquals(2, vm.aclUsers.value.size)
    }

    @Test
    fun anotherMacClearsState() {
        runBlocking { vm.loadAclState() }
        // init with the same MAC keeps the loaded users; a different MAC clears both the users and
        // aclState.
        vm.init("AA:BB") { _, _, _ -> }
        assertEquals(2, vm.aclUsers.value.size)
        vm.init("CC:DD") { _, _, _ -> }
        assertTrue(vm.aclUsers.value.isEmpty())
        assertEquals(null, vm.aclState.value)
    }

    @Test
    fun switchingOnIsSentToDeviceAfterCloudAccepts() {
        // The ACL starts disabled, so switching asks the cloud for true, then sends one
        // CmdAccessControl with value 1. Two users are listed afterwards even though loadAclState
        // was never called.
        vm.changeAccessControlState()
        assertEquals(listOf("state true AA:BB"), calls)
        assertEquals(1, (sent.single() as CmdAccessControl).value.toInt())
        assertEquals(2, vm.aclUsers.value.size)
    }

    @Test
    fun refusedSwitchSendsNothing() {
        changeFails = true
        // When the cloud refuses, no command goes to the device and aclState stays null.
        vm.changeAccessControlState()
        assertTrue(sent.isEmpty())
        assertEquals(null, vm.aclState.value)
    }

    @Test
    fun levelTravelsAsItsName() {
        // The JSON body parameter receives just the level's name, "control".
        vm.modifyUserAccessLevel("u2", AccessLevel.control)
        assertEquals(listOf("level control u2 AA:BB"), calls)
        assertEquals(2, vm.aclUsers.value.size)
    }
}
