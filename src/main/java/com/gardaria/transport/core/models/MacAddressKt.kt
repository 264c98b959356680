/*
 * Treats an address as valid unless it equals the all-0xff empty address.
 */
package com.gardaria.transport.core.models

import androidx.annotation.Keep

@Keep
fun MacAddress.isValid(): Boolean {
    return this != MacAddress.empty
}
