/*
 * Stores eight untyped captured values and an id, then on each three-argument call casts those
 * values to the types one screen body needs and calls it with them plus the scope, composer and
 * Integer the caller supplies. The id fixed at construction decides which body runs, so the same
 * slot holds a different kind of value from one id to the next. The constructors list their
 * parameters in the order some bodies take their arguments, which is why slot names look shuffled
 * in the signatures. Slot contents that do not fit the chosen body only fail when invoke casts
 * them.
 */
package app.actions;

import acl.AccessListState;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.ixleto.iot.application.device.acl.AccessControlViewModel;
import com.ixleto.iot.application.device.diagnostics.LinkParams;
import com.ixleto.iot.application.device.diagnostics.LinkType;
import com.ixleto.iot.application.device.recipes.category.CategoryRecipesViewModel;
import com.ixleto.iot.application.profile.chat.ChatViewModel;
import com.ixleto.iot.application.profile.news.NewsViewModel;
import com.ixleto.iot.presentation.device.acl.AccessControlScreenKt;
import com.ixleto.iot.presentation.device.diagnostics.NetworkStateWidgetsKt;
import com.ixleto.iot.presentation.device.recipes.category.CategoryRecipesScreenKt;
import com.ixleto.iot.presentation.device.scales.ParentWeightSelectionScreenKt;
import com.ixleto.iot.presentation.device.settings.DeviceAboutScreenKt;
import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.ixleto.iot.presentation.profile.news.NewsScreenKt;
import com.ixleto.iot.presentation.profile.settings.AppSettingsScreenKt;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;
import com.ixleto.iot.presentation.voice.settings.AppVoiceExperimentsScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.settings.AppSettingsViewModel;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.dataStore.AppDataStore;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceFirmwares;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.data.model.FieldItem;
import com.gardaria.transport.core.models.DeviceFirmware;

import entries.EntryList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lambdas.Action0;
import lambdas.Action1;
import lambdas.Action2;
import lambdas.Action3;

import layout.AccessControlScope;
import layout.ContentScope;

import layouts.ItemStyle;

import lists.ConfigGroup;

import material.SettingsHostState;

import navigation.ScreenState;

import network.LinkStatus;

import runtime.AccessControlState;
import runtime.ComposeContext;
import runtime.ComposeState;

import state.ContentState;

import tasks.LaunchScope;

import app.compose.theme.NavState;

import ui.AddDeviceState;

// Holds up to eight captured values for one of several screen content lambdas; id picks which.
public final class ScreenContentFactory implements Action3 {
   /**
    * The slots are typed Object so one class can carry the captured values of every body; the real
    * type of each slot is known only from the case that reads it.
    */
   public final Object first;
   public final Object second;
   public final Object third;
   public final Object fourth;
   public final Object fifth;
   public final Object sixth;
   public final Object seventh;
   public final Object eighth;
   /**
    * Set once by a constructor; values 0 to 9 select a named case and any other value falls to the
    * default branch.
    */
   public final int id;

   /**
    * Fixes id at 3 and takes its eight parameters in plain slot order, matching the argument order
    * chatMessageContent receives in case 3.
    */
   public ScreenContentFactory(AddDeviceState first, AccessControlState second, AccessControlState third, AddDeviceState fourth, AddDeviceState fifth, String sixth, String seventh, String eighth) {
      this.id = 3;
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
      this.fifth = fifth;
      this.sixth = sixth;
      this.seventh = seventh;
      this.eighth = eighth;
   }

