/*
 * Wraps a single access-control state and an id as a no-argument action; invoke passes the state
 * to one of thirty screen or widget functions, picked by id, and returns whatever that function
 * returns. The state is the only input, so one state object can be bound into several instances,
 * for example one with id 0 and one with id 1 to open and close the news dialog.
 */
package app.actions;

import com.ixleto.iot.presentation.auth.sign_in.SignInScreenKt;
import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt;
import com.ixleto.iot.presentation.configurator.WifiInstructionScreenKt;
import com.ixleto.iot.presentation.debug.tortaro.TortaRoScreenKt;
import com.ixleto.iot.presentation.debug.menu.DebugMenuScreenKt;
import com.ixleto.iot.presentation.profile.news.NewsScreenKt;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;
import com.ixleto.iot.presentation.profile.support.findme.FindMeScreenKt;
import com.ixleto.iot.presentation.voice.device.settings.DeviceVoiceScreenKt;
import com.gardaria.core.presentation.controls.DeviceUserSelectorWidgetKt;
import com.gardaria.core.presentation.controls.DropDownWidgetKt;
import com.gardaria.core.presentation.controls.PickerSliderWidgetKt;
import com.gardaria.core.presentation.controls.TopMapSelectorWidgetKt;
import com.gardaria.core.presentation.map.MapScreenKt;

import lambdas.Action0;

import runtime.AccessControlState;

// One class for many state-changing screen actions; id picks the one to run.
public final class ScreenStateAction implements Action0 {
   public final int id;
   public final AccessControlState state;

   public ScreenStateAction(AccessControlState state, int id) {
      this.id = id;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      // The fields are read once into locals, and every branch uses the locals.
      int id = this.id;
      AccessControlState state = this.state;
      // Paired actions sit on neighbouring ids, such as 0 show and 1 hide for the news dialog, or
      // 14 expand and 15 collapse for the user selector.
      switch (id) {
      case 0:
         return NewsScreenKt.showNewsDialog(state);
      case 1:
         return NewsScreenKt.hideNewsDialog(state);
      case 2:
         return SignInScreenKt.showSignInDialog(state);
      case 3:
         return SignInScreenKt.hideSignInDialog(state);
      case 4:
         return ConfiguratorScreenKt.showConfiguratorDialog(state);
      case 5:
         return ConfiguratorScreenKt.hideConfiguratorDialog(state);
      // Ids 6, 7, 16, 21, 22, 23 and 28 each toggle one state instead of coming as a show and hide
      // pair.
      case 6:
         return ConfiguratorScreenKt.toggleConfiguratorState(state);
      case 7:
         return WifiInstructionScreenKt.toggleWifiInstructionState(state);
      case 8:
         return ChatScreenKt.showChatDialog(state);
      case 9:
         return ChatScreenKt.hideChatDialog(state);
      case 10:
         return ChatScreenKt.showChatMenu(state);
      case 11:
         return ChatScreenKt.hideChatMenu(state);
      case 12:
         return FindMeScreenKt.showFindMeDialog(state);
      case 13:
         return FindMeScreenKt.hideFindMeDialog(state);
      case 14:
         return DeviceUserSelectorWidgetKt.expandUserSelector(state);
      case 15:
         return DeviceUserSelectorWidgetKt.collapseUserSelector(state);
      case 16:
         return DropDownWidgetKt.toggleDropDown(state);
      case 17:
         return PickerSliderWidgetKt.showPickerSlider(state);
      case 18:
         return PickerSliderWidgetKt.hidePickerSlider(state);
      case 19:
         return TopMapSelectorWidgetKt.expandMapSelector(state);
      case 20:
         return TopMapSelectorWidgetKt.collapseMapSelector(state);
      case 21:
         return TortaRoScreenKt.toggleTortaRoState(state);
      case 22:
         return DeviceVoiceScreenKt.toggleDeviceVoiceState(state);
      case 23:
         return DebugMenuScreenKt.toggleDebugMenuState(state);
      // Ids 24 to 28 and the default all go to the map screen: dialog, sheet, toggle and reset.
      case 24:
         return MapScreenKt.showMapDialog(state);
      case 25:
         return MapScreenKt.hideMapDialog(state);
      case 26:
         return MapScreenKt.showMapSheet(state);
      case 27:
         return MapScreenKt.hideMapSheet(state);
      case 28:
         return MapScreenKt.toggleMapState(state);
      // Any id outside 0 to 28, negatives included, resets the map state; an unlisted id is not
      // rejected.
      default:
         return MapScreenKt.resetMapState(state);
      }
   }
}
