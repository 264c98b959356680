/*
 * Drives sign-in by a one-time code sent to an email or phone, by a Google credential or by a
 * Yandex result, and publishes form and progress state as flows. initAuth validates the chosen
 * identity and stores the initiation; a sent code starts a 60-second resend countdown, and
 * responseAuth then checks the typed code against that initiation. Every successful path goes
 * through publishSignInResult, which clears the form, fills an empty profile from SSO names and
 * only then publishes success. Editing the email or phone calls resetUI, which drops the
 * initiation, so responseAuth does nothing until initAuth runs again.
 */
package com.gardaria.core.application.auth

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.SystemClock
import android.util.Log
import android.widget.Toast
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.gardaria.core.R
import com.gardaria.core.domain.auth.entities.SsoAccount
import com.gardaria.core.domain.auth.entities.YandexSignInAccount
import com.gardaria.core.domain.auth.entities.parseAccountOrNull
import com.gardaria.core.domain.core.failures.isValid
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.application.auth.usecases.InitAuthWithEmailUseCase
import com.gardaria.core.application.auth.usecases.InitAuthWithPhoneUseCase
import com.gardaria.core.application.auth.usecases.ResponseAuthUseCase
import com.gardaria.core.application.auth.usecases.SignInWithGoogleUseCase
import com.gardaria.core.application.auth.usecases.SignInWithYandexUseCase
import com.gardaria.core.domain.auth.AuthFailure
import com.gardaria.core.domain.auth.EmailAddress
import com.gardaria.core.domain.auth.IdentityType
import com.gardaria.core.domain.auth.PhoneNumber
import com.gardaria.core.domain.auth.correctPhoneNumber
import com.gardaria.core.domain.auth.entities.Initiation
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.domain.core.objects.rightOrNull
import com.gardaria.core.domain.profile.ProfileRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.yandex.authsdk.YandexAuthResult
import com.yandex.authsdk.YandexAuthSdk

