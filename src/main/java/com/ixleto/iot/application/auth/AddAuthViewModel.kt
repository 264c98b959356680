/*
 * Drives the screen that adds a sign-in method to an account. For email or phone, initAuth runs
 * the matching use case and publishes its Either result, and responseAuth later sends the entered
 * code against that initiation. Google and Yandex skip the code step and publish their result
 * directly. Mutable flows hold the form fields, the in-progress flag and the results, while a
 * single countdown job publishes the time until a resend is allowed. Editing a login clears the
 * code, the initiation and the result, so an older exchange cannot be completed.
 */
package com.ixleto.iot.application.auth

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yandex.authsdk.YandexAuthResult
import com.gardaria.core.R
import com.gardaria.core.application.auth.usecases.AddAuthWithEmailUseCase
import com.gardaria.core.application.auth.usecases.AddAuthWithPhoneUseCase
import com.gardaria.core.application.auth.usecases.AddSignInWithGoogleUseCase
import com.gardaria.core.application.auth.usecases.AddSignInWithYandexUseCase
import com.gardaria.core.application.auth.usecases.ResponseAddAuthUseCase
import com.gardaria.core.domain.auth.AuthFailure
import com.gardaria.core.domain.auth.EmailAddress
import com.gardaria.core.domain.auth.IdentityType
import com.gardaria.core.domain.auth.PhoneNumber
import com.gardaria.core.domain.auth.correctPhoneNumber
import com.gardaria.core.domain.auth.entities.Initiation
import com.gardaria.core.domain.auth.entities.SsoAccount
import com.gardaria.core.domain.core.failures.isValid
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.domain.core.objects.rightOrNull
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Links one more sign-in method (email, phone, Google or Yandex) to the signed-in account.
 */
