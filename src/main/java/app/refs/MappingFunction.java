/*
 * Puts thirty single-argument functions behind one class, choosing the target by the kind fixed at
 * construction and returning its result unchanged. Kinds 0 to 28 are matched exactly, and every
 * other kind, negatives included, takes the default. Adding a target therefore means adding a case
 * before default with a number not yet used. Each case casts the input to the one type its target
 * takes.
 */
package app.refs;

import E3.c_2;

import androidx.room.RoomRawQuery;
import androidx.room.TransactorKt;
import androidx.room.TriggerBasedInvalidationTracker;

import com.ixleto.iot.application.device.recipes.categories.CategoriesViewModel;
import com.ixleto.iot.application.device.recipes.category.CategoryRecipesViewModel;
import com.ixleto.iot.application.device.recipes.preview.RecipePreviewViewModel;
import com.ixleto.iot.presentation.device.recipes.preview.RecipePreviewWidgetKt;
import com.gardaria.core.SyncleoApplication;
import com.gardaria.core.api.ApiServiceKt;
import com.gardaria.core.api.commands.CmdScheduleSetKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.repo.categories.CategoriesRepoResult;
import com.gardaria.core.repo.recipe.RecipeRepoResult;
import com.gardaria.core.repo.recipes.RecipesRepoResult;
import com.gardaria.core.utils.OffsetSerializer;
import com.gardaria.core.utils.SerializersKt;
import com.gardaria.core.widgets.DropDownMenuWidgetKt;
import com.gardaria.transport.core.discovery.DiscoveredDevice;
import com.gardaria.transport.demo.DemoTransport;
import com.gardaria.transport.proxy.ProxyTransport;
import com.gardaria.transport.udp.base.UdpTransport;

import ed.m;

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.json.JsonBuilder;

import o3.L;
import o3.a0_2;

import s1.v_2;

import td.d_2;

public final class MappingFunction implements d_2 {
   // Selects which single-argument function this instance forwards to.
   public final int kind;

   public MappingFunction(int kind) {
      this.kind = kind;
   }

   /**
    * Casts never convert, so an Integer handed to case 1 throws ClassCastException instead of
    * becoming a Byte. Null passes every cast and reaches the target.
    */
   @Override
   public Object invoke(Object input) {
      switch(this.kind) {
         case 0:
            return SyncleoApplication.onPushTokenReceived((String)input);
         case 1:
            return SyncleoApplication.formatHexByte((Byte)input);
         // Cases 2, 4, 5 and 8 all take a JsonBuilder and differ only in the target they call.
         case 2:
            return ApiServiceKt.configureJson((JsonBuilder)input);
         case 3:
            return OffsetSerializer.buildDescriptor((ClassSerialDescriptorBuilder)input);
         case 4:
            return SerializersKt.configureJson((JsonBuilder)input);
         case 5:
            return SerializersKt.configurePrettyJson((JsonBuilder)input);
         // Cases 6 and 7 send the same CategoriesRepoResult to two different targets, as do 12 and
         // 13 with RecipesRepoResult and 20 and 21 with RecipeRepoResult.
         case 6:
            return CategoriesViewModel.categoriesOf((CategoriesRepoResult)input);
         case 7:
            return CategoriesViewModel.loadingStateOf((CategoriesRepoResult)input);
         case 8:
            return CmdScheduleSetKt.configureJson((JsonBuilder)input);
         // Cases 9 to 11 all cast to the same c_2 type and call three different Room classes.
         case 9:
            return RoomRawQuery.a((c_2)input);
         case 10:
            return TransactorKt.a((c_2)input);
         case 11:
            return TriggerBasedInvalidationTracker.c((c_2)input);
         case 12:
            return CategoryRecipesViewModel.recipesOf((RecipesRepoResult)input);
         case 13:
            return CategoryRecipesViewModel.loadingStateOf((RecipesRepoResult)input);
         case 14:
            return RecipePreviewWidgetKt.setPopUpToInclusive((a0_2)input);
         case 15:
            return RecipePreviewWidgetKt.navigateToControls((L)input);
         // Cases 16 to 19 all call drop-down menu widget functions, alternating String and v_2
         // inputs.
         case 16:
            return DropDownMenuWidgetKt.ignoreTextChange((String)input);
         case 17:
            return DropDownMenuWidgetKt.ignoreClearedSemantics((v_2)input);
         case 18:
            return DropDownMenuWidgetKt.ignoreText((String)input);
         case 19:
            return DropDownMenuWidgetKt.ignoreSemanticsScope((v_2)input);
         case 20:
            return RecipePreviewViewModel.recipeDataOf((RecipeRepoResult)input);
         case 21:
            return RecipePreviewViewModel.loadingStateOf((RecipeRepoResult)input);
         case 22:
            return DeviceViewModel.mergeSelectedDeviceStates((m)input);
         // Cases 23 to 28 and the default all take a DiscoveredDevice, spread over the demo, proxy
         // and UDP transports.
         case 23:
            return DemoTransport.onTransportDeviceFound((DiscoveredDevice)input);
         case 24:
            return DemoTransport.onTransportDeviceLost((DiscoveredDevice)input);
         case 25:
            return DemoTransport.emptyCommandParsers((DiscoveredDevice)input);
         case 26:
            return ProxyTransport.emptyGenericParsers((DiscoveredDevice)input);
         case 27:
            return ProxyTransport.forwardDeviceFound((DiscoveredDevice)input);
         case 28:
            return ProxyTransport.forwardDeviceLost((DiscoveredDevice)input);
         // Reached by kind 29 and by any kind outside 0 to 29.
         default:
            return UdpTransport.noGenericCommandParsers((DiscoveredDevice)input);
      }
   }
}
