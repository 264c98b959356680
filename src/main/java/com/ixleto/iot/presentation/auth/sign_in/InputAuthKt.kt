/*
 * Builds the sign-in screen that first asks for a phone number or email and, after the view model
 * reports an initiation, asks for the code or password that answers its challenge. AuthInitContent
 * collects the view model's state flows on each recomposition and derives from them which field,
 * hints, errors and buttons to show. Typing is sent back through the update calls, initAuth
 * requests or resends a code, and responseAuth submits the answer. The three field composables
 * share one pattern of focus tracking and Tab and Enter handling, and all of them go through
 * AuthTextField, which picks the plain or password form of AppTextField.
 */
package com.ixleto.iot.presentation.auth.sign_in

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixleto.iot.R
import com.gardaria.core.presentation.widgets.text.Text400
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixleto.iot.presentation.widgets.input.AppTextField
import com.gardaria.core.application.auth.SignInViewModel
import com.gardaria.core.domain.auth.AuthChallenge
import com.gardaria.core.domain.auth.AuthFailure
import com.gardaria.core.domain.auth.IdentityType
import com.gardaria.core.domain.auth.correctPhoneNumber
import com.gardaria.core.domain.auth.entities.Initiation
import com.gardaria.core.domain.core.objects.leftOrNull
import com.gardaria.core.domain.core.objects.rightOrNull
import com.gardaria.core.presentation.widgets.text.Text300
import com.gardaria.core.widgets.buttons.TransparentOutlinedButton

/**
 * Because the label lambda is a property of an object, it is created once and the same instance is
 * reused; its RowScope receiver lets it fill a Row-based button content slot, and it reads only a
 * string resource.
 */
object `ComposableSingletons$InputAuthKt` {
    // Label of the "other sign-in methods" text button
    internal val otherMethodsLabel: @Composable RowScope.() -> Unit = {
        Text400(stringResource(R.string.auth_other_methods))
    }
}

/**
 * Keeps no state of its own beyond remembered scroll and focus objects, so every branch is derived
 * from the view model flows. A null or failed initiation shows the identity field plus a Next
 * button that calls initAuth. A successful one keeps that field and adds the challenge hint, the
 * answer field, the resend controls and a Next button that calls responseAuth. enabledInputs
 * disables the fields and both Next buttons but not the resend button.
 */
