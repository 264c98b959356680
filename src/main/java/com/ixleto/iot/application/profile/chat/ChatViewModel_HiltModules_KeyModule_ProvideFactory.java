package com.ixleto.iot.application.profile.chat;

import Tc.b_2;

import app.feedback.ChatKeyModuleSingleton;

public final class ChatViewModel_HiltModules_KeyModule_ProvideFactory implements b_2<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChatViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the object held in ChatKeyModuleSingleton.INSTANCE instead of constructing one;
    // get() always yields true.
    return ChatKeyModuleSingleton.INSTANCE;
  }

  public static boolean provide() {
    return ChatViewModel_HiltModules.KeyModule.provide();
  }
}
