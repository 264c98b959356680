/*
 * Shows a dialog that lets the user type or pick one string, then save or cancel. The current
 * value lives in a remembered state seeded from initialValue. Either a free text field or, when
 * options are given, a drop-down writes into that state, and Save hands the latest value to
 * onSave. Cancel and outside dismissal both call onDismissRequest. Save only calls onSave, so
 * closing the dialog after saving is left to the caller.
 */
package com.ixleto.iot.presentation.widgets.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.ixleto.iot.R
import com.ixleto.iot.presentation.widgets.input.AppTextField
import com.ixleto.iot.presentation.widgets.input.DropDownAppTextField
import com.gardaria.core.ext.testTagRecorder
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.widgets.buttons.TransparentButton
import com.gardaria.core.widgets.layouts.OutlinedTileCard
import kotlin.Unit

@Composable
fun InputDialog(
    onDismissRequest: () -> Unit,
    onSave: (value: String) -> Unit,
    title: String? = null,
    initialValue: String,
    hint: String? = null,
    options: List<String> = emptyList(),
) {
    // remember has no keys, so initialValue is read only on first composition; a later change to
    // initialValue from the caller does not reset what the user has entered.
    val state = remember { mutableStateOf(initialValue) }

    Dialog(onDismissRequest = onDismissRequest) {
        OutlinedTileCard(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (title != null) Modifier.height(250.dp) else Modifier),
            verticalArrangement = Arrangement.SpaceBetween,
            contentPadding = 8.dp,
        ) {
            if (title != null) {
                Text400(
                    text = title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(top = 4.dp),
                    fontSize = 20.sp,
                    textAlign = TextAlign.Center,
                )
            }
            // The default empty list selects free text entry; any non-empty list switches to the
            // drop-down instead.
            if (options.isEmpty()) {
                AppTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp, 24.dp),
                    value = state.value,
                    setValue = { state.value = it },
                    label = hint,
                )
            } else {
                // The drop-down is given initialValue rather than state.value, so selections reach
                // the dialog's state only through onValueSelect.
                DropDownAppTextField(
                    modifier = Modifier.padding(16.dp, 24.dp),
                    dropDownItems = options,
                    initialValue = initialValue,
                    onValueSelect = {
                        state.value = it
                    },
                )
            }
            // The buttons are aligned to the end edge of the card, below the input field.
            Row(
                modifier = Modifier
                    .align(Alignment.End),
            ) {
                TransparentButton(
                    modifier = Modifier
                        .padding(4.dp)
                        .testTagRecorder("INPUT_DIALOG_CANCEL"),
                    onClick = onDismissRequest,
                    text = stringResource(R.string.cancel),
                )
                // Reads state.value at click time, so an untouched field saves initialValue
                // unchanged.
                TransparentButton(
                    modifier = Modifier
                        .padding(4.dp)
                        .testTagRecorder("INPUT_DIALOG_OK"),
                    onClick = {
                        onSave(state.value)
                    },
                    text = stringResource(R.string.save),
                )
            }
        }
    }
}
