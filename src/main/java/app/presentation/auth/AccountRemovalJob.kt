/*
 * Ends the current session on the auth view model, by deleting the account or by clearing the
 * anonymous-skip flag and signing out; both branches then call deleteDeleted on its
 * userDeviceManager.
 */
package app.presentation.auth

import com.gardaria.core.application.auth.AuthViewModel

// requestCode 0 deletes the account, any other value signs out.
internal suspend fun accountRemovalJob(
    requestCode: Int,
    viewModel: AuthViewModel,
) {
    when (requestCode) {
        0 -> {
            viewModel.deleteAccount()
            viewModel.userDeviceManager.deleteDeleted()
        }
        else -> {
            viewModel._isAnonSkipped.value = false
            viewModel.signOut()
            viewModel.userDeviceManager.deleteDeleted()
        }
    }
}
