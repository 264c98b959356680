/*
 * Collects the user and discovered device flows into DeviceItemCollector, passing 0 for user items
 * and 1 for discovered ones; each call suspends while its flow is collected.
 */
package app.configurator.flow

import com.gardaria.core.application.configurator.ConfiguratorViewModel

suspend fun ConfiguratorViewModel.collectUserDevices() {
    deviceManager.userDeviceItemsFlow.collect(
        DeviceItemCollector(this, 0)
    )
}

suspend fun ConfiguratorViewModel.collectDiscoveredDevices() {
    deviceManager.discoveredDeviceItemsFlow.collect(
        DeviceItemCollector(this, 1)
    )
}
