/*
 * Covers two profile screens. EditProfileViewModel saves its working copy through an in-memory
 * ProfileRepository whose update step each test swaps. HelpCenterViewModel uses a real ApiService
 * and AuthManager against TestCloud, which answers only the paths a test registers in replies and
 * logs each request with its Authorization header. The help center always shows three fixed menu
 * items; for a signed-in user, the feedbacks from /feedbacks follow under a header, one chat item
 * each.
 */
package com.ixleto.iot.application.profile

import com.gardaria.core.SyncleoApplication
import com.gardaria.core.api.ApiClient
import com.gardaria.core.api.ApiService
import com.gardaria.core.data.model.UserProfile
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.domain.core.failures.CommonFailure
import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.domain.core.network.RepoResult
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.domain.data.SecuredSharedPref
import com.gardaria.core.domain.profile.ProfileRepository
import com.gardaria.core.infrastructure.api.AccessToken
import com.gardaria.core.infrastructure.auth.AuthApiService
import com.ixleto.iot.application.TestCloud
import com.ixleto.iot.application.profile.edit.EditProfileViewModel
import com.ixleto.iot.application.profile.help.ChatItem
import com.ixleto.iot.application.profile.help.FeedbackItem
import com.ixleto.iot.application.profile.help.FindMeItem
import com.ixleto.iot.application.profile.help.HeaderItem
import com.ixleto.iot.application.profile.help.HelpCenterViewModel
import com.ixleto.iot.application.profile.help.NetworkStateItem
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class ProfileViewModelsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * TestCloud is started for every test and closed in tearDown.
     */
    private val cloud = TestCloud()
    private val apiClient = ApiClient(app)
    private val api = ApiService(apiClient, app)

    @After
    fun tearDown() = cloud.close()

    // --- EditProfileViewModel: the working copy is sent through the profile repository.

    private var update: suspend (UserProfile) -> Either<CommonFailure, Unit> = { Either.Right(Unit) }
    /**
     * The profile starts with first name "Ann", which the edit view model copies into
     * updatedProfile.
     */
    private val profiles = object : ProfileRepository {
        override fun getUserProfileState() =
            RepoResult(MutableStateFlow<UserProfile?>(UserProfile(firstName = "Ann")), MutableStateFlow(NetworkState.LOADED))
        override suspend fun refreshProfile(): Either<CommonFailure, UserProfile?> = Either.Right(null)
        // Delegates to update, so each test picks success, refusal or a throw.
        override suspend fun updateUserProfile(profile: UserProfile) = update(profile)
    }

    private fun save(vm: EditProfileViewModel): EditProfileViewModel.Event {
        vm.saveProfileChanges(app)
        // Saving first passes through Loading, so the wait continues until some other, final event
        // appears.
        TestCloud.await { vm.event.value.let { it != EditProfileViewModel.Event.Loading && it != EditProfileViewModel.Event.NoEvent } }
        return vm.event.value
    }

    @Test
    fun editedProfileIsSaved() {
        var saved: UserProfile? = null
        update = { saved = it; Either.Right(Unit) }
        val vm = EditProfileViewModel(profiles, api)
        assertEquals("Ann", vm.updatedProfile.value?.firstName)
        // updateProfile replaces the working copy that saveProfileChanges sends.
        vm.updateProfile(UserProfile(firstName = "Bea"))
        assertEquals(EditProfileViewModel.Event.Success, save(vm))
        assertEquals("Bea", saved?.firstName)
    }

    @Test
    fun refusedSaveIsAnError() {
        update = { Either.Left(CommonFailure.Unauthorized) }
        assertEquals(EditProfileViewModel.Event.Error, save(EditProfileViewModel(profiles, api)))
    }

    @Test
    fun crashingSaveShowsToastAndClosesLoader() {
        // error() throws IllegalStateException; the test expects a toast and the event back at
        // NoEvent, not Error.
        update = { error("offline") }
        val vm = EditProfileViewModel(profiles, api)
        vm.saveProfileChanges(app)
        TestCloud.await { ShadowToast.getLatestToast() != null }
        assertEquals(EditProfileViewModel.Event.NoEvent, vm.event.value)
    }

    @Test
    fun noProfileNothingToSave() {
        val vm = EditProfileViewModel(profiles, api)
        // With no working copy, save does nothing, and the event is checked at once, without
        // waiting.
        vm.updateProfile(null)
        vm.saveProfileChanges(app)
        assertEquals(EditProfileViewModel.Event.NoEvent, vm.event.value)
    }

    // --- HelpCenterViewModel: the fixed menu, then the user's feedbacks from the cloud.

    private val authManager = AuthManager(SecuredSharedPref(app), AuthApiService(apiClient), app)
        .also { SyncleoApplication.authManager = it }

    private fun signIn() {
        // The token's middle segment is base64url JSON claims carrying a sub; the first and last
        // segments are fixed strings.
        val claims = Base64.getUrlEncoder().withoutPadding().encodeToString("""{"sub":"7d6c1f0e-0000-4000-8000-000000000001"}""".toByteArray())
        authManager.accessToken = AccessToken("eyJhbGciOiJIUzI1NiJ9.$claims.c2ln", 0)
    }

    /**
     * Compares item kinds only, not their contents.
     */
    private fun HelpCenterViewModel.kinds() = items.value.map { it::class }

    @Test
    fun signedOutUserSeesOnlyTheMenu() {
        val vm = HelpCenterViewModel(api, authManager)
        vm.loadFeedbacks()
        // With no access token, only the three menu items show and no request is made.
        assertEquals(listOf(FindMeItem::class, NetworkStateItem::class, FeedbackItem::class), vm.kinds())
        assertTrue(cloud.requests.isEmpty())
    }

    @Test
    fun feedbacksFollowNewestFirst() {
        signIn()
        // The reply lists timestamp 1 before 5, and the chat items must come out with 5 ("new")
        // first.
        cloud.replies["/feedbacks"] = 200 to """[{"timestamp":1,"text":"old"},{"timestamp":5,"text":"new"}]"""
        val vm = HelpCenterViewModel(api, authManager)
        vm.loadFeedbacks()
        // More than three items means the header and chats were added after the menu.
        TestCloud.await { !vm.loading.value && vm.items.value.size > 3 }
        assertEquals(listOf(FindMeItem::class, NetworkStateItem::class, FeedbackItem::class, HeaderItem::class, ChatItem::class, ChatItem::class), vm.kinds())
        assertEquals(listOf("new", "old"), vm.items.value.filterIsInstance<ChatItem>().map { it.feedback.text })
        assertTrue(cloud.requests.single().second!!.startsWith("Bearer "))
    }

    @Test
    fun failedLoadKeepsMenu() {
        signIn()
        // A 500 reply is expected to leave only the three menu items, with no chats.
        cloud.replies["/feedbacks"] = 500 to "{}"
        val vm = HelpCenterViewModel(api, authManager)
        vm.loadFeedbacks()
        // The request must have been made and loading must have ended before counting, or the
        // check could run too early.
        TestCloud.await { cloud.requests.isNotEmpty() && !vm.loading.value }
        assertEquals(3, vm.items.value.size)
        assertNull(vm.items.value.firstOrNull { it is ChatItem })
    }

    @Test
    fun readMessagesAreMarkedAtTheSupportHost() {
        signIn()
        cloud.replies["/feedback/5/messages"] = 200 to "{}"
        var marked = false
        // Only a response sets marked; a failure is ignored, so a broken call makes the await time
        // out.
        api.sendFeedbackMessagesReaded(5, object : Callback {
            override fun onFailure(call: Call, e: IOException) {}
            override fun onResponse(call: Call, response: Response) { marked = true }
        })
        TestCloud.await { marked }
    }
}
