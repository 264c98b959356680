/*
 * Builds VideoScreenViewModel objects, which need no dependencies. Because of that, create returns
 * one shared factory, and each get calls newInstance to construct a new view model.
 */
package com.ixleto.iot.application.device.videostream;

import dagger.internal.Factory;

public final class VideoScreenViewModel_Factory implements Factory<VideoScreenViewModel> {
  @Override
  public VideoScreenViewModel get() {
    return newInstance();
  }

  public static VideoScreenViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VideoScreenViewModel newInstance() {
    return new VideoScreenViewModel();
  }

  private static final class InstanceHolder {
    static final VideoScreenViewModel_Factory INSTANCE = new VideoScreenViewModel_Factory();
  }
}
