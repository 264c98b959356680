/*
 * Checks, under Robolectric so that the real Bundle and Uri classes run, that the device
 * destination type and the custom nav types give back what they are handed. Each test writes a
 * value either into a Bundle with put and reads it with get, or turns it into a route string with
 * serializeAsValue, URL-decodes that string and reads it with parseValue. Null values, malformed
 * JSON and raw JSON that was never URL-encoded must all come back as null or as the value, not as
 * an exception.
 */
package com.ixleto.iot.presentation.navigation

import android.net.Uri
import android.os.Bundle
import com.gardaria.core.data.model.DeviceLayoutArguments
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceLayoutItemCondition
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.navigation.customNavTypes.DeviceDestinationsNavType
import com.ixleto.iot.presentation.navigation.customNavTypes.DeviceLayoutArgumentsNavType
import com.ixleto.iot.presentation.navigation.customNavTypes.DeviceLayoutItemNavType
import com.ixleto.iot.presentation.navigation.customNavTypes.MapNavType
import java.net.URLDecoder
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The device destinations and the custom nav types write their arguments and read them back. */
@RunWith(RobolectricTestRunner::class)
class NavTypesTest {

    @Test
    fun deviceDestinationWithArgumentsSurvivesBundle() {
        val bundle = Bundle()
        // The argument holds a dot, a space and a plus, so any escaping done on the way into the
        // bundle must be undone exactly for the equality to hold.
        val destination = DeviceDestinations.ManualLayoutScreenControls("screen.page one+two")
        DeviceDestinationsNavType.put(bundle, "d", destination)
        assertEquals(destination, DeviceDestinationsNavType.get(bundle, "d"))

        // The same bundle is reused under a second key, and this destination carries an Int
        // argument rather than a String.
        DeviceDestinationsNavType.put(bundle, "m", DeviceDestinations.Modes(3))
        assertEquals(DeviceDestinations.Modes(3), DeviceDestinationsNavType.get(bundle, "m"))
    }

    @Test
    fun deviceDestinationRouteValueParsesAfterUrlDecoding() {
        val destination = DeviceDestinations.UserProgram(program = 2, userId = 1)
        // Spaces must be escaped in the route value, since navigation puts it into a URI before
        // decoding it again.
        val route = DeviceDestinationsNavType.serializeAsValue(destination)
        assertFalse(route.contains(" "))
        assertEquals(destination, DeviceDestinationsNavType.parseValue(URLDecoder.decode(route, "UTF-8")))
    }

    @Test
    fun rawJsonThatUrlDecodingRejectsIsStillRead() {
        // A stray "%" makes URL-decoding throw; the value is then parsed as plain JSON.
        val destination = DeviceDestinations.ManualLayoutScreenControls("100%")
        // The value is written with Json.encodeToString rather than put, so the bundle holds plain
        // JSON, and get must still read it.
        val bundle = Bundle().apply { putString("d", Json.encodeToString<DeviceDestinations>(destination)) }
        assertEquals(destination, DeviceDestinationsNavType.get(bundle, "d"))
    }

    @Test
    fun missingOrBrokenDestinationGivesNull() {
        val bundle = Bundle()
        // A null put must leave something that get reads back as null, not as a destination.
        DeviceDestinationsNavType.put(bundle, "d", null)
        assertNull(DeviceDestinationsNavType.get(bundle, "d"))
        // Truncated JSON makes parseValue give null rather than throw.
        assertNull(DeviceDestinationsNavType.parseValue("{not json"))
    }

    @Test
    fun layoutArgumentsKeepTheirTemplateAndNull() {
        val bundle = Bundle()
        // Both the layout name and the index must survive the bundle, and a null put under another
        // key must read back as null.
        val arguments = DeviceLayoutArguments(DeviceLayoutItem(type = DeviceLayoutItem.ItemType.button, layout = "userPresets", index = 4))
        DeviceLayoutArgumentsNavType.put(bundle, "a", arguments)
        assertEquals(arguments, DeviceLayoutArgumentsNavType.get(bundle, "a"))
        DeviceLayoutArgumentsNavType.put(bundle, "n", null)
        assertNull(DeviceLayoutArgumentsNavType.get(bundle, "n"))
    }

    @Test
    fun layoutItemKeepsTheAttributesOfItsCondition() {
        // An item shown only for the steel bowl keeps that condition through the route argument.
        val condition = DeviceLayoutItemCondition.exp(DeviceInstruction(), attributes = mapOf("bowl" to "steel"))
        val bundle = Bundle()
        // single() also requires that exactly one condition comes back from the bundle.
        DeviceLayoutItemNavType.put(bundle, "i", DeviceLayoutItem(type = DeviceLayoutItem.ItemType.button, condition = listOf(condition)))
        assertEquals(mapOf("bowl" to "steel"), DeviceLayoutItemNavType.get(bundle, "i")?.condition?.single()?.attributes)
    }

    @Test
    fun mapNavTypeRoundTripAndRemoval() {
        // The map type is built from the key and value classes, here String to String.
        val type = MapNavType(String::class, String::class)
        val bundle = Bundle()
        type.put(bundle, "k", mapOf("color" to "white", "size" to "large"))
        assertEquals(mapOf("color" to "white", "size" to "large"), type.get(bundle, "k"))
        // Putting null under a key that already holds a map must make get give null afterwards.
        type.put(bundle, "k", null)
        assertNull(type.get(bundle, "k"))
        // A cut-off JSON array gives null rather than an exception.
        assertNull(type.parseValue("[1,"))
    }

    @Test
    fun mapRouteValueParsesAfterUrlDecoding() {
        // Navigation writes the route value with serializeAsValue and URL-decodes it before parseValue.
        val type = MapNavType(String::class, String::class)
        // The lid value holds a space, so it must survive encoding, and Uri.decode is used here
        // where the destination test uses URLDecoder.
        val attrs = mapOf("bowl" to "steel", "lid" to "glass lid")
        assertEquals(attrs, type.parseValue(Uri.decode(type.serializeAsValue(attrs))))
    }
}
