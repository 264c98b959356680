/*
 * Shows the network diagnostics screen by reading phone connectivity, MQTT provider state, layout
 * type and link data from NetworkStateViewModel and passing them to NetworkState and
 * DiagnosticsDialog. While the screen is resumed, a callback on the first configured MQTT provider
 * sends each state change to the model and then updates link state. The callback is removed on
 * pause. A change to phone or MQTT state makes the model refresh its network state, and
 * permissions are checked once when the screen enters composition.
 */
package com.ixleto.iot.presentation.profile.support.diagnostics

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ixleto.iot.R
import com.ixleto.iot.application.device.diagnostics.LayoutType
import com.ixleto.iot.application.device.diagnostics.LinkParams
import com.ixleto.iot.application.device.diagnostics.LinkType
import com.ixleto.iot.application.profile.diagnostics.NetworkStateViewModel
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.device.diagnostics.NetworkState
import com.ixleto.iot.presentation.device.diagnostics.DiagnosticsDialog
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.appConfig
import com.gardaria.core.ext.getCurrentContext
import com.gardaria.core.presentation.widgets.LifecycleHandler
import com.gardaria.transport.core.connectivity.ConnectivityInfo
import com.gardaria.transport.core.connectivity.ConnectivityTracker
import com.gardaria.transport.mqtt.base.MqttProviderConfig
import com.gardaria.transport.mqtt.base.MqttTransport
import com.gardaria.transport.mqtt.connection.MqttProviderConnectionState
import com.gardaria.transport.mqtt.discovery.MqttProviderState
import com.gardaria.transport.mqtt.discovery.MqttProviderStateCallback

@Composable
fun NetworkStateScreen(
	mainActivity: MainActivity,
	model: NetworkStateViewModel = viewModel()
) {
	val context = getCurrentContext()

	val phoneNetworkState by model.phoneNetworkState.collectAsState()
	val mqttProviderState by model.mqttProviderStateLive.observeAsState()
	val layoutType by model.layoutType.collectAsState()
	val linkMap by model.mapLink.collectAsState()
	val dialogLinkType by model.currentLinkType.collectAsState()

	// Each provider state change is stored in the model before the model is asked to update link
	// state.
	val mqttCallback = object : MqttProviderStateCallback {
		override fun onStateChanged(config: MqttProviderConfig, state: MqttProviderState) {
			model.updateMqttProviderState(state)
			model.updateLinkState()
		}
	}

	// Subscribe to the MQTT provider state only while the screen is active
	LifecycleHandler(
		onResume = { registerMqttCallback(model, mqttCallback) },
		onPause = { removeMqttCallback(mqttCallback) },
	)

	// Restarts whenever phone network state or MQTT provider state changes, and any run still in
	// progress is cancelled.
	LaunchedEffect(phoneNetworkState, mqttProviderState) {
		model.refreshNetworkState()
	}

	LaunchedEffect(Unit) {
		mainActivity.checkAndRequestPermissions(false)
	}

	CommonScreen(
		title = stringResource(R.string.network_state),
		content = {
			Column(modifier = Modifier) {
				NetworkState(
					type = layoutType,
					mapLinkState = linkMap,
					info = phoneNetworkState,
					showDialog = { linkType -> model.showDialog(linkType) }
				)
				// dialogLinkType selects the link whose details the dialog shows, and dismissing
				// passes null back through showDialog.
				DiagnosticsDialog(
					type = dialogLinkType,
					mapLinkState = linkMap,
					info = phoneNetworkState,
					onDismissRequest = { model.showDialog(null) }
				)
			}
		}
	)
}


/**
 * Uses only the first MQTT config, and does nothing if there is none. The model gets the
 * provider's current state first, or Disconnected with 0L if the transport has no state yet. This
 * way the screen has a value before the first callback arrives.
 */
private fun registerMqttCallback(model: NetworkStateViewModel, callback: MqttProviderStateCallback) {
	appConfig.scopeConfig.devices
		?.mqtt
		?.firstOrNull()
		?.also { config ->
			val currentState = MqttTransport.getProviderState(config)
				?: MqttProviderState(MqttProviderConnectionState.Disconnected, 0L)

			model.updateMqttProviderState(currentState)

			MqttTransport.addProviderStateCallback(config, callback)
			ConnectivityTracker.refresh()
		}
}

/**
 * Removes the callback from the same first MQTT config that registration used, and does nothing if
 * no MQTT config exists.
 */
private fun removeMqttCallback(callback: MqttProviderStateCallback) {
	appConfig.scopeConfig.devices
		?.mqtt
		?.firstOrNull()
		?.also { config ->
			MqttTransport.removeProviderStateCallback(config, callback)
		}
}
