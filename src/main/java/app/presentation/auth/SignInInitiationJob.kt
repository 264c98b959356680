/*
 * Starts a code-based sign-in by phone or by email, chosen by authMethod. The input is validated
 * first; an invalid value shows a toast and returns without raising _isSubmitting or changing
 * _initiation. A valid value goes to the matching init use case, whose result is stored in
 * _initiation and then drives startTimer.
 */
package app.presentation.auth

import com.gardaria.core.R
import com.gardaria.core.application.auth.SignInViewModel
import com.gardaria.core.domain.auth.AuthFailure
import com.gardaria.core.domain.auth.IdentityType
import com.gardaria.core.domain.auth.PhoneNumber
import com.gardaria.core.domain.core.failures.isValid
import com.gardaria.core.domain.core.objects.Either

internal suspend fun signInInitiationJob(viewModel: SignInViewModel) {
    // _response is cleared first, so even an invalid input leaves it empty.
    viewModel._response.value = ""
    val result =
        if (viewModel.authMethod.value == IdentityType.PHONE) {
            val phoneNumber = viewModel._phoneLogin.value
            if (!phoneNumber.isValid()) {
                viewModel.showToastOnMainThread(R.string.phone_invalid)
                return
            } else {
                viewModel._isSubmitting.value = true
            }

            // The stored phone becomes its formatted form; the !! relies on isValid having passed
            // above.
            viewModel._phoneLogin.value = PhoneNumber(phoneNumber.formattedValueOrCrash!!)
            // The use case receives the value read before reformatting, not the new _phoneLogin.
            viewModel.initAuthWithPhoneUseCase(phoneNumber)
        } else {
            val emailAddress = viewModel._emailLogin.value
            if (!emailAddress.isValid()) {
                viewModel.showToastOnMainThread(R.string.email_invalid)
                return
            } else {
                viewModel._isSubmitting.value = true
            }
            viewModel.initAuthWithEmailUseCase(emailAddress)
        }
    // Submitting is lowered before the result is published, on both success and failure.
    viewModel._isSubmitting.value = false
    viewModel._initiation.value = result
    // On success the timer ends one minute from now: at currentTimeMillis 1_000_000 it is given
    // 1_060_000.
    when (result) {
        is Either.Left -> {
            when (val failure = result.value) {
                AuthFailure.AlreadyAuthorized -> {
                    // already authorized, nothing to do here
                }
                is AuthFailure.TooManyRequests -> {
                    val retryAt = failure.retryAfterTimestamp
                    // A retry time of zero or less starts no timer.
                    if (retryAt > 0) {
                        viewModel.startTimer(retryAt)
                    }
                }
                else -> {}
            }
            return
        }
        is Either.Right -> {
            // code was sent, it stays active for 1 minute
            viewModel.startTimer(System.currentTimeMillis() + 1 * 60 * 1000)
        }
    }
}
