/*
 * Empty final class that declares no fields, methods or constructors.
 */
package com.gardaria.core.api;

public final class UserDeviceManagerKt{
}
