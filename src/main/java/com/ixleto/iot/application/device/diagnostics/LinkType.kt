package com.ixleto.iot.application.device.diagnostics

/** The links between phone, device, router and cloud that the diagnostics screens check. */
enum class LinkType {
    PhoneRouter,
    PhoneDevice,
    DeviceRouter,
    PhoneRouterCloud,
    DeviceRouterCloud,
}

enum class LinkStatus {
    Active,
    Good,
    Warning,
    Error,
    Inactive,
    Disabled,
}

/** How the drawing is laid out: the phone alone, phone and device on one router, or on two. */
enum class LayoutType {
    PhoneOnly,
    SingleRouter,
    MultiRouter,
}

enum class NetworkIssue {
    NoConnection,
    PhoneCellularLatency,
    PhoneRouterLatency,
    PhoneUDP,
    PhoneCloudLatency,
    PhoneCloudOffline,
    HotspotConnected,
    HotspotNoConnected,
    DeviceOffline,
    DeviceWifiError,
    DeviceRouterLoss,
    DeviceRouterLatency,
    DeviceNoConfiguration,
    DeviceUnstableUDP,
    DeviceCloudLatency,
    DeviceCloudOffline,
}
