/*
 * Lists the widget properties a condition can target, plus three preset groupings of them.
 */
package com.gardaria.core.presentation.widgets

enum class ConditionTypes {
    Visible,
    Enabled,
    Checked,
    TitleText,
    Icon,
    Suffix,
    ValueString;

    companion object {
        val onlyEnabled = listOf(Enabled)
        val settings = listOf(Checked, TitleText)
        val settingsInfo = listOf(TitleText, Suffix, ValueString)
    }
}
