package app.auth.jobs

import com.ixleto.iot.application.auth.AddAuthViewModel
import com.gardaria.core.R
import com.gardaria.core.domain.auth.AuthFailure
import com.gardaria.core.domain.auth.IdentityType
import com.gardaria.core.domain.auth.PhoneNumber
import com.gardaria.core.domain.core.failures.isValid
import com.gardaria.core.domain.core.objects.Either
import kotlinx.coroutines.CoroutineScope

internal class AddAuthCoroutine(
    private val viewModel: AddAuthViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val model = viewModel
        // Clears the previous response so a stale one isn't shown while this attempt runs.
        model._response.value = ""
        val result =
            if (model._authMethod.value == IdentityType.PHONE) {
                val phone = model._phoneLogin.value
                // Invalid input returns before _isSubmitting is set, so there is no flag to clear.
                if (!phone.isValid) {
                    model.showToastOnMainThread(R.string.phone_invalid)
                    return
                }
                model._isSubmitting.value = true
                // Only the stored login is replaced with its formatted form; the use case still
                // gets the `phone` value read above.
                model._phoneLogin.value = PhoneNumber(phone.formattedValueOrCrash!!)
                model.addAuthWithPhoneUseCase.invoke(phone)
            } else {
                val email = model._emailLogin.value
                if (!email.isValid) {
                    model.showToastOnMainThread(R.string.email_invalid)
                    return
                }
                model._isSubmitting.value = true
                model.addAuthWithEmailUseCase.invoke(email)
            }
        model._isSubmitting.value = false
        model._initiation.value = result
        when (result) {
            is Either.Left -> {
                val left = result.value
                val alreadyAuthorized = AuthFailure.AlreadyAuthorized
                // AlreadyAuthorized starts no timer; TooManyRequests starts one only when
                // retryAfterTimestamp is positive.
                if (left != alreadyAuthorized) {
                    if (left is AuthFailure.TooManyRequests) {
                        val requiredTime = left.retryAfterTimestamp
                        if (requiredTime > 0)
                            model.startTimer(requiredTime)
                    }
                }
            }

            is Either.Right -> {
                val initiation = result.value
                // On success, resending is allowed after one minute, e.g. now + 60000 ms.
                val currentTime = System.currentTimeMillis() + 60000
                model.startTimer(currentTime)
            }
        }
    }
}
