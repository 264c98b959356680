/*
 * Hilt module in the singleton component that builds one ScaffoldManager from the Application for
 * the whole app.
 */
package com.ixleto.iot

import android.app.Application
import com.gardaria.core.presentation.core.scaffold.ScaffoldManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.serialization.ExperimentalSerializationApi

@ExperimentalSerializationApi
@Module
@InstallIn(SingletonComponent::class)
class AppProviderModule {
    /**
     * With singleton scope, every injection point shares this same ScaffoldManager.
     */
    @Singleton
    @Provides
    fun provideScaffoldManager(app: Application) = ScaffoldManager(app)
}
