/*
 * Renders a form for editing one user's body profile (name, birth date, sex, height and target
 * weight) and saves it through UserViewModel. Edits build up in bodyState as copies of UserBody.
 * Height and target weight also keep their raw text in separate states, so saving can detect typed
 * text that never parsed. Name and birth date share one dialog slot, editDialogState, whose
 * settings carry a callback that writes back into bodyState. Saving checks height, then target
 * weight, then name, and shows the first failure as a snackbar prompt.
 */
package com.ixleto.iot.presentation.profile.edit

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.ixleto.iot.presentation.widgets.input.AppTextField
import com.gardaria.core.application.user.UserViewModel
import app.profile.edit.showEnterUserNamePrompt
import app.profile.edit.showInvalidHeightPrompt
import app.profile.edit.showInvalidTargetWeightPrompt
import com.gardaria.core.data.db.entity.UserBody
import com.gardaria.core.data.model.Sex
import com.gardaria.core.ext.LocalAppNavController
import com.gardaria.core.ext.LocalSnackbarHostState
import com.gardaria.core.ext.getCurrentContext
import com.gardaria.core.presentation.widgets.text.Text300
import com.gardaria.core.widgets.buttons.GradientButton
import com.gardaria.core.widgets.layouts.EditTile
import com.gardaria.tools.logwriter.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

