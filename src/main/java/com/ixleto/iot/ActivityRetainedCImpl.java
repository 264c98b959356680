/*
 * The retained-activity component keeps the singleton component and builds per-activity components
 * that share both it and this object. It also hands out one lifecycle object, made on first
 * request.
 */
package com.ixleto.iot;

import android.app.Activity;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.internal.Preconditions;

public final class ActivityRetainedCImpl extends PolarisApplication_HiltComponents.ActivityRetainedC {
  public final AppComponent singletonComponent;

  /**
   * Null until the first getActivityRetainedLifecycle call, which is synchronized so two threads
   * cannot each create one.
   */
  private ActivityRetainedLifecycle activityRetainedLifecycle;

  public ActivityRetainedCImpl(AppComponent singletonComponent) {
    this.singletonComponent = singletonComponent;
  }

  @Override
  public ActivityComponentBuilder activityComponentBuilder() {
    return new ActivityCBuilder();
  }

  /**
   * Made once per retained component, so every call returns the same lifecycle.
   */
  @Override
  public synchronized ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    if (activityRetainedLifecycle == null) {
      activityRetainedLifecycle = ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
    }
    return activityRetainedLifecycle;
  }

  /**
   * Builds the component for one activity. build() fails through checkBuilderRequirement unless
   * activity() was first called with a non-null activity.
   */
  private final class ActivityCBuilder implements ActivityComponentBuilder {
    private Activity activity;

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // The activity is only checked here; the new component receives just the singleton component
      // and this retained component.
      return new ActivityCImpl(singletonComponent, ActivityRetainedCImpl.this);
    }
  }
}
