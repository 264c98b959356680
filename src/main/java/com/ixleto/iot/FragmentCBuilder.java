package com.ixleto.iot;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.internal.Preconditions;

/**
 * No fragment of the app is injected, so the fragment component has no bindings.
 */
public final class FragmentCBuilder implements FragmentComponentBuilder {
  private Fragment fragment;

  @Override
  public FragmentCBuilder fragment(Fragment fragment) {
    this.fragment = Preconditions.checkNotNull(fragment);
    return this;
  }

  @Override
  public FragmentComponent build() {
    Preconditions.checkBuilderRequirement(fragment, Fragment.class);
    return new PolarisApplication_HiltComponents.FragmentC() {
    };
  }
}
