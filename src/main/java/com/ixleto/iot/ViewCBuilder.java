package com.ixleto.iot;

import android.view.View;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.internal.Preconditions;

/**
 * No view of the app is injected, so the view component has no bindings.
 */
public final class ViewCBuilder implements ViewComponentBuilder {
  private View view;

  @Override
  public ViewCBuilder view(View view) {
    this.view = Preconditions.checkNotNull(view);
    return this;
  }

  @Override
  public ViewComponent build() {
    Preconditions.checkBuilderRequirement(view, View.class);
    return new PolarisApplication_HiltComponents.ViewC() {
    };
  }
}
