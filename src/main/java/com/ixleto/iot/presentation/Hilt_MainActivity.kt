package com.ixleto.iot.presentation

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.gardaria.transport.core.utils.TransportActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Base class of [MainActivity] that uses Hilt for dependency injection.
 * This class manages the lifecycle of a generated component that provides dependencies for injection.
 */
public abstract class Hilt_MainActivity : TransportActivity(), GeneratedComponentManagerHolder {
  /**
   * Volatile so a manager written under the lock is visible to threads that read it without the
   * lock in componentManager().
   */
  @Volatile
  private var componentManager: ActivityComponentManager? = null

  private val componentManagerLock: Any = Any()

  private var injected: Boolean = false

  private var savedStateHandleHolder: SavedStateHandleHolder? = null

  init {
      // Registered at construction so that the listener is in place before onCreate makes the
      // context available.
      _initHiltInternal()
  }

  public open fun createComponentManager(): ActivityComponentManager = ActivityComponentManager(this)

  /**
   * Lazily creates and returns the component manager.
   * This manager is responsible for managing the Dagger component for this activity.
   */
  public final override fun componentManager(): ActivityComponentManager = componentManager ?: synchronized(componentManagerLock) {
    // Checked again inside the lock so that two threads passing the unlocked check create only one
    // manager.
    componentManager ?: createComponentManager().also { componentManager = it }
  }

  public final override fun generatedComponent(): Any = componentManager().generatedComponent()

  public override val defaultViewModelProviderFactory: ViewModelProvider.Factory
    get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

  /**
   * A safe method to perform injection.
   * Ensures that injection is performed only once
   * Retrieves the generated Dagger component and uses it to inject
   * dependencies into the current instance of the activity (`MainActivity`).
   */
  public open fun inject() {
    if (!injected) {
      // The flag is set before the injector runs, so a repeated or re-entrant context-available
      // callback cannot inject twice.
      injected = true
      (generatedComponent() as MainActivity_GeneratedInjector).injectMainActivity(this as MainActivity)
    }
  }

  public override fun onCreate(bundle: Bundle?) {
    super.onCreate(bundle)
    initSavedStateHandleHolder()
  }

  public override fun onDestroy() {
    super.onDestroy()
    val savedStateHandleHolder = this.savedStateHandleHolder
    if (savedStateHandleHolder != null) {
      // Clears the field that initSavedStateHandleHolder filled with the creation extras.
      savedStateHandleHolder.clear()
    }
  }

  private fun _initHiltInternal() {
    // Injection runs as soon as a context becomes available
    addOnContextAvailableListener { inject() }
  }

  private fun initSavedStateHandleHolder() {
    // When the application holds no component, the holder stays null and onDestroy has nothing to
    // clear.
    if (application is GeneratedComponentManager<*>) {
      val holder = componentManager().savedStateHandleHolder
      savedStateHandleHolder = holder
      // Filled only when empty, so a value already on the holder is kept.
      if (holder.isInvalid) {
        holder.setExtras(defaultViewModelCreationExtras)
      }
    }
  }
}
