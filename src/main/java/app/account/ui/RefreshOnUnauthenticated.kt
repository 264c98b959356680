/*
 * Refreshes the profile only when the current auth state equals an unauthenticated state: it
 * refreshes through the view model, hides the dialog through accessControl, then calls
 * navigator.e().
 */
package app.account.ui

import com.ixleto.iot.presentation.profile.account.authStateOf
import com.ixleto.iot.presentation.profile.account.setDialogVisible
import com.gardaria.core.domain.auth.entities.AuthState
import com.gardaria.core.ui.MainViewModel
import o3.H_2
import z0.Q0_2
import z0.c0_2

class RefreshOnUnauthenticated(
  private val viewModel: MainViewModel,
  private val navigator: H_2,
  private val authState: Q0_2,
  private val accessControl: c0_2,
) {
  suspend operator fun invoke() {
    // If user is unauthenticated, refresh profile
    if (authState.authStateOf() == AuthState.Unauthenticated()) {
      viewModel.refreshProfile()
      accessControl.setDialogVisible(visible = false)
      navigator.e()
    }
  }
}
