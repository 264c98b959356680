/*
 * Shows a profile editing screen built on the EditProfileViewModel's updatedProfile and event
 * flows. Name, nickname and birth date tiles open a dialog. Each one stores an EditDialogSettings
 * on the view model and sets a local flag. The dialog's updateValue callback copies the profile
 * with the new field and passes it to updateProfile. Sex buttons, the numeric fields and the habit
 * sliders call updateProfile directly. The save button calls saveProfileChanges, and the event
 * flow that follows shows the progress dialog, navigates back or shows a toast. Birth dates travel
 * as "yyyy-MM-dd" strings, and the birth date picker converts them through UTC.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.ixleto.iot.presentation.profile.edit

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.intl.Locale as ComposeLocale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.ixleto.iot.R
import com.ixleto.iot.application.profile.edit.EditProfileViewModel
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.ixleto.iot.presentation.widgets.input.AppTextField
import com.gardaria.core.data.model.Sex
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.presentation.widgets.text.Text300
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.widgets.GradientSlider
import com.gardaria.core.widgets.buttons.GradientButton
import com.gardaria.core.widgets.buttons.TransparentOutlinedButton
import com.gardaria.core.widgets.layouts.EditTile
import com.gardaria.core.widgets.layouts.ExpandableListItem
import com.gardaria.core.widgets.layouts.LazyColumn
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt

@Composable
fun EditProfileScreen(editProfileViewModel: EditProfileViewModel, navigateBack: () -> Unit) {
    val context = LocalContext.current
    // Both flows are collected as state, so every emission recomposes the screen and rebuilds the
    // tiles from the latest profile.
    val event by editProfileViewModel.event.collectAsState()
    val updatedProfile by editProfileViewModel.updatedProfile.collectAsState()

    // Drives the progress dialog declared inside the Parameters section, and is set and cleared
    // only by the event handler below or by dismissing that dialog.
    var isLoadingDialog by remember { mutableStateOf(false) }
    // A dialog appears only when this flag is true and the view model also holds dialogSettings,
    // so every tile sets both and every close path clears both.
    var isShowEditDialog by remember { mutableStateOf(false) }
    // Remembered without a key, so it is seeded once from the first profile value and later
    // emissions do not refresh it; a height of 175.6 starts as "175", and a null profile starts as
    // "0".
    var heightTextValue by remember { mutableStateOf(updatedProfile?.height?.toInt()?.toString() ?: "0") }
    // Target weight is stored in grams and edited in kilograms
    var targetWeightInKgTextValue by remember { mutableStateOf(((updatedProfile?.targetWeight ?: 0.0) / 1000).toInt().toString()) }

    // Thin setters used by the event handler, so the loading state changes only in response to
    // view model events.
    fun showLoadingDialog() {
        isLoadingDialog = true
    }

    fun hideLoadingDialog() {
        isLoadingDialog = false
    }

    // Resolved during composition because the non-composable lambdas and the dialog choice below
    // need plain strings.
    val birthDateTitle = stringResource(R.string.birth_date)
    val notSetText = stringResource(R.string.not_set)

    if (isShowEditDialog) {
        // A true flag with null dialogSettings shows nothing.
        editProfileViewModel.dialogSettings?.let { dialogSettings ->
            if (dialogSettings.title == birthDateTitle) {
                // The picker is chosen by comparing the title with the birth_date string, which
                // works because the birth date tile builds its title from the same resource.
                EditBirthDateDialog(
                    dialogSettings = dialogSettings,
                    onDismiss = {
                        isShowEditDialog = false
                        editProfileViewModel.dialogSettings = null
                    },
                )
            } else {
                // Every other title gets the free-text dialog; both dialogs close through the same
                // two steps of clearing the flag and the view model's settings.
                EditAlertDialog(
                    dialogSettings = dialogSettings,
                    closeDialog = {
                        isShowEditDialog = false
                        editProfileViewModel.dialogSettings = null
                    },
                )
            }
        }
    }

    // Keyed on the event value, so the block reruns only when a different event arrives; an equal
    // event emitted twice in a row is not handled again.
    LaunchedEffect(event) {
        when (event) {
            is EditProfileViewModel.Event.Loading -> showLoadingDialog()
            is EditProfileViewModel.Event.Success -> {
                // The progress dialog is hidden before leaving, so it does not stay up during
                // navigation.
                hideLoadingDialog()
                navigateBack()
            }
            is EditProfileViewModel.Event.Error -> {
                hideLoadingDialog()
                // On failure the screen stays open with the user's edits, so saving can be
                // retried.
                Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show()
            }
            else -> Unit
        }
    }

    CommonScreen(
        title = stringResource(R.string.profile_editing),
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // All content sits in one item, so the list scrolls it as a single block rather than
            // laying out rows lazily.
            item {
                // A blank or whitespace-only name shows the not-set text, but a non-blank name is
                // shown untrimmed. Tapping opens the text dialog seeded with the raw name, or ""
                // when it is null.
                EditTile(
                    overline = stringResource(R.string.first_name),
                    value = if (updatedProfile?.firstName?.trim().isNullOrEmpty()) notSetText else updatedProfile?.firstName ?: notSetText,
                    onClick = {
                        editProfileViewModel.dialogSettings = EditDialogSettings(
                            title = context.getString(R.string.first_name),
                            defaultValue = updatedProfile?.firstName ?: "",
                            updateValue = { newValue ->
                                if (updatedProfile?.firstName != newValue) {
                                    // The raw strings are compared, so changing only whitespace
                                    // still counts as an edit; with a null profile, copy yields
                                    // null and null is what gets passed on.
                                    editProfileViewModel.updateProfile(updatedProfile?.copy(firstName = newValue))
                                }
                            },
                        )
                        isShowEditDialog = true
                    },
                )
                // Same pattern as the first name tile, applied to lastName.
                EditTile(
                    overline = stringResource(R.string.last_name),
                    value = if (updatedProfile?.lastName?.trim().isNullOrEmpty()) notSetText else updatedProfile?.lastName ?: notSetText,
                    onClick = {
                        editProfileViewModel.dialogSettings = EditDialogSettings(
                            title = context.getString(R.string.last_name),
                            defaultValue = updatedProfile?.lastName ?: "",
                            updateValue = { newValue ->
                                if (updatedProfile?.lastName != newValue) {
                                    editProfileViewModel.updateProfile(updatedProfile?.copy(lastName = newValue))
                                }
                            },
                        )
                        isShowEditDialog = true
                    },
                )
                // Same pattern as the first name tile, applied to nickname.
                EditTile(
                    overline = stringResource(R.string.nickname),
                    value = if (updatedProfile?.nickname?.trim().isNullOrEmpty()) notSetText else updatedProfile?.nickname ?: notSetText,
                    onClick = {
                        editProfileViewModel.dialogSettings = EditDialogSettings(
                            title = context.getString(R.string.nickname),
                            defaultValue = updatedProfile?.nickname ?: "",
                            updateValue = { newValue ->
                                if (updatedProfile?.nickname != newValue) {
                                    editProfileViewModel.updateProfile(updatedProfile?.copy(nickname = newValue))
                                }
                            },
                        )
                        isShowEditDialog = true
                    },
                )

                // Turns the stored string back into "yyyy-MM-dd" for display. It assumes three
                // numeric parts joined by hyphens and clamps the year to the range from 1900 to
                // the current year. For example, "1850-03-07" is shown as "1900-03-07".
                val birthDateText = if (updatedProfile?.birthDate?.trim().isNullOrEmpty()) {
                    notSetText
                } else {
                    val birthDateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    val today = Calendar.getInstance()
                    // The empty-list fallback covers a null profile or date, which then falls
                    // through to the not-set text.
                    val yearMonthDay = updatedProfile?.birthDate?.split("-")?.map { it.toInt() } ?: emptyList()
                    if (yearMonthDay.isNotEmpty()) {
                        val year = yearMonthDay[0].coerceIn(1900..today.get(Calendar.YEAR))
                        val birthDate = Calendar.getInstance()
                        // Calendar months are zero-based, hence the minus one; the time of day
                        // stays at the current moment and is dropped by the date-only pattern.
                        birthDate.set(year, yearMonthDay[1] - 1, yearMonthDay[2])
                        birthDateFormat.format(birthDate.time)
                    } else {
                        notSetText
                    }
                }
                // The title set here makes the screen open EditBirthDateDialog, which receives the
                // stored string as its defaultValue.
                EditTile(
                    overline = stringResource(R.string.birth_date),
                    value = birthDateText,
                    onClick = {
                        editProfileViewModel.dialogSettings = EditDialogSettings(
                            title = context.getString(R.string.birth_date),
                            defaultValue = updatedProfile?.birthDate ?: "",
                            updateValue = { newBirthDate ->
                                if (updatedProfile?.birthDate != newBirthDate) {
                                    editProfileViewModel.updateProfile(updatedProfile?.copy(birthDate = newBirthDate))
                                }
                            },
                        )
                        isShowEditDialog = true
                    },
                )

                // The Parameters section starts expanded.
                ExpandableListItem(
                    headlineContent = { Text400(stringResource(R.string.parameters)) },
                    colors = ListItemDefaults.colors(containerColor = Color.Transparent),
                    expanded = true,
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Picking a sex writes it into a copy of the profile; neither button can
                        // clear the choice once it is made.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            RadioButton(
                                selected = updatedProfile?.sex == Sex.male,
                                onClick = { editProfileViewModel.updateProfile(updatedProfile?.copy(sex = Sex.male)) },
                            )
                            Text300(stringResource(R.string.male))
                            RadioButton(
                                selected = updatedProfile?.sex == Sex.female,
                                onClick = { editProfileViewModel.updateProfile(updatedProfile?.copy(sex = Sex.female)) },
                            )
                            Text300(stringResource(R.string.female))
                        }

                        // Every keystroke updates both the shown text and the profile. Text that
                        // is not a whole number stores 0.0, so "17a" stays on screen while the
                        // height becomes 0.0.
                        AppTextField(
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                            value = heightTextValue,
                            setValue = {
                                heightTextValue = it
                                editProfileViewModel.updateProfile(updatedProfile?.copy(height = it.toIntOrNull()?.toDouble() ?: 0.0))
                            },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            label = stringResource(R.string.height_cm),
                        )

                        // Kilograms typed here are stored as grams, so "72" becomes 72000.0.
                        // Non-numeric text changes only the field and leaves the stored weight as
                        // it was.
                        AppTextField(
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                            value = targetWeightInKgTextValue,
                            setValue = {
                                targetWeightInKgTextValue = it
                                it.toIntOrNull()?.let { weight ->
                                    editProfileViewModel.updateProfile(updatedProfile?.copy(targetWeight = (weight * 1000).toDouble()))
                                }
                            },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            label = stringResource(R.string.target_weight),
                        )
                    }

                    // Although declared inside this section, a Dialog opens in its own window over
                    // the whole screen; tapping outside or pressing back clears the flag.
                    if (isLoadingDialog) {
                        Dialog(onDismissRequest = { isLoadingDialog = false }) {
                            CircularProgressIndicator()
                        }
                    }
                }

                // The Habits section also starts expanded; each slider stores a 0–3 level under a
                // fixed key in the habits map.
                ExpandableListItem(
                    headlineContent = { Text400(stringResource(R.string.habits)) },
                    colors = ListItemDefaults.colors(containerColor = Color.Transparent),
                    expanded = true,
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The map is copied before the new level is written, so the current
                        // profile's map is never mutated; a null map starts a new one holding only
                        // this key.
                        TileSlider(stringResource(R.string.smoking), updatedProfile?.habits?.get("smoking")) { newValue ->
                            val habits = updatedProfile?.habits?.toMutableMap() ?: mutableMapOf()
                            habits["smoking"] = newValue
                            editProfileViewModel.updateProfile(updatedProfile?.copy(habits = habits))
                        }
                        TileSlider(stringResource(R.string.coffee), updatedProfile?.habits?.get("coffee")) { newValue ->
                            val habits = updatedProfile?.habits?.toMutableMap() ?: mutableMapOf()
                            habits["coffee"] = newValue
                            editProfileViewModel.updateProfile(updatedProfile?.copy(habits = habits))
                        }
                        TileSlider(stringResource(R.string.tea), updatedProfile?.habits?.get("tea")) { newValue ->
                            val habits = updatedProfile?.habits?.toMutableMap() ?: mutableMapOf()
                            habits["tea"] = newValue
                            editProfileViewModel.updateProfile(updatedProfile?.copy(habits = habits))
                        }
                        TileSlider(stringResource(R.string.wine), updatedProfile?.habits?.get("wine")) { newValue ->
                            val habits = updatedProfile?.habits?.toMutableMap() ?: mutableMapOf()
                            habits["wine"] = newValue
                            editProfileViewModel.updateProfile(updatedProfile?.copy(habits = habits))
                        }
                        TileSlider(stringResource(R.string.soda), updatedProfile?.habits?.get("soda")) { newValue ->
                            val habits = updatedProfile?.habits?.toMutableMap() ?: mutableMapOf()
                            habits["soda"] = newValue
                            editProfileViewModel.updateProfile(updatedProfile?.copy(habits = habits))
                        }
                    }
                }

                // Saving hands the edited profile off to the view model, and the outcome returns
                // through the event handled above.
                GradientButton(
                    modifier = Modifier.padding(horizontal = 40.dp, vertical = 20.dp),
                    onClick = { editProfileViewModel.saveProfileChanges(context) },
                    text = stringResource(R.string.save_changes),
                )
                // Leaves room at the end of the list so the save button can scroll clear of the
                // bottom edge.
                Spacer(modifier = Modifier.paddingContent())
            }
        }
    }
}

/**
 * A free-text dialog that edits a draft locally. OK passes the draft to updateValue and then
 * closes, while Cancel or an outside tap closes without updating.
 */
