package com.ixleto.iot.application.appwidget

import android.annotation.SuppressLint
import android.app.Application
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Intent
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.lifecycle.ViewModel
import com.gardaria.core.data.db.AppDatabase
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.devices.DevicesRepository
import com.gardaria.core.domain.devices.getDeviceByUserDevice
import com.gardaria.core.utils.AppThemeMode
import com.ixleto.iot.domain.appwidget.AppWidgetParams
import com.ixleto.iot.domain.appwidget.AppWidgetState
import com.ixleto.iot.domain.appwidget.AppWidgetStateDefinition
import com.ixleto.iot.domain.appwidget.baseAppWidgetData
import com.ixleto.iot.domain.appwidget.createNewWidget
import com.ixleto.iot.domain.appwidget.loadAppWidgetImages
import com.ixleto.iot.presentation.appwidget.receiver.AppWidgetPinnedReceiver
import com.ixleto.iot.presentation.appwidget.receiver.DeviceLargeWidgetReceiver
import com.ixleto.iot.presentation.appwidget.receiver.AppWidgetPinnedReceiverKt.WIDGET_PARAM_ALPHA
import com.ixleto.iot.presentation.appwidget.receiver.AppWidgetPinnedReceiverKt.WIDGET_PARAM_IS_DYNAMIC
import com.ixleto.iot.presentation.appwidget.receiver.AppWidgetPinnedReceiverKt.WIDGET_PARAM_MAC
import com.ixleto.iot.presentation.appwidget.receiver.AppWidgetPinnedReceiverKt.WIDGET_PARAM_THEME
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * Setup of one home-screen widget: pick the device, then its theme, dynamic colours and alpha.
 */
class AppWidgetSetupViewModel(
    private val appDatabase: AppDatabase,
    private val devicesRepository: DevicesRepository,
    @SuppressLint("StaticFieldLeak") val context: Application
) : ViewModel() {

    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _selectedMac = MutableStateFlow<String?>(null)
    val selectedMac: StateFlow<String?> = _selectedMac.asStateFlow()

    private val _selectedUserDeviceItem = MutableStateFlow<UserDeviceItem?>(null)
    val selectedUserDeviceItem: StateFlow<UserDeviceItem?> = _selectedUserDeviceItem.asStateFlow()

    private val _widgetParams = MutableStateFlow(AppWidgetParams.DEFAULT)
    val widgetParams: StateFlow<AppWidgetParams> = _widgetParams.asStateFlow()

    /** The user's devices that the catalogue knows, keyed by MAC. */
    val userDeviceItems: Flow<Map<String, UserDeviceItem>> =
        appDatabase.userDeviceDao().selectAllNotDeletedFlow().map { userDevices ->
            userDevices.mapNotNull { userDevice ->
                devicesRepository.getDeviceByUserDevice(userDevice)?.let { userDevice.mac to UserDeviceItem(userDevice, it) }
            }.toMap()
        }

    private var appWidgetId: Int = 0
    private var oldState: AppWidgetState = AppWidgetState.DEFAULT

    /**
     * Reads the widget's saved state, so an already set up widget opens on its device and
     * params; [mac] preselects a device when given.
     */
    suspend fun loadItems(appWidgetId: Int, mac: String?) {
        _isLoading.value = true
        this.appWidgetId = appWidgetId
        devicesRepository.refreshDevices(false)
        if (appWidgetId != 0) {
            val glanceId = GlanceAppWidgetManager(context).getGlanceIdBy(appWidgetId)
            oldState = getAppWidgetState(context, AppWidgetStateDefinition, glanceId)
            if (oldState.isValid()) _widgetParams.value = oldState.params
        }
        val preselected = mac ?: oldState.device.mac.takeIf { oldState.isValid() }
        // Room refuses blocking queries on the main thread, where the screen calls this.
        withContext(Dispatchers.IO) { appDatabase.userDeviceDao().selectNotDeletedByMac(preselected ?: "") }?.let { userDevice ->
            devicesRepository.getDeviceByUserDevice(userDevice)?.let { actionSelectDevice(UserDeviceItem(userDevice, it)) }
        }
        _isLoading.value = false
    }

    fun actionSelectDevice(item: UserDeviceItem) {
        _selectedUserDeviceItem.value = item
        _selectedMac.value = item.userDevice.mac
    }

    fun updateIsDynamic(isDynamic: Boolean) {
        _widgetParams.value = _widgetParams.value.copy(isDynamic = isDynamic)
    }

    fun updateWidgetAlpha(alpha: Float) {
        _widgetParams.value = _widgetParams.value.copy(alpha = alpha)
    }

    fun updateWidgetTheme(theme: AppThemeMode) {
        _widgetParams.value = _widgetParams.value.copy(theme = theme)
    }

    /**
     * Writes the chosen device and params into the widget's state and redraws it, then calls
     * [onFinish]. Without a selected device nothing is saved.
     */
    suspend fun saveAndFinish(onFinish: () -> Unit) {
        val item = _selectedUserDeviceItem.value ?: return
        // Opened from the app, with no widget yet: the launcher is asked to place one, and
        // AppWidgetPinnedReceiver stores the device and params in it once it is there.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            val params = _widgetParams.value
            val placed = Intent(context, AppWidgetPinnedReceiver::class.java)
                .putExtra(WIDGET_PARAM_MAC, item.userDevice.mac)
                .putExtra(WIDGET_PARAM_THEME, params.theme.name)
                .putExtra(WIDGET_PARAM_IS_DYNAMIC, params.isDynamic)
                .putExtra(WIDGET_PARAM_ALPHA, params.alpha)
            // Mutable, since the launcher adds the new widget's id to it.
            val callback = PendingIntent.getBroadcast(context, 0, placed, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
            GlanceAppWidgetManager(context).requestPinGlanceAppWidget(DeviceLargeWidgetReceiver::class.java, successCallback = callback)
            onFinish()
            return
        }
        val glanceId = GlanceAppWidgetManager(context).getGlanceIdBy(appWidgetId)
        // An empty id or the default state's id counts as unset and gets a fresh random id.
        val widgetId = oldState.widgetId.takeUnless { it.isEmpty() || it == AppWidgetState.DEFAULT.widgetId }
            ?: UUID.randomUUID().toString()
        val data = loadAppWidgetImages(context, widgetId, item, null).second ?: item.baseAppWidgetData(widgetId)
        createNewWidget(context, glanceId, widgetId, data, _widgetParams.value)
        onFinish()
    }
}
