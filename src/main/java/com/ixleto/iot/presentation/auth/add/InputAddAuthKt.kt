/*
 * Renders the screen for adding a sign-in identity by phone or email in two stages, driven by
 * flows collected from AddAuthViewModel. Before a successful initiation, the user edits the
 * identifier and submits it through initAuth. A failed initiation shows an error and, when rate
 * limited, the remaining wait. Once an initiation is present, code entry appears below the
 * identifier field. It has a hint naming the destination, a response field that submits through
 * responseAuth, and a resend button gated by the resend timer.
 */
package com.ixleto.iot.presentation.auth.add

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import com.ixleto.iot.application.auth.AddAuthViewModel
import com.ixleto.iot.presentation.auth.sign_in.EmailTextField
import com.ixleto.iot.presentation.auth.sign_in.EnterButton
import com.ixleto.iot.presentation.auth.sign_in.PhoneTextField
import com.ixleto.iot.presentation.auth.sign_in.ResponseTextField
import com.gardaria.core.domain.auth.AuthChallenge
import com.gardaria.core.domain.auth.AuthFailure
import com.gardaria.core.domain.auth.IdentityType
import com.gardaria.core.domain.core.objects.leftOrNull
import com.gardaria.core.domain.core.objects.rightOrNull

@Composable
fun AddAuthContent(identityType: IdentityType, addAuthViewModel: AddAuthViewModel, enabled: Boolean) {
    // Every submit callback clears focus before calling initAuth or responseAuth, so the field
    // loses focus before the request starts; the resend button does not.
    val focus = LocalFocusManager.current
    // The top spacer takes a tenth of the screen height
    val statusBarPadding = LocalConfiguration.current.screenHeightDp * 0.1f
    val scrollState = rememberScrollState()
    // One remembered requester is attached to the Box wrapping ResponseTextField and also handed
    // to that field, so both refer to the same focus target across recompositions.
    val focusRequester = remember { FocusRequester() }

    // Each value recomposes the screen when its flow emits; email and phone are wrapper values,
    // read through getIgnoringFailure and getOrNull rather than used as plain strings.
    val email by addAuthViewModel.emailLogin.collectAsState()
    val phone by addAuthViewModel.phoneLogin.collectAsState()
    val resendTimeMillis by addAuthViewModel.resendTimeMillis.collectAsState()
    val responseStr by addAuthViewModel.response.collectAsState()
    val response by addAuthViewModel.responseResult.collectAsState()
    val initiationData by addAuthViewModel.initiation.collectAsState()
    // The failure and success sides of the initiation result are split here. While initiationData
    // is null, both are null, so only the identifier field and the first enter button show.
    val initiationFailure = initiationData?.leftOrNull()
    val initiation = initiationData?.rightOrNull()

    Column(
        Modifier
            .fillMaxWidth()
            .verticalScroll(scrollState),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The spacer height is a Float converted to dp, for example a screenHeightDp of 800 gives
        // 80.dp.
        Spacer(Modifier.height(statusBarPadding.dp))

        // Only PHONE and EMAIL get an input field; any other identity type shows no identifier
        // field, but the rest of the screen still renders. The last argument marks the field as in
        // error whenever the last initiation failed.
        when (identityType) {
            IdentityType.PHONE -> PhoneTextField(
                Modifier,
                phone.getIgnoringFailure(),
                setPhone = {
                    addAuthViewModel.updatePhoneLogin(it)
                },
                onDone = {
                    focus.clearFocus()
                    addAuthViewModel.initAuth()
                },
                focus,
                enabled,
                initiationFailure != null
            )

            IdentityType.EMAIL -> EmailTextField(
                Modifier,
                email.getIgnoringFailure(),
                setEmail = {
                    addAuthViewModel.updateEmailLogin(it)
                },
                onDone = {
                    focus.clearFocus()
                    addAuthViewModel.initAuth()
                },
                enabled,
                focus,
                initiationFailure != null
            )

            else -> {}
        }

        if (initiationFailure != null) {
            if (initiationFailure is AuthFailure.TooManyRequests) {
                // For example, resendTimeMillis of 45000 gives 45 and the message with seconds;
                // once the timer reaches 0, the generic too-many-requests text shows instead.
                val time = resendTimeMillis / 1000
                if (time > 0)
                    Text(
                        stringResource(R.string.too_many_requests_seconds, time),
                        style = TextStyle(color = MaterialTheme.colorScheme.error)
                    )
                else
                    Text(
                        stringResource(R.string.too_many_requests),
                        style = TextStyle(color = MaterialTheme.colorScheme.error)
                    )
            } else {
                Text(
                    stringResource(R.string.failed_to_request_code),
                    style = TextStyle(color = MaterialTheme.colorScheme.error)
                )
            }
        }

        // Without a successful initiation, this button starts one; after a failed initiation it is
        // still shown, so pressing it retries initAuth.
        if (initiation == null) {
            EnterButton(
                Modifier,
                enabled,
                onClick = {
                    focus.clearFocus()
                    addAuthViewModel.initAuth()
                }
            )
        } else {
            // failure is non-null only when a response result exists and is a failure. An absent
            // or successful result leaves it null, so neither the field's error flag nor the
            // authorization_failed text appears.
            val failure = when (response) {
                null -> null
                else -> response?.leftOrNull()
            }

            when (initiation.challenge) {
                AuthChallenge.EMAIL_CODE -> {

                    // For email codes a hint is always shown, naming the address when it is
                    // non-empty and otherwise using the generic email hint; for SMS, the hint
                    // appears only when a phone number is present.
                    Text(
                        if (email.getOrNull()?.isNotEmpty() == true)
                            stringResource(
                                R.string.confirmation_code_hint,
                                email.getIgnoringFailure()
                            )
                        else
                            stringResource(R.string.confirmation_code_hint_email),
                        Modifier.padding(horizontal = 16.dp),
                        style = MaterialTheme.typography.labelSmall
                    )
                }
                AuthChallenge.SMS_CODE -> {
                    if (phone.getOrNull()?.isNotEmpty() == true) {
                        Text(
                            stringResource(
                                R.string.confirmation_code_hint,
                                phone.getIgnoringFailure()
                            ),
                            Modifier.padding(horizontal = 16.dp),
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
                else -> {}
            }
            Box(Modifier.focusRequester(focusRequester)) {
                ResponseTextField(
                    Modifier,
                    initiation,
                    responseStr,
                    enabled,
                    setLoginCode = {
                        addAuthViewModel.updateResponseStr(it)
                    },
                    onDone = {
                        focus.clearFocus()
                        addAuthViewModel.responseAuth()
                    },
                    focus,
                    focusRequester,
                    failure != null
                )
            }
            if (failure != null) {
                Text(
                    stringResource(R.string.authorization_failed),
                    style = TextStyle(color = MaterialTheme.colorScheme.error)
                )
            }
            // Only code challenges get resend controls. They read the same resendTimeMillis that
            // drives the too-many-requests message, so 12000 ms shows a disabled button with 12
            // seconds. The try-other hint appears only for SMS and only after the timer runs out.
            if (initiation.challenge == AuthChallenge.EMAIL_CODE || initiation.challenge == AuthChallenge.SMS_CODE) {
                val time = resendTimeMillis / 1000
                if (time <= 0 && initiation.challenge == AuthChallenge.SMS_CODE)
                    Text(
                        stringResource(R.string.auth_try_other),
                        Modifier.padding(horizontal = 16.dp),
                        style = MaterialTheme.typography.labelSmall
                    )
                // Requesting a new code is only possible once the resend timer has run out
                OutlinedButton(
                    onClick = {
                        addAuthViewModel.initAuth()
                    },
                    enabled = time <= 0
                ) {
                    if (time > 0)
                        Text(stringResource(R.string.get_code_wait_seconds, time))
                    else
                        Text(stringResource(R.string.get_code))
                }
            }


            // This second enter button submits the typed code through responseAuth, whereas the
            // one shown before initiation calls initAuth.
            EnterButton(
                Modifier,
                enabled,
                onClick = {
                    focus.clearFocus()
                    addAuthViewModel.responseAuth()
                }
            )
        }

        Spacer(Modifier.weight(1f))
    }
}
