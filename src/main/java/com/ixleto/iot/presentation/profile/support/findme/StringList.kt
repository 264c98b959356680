/*
 * An inline value class that gives a List<String> its own distinct type.
 */
package com.ixleto.iot.presentation.profile.support.findme

@JvmInline
value class StringList(val value: List<String>)
