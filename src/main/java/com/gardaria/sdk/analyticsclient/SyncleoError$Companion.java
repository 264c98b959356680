/*
 * Empty companion type; SyncleoError exposes one instance of it as its Companion field.
 */
package com.gardaria.sdk.analyticsclient;

public final class SyncleoError$Companion {
}
