/*
 * Collects the inputs for a view-model component, then creates that component over the same
 * singleton and retained-activity components this builder was constructed with.
 */
package com.ixleto.iot;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.internal.Preconditions;

/**
 * Builds a ViewModelComponentImpl for one view model request. Both values must be set, or build()
 * throws IllegalStateException; no view model here takes them.
 */
public final class ViewModelCBuilder implements ViewModelComponentBuilder {
  private final AppComponent singletonComponent;

  /**
   * Passed into every component this builder makes, so view models built from it share one
   * retained scope.
   */
  private final ActivityRetainedCImpl activityRetainedComponent;

  private SavedStateHandle savedStateHandle;

  private ViewModelLifecycle viewModelLifecycle;

  public ViewModelCBuilder(AppComponent singletonComponent,
      ActivityRetainedCImpl activityRetainedComponent) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
  }

  @Override
  public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
    // A null handle fails here with NullPointerException, instead of at build().
    this.savedStateHandle = Preconditions.checkNotNull(handle);
    return this;
  }

  @Override
  public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
    this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
    return this;
  }

  @Override
  public ViewModelComponent build() {
    Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
    Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
    // Each call creates a separate component, and only the two parent components are handed to it.
    return new ViewModelComponentImpl(singletonComponent, activityRetainedComponent);
  }
}
