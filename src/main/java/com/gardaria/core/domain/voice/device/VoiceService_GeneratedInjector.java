/*
 * Injector contract that fills a given VoiceService's dependencies in place.
 */
package com.gardaria.core.domain.voice.device;

public interface VoiceService_GeneratedInjector {

  void injectVoiceService(VoiceService voiceService);
}
