package app.auth.jobs

import Dc.i_2
import com.ixleto.iot.application.auth.AddAuthViewModel
import com.gardaria.core.R
import com.gardaria.core.domain.auth.AuthFailure
import com.gardaria.core.domain.core.objects.Either
import kotlinx.coroutines.CoroutineScope

internal class YandexSignInCoroutine(
    private val viewModel: AddAuthViewModel,
    private val yandexParams: i_2
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val model = viewModel
        model.resetUI()
        model._isSubmitting.value = true
        val result = model.addSignInWithYandexUseCase.invoke(yandexParams)
        when (result) {
            is Either.Left -> {
                val failure = result.value
                // AlreadyAuthorized shows no toast but is still published as a Left.
                if (failure != AuthFailure.AlreadyAuthorized) {
                    // A failing toast is printed and swallowed, so the flag is still cleared and
                    // the failure still published.
                    try {
                        model.showToastOnMainThread(R.string.something_went_wrong)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                model._isSubmitting.value = false
                model._responseResult.value = Either.Left(failure)
            }

            is Either.Right -> {
                val unit = result.value
                // State is reset before the flag clears and success is published.
                model.resetState()
                model._isSubmitting.value = false
                model._responseResult.value = Either.Right(Unit)
            }
        }
    }
}
