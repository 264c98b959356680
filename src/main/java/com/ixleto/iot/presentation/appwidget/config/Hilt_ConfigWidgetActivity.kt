/*
 * Gives the config widget activity its Hilt injection. A lazily built activity component manager
 * supplies the component that injects the subclass's fields once the context becomes available.
 * The same manager's saved-state holder is bound in onCreate and cleared in onDestroy.
 */
package com.ixleto.iot.presentation.appwidget.config

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

abstract class Hilt_ConfigWidgetActivity : AppCompatActivity(), GeneratedComponentManagerHolder {
    /**
     * Volatile so that the unlocked first read in componentManagerInternal sees a manager that
     * another thread has published.
     */
    @Volatile
    private var componentManager: ActivityComponentManager? = null

    private var savedStateHandleHolder: SavedStateHandleHolder? = null
    private val componentManagerLock = Any()
    /**
     * Guards inject, so the fields are set only once and repeat calls do nothing.
     */
    private var injected = false
    init {
        this._initHiltInternal()
    }

    private fun _initHiltInternal() {
        // Members are injected once the activity's context becomes available
        addOnContextAvailableListener { inject() }
    }

    /**
     * This only applies when the application object is a Hilt component manager; otherwise the
     * holder stays null and onDestroy skips clearing.
     */
    private fun initSavedStateHandleHolder() {
        val currentApplication = application

        currentApplication?.let { app ->
            if (app is GeneratedComponentManager<*>) {
                val holder = this.componentManagerInternal().savedStateHandleHolder

                savedStateHandleHolder = holder

                // An invalid holder has no creation extras yet, so it is given the activity's
                // default ones.
                if (holder.isInvalid) {
                    holder.setExtras(this.defaultViewModelCreationExtras)
                }
            }
        }
    }
    override fun componentManager(): GeneratedComponentManager<Any> {
        return componentManagerInternal()
    }

    open fun createComponentManager(): ActivityComponentManager {
        return ActivityComponentManager(this)
    }

    public final override fun generatedComponent(): Any {
        return componentManagerInternal().generatedComponent()
    }

    /**
     * Routes view model creation through Hilt's activity factory, wrapping the default one.
     */
    public override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    public open fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as ConfigWidgetActivity_GeneratedInjector)
                .injectConfigWidgetActivity(this as ConfigWidgetActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initSavedStateHandleHolder()
    }

    override fun onDestroy() {
        super.onDestroy()
        val holder = savedStateHandleHolder
        if (holder != null) {
            holder.clear()
        }
    }

    fun componentManagerInternal(): ActivityComponentManager {
        // Double-checked locking: a fast unlocked read, then a second check under the lock, so
        // only one manager is ever created.
        return componentManager ?: synchronized(componentManagerLock) {
            componentManager ?: createComponentManager().also { componentManager = it }
        }
    }
}
