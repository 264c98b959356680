package com.ixleto.iot.presentation

import Oc.a
import Oc.g_2
import P3.D_2
import Pc.d_2
import Pc.f_2
import Pc.h_2
import Sc.b_2
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.gardaria.transport.core.utils.TransportActivity
import java.util.Objects

/**
 * Base class of [MainActivity] that uses Hilt for dependency injection.
 * This class manages the lifecycle of a generated component that provides dependencies for injection.
 */
public abstract class Hilt_MainActivity : TransportActivity(), b_2 {
  /**
   * Volatile so a manager written under the lock is visible to threads that read it without the
   * lock in componentManager().
   */
  @Volatile
  private var componentManager: Pc.b_2? = null

  private val componentManagerLock: Any = Any()

  private var injected: Boolean = false

  private var savedStateHandleHolder: h_2? = null

  init {
      // Registered at construction so that the listener is in place before onCreate makes the
      // context available.
      _initHiltInternal()
  }

  public open fun createComponentManager(): Pc.b_2 = Pc.b_2(this)

  /**
   * Lazily creates and returns the component manager.
   * This manager is responsible for managing the Dagger component for this activity.
   */
  public final override fun componentManager(): Pc.b_2 = componentManager ?: synchronized(componentManagerLock) {
    // Checked again inside the lock so that two threads passing the unlocked check create only one
    // manager.
    componentManager ?: createComponentManager().also { componentManager = it }
  }

  public final override fun generatedComponent(): Any = componentManager().generatedComponent()

  public override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
    val defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory()
    val hiltInternalFactoryFactory =
        (D_2.r(this, a::class.java) as a).hiltInternalFactoryFactory
    return g_2(
        hiltInternalFactoryFactory.a,
        Objects.requireNonNull(defaultViewModelProviderFactory),
        hiltInternalFactoryFactory.b,
    )
  }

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
      savedStateHandleHolder.a = null
    }
  }

  private fun _initHiltInternal() {
    // Injection runs as soon as a context becomes available
    addOnContextAvailableListener { inject() }
  }

  private fun initSavedStateHandleHolder() {
    // When the application is not a b_2, the holder stays null and onDestroy has nothing to clear.
    if (application is b_2) {
      val retainedComponentManager = componentManager().d
      val componentProvider = f_2.a(retainedComponentManager.a, retainedComponentManager.b)
      val factoryProvider = componentProvider.a(d_2::class) as d_2
      val holder = factoryProvider.b
      savedStateHandleHolder = holder
      // Filled only when empty, so a value already on the holder is kept.
      if (holder.a == null) {
        holder.a = defaultViewModelCreationExtras
      }
    }
  }
}
