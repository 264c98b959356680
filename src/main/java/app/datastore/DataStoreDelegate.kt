/*
 * Lazily builds one preferences DataStore per delegate instance, however many Context receivers
 * read the property. The volatile field gives a lock-free fast path, and the re-check inside
 * synchronized ensures concurrent first reads create the store only once.
 */
package app.datastore

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.CoroutineScope
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class DataStoreDelegate(
  private val name: String,
  private val produceMigrations: (Context) -> List<DataMigration<Preferences>>,
  private val scope: CoroutineScope
) : ReadOnlyProperty<Context, DataStore<Preferences>> {
  private val lock = Any()

  @Volatile
  private var dataStore: DataStore<Preferences>? = null

  override fun getValue(thisRef: Context, property: KProperty<*>): DataStore<Preferences> {
    return dataStore ?: synchronized(lock) {
      // Created once, lazily, on the application context
      if (dataStore == null) {
        // Migrations and the file location both use the application context, so the store does not
        // depend on which receiver read the property first.
        val applicationContext = thisRef.applicationContext

        dataStore = PreferenceDataStoreFactory.create(
          migrations = produceMigrations(applicationContext),
          scope = scope,
          produceFile = { applicationContext.preferencesDataStoreFile(name) }
        )
      }
      dataStore!!
    }
  }
}
