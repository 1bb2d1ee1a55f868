package unnamed

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.edit
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.coroutines.flow.AppPreferences
import app1001.common.data.local.LocalDatabase
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.Movie
import app1001.common.domain.model.account.User
import app1001.common.domain.model.device.DeviceInfo
import com.bitmovin.player.api.Player
import com.npaw.NpawPluginProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** NPAW video tracking: the user type, content type and language the tracker reports for the player. */
@RunWith(RobolectricTestRunner::class)
class VideoAnalyticsTrackerTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, LocalDatabase::class.java).allowMainThreadQueries().build()
    private val preferences = AppPreferences(PreferenceDataStoreFactory.create { File(context.filesDir, "npaw.preferences_pb") }, db)

    @Test
    fun ispSubscriberOnLiveMovieIsReportedAndAdapterReplaced() = runBlocking {
        preferences.savePackageCode(4)
        preferences.saveIspFlag(true)
        preferences.preferencesDataStore.edit { it[AppPreferences.LOCALE_KEY] = "ar" }
        val plugin = NpawPluginProvider.initialize("account")
        val tracker = VideoAnalyticsTracker(Player.create(context), DeviceInfo(), preferences, context)
        val signedIn = AuthState.LoggedIn(User(userId = "u1"))

        tracker.startTracking(Movie(id = "m1", isLive = true), signedIn)
        val first = tracker.videoAdapter!!
        assertEquals("SubscribedISP", plugin.getAnalyticsOptions().userType)
        assertEquals("u1", plugin.getAnalyticsOptions().userId)
        assertEquals("Live", first.options.contentType)
        assertEquals("ar", first.options.contentLanguage)

        preferences.saveIspFlag(false)
        tracker.startTracking(Movie(id = "m2"), signedIn)
        assertNotSame(first, tracker.videoAdapter)
        assertEquals("SubscribedDirectConsumer", plugin.getAnalyticsOptions().userType)
        assertEquals("Movie", tracker.videoAdapter!!.options.contentType)
        assertTrue(first.playerAdapter == null)
    }
}
