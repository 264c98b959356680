/*
 * Draws the find-me screen: a six-slot code display and a 3x4 keypad, shown side by side in
 * landscape and stacked in portrait. FindMeScreen owns all the state (the code slots, the
 * backspace counter, the loading flag and the result dialog) and passes only wrapped copies and
 * callbacks down to the layouts. Key presses call addLastCodeDigit, removeLastCodeDigit or
 * clearCode, which each replace the code list. A LaunchedEffect keyed on whether the last slot is
 * filled then calls FindMeSubmit, whose callback opens the result dialog. '_' marks an empty slot
 * throughout; digits fill slots from the left and are removed from the right.
 */
package com.ixleto.iot.presentation.profile.support.findme

import android.content.res.Configuration
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.ixleto.iot.R
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.ixleto.iot.presentation.widgets.dialogs.OutlinedAlertDialog
import com.gardaria.core.api.ApiService
import com.gardaria.core.ext.isPortrait
import com.gardaria.core.ext.isTablet
import com.gardaria.core.ext.getCurrentConfig
import com.gardaria.core.widgets.AutoSizedText

/**
 * Needs the MainActivity for strings, toasts and the debug check, and an ApiService to send the
 * code.
 */
@Composable
fun FindMeScreen(
    mainActivity: MainActivity,
    apiService: ApiService
) {
    val scope = rememberCoroutineScope()
    // Six slots, indices 0..5, all starting as '_'; remembered so the entry survives
    // recomposition.
    val code = remember { mutableStateOf((0..5).map { "_" }) }
    // Digits 1 to 9 chunked into the rows [1,2,3], [4,5,6] and [7,8,9]; each layout draws the
    // bottom row with clear, 0 and backspace itself. This list is not remembered, so it is rebuilt
    // on every recomposition.
    val rows = StringMatrix(
        (1..9)
            .map { it.toString() }
            .chunked(3)
            .map { StringList(it) }
    )
    // True from the moment the code is sent until a callback or a dismiss clears it.
    val loadingDialog = remember { mutableStateOf(false) }
    // Null while no dialog is shown; set by handleFailure or handleResponse.
    val result = remember { mutableStateOf<ResultDialogSettings?>(null) }
    // Counts backspace presses on an empty code; FindMeSubmit reads it to decide on the debug
    // unlock check and resets it to 0.
    val indexToReplace = remember { mutableIntStateOf(0) }
    // The code is complete once its last slot is filled
    val showResult = code.value.last() != "_"

    // Runs on first composition and again each time showResult flips. Filling the sixth slot flips
    // it to true and triggers the send. Clearing the code afterwards flips it back and reruns
    // FindMeSubmit, which returns early because the last slot is blank. Changes between partial
    // codes leave the key unchanged and do not rerun it.
    LaunchedEffect(
        key1 = showResult,
        block = {
            FindMeSubmit(
                activity = mainActivity,
                apiService = apiService,
                index = indexToReplace,
                scope = scope,
                code = code,
                loadingDialog = loadingDialog,
                result = result,
            )
        }
    )

    // Dismissing the spinner only hides it; the request keeps running and its callback still sets
    // the result.
    if (loadingDialog.value)
        SendCodeLoading(
            onDismiss = { loadingDialog.value = false }
        )

    // The dialog stays until it is dismissed, which sets result back to null.
    result.value?.let {
        ResultAlertDialog(
            data = it,
            onDismiss = { result.value = null }
        )
    }


    // Both layouts get the same three callbacks and differ only in arrangement; code is wrapped in
    // a new StringList on each recomposition.
    CommonScreen(
        title = stringResource(R.string.find_me),
        content = {
            if (isPortrait)
                PortraitFindMeScreen(
                    code = StringList(code.value),
                    rows = rows,
                    onDigit = {
                        addLastCodeDigit(
                            code = code,
                            valueToReplace = "_",
                            newValue = it
                        )
                    },
                    onBackspace = {
                        removeLastCodeDigit(
                            code = code,
                            valueToReplace = "_",
                            indexToReplace = indexToReplace
                        )
                    },
                    onClear = {
                        clearCode(
                            code = code,
                            valueToReplace = "_"
                        )
                    },
                )
            else
                LandscapeFindMeScreen(
                    code = StringList(code.value),
                    rows = rows,
                    onDigit = {
                        addLastCodeDigit(
                            code = code,
                            valueToReplace = "_",
                            newValue = it
                        )
                    },
                    onBackspace = {
                        removeLastCodeDigit(
                            code = code,
                            valueToReplace = "_",
                            indexToReplace = indexToReplace
                        )
                    },
                    onClear = {
                        clearCode(
                            code = code,
                            valueToReplace = "_"
                        )
                    },
                )

        }
    )
}

/**
 * Writes newValue into the first blank slot: ['1','2','_','_','_','_'] with '7' gives
 * ['1','2','7','_','_','_']. indexOfFirst is evaluated again for each element, but code.value does
 * not change during the map, so every call returns the same index.
 */