@Composable
fun EditBodyScreen(
    userViewModel: UserViewModel,
    userId: Int,
    uuid: String?,
) {
    val navController = LocalAppNavController.current
    val scope = rememberCoroutineScope()
    val context = getCurrentContext()
    val localUsers by userViewModel.localUsers.collectAsState()

    val editDialogState = remember { mutableStateOf<EditDialogSettings?>(null) }

    // Picks the starting body: the stored user with userId, a blank UserBody(userId) if that user
    // is not in localUsers, or, for userId 0, a new body whose uuid is parsed from the argument (a
    // malformed string makes UUID.fromString throw) or randomly generated. It is keyed on
    // localUsers, so each newly emitted list rebuilds it.
    val defaultData = remember(localUsers) {
        if (userId != 0)
            localUsers.firstOrNull { it.id == userId }
                ?: UserBody(userId)
        else
            UserBody(0).also { body ->
                body.uuid = uuid?.let { UUID.fromString(it) } ?: UUID.randomUUID()
            }
    }

    // Keyed on defaultData, so this state and the two text states below reset, replacing unsaved
    // edits, whenever defaultData is rebuilt.
    val bodyState = remember(defaultData) {
        mutableStateOf(defaultData)
    }

    // Height is shown as whole centimetres, so 175.6 becomes "175".
    val heightState = remember(defaultData) {
        mutableStateOf(defaultData.height.toInt().toString())
    }

    // Target weight is stored in grams and edited in kilograms
    val targetWeightState = remember(defaultData) {
        // Integer division drops the remainder, so 72500 grams shows as "72".
        mutableStateOf((defaultData.targetWeight / 1000).toString())
    }

    val notSet = stringResource(R.string.not_set)

    Log.e("editableUser", "${targetWeightState.value} ${heightState.value} $bodyState")

    val birthdateTitle = stringResource(R.string.birth_date)

    fun dismissAlertDialog() {
        editDialogState.value = null
    }

    fun dismissBirthDateDialog() {
        editDialogState.value = null
    }

    // Only one dialog shows at a time. The birth date dialog is chosen by matching the title
    // string, so other dialog titles must differ from it.
    if (editDialogState.value != null)
        if (editDialogState.value!!.title == birthdateTitle) {
            EditBirthDateDialog(editDialogState.value!!, onDismiss = {
                dismissBirthDateDialog()
            })
        } else {
            EditAlertDialog(
                editDialogState.value!!,
                closeDialog = { dismissAlertDialog() }
            )
        }

    val snackbarHostState = LocalSnackbarHostState.current

    // Both the displayed birth date and the dialog input use this pattern, so the dialog must
    // return text like "1990-05-17". SimpleDateFormat.parse throws ParseException on text it
    // cannot read.
    val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    fun showNameDialog(bodyState: MutableState<UserBody>) {
        editDialogState.value = EditDialogSettings(
            context.getString(R.string.first_name),
            bodyState.value.name
        ) { newValue ->
            val name = newValue.trim()
            // The name is trimmed first, so "  Ann " is stored as "Ann", and an unchanged name
            // makes no copy.
            if (bodyState.value.name != name) {
                bodyState.value = bodyState.value.copy(name = name)
            }
        }
    }

    fun showBirthDateDialog(bodyState: MutableState<UserBody>, birthValue: String) {
        editDialogState.value = EditDialogSettings(
            birthdateTitle,
            birthValue
        ) { newValue ->
            if (birthValue != newValue) {
                // Unchanged text is never parsed. A parsed date is stored as epoch milliseconds.
                val date = formatter.parse(newValue)
                if (date != null) {
                    bodyState.value = bodyState.value.copy(birthday = date.time)
                }
            }
        }
    }

    fun setSexFemale() {
        bodyState.value = bodyState.value.copy(sex = Sex.female)
    }

    fun setSexMale() {
        bodyState.value = bodyState.value.copy(sex = Sex.male)
    }

    fun saveUserBodyInfo() {
        val body = bodyState.value
        val height = body.height
        val targetWeight = body.targetWeight
        // Height must be 0 or within 10..250 inclusive, and the field text must still equal its
        // integer form. A field of "180" gives 180.0 and matches. A field of "" or "17a" leaves
        // the last parsed height (say 175.0); "175" differs, so the height prompt shows.
        val shouldSaveHeight = (height == 0.0 || !(height > 250.0 || height < 10.0)) &&
                heightState.value == height.toInt().toString()
        // Target weight must lie within 0..230000 grams and convert back to the typed kilograms:
        // "80" becomes 80000, and 80000 / 1000 gives "80". Typing "-5" gives -5000, which fails.
        val shouldSaveTargetWeight =
            (targetWeight == 0 || (targetWeight <= 230000 && targetWeight >= 0)) &&
                    (targetWeight / 1000).toString() == targetWeightState.value
        val shouldSaveUserName = body.name.isNotEmpty()

        // Checks run in the order height, target weight, name, and only the first failure shows a
        // prompt.
        when {
            !shouldSaveHeight -> scope.launch { snackbarHostState.showInvalidHeightPrompt(context) }
            !shouldSaveTargetWeight -> scope.launch {
                snackbarHostState.showInvalidTargetWeightPrompt(
                    context
                )
            }

            !shouldSaveUserName -> scope.launch {
                snackbarHostState.showEnterUserNamePrompt(
                    context
                )
            }

            else -> {
                // The save is launched on the IO dispatcher and popBackStack runs right after,
                // without waiting for it to complete.
                scope.launch(Dispatchers.IO) { userViewModel.saveLocalUser(body) }
                navController.popBackStack()
            }
        }
    }

    CommonScreen(
        title = stringResource(R.string.user_body_info),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            EditTile(
                stringResource(R.string.first_name), bodyState.value.name.ifEmpty { notSet }
            ) {
                showNameDialog(bodyState)
            }
            // Formats birthday, in epoch milliseconds, in the default time zone. The same string
            // is the dialog's default and is compared with its result.
            val birthValue = formatter.format(Date(bodyState.value.birthday))
            EditTile(
                stringResource(R.string.birth_date), birthValue.ifEmpty { notSet }
            ) {
                showBirthDateDialog(bodyState, birthValue)
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                RadioButton(
                    selected = bodyState.value.sex == Sex.male,
                    onClick = { setSexMale() }
                )
                Text300(stringResource(R.string.male))
                RadioButton(
                    selected = bodyState.value.sex == Sex.female,
                    onClick = { setSexFemale() }
                )
                Text300(stringResource(R.string.female))
            }

            // Raw text is always kept, but height changes only when the text parses as an Int. So
            // "175.5" keeps the previous height and later fails the save check.
            AppTextField(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                value = heightState.value,
                setValue = {
                    heightState.value = it
                    it.toIntOrNull()?.let { height ->
                        bodyState.value = bodyState.value.copy(height = height.toDouble())
                    }
                },
                label = stringResource(R.string.height_cm)
            )

            // Typed kilograms are stored as grams, so "80" becomes 80000. Text that does not parse
            // keeps the last target weight.
            AppTextField(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                value = targetWeightState.value,
                setValue = {
                    targetWeightState.value = it
                    it.toIntOrNull()?.let { targetWeight ->
                        bodyState.value = bodyState.value.copy(targetWeight = targetWeight * 1000)
                    }
                },
                label = stringResource(id = R.string.target_weight)
            )

            GradientButton(
                modifier = Modifier.padding(horizontal = 40.dp, vertical = 20.dp),
                onClick = { saveUserBodyInfo() },
                text = stringResource(R.string.save_changes)
            )
        }
    }
}
