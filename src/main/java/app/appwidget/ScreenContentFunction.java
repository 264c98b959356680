/*
 * Wraps one of thirty composable content calls as a two-argument function, so a composer and
 * change flags can later be handed to content whose two inputs were stored earlier. The
 * constructor stores a receiver, an argument, a change mask and a kind. invoke switches on kind,
 * casts receiver and argument to the types the chosen call expects, and forwards them with the
 * stored mask, the composer from the first argument and the unboxed second argument. The kind must
 * match the types of the stored objects, because a mismatch shows up as a ClassCastException only
 * when invoke runs.
 */
package app.appwidget;

import android.net.Uri;

import com.ixleto.iot.application.debug.tortaro.TortaRoViewModel;
import com.ixleto.iot.application.device.diagnostics.LayoutType;
import com.ixleto.iot.application.device.evtalor.EvtaLorViewModel;
import com.ixleto.iot.application.device.recipes.progress.RecipeProgressViewModel;
import com.ixleto.iot.application.device.schedule.editor.ScheduleEditorViewModel;
import com.ixleto.iot.application.voice.device.DeviceVoiceViewModel;
import com.ixleto.iot.domain.appwidget.AppWidgetParams;
import com.ixleto.iot.domain.appwidget.AppWidgetState;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.appwidget.style.GlanceKtxKt;
import com.ixleto.iot.presentation.appwidget.style.GlanceThemeKt;
import com.ixleto.iot.presentation.appwidget.widget.AppWidget;
import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt;
import com.ixleto.iot.presentation.debug.tortaro.TortaRoDevicesScreenKt;
import com.ixleto.iot.presentation.debug.tortaro.TortaRoScreenKt;
import com.ixleto.iot.presentation.debug.uitest.UiTestSettingsScreenKt;
import com.ixleto.iot.presentation.device.diagnostics.NetworkStateWidgetsKt;
import com.ixleto.iot.presentation.device.evtalor.EvtaLorScreenKt;
import com.ixleto.iot.presentation.device.localuserstable.LocalUsersTableKt;
import com.ixleto.iot.presentation.device.openmqtt.OpenMqttScreenKt;
import com.ixleto.iot.presentation.device.recipes.progress.RecipeProgressScreenKt;
import com.ixleto.iot.presentation.devices.AddDeviceScreenKt;
import com.ixleto.iot.presentation.devices.DeviceCategoriesScreenKt;
import com.ixleto.iot.presentation.profile.management.DeleteLocationDialogSettings;
import com.ixleto.iot.presentation.profile.management.EditLocationDialogSettings;
import com.ixleto.iot.presentation.profile.management.HomeManagmentScreenKt;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;
import com.ixleto.iot.presentation.profile.support.findme.FindMeScreenKt;
import com.ixleto.iot.presentation.profile.support.findme.ResultDialogSettings;
import com.ixleto.iot.presentation.splash.SplashScreenKt;
import com.ixleto.iot.presentation.voice.device.settings.DeviceVoiceScreenKt;
import com.ixleto.iot.presentation.voice.dialog.DialogHistoryKt;
import com.ixleto.iot.presentation.widgets.TopDeviceUserSelectorScheduleWidgetKt;
import com.ixleto.iot.presentation.widgets.gauges.ScalesGaugeWidgetKt;
import com.gardaria.core.api.ApiService;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.device.Dialog;
import com.gardaria.core.application.devices.DeviceCategoriesViewModel;
import com.gardaria.core.application.map.MapViewModel;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.DeviceFeature;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DiscoveredDeviceItem;
import com.gardaria.core.data.model.TortaRoDeviceItem;
import com.gardaria.core.data.model.Furniture;
import com.gardaria.core.data.model.FurnitureCategory;
import com.gardaria.core.data.model.OpenMqttConfig;
import com.gardaria.core.data.model.ScalesParamStandard;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.presentation.map.MapUiState;
import com.gardaria.core.ui.MainViewModel;
import com.gardaria.core.widgets.layouts.ContainerTileKt;
import com.gardaria.transport.core.connectivity.ConnectivityInfo;

import java.util.List;
import java.util.Map;

import compose.Composer;
import functions.Function0;
import functions.Function1;
import functions.Function2;
import functions.Function4;
import app.compose.theme.PanelConfig;

/// Composable screen content with two captured values, selected by {@code kind}.
public final class ScreenContentFunction implements Function2 {

  /**
   * First stored value, untyped. Its real type depends on kind, for example a Uri for kind 0 or an
   * AppWidget for kind 4.
   */
  public final Object receiver;
  /**
   * Second stored value, cast in invoke along with receiver. For kind 0 it must be a String, for
   * kind 1 a Function2, and for kind 22 a boxed Double.
   */
  public final Object argument;
  /**
   * Change mask stored at construction and passed unchanged to every target call just before the
   * composer. It is separate from the per-call flags carried in the second invoke argument.
   */
  public final int changed;

  /**
   * Selects the target call. Values 0 to 28 each have their own case, and every other value runs
   * the device category tile.
   */
  public final int kind;