@Composable
fun AuthInitContent(
    identityType: IdentityType,
    signInViewModel: SignInViewModel,
    navigateBack: () -> Unit,
    enabledInputs: Boolean,
) {
    val configuration = LocalConfiguration.current
    val focusManager = LocalFocusManager.current
    // The gap is 10% of the screen height, so an 800 dp tall screen gets an 80 dp spacer; the
    // Float result becomes dp at the Spacer.
    val topPadding = configuration.screenHeightDp * 0.1f
    val scrollState = rememberScrollState()
    // The same requester is attached to the Box around the answer field and used by
    // ResponseTextField's LaunchedEffect; remember keeps one instance across recompositions.
    val responseFocusRequester = remember { FocusRequester() }
    // Each collectAsState recomposes this screen when its flow emits; emailLogin and phoneLogin
    // feed both the field text and the code hints further down.
    val emailLogin by signInViewModel.emailLogin.collectAsState()
    val phoneLogin by signInViewModel.phoneLogin.collectAsState()
    val initiation by signInViewModel.initiation.collectAsState()
    val resendTimeMillis by signInViewModel.resendTimeMillis.collectAsState()
    val authResponse by signInViewModel.response.collectAsState()
    val authResponseResult by signInViewModel.responseResult.collectAsState()

    // The code treats the left value of initiation as the failure and the right value as the
    // started attempt; both locals are null while initiation itself is null.
    val initiationFailure = initiation?.leftOrNull()
    val initiationResult = initiation?.rightOrNull()
    Column(
        modifier = Modifier.fillMaxWidth().verticalScroll(scrollState, true),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(topPadding.dp))
        // Only PHONE and EMAIL get an input field; any other identity type shows no field, but the
        // rest of the screen still renders.
        when (identityType) {
            // onDone clears focus and then calls initAuth, the same pair the Next button runs, so
            // the IME Done key, a hardware Enter and the button all submit the same way. Any
            // initiation failure, including rate limiting, marks the field as an error.
            IdentityType.PHONE -> PhoneTextField(
                phone = phoneLogin.getIgnoringFailure(),
                setPhone = signInViewModel::updatePhoneLogin,
                onDone = {
                    focusManager.clearFocus()
                    signInViewModel.initAuth()
                },
                focusManager = focusManager,
                enabled = enabledInputs,
                error = initiationFailure != null,
            )
            IdentityType.EMAIL -> EmailTextField(
                email = emailLogin.getIgnoringFailure(),
                setEmail = signInViewModel::updateEmailLogin,
                onDone = {
                    focusManager.clearFocus()
                    signInViewModel.initAuth()
                },
                enabled = enabledInputs,
                focusManager = focusManager,
                error = initiationFailure != null,
            )
            else -> {}
        }
        // Rate limiting gets its own message, with a countdown while at least one whole second
        // remains; every other failure gets one generic message.
        if (initiationFailure != null) {
            if (initiationFailure is AuthFailure.TooManyRequests) {
                // With integer division, 59999 ms gives 59 seconds and anything under 1000 ms
                // gives 0, which switches to the message without a number.
                val seconds = resendTimeMillis / 1000
                if (seconds > 0L) {
                    Text(
                        text = stringResource(R.string.too_many_requests_seconds, seconds),
                        style = TextStyle(color = MaterialTheme.colorScheme.error),
                    )
                } else {
                    Text(
                        text = stringResource(R.string.too_many_requests),
                        style = TextStyle(color = MaterialTheme.colorScheme.error),
                    )
                }
            } else {
                Text(
                    text = stringResource(R.string.failed_to_request_code),
                    style = TextStyle(color = MaterialTheme.colorScheme.error),
                )
            }
        }
        // Before a successful initiation, requesting the code is the only action. After one, the
        // identity field stays above the answer field.
        if (initiationResult == null) {
            EnterButton(
                enabled = enabledInputs,
                onClick = {
                    focusManager.clearFocus()
                    signInViewModel.initAuth()
                },
            )
        } else {
            // Only the failure side of the answer result is used; it drives both the error state
            // of the answer field and the message below it.
            val responseFailure = authResponseResult?.leftOrNull()
            when (initiationResult.challenge) {
                AuthChallenge.EMAIL_CODE -> {
                    // With no email value, the generic hint is shown instead, so an email
                    // challenge always shows some hint.
                    val emailInput = emailLogin.getOrNull()
                    val text = if (emailInput.isNullOrEmpty()) {
                        stringResource(R.string.confirmation_code_hint_email)
                    } else {
                        stringResource(R.string.confirmation_code_hint, emailInput)
                    }
                    Text300(
                        text = text,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                    )
                }
                AuthChallenge.SMS_CODE -> {
                    // Unlike the email branch, an SMS challenge with no phone value shows no hint,
                    // and this hint is not centred; a password challenge falls to the else branch
                    // and gets no hint at all.
                    val phoneInput = phoneLogin.getOrNull()
                    if (!phoneInput.isNullOrEmpty()) {
                        Text300(
                            text = stringResource(R.string.confirmation_code_hint, phoneInput),
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                            fontSize = 12.sp,
                        )
                    }
                }
                else -> {}
            }
            Box(modifier = Modifier.focusRequester(responseFocusRequester)) {
                // Each edit goes to updateResponseStr and comes back as authResponse, so the field
                // shows what the view model holds rather than local text.
                ResponseTextField(
                    initiation = initiationResult,
                    responseStr = authResponse,
                    enabled = enabledInputs,
                    setLoginCode = { signInViewModel.updateResponseStr(it) },
                    onDone = {
                        focusManager.clearFocus()
                        signInViewModel.responseAuth()
                    },
                    focusManager = focusManager,
                    responseFocusRequester = responseFocusRequester,
                    error = responseFailure != null,
                )
            }
            if (responseFailure != null) {
                Text(
                    text = stringResource(R.string.authorization_failed),
                    style = TextStyle(color = MaterialTheme.colorScheme.error),
                )
            }
            // Resend controls exist only for the two code challenges; a password challenge gets
            // neither the countdown nor the resend button.
            if (initiationResult.challenge == AuthChallenge.EMAIL_CODE || initiationResult.challenge == AuthChallenge.SMS_CODE) {
                val seconds = resendTimeMillis / 1000
                // The hint towards other methods appears only for SMS, and only once the countdown
                // has reached 0 or less.
                if (seconds <= 0L && initiationResult.challenge == AuthChallenge.SMS_CODE) {
                    Text(
                        text = stringResource(R.string.auth_try_other),
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
                // The countdown alone gates this button. With 30500 ms left, seconds is 30, so the
                // button is disabled and shows that count; under 1000 ms it becomes enabled with
                // the plain label. Its click calls initAuth without clearing focus, unlike the
                // Next buttons.
                TransparentOutlinedButton(
                    modifier = Modifier.padding(horizontal = 16.dp).width(320.dp),
                    enabled = seconds <= 0L,
                    content = {
                        if (seconds > 0L) {
                            Text400(stringResource(R.string.get_code_wait_seconds, seconds))
                        } else {
                            Text400(stringResource(R.string.get_code))
                        }
                    },
                    onClick = { signInViewModel.initAuth() },
                )
            }
            // In this branch Next submits the answer through responseAuth instead of requesting a
            // code.
            EnterButton(
                enabled = enabledInputs,
                onClick = {
                    focusManager.clearFocus()
                    signInViewModel.responseAuth()
                },
            )
        }
        Spacer(Modifier.weight(1f))
        // Back only calls navigateBack; this screen does not reset any view model state on the way
        // out.
        TextButton(onClick = navigateBack) {
            Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
        }
    }
}

/**
 * Both phases use this Next button, and the caller's onClick decides what it submits. The caller's
 * modifier comes first, so the vertical padding and the fixed 48 by 320 dp size are applied after
 * it.
 */
@Composable
fun EnterButton(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    TransparentOutlinedButton(
        modifier = modifier
            .padding(vertical = 8.dp)
            .height(48.dp)
            .width(320.dp),
        enabled = enabled,
        text = stringResource(R.string.next),
        onClick = onClick,
    )
}

/**
 * Focus is tracked locally so the key handlers act only while this field is focused. Tab is caught
 * in the preview pass, before the text field sees it, and moves focus to the next element. Enter
 * is handled after the field: it hides the software keyboard and then calls onDone. Each handler
 * returns true to consume its key and false to let any other key through.
 */
@Composable
fun PhoneTextField(
    modifier: Modifier = Modifier,
    phone: String,
    setPhone: (String) -> Unit,
    onDone: () -> Unit,
    focusManager: FocusManager,
    enabled: Boolean,
    error: Boolean,
) {
    // onFocusChanged below sets this flag and both key handlers read it; remember keeps it across
    // recompositions.
    var isFocused by remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    // The context is used only by correctPhoneNumber inside formatValue, which keeps the typed
    // text unchanged whenever that call returns null.
    val context = LocalContext.current
    // Clicking around the field moves the focus into it
    Box(modifier = Modifier.clickable { focusManager.moveFocus(FocusDirection.Enter) }) {
        AuthTextField(
            modifier = modifier
                .padding(start = 8.dp, end = 8.dp, bottom = 8.dp)
                .onFocusChanged { isFocused = it.isFocused }
                .onPreviewKeyEvent {
                    if (isFocused && it.key == Key.Tab) {
                        focusManager.moveFocus(FocusDirection.Next)
                        true
                    } else {
                        false
                    }
                }
                .onKeyEvent {
                    if (isFocused && it.key == Key.Enter) {
                        keyboardController?.hide()
                        onDone()
                        true
                    } else {
                        false
                    }
                }
                .widthIn(min = 320.dp),
            label = stringResource(R.string.phone),
            value = phone,
            setValue = setPhone,
            enabled = enabled,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { onDone() }),
            isError = error,
            formatValue = { context.correctPhoneNumber(it) ?: it },
        )
    }
}

