/*
 * Names four widget action kinds; getEntries returns one EnumEntries list, built from values()
 * when the class loads.
 */
package com.ixleto.iot.presentation.appwidget;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum WidgetActionType {
  TurnOn,
  TurnOff,
  Shortcut,
  OpenDevice,
  ;

  private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(WidgetActionType.values());

  public static EnumEntries getEntries() {
    return $ENTRIES;
  }
}
