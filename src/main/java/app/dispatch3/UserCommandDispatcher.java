/*
 * Routes a two-argument call to one of several unrelated functions, chosen by an index fixed at
 * construction. Indices 0 to 16 are device-message parsers taking a byte array or MqttRecord plus
 * a DiscoveredDevice, and they finish the command sequence of the other dispatchers. Indices 17 to
 * 20 and 22 to 25 run Compose content taking a Composer and a boxed Integer. Indices 21 and 26
 * take two DeviceState values, and 27, 28 and every other index take two MapDrawParams. The
 * argument types and the meaning of the returned Object therefore depend entirely on the index.
 */
package app.dispatch3;

import androidx.compose.runtime.Composer;
import com.ixleto.iot.presentation.device.recipes.preview.ComposableSingletons$RecipePreviewScreenKt;
import com.ixleto.iot.presentation.device.recipes.progress.ComposableSingletons$RecipeProgressScreenKt;
import com.ixleto.iot.presentation.device.recipes.saved.ComposableSingletons$SavedRecipesScreenKt;
import com.ixleto.iot.presentation.device.recipes.search.ComposableSingletons$SearchRecipesScreenKt;
import com.ixleto.iot.presentation.device.recipes.search.ComposableSingletons$SearchRecipesWidgetKt;
import com.gardaria.core.api.commands.CmdUpdateUser;
import com.gardaria.core.api.commands.CmdUserProgramData;
import com.gardaria.core.api.commands.CmdVideoStreamPing;
import com.gardaria.core.api.commands.CmdVirtualWall;
import com.gardaria.core.api.commands.CmdVolume;
import com.gardaria.core.api.commands.CmdWarmStream;
import com.gardaria.core.api.commands.CmdWeight;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.map.MapViewModel;
import com.gardaria.core.data.model.DeviceState;
import com.gardaria.core.presentation.map.drawing.MapDrawParams;
import com.gardaria.core.widgets.ComposableSingletons$GradientSliderKt;
import com.gardaria.core.widgets.layouts.ComposableSingletons$EditTileKt;
import com.gardaria.transport.core.discovery.DiscoveredDevice;
import com.gardaria.transport.mqtt.commands.MqttRecord;
import kotlin.jvm.functions.Function2;

/**
 * One class serves parsers, Compose content and two-value checks alike. A caller must know which
 * group its index belongs to before passing arguments or using the result.
 */
public final class UserCommandDispatcher implements Function2 {
    // Selects which function invoke delegates to
    public final int index;

    /**
     * Accepts any int. Values outside 0 to 28, negatives included, reach the MapDrawParams default
     * branch.
     */
    public UserCommandDispatcher(int index) {
        this.index = index;
    }