   @Override
   public final Object invoke(Object p1, Object p2, Object p3) {
      switch (this.id) {
      // Cases 0, 1, 6, 7, 9 and the default pass slots in the order first, third, fourth, fifth,
      // second, sixth, seventh, eighth, the same order the first constructor that takes an
      // explicit id lists its parameters.
      case 0:
         return NewsScreenKt.newsScreenBody((NavState)this.first, (ContentState)this.third, (NewsViewModel)this.fourth, (ConfigGroup)this.fifth, (ComposeState)this.second, (SimpleDateFormat)this.sixth, (SimpleDateFormat)this.seventh, (ChatViewModel)this.eighth, (ContentScope)p1, (ComposeContext)p2, (Integer)p3);
      // Case 1 hands over a List, two Strings, a Map and two callbacks, and casts p1 to
      // AccessControlScope, whereas case 0 casts it to ContentScope.
      case 1:
         return NewsScreenKt.newsItemsContent((List)this.first, (String)this.third, (String)this.fourth, (AddDeviceState)this.fifth, (AddDeviceState)this.second, (Map)this.sixth, (Action2)this.seventh, (Action3)this.eighth, (AccessControlScope)p1, (ComposeContext)p2, (Integer)p3);
      // Cases 2 and 5 pass first, third, then second, matching the constructor whose fifth
      // parameter is typed ViewModel; the view model sits in slot fifth for both.
      case 2: {
         SettingsHostState hostState = (SettingsHostState)this.first;
         ArrayList items = (ArrayList)this.third;
         ComposeState secondState = (ComposeState)this.second;
         EntryList entryList = (EntryList)this.fourth;
         AppSettingsViewModel settingsViewModel = (AppSettingsViewModel)this.fifth;
         ComposeState sixthState = (ComposeState)this.sixth;
         ComposeState eighthState = (ComposeState)this.eighth;
         ContentScope scope = (ContentScope)p1;
         ComposeContext composer = (ComposeContext)p2;
         // Unboxing p3 into an int throws NullPointerException if the caller passes null, and
         // ClassCastException if it passes a non-Integer.
         int changed = (Integer)p3;
         return AppSettingsScreenKt.appSettingsBody(hostState, items, secondState, entryList, settingsViewModel, sixthState, (Map)this.seventh, eighthState, scope, composer, changed);
      }
      // Case 3 is the only case that passes the slots in their plain order, first to eighth.
      case 3:
         return ChatScreenKt.chatMessageContent((AddDeviceState)this.first, (ComposeState)this.second, (AccessControlState)this.third, (AddDeviceState)this.fourth, (AddDeviceState)this.fifth, (String)this.sixth, (String)this.seventh, (String)this.eighth, (AccessControlScope)p1, (ComposeContext)p2, (Integer)p3);
      // Case 4 passes second before first, which is why its constructor takes second as its first
      // parameter.
      case 4:
         return AppVoiceExperimentsScreenKt.appVoiceExperimentsBody((ComposeState)this.second, (ComposeState)this.first, (LaunchScope)this.third, (AppDataStore)this.fourth, (ComposeState)this.fifth, (AccessControlState)this.sixth, (Action1)this.seventh, (AccessControlState)this.eighth, (ContentScope)p1, (ComposeContext)p2, (Integer)p3);
      case 5:
         return AccessControlScreenKt.accessControlBody((AccessListState)this.first, (ContentState)this.third, (ComposeState)this.second, (ScreenState)this.fourth, (AccessControlViewModel)this.fifth, (ComposeState)this.sixth, (ComposeState)this.seventh, (Context)this.eighth, (ContentScope)p1, (ComposeContext)p2, (Integer)p3);
      // Case 6 takes three Action0 callbacks from slots second, sixth and eighth, with the Context
      // in slot seventh.
      case 6:
         return NetworkStateWidgetsKt.networkStateContent((String)this.first, (LinkStatus)this.third, (LinkParams)this.fourth, (LinkType)this.fifth, (Action0)this.second, (Action0)this.sixth, (Context)this.seventh, (Action0)this.eighth, (AccessControlScope)p1, (ComposeContext)p2, (Integer)p3);
      // Case 7 follows the same slot order as case 0, with the List kept in slot first and passed
      // ahead of the unpacked locals.
      case 7: {
         ScreenState screenState = (ScreenState)this.third;
         LaunchScope launchScope = (LaunchScope)this.fourth;
         CategoryRecipesViewModel recipesViewModel = (CategoryRecipesViewModel)this.fifth;
         ComposeState secondState = (ComposeState)this.second;
         Context context = (Context)this.sixth;
         ComposeState seventhState = (ComposeState)this.seventh;
         ComposeState eighthState = (ComposeState)this.eighth;
         ContentScope scope = (ContentScope)p1;
         ComposeContext composer = (ComposeContext)p2;
         int changed = (Integer)p3;
         return CategoryRecipesScreenKt.categoryRecipesBody((List)this.first, screenState, launchScope, recipesViewModel, secondState, context, seventhState, eighthState, scope, composer, changed);
      }
      // Case 8 passes slot first last, matching its constructor, which takes the NavState as its
      // final parameter.
      case 8:
         return ParentWeightSelectionScreenKt.parentWeightSelectionBody((ComposeState)this.second, (ComposeState)this.third, (ComposeState)this.fourth, (LaunchScope)this.fifth, (Context)this.sixth, (UserViewModel)this.seventh, (Action0)this.eighth, (NavState)this.first, (ContentScope)p1, (ComposeContext)p2, (Integer)p3);
      // Case 9 carries two DeviceFirmware values, in slots first and seventh, alongside the Device
      // and the DeviceFirmwares.
      case 9:
         return DeviceAboutScreenKt.deviceAboutContent((DeviceFirmware)this.first, (Device)this.third, (DeviceFirmwares)this.fourth, (String)this.fifth, (Action2)this.second, (Action2)this.sixth, (DeviceFirmware)this.seventh, (List)this.eighth, (AccessControlScope)p1, (ComposeContext)p2, (Integer)p3);
      // Any id outside 0 to 9, negatives included, lands here; it is not rejected and only fails
      // if a slot does not fit its cast.
      default:
         return DeviceSettingsScreenKt.deviceSettingsItemContent((DeviceLayoutItem)this.first, (ItemStyle)this.third, (AccessControlState)this.fourth, (Action0)this.fifth, (FieldItem)this.second, (FieldItem)this.sixth, (FieldItem)this.seventh, (DeviceViewModel)this.eighth, (AccessControlScope)p1, (ComposeContext)p2, (Integer)p3);
      }
   }