  /**
   * The parameter order differs from the field order: the int mask comes second and the argument
   * last. So new ScreenContentFunction(uri, 0, 0, text) builds the async image call with receiver
   * uri, mask 0 and argument text.
   */
  public ScreenContentFunction(final Object receiver, final int value, final int kind, final Object argument) {
    this.kind = kind;
    this.receiver = receiver;
    this.argument = argument;
    changed = value;
  }

@Override
  public final Object invoke(final Object first, final Object second) {
    // Every branch returns the target's result directly and casts second to Integer before
    // unboxing it, so a null second argument throws NullPointerException before any content call.
    switch (kind) {
      case 0:
        return GlanceKtxKt.AppWidgetAsyncImageWidget((Uri) this.receiver, (String) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      case 1:
        return GlanceThemeKt.AppWidgetTheme((AppWidgetParams) this.receiver, (Function2) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      case 2:
        // Kinds 2, 3, 6, 7, 8, 14, 15 and 16 all pair a settings or data object in receiver with a
        // Function0 in argument.
        return HomeManagmentScreenKt.deleteLocationDialogContent((DeleteLocationDialogSettings) this.receiver, (Function0) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      case 3:
        return HomeManagmentScreenKt.editLocationDialogContent((EditLocationDialogSettings) this.receiver, (Function0) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      case 4:
        // Kind 4 passes the widget instance itself as receiver, so the static widgetContent call
        // acts on that AppWidget with the stored state.
        return AppWidget.widgetContent((AppWidget) this.receiver, (AppWidgetState) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      case 5:
        // Kind 5 is the only case that casts argument to Map, so the Device goes in receiver and
        // the parameter map in argument.
        return ConfiguratorScreenKt.deviceParamsContent((Device) this.receiver, (Map) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      case 6:
        return ChatScreenKt.loadingDialogContent((Dialog.LoadingDialog) this.receiver, (Function0) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      case 7:
        return ChatScreenKt.messageDialogContent((Dialog.MessageDialog) this.receiver, (Function0) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      case 8:
        return FindMeScreenKt.resultDialogContent((ResultDialogSettings) this.receiver, (Function0) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      case 9:
        // Kinds 9 and 13 both take the activity as receiver. Kind 9 pairs it with an ApiService
        // and kind 13 with a DeviceVoiceViewModel.
        return FindMeScreenKt.findMeContent((MainActivity) this.receiver, (ApiService) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      case 10:
        return SplashScreenKt.splashContent((AuthManager) this.receiver, (MainViewModel) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      case 11:
        return TortaRoDevicesScreenKt.deviceItemContent((Function1) this.receiver, (TortaRoDeviceItem) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      case 12:
        return TortaRoScreenKt.tortaRoContent((TortaRoViewModel) this.receiver, (String) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      case 13:
        return DeviceVoiceScreenKt.deviceVoiceContent((MainActivity) this.receiver, (DeviceVoiceViewModel) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      case 14:
        return DialogHistoryKt.dialogHistoryContent((List) this.receiver, (Function0) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      case 15:
        return MapScreenKt.furnitureCategoryContent((FurnitureCategory) this.receiver, (Function0) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      case 16:
        return MapScreenKt.furnitureContent((Furniture) this.receiver, (Function0) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      case 17:
        return MapScreenKt.mapContent((MapViewModel) this.receiver, (MapUiState) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      case 18:
        // Kinds 17 and 18 both use a MapViewModel but in different slots, receiver for 17 and
        // argument for 18, so swapping them fails at the cast.
        return MapScreenKt.mapPanelContent((PanelConfig) this.receiver, (MapViewModel) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      case 19:
        return UiTestSettingsScreenKt.uiTestSettingsContent((List) this.receiver, (Function1) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      case 20:
        // Kinds 20 and 24 both take a UserViewModel as receiver. Kind 20 pairs it with a
        // ScheduleEditorViewModel and kind 24 with a Function2.
        return TopDeviceUserSelectorScheduleWidgetKt.userSelectorContent((UserViewModel) this.receiver, (ScheduleEditorViewModel) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      case 21:
        return NetworkStateWidgetsKt.networkStateContent((LayoutType) this.receiver, (ConnectivityInfo) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      case 22:
        // Kind 22 casts argument to Double, so a number stored at construction must be boxed as a
        // Double; an Integer or Float fails the cast.
        return ScalesGaugeWidgetKt.scalesGaugeContent((ScalesParamStandard) this.receiver, (Double) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      case 23:
        return EvtaLorScreenKt.evtaLorContent((EvtaLorViewModel) this.receiver, (DeviceFeature) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      case 24:
        return LocalUsersTableKt.localUsersTableContent((UserViewModel) this.receiver, (Function2) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      case 25:
        return OpenMqttScreenKt.openMqttContent((OpenMqttConfig) this.receiver, (Function4) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      case 26:
        return RecipeProgressScreenKt.recipeProgressContent((DeviceViewModel) this.receiver, (RecipeProgressViewModel) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      case 27:
        // Kinds 25 and 27 are the only cases whose argument is a Function4. Kind 25 pairs it with
        // an OpenMqttConfig and kind 27 with a List.
        return ContainerTileKt.invoke((List) this.receiver, (Function4) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      case 28:
        return AddDeviceScreenKt.discoveredDeviceTileWrapper((DiscoveredDeviceItem) this.receiver, (Function2) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
      default:
        // The default branch handles kind 29 and any unmatched value. An out-of-range kind
        // therefore tries the category tile, and it fails at the cast unless receiver is a Device
        // and argument a DeviceCategoriesViewModel.
        return DeviceCategoriesScreenKt.drawDeviceCategoryTile((Device) this.receiver, (DeviceCategoriesViewModel) this.argument, changed, (Composer) first, (int) ((Integer) second).intValue());
    }
  }
}
