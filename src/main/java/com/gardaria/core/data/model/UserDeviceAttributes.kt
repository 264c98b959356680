/*
 * Java-serializable string-to-string map; both copy constructors put every entry into a fresh
 * empty map.
 */
package com.gardaria.core.data.model

import java.io.Serializable

class UserDeviceAttributes : HashMap<String, String>, Serializable {
    constructor() : super()
    constructor(map: Map<String, String>) : super() {
        putAll(map)
    }

    constructor(values: UserDeviceAttributes) : super() {
        putAll(values)
    }
}
