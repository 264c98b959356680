package com.ixleto.iot

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.gardaria.core.SyncleoApplication
import com.gardaria.core.appConfig
import com.gardaria.core.application.auth.SignInViewModel
import com.gardaria.core.domain.auth.AuthFailure
import com.gardaria.core.domain.core.objects.Either
import com.ixleto.iot.application.TestCloud
import com.yandex.authsdk.YandexAuthToken
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowServiceManager
import standin.CloudStandIn
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone

/**
 * The account jobs from the welcome screen, against the stand-in cloud: a country of another scope,
 * sign-in with Google, Yandex and a phone (a wrong code first), linking an email, editing the
 * profile, logging out and deleting the account.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedPolarisApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountJobsTest {
    private lateinit var cloud: CloudStandIn
    private val app = RuntimeEnvironment.getApplication()
    private fun text(id: Int) = app.getString(id)

    @Before
    fun startCloud() {
        cloud = CloudStandIn().start()
    }

    @After
    fun stopCloud() {
        cloud.stop()
        TimeZone.setDefault(null)
        Thread.setDefaultUncaughtExceptionHandler(StartedPolarisApplication.jvmHandler)
    }

    private fun AppScreen.accountSecurity() {
        runFrames(10) // the last screen's hand-over animation ends
        clickTag("ProfileBnv")
        click(text(R.string.account_and_security))
        show(text(R.string.logout))
    }

    private fun AppScreen.logOut() {
        click(text(R.string.logout))
        click(text(R.string.yes))
        TestCloud.await { !SyncleoApplication.authManager.isAuthorized() }
        activity.onBackPressed()
        runFrames(10)
    }

    @Test
    fun signInsLinkEditLogOutAndDelete() {
        // Robolectric's credential system service answers nothing; without it CredentialManager asks the
        // provider that the app's manifest names, as phones before Android 14 do.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
        val screen = AppScreen.launch()
        screen.show(text(R.string.login), text(R.string.skip), text(R.string.demo_mode))

        // Region: a country of the ru scope loads that scope's config, whose sign-in offers Yandex.
        screen.click(text(R.string.login))
        val russia = Locale("", "RU").displayCountry
        screen.await(Locale("", "AL").displayCountry)
        screen.type("", russia)
        screen.click(russia)
        screen.show(text(R.string.region), russia, "Y")
        assertEquals("ru", appConfig.scopeConfig.scope)

        // Google: the provider refuses while the phone has no Google account, then signs in with it.
        val signIn = ViewModelProvider(screen.activity as com.ixleto.iot.presentation.MainActivity)[SignInViewModel::class.java]
        signIn.signInWithGoogle(screen.activity)
        TestCloud.await { signIn.responseResult.value != null }
        assertEquals(Either.Left<AuthFailure, Unit>(AuthFailure.Unauthorized), signIn.responseResult.value)
        shadowOf(AccountManager.get(app)).addAccount(Account("ann@gmail.example", "com.google"))
        signIn.signInWithGoogle(screen.activity)
        TestCloud.await { SyncleoApplication.authManager.isAuthorized() }
        screen.activity.onBackPressed()
        screen.show(text(R.string.add_device))
        screen.accountSecurity()
        screen.show("Google")
        screen.logOut()

        // Yandex: its SDK's sign-in screen answers with a token, which the cloud takes.
        screen.click(text(R.string.login))
        screen.click("Y")
        val sdk = shadowOf(screen.activity).nextStartedActivityForResult
        shadowOf(screen.activity).receiveResult(sdk.intent, Activity.RESULT_OK,
            Intent().putExtra("com.yandex.authsdk.EXTRA_TOKEN", YandexAuthToken("ya-token-1", 3600)))
        TestCloud.await { SyncleoApplication.authManager.isAuthorized() }
        screen.accountSecurity()
        screen.show("Yandex")
        screen.logOut()

        // Phone: a wrong code is refused with its message; the code the cloud sent signs in.
        screen.click(text(R.string.login))
        screen.clickIcon(0)
        screen.type(text(R.string.phone), "+79161234567")
        screen.click(text(R.string.next))
        screen.show(text(R.string.confirmation_code))
        screen.type(text(R.string.confirmation_code), "000000")
        screen.click(text(R.string.next))
        screen.show(text(R.string.authorization_failed))
        screen.type("000000", cloud.lastCode())
        screen.click(text(R.string.next))
        TestCloud.await { SyncleoApplication.authManager.isAuthorized() }

        // Link an email from account security: it is listed once its code is confirmed.
        screen.accountSecurity()
        screen.show("+79161234567")
        screen.click(text(R.string.email))
        screen.type(text(R.string.email), "ann@example.com")
        screen.click(text(R.string.next))
        screen.show(text(R.string.confirmation_code))
        screen.type(text(R.string.confirmation_code), cloud.lastCode())
        screen.click(text(R.string.next))
        screen.show("ann@example.com", "+79161234567")

        // Edit profile: the name and height go to the cloud, and its answer shows them again.
        screen.activity.onBackPressed()
        screen.runFrames(10)
        screen.click(text(R.string.profile_info))
        screen.click(text(R.string.first_name).uppercase())
        screen.type(text(R.string.first_name), "Anna")
        screen.click(text(R.string.ok))
        screen.type(text(R.string.height_cm), "172")
        // A birth date picked west of UTC is the day the user tapped: the first of the month shown.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        screen.click(text(R.string.birth_date).uppercase())
        val firstDay = Regex("""^(\w+, )?\w+, (\w+) 1, (\d{4})$""")
        val day = screen.nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } +
            it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }.first { firstDay.matches(it) }
        screen.click(day)
        screen.click(text(R.string.ok))
        val (_, month, year) = firstDay.find(day)!!.destructured
        val birthDate = YearMonth.parse("$month $year", DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault())).atDay(1).toString()
        screen.show(birthDate)
        screen.click(text(R.string.save_changes))
        screen.show("Anna ")
        assertTrue(cloud.requests.toString(), "POST /profile" in cloud.requests)
        screen.click("Anna ")
        screen.show("Anna", "172", birthDate)

        // Delete the account: it asks, then the cloud ends it.
        screen.activity.onBackPressed()
        screen.accountSecurity()
        screen.click(text(R.string.delete_profile))
        screen.click(text(R.string.yes))
        TestCloud.await { !SyncleoApplication.authManager.isAuthorized() }
        assertTrue(cloud.requests.toString(), "DELETE /profile" in cloud.requests)
    }
}