/**
 * Uses the same focus and key handling as PhoneTextField, with an email keyboard and no
 * formatValue passed on.
 */
@Composable
fun EmailTextField(
    modifier: Modifier = Modifier,
    email: String,
    setEmail: (String) -> Unit,
    onDone: () -> Unit,
    enabled: Boolean,
    focusManager: FocusManager,
    error: Boolean,
) {
    var isFocused by remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Clicking around the field moves the focus into it
    Box(modifier = Modifier.clickable { focusManager.moveFocus(FocusDirection.Enter) }) {
        AuthTextField(
            modifier = modifier
                .padding(start = 8.dp, end = 8.dp, bottom = 8.dp)
                .onFocusChanged { isFocused = it.isFocused }
                .onPreviewKeyEvent {
                    if (isFocused && it.key == Key.Tab) {
                        focusManager.moveFocus(FocusDirection.Next)
                        true
                    } else {
                        false
                    }
                }
                .onKeyEvent {
                    if (isFocused && it.key == Key.Enter) {
                        keyboardController?.hide()
                        onDone()
                        true
                    } else {
                        false
                    }
                }
                .widthIn(min = 320.dp),
            label = stringResource(R.string.email),
            value = email,
            setValue = setEmail,
            enabled = enabled,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { onDone() }),
            isError = error,
        )
    }
}

