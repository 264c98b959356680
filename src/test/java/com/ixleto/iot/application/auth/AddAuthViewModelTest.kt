/*
 * Drives the add-auth view model through a hand-made AuthFacade. Its link calls return whatever
 * linkResult or confirmResult currently hold and append a readable line to calls; every other
 * method throws. Each test sets those results, starts the email flow or a Yandex link, and then
 * reads the view model's flows: initiation, resend timer, response result and form fields. Most
 * tests assert as soon as the view model calls return, while the Yandex test polls the main looper
 * until a result appears.
 */
package com.ixleto.iot.application.auth

import android.os.Looper
import com.gardaria.core.application.auth.usecases.AddAuthWithEmailUseCase
import com.gardaria.core.application.auth.usecases.AddAuthWithPhoneUseCase
import com.gardaria.core.application.auth.usecases.AddSignInWithGoogleUseCase
import com.gardaria.core.application.auth.usecases.AddSignInWithYandexUseCase
import com.gardaria.core.application.auth.usecases.ResponseAddAuthUseCase
import com.gardaria.core.domain.auth.AuthChallenge
import com.gardaria.core.domain.auth.AuthFacade
import com.gardaria.core.domain.auth.AuthFailure
import com.gardaria.core.domain.auth.EmailAddress
import com.gardaria.core.domain.auth.IdentityType
import com.gardaria.core.domain.auth.PhoneNumber
import com.gardaria.core.domain.auth.entities.AuthState
import com.gardaria.core.domain.auth.entities.Initiation
import com.gardaria.core.domain.core.objects.Either
import com.yandex.authsdk.YandexAuthResult
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddAuthViewModelTest {
    private val initiation = Initiation("s1", AuthChallenge.EMAIL_CODE)
    /**
     * Tests replace this before starting a flow to make the link step fail. It starts as a success
     * because JUnit builds a new instance for each test.
     */
    private var linkResult: Either<AuthFailure, Initiation> = Either.Right(initiation)
    /**
     * The answer both to a typed code and to a Yandex link.
     */
    private var confirmResult: Either<AuthFailure, Unit> = Either.Right(Unit)
    private val calls = mutableListOf<String>()

    /** Only the link calls of the add-auth flow answer; the rest are never reached. */
    private val facade = object : AuthFacade {
        override fun watchAuthStateChanges() = MutableStateFlow<AuthState>(AuthState.Authenticated)
        override fun getAuthState(): AuthState = AuthState.Authenticated
        override suspend fun initAuthWithPhone(number: PhoneNumber) = error("unused")
        override suspend fun initAuthWithEmail(address: EmailAddress) = error("unused")
        override suspend fun responseAuth(initiation: Initiation, response: String) = error("unused")
        override suspend fun signInWithGoogle(idToken: String) = error("unused")
        override suspend fun signInWithYandex(callbackResult: YandexAuthResult) = error("unused")
        override suspend fun signOut() = error("unused")
        override suspend fun linkPhone(number: PhoneNumber) = linkResult.also { calls += "phone ${number.getOrNull()}" }
        override suspend fun linkEmail(address: EmailAddress) = linkResult.also { calls += "email ${address.getOrNull()}" }
        override suspend fun responseLink(initiation: Initiation, response: String) =
            confirmResult.also { calls += "code ${initiation.session} $response" }
        override suspend fun linkGoogle(idToken: String) = error("unused")
        override suspend fun linkYandex(callbackResult: YandexAuthResult) = confirmResult.also { calls += "yandex" }
        override suspend fun deleteAcc() = error("unused")
    }
    private val vm = AddAuthViewModel(
        RuntimeEnvironment.getApplication(), AddAuthWithEmailUseCase(facade), AddAuthWithPhoneUseCase(facade),
        ResponseAddAuthUseCase(facade), AddSignInWithGoogleUseCase(facade), AddSignInWithYandexUseCase(facade)
    )

    /**
     * Steps run in this order: choose the method, type the address, then submit.
     */
    private fun startEmail(email: String) {
        vm.selectAuthMethod(IdentityType.EMAIL)
        vm.updateEmailLogin(email)
        vm.initAuth()
    }

    @Test
    fun invalidEmailIsNotSent() {
        // Without an "@" the address is rejected before the facade is called, so nothing is logged
        // and no initiation is published.
        startEmail("no-at-sign")
        assertTrue(calls.isEmpty())
        assertNull(vm.initiation.value)
        assertEquals(false, vm.isSubmitting.value)
    }

    @Test
    fun sentCodeAllowsResendAfterAMinute() {
        startEmail("  ann@example.com ")
        // The logged address has no surrounding spaces, so the view model trims the input before
        // sending it.
        assertEquals(listOf("email ann@example.com"), calls)
        assertEquals(Either.Right<AuthFailure, Initiation>(initiation), vm.initiation.value)
        // A sent code starts a resend wait of about a minute. The range 59..60 s allows for time
        // passing before the check.
        assertTrue(vm.resendTimeMillis.value in 59_000L..60_000L)
    }

    @Test
    fun tooManyRequestsWaitsForTheServersTime() {
        // The failure carries an absolute time 5 s in the future, and the view model publishes the
        // remaining wait, which falls between 4 and 5 s.
        linkResult = Either.Left(AuthFailure.TooManyRequests(System.currentTimeMillis() + 5_000))
        startEmail("ann@example.com")
        assertTrue(vm.resendTimeMillis.value in 4_000L..5_000L)
        linkResult = Either.Left(AuthFailure.AlreadyAuthorized)
        // A second attempt that fails with a different error leaves the wait exactly as it was
        // before.
        vm.resendTimeMillis.value.let { before -> startEmail("ann@example.com"); assertEquals(before, vm.resendTimeMillis.value) }
    }

    @Test
    fun confirmedCodeResetsTheForm() {
        startEmail("ann@example.com")
        vm.responseAuth()
        // Submitting with no code typed does not call responseLink, so the email call is still the
        // only entry.
        assertEquals(1, calls.size) // no code typed yet
        vm.updateResponseStr("1234")
        vm.responseAuth()
        // The session "s1" comes from the initiation returned by the email step.
        assertEquals("code s1 1234", calls.last())
        assertEquals(Either.Right<AuthFailure, Unit>(Unit), vm.responseResult.value)
        // A confirmed code clears both the chosen method and the typed email.
        assertNull(vm.authMethod.value)
        assertEquals("", vm.emailLogin.value.getIgnoringFailure())
    }

    @Test
    fun refusedCodeKeepsTheForm() {
        confirmResult = Either.Left(AuthFailure.InvalidConfirmationCode)
        startEmail("ann@example.com")
        vm.updateResponseStr("0000")
        vm.responseAuth()
        assertEquals(Either.Left<AuthFailure, Unit>(AuthFailure.InvalidConfirmationCode), vm.responseResult.value)
        // A refused code keeps the email method selected and clears the submitting flag.
        assertEquals(IdentityType.EMAIL, vm.authMethod.value)
        assertEquals(false, vm.isSubmitting.value)
    }

    @Test
    fun alreadyLinkedSsoIsPublishedAsFailure() {
        confirmResult = Either.Left(AuthFailure.AlreadyAuthorized)
        // The fake ignores the callback result it is given and answers with confirmResult.
        vm.signInWithYandex(YandexAuthResult.Cancelled)
        // Polls for up to 5 seconds, running the main looper's work in each round.
        val deadline = System.currentTimeMillis() + 5_000
        while (vm.responseResult.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(Either.Left<AuthFailure, Unit>(AuthFailure.AlreadyAuthorized), vm.responseResult.value)
        assertEquals(false, vm.isSubmitting.value)
    }
}
