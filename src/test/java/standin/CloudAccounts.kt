package standin

import com.google.gson.JsonObject

/** The cloud account of [email], as its first sign-in makes it; a test puts in it what the cloud holds beforehand. */
fun CloudStandIn.account(email: String): Accounts.User = accounts.signIn(".email", email)

/** A device in the account's list, in the form that UserDeviceRoutes keeps, as the user's other phone adds it. */
fun Accounts.User.addDevice(mac: String, type: Int, tokenHex: String, name: String) {
    val device = JsonObject()
    device.addProperty("vendor", "polaris")
    device.addProperty("type", type)
    device.addProperty("token", tokenHex)
    device.addProperty("name", name)
    device.add("custom_fields", JsonObject())
    device.addProperty("level", "admin")
    device.addProperty("synced", System.currentTimeMillis() / 1000.0)
    synchronized(devices) { devices[mac] = device }
}
