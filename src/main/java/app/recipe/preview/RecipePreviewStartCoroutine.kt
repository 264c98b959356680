/*
 * Runs as a suspend block on a D_2 scope and picks an action by mode: 0 passes the view model's
 * recipe LiveData, as a flow, to p.i with a RefreshSuspendLambda, and any other value calls
 * startRecipe.
 */
package app.recipe.preview

import Fd.D_2
import Id.p
import androidx.lifecycle.asFlow
import app.actions.RefreshSuspendLambda
import com.ixleto.iot.application.device.recipes.preview.RecipePreviewViewModel

class RecipePreviewStartCoroutine(
    private val viewModel: RecipePreviewViewModel,
    private val mode: Int
) : suspend (D_2) -> Unit {

    override suspend fun invoke(scope: D_2) {
        if (this.mode == 0) {
            p.i(this.viewModel.recipe.asFlow(), RefreshSuspendLambda(this.viewModel, null, 13))
        } else {
            this.viewModel.startRecipe()
        }
    }
}
