package com.ixleto.iot.presentation.device

import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.gardaria.core.application.user.UserViewModel
import com.ixleto.iot.AppScreen
import com.ixleto.iot.StartedPolarisApplication
import com.ixleto.iot.presentation.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.CloudStandIn
import standin.ScaleStandIn

/**
 * The demo floor scale (polaris-ps-4 of the stand-in catalogue): a local user's body data (the body editor), and a
 * weighing (from ScaleStandIn, as the scale reports one) saved to the user chosen in the page's user selector, and a
 * pet's weighing saved to a user chosen after it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedPolarisApplication::class, qualifiers = "w360dp-h1000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DevicePageScalesTest {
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
    fun scalesJobs() {
        val screen = AppScreen.launch()
        screen.await("Demo mode")
        screen.click("Demo mode")
        screen.await("Home")
        screen.click("Home")
        screen.await("Bedroom")
        screen.click("Bedroom")
        screen.await("Floor scale PS-4 (demo)")
        screen.click("Floor scale PS-4 (demo)")
        val users = ViewModelProvider(screen.activity as ComponentActivity)[UserViewModel::class.java]

        // Body data: the first device page asks for it; a body without a name is not saved.
        screen.show("Body data")
        screen.click("Save changes")
        screen.show("Enter a user name")
        enterBody(screen, "Anna", "170")
        screen.show("Weighing")
        var bodies = users.localUsers.value
        assertEquals("Anna's body saved", listOf("Anna" to 170.0), bodies.map { it.name to it.height })
        // Shown again in the body editor, from the edit button of her row in the user selector.
        openSelector(screen)
        screen.clickInRowOfText("Anna", 1)
        screen.show("Body data", "Anna")
        assertTrue("Anna's height shown again, got ${screen.fields()}", "170" in screen.fields())
        screen.activity.onBackPressed()
        screen.show("Weighing")
        // There her name becomes Ann, then Anna again: Anna is saved.
        openSelector(screen)
        screen.clickInRowOfText("Anna", 1)
        screen.show("Body data", "Anna")
        for ((shown, name) in listOf("Anna" to "Ann", "Ann" to "Anna")) {
            screen.click(shown)
            screen.type("First name", name)
            screen.click("OK")
        }
        screen.click("Save changes")
        screen.show("Weighing")
        screen.runFrames(20)
        assertEquals("the name edited back", listOf("Anna"), users.localUsers.value.map { it.name })

        // A second user from the selector's "Add new user", then the weighing saved to the one chosen.
        openSelector(screen)
        screen.click("Add new user")
        screen.show("Body data")
        enterBody(screen, "Boris", "180")
        screen.show("Weighing")
        openSelector(screen)
        val shown = screen.show("Anna", "Boris")
        screen.click("Boris")
        assertTrue("the list closed once Boris is chosen, got ${screen.texts()}", "Add new user" !in screen.texts())
        val scale = (screen.activity as MainActivity).deviceManager
        ScaleStandIn.weigh(scale, 4, 72500.0, 500.0)
        repeat(100) { if (users.lastReceivedWeight.value == null) screen.runFrames(1) }
        screen.click("Save current weight")
        screen.show("Weight saved")
        bodies = users.localUsers.value
        val boris = bodies.first { it.name == "Boris" }
        assertEquals("two users listed, got $shown", 2, bodies.size)
        assertEquals("the weight in Boris's history", listOf(boris.id to 72500.0), history(screen, users, boris.id))

        // A pet weighed in its owner's arms (a weighing mode of the selector's list): the owner's weight taken from
        // both together, then saved to the user chosen from the two listed.
        if ("Pet weighing" !in screen.texts()) screen.click("Boris")
        screen.click("Pet weighing")
        screen.show("Step 1")
        ScaleStandIn.weigh(scale, 4, 76000.0, 0.0)
        repeat(100) { if (users.proxyWeight.value == null) screen.runFrames(1) }
        screen.click("Next")
        screen.click("Weigh now")
        screen.show("Step 2")
        ScaleStandIn.weigh(scale, 4, 72000.0, 0.0)
        repeat(100) { if (users.parentWeight.value == null) screen.runFrames(1) }
        screen.click("Next")
        screen.show("Step 3")
        screen.click("Next")
        val listed = screen.show("Save weight to profile", "Anna", "Boris", "Add new user")
        screen.click("Anna")
        val anna = bodies.first { it.name == "Anna" }
        assertEquals("the pet's weight in Anna's history, listed $listed", listOf(anna.id to 4000.0), history(screen, users, anna.id))

        // Again, with Boris's stored weight chosen for comparison instead of weighing him now.
        screen.activity.onBackPressed()
        screen.runFrames(20)
        // The selector's head, which shows the user chosen.
        screen.click(screen.texts().first { it == "Anna" || it == "Boris" })
        screen.click("Pet weighing")
        screen.show("Step 1")
        ScaleStandIn.weigh(scale, 4, 76000.0, 0.0)
        repeat(100) { if (users.proxyWeight.value == null) screen.runFrames(1) }
        screen.click("Next")
        screen.click("Boris (72.5)")
        screen.show("Step 2")
        assertEquals("Boris's stored weight for comparison", 72500.0, users.parentWeight.value)
        screen.click("Next")
        screen.show("Step 3")
        assertEquals("the pet's weight", 3500.0, users.proxyWeight.value)
    }

    /** The chosen user's weight history (user, grams), as the weight history page reads it, once it is [user]'s. */
    private fun history(screen: AppScreen, users: UserViewModel, user: Int): List<Pair<Int, Double>> {
        var history = emptyList<Pair<Int, Double>>()
        val reader = CoroutineScope(Dispatchers.IO).launch { users.userWeightHistory.collect { list -> history = list.map { it.userId to it.weight } } }
        repeat(100) { if (history.none { it.first == user }) screen.runFrames(1) }
        reader.cancel()
        return history
    }

    /** Opens the user selector's list from its head, which shows no name before a user is chosen. */
    private fun openSelector(screen: AppScreen) {
        fun SemanticsNode.allTexts(): List<String> =
            config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.allTexts() }
        screen.nodes().first { SemanticsActions.OnClick in it.config && it.allTexts() == listOf("") }
            .config[SemanticsActions.OnClick].action!!.invoke()
        screen.runFrames(10)
    }
}

/** Names the body in the editor's name dialog, gives its height and saves it. */
internal fun enterBody(screen: AppScreen, name: String, height: String) {
    screen.click("Not set")
    screen.show("OK")
    screen.type("First name", name)
    screen.click("OK")
    // The height field, the first of the two that show 0.
    screen.type("0", height)
    screen.click("Save changes")
}
