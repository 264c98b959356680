package com.ixleto.iot.presentation.device

import com.gardaria.core.SyncleoApplication
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.MultiStep
import com.ixleto.iot.AppScreen
import com.ixleto.iot.StartedPolarisApplication
import com.ixleto.iot.presentation.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.content.Intent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.CloudStandIn

/**
 * The device page of the demo multicooker (polaris-mc-2 of the stand-in catalogue), reached from the welcome
 * screen's Demo mode and Home, one job after another on the same page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedPolarisApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DevicePageCookerTest {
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
    fun cookerJobs() {
        val screen = openDemoDevice("Multicooker MC-2 (demo)", "Kitchen", "Rice")
        val manager = (screen.activity as MainActivity).deviceManager
        val cookerState = { manager.getDeviceState(manager.getUserDevices().single { it.type == 2 }.mac)!! }

        // Main controls: a mode sends its program and the page shows the settings the device comes back with.
        screen.click("Rice")
        var shown = screen.await("105 °C")
        assertTrue("Rice's temperature from the device, got $shown", "105 °C" in shown)

        // Modes: the programs of level 1 on their own page; choosing one returns to the controls with its settings.
        screen.click("All programs")
        shown = screen.await("Modes", "Stew")
        assertTrue("modes page, got $shown", shown.containsAll(listOf("Modes", "Rice", "Soup", "Baking", "Stew")))
        screen.click("Soup")
        shown = screen.await("Cooking", "100 °C")
        assertTrue("Soup's temperature from the device, got $shown", shown.containsAll(listOf("Cooking", "100 °C")))

        // Custom layouts: a named layout of controls, and a page layout whose header is its title.
        screen.click("Warming")
        shown = screen.await("Keep warm", "Warm up")
        assertTrue("warming layout, got $shown", shown.containsAll(listOf("Keep warm", "Warm up")))
        // Warm up sends its program with its temperature.
        screen.click("Warm up")
        repeat(100) { if (cookerState()["TargetTemperature"] != 70.0) screen.runFrames(1) }
        assertEquals(70.0, cookerState()["TargetTemperature"])
        screen.activity.onBackPressed()
        screen.await("Tips")
        screen.click("Tips")
        shown = screen.await("Cooking tips", "Cook rice", "Inside now")
        // Its info item shows its title and the device's current temperature.
        assertTrue("tips page, got $shown", shown.containsAll(listOf("Cooking tips", "Rinse rice before cooking.", "Inside now", "22")))
        screen.click("Cook rice")
        screen.activity.onBackPressed()
        shown = screen.await("105 °C")
        assertTrue("the page's button started rice, got $shown", "105 °C" in shown)
        // Start while a program runs turns it off.
        screen.click("Start")
        repeat(100) { if ((cookerState()["Mode"] as ByteArray)[0] != 0.toByte()) screen.runFrames(1) }
        assertEquals("the cooker's program", 0, (cookerState()["Mode"] as ByteArray)[0].toInt())

        // My presets: one saved from the page as it is, one built in the editor; running one sends it, a drag deletes one.
        screen.click("Soup")
        screen.click("Save program")
        screen.type("", "")
        screen.click("Save")
        screen.click("Save program")
        screen.type("", "Soup evening")
        screen.click("Save")
        screen.click("Add program")
        screen.await("Personal modes", "Baking")
        screen.click("Baking")
        screen.click("Save")
        screen.await("My presets")
        screen.click("My presets")
        shown = screen.await("Soup evening", "My mode")
        assertTrue("both presets and not the nameless one, got $shown", shown.filter { it == "Soup evening" || it == "My mode" }.size == 2)
        screen.click("My mode")
        shown = screen.await("140 °C")
        assertTrue("the baking preset ran, got $shown", "140 °C" in shown)
        screen.click("My presets")
        screen.await("Soup evening")
        // The preset saved from the page runs the program that the page showed (Soup), not the one it opened with.
        screen.click("Soup evening")
        repeat(100) { if ((cookerState()["Mode"] as ByteArray)[0] != 2.toByte()) screen.runFrames(1) }
        assertEquals("the soup preset's program", 2, (cookerState()["Mode"] as ByteArray)[0].toInt())
        screen.click("My presets")
        screen.await("Soup evening")
        screen.drag("Soup evening", "delete_preset")
        shown = screen.await("My mode")
        assertTrue("the dragged preset is deleted, got $shown", "Soup evening" !in shown && "My mode" in shown)
        screen.drag("My mode", "share_preset")
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val link = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue("a link to the baking preset, got $link", link.startsWith("https://links.example/preset/polaris/2?") && "program=" in link)
        screen.activity.onBackPressed()

        // User program: its own page of settings, started on the device, then back on the controls.
        screen.await("My program")
        screen.click("My program")
        shown = screen.await("Your own temperature and time.", "Start")
        assertTrue("user program page, got $shown", shown.containsAll(listOf("Temperature", "Cooking time", "Start")))
        // A tap on the temperature slider at a quarter sets 60 °C, and the page shows it.
        screen.tapBetween("Temperature", "Cooking time", 0.25f)
        shown = screen.await("60 °C")
        assertTrue("the temperature set, got $shown", "60 °C" in shown)
        screen.click("Start")
        shown = screen.await("Cooking")
        val states = { (screen.activity as MainActivity).deviceManager.getDeviceStatesFlow().value.values }
        repeat(100) { if (states().none { (it["Mode"] as? ByteArray)?.contentEquals(byteArrayOf(5)) == true }) screen.runFrames(1) }
        assertTrue("the device runs program 5, got ${states().map { (it["Mode"] as? ByteArray)?.contentToString() }}", states().any { (it["Mode"] as? ByteArray)?.contentEquals(byteArrayOf(5)) == true })

        // Schedules: two added, one edited (an hour out of range is not taken), one swiped away; the device holds them.
        screen.click("Schedules")
        screen.await("You have no schedules yet")
        for ((name, hour) in listOf("Breakfast" to "7", "Dinner" to "19")) {
            screen.clickTag("AddScheduleButton")
            screen.type("Schedule name", name)
            screen.type("Time", hour)
            screen.click("Save")
            screen.await(name)
        }
        screen.click("Breakfast")
        screen.type("Time", "25")
        screen.type("Time", "8")
        screen.click("Save")
        shown = screen.await("Once at 8:00", "Once at 19:00")
        assertTrue("both schedules, one moved to 8:00, got $shown", shown.containsAll(listOf("Breakfast", "Once at 8:00", "Dinner", "Once at 19:00")))
        screen.swipe("Dinner", -screen.activity.window.decorView.width * 0.6f)
        shown = screen.await("Breakfast")
        screen.runFrames(20)
        shown = screen.texts()
        assertTrue("Dinner removed, got $shown", "Dinner" !in shown && "Breakfast" in shown)
        val schedules = states().mapNotNull { it["Schedules"] as? List<*> }.single()
        assertTrue("the device holds the schedules, got $schedules", schedules.isNotEmpty())
        screen.activity.onBackPressed()

        // Recipes of the stand-in cloud: categories, a search (one that finds nothing), a category, a favourite,
        // a preview started on the device with its steps, stopped, and the saved favourite.
        screen.await("Cooking")
        screen.click("Recipes")
        shown = screen.await("Soups", "Porridge")
        assertTrue("categories for the cooker, got $shown", shown.containsAll(listOf("Soups", "Porridge")) && "Baking" !in shown)
        screen.click("Search")
        screen.type("", "lemonade")
        screen.await("Nothing found")
        screen.type("", "milk")
        shown = screen.await("Rice porridge")
        assertTrue("milk finds the porridge only, got $shown", "Rice porridge" in shown && "Pumpkin soup" !in shown)
        screen.activity.onBackPressed()
        screen.await("Soups")
        screen.click("Soups")
        shown = screen.await("Chicken soup", "Pumpkin soup")
        screen.click("Pumpkin soup")
        shown = screen.await("A smooth soup of roasted pumpkin.")
        screen.clickTag("RecipeFavouriteButton")
        screen.clickTag("RecipeStartButton")
        shown = screen.await("Stop", "Cook the pumpkin.")
        val cooking = manager.getDeviceStatesFlow().value.values.single { it["RecipeVariationId"] != null }
        assertEquals("3f2a9c1e-5b7d-4e21-9a0c-1d2e3f4a5b60", cooking["RecipeVariationId"])
        assertEquals(0, cooking["RecipeStep"])
        screen.click("Stop")
        screen.click("Cancel")
        screen.await("Cooking")
        screen.click("Recipes")
        screen.await("Favorites")
        screen.click("Favorites")
        shown = screen.await("Pumpkin soup")
        assertTrue("the favourite is saved, got $shown", "Pumpkin soup" in shown && "Chicken soup" !in shown)
        screen.activity.onBackPressed()
        screen.await("Soups")
        screen.activity.onBackPressed()

        // Device settings: a new name (an empty one is not taken) and room in About, an attribute, then unpair.
        screen.await("Cooking")
        screen.clickTag("DEVICE_SETTINGS")
        shown = screen.await("About device", "Unpair")
        assertTrue("settings pages, got $shown", shown.containsAll(listOf("About device", "Device attributes", "Access control", "Network state", "Unpair")))
        screen.click("About device")
        for (name in listOf("", "Rice cooker")) {
            screen.click("Multicooker MC-2 (demo)")
            screen.type("", name)
            screen.click("Save")
            screen.runFrames(10)
        }
        screen.click("Kitchen")
        screen.type("", "Dining room")
        screen.click("Save")
        shown = screen.await("Rice cooker", "Dining room")
        assertTrue("renamed and moved, got $shown", shown.containsAll(listOf("Rice cooker", "Dining room")))
        screen.activity.onBackPressed()
        screen.await("Device attributes")
        screen.click("Device attributes")
        screen.await("Steel bowl")
        screen.click("Steel bowl")
        screen.click("Save")
        screen.await("Cooking")
        val cooker = manager.getUserDevices().single { it.title == "Rice cooker" }
        assertEquals("steel", cooker.deviceAttributes?.get("bowl"))
        screen.clickTag("DEVICE_SETTINGS")
        screen.await("Unpair")
        screen.click("Unpair")
        screen.click("Yes")
        shown = screen.await("Add device")
        assertTrue("back home without the cooker, got $shown", "Rice cooker" !in shown && manager.getUserDevices().none { it.title == "Rice cooker" })

        // A program of steps, on the cooker with steps (polaris-mc-9, a hidden model that the demo's models list once the
        // debug menu shows hidden devices): its second step becomes a rest of ten minutes in the step editor, and Start
        // sends both steps to the device.
        runBlocking {
            SyncleoApplication.dataStore.keyDebugEnable.editValue(true)
            SyncleoApplication.dataStore.keyShowHiddenDevices.editValue(true)
        }
        screen.activity.onBackPressed()
        for (next in listOf("Device categories", "Multicookers", "Multicooker MC-9")) {
            screen.await(next)
            screen.click(next)
        }
        screen.await("Cook by recipe, step by step")
        screen.click("Multicooker MC-9")
        screen.awaitDevicePage("Step 2")
        screen.click("Step 2")
        screen.await("Rest")
        screen.click("Rest")
        screen.type("Time, s", "600")
        screen.clickIcon(1)
        screen.await("Start")
        screen.click("Start")
        val steps = { (manager.getDeviceState(manager.getUserDevices().single { it.type == 9 }.mac)!!["MultiSteps"] as List<*>).map { it as MultiStep } }
        repeat(100) { if (steps().size < 2) screen.runFrames(1) }
        assertEquals(listOf(1 to 1200.0, 2 to 600.0), steps().map { it.program[0].toInt() to it.values[DeviceFeature.timer] })
    }
}

/** Demo mode from the welcome screen, past its slides to Home, then [title] from the tab of its [room], until its page shows [pageText]. */
internal fun openDemoDevice(title: String, room: String, pageText: String): AppScreen {
    val screen = AppScreen.launch()
    screen.await("Demo mode")
    screen.click("Demo mode")
    screen.await("Home")
    screen.click("Home")
    screen.await(room)
    screen.click(room)
    screen.await(title)
    screen.click(title)
    return screen.awaitDevicePage(pageText)
}

/** Runs frames until the device page shows [pageText]; a first device page may ask for the user's body data first, and back leads to the page. */
internal fun AppScreen.awaitDevicePage(pageText: String): AppScreen {
    repeat(300) {
        val shown = texts()
        if (pageText in shown) return this
        if ("Body data" in shown || "Edit profile" in shown) {
            activity.onBackPressed()
            runFrames(10)
        }
        runFrames(1)
    }
    error("the device page never showed $pageText: ${texts()}")
}