@Composable
fun EditAlertDialog(dialogSettings: EditDialogSettings, closeDialog: () -> Unit) {
    // Remembered without a key, which is enough because the dialog leaves composition on close, so
    // each opening reseeds from defaultValue.
    val (alertDialogValue, onAlertValueChanged) = remember { mutableStateOf(dialogSettings.defaultValue) }

    Dialog(onDismissRequest = closeDialog) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = ExtendedColorScheme.background),
        ) {
            // The height is kept between 150 and 250 dp whatever the content measures.
            Box(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .heightIn(min = 150.dp, max = 250.dp),
                contentAlignment = Alignment.Center,
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = dialogSettings.title,
                        modifier = Modifier,
                        color = MaterialTheme.colorScheme.onBackground,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    // The title doubles as the field label.
                    AppTextField(
                        value = alertDialogValue,
                        setValue = onAlertValueChanged,
                        label = dialogSettings.title,
                    )

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        TransparentOutlinedButton(
                            modifier = Modifier.weight(1f),
                            text = stringResource(R.string.cancel),
                            onClick = { closeDialog() },
                        )
                        // The draft is handed over before closing, and closing is what clears the
                        // view model's settings.
                        TransparentOutlinedButton(
                            modifier = Modifier.weight(1f),
                            text = stringResource(R.string.ok),
                            onClick = {
                                dialogSettings.updateValue(alertDialogValue)
                                closeDialog()
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows a calendar-only date picker for the birth date, limited to 1900 through today. It returns
 * the picked day as a "yyyy-MM-dd" string through updateValue.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditBirthDateDialog(dialogSettings: EditDialogSettings, onDismiss: () -> Unit) {
    // The picker works in UTC: it takes and gives the chosen day as its UTC midnight.
    val birthDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        .apply { timeZone = TimeZone.getTimeZone("UTC") }
    // Captured once per composition and used both for the year bounds and as the cutoff for
    // selectable days.
    val today = Calendar.getInstance()

    // An empty value opens on the current moment. Otherwise the stored date is parsed and its year
    // clamped to the range from 1900 to the current year. The day is then set on a UTC calendar so
    // the millis line up with the picker's UTC convention.
    val initDate = if (dialogSettings.defaultValue.isEmpty()) {
        Calendar.getInstance()
    } else {
        val initYearMonthDay = dialogSettings.defaultValue
            .split("-")
            .map { it.toInt() }
        val year = initYearMonthDay[0].coerceIn(1900..today.get(Calendar.YEAR))
        Calendar.getInstance(birthDateFormat.timeZone).apply { set(year, initYearMonthDay[1] - 1, initYearMonthDay[2]) }
    }
    val initMillis = initDate.timeInMillis

    // Dates after today cannot be picked
    val selectableDates = object : SelectableDates {
        // A day is enabled when its UTC-midnight instant is not after the moment captured in
        // today. The current day therefore stays pickable, while any later day is disabled.
        override fun isSelectableDate(utcTimeMillis: Long): Boolean {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = utcTimeMillis
            return !calendar.after(today)
        }

        // Every year passes here, because the yearRange given to the state already bounds the
        // years.
        override fun isSelectableYear(year: Int): Boolean {
            return true
        }
    }

    // The state is remembered, so these initial values apply only when the dialog first composes.
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = initMillis,
        initialDisplayedMonthMillis = initMillis,
        yearRange = 1900..today.get(Calendar.YEAR),
        selectableDates = selectableDates,
    )

    // A confirm with no selection just closes. Otherwise the UTC millis are formatted with the UTC
    // formatter, so the day does not shift with the device zone; a picked UTC midnight of
    // 1990-05-04 always yields "1990-05-04".
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    if (datePickerState.selectedDateMillis == null) {
                        onDismiss()
                    } else {
                        val newBirthDate = birthDateFormat.format(Date(datePickerState.selectedDateMillis!!))
                        dialogSettings.updateValue(newBirthDate)
                        onDismiss()
                    }
                },
            ) {
                Text(stringResource(R.string.ok))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.cancel))
            }
        },
        colors = DatePickerDefaults.colors(containerColor = ExtendedColorScheme.background),
    ) {
        // With the mode toggle hidden, the date can only be picked from the calendar, not typed.
        DatePicker(
            state = datePickerState,
            title = {
                Text(
                    text = dialogSettings.title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    color = MaterialTheme.colorScheme.onBackground,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium,
                )
            },
            showModeToggle = false,
            colors = DatePickerDefaults.colors(containerColor = ExtendedColorScheme.background),
        )
    }
}

