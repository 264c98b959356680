package com.ixleto.iot

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import com.gardaria.core.SyncleoApplication
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.CloudStandIn
import java.util.Locale

/** A new user signs in by email from the welcome screen, with the one-time code that the cloud sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedPolarisApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EmailSignInTest {
    private lateinit var cloud: CloudStandIn

    @Before
    fun startCloud() {
        cloud = CloudStandIn().start()
    }

    @After
    fun stopCloud() {
        cloud.stop()
        Thread.setDefaultUncaughtExceptionHandler(StartedPolarisApplication.jvmHandler)
    }

    @Test
    fun emailSignInWithTheCodeTheCloudSentEndsSignedInAtHome() {
        val app = RuntimeEnvironment.getApplication()
        val screen = AppScreen.launch()
        val albania = Locale("", "AL").displayCountry
        screen.await(app.getString(R.string.login))
        screen.click(app.getString(R.string.login))
        screen.await(albania)
        screen.click(albania)
        screen.await(app.getString(R.string.create_new_account))
        screen.click(app.getString(R.string.create_new_account))
        screen.await(app.getString(R.string.email))
        // The keyboard sends one key at a time, each at the cursor: the field shows them in the order typed.
        "me@example.com".forEach { key ->
            val field = screen.nodes().first { SemanticsActions.InsertTextAtCursor in it.config }
            field.config[SemanticsActions.InsertTextAtCursor].action!!.invoke(AnnotatedString(key.toString()))
            screen.runFrames(2)
        }
        assertTrue(screen.fields().toString(), "me@example.com" in screen.fields())
        screen.type("", "")
        screen.type(app.getString(R.string.email), "me@example.com")
        screen.click(app.getString(R.string.next))
        screen.await(app.getString(R.string.confirmation_code))
        screen.type(app.getString(R.string.confirmation_code), cloud.lastCode())
        screen.click(app.getString(R.string.next))

        val shown = screen.await(app.getString(R.string.add_device))
        assertTrue("home screen, got $shown", app.getString(R.string.add_device) in shown)
        assertTrue(SyncleoApplication.authManager.isAuthorized())

        // Back on Home leaves the app: the welcome screen does not send the user to Home again.
        screen.activity.onBackPressed()
        screen.runFrames(10)
        assertTrue("left the app, got ${screen.texts()}", screen.activity.isFinishing)
    }
}
