/*
 * Supplies the application context, the shared TransportManager object and the app database built
 * from the Application for dependency wiring.
 */
package com.gardaria.core.di

import android.app.Application
import android.content.Context
import com.gardaria.core.data.db.AppDatabase
import com.gardaria.transport.core.base.TransportManager
import kotlinx.serialization.ExperimentalSerializationApi

@ExperimentalSerializationApi
class AppModule {
    fun provideAppContext(app: Application): Context {
        return app.applicationContext
    }

    fun provideTransportManager(): TransportManager = TransportManager

    fun provideDatabase(app: Application): AppDatabase {
        return AppDatabase.buildDatabase(app)
    }
}
