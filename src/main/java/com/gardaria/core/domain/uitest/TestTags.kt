/*
 * Central string tags that UI tests use to find elements: fixed tags are constants, and repeated
 * items get functions that append an index, key or text to a prefix, separated by "-" or "/"
 * depending on the tag.
 */
package com.gardaria.core.domain.uitest

object TestTags {

    //region common keys
    const val COUNTRIES_LIST = "CountriesList"
    const val BUTTON_OK = "ButtonOk"
    const val BUTTON_CANCEL = "ButtonCancel"

    /**
     * Builds per-row tags, for example index 3 gives "Country-3".
     */
    fun COUNTRY_TAG(i: Int) = "Country-$i"
    //endregion

    //region Device Settings Tags
    fun GENERIC_ITEM_ID_TAG(info: String): String {
        // Wraps free text under a shared prefix, so "wifi" becomes "GENERIC_ITEM_ID_TAG/wifi".
        return "GENERIC_ITEM_ID_TAG/$info"
    }

    const val PROFILE_BNV_BTN = "ProfileBnv"
    //endregion

    //region Cooking
    const val DELETE_BUCKET = "DeleteBucket"

    fun COOKING_STEP_TAG(i: Int) = "Step-$i"

    /**
     * Without an argument the index defaults to 1, giving "BottomPowerButton-1".
     */
    fun BOTTOM_POWER_BUTTON(i: Int = 1) = "BottomPowerButton-$i"

    const val ADD_STEP_BUTTON = "AddStepButton"
    //endregion

    //region Schedule
    fun SCHEDULE_TAG(i: Int) = "Schedule-$i"

    fun SCHEDULE_DAY(i: Int) = "SCHEDULE_DAY-$i"

    fun WEEK_DAY_TAG(i: Int) = "Day-$i"
    /**
     * Index 2 gives "Schedule-2Switch", which begins with the output of SCHEDULE_TAG(2), so prefix
     * matching can hit both.
     */
    fun SWITCH_ON_SCHEDULE_ITEM_TAG(i: Int) =
        "Schedule-${i}Switch"

    const val SKIP_BTN = "SkipBtn"
    //endregion

    //region Manual Mode
    const val MINUTES_DOWN = "MinutesDown"
    const val MINUTES_UP = "MinutesUp"
    const val HOURS_DOWN = "HoursDown"
    const val HOURS_UP = "HoursUp"
    const val INPUT_DIALOG_OK = "INPUT_DIALOG_OK"
    const val INPUT_DIALOG_CANCEL = "INPUT_DIALOG_CANCEL"
    fun MANUAL_SLIDER(i: Int) = "MANUAL_SLIDER/$i"
    /**
     * Unlike its neighbours this tag is lowercase with a dot, for example "manual.content/0".
     */
    fun MANUAL_CONTENT_TAG(i: Int) = "manual.content/$i"
    const val TIMER_OK = "TIMER_OK"
    const val TIMER_CANCEL = "TIMER_CANCEL"
    //endregion

    const val ATTRIBUTE_SAVE = "ATTRIBUTE_SAVE"

    //region Schedule editor
    const val ADD_SCHEDULE_BUTTON = "AddScheduleButton"
    const val SAVE_NEW_SCHEDULE_BUTTON = "SaveNewScheduleButton"

    fun SCHEDULE_EDITOR_ACTION_ITEM(i: Int) = "ScheduleEditorActionItem-$i"
    //endregion

    //region Presets
    const val SAVE_PRESET_BUTTON = "SavePresetButton"

    const val DEVICE_SETTINGS = "DEVICE_SETTINGS"

    fun USER_PRESET_ITEM(i: Int) = "UserPreset-$i"

    fun PRESET_EDITOR_ITEM(i: Int) = "PRESET_EDITOR_ITEM-$i"
    //endregion

    //region Bottom Modes

    const val BOTTOM_MODES_ROW = "BottomModesRow"

    //endregion

    fun DEVICE_TAG(mac: String) = "Device-$mac"

    /**
     * Shares the "Device-" prefix with the MAC overload, so DEVICE_TAG("5") and DEVICE_TAG(5)
     * produce the same tag.
     */
    fun DEVICE_TAG(i: Int) = "Device-$i"

    //region history

    fun HISTORY_ITEM(i: Int) = "HISTORY_ITEM/$i"

    //endregion

    //region recipes

    fun RECEP_CATEGORY(i: Int) = "RECEP_CATEGORY/$i"
    const val BTN_SORT_DEVICES_IN_COLUMN = "BtnSortDevicesInColumn"
    const val BTN_SORT_DEVICES_IN_ROW = "BtnSortDevicesInRow"

    /**
     * Recipe tags use the "RECEP_" prefix with slash indices, for example "RECEP_RECEPIE/2".
     */
    fun RECEP_RECEPIE(i: Int) = "RECEP_RECEPIE/$i"
    fun RECEP_SAVRECEPIE(i: Int) = "RECEP_SAVRECEPIE/$i"

    fun ATTRIBUTE_ITEM(i: Int) = "ATTRIBUTE_ITEM/$i"

    /**
     * Settings tiles are indexed with "/", so index 4 gives "DVST_STTILE/4".
     */
    fun DVST_STTILE(i: Int) = "DVST_STTILE/$i"
    const val DVST_ATTRIBUTES = "DVST_ATTRIBUTES"
    const val DVST_EXPENDABLES = "DVST_EXPENDABLES"
    const val DVST_ACCESSCONTROL = "DVST_ACCESSCONTROL"

    const val DVST_NETWORKST = "DVST_NETWORKST"
    const val DVST_MQTTST = "DVST_MQTTST"
    const val DVST_STATS = "DVST_STATS"
    const val DVST_COMMUNITYTEST = "DVST_COMMUNITYTEST"
    const val DVST_DELAYEDSTART = "DVST_DELAYEDSTART"
    const val DVST_DEBUGLOGS = "DVST_DEBUGLOGS"
    const val DVST_UNPAIR = "DVST_UNPAIR"
    const val DVST_TESTING = "DVST_TESTING"
    /**
     * Lowercase state values, unlike the uppercase settings tags around them.
     */
    const val CHECKED = "checked"
    const val UNCHECKED = "unchecked"
    const val DVST_USERGUIDE = "DVST_USERGUIDE"

    const val DVST_HISTORY = "DVST_HISTORY"

    const val DVST_ABOUT = "DVST_ABOUT"
    const val DVST_NOTIF = "DVST_NOTIF"
    const val DVST_ADDWIDGET = "DVST_ADDWIDGET"
    const val DVST_VOICEPACKAGES = "DVST_VOICEPACKAGES"
    /**
     * The value matches its constant name, like the DVST_ tags above.
     */
    const val SW_NAV_BACK_BUTTON = "SW_NAV_BACK_BUTTON"
}
