/*
 * Marker interface for general UI events; its only nested type, the abstract ShowSnackbar, carries
 * an int message id.
 */
package com.gardaria.core.presentation;

public interface GeneralEvents {

  public static abstract class ShowSnackbar implements GeneralEvents {
    public static final int $stable = 0;
    private final int messageId;

    public ShowSnackbar(int messageId) {
      this.messageId = messageId;
    }

    public final int getMessageId() {
      return this.messageId;
    }
  }
}