class SignInViewModel(
    @SuppressLint("StaticFieldLeak") val context: Application,
    private val initAuthWithEmailUseCase: InitAuthWithEmailUseCase,
    private val initAuthWithPhoneUseCase: InitAuthWithPhoneUseCase,
    private val responseAuthUseCase: ResponseAuthUseCase,
    private val signInWithGoogleUseCase: SignInWithGoogleUseCase,
    private val signInWithYandexUseCase: SignInWithYandexUseCase,
    private val profileRepository: ProfileRepository,
    private val userDeviceManager: UserDeviceManager,
) : ViewModel() {

    companion object {
        /**
         * Resolves to the enclosing class's simple name; "TAG" is only a fallback for a null
         * enclosing class.
         */
        val TAG: String = Companion::class.java.enclosingClass?.simpleName ?: "TAG"
    }

    // ===================== UI State =====================
    internal val _emailLogin = MutableStateFlow(EmailAddress(""))
    internal val _phoneLogin = MutableStateFlow(PhoneNumber(""))
    internal val _response = MutableStateFlow("")
    private val _authMethod = MutableStateFlow<IdentityType?>(null)
    internal val _isSubmitting = MutableStateFlow(false)
    /**
     * null means no attempt yet. responseAuth accepts only a Right holding a non-null Initiation.
     */
    internal val _initiation = MutableStateFlow<Either<AuthFailure, Initiation?>?>(null)
    internal val _responseResult = MutableStateFlow<Either<AuthFailure, Unit?>?>(null)
    /**
     * Remaining milliseconds of the resend countdown; 0 when no countdown is running or it has run
     * out.
     */
    internal val _resendTimeMillis = MutableStateFlow(0L)

    val emailLogin: StateFlow<EmailAddress> get() = _emailLogin.asStateFlow()
    val phoneLogin: StateFlow<PhoneNumber> get() = _phoneLogin.asStateFlow()
    val response: StateFlow<String> get() = _response.asStateFlow()
    val authMethod: StateFlow<IdentityType?> get() = _authMethod.asStateFlow()
    val isSubmitting: StateFlow<Boolean> get() = _isSubmitting.asStateFlow()
    val initiation: StateFlow<Either<AuthFailure, Initiation?>?> get() = _initiation.asStateFlow()
    val responseResult: StateFlow<Either<AuthFailure, Unit?>?> get() = _responseResult.asStateFlow()
    val resendTimeMillis: StateFlow<Long> get() = _resendTimeMillis.asStateFlow()

    private var authMethods: List<IdentityType> = emptyList()
    private var hasGoogle = false

    // Используем Job? для возможности отмены / запуска нового
    private var timerJob: Job? = null

    fun initAuth() {
        viewModelScope.launch {
            _response.value = ""
            // Only PHONE takes the phone branch; a null or any other method sends the email.
            val result = if (_authMethod.value == IdentityType.PHONE) {
                val phoneNumber = _phoneLogin.value
                // Invalid input returns before _isSubmitting is set, so it never shows a submitting
                // state.
                if (!phoneNumber.isValid()) {
                    showToastOnMainThread(R.string.phone_invalid)
                    return@launch
                }
                _isSubmitting.value = true
                // The use case receives phoneNumber as read before formatting; only the stored
                // field takes the formatted value.
                _phoneLogin.value = PhoneNumber(phoneNumber.getFormattedValueOrCrash())
                initAuthWithPhoneUseCase(phoneNumber)
            } else {
                val emailAddress = _emailLogin.value
                if (!emailAddress.isValid()) {
                    showToastOnMainThread(R.string.email_invalid)
                    return@launch
                }
                _isSubmitting.value = true
                initAuthWithEmailUseCase(emailAddress)
            }
            // Cleared before the result is published, for failures as well as success.
            _isSubmitting.value = false
            _initiation.value = result
            // Example: a retry time 90,000 ms ahead gives (90000) / 1000 = 90 seconds of
            // countdown. A time already past gives a negative count, which is raised to 0, so the
            // timer publishes 0 and ends.
            when (result) {
                // A rate limit starts the countdown to its retry time; other failures start none.
                is Either.Left -> (result.value as? AuthFailure.TooManyRequests)?.retryAfterTimestamp
                    ?.takeIf { it > 0 }
                    ?.let { startTimer(((it - System.currentTimeMillis()) / 1000).coerceAtLeast(0)) }
                // code was sent, it stays active for 1 minute
                is Either.Right -> startTimer(60)
            }
        }
    }

    /**
     * Toast is shown on the main dispatcher because callers such as the Google and Yandex flows
     * run on IO.
     */
    fun showToastOnMainThread(stringId: Int) =
        viewModelScope.launch(Dispatchers.Main) {
            Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show()
        }

    fun init(
        authMethods: List<IdentityType>,
        hasGoogle: Boolean,
    ) {
        this@SignInViewModel.authMethods = authMethods
        this@SignInViewModel.hasGoogle = hasGoogle
        // Switching the configuration also clears the chosen method, the inputs and any pending
        // initiation.
        resetState()
    }

    // Сброс полей в начальное состояние
    fun resetState() {
        // Unlike resetUI, this also forgets the chosen method and both inputs; publishSignInResult
        // calls it after a successful sign-in.
        resetUI()
        _authMethod.value = null
        _phoneLogin.value = PhoneNumber("")
        _emailLogin.value = EmailAddress("")
    }

    fun selectAuthMethod(method: IdentityType?) {
        viewModelScope.launch {
            _authMethod.value = method
            // Switching method drops the initiation, so a code sent for one identity cannot be
            // submitted under another.
            resetUI()
        }
    }

    fun updateEmailLogin(str: String) {
        // An edited address invalidates the pending initiation and any typed code.
        resetUI()
        _emailLogin.value = EmailAddress(str.trim())
    }

    fun updatePhoneLogin(str: String) {
        resetUI()

        // A null correction is stored as an empty string.
        val corrPhone = context.correctPhoneNumber(str).orEmpty()
        _phoneLogin.value = PhoneNumber(corrPhone)
    }

    fun updateResponseStr(str: String) {
        // Only the previous result is cleared; the initiation stays, so the code can be corrected
        // and sent again.
        _responseResult.value = null
        _response.value = str
    }

    fun responseAuth() {
        // Without a Right initiation or with an empty code, the call returns silently, with no
        // toast and no submitting state.
        val initiation = _initiation.value?.rightOrNull()
        val code = _response.value

        if (initiation != null && code.isNotEmpty()) {
            viewModelScope.launch {
                _isSubmitting.value = true
                // A Right goes through publishSignInResult with no SSO account, so the profile is
                // refreshed but not filled with names.
                when (val result = responseAuthUseCase(initiation, code)) {
                    is Either.Left -> {
                        showToastOnMainThread(R.string.authorization_failed)
                        _isSubmitting.value = false
                        _responseResult.value = Either.Left(result.value)
                    }
                    is Either.Right -> publishSignInResult(Either.Right(Unit), null, null)
                }
            }
        }
    }

    // ===================== UI =====================
    fun resetUI() {
        _response.value = ""
        _initiation.value = null
        _responseResult.value = null
    }

    fun signInWithGoogle(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            resetUI()
            _isSubmitting.value = true
            // Only a custom credential carries the Google ID token and names; any other result or
            // a failure counts as Unauthorized.
            val account = try {
                // The Google ID option is bound to the server client ID from resources.
                val request = GetCredentialRequest(listOf(GetGoogleIdOption.Builder().setServerClientId(context.getString(R.string.default_web_client_id)).build()))
                when (val credential = CredentialManager.create(context).getCredential(context, request).credential) {
                    is CustomCredential -> {
                        val data = credential.data
                        // Takes the first bundle key that contains the marker as a substring and
                        // returns its string, or null when no key matches.
                        fun value(marker: String) = data.keySet().firstOrNull { it.contains(marker) }?.let { data.getString(it) }
                        // A missing ID token throws on !!, which the catch below turns into a null
                        // account and thus Unauthorized.
                        SsoAccount(value("BUNDLE_KEY_ID_TOKEN")!!, value("BUNDLE_KEY_GIVEN_NAME"), value("BUNDLE_KEY_FAMILY_NAME"))
                    }
                    else -> null
                }
            } catch (e: Exception) {
                Log.e(TAG, "get credentials error", e)
                null
            }
            if (account == null) {
                showToastOnMainThread(R.string.something_went_wrong)
                _isSubmitting.value = false
                _responseResult.value = Either.Left(AuthFailure.Unauthorized)
                return@launch
            }
            // The account's names travel along so an empty profile can be filled after the backend
            // sign-in succeeds.
            publishSignInResult(signInWithGoogleUseCase(account.idToken), account, null)
        }
    }

    fun signInWithYandex(
        yandexAuthResult: YandexAuthResult,
        sdk: YandexAuthSdk,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            resetUI()
            _isSubmitting.value = true
            val result = signInWithYandexUseCase(yandexAuthResult)
            // The account is parsed only after the use case succeeds.
            publishSignInResult(result, null, if (result is Either.Right) yandexAuthResult.parseAccountOrNull(sdk) else null)
        }
    }

    /**
     * Every exit clears _isSubmitting and then publishes the result. AlreadyAuthorized shows no
     * toast.
     */
    private suspend fun publishSignInResult(
        result: Either<AuthFailure, Unit>,
        ssoAccount: SsoAccount?,
        yandexSignInAccount: YandexSignInAccount?,
    ) {
        when (result) {
            is Either.Left -> {
                if (result.value != AuthFailure.AlreadyAuthorized) {
                    showToastOnMainThread(R.string.something_went_wrong)
                }
                _isSubmitting.value = false
                _responseResult.value = Either.Left(result.value)
            }
            is Either.Right -> {
                // resetState runs first, so the form and initiation are cleared before the profile
                // check. Success is published only after onAuthCompleted returns, so observers see
                // it after the profile update has been tried.
                resetState()
                onAuthCompleted(ssoAccount, yandexSignInAccount)
                _isSubmitting.value = false
                _responseResult.value = Either.Right(Unit)
            }
        }
    }

    fun startTimer(seconds: Long) {
        stopTimer()
        // Ticks every 500 ms.
        timerJob = launchTimeJob(seconds, 500L)
    }

    private fun stopTimer() {
        timerJob?.cancel()
        timerJob = null
    }

    private fun launchTimeJob(
        seconds: Long,
        tickMs: Long,
    ): Job {
        // elapsedRealtime is unaffected by wall-clock changes. Example: seconds = 60 sets endTime
        // 60,000 ms ahead; ticks publish about 60000, 59500 and so on, and the first tick at or
        // past endTime publishes 0 and stops.
        val endTime = SystemClock.elapsedRealtime() + seconds * 1000

        return viewModelScope.launch(Dispatchers.Default) {
            // A cancelled job stops here or in delay, leaving the last published value in place;
            // startTimer publishes a new value on the new job's first tick.
            while (isActive) {
                val remaining = endTime - SystemClock.elapsedRealtime()
                if (remaining <= 0) {
                    _resendTimeMillis.value = 0L
                    break
                }

                _resendTimeMillis.value = remaining
                delay(tickMs)
            }
        }
    }

    private suspend fun onAuthCompleted(
        ssoAccount: com.gardaria.core.domain.auth.entities.SsoAccount? = null,
        yandexSignInAccount: com.gardaria.core.domain.auth.entities.YandexSignInAccount? = null,
    ) {
        // The profile refresh and update always run on IO, whatever the caller's dispatcher.
        withContext(Dispatchers.IO) {
            checkAndUpdateProfile(ssoAccount, yandexSignInAccount)
        }
    }

    suspend fun checkAndUpdateProfile(
        ssoAccount: com.gardaria.core.domain.auth.entities.SsoAccount?,
        yandexSignInAccount: com.gardaria.core.domain.auth.entities.YandexSignInAccount?,
    ) {
        try {
            val result = profileRepository.refreshProfile()
            val userProfile = result.rightOrNull()
            // A failed refresh gives a null profile, which counts as not empty, so nothing is
            // updated. A loaded profile counts only when all four fields are null.
            val profileIsEmpty =
                userProfile != null &&
                        userProfile.lastName == null &&
                        userProfile.firstName == null &&
                        userProfile.nickname == null &&
                        userProfile.phone == null

            if (profileIsEmpty) {
                // Google names take precedence over Yandex names; with neither account the profile
                // is left as loaded.
                when {
                    ssoAccount != null -> {
                        val updatedProfile =
                            userProfile.copy(
                                firstName = ssoAccount.firstName,
                                lastName = ssoAccount.lastName,
                            )
                        profileRepository.updateUserProfile(updatedProfile)
                    }
                    yandexSignInAccount != null -> {
                        val updatedProfile =
                            userProfile.copy(
                                firstName = yandexSignInAccount.firstName,
                                lastName = yandexSignInAccount.lastName,
                            )
                        profileRepository.updateUserProfile(updatedProfile)
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from the refresh or update is logged and swallowed, so the sign-in
            // result is still published as success.
            Log.e(TAG, "onFailure + ${e.message}", e)
        }
    }
}
