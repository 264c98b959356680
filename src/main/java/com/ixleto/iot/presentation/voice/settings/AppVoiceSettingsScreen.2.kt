/*
 * Supplies the building blocks of the voice settings list: section headers, dividers, a warning
 * row about the voice language, hint text, icons and a save-button label. Functions with a
 * LazyItemScope receiver can only be called inside a lazy list item, and the RowScope one only
 * inside a Row. The section headers share the same 16 dp padding and font weight. The five
 * dividers and the save label all use the same colour expression, so changing it in one place does
 * not change the others.
 */
package com.ixleto.iot.presentation.voice.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixleto.iot.R
import app.compose.theme.j0
import z1.r
import com.gardaria.core.R as CoreResources

// Transparent list item showing the language warning next to a warning icon
@Composable
fun LazyItemScope.textFieldSection() {
    // A transparent container lets the list's own background show behind this row instead of the
    // default list item surface.
    ListItem(
        headlineContent = { langWarningText() },
        leadingContent = {
            Icon(
                imageVector = o8.a.i(),
                contentDescription = null,
                tint = colorResource(CoreResources.color.colorWarning),
            )
        },
        colors = ListItemDefaults.colors(containerColor = Color.Transparent),
    )
}

/**
 * The icon has no content description, so accessibility services treat it as decorative.
 */
@Composable
fun bluetoothIcon() = Icon(painterResource(R.drawable.ic_bluetooth), contentDescription = null)

/**
 * Italic type sets the warning apart from the regular setting labels.
 */
@Composable
fun langWarningText() = Text(
    stringResource(R.string.voice_lang_warning),
    fontStyle = FontStyle.Italic,
)

@Composable
fun LazyItemScope.verticalSpacerA() {
    // This divider is identical to the other lettered dividers; only the function name differs.
    HorizontalDivider(
        color = j0.a.current.o,
    )
}

@Composable
fun LazyItemScope.verticalSpacerB() {
    HorizontalDivider(
        color = j0.a.current.o,
    )
}

@Composable
fun forwardArrowIconC() = Icon(painterResource(R.drawable.ic_arrow_navigate_forward), contentDescription = null)

@Composable
fun LazyItemScope.verticalSpacerC() {
    HorizontalDivider(
        color = j0.a.current.o,
    )
}

@Composable
fun ringSpeakerIntentText() = Text(stringResource(R.string.voice_settings_ring_speaker_intent))

/**
 * At 12 sp, this hint is smaller than the headers and has the same 16 dp padding on every side.
 */
@Composable
fun LazyItemScope.ringSpeakerHintText() = Text(
    stringResource(R.string.voice_settings_ring_speaker_hint),
    modifier = Modifier.padding(16.dp),
    fontSize = 12.sp,
)

/**
 * Together with the language and window labels, this header shares the same padding and weight, so
 * all the section titles line up.
 */
@Composable
fun LazyItemScope.voiceChannelLabel() = Text(
    stringResource(R.string.voice_channel),
    modifier = Modifier.padding(16.dp),
    fontWeight = r.j,
)

@Composable
fun LazyItemScope.verticalSpacerD() {
    HorizontalDivider(
        color = j0.a.current.o,
    )
}

@Composable
fun LazyItemScope.voiceLangLabel() = Text(
    stringResource(R.string.voice_lang),
    modifier = Modifier.padding(16.dp),
    fontWeight = r.j,
)

@Composable
fun LazyItemScope.verticalSpacerE() {
    HorizontalDivider(
        color = j0.a.current.o,
    )
}

@Composable
fun LazyItemScope.voiceWindowSettingsLabel() = Text(
    stringResource(R.string.voice_window_settings),
    modifier = Modifier.padding(16.dp),
    fontWeight = r.j,
)

/**
 * Because the receiver is RowScope, this label must be called from a Row-based content slot, such
 * as a Material button's content lambda.
 */
@Composable
fun RowScope.saveButtonText() = Text(
    stringResource(R.string.save),
    color = j0.a.current.o,
)
