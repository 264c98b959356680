/*
 * Builds a Compose popup context menu. ContextMenuThemed reads the popup background and text
 * colors from the Android theme, falling back to fixed defaults. It then hands them to
 * ContextMenuWithColors, which opens a focusable Popup and wraps the scope's content in
 * ContextMenuContainer. Colors travel down as one ContextMenuColors value, so the container and
 * items drawn inside share them. Closing is reported only through onDismiss.
 */
package app.contextmenu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import menu.ContextMenuScope

internal object ContextMenuComponents {
    /**
     * Create a context menu container with custom styling
     */
    @Composable
    fun ContextMenuContainer(
        colors: ContextMenuColors,
        content: @Composable ColumnScope.() -> Unit
    ) {
        // Modifier order matters here. The shadow comes first so the background is drawn inside
        // its rounded shape. IntrinsicSize.Max sizes the column to its widest child, so items
        // using fillMaxWidth all share that width. The padding sits outside verticalScroll, so it
        // does not scroll away with tall menus.
        Column(
            modifier = Modifier
                .shadow(ContextMenuSpec.menuElevation, RoundedCornerShape(ContextMenuSpec.cornerRadius))
                .background(colors.backgroundColor)
                .width(IntrinsicSize.Max)
                .padding(vertical = ContextMenuSpec.verticalPadding)
                .verticalScroll(rememberScrollState())
        ) {
            content()
        }
    }

    /**
     * Create a context menu item with custom styling
     */
    @Composable
    fun ContextMenuItem(
        text: String,
        colors: ContextMenuColors,
        onClick: () -> Unit
    ) {
        // Keyed on onClick, so the same handler instance survives recomposition until a new
        // onClick arrives.
        val clickHandler = remember(onClick) { { onClick() } }
        // Equal min and max height fix every row at itemHeight. fillMaxWidth stretches the row to
        // the container, clamped between itemMinWidth and itemMaxWidth.
        Row(
            modifier = Modifier
                .clickable(enabled = true, onClickLabel = text, onClick = clickHandler)
                .fillMaxWidth()
                .sizeIn(
                    minWidth = ContextMenuSpec.itemMinWidth,
                    minHeight = ContextMenuSpec.itemHeight,
                    maxWidth = ContextMenuSpec.itemMaxWidth,
                    maxHeight = ContextMenuSpec.itemHeight
                )
                .padding(horizontal = ContextMenuSpec.horizontalSpacing),
            horizontalArrangement = Arrangement.spacedBy(ContextMenuSpec.horizontalSpacing),
            verticalAlignment = ContextMenuSpec.itemVerticalAlignment
        ) {
            // weight(1f) gives the label all remaining row width, and maxLines = 1 keeps it inside
            // the fixed row height.
            BasicText(
                text = text,
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = colors.textColor,
                    fontSize = ContextMenuSpec.fontSize,
                    fontWeight = ContextMenuSpec.fontWeight,
                    letterSpacing = ContextMenuSpec.letterSpacing,
                    textAlign = ContextMenuSpec.textAlign,
                    lineHeight = ContextMenuSpec.lineHeight
                ),
                maxLines = 1
            )
        }
    }

    /**
     * Create a themed context menu using system theme and Compose components
     */
    @Composable
    fun ContextMenuThemed(
        positionProvider: PopupPositionProvider,
        onDismiss: () -> Unit,
        scope: ContextMenuScope
    ) {
        // Both locals are remember keys, so a configuration change such as a theme switch re-reads
        // the theme colors.
        val context = LocalContext.current
        val configuration = LocalConfiguration.current
        
        // Recomputed only when the context or the configuration changes
        val colors = remember(context, configuration) {
            val defaultColors_ = defaultColors
            
            // Use system theme attributes to get correct colors
            val defaultBackground = defaultColors_.backgroundColor
            // Reads a single attribute from the popup menu style, so index 0 is that attribute.
            // getColor falls back to the default ARGB when the style lacks it. The TypedArray must
            // be recycled only after reading.
            val bgArray = context.obtainStyledAttributes(
                android.R.style.Widget_PopupMenu,
                intArrayOf(android.R.attr.colorBackground)
            )
            val defaultBackgroundArgb = defaultBackground.toArgb()
            val backgroundArgb = bgArray.getColor(0, defaultBackgroundArgb)
            bgArray.recycle()
            // If the theme yields exactly the default ARGB, the existing default Color instance is
            // kept.
            val backgroundColor =
                if (backgroundArgb != defaultBackgroundArgb) Color(backgroundArgb) else defaultBackground
            
            // Get text color
            val textArray = context.obtainStyledAttributes(
                android.R.style.TextAppearance_Widget_PopupMenu_Large,
                intArrayOf(android.R.attr.textColorPrimary)
            )
            // The color state list is taken out before recycle, and only it is used afterwards.
            val colorStateList = textArray.getColorStateList(0)
            textArray.recycle()
            val defaultText = defaultColors_.textColor
            val defaultTextArgb = defaultText.toArgb()
            // Looks up the enabled-state color. The result is null when the theme gives no color
            // state list, and the default applies then.
            val enabledArgb = colorStateList?.getColorForState(
                intArrayOf(android.R.attr.state_enabled),
                defaultTextArgb
            )
            val textColor =
                if (enabledArgb != null && enabledArgb != defaultTextArgb) Color(enabledArgb) else defaultText
            
            // Get disabled text color
            val defaultDisabled = defaultColors_.disabledTextColor
            val defaultDisabledArgb = defaultDisabled.toArgb()
            // The negated id marks enabled as absent from the lookup. This picks a disabled entry
            // if the list has one, otherwise the default.
            val disabledArgb = colorStateList?.getColorForState(
                intArrayOf(-android.R.attr.state_enabled),
                defaultDisabledArgb
            )
            val disabledColor =
                if (disabledArgb != null && disabledArgb != defaultDisabledArgb) Color(disabledArgb) else defaultDisabled
            
            // Create colors with extracted theme values
            ContextMenuColors(
                backgroundColor,
                textColor,
                textColor,
                disabledColor,
                disabledColor
            )
        }
        
        // Use the colors-based menu
        ContextMenuWithColors(
            positionProvider = positionProvider,
            onDismiss = onDismiss,
            colors = colors,
            scope = scope
        )
    }

    /**
     * Show the context menu in a popup with the given colors
     */
    @Composable
    fun ContextMenuWithColors(
        positionProvider: PopupPositionProvider,
        onDismiss: () -> Unit,
        colors: ContextMenuColors,
        scope: ContextMenuScope
    ) {
        // The Popup is placed by positionProvider. Being focusable, it reports outside taps and
        // back presses through onDismiss.
        Popup(
            popupPositionProvider = positionProvider,
            onDismissRequest = onDismiss,
            properties = popupProperties
        ) {
            ContextMenuContainer(colors = colors) {
                // The computed colors are passed to the scope so its entries can match the
                // container.
                scope.Content(colors)
            }
        }
    }

    /**
     * Popup properties of the context menu
     */
    val popupProperties = PopupProperties(focusable = true)

    /**
     * Default context menu colors
     */
    val defaultColors: ContextMenuColors = run {
        val textColor = Color.Black
        ContextMenuColors(
            Color.White,
            textColor,
            textColor,
            textColor.copy(alpha = 0.38f),
            textColor.copy(alpha = 0.38f)
        )
    }
}
