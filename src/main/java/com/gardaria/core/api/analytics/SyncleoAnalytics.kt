/*
 * Records analytics events by sending each one to two places: SyncleoAnalyticsClient.track
 * receives a HashMap, and AppServices.recordEvent receives an Android Bundle. Every track method
 * launches a coroutine on one shared IO scope and returns its Job without waiting for it. Inside
 * that coroutine the method copies device fields into both the caller's params map and a fresh
 * Bundle. appContext must be assigned before events can be recorded. While it is null, every
 * method except trackScreen drops its event silently.
 */
package com.gardaria.core.api.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.sdk.analyticsclient.SyncleoAnalyticsClient
import com.gardaria.sdk.services.impl.AppServices
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.DeviceToken
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object SyncleoAnalytics {

	/**
	 * Created on the first track call. Because of the SupervisorJob, one coroutine that throws
	 * does not cancel the scope or the jobs running beside it.
	 */
	private val coroutineScope by lazy { CoroutineScope(Dispatchers.IO + SupervisorJob()) }

	enum class LifecycleEvent {

		onCreate,
		onResume,
		onPause
	}

	enum class ConfiguratorEvent {

		ConfigurationState,
		DeviceLost
	}

	enum class DiscoveryEvent {

		Found,
		Lost
	}

	enum class WifiConnectivityEvent {

		onAvailable,
		onLost
	}

	enum class DeviceEvent {

		Connected,
		Lost,
		Paired,
		Unpaired,
		Resetted,
		Start,
		Stop,
		Done,
		Fail,
		Diagnostics
	}

	/**
	 * Read when each coroutine runs, not when the track method is called. A value set just after a
	 * call can still be used by that call's event.
	 */
	var appContext: Context? = null

	/**
	 * When wifiState is null, no "state" key goes into either the map or the Bundle.
	 */
	fun trackConfiguration(device: Device, wifiState: String?, params: HashMap<String, Any> = hashMapOf()): Job {

		return coroutineScope.launch {

			val context = appContext ?: return@launch

			// Keys are written into the caller's own HashMap on the IO thread, so the map passed
			// in gains these entries after the call returns.
			Bundle().apply {

				// The lowercasing uses the default locale, so the result varies by locale. Under a
				// Turkish locale, "I" becomes a dotless i.
				params["vendor"] = device.vendor.lowercase(Locale.getDefault())
				putString("vendor", device.vendor.lowercase(Locale.getDefault()))

				params["type"] = device.type
				putInt("type", device.type)

				if (wifiState != null) {
					params["state"] = wifiState
					putString("state", wifiState)
				}

				// Both sinks receive the bare enum name "ConfigurationState", with no "device"
				// prefix.
				SyncleoAnalyticsClient.track(ConfiguratorEvent.ConfigurationState.name, params)
				AppServices.recordEvent(context, ConfiguratorEvent.ConfigurationState.name, this)
			}
		}
	}

	fun trackConnectivity(event: WifiConnectivityEvent, params: HashMap<String, Any> = hashMapOf()): Job {

		return coroutineScope.launch {

			val context = appContext ?: return@launch

			// The caller's params reach the client, but recordEvent gets an empty Bundle.
			SyncleoAnalyticsClient.track(event.name, params)
			AppServices.recordEvent(context, event.name, Bundle())
		}
	}

	fun trackDevice(device: Device, event: DeviceEvent, params: HashMap<String, Any> = hashMapOf()): Job {

		return coroutineScope.launch {

			val context = appContext ?: return@launch

            Bundle().apply {

                params["vendor"] = device.vendor.lowercase(Locale.getDefault())
                putString("vendor", device.vendor.lowercase(Locale.getDefault()))
                params["type"] = device.type
                putInt("type", device.type)
                // Each element of a List stored under "steps" is turned into a string: listOf(1,
                // 2) becomes ["1", "2"] in the Bundle. If the value is missing or is not a List,
                // the Bundle gets an empty list. The map keeps the original value.
                putStringArrayList("steps", ArrayList((params["steps"] as? List<*> ?: emptyList<Any>()).map { it.toString() }))
                // The client's name gets a "device" prefix while recordEvent's does not. For
                // example, DeviceEvent.Paired is sent as "devicePaired" and as "Paired".
                SyncleoAnalyticsClient.track("device" + event.name, params)
                AppServices.recordEvent(context, event.name, this)
            }
		}
	}

	fun trackDiscoveredDevice(discoveredDevice: DiscoveredDevice, event: DeviceEvent, params: HashMap<String, Any> = hashMapOf()): Job {

		return coroutineScope.launch {

			val context = appContext ?: return@launch

			Bundle().apply {

				params["mac"] = discoveredDevice.macAddress.asMac
				putString("mac", discoveredDevice.macAddress.asMac)

				params["vendor"] = discoveredDevice.vendor.name.lowercase(Locale.getDefault())
				putString("vendor", discoveredDevice.vendor.name.lowercase(Locale.getDefault()))

				params["type"] = discoveredDevice.type.toInt()
				putInt("type", discoveredDevice.type.toInt())

				// Only events for discovered devices carry a "transport" key.
				params["transport"] = DeviceUtils.getTransportName(discoveredDevice)
				putString("transport", DeviceUtils.getTransportName(discoveredDevice))

				SyncleoAnalyticsClient.track("device" + event.name, params)
				AppServices.recordEvent(context, event.name, this)
			}
		}
	}

	fun trackDiscovery(device: DiscoveredDevice, event: DiscoveryEvent, params: HashMap<String, Any> = hashMapOf()): Job {

		return coroutineScope.launch {

			val context = appContext ?: return@launch

			Bundle().apply {

				params["mac"] = device.macAddress.asMac
				putString("mac", device.macAddress.asMac)

				params["vendor"] = device.vendor.name.lowercase(Locale.getDefault())
				putString("vendor", device.vendor.name.lowercase(Locale.getDefault()))

				params["type"] = device.type.toInt()
				putInt("type", device.type.toInt())

				// Unlike trackDiscoveredDevice, this method sends the bare name to both sinks.
				SyncleoAnalyticsClient.track(event.name, params)
				AppServices.recordEvent(context, event.name, this)
			}
		}
	}

	fun trackLifecycle(event: LifecycleEvent, params: HashMap<String, Any> = hashMapOf()): Job {

		return coroutineScope.launch {

			val context = appContext ?: return@launch

			SyncleoAnalyticsClient.track(event.name, params)
			AppServices.recordEvent(context, event.name, Bundle())
		}
	}

	/**
	 * No appContext check is made here; the activity serves as the context, so screens are
	 * recorded even before appContext is set. Because activity comes after a defaulted parameter,
	 * a call that omits params must pass activity by name.
	 */
	fun trackScreen(event: String, params: HashMap<String, Any> = hashMapOf(), activity: Activity): Job {

		return coroutineScope.launch {

			SyncleoAnalyticsClient.track(event, params)
			AppServices.recordEvent(activity, event, Bundle())
		}
	}

	fun trackUserDevice(userDevice: UserDevice, event: DeviceEvent, params: HashMap<String, Any> = hashMapOf()): Job {

		return coroutineScope.launch {

			val context = appContext ?: return@launch

			Bundle().apply {

				params["mac"] = userDevice.mac
				putString("mac", userDevice.mac)

				params["vendor"] = userDevice.vendor.lowercase(Locale.getDefault())
				putString("vendor", userDevice.vendor.lowercase(Locale.getDefault()))

				params["type"] = userDevice.type
				putInt("type", userDevice.type)

				// The stored token is written out as hex through DeviceToken, once for each sink.
				params["token"] = DeviceToken(userDevice.token).getAsHex()
				putString("token", DeviceToken(userDevice.token).getAsHex())

				SyncleoAnalyticsClient.track("device" + event.name, params)
				AppServices.recordEvent(context, event.name, this)
			}
		}
	}
}
