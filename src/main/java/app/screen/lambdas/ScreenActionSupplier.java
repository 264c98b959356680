/*
 * Turns a pair of captured values into a no-argument action, so a screen can hand a click,
 * dismiss, refresh or cleanup step to code that only calls invoke(). The integer i picks one of 30
 * branches. Each branch casts first and second to the types it expects. All but two branches
 * forward them to a helper and return that helper's result; those two do their work inline and
 * return Unit. Nothing checks the pairing at construction, so a variant built with the wrong types
 * fails with ClassCastException only when invoke() runs.
 */
package app.screen.lambdas;

import A1.B_2;

import Fd.D_2;

import N8.j_2;

import android.net.ConnectivityManager;

import androidx.lifecycle.u;

import com.ixleto.iot.application.device.recipes.category.CategoryRecipesViewModel;
import com.ixleto.iot.application.device.recipes.preview.RecipePreviewViewModel;
import com.ixleto.iot.application.home.HomeViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.device.expendables.ExpendablesScreenKt;
import com.ixleto.iot.presentation.device.localuserstable.LocalUsersTableKt;
import com.ixleto.iot.presentation.device.manual.ControlsKt;
import com.ixleto.iot.presentation.device.manual.DeviceManualScreenKt;
import com.ixleto.iot.presentation.device.manual.GraphWidgetKt;
import com.ixleto.iot.presentation.device.manual.ShortcutsPanelWidgetKt;
import com.ixleto.iot.presentation.device.manual.UserScalesGraphWidgetKt;
import com.ixleto.iot.presentation.device.recipes.RecipesWidgetKt;
import com.ixleto.iot.presentation.device.recipes.category.CategoryRecipesScreenKt;
import com.ixleto.iot.presentation.device.recipes.preview.RecipePreviewWidgetKt;
import com.ixleto.iot.presentation.device.recipes.progress.RecipeProgressWidgetKt;
import com.ixleto.iot.presentation.device.scales.WeighingScreenKt;
import com.ixleto.iot.presentation.widgets.input.AppTextFieldKt;
import com.gardaria.core.application.configurator.custom_attrs.ConfigCustomViewModel;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction;
import com.gardaria.core.application.devices.AddDeviceViewModel;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.db.entity.SavedRecipe;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Axis;
import com.gardaria.core.data.model.ExpendableItem;
import com.gardaria.core.data.model.Recipe;
import com.gardaria.core.data.model.RecipeType;
import com.gardaria.core.data.model.UserDeviceItem;
import com.gardaria.core.data.model.UserInfoItem;
import com.gardaria.core.domain.device.controls.AddPresetItem;
import com.gardaria.core.domain.device.controls.DeviceControlsItem;
import com.gardaria.core.domain.device.controls.InfoManualItem;
import com.gardaria.core.domain.device.controls.SavePresetItem;
import com.gardaria.core.presentation.step.editor.ProgramButtonWidgetKt;
import com.gardaria.core.presentation.widgets.NumberPickerKt;
import com.gardaria.core.repo.recipes.RecipesDataSource;
import com.gardaria.core.repo.recipes.RecipesRepository;
import com.gardaria.transport.ble.connection.BleConnection;
import com.gardaria.transport.core.discovery.DiscoveredDevice;
import com.gardaria.transport.evo.connection.EvoConnection;
import com.gardaria.transport.mqtt.connection.MqttConnection;
import com.gardaria.transport.mqtt.discovery.MqttDiscoveredDevice;
import com.gardaria.transport.udp.connection.UdpConnection;
import com.gardaria.transport.udp.discovery.UdpDiscoveredDevice;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import o3.H_2;

import z0.Q0_2;
import z0.c0_2;

public final class ScreenActionSupplier implements Function0 {
    // Selects which action invoke() runs
    public final int i;
    /**
     * Its type depends on i: for example a Function1 for 0, a byte array for 3 and a
     * ConnectivityManager for 22.
     */
    public final Object first;
    /**
     * For many branches this is the value acted on, such as the clicked item or the discovered
     * device; for 22 it is the network callback.
     */
    public final Object second;

    /**
     * Argument order is (variant, first, second), and each value is stored in the field of the
     * same name.
     */
    public ScreenActionSupplier(int variant, Object first, Object second) {
        this.i = variant;
        this.first = first;
        this.second = second;
    }

