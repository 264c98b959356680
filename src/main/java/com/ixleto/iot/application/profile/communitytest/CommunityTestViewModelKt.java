package com.ixleto.iot.application.profile.communitytest;

public final class CommunityTestViewModelKt {
  /**
   * The refresh interval for retrieving the config, in milliseconds (one hour).
   */
  private static final long ConfigRefreshIntervalInMillis = 60L * 60 * 1000;
}
