/*
 * AppIdManager keeps an app identifier in persistent preferences, builds it lazily on the first
 * getAppId call and caches it in memory. Alongside it, the device model and manufacturer are
 * stored. When either differs from the current Build values, a new id replaces the old one, so
 * data carried to different hardware yields a different id. Each id is saved through setAppId,
 * which also requests a backup. Init must be called before any other method, since appContext is
 * lateinit.
 */
package com.gardaria.tools.appidmanager

import android.content.Context
import android.os.Build
import android.util.Log

import com.gardaria.tools.persistentprefs.PersistentSharedPreferences
import com.gardaria.tools.persistentprefs.StorageBackupAgent

import java.util.Locale
import java.util.UUID

object AppIdManager {

    private const val KeyAppId = "app_id"

    private const val KeyModel = "device_model"
    private const val KeyManufacturer = "device_manufacturer"

    private val TAG = "AppIdManager"

    private val agent = StorageBackupAgent()
    private lateinit var appContext: Context

    /**
     * Stays null until getAppId or setAppId runs, and getAppId uses that to decide whether to read
     * preferences.
     */
    private var appId: String? = null

    private fun initAppId(): String {
        val oldAppId = PersistentSharedPreferences.readString(appContext, KeyAppId, null)
        val model = PersistentSharedPreferences.readString(appContext, KeyModel, null)
        val manufacturer = PersistentSharedPreferences.readString(appContext, KeyManufacturer, null)

        Log.d(TAG, "model = $model")
        Log.d(TAG, "manufacturer = $manufacturer")

        if (oldAppId.isNullOrEmpty()) {
            Log.d(TAG, "initAppId no data")
            // The device fields are not written on this path. On a later process start, the stored
            // id is found with null model and manufacturer, so the next branch records them and
            // keeps this id.
            return UUID.randomUUID().toString().lowercase(Locale.getDefault()).apply { setAppId(this) }
        }

        // A stored id without any device info is kept. The current device is recorded, so later
        // runs can compare against it.
        if ((model.isNullOrEmpty() && manufacturer.isNullOrEmpty())) {

            Log.d(TAG, "initAppId unknown model")

            PersistentSharedPreferences.writeString(appContext, KeyModel, Build.MODEL)
            PersistentSharedPreferences.writeString(appContext, KeyManufacturer, Build.MANUFACTURER)

            return oldAppId
        }

        // A mismatch in either field regenerates the id. The new device values are then written,
        // so the next run takes the all-ok path.
        if (model != Build.MODEL || manufacturer != Build.MANUFACTURER) {
            Log.d(TAG, "initAppId model changed")

            val newId = UUID.randomUUID().toString().lowercase(Locale.getDefault())
                .apply { setAppId(this) }

            PersistentSharedPreferences.writeString(appContext, KeyModel, Build.MODEL)
            PersistentSharedPreferences.writeString(appContext, KeyManufacturer, Build.MANUFACTURER)

            return newId
        }

        Log.d(TAG, "initAppId all ok")

        return oldAppId
    }

    fun init(appContext: Context) {
        AppIdManager.appContext = appContext
    }

    /**
     * Writes to preferences and requests a backup before updating the cache, so a later getAppId
     * returns this value without reading preferences again.
     */
    fun setAppId(appId: String) {
        Log.d(TAG, "setAppId")
        PersistentSharedPreferences.writeString(appContext, KeyAppId, appId)
        agent.requestBackup(appContext)
        AppIdManager.appId = appId
    }

    /**
     * Читаем сохраненный идентификатор из настроек. Если его еще нет, то добавляем
     * @return appId
     */
    fun getAppId(): String {
        if (appId == null) {
            appId = initAppId()
        }
        return appId!!
    }

}
