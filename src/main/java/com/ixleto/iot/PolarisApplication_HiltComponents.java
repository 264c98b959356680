/*
 * Declares the app's Dagger Hilt component types as nested classes that all implement
 * GeneratedComponent and, except SingletonC, the Hilt component interface of their scope.
 * SingletonC builds ActivityRetainedC, which builds ActivityC through
 * ActivityComponentBuilderEntryPoint, and ActivityC in turn exposes builders for FragmentC and
 * ViewC. ServiceC and ViewModelC hang off the same tree. Concrete subclasses such as
 * ActivityRetainedCImpl, and the empty anonymous ones returned by FragmentCBuilder and
 * ViewCBuilder, supply the bodies.
 */
package com.ixleto.iot;

import com.ixleto.iot.presentation.MainActivity_GeneratedInjector;
import com.ixleto.iot.presentation.appwidget.config.ConfigWidgetActivity_GeneratedInjector;
import com.ixleto.iot.presentation.appwidget.receiver.AppWidgetPinnedReceiver_GeneratedInjector;
import com.ixleto.iot.presentation.appwidget.widget.AppWidgetActionCallback;
import com.gardaria.core.domain.voice.device.VoiceService_GeneratedInjector;
import com.gardaria.core.notification.AppMessagingService;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Holds the component hierarchy of the phone app. The private constructor prevents instantiation,
 * and every nested class is abstract.
 */
public final class PolarisApplication_HiltComponents {
  private PolarisApplication_HiltComponents() {
  }

  /**
   * Declares no members, so FragmentCBuilder can return an empty anonymous subclass.
   */
  public abstract static class FragmentC implements FragmentComponent, GeneratedComponent {
  }

  /**
   * Also empty, and ViewCBuilder returns an anonymous subclass with no body.
   */
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
  }

  /**
   * Adds only HiltViewModelFactory.ViewModelFactoriesEntryPoint beyond its scope marker. No
   * injector is listed, so nothing is injected into it directly.
   */
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
  }

  /**
   * Per-activity component. Implementing the activities' GeneratedInjectors is what lets the casts
   * in their Hilt_ base classes succeed.
   */
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ConfigWidgetActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      GeneratedComponent {
    /**
     * FragmentCBuilder is one such builder: it requires a non-null fragment and yields an empty
     * FragmentC.
     */
    public abstract FragmentComponentBuilder fragmentComponentBuilder();

    /**
     * ViewCBuilder is one such builder: it requires a non-null view and yields an empty ViewC.
     */
    public abstract ViewComponentBuilder viewComponentBuilder();
  }

  /**
   * ActivityRetainedCImpl implements this. It supplies activityComponentBuilder for the builder
   * entry point and one cached lifecycle for the lifecycle entry point.
   */
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
  }

  /**
   * Service-scoped component. Implementing VoiceService_GeneratedInjector lets the voice service
   * be injected through it, as ActivityC does for activities.
   */
  public abstract static class ServiceC implements VoiceService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
  }

  /**
   * Application-wide root component. It injects the application and the pinned-widget receiver,
   * serves the messaging service and widget action entry points, and builds the retained-activity
   * and service components.
   */
  public abstract static class SingletonC implements PolarisApplication_GeneratedInjector,
      AppWidgetPinnedReceiver_GeneratedInjector,
      AppMessagingService.MessagingServiceEntryPoint,
      AppWidgetActionCallback.AppWidgetActionEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      GeneratedComponent {
  }
}
