/*
 * Single-method contract in which implementations return a screen name as a String.
 */
package com.gardaria.core.api.analytics;

public interface SyncleoTrackable {

    String getScreenName();
}