/**
 * The label, the keyboard type and the password masking all follow initiation.challenge; the key
 * handling matches PhoneTextField.
 */
@Composable
fun ResponseTextField(
    modifier: Modifier = Modifier,
    initiation: Initiation,
    responseStr: String,
    enabled: Boolean,
    setLoginCode: (String) -> Unit,
    onDone: () -> Unit,
    focusManager: FocusManager,
    responseFocusRequester: FocusRequester,
    error: Boolean,
) {
    var isFocused by remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    // This when is used as a value with no else, so every AuthChallenge value needs a branch here;
    // a new challenge value will not compile until it gets a label.
    val label = when (initiation.challenge) {
        AuthChallenge.EMAIL_CODE -> stringResource(R.string.confirmation_code)
        AuthChallenge.SMS_CODE -> stringResource(R.string.confirmation_code)
        AuthChallenge.PASSWORD_VERIFIER -> stringResource(R.string.password)
    }
    // Focus the response field whenever a new challenge arrives
    LaunchedEffect(initiation.challenge) {
        responseFocusRequester.requestFocus()
    }
    // Clicking around the field moves the focus into it
    Box(modifier = Modifier.clickable { focusManager.moveFocus(FocusDirection.Enter) }) {
        AuthTextField(
            modifier = modifier
                .padding(start = 8.dp, end = 8.dp, bottom = 8.dp)
                .onFocusChanged { isFocused = it.isFocused }
                .onPreviewKeyEvent {
                    if (isFocused && it.key == Key.Tab) {
                        focusManager.moveFocus(FocusDirection.Next)
                        true
                    } else {
                        false
                    }
                }
                .onKeyEvent {
                    if (isFocused && it.key == Key.Enter) {
                        keyboardController?.hide()
                        onDone()
                        true
                    } else {
                        false
                    }
                }
                .widthIn(min = 320.dp),
            label = label,
            value = responseStr,
            setValue = setLoginCode,
            enabled = enabled,
            keyboardOptions = KeyboardOptions(
                keyboardType = if (initiation.challenge == AuthChallenge.PASSWORD_VERIFIER) {
                    // A password verifier gets a text keyboard and masking, while both code
                    // challenges get a number keyboard.
                    KeyboardType.Text
                } else {
                    KeyboardType.Number
                },
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(onDone = { onDone() }),
            isPassword = initiation.challenge == AuthChallenge.PASSWORD_VERIFIER,
            isError = error,
        )
    }
}

/**
 * Arguments reach AppTextField by position, so they must stay in its parameter order; value and
 * label are both Strings, so swapping them would still compile.
 */
@Composable
fun AuthTextField(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
    setValue: (String) -> Unit,
    onDone: (() -> Unit)? = null,
    enabled: Boolean,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(),
    isPassword: Boolean = false,
    isError: Boolean = false,
    formatValue: ((String) -> String)? = null,
) {
    // A non-password field returns here without creating the visibility state.
    if (!isPassword) {
        AppTextField(
            modifier,
            value,
            setValue,
            onDone,
            keyboardOptions,
            keyboardActions,
            formatValue,
            enabled,
            label,
            isError = isError,
        )
        return
    }
    // Whether the password characters are shown
    val passwordVisible = remember { mutableStateOf(false) }
    // The visibility starts hidden and is passed on as the MutableState itself, not as a Boolean.
    AppTextField(
        modifier,
        value,
        setValue,
        onDone,
        keyboardOptions,
        keyboardActions,
        formatValue,
        enabled,
        label,
        passwordVisible = passwordVisible,
        isError = isError,
        isPassword = true,
    )
}