private fun addLastCodeDigit(
    code: MutableState<List<String>>,
    valueToReplace: String,
    newValue: String
) {
    // A full code ignores further digits, so the effect sees only the one change to complete.
    if (code.value.none { it == valueToReplace })
        return

    code.value =
        code.value
            .mapIndexed { index, s ->
                if (index == code.value.indexOfFirst { it == valueToReplace })
                    newValue
                else
                    s
            }
}

/**
 * Blanks every slot; unlike backspace, it leaves the press counter untouched.
 */
private fun clearCode(
    code: MutableState<List<String>>,
    valueToReplace: String,
) {
    // Skips the write when every slot is already blank.
    if (code.value.all { it == valueToReplace })
        return

    code.value =
        code.value
            .map { valueToReplace }
}

/**
 * Blanks the last filled slot: ['1','2','7','_','_','_'] becomes ['1','2','_','_','_','_']. Digits
 * only fill from the left, so the filled slots form a prefix and this is the most recent digit.
 */
private fun removeLastCodeDigit(
    code: MutableState<List<String>>,
    valueToReplace: String,
    indexToReplace: MutableIntState,
) {
    // Backspace on an empty code only counts the presses
    if (code.value.all { it == valueToReplace }) {
        // Three presses in a row here reach the threshold of 3 that FindMeSubmit checks.
        indexToReplace.intValue++

        return
    }


    code.value =
        code.value
            .mapIndexed { index, s ->
                if (index == code.value.indexOfLast { it != valueToReplace })
                    valueToReplace
                else
                    s
            }

    // Any removed digit restarts the count, so only consecutive presses on an empty code add up.
    indexToReplace.intValue = 0
}

/**
 * Splits the width into two equal halves, with the title and code on the left and the keypad on
 * the right.
 */
@Composable
private fun LandscapeFindMeScreen(
    code: StringList,
    rows: StringMatrix,
    onDigit: (String) -> Unit,
    onBackspace: () -> Unit,
    onClear: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxSize(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TitleText()

            // The code row takes 75% of the left half and gives each of the six slots an equal
            // weight.
            Row(
                modifier = Modifier
                    .fillMaxWidth(0.75f)
                    .padding(
                        top = 16.dp
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                code.value.forEachIndexed { index, s ->
                    CodeItem(
                        modifier = Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically),
                        code = s,
                        index = index
                    )
                }
            }
        }

        Column(
            modifier = Modifier
                .weight(1f)
                .padding(
                    vertical = 32.dp
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Each keypad row, the bottom one included, has weight 1f, so the four rows share the
            // column height equally. On tablets, aspectRatio(1f) also keeps each key square.
            rows.value.forEach { row ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                ) {
                    row.value.forEach {
                        // The transparent container leaves only the digit visible, drawn in
                        // onBackground so it contrasts with the screen background.
                        Button(
                            modifier = Modifier
                                .weight(1f)
                                .then(if (isTablet) Modifier.aspectRatio(1f) else Modifier),
                            colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                            onClick = { onDigit(it) },
                            content = {
                                AutoSizedText(
                                    modifier = Modifier
                                        .fillMaxWidth(),
                                    text = it,
                                    style = MaterialTheme.typography.headlineSmall,
                                    textAlign = TextAlign.Center,
                                    color = MaterialTheme.colorScheme.onBackground,
                                )
                            }
                        )
                    }
                }
            }

            // Bottom row: clear, 0 and backspace. The 0 key goes through onDigit like any other
            // digit.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                Button(
                    onClick = { onClear() },
                    modifier = Modifier
                        .weight(1f)
                        .then(if (isTablet) Modifier.aspectRatio(1f) else Modifier),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                    content = {
                        Icon(
                            imageVector = Icons.Filled.Clear,
                            contentDescription = null
                        )
                    }
                )
                Button(
                    onClick = { onDigit("0") },
                    modifier = Modifier
                        .weight(1f)
                        .then(if (isTablet) Modifier.aspectRatio(1f) else Modifier),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                    content = {
                        AutoSizedText(
                            modifier = Modifier
                                .fillMaxWidth(),
                            text = "0",
                            style = MaterialTheme.typography.headlineSmall,
                            textAlign = TextAlign.Center,
                            color = MaterialTheme.colorScheme.onBackground,
                        )
                    }
                )
                Button(
                    onClick = onBackspace,
                    modifier = Modifier
                        .weight(1f)
                        .then(if (isTablet) Modifier.aspectRatio(1f) else Modifier),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                    content = {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null
                        )
                    }
                )
            }
        }
    }
}

/**
 * Stacks the title, the code row and the keypad, placing each key in a fixed-width square cell.
 */