class AddAuthViewModel(
    @SuppressLint("StaticFieldLeak") val context: Application,
    val addAuthWithEmailUseCase: AddAuthWithEmailUseCase,
    val addAuthWithPhoneUseCase: AddAuthWithPhoneUseCase,
    val responseAddAuthUseCase: ResponseAddAuthUseCase,
    val addSignInWithGoogleUseCase: AddSignInWithGoogleUseCase,
    val addSignInWithYandexUseCase: AddSignInWithYandexUseCase,
) : ViewModel() {

    val _emailLogin = MutableStateFlow(EmailAddress(""))
    val _phoneLogin = MutableStateFlow(PhoneNumber(""))
    val _response = MutableStateFlow("")
    val _authMethod = MutableStateFlow<IdentityType?>(null)
    val _isSubmitting = MutableStateFlow(false)
    val _initiation = MutableStateFlow<Either<AuthFailure, Initiation>?>(null)
    val _responseResult = MutableStateFlow<Either<AuthFailure, Unit>?>(null)
    /**
     * Holds the milliseconds left before a resend, counted down by startTimer; 0 means no wait.
     */
    val _resendTimeMillis = MutableStateFlow(0L)

    /**
     * Each read wraps the same mutable flow in a new read-only view, so collectors see the values
     * set through the underscored fields.
     */
    val emailLogin: StateFlow<EmailAddress> get() = _emailLogin.asStateFlow()
    val phoneLogin: StateFlow<PhoneNumber> get() = _phoneLogin.asStateFlow()
    val response: StateFlow<String> get() = _response.asStateFlow()
    val authMethod: StateFlow<IdentityType?> get() = _authMethod.asStateFlow()
    val isSubmitting: StateFlow<Boolean> get() = _isSubmitting.asStateFlow()
    val initiation: StateFlow<Either<AuthFailure, Initiation>?> get() = _initiation.asStateFlow()
    val responseResult: StateFlow<Either<AuthFailure, Unit>?> get() = _responseResult.asStateFlow()
    val resendTimeMillis: StateFlow<Long> get() = _resendTimeMillis.asStateFlow()

    /**
     * Holds the running countdown so that startTimer can cancel it, which keeps at most one
     * countdown publishing.
     */
    private var timerJob: Job? = null

    /**
     * Any method other than PHONE, including null, takes the email path.
     */
    fun initAuth() {
        viewModelScope.launch {
            // Clears the previous response so a stale one isn't shown while this attempt runs.
            _response.value = ""
            val result = if (_authMethod.value == IdentityType.PHONE) {
                val phone = _phoneLogin.value
                // Invalid input returns before _isSubmitting is set, so there is no flag to clear.
                if (!phone.isValid()) {
                    showToastOnMainThread(R.string.phone_invalid)
                    return@launch
                }
                _isSubmitting.value = true
                // Only the stored login is replaced with its formatted form; the use case still
                // gets the `phone` value read above.
                _phoneLogin.value = PhoneNumber(phone.getFormattedValueOrCrash())
                addAuthWithPhoneUseCase(phone)
            } else {
                val email = _emailLogin.value
                if (!email.isValid()) {
                    showToastOnMainThread(R.string.email_invalid)
                    return@launch
                }
                _isSubmitting.value = true
                addAuthWithEmailUseCase(email)
            }
            // The flag is cleared before the result is published, so the screen never sees a
            // result while submitting is still true.
            _isSubmitting.value = false
            _initiation.value = result
            when (result) {
                // AlreadyAuthorized starts no timer; TooManyRequests starts one only when
                // retryAfterTimestamp is positive.
                is Either.Left -> {
                    val left = result.value
                    if (left is AuthFailure.TooManyRequests && left.retryAfterTimestamp > 0) {
                        startTimer(left.retryAfterTimestamp)
                    }
                }
                // On success, resending is allowed after one minute.
                is Either.Right -> startTimer(System.currentTimeMillis() + 60000)
            }
        }
    }

    /**
     * Launching on Main lets callers running on Dispatchers.IO, such as the SSO sign-ins, show a
     * toast, since a toast needs a main-thread looper.
     */
    fun showToastOnMainThread(stringId: Int) =
        viewModelScope.launch(Dispatchers.Main) {
            Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show()
        }

    /**
     * This clears the chosen method and both logins as well as the exchange state. The submitting
     * flag and the resend countdown are left as they are.
     */
    fun resetState() {
        resetUI()
        _authMethod.value = null
        _phoneLogin.value = PhoneNumber("")
        _emailLogin.value = EmailAddress("")
    }

    /**
     * This sets the method and then clears any code, initiation or result left from the previously
     * chosen method.
     */
    fun selectAuthMethod(method: IdentityType?) {
        viewModelScope.launch {
            _authMethod.value = method
            resetUI()
        }
    }

    /**
     * Clearing the initiation first means responseAuth cannot send a code that was started for an
     * earlier login.
     */
    fun updateEmailLogin(str: String) {
        resetUI()
        _emailLogin.value = EmailAddress(str.trim())
    }

    fun updatePhoneLogin(str: String) {
        resetUI()
        // When correctPhoneNumber returns null, the stored number becomes empty.
        _phoneLogin.value = PhoneNumber(context.correctPhoneNumber(str).orEmpty())
    }

    /**
     * Only the previous result is cleared, so the initiation stays and the new code can still be
     * sent.
     */
    fun updateResponseStr(str: String) {
        _responseResult.value = null
        _response.value = str
    }

    /**
     * With no successful initiation or an empty code, the call does nothing and shows no message.
     */
    fun responseAuth() {
        val initiation = _initiation.value?.rightOrNull()
        val code = _response.value
        // Submits only after a successful initiation and with a non-empty code.
        if (initiation != null && code.isNotEmpty()) {
            viewModelScope.launch {
                _isSubmitting.value = true
                val result = responseAddAuthUseCase(initiation, code)
                when (result) {
                    is Either.Left -> showToastOnMainThread(R.string.authorization_failed)
                    // The form is cleared first, as resetting also clears the result the screen waits for.
                    is Either.Right -> resetState()
                }
                // Set after resetState has cleared it, so this result is the value that remains.
                _responseResult.value = result
                _isSubmitting.value = false
            }
        }
    }

    /**
     * The logins, the method, the submitting flag and the countdown are not touched here.
     */
    fun resetUI() {
        _response.value = ""
        _initiation.value = null
        _responseResult.value = null
    }

    /**
     * This uses the context passed in for the credential request rather than the stored
     * Application context.
     */
    fun signInWithGoogle(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            resetUI()
            _isSubmitting.value = true
            val ssoAccount: SsoAccount? = try {
                // The server client id comes from the default_web_client_id string resource.
                val request = GetCredentialRequest(listOf(GetGoogleIdOption.Builder().setServerClientId(context.getString(R.string.default_web_client_id)).build()))
                // Only a custom credential carries the Google ID token.
                when (val credential = CredentialManager.create(context).getCredential(context, request).credential) {
                    is CustomCredential -> {
                        val data: Bundle = credential.data
                        // The ID token is stored under the first key matching BUNDLE_KEY_ID_TOKEN.
                        val tokenKey = data.keySet().firstOrNull { it.contains("BUNDLE_KEY_ID_TOKEN") }
                        // If no key matches or the value is missing, the !! throws, and the catch
                        // below turns that into a null account.
                        SsoAccount(data.getString(tokenKey)!!)
                    }
                    else -> null
                }
            } catch (e: Exception) {
                // Every exception, including a cancelled credential prompt, ends with a null
                // account and the toast below.
                e.printStackTrace()
                null
            }
            // With no account, the flag is cleared and Unauthorized is published.
            if (ssoAccount == null) {
                showToastOnMainThread(R.string.something_went_wrong)
                _isSubmitting.value = false
                _responseResult.value = Either.Left(AuthFailure.Unauthorized)
                return@launch
            }
            publishSsoResult(addSignInWithGoogleUseCase(ssoAccount.idToken))
        }
    }

    /**
     * The Yandex result is handed to the use case as it is, with no local check.
     */
    fun signInWithYandex(yandexAuthResult: YandexAuthResult) {
        viewModelScope.launch(Dispatchers.IO) {
            resetUI()
            _isSubmitting.value = true
            publishSsoResult(addSignInWithYandexUseCase(yandexAuthResult))
        }
    }

    /**
     * On success, resetState clears the result first and the Right is set afterwards. On failure,
     * the failure value is published again inside a new Left.
     */
    private fun publishSsoResult(result: Either<AuthFailure, Unit>) {
        when (result) {
            is Either.Left -> {
                // AlreadyAuthorized shows no toast but is still published as a Left.
                if (result.value != AuthFailure.AlreadyAuthorized) {
                    showToastOnMainThread(R.string.something_went_wrong)
                }
                _isSubmitting.value = false
                _responseResult.value = Either.Left(result.value)
            }
            is Either.Right -> {
                resetState()
                _isSubmitting.value = false
                _responseResult.value = Either.Right(Unit)
            }
        }
    }

    /**
     * Publishes the time left until [deadline] (a wall-clock timestamp in ms) every second, then 0.
     */
    fun startTimer(deadline: Long) {
        // Cancelling first means a new deadline replaces the old one instead of two loops writing
        // to the flow in turn.
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            var now = System.currentTimeMillis()
            while (now < deadline) {
                // For a deadline 60000 ms ahead, this publishes 60000, then about 59000 a second
                // later, and so on. A deadline already in the past skips the loop and publishes 0
                // at once.
                _resendTimeMillis.value = (deadline - now).coerceAtLeast(0L)
                delay(1000L)
                now = System.currentTimeMillis()
            }
            _resendTimeMillis.value = 0L
        }
    }
}
