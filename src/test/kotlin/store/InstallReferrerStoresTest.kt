package store

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.coroutines.flow.ReferrerStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class InstallReferrerStoresTest {

    @Test
    fun selectedStoreUrlIsPublishedAndSurvivesARestart() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val repository = SelectedStoreUrlRepository(context)
        assertNull(repository.selectedStoreUrl.value)
        repository.setSelectedStoreUrl("https://store.test/app")
        assertEquals("https://store.test/app", repository.selectedStoreUrl.value)
        assertEquals("https://store.test/app", SelectedStoreUrlRepository(context).selectedStoreUrl.value)
    }

    @Test
    fun referrerCountsAsUnconsumedUntilTheFlagIsWritten() = runBlocking {
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        val file = File.createTempFile("referrer", ".preferences_pb").apply { delete() }
        val dataStore = PreferenceDataStoreFactory.create(scope = scope) { file }
        val store = ReferrerStore(dataStore)
        assertFalse(store.isReferrerConsumed())
        dataStore.edit { it[ReferrerStore.REFERRER_CONSUMED_KEY] = true }
        assertTrue(store.isReferrerConsumed())
        scope.cancel()
        file.delete()
        Unit
    }
}