@Composable
private fun PortraitFindMeScreen(
    code: StringList,
    rows: StringMatrix,
    onDigit: (String) -> Unit,
    onBackspace: () -> Unit,
    onClear: () -> Unit,
) {
    // On a 360 dp wide phone this gives 360 / 3 - 16 = 104 dp; on an 800 dp tablet it gives 800 /
    // 5 - 16 = 144 dp. screenWidthDp is an Int, so the division truncates.
    val currentConfig: Configuration = getCurrentConfig()
    // Key width: a fifth of the screen on tablets, a third on phones
    val buttonSize =
        ((if (isTablet) currentConfig.screenWidthDp / 5 else currentConfig.screenWidthDp / 3) - 16).dp

    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TitleText()

        Spacer(
            modifier = Modifier
                .height(16.dp)
        )

        // SpaceEvenly spreads the code row and the keypad over the remaining height.
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.SpaceEvenly
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                code.value.forEachIndexed { index, s ->
                    CodeItem(
                        modifier = Modifier,
                        code = s,
                        index = index
                    )
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Center
            ) {
                // Rows are centred. On a phone, three cells of buttonSize take about the screen
                // width minus 48 dp, e.g. 3 × 104 = 312 dp on a 360 dp screen.
                rows.value.forEach { row ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        row.value.forEach {
                            // scale(0.7f) only shrinks the drawing, not the layout size, so a 104
                            // dp cell shows a key about 73 dp wide with space around it.
                            Column(
                                modifier = Modifier
                                    .width(buttonSize)
                                    .aspectRatio(1f)
                                    .scale(0.7f, 0.7f)
                            ) {
                                Button(
                                    onClick = { onDigit(it) },
                                    modifier = Modifier
                                        .fillMaxSize(),
                                    colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                                    content = {
                                        AutoSizedText(
                                            modifier = Modifier
                                                .fillMaxWidth(),
                                            text = it,
                                            style = MaterialTheme.typography.headlineSmall,
                                            textAlign = TextAlign.Center,
                                            color = MaterialTheme.colorScheme.onBackground,
                                        )
                                    }
                                )
                            }
                        }
                    }
                }

                // Uses the same cell size and scaling as the digit keys, so the bottom row lines
                // up with the grid above.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center
                ) {
                    Column(
                        modifier = Modifier
                            .width(buttonSize)
                            .aspectRatio(1f)
                            .scale(0.7f, 0.7f)
                    ) {
                        Button(
                            onClick = { onClear() },
                            modifier = Modifier
                                .fillMaxSize(),
                            colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                            content = {
                                Icon(
                                    imageVector = Icons.Filled.Clear,
                                    contentDescription = null
                                )
                            }
                        )
                    }
                    Column(
                        modifier = Modifier
                            .width(buttonSize)
                            .aspectRatio(1f)
                            .scale(0.7f, 0.7f)
                    ) {
                        Button(
                            onClick = { onDigit("0") },
                            modifier = Modifier
                                .fillMaxSize(),
                            colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                            content = {
                                AutoSizedText(
                                    modifier = Modifier
                                        .fillMaxWidth(),
                                    text = "0",
                                    style = MaterialTheme.typography.headlineSmall,
                                    textAlign = TextAlign.Center,
                                    color = MaterialTheme.colorScheme.onBackground,
                                )
                            }
                        )
                    }
                    Column(
                        modifier = Modifier
                            .width(buttonSize)
                            .aspectRatio(1f)
                            .scale(0.7f, 0.7f)
                    ) {
                        Button(
                            onClick = onBackspace,
                            modifier = Modifier
                                .fillMaxSize(),
                            colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                            content = {
                                Icon(
                                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                    contentDescription = null
                                )
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Hint text shown above the code in both layouts.
 */
@Composable
private fun TitleText(
    modifier: Modifier = Modifier
) {
    AutoSizedText(
        modifier = modifier
            .fillMaxWidth(),
        text = stringResource(R.string.find_me_hint),
        style = MaterialTheme.typography.bodyLarge,
        textAlign = TextAlign.Center,
        color = MaterialTheme.colorScheme.onBackground,
    )
}

/**
 * One slot of the code display.
 */
@Composable
private fun CodeItem(
    modifier: Modifier,
    code: String,
    index: Int
) {
    // Animates each change of the slot's text, such as '_' turning into a digit; the index in the
    // label only names the animation.
    AnimatedContent(
        targetState = code,
        modifier = modifier,
        label = "code item: $index",
        content = {
            AutoSizedText(
                modifier = modifier,
                text = it,
                style = MaterialTheme.typography.headlineSmall,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onBackground,
            )
        }
    )
}

/**
 * Modal spinner shown while the code is being sent.
 */
@Composable
private fun SendCodeLoading(
    onDismiss: () -> Unit,
) {
    // The dialog covers the keypad while the request runs; a dismiss request such as back calls
    // onDismiss.
    Dialog(
        onDismissRequest = onDismiss,
        content = {
            CircularProgressIndicator()
        }
    )
}

/**
 * Shows the title and message prepared by handleFailure or handleResponse; the OK button and a
 * dismiss request both call onDismiss.
 */
@Composable
private fun ResultAlertDialog(
    data: ResultDialogSettings,
    onDismiss: () -> Unit,
) {
    OutlinedAlertDialog(
        title = data.title,
        message = data.message,
        confirmText = stringResource(R.string.ok),
        dismissText = "",
        onConfirm = onDismiss,
        onDismissRequest = onDismiss)
}