    /**
     * Stores value into second and callback into first, so the parameter positions are crossed.
     * The Function1 type suits the branches that read first as a Function1: 0, 4, 12, 18 and 19.
     */
    public ScreenActionSupplier(Object value, Function1 callback, int variant) {
        this.i = variant;
        this.second = value;
        this.first = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.i) {
            case 0: {
                ExpendableItem item = (ExpendableItem) this.second;
                // The order of arguments to each helper varies: here first is passed first, while
                // branches such as 12 pass second first. Check the helper's parameter order when
                // adding a case.
                return ExpendablesScreenKt.onExpendableTileClick(
                        (Function1) this.first, item);
            }
            case 1: {
                c0_2 finalValue = (c0_2) this.second;
                B_2 finalTextFieldValue = (B_2) this.first;
                return AppTextFieldKt.syncTextFieldValue(
                        finalTextFieldValue, finalValue);
            }
            case 2: {
                c0_2 state = (c0_2) this.second;
                List items = (List) this.first;
                return AppTextFieldKt.filterDropDownItems(items, state);
            }
            case 3: {
                DeviceViewModel finalVM1 = (DeviceViewModel) this.second;
                byte[] commands = (byte[]) this.first;
                return ProgramButtonWidgetKt.applyEditStepMode(commands, finalVM1);
            }
            case 4: {
                Function1 function1 = (Function1) this.first;
                List list = (List) this.second;
                // Here first is the Function1 and second the List, the reverse of branch 2, where
                // first holds the list.
                return NumberPickerKt.padItemLabels(list, function1);
            }
            case 5: {
                UserInfoItem deviceUser = (UserInfoItem) this.second;
                Function2 function2 = (Function2) this.first;
                return LocalUsersTableKt.onUserClick(function2, deviceUser);
            }
            case 6: {
                InfoManualItem infoManualItem = (InfoManualItem) this.second;
                H_2 state = (H_2) this.first;
                return ControlsKt.onInfoManualClick(state, infoManualItem);
            }
            case 7: {
                AddPresetItem addPresetItem = (AddPresetItem) this.second;
                HandleDeviceLayoutItemAction actions = (HandleDeviceLayoutItemAction) this.first;
                return ControlsKt.onAddPresetClick(actions, addPresetItem);
            }
            case 8: {
                SavePresetItem savedPresetItem = (SavePresetItem) this.second;
                HandleDeviceLayoutItemAction actions = (HandleDeviceLayoutItemAction) this.first;
                return ControlsKt.onSavePresetClick(actions, savedPresetItem);
            }
            case 9: {
                DeviceControlsItem controlsItem = (DeviceControlsItem) this.second;
                DeviceViewModel finalDvModel = (DeviceViewModel) this.first;
                return ControlsKt.onControlsItemClick(finalDvModel, controlsItem);
            }
            case 10: {
                c0_2 state = (c0_2) this.second;
                DeviceViewModel finalDvModel = (DeviceViewModel) this.first;
                return DeviceManualScreenKt.dismissUpdatePrompt(finalDvModel, state);
            }
            case 11: {
                // Both values are H_2, so swapping them at construction passes both casts and
                // silently reverses the helper's arguments. The screen state must come from first.
                H_2 state = (H_2) this.second;
                H_2 screenState = (H_2) this.first;
                return DeviceManualScreenKt.handleBackNavigation(screenState, state);
            }
            case 12: {
                UserDevice voiceDevice = (UserDevice) this.second;
                Function1 devicesVoiceDevices = (Function1) this.first;
                // The helper takes the device first and the callback second, the reverse of the
                // field order.
                return DeviceManualScreenKt.onVoiceMacClick(voiceDevice, devicesVoiceDevices);
            }
            case 13: {
                c0_2 selectedAxis = (c0_2) this.second;
                Axis axis = (Axis) this.first;
                return GraphWidgetKt.setSelectedAxis(axis, selectedAxis);
            }
            case 14: {
                UserDeviceItem userDeviceItem = (UserDeviceItem) this.second;
                HomeViewModel homeViewModel = (HomeViewModel) this.first;
                return ShortcutsPanelWidgetKt.onSmartButtonHomeClick(homeViewModel, userDeviceItem);
            }
            case 15: {
                Q0_2 state = (Q0_2) this.second;
                // first must be a boxed Double: an Integer or Float would fail this cast even
                // though both are numbers.
                Double d = (Double) this.first;
                return UserScalesGraphWidgetKt.onValueSelected(d, state);
            }
            case 16: {
                RecipeType recipes = (RecipeType) this.second;
                RecipesDataSource dataSource = (RecipesDataSource) this.first;
                // A static call on the repository class that takes the data source and the recipe
                // type as arguments.
                return RecipesRepository.refreshRecipes(dataSource, recipes);
            }
            case 17: {
                UserDevice userDevice = (UserDevice) this.second;
                ConfigCustomViewModel configCustomViewModel = (ConfigCustomViewModel) this.first;
                // Works inline: it walks from the view model to its device manager and then the
                // user device manager, and saves the device. If either getter returns null, the
                // chain throws NullPointerException.
                configCustomViewModel.getDeviceManager().getUserDeviceManager().saveDevice(userDevice);
                // Returns Unit.INSTANCE as the Kotlin result of a Unit action, since invoke() must
                // return an Object.
                return Unit.INSTANCE;
            }
            case 18: {
                Function1 function1 = (Function1) this.first;
                SavedRecipe savedRecipe = (SavedRecipe) this.second;
                return RecipesWidgetKt.invokeFavouriteSavedRecipe(function1, savedRecipe);
            }
            case 19: {
                Function1 function1 = (Function1) this.first;
                Recipe recipe = (Recipe) this.second;
                return RecipesWidgetKt.invokeFavouriteRecipe(function1, recipe);
            }
            case 20: {
                CategoryRecipesViewModel categoryRecipesViewModel =
                        (CategoryRecipesViewModel) this.second;
                Q0_2 composeState = (Q0_2) this.first;
                return CategoryRecipesScreenKt.refreshIfCategoryLoaded(
                        composeState, categoryRecipesViewModel);
            }
            case 21: {
                H_2 screenState = (H_2) this.second;
                RecipePreviewViewModel recipePreviewViewModel =
                        (RecipePreviewViewModel) this.first;
                return RecipePreviewWidgetKt.onStartRecipeClick(recipePreviewViewModel,
                        screenState);
            }
            case 22: {
                ConnectivityManager.NetworkCallback callback = (ConnectivityManager.NetworkCallback) this.second;
                ConnectivityManager connectivityManager = (ConnectivityManager) this.first;
                // After this the callback receives no further network events from this manager; no
                // helper is involved.
                connectivityManager.unregisterNetworkCallback(callback);
                return Unit.INSTANCE;
            }
            case 23: {
                // Fully qualified because the simple name B_2 already refers to the imported
                // A1.B_2 used in branch 1.
                i0.B_2 value = (i0.B_2) this.second;
                D_2 coroutineScope = (D_2) this.first;
                return RecipeProgressWidgetKt.launchInScope(coroutineScope, value);
            }
            case 24: {
                DiscoveredDevice device = (DiscoveredDevice) this.second;
                BleConnection bleConnection = (BleConnection) this.first;
                // Branches 24 to 27 share one shape: a transport connection in first and a
                // discovered device in second, passed to that connection class's static parser
                // lookup. BLE and Evo accept the generic DiscoveredDevice, while MQTT and UDP cast
                // to their own subtypes.
                return BleConnection.getCommandParsers(bleConnection, device);
            }
            case 25: {
                DiscoveredDevice dd = (DiscoveredDevice) this.second;
                EvoConnection evoConnection = (EvoConnection) this.first;
                return EvoConnection.loadParsers(evoConnection, dd);
            }
            case 26: {
                MqttDiscoveredDevice dd = (MqttDiscoveredDevice) this.second;
                MqttConnection mqttConnection = (MqttConnection) this.first;
                return MqttConnection.loadParsers(mqttConnection, dd);
            }
            case 27: {
                UdpDiscoveredDevice dd = (UdpDiscoveredDevice) this.second;
                UdpConnection udpConnection = (UdpConnection) this.first;
                return UdpConnection.resolveCommandParsers(udpConnection, dd);
            }
            case 28: {
                j_2 actions = (j_2) this.second;
                u liftCycleOwner = (u) this.first;
                return AddDeviceViewModel.resumeScanIfActive(liftCycleOwner, actions);
            }
            // Every i not matched above, 29 and up as well as negative values, ends here, so an
            // out-of-range variant is caught only by the MainActivity and UserViewModel casts.
            default: {
                MainActivity mainActivity = (MainActivity) this.second;
                UserViewModel userViewModel = (UserViewModel) this.first;
                return WeighingScreenKt.resetSavingStateAndGoBack(userViewModel, mainActivity);
            }
        }
    }
}
