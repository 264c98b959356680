package app.auth.jobs

import com.ixleto.iot.application.auth.AddAuthViewModel
import com.gardaria.core.R
import com.gardaria.core.domain.auth.entities.Initiation
import com.gardaria.core.domain.core.objects.Either
import kotlinx.coroutines.CoroutineScope

internal class ResponseAddAuthCoroutine(
    private val viewModel: AddAuthViewModel,
    private val initiation: Initiation,
    private val authCode: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val model = viewModel
        model._isSubmitting.value = true
        val result = model.responseAddAuthUseCase.invoke(initiation, authCode)
        // The result is published on both branches, before any toast or reset.
        model._responseResult.value = result
        when (result) {
            is Either.Left -> {
                val failure = result.value
                // Every failure gets the same toast; its details are not shown.
                model.showToastOnMainThread(R.string.authorization_failed)
                model._isSubmitting.value = false
            }

            is Either.Right -> {
                val unit = result.value
                // State is reset before the flag clears, so the form never looks idle while still
                // holding old input.
                model.resetState()
                model._isSubmitting.value = false
            }
        }
    }
}
