/*
 * Shows a modal dialog inside an outlined card with a title, an optional message and one or two
 * text buttons aligned to the trailing edge. The layout is chosen in two steps: the reported
 * orientation picks one of two near-identical branches, then the dismiss label decides between a
 * lone confirm button, a row of two buttons or a stacked column of two. No state is kept here, so
 * the caller controls visibility and closes the dialog by no longer composing it, usually from the
 * callbacks. The branches differ in one place: only the portrait stacked layout also calls
 * onDismissRequest after onConfirm.
 */
package com.ixleto.iot.presentation.widgets.dialogs

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.ixleto.iot.R
import com.gardaria.core.ext.getCurrentConfig
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.widgets.buttons.TransparentButton
import com.gardaria.core.widgets.layouts.OutlinedTileCard
import androidx.compose.ui.res.stringResource

/**
 * The confirm and dismiss defaults are read from string resources during composition.
 * onDismissRequest serves both the platform dismiss (back press or tap outside) and the dismiss
 * button when onDismiss is null; a supplied onDismiss replaces it for the button only, so outside
 * taps still go to onDismissRequest.
 */
@Composable
fun OutlinedAlertDialog(
    modifier: Modifier = Modifier,
    title: String,
    message: String? = null,
    confirmText: String = stringResource(R.string.save),
    dismissText: String = stringResource(R.string.cancel),
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit,
    onDismiss: (() -> Unit)? = null
) {
    // The caller's modifier goes to the card, not to the Dialog window, and wrapContentSize lets
    // the card take the size of its text and buttons.
    val tileModifier = modifier.wrapContentSize()

    // Any orientation other than exact portrait, landscape or undefined alike, takes the else
    // branch below.
    if (getCurrentConfig().orientation == Configuration.ORIENTATION_PORTRAIT) {
        // The Dialog reports back presses and outside taps through onDismissRequest but does not
        // hide itself; it stays up while this composable remains in composition.
        Dialog(
            onDismissRequest = onDismissRequest
        ) {
            OutlinedTileCard(
                modifier = tileModifier
            ) {
                // Both texts stop at three lines, so a long title or message cannot stretch the
                // card indefinitely.
                Text400(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(Alignment.CenterVertically)
                        .padding(16.dp),
                    text = title,
                    fontSize = 20.sp,
                    maxLines = 3
                )
                // A null message emits no second text; it has no top padding because the title's
                // 16 dp bottom padding already separates them, and its own bottom padding spaces
                // it from the buttons.
                message?.let { text ->
                    Text400(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(Alignment.CenterVertically)
                            .padding(horizontal = 16.dp)
                            .padding(bottom = 16.dp),
                        text = text,
                        fontSize = 14.sp,
                        maxLines = 3
                    )
                }

                when {
                    // dismissText cannot be null here, so this only tests for an empty label; an
                    // empty dismissText drops the dismiss button and falls to the lone confirm
                    // button in the else case.
                    dismissText.isNullOrEmpty().not() -> {
                        // Long labels are stacked vertically, short ones share one row
                        if ((dismissText.length + confirmText.length) >= 20) {
                            // The threshold counts the characters of both labels together: labels
                            // of 12 and 8 characters sum to 20 and are stacked, while 10 and 9 sum
                            // to 19 and go to the row below. End alignment keeps both buttons on
                            // the trailing edge, dismiss above confirm.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .wrapContentHeight()
                                    .padding(16.dp),
                                horizontalAlignment = Alignment.End
                            ) {
                                // Pressing dismiss calls exactly one callback: onDismiss when
                                // supplied, otherwise onDismissRequest, the same one the Dialog
                                // uses for outside taps.
                                TransparentButton(
                                    modifier = Modifier,
                                    onClick = {
                                        if (onDismiss != null) {
                                            onDismiss.invoke()
                                        } else {
                                            onDismissRequest.invoke()
                                        }
                                    },
                                    text = dismissText
                                )
                                // In this portrait stacked case confirming runs onConfirm first
                                // and then onDismissRequest, so the caller's close logic also runs
                                // after a confirm.
                                TransparentButton(
                                    modifier = Modifier,
                                    onClick = {
                                        onConfirm.invoke()
                                        onDismissRequest.invoke()
                                    },
                                    text = confirmText
                                )
                            }

                        } else {
                            // Arrangement.End packs both buttons against the trailing edge in
                            // order, dismiss first and confirm last.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .wrapContentHeight()
                                    .padding(16.dp),
                                horizontalArrangement = Arrangement.End
                            ) {
                                TransparentButton(
                                    modifier = Modifier,
                                    onClick = {
                                        if (onDismiss != null) {
                                            onDismiss.invoke()
                                        } else {
                                            onDismissRequest.invoke()
                                        }
                                    },
                                    text = dismissText
                                )
                                // Here confirm runs only onConfirm, so closing the dialog is left
                                // to that callback.
                                TransparentButton(
                                    modifier = Modifier,
                                    onClick = {
                                        onConfirm.invoke()
                                    },
                                    text = confirmText
                                )
                            }
                        }
                    }

                    else -> {
                        // Reached only for an empty dismissText: a single confirm button, with the
                        // platform gesture passed to Dialog as the only way to dismiss.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .padding(16.dp),
                            horizontalArrangement = Arrangement.End
                        ) {
                            TransparentButton(
                                modifier = Modifier,
                                onClick = {
                                    onConfirm.invoke()
                                },
                                text = confirmText
                            )
                        }
                    }
                }
            }
        }
    } else {
        // Mirrors the portrait branch with the same texts, padding and threshold; the only
        // behavioural difference is in the stacked confirm button further down.
        Dialog(
            onDismissRequest = onDismissRequest,
        ) {
            OutlinedTileCard(
                modifier = tileModifier
            ) {
                Text400(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(Alignment.CenterVertically)
                        .padding(16.dp),
                    text = title,
                    fontSize = 20.sp,
                    maxLines = 3
                )
                message?.let { text ->
                    Text400(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(Alignment.CenterVertically)
                            .padding(horizontal = 16.dp)
                            .padding(bottom = 16.dp),
                        text = text,
                        fontSize = 14.sp,
                        maxLines = 3
                    )
                }

                when {
                    // Same empty-label test as in portrait: a non-empty dismissText yields two
                    // buttons, an empty one a lone confirm button.
                    dismissText.isNullOrEmpty().not() -> {
                        // Long labels are stacked vertically, short ones share one row
                        if ((dismissText.length + confirmText.length) >= 20) {
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .wrapContentHeight()
                                    .padding(16.dp),
                                horizontalAlignment = Alignment.End
                            ) {
                                TransparentButton(
                                    modifier = Modifier,
                                    onClick = {
                                        if (onDismiss != null) {
                                            onDismiss.invoke()
                                        } else {
                                            onDismissRequest.invoke()
                                        }
                                    },
                                    text = dismissText
                                )
                                // Unlike the portrait column, confirming here calls only onConfirm
                                // and does not follow with onDismissRequest.
                                TransparentButton(
                                    modifier = Modifier,
                                    onClick = {
                                        onConfirm.invoke()
                                    },
                                    text = confirmText
                                )
                            }

                        } else {
                            // The short-label row behaves exactly as in portrait: dismiss resolves
                            // to onDismiss or onDismissRequest, and confirm calls only onConfirm.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .wrapContentHeight()
                                    .padding(16.dp),
                                horizontalArrangement = Arrangement.End
                            ) {
                                TransparentButton(
                                    modifier = Modifier,
                                    onClick = {
                                        if (onDismiss != null) {
                                            onDismiss.invoke()
                                        } else {
                                            onDismissRequest.invoke()
                                        }
                                    },
                                    text = dismissText
                                )
                                TransparentButton(
                                    modifier = Modifier,
                                    onClick = {
                                        onConfirm.invoke()
                                    },
                                    text = confirmText
                                )
                            }
                        }
                    }

                    else -> {
                        // As in portrait, an empty dismissText leaves only confirm, and a back
                        // press or outside tap through onDismissRequest remains the only dismiss
                        // path.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .padding(16.dp),
                            horizontalArrangement = Arrangement.End
                        ) {
                            TransparentButton(
                                modifier = Modifier,
                                onClick = {
                                    onConfirm.invoke()
                                },
                                text = confirmText
                            )
                        }
                    }
                }


            }

        }
    }
}