    /**
     * Casts both arguments to the types the selected function needs and returns its result as
     * Object. Passing a parser payload to a Compose index, or the reverse, throws
     * ClassCastException before anything runs.
     */
    @Override
    public final Object invoke(final Object first, final Object second) {
        switch (this.index) {
            case 0 -> {
                // Completes CmdUpdateUser with its MQTT parser. Its BLE and UDP parsers are at
                // index 28 and the default branch of TargetCommandDispatcher.
                return CmdUpdateUser.Companion.parseMqtt((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 1 -> {
                // CmdUserProgramData has only UDP and BLE cases here, and CmdVideoStreamPing has
                // only MQTT and UDP.
                return CmdUserProgramData.Companion.fromUdpPayload((byte[]) first, (DiscoveredDevice) second);
            }
            case 2 -> {
                return CmdUserProgramData.Companion.fromBlePayload((byte[]) first, (DiscoveredDevice) second);
            }
            case 3 -> {
                return CmdVideoStreamPing.Companion.fromMqttRecord((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 4 -> {
                return CmdVideoStreamPing.Companion.fromUdpPayload((byte[]) first, (DiscoveredDevice) second);
            }
            case 5 -> {
                return CmdVirtualWall.Companion.parseMqttRecord((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 6 -> {
                return CmdVirtualWall.Companion.parseBlePayload((byte[]) first, (DiscoveredDevice) second);
            }
            case 7 -> {
                return CmdVirtualWall.Companion.parseUdpPayload((byte[]) first, (DiscoveredDevice) second);
            }
            case 8 -> {
                return CmdVolume.Companion.parseBlePayload((byte[]) first, (DiscoveredDevice) second);
            }
            case 9 -> {
                return CmdVolume.Companion.parseUdpPayload((byte[]) first, (DiscoveredDevice) second);
            }
            case 10 -> {
                return CmdVolume.Companion.parseMqttRecord((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 11 -> {
                return CmdWarmStream.Companion.parseUdpPayload((byte[]) first, (DiscoveredDevice) second);
            }
            case 12 -> {
                return CmdWarmStream.Companion.parseMqttRecord((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 13 -> {
                return CmdWarmStream.Companion.parseBlePayload((byte[]) first, (DiscoveredDevice) second);
            }
            case 14 -> {
                return CmdWeight.Companion.parseMqttRecord((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 15 -> {
                return CmdWeight.Companion.parseBlePayload((byte[]) first, (DiscoveredDevice) second);
            }
            case 16 -> {
                return CmdWeight.Companion.parseUdpPayload((byte[]) first, (DiscoveredDevice) second);
            }
            case 17 -> {
                // The second argument is cast to Integer, not int. A Composer is paired with a
                // boxed Integer, the shape Compose uses for a composable lambda with no parameters
                // of its own.
                return ComposableSingletons$RecipePreviewScreenKt.invokeRecipePreviewScreenLambda((Composer) first, (Integer) second);
            }
            case 18 -> {
                return ComposableSingletons$GradientSliderKt.gradientSliderContent((Composer) first, (Integer) second);
            }
            case 19 -> {
                return ComposableSingletons$RecipeProgressScreenKt.recipeProgressControls((Composer) first, (Integer) second);
            }
            case 20 -> {
                return ComposableSingletons$RecipeProgressScreenKt.recipeProgressContent((Composer) first, (Integer) second);
            }
            case 21 -> {
                // Here both arguments are cast to DeviceState. Index 26 uses the same pair of
                // types with a MapViewModel function instead.
                return DeviceViewModel.hasSameMapRooms((DeviceState) first, (DeviceState) second);
            }
            case 22 -> {
                return ComposableSingletons$SavedRecipesScreenKt.renderSavedRecipesSearchIcon((Composer) first, (Integer) second);
            }
            case 23 -> {
                return ComposableSingletons$EditTileKt.editIconContent((Composer) first, (Integer) second);
            }
            case 24 -> {
                return ComposableSingletons$SearchRecipesScreenKt.renderSearchRecipesBackIcon((Composer) first, (Integer) second);
            }
            case 25 -> {
                return ComposableSingletons$SearchRecipesWidgetKt.renderSearchRecipesWidgetIcon((Composer) first, (Integer) second);
            }
            case 26 -> {
                return MapViewModel.areDeviceStatesEqual2((DeviceState) first, (DeviceState) second);
            }
            case 27 -> {
                // Indices 27 and 28 and the default branch each cast both arguments to
                // MapDrawParams and call a different MapViewModel function.
                return MapViewModel.equalsLaserImageParams((MapDrawParams) first, (MapDrawParams) second);
            }
            case 28 -> {
                return MapViewModel.areDrawParamsEqual((MapDrawParams) first, (MapDrawParams) second);
            }
            default -> {
                // Handles 29 and every out-of-range index, so an unexpected index with
                // non-MapDrawParams arguments fails with ClassCastException.
                return MapViewModel.isSameDrawParams((MapDrawParams) first, (MapDrawParams) second);
            }
        }
    }
}
