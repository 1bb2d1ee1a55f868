/*
 * Acts as a read-only property delegate on Context that lazily builds one DataStoreImpl per
 * delegate instance. The store's file comes from the application context's dataStoreFile under the
 * given name. The migrations are produced once and wrapped in a MigrateFunction. The serializer,
 * the default corruption handler and the scope are passed to DataStoreFactory.
 */
package app.datastore

import android.content.Context
import androidx.datastore.dataStoreFile
import app.datastore.core.DataStoreFactory
import app.datastore.core.MigrateFunction
import app.flow2.FlowHolder
import app.preferences.DataStoreImpl
import app.preferences.DefaultCorruptionHandler
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope

class DataStoreDelegate(
    private val name: String,
    private val serializer: FlowHolder,
    private val produceMigrations: (Context) -> List<Any>,
    private val scope: CoroutineScope
) : ReadOnlyProperty<Context, DataStoreImpl> {

    private val lock = Any()

    @Volatile
    private var cachedDataStore: DataStoreImpl? = null

    override operator fun getValue(thisRef: Context, property: KProperty<*>): DataStoreImpl {
        // The fast path reads the volatile field without locking. The lock is taken only while the
        // store is still null.
        return cachedDataStore ?: synchronized(lock) {
            // The check is repeated under the lock so that concurrent first reads build only one
            // store.
            if (cachedDataStore == null) {
                // The application context is used so the cached store never refers to whichever
                // context read the property first.
                val applicationContext = thisRef.applicationContext
                val migrations = produceMigrations(applicationContext)
                cachedDataStore = DataStoreImpl(
                    DataStoreFactory(
                        { applicationContext.dataStoreFile(name) },
                        DefaultCorruptionHandler,
                        listOf(MigrateFunction(migrations)),
                        serializer,
                        scope
                    )
                )
            }
            cachedDataStore!!
        }
    }
}
