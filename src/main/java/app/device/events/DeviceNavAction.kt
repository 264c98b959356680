/*
 * Packs many one-argument callbacks into a single function type. The actionId fixed at
 * construction picks a branch, and invoke casts the untyped argument to the type that branch
 * expects. Ids 0 to 19, 27 and 28 configure navigation by adding a popUpTo to a NavOptionsBuilder
 * or setting inclusive on a PopUpToBuilder, and they return Unit. Ids 20 to 26 and every other id
 * pass the argument to a helper and return its result.
 */
package app.device.events

import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.device.diagnostics.navigateToHome
import com.ixleto.iot.presentation.device.openmqtt.filterDigits
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.gardaria.core.presentation.map.utils.xSortKey
import com.gardaria.core.presentation.map.utils.ySortKey
import com.gardaria.core.presentation.rtmpview.RTMPStream
import com.gardaria.core.repo.firmwares.FirmwaresDataSource
import com.gardaria.core.utils.Point
import kotlinx.serialization.builtins.InstantComponentSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonBuilder

// Navigation option builders and callbacks, selected by actionId.
class DeviceNavAction(val actionId: Int) : (Any) -> Any {
    /**
     * The id and argument type must match, because an argument of another type makes the cast
     * throw ClassCastException. Any id outside 0 to 28, negatives included, falls to the else
     * branch, which expects a String for filterDigits.
     */
    override fun invoke(p1: Any): Any = when (actionId) {
        0 -> {
            // popUpTo Controls inclusive removes Controls and everything above it, so the next
            // destination replaces it. Id 12 does the same.
            val builder = p1 as NavOptionsBuilder
            builder.popUpTo(DeviceDestinations.Controls) {
                inclusive = true
            }
            Unit
        }
        1 -> {
            // Same shape as id 0, but pops through RecipeProgress and removes it too.
            val builder = p1 as NavOptionsBuilder
            builder.popUpTo(DeviceDestinations.RecipeProgress) {
                inclusive = true
            }
            Unit
        }
        2 -> {
            // Meant as the block of a popUpTo call, it only sets inclusive, so the target route
            // comes from the caller. Ids 2, 3 and 6 set true; ids 5, 7 to 10, 19 and 28 set false.
            val navigator = p1 as PopUpToBuilder
            navigator.inclusive = true
            Unit
        }
        3 -> {
            val navigator = p1 as PopUpToBuilder
            navigator.inclusive = true
            Unit
        }
        4 -> {
            // popUpTo Home with no block leaves inclusive at its default of false, so Home itself
            // stays. Id 11 is identical.
            val builder = p1 as NavOptionsBuilder
            builder.popUpTo(AppDestinations.Home)
            Unit
        }
        5 -> {
            val navigator = p1 as PopUpToBuilder
            navigator.inclusive = false
            Unit
        }
        6 -> {
            val navigator = p1 as PopUpToBuilder
            navigator.inclusive = true
            Unit
        }
        7 -> {
            val navigator = p1 as PopUpToBuilder
            navigator.inclusive = false
            Unit
        }
        8 -> {
            val navigator = p1 as PopUpToBuilder
            navigator.inclusive = false
            Unit
        }
        9 -> {
            val navigator = p1 as PopUpToBuilder
            navigator.inclusive = false
            Unit
        }
        10 -> {
            val navigator = p1 as PopUpToBuilder
            navigator.inclusive = false
            Unit
        }
        11 -> {
            val builder = p1 as NavOptionsBuilder
            builder.popUpTo(AppDestinations.Home)
            Unit
        }
        12 -> {
            val builder = p1 as NavOptionsBuilder
            builder.popUpTo(DeviceDestinations.Controls) {
                inclusive = true
            }
            Unit
        }
        13 -> {
            // Keeps Controls and removes what is above it. Ids 14 to 18 and 27 do the same.
            val builder = p1 as NavOptionsBuilder
            builder.popUpTo(DeviceDestinations.Controls) {
                inclusive = false
            }
            Unit
        }
        14 -> {
            val builder = p1 as NavOptionsBuilder
            builder.popUpTo(DeviceDestinations.Controls) {
                inclusive = false
            }
            Unit
        }
        15 -> {
            val builder = p1 as NavOptionsBuilder
            builder.popUpTo(DeviceDestinations.Controls) {
                inclusive = false
            }
            Unit
        }
        16 -> {
            val builder = p1 as NavOptionsBuilder
            builder.popUpTo(DeviceDestinations.Controls) {
                inclusive = false
            }
            Unit
        }
        17 -> {
            val builder = p1 as NavOptionsBuilder
            builder.popUpTo(DeviceDestinations.Controls) {
                inclusive = false
            }
            Unit
        }
        18 -> {
            val builder = p1 as NavOptionsBuilder
            builder.popUpTo(DeviceDestinations.Controls) {
                inclusive = false
            }
            Unit
        }
        19 -> {
            val navigator = p1 as PopUpToBuilder
            navigator.inclusive = false
            Unit
        }
        // Casts to the imported Point type and returns whatever the sort key helper yields, as
        // Any.
        20 -> ySortKey(p1 as Point)
        21 -> xSortKey(p1 as Point)
        22 -> navigateToHome(p1 as NavOptionsBuilder)
        // Both hex helpers take a ByteArray and their result is returned unchanged.
        23 -> RTMPStream.bytesToHex(p1 as ByteArray)
        24 -> RTMPStream.bytesToHexAlt(p1 as ByteArray)
        25 -> InstantComponentSerializer.a(p1 as ClassSerialDescriptorBuilder)
        26 -> FirmwaresDataSource.configureJson(p1 as JsonBuilder)
        27 -> {
            val builder = p1 as NavOptionsBuilder
            builder.popUpTo(DeviceDestinations.Controls) {
                inclusive = false
            }
            Unit
        }
        28 -> {
            val navigator = p1 as PopUpToBuilder
            navigator.inclusive = false
            Unit
        }
        else -> filterDigits(p1 as String)
    }

}