/**
 * Shows a four-position habit slider for levels 0 to 3, as two steps inside the 0–3 range.
 * Dragging updates only the local value. The rounded level is reported once the drag ends.
 */
@Composable
private fun TileSlider(label: String, initialValue: Int?, onValueChanged: (Int) -> Unit) {
    // Seeded once from the stored level clamped to 0–3, with null read as 0; later changes to
    // initialValue do not move the slider.
    var sliderValue by remember { mutableFloatStateOf((initialValue ?: 0).coerceIn(0, 3).toFloat()) }

    ListItem(
        headlineContent = {
            GradientSlider(
                value = sliderValue,
                onValueChange = { sliderValue = it },
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 10.dp),
                valueRange = 0f..3f,
                steps = 2,
                onValueChangeFinished = { onValueChanged(sliderValue.roundToInt()) },
            )
        },
        overlineContent = {
            Row(
                modifier = Modifier
                    .height(30.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // The label is uppercased with the current Compose locale.
                Text400(label.toUpperCase(ComposeLocale.current))
                // Shows the rounded level even mid-drag, matching what will be reported on
                // release.
                Text300(sliderValue.roundToInt().toString())
            }
        },
        trailingContent = {},
        colors = ListItemDefaults.colors(containerColor = Color.Transparent),
    )
}

/**
 * Bottom padding equal to a fraction of the screen height, for example 800 dp × 0.17 = 136 dp.
 */
@Composable
fun Modifier.paddingContent(paddingBottomMultiplier: Float = 0.17f): Modifier {
    val screenHeightDp = LocalConfiguration.current.screenHeightDp.toFloat()
    // Remembered without keys, so the first computed padding is kept for the life of the
    // composition even if the screen height or the multiplier later changes.
    val bottomPadding = remember { (screenHeightDp * paddingBottomMultiplier).dp }
    return padding(bottom = bottomPadding)
}
