/*
 * Log verbosity levels in order, from None to Verbose, with an entries list built once from
 * values().
 */
package com.gardaria.core.api.commands;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum LogLevel {
  None,
  Error,
  Warn,
  Info,
  Debug,
  Verbose;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries getEntries() {
    return $ENTRIES;
  }
}
