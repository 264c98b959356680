/*
 * Runs a Yandex sign-in by handing the input callback to signInWithYandexUseCase and reports the
 * outcome on the sign-in view model. Failures are handled like the Google flow: a generic toast
 * unless already authorized, then _isSubmitting is cleared and the failure is stored in
 * _responseResult.
 */
package app.presentation.auth

import com.gardaria.core.R
import com.gardaria.core.application.auth.SignInViewModel
import com.gardaria.core.domain.auth.AuthFailure
import com.gardaria.core.domain.auth.entities.parseAccountOrNull
import com.gardaria.core.domain.core.objects.Either
import app.core.holders.AuthInputCallback
import app.core.holders.AuthOutputCallback

internal suspend fun yandexSignInJob(
    viewModel: SignInViewModel,
    input: AuthInputCallback,
    output: AuthOutputCallback,
) {
    viewModel.resetUI()
    viewModel._isSubmitting.value = true
    val result = viewModel.signInWithYandexUseCase(input)
    when (result) {
        is Either.Left -> {
            when (val failure = result.value) {
                AuthFailure.AlreadyAuthorized -> {
                    // already authorized, no error toast
                }
                else -> {
                    // The toast call is guarded so the state updates below always run after it.
                    try {
                        viewModel.showToastOnMainThread(R.string.something_went_wrong)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            viewModel._isSubmitting.value = false
            viewModel._responseResult.value = Either.Left(result.value)
            return
        }
        is Either.Right -> {
            viewModel.resetState()
            // The account is parsed from both callbacks only after the use case succeeds and state
            // is reset, and it is passed to completeSignIn without a null check.
            val account = parseAccountOrNull(input, output)
            viewModel.completeSignIn(
                yandexAccount = account
            )
            viewModel._isSubmitting.value = false
            viewModel._responseResult.value = Either.Right(Unit)
        }
    }
}
