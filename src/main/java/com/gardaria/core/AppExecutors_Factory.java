/*
 * Supplies AppExecutors objects through Dagger's Factory. get() and newInstance() each build a new
 * AppExecutors, while create() returns one factory instance shared through a nested holder class.
 */
package com.gardaria.core;

import dagger.internal.Factory;

public final class AppExecutors_Factory implements Factory {
  @Override
  public AppExecutors get() {
    return newInstance();
  }

  public static AppExecutors_Factory create() {
    return AppExecutorsFactoryHolder.INSTANCE;
  }

  public static AppExecutors newInstance() {
    return new AppExecutors();
  }

  private static final class AppExecutorsFactoryHolder {
    private static final AppExecutors_Factory INSTANCE = new AppExecutors_Factory();
  }
}
