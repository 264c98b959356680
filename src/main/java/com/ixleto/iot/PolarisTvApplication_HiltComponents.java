/*
 * Declares the scoped component types as abstract nested classes, each marked GeneratedComponent,
 * together with the entry points each one exposes. SingletonC hands out builders for the retained
 * and service components. ActivityRetainedC hands out builders for activity components. ActivityC
 * builds the fragment, view and view-model components. Hilt_PolarisTvApplication and
 * Hilt_MainActivity cast their components to the injector interfaces these classes implement.
 */
package com.ixleto.iot;

import com.gardaria.core.notification.AppMessagingService;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Map;
import java.util.Set;

public final class PolarisTvApplication_HiltComponents {
  /**
   * The private constructor means the class only groups the nested types and is never
   * instantiated.
   */
  private PolarisTvApplication_HiltComponents() {
  }

  /**
   * Declares no members of its own.
   */
  public abstract static class ViewWithFragmentC implements GeneratedComponent {
  }

  public abstract static class FragmentC implements GeneratedComponent {
    public abstract DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

    public abstract ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder();
  }

  public abstract static class ViewC implements GeneratedComponent {
  }

  /**
   * Exposes the two maps the view-model factory looks up, one for assisted and one for plain view
   * models. Because the Map types are raw, their key and value types go unchecked here.
   */
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Override
    public abstract Map getHiltViewModelAssistedMap();

    @Override
    public abstract Map getHiltViewModelMap();
  }

  /**
   * Implementing MainActivity_GeneratedInjector is what lets Hilt_MainActivity.inject cast the
   * activity component and call injectMainActivity. Without it, that cast fails at runtime.
   */
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      GeneratedComponent {
    public abstract FragmentComponentBuilder fragmentComponentBuilder();

    @Override
    public abstract DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

    @Override
    public abstract ViewModelComponentBuilder getViewModelComponentBuilder();

    @Override
    public abstract Map getViewModelKeys();

    public abstract ViewComponentBuilder viewComponentBuilder();
  }

  /**
   * Provides the ActivityComponentBuilder that ActivityComponentManager uses to create activity
   * components, plus the retained lifecycle.
   */
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Override
    public abstract ActivityComponentBuilder activityComponentBuilder();

    @Override
    public abstract ActivityRetainedLifecycle getActivityRetainedLifecycle();
  }

  public abstract static class ServiceC implements GeneratedComponent {
  }

  /**
   * Implementing PolarisTvApplication_GeneratedInjector lets Hilt_PolarisTvApplication cast this
   * component for injection. AppMessagingService.MessagingServiceEntryPoint is exposed through
   * this same app-wide component.
   */
  public abstract static class SingletonC implements PolarisTvApplication_GeneratedInjector,
      AppMessagingService.MessagingServiceEntryPoint,
      ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint,
      GeneratedComponent {
    public abstract Set getDisableFragmentGetContextFix();

    @Override
    public abstract ActivityRetainedComponentBuilder retainedComponentBuilder();

    public abstract ServiceComponentBuilder serviceComponentBuilder();
  }
}
