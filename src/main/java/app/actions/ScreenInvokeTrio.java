/*
 * Wraps one captured string and an id as a three-argument callback; each call casts the first
 * argument to the scope type the chosen content function expects and forwards the string, that
 * scope, the composer and the Integer, returning the function's result. Sixteen branches share the
 * class, so one pair of fields serves titles, labels, list items and text across many screens.
 */
package app.actions;

import com.ixleto.iot.presentation.debug.menu.DebugMenuScreenKt;
import com.ixleto.iot.presentation.device.lang.DeviceLangScreenKt;
import com.ixleto.iot.presentation.device.settings.DeviceAttributesScreenKt;
import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.ixleto.iot.presentation.device.settings.notifications.NotificationSettingsScreenKt;
import com.ixleto.iot.presentation.devices.AddDeviceScreenKt;
import com.ixleto.iot.presentation.home.StoryScreenKt;
import com.ixleto.iot.presentation.profile.news.NewsScreenKt;
import com.ixleto.iot.presentation.profile.support.findme.FindMeScreenKt;
import com.ixleto.iot.presentation.voice.dialog.DialogResponseKt;
import com.gardaria.core.presentation.controls.MiddleControlsKt;
import com.gardaria.core.widgets.layouts.CardListItemsKt;
import com.gardaria.transport.firmware.ui.FirmwareScreenKt;

import lambdas.Action3;

import layout.AccessControlScope;
import layout.MutableStateHolder;

import lists.ListItemScope;

import runtime.ComposeContext;

// One class for several screen lambdas; id picks the one this instance stands for.
public final class ScreenInvokeTrio implements Action3 {
   public final int id;
   /**
    * Passed unchanged as the first argument of every branch; this class neither reads nor checks
    * its contents.
    */
   public final String route;

   public ScreenInvokeTrio(String route, int id) {
      this.id = id;
      this.route = route;
   }

   @Override
   public final Object invoke(Object p1, Object p2, Object p3) {
      // Ids 0 to 14 each name a function; any other value, including negatives and values above
      // 14, reaches firmwareTextContent in the default branch.
      switch (this.id) {
      case 0:
         return NewsScreenKt.newsTitleContent(this.route, (AccessControlScope)p1, (ComposeContext)p2, (Integer)p3);
      case 1:
         // Ids 1, 2, 7, 9, 11, 14 and the default cast p1 to MutableStateHolder; the others expect
         // AccessControlScope or ListItemScope, and a scope of another type throws
         // ClassCastException at the cast.
         return FindMeScreenKt.findMeTitleContent(this.route, (MutableStateHolder)p1, (ComposeContext)p2, (Integer)p3);
      case 2:
         return FindMeScreenKt.findMeSubtitleContent(this.route, (MutableStateHolder)p1, (ComposeContext)p2, (Integer)p3);
      case 3:
         return MiddleControlsKt.middleControlLabelContent(this.route, (AccessControlScope)p1, (ComposeContext)p2, (Integer)p3);
      case 4:
         return DebugMenuScreenKt.debugMenuTitleContent(this.route, (AccessControlScope)p1, (ComposeContext)p2, (Integer)p3);
      case 5:
         return DialogResponseKt.dialogResponseTextContent(this.route, (AccessControlScope)p1, (ComposeContext)p2, (Integer)p3);
      case 6:
         return DialogResponseKt.dialogResponseTitleContent(this.route, (AccessControlScope)p1, (ComposeContext)p2, (Integer)p3);
      case 7:
         return DeviceLangScreenKt.deviceLangTitleContent(this.route, (MutableStateHolder)p1, (ComposeContext)p2, (Integer)p3);
      case 8:
         // Ids 8 and 12 are the only branches that take a ListItemScope, both for list item
         // content.
         return DeviceLangScreenKt.deviceLangItemContent(this.route, (ListItemScope)p1, (ComposeContext)p2, (Integer)p3);
      case 9:
         return CardListItemsKt.cardListItemTextContent(this.route, (MutableStateHolder)p1, (ComposeContext)p2, (Integer)p3);
      case 10:
         return DeviceAttributesScreenKt.deviceAttributesTitleContent(this.route, (AccessControlScope)p1, (ComposeContext)p2, (Integer)p3);
      case 11:
         return DeviceSettingsScreenKt.deviceSettingsTitleContent(this.route, (MutableStateHolder)p1, (ComposeContext)p2, (Integer)p3);
      case 12:
         return NotificationSettingsScreenKt.notificationSettingsItemContent(this.route, (ListItemScope)p1, (ComposeContext)p2, (Integer)p3);
      case 13:
         return AddDeviceScreenKt.addDeviceTitleContent(this.route, (AccessControlScope)p1, (ComposeContext)p2, (Integer)p3);
      case 14:
         return StoryScreenKt.storyTextContent(this.route, (MutableStateHolder)p1, (ComposeContext)p2, (Integer)p3);
      default:
         return FirmwareScreenKt.firmwareTextContent(this.route, (MutableStateHolder)p1, (ComposeContext)p2, (Integer)p3);
      }
   }
}
