/*
 * Holds no members, and the private constructor prevents any instance from being created.
 */
package com.gardaria.ble;

public final class BleResources {

	private BleResources() {
	}
}