   /**
    * Takes the id from the caller and lists its parameters as first, third, fourth, fifth, second,
    * sixth, seventh, eighth, the argument order of cases 0, 1, 6, 7, 9 and the default; nothing
    * checks that id and slot contents agree.
    */
   public ScreenContentFactory(Object first, Object third, Object fourth, Object fifth, Object second, Object sixth, Object seventh, Object eighth, int id) {
      this.id = id;
      this.first = first;
      this.third = third;
      this.fourth = fourth;
      this.fifth = fifth;
      this.second = second;
      this.sixth = sixth;
      this.seventh = seventh;
      this.eighth = eighth;
   }

   /**
    * Takes the id from the caller and lists parameters as first, third, second, fourth, fifth, the
    * order cases 2 and 5 use; slot fifth is typed ViewModel and slots second and sixth
    * AccessControlState.
    */
   public ScreenContentFactory(Object first, Object third, AccessControlState second, Object fourth, ViewModel fifth, AccessControlState sixth, Object seventh, Object eighth, int id) {
      this.id = id;
      this.first = first;
      this.third = third;
      this.second = second;
      this.fourth = fourth;
      this.fifth = fifth;
      this.sixth = sixth;
      this.seventh = seventh;
      this.eighth = eighth;
   }

   /**
    * Fixes id at 4; its parameter order, second then first, mirrors the argument order of
    * appVoiceExperimentsBody in case 4.
    */
   public ScreenContentFactory(AccessControlState second, AccessControlState first, LaunchScope third, AppDataStore fourth, AccessControlState fifth, AccessControlState sixth, Action1 seventh, AccessControlState eighth) {
      this.id = 4;
      this.second = second;
      this.first = first;
      this.third = third;
      this.fourth = fourth;
      this.fifth = fifth;
      this.sixth = sixth;
      this.seventh = seventh;
      this.eighth = eighth;
   }

   /**
    * Fixes id at 8 and takes slot first last, as case 8 passes it last to
    * parentWeightSelectionBody.
    */
   public ScreenContentFactory(AccessControlState second, AccessControlState third, AccessControlState fourth, LaunchScope fifth, Context sixth, UserViewModel seventh, Action0 eighth, NavState first) {
      this.id = 8;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
      this.fifth = fifth;
      this.sixth = sixth;
      this.seventh = seventh;
      this.eighth = eighth;
      this.first = first;
   }
}
