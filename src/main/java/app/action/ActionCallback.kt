/*
 * Wraps one of four click actions in a single no-argument function, chosen by kind. Target,
 * argument and extra are untyped and cast on each invoke, so the caller must pass the types its
 * kind expects or the cast throws.
 */
package app.action

import androidx.compose.runtime.State
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.device.recipes.categories.SavedRecipeItem
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.db.entity.UserBody
import com.gardaria.core.data.model.Category
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.RecipeType

class ActionCallback(
    private val target: Any,
    private val argument: Any,
    private val extra: Any,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> (target as DeviceViewModel).handleDeviceLayoutClick(
                item = argument as DeviceLayoutItem,
                forceUpdate = (extra as State<Int?>).value
            )
            1 -> (target as (Category, RecipeType) -> Unit).invoke(argument as Category, extra as RecipeType)
            // Kind 2 passes the saved item's savedRecipeType in the Category slot, so kinds 1 and
            // 2 share one two-argument callback.
            2 -> (target as (Category, RecipeType) -> Unit).invoke((argument as SavedRecipeItem).savedRecipeType, extra as RecipeType)
            else -> {
                (target as UserViewModel).saveProxyWeight((argument as UserBody).id)
                (extra as MainActivity).getOnBackPressedDispatcher().onBackPressed()
            }
        }
    }
}
