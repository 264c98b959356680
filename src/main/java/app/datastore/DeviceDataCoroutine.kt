/*
 * Suspend helpers for device data: merging SharedPreferences values into Preferences without
 * overwriting existing keys, indexing widget-capable user devices by MAC, computing body results
 * per weighing date, building shortcut controls and filtering devices by class. Only
 * shortcutsControls touches view-model state, reading the device state and saving the user device
 * in the background.
 */
package app.datastore

import android.app.Application
import androidx.datastore.migrations.SharedPreferencesView
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.lifecycle.viewModelScope
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.data.db.entity.UserBody
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.db.entity.UserWeight
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.asDeviceType
import com.gardaria.core.data.model.hasWidget
import com.gardaria.core.domain.device.controls.getDeviceShortcutsControls
import com.gardaria.core.domain.device.entities.DeviceClass
import com.gardaria.core.utils.calcResultICBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Copies shared preferences values whose keys are not yet in [currentData]. */
internal suspend fun migrateSharedPreferences(
  sharedPrefs: SharedPreferencesView, currentData: Preferences
): Preferences {
  // Keys are compared by name only, so a shared preference whose name already exists under any
  // type is skipped rather than overwritten.
  val existingKeys = currentData.asMap().keys.map { it.name }
  val newValues = sharedPrefs.getAll().filter { (key, _) -> key !in existingKeys }

  val mutablePreferences = currentData.toMutablePreferences()
  for ((key, value) in newValues) {
    // Values of any other type, and null values, match no branch and are dropped.
    when (value) {
      is Boolean -> mutablePreferences[booleanPreferencesKey(key)] = value
      is Float -> mutablePreferences[floatPreferencesKey(key)] = value
      is Int -> mutablePreferences[intPreferencesKey(key)] = value
      is Long -> mutablePreferences[longPreferencesKey(key)] = value
      is String -> mutablePreferences[stringPreferencesKey(key)] = value
      is Set<*> -> {
        @Suppress("UNCHECKED_CAST")
        mutablePreferences[stringSetPreferencesKey(key)] = value as Set<String>
      }
    }
  }
  return mutablePreferences.toPreferences()
}

/**
 * Returns null both when the key is absent and when it maps to null.
 */
internal suspend fun <T> valueForKey(key: String, values: Map<String, T>): T? = values[key]

/** User devices that have a known device and a widget, keyed by MAC. */
internal suspend fun widgetItemsByMac(
  userDevices: List<UserDevice>, devicesByType: Map<*, Device>
): Map<String, UserDeviceItem> =
  userDevices.mapNotNull { userDevice ->
    val device = devicesByType[userDevice.asDeviceType] ?: return@mapNotNull null
    // Items without a widget are dropped; if two kept devices share a MAC, associateBy keeps the
    // later one.
    UserDeviceItem(userDevice, device).takeIf { it.hasWidget }
  }.associateBy { it.userDevice.mac }

/** Body results per weighing date; null where resistance is missing or 0, or no body aged 5+. */
internal suspend fun bodyResultsByDate(body: UserBody?, weights: List<UserWeight>) =
  weights.associate { weight ->
    val resistance = weight.resistance?.takeIf { it != 0.0 }?.toInt()
    // Weights sharing a date collapse to one entry, and the last one in the list wins.
    weight.date to
      if (resistance != null && body != null && body.age >= 5) calcResultICBody(body, weight.weight, resistance) else null
  }

/** Shortcut controls of [item]; saves the user device when its shortcuts changed. [state] is not used. */
internal suspend fun DeviceViewModel.shortcutsControls(item: UserDeviceItem?, state: DeviceState?): List<*> {
  if (item == null) return emptyList<Any>()

  val deviceState = getDeviceState(true)
  // The presets are copied, or an empty list is used when they are null, so changes to this list
  // do not reach item.userDevice.presets.
  val presets = item.userDevice.presets?.toMutableList() ?: arrayListOf()
  val (controls, userDevice) = getDeviceShortcutsControls(
    item, getApplication<Application>(), presets, deviceState, lastUpdatedPresetId
  )
  // The save runs on the IO dispatcher in viewModelScope and is not awaited, so the controls are
  // returned before it finishes.
  if (item.userDevice.shortcuts != userDevice?.shortcuts) viewModelScope.launch(Dispatchers.IO) {
    save(userDevice)
  }
  return controls
}

/**
 * A null class gives an empty list, not all devices.
 */
internal suspend fun devicesOfClass(deviceClass: DeviceClass?, devices: ArrayList<Device>): List<Device> =
  if (deviceClass != null) devices.filter { it.classType == deviceClass } else emptyList()
