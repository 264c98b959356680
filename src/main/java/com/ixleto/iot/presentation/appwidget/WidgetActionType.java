package com.ixleto.iot.presentation.appwidget;

import common.EnumEntriesFactory;

import enums.EnumEntries;

public enum WidgetActionType {
  TurnOn,
  TurnOff,
  Shortcut,
  OpenDevice,
  ;

  /**
   * Built once from values(); getEntries returns this same list, in declaration order.
   */
  private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesFactory.enumEntries(WidgetActionType.values());

  public static EnumEntries getEntries() {
    return $ENTRIES;
  }
}
