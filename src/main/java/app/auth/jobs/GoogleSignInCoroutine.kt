package app.auth.jobs

import android.content.Context
import android.os.Bundle
import com.ixleto.iot.application.auth.AddAuthViewModel
import com.gardaria.core.R
import com.gardaria.core.domain.auth.AuthFailure
import com.gardaria.core.domain.auth.entities.SsoAccount
import com.gardaria.core.domain.core.objects.Either
import kotlinx.coroutines.CoroutineScope
import n2.d_2
import n2.i_2
import n2.k_2
import n2.m
import n2.o_2

internal class GoogleSignInCoroutine(
    private val viewModel: AddAuthViewModel,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val model = viewModel
        // Clears earlier UI state before the submitting flag is raised.
        model.resetUI()
        model._isSubmitting.value = true
        val options = ArrayList<m6.a>()
        options.add(m6.a())
        val request = k_2(fd.o_2.r1(options))
        val ssoAccount: SsoAccount? =
            try {
                val response = d_2.a(context, request)
                // Only the i_2 branch produces an account; o_2, m and any other result give null.
                when (val credential = response.a) {
                    is o_2 -> null
                    is m -> null
                    is i_2 -> {
                        val data = credential.a_2 as Bundle
                        // The ID token is stored under the first key matching BUNDLE_KEY_ID_TOKEN.
                        val tokenKey = data.keySet().firstOrNull {
                            Cd.o_2.l0(it, "BUNDLE_KEY_ID_TOKEN", false)
                        }
                        SsoAccount(data.getString(tokenKey))
                    }

                    else -> null
                }
            } catch (e: o2.a) {
                e.printStackTrace()
                null
            }
        // With no account, the flag is cleared and Unauthorized is published, so observers always
        // get a result.
        if (ssoAccount == null) {
            model.showToastOnMainThread(R.string.something_went_wrong)
            model._isSubmitting.value = false
            model._responseResult.value = Either.Left(AuthFailure.Unauthorized)
            return
        }
        val result = model.addSignInWithGoogleUseCase.invoke(ssoAccount.idToken)
        when (result) {
            is Either.Left -> {
                val failure = result.value
                // AlreadyAuthorized shows no toast but is still published as a Left below.
                if (failure != AuthFailure.AlreadyAuthorized) {
                    model.showToastOnMainThread(R.string.something_went_wrong)
                }
                model._isSubmitting.value = false
                model._responseResult.value = Either.Left(failure)
            }

            is Either.Right -> {
                val unit = result.value
                model.resetState()
                model._isSubmitting.value = false
                // Publishes Right(Unit), not the value the use case returned.
                model._responseResult.value = Either.Right(Unit)
            }
        }
    }
}
