package com.gardaria.core;

import U6.b_2;

public final class AppExecutors_Factory implements b_2 {
  @Override
  public AppExecutors get() {
    return newInstance();
  }

  public static AppExecutors_Factory create() {
    // The factory is shared, yet each get() still builds a new AppExecutors.
    return AppExecutorsFactoryHolder.INSTANCE;
  }

  public static AppExecutors newInstance() {
    return new AppExecutors();
  }
}
