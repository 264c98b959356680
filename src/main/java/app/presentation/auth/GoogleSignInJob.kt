/*
 * Runs a Google sign-in through the Android Credential Manager and reports the outcome on the
 * sign-in view model. It asks for a credential, builds an SsoAccount from a custom credential's
 * data bundle, and sends only its ID token to signInWithGoogleUseCase. On success the whole
 * account goes to completeSignIn. Each normal return clears _isSubmitting and sets _responseResult
 * to a failure or to Right(Unit), so _isSubmitting is raised at the start and must be lowered on
 * every branch added later.
 */
package app.presentation.auth

import android.content.Context
import android.util.Log
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.PasswordCredential
import androidx.credentials.PublicKeyCredential
import androidx.credentials.exceptions.GetCredentialException
import com.gardaria.core.R
import com.gardaria.core.application.auth.SignInViewModel
import com.gardaria.core.domain.auth.AuthFailure
import com.gardaria.core.domain.auth.entities.SsoAccount
import com.gardaria.core.domain.core.objects.Either

internal suspend fun googleSignInJob(
    viewModel: SignInViewModel,
    context: Context,
) {
    // resetUI runs before _isSubmitting is raised, so earlier UI state is cleared before this
    // attempt starts.
    viewModel.resetUI()
    viewModel._isSubmitting.value = true
    val googleIdOption = m6.a()

    val request = GetCredentialRequest.Builder()
        .addCredentialOption(googleIdOption)
        .build()

    val credentialManager = CredentialManager.create(context)

    // Only GetCredentialException is caught here, and it turns into a null account; any other
    // exception thrown in this block leaves the function with _isSubmitting still true.
    val account = try {
        val result = credentialManager.getCredential(
            request = request,
            context = context
        )
        // Only a CustomCredential yields an account; passkey, password and any other credential
        // type give null and take the failure path below.
        when (val credential = result.credential) {
            is PublicKeyCredential, is PasswordCredential -> null
            is CustomCredential -> {
                // The token and names are stored under keys that contain these markers
                val dataBundle = credential.data
                // Keys are matched by substring and find returns the first matching key, so a
                // bundle whose keys carry a prefix still matches.
                val idTokenKey = dataBundle.keySet().find {
                    it.contains("BUNDLE_KEY_ID_TOKEN")
                }
                // The !! throws if no string is found for the token, and that exception escapes
                // the GetCredentialException catch.
                val idToken = dataBundle.getString(idTokenKey)!!
                val firstNameKey = dataBundle.keySet().find {
                    it.contains("BUNDLE_KEY_GIVEN_NAME")
                }
                // The given and family names are optional: a missing key or value leaves them null
                // in the SsoAccount.
                val firstName = firstNameKey?.let { dataBundle.getString(it) }
                val lastNameKey = dataBundle.keySet().find {
                    it.contains("BUNDLE_KEY_FAMILY_NAME")
                }
                val lastName = lastNameKey?.let { dataBundle.getString(it) }
                SsoAccount(
                    idToken,
                    firstName,
                    lastName,
                )
            }
            else -> null
        }
    } catch (e: GetCredentialException) {
        e.printStackTrace()
        Log.e(SignInViewModel.TAG, "get credentials error", e)
        null
    }

    // Every way of getting no account (cancelled dialog, wrong credential type, caught exception)
    // is reported the same way, as Unauthorized with a generic toast.
    if (account == null) {
        viewModel.showToastOnMainThread(R.string.something_went_wrong)
        viewModel._isSubmitting.value = false
        viewModel._responseResult.value = Either.Left(AuthFailure.Unauthorized)
        return
    }

    val result = viewModel.signInWithGoogleUseCase(account.idToken)
    when (result) {
        is Either.Left -> {
            when (val failure = result.value) {
                // AlreadyAuthorized skips the toast but is still stored as a Left in
                // _responseResult.
                AuthFailure.AlreadyAuthorized -> {
                    // already authorized, no error toast
                }
                else -> {
                    // The toast call is guarded so that a failure showing it cannot stop
                    // _isSubmitting and _responseResult from being set.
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
            // State is reset before completeSignIn receives the account, so that call starts from
            // a clean view model.
            viewModel.resetState()
            viewModel.completeSignIn(
                googleAccount = account,
            )
            viewModel._isSubmitting.value = false
            viewModel._responseResult.value = Either.Right(Unit)
        }
    }
}
