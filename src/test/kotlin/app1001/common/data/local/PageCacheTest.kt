/*
 * Checks, against an in-memory Room database, that the asset DAO stores an episode page under its
 * show, season, order flag, offset and page size, and reads a favourite flag per asset id. Each
 * test writes through the DAO and reads back from the first emission of the query's Flow.
 */
package app1001.common.data.local

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.cache.paged.PagedResponseEpisodeCache
import app1001.common.data.local.model.LocalAssetType
import app1001.common.data.local.model.UserLocalAssetEntity
import app1001.common.domain.model.Episode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The local database's episode pages and favourite flags read back as the DAO declares them. */
@RunWith(RobolectricTestRunner::class)
class PageCacheTest {
    /**
     * A new in-memory database for each test instance keeps the tests apart. Main-thread queries
     * are allowed because runBlocking runs the DAO calls on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), LocalDatabase::class.java)
        .allowMainThreadQueries().build()
    private val dao = db.assetDao()

    @After
    fun close() = db.close()

    @Test
    fun episodePageIsKeptPerShowSeasonOrderAndOffset() = runBlocking {
        val episodes = listOf(Episode("ep-1-1", title = "One"), Episode("ep-1-2", title = "Two"))
        dao.insertOrUpdateEpisodesPage(PagedResponseEpisodeCache("show-1", "season-1", false, episodes, 0, 20, false))

        val page = dao.getEpisodesPage("show-1", "season-1", false, 0, 20).first()!!
        assertEquals(listOf("One", "Two"), page.episodes.map { it.title })
        // Flipping the order flag or moving the offset to 20 finds no row, so both values are part
        // of the page's key.
        assertNull(dao.getEpisodesPage("show-1", "season-1", true, 0, 20).first())
        assertNull(dao.getEpisodesPage("show-1", "season-1", false, 20, 20).first())
    }

    @Test
    fun favouriteFlagIsReadForOneAsset() = runBlocking {
        dao.insertOrUpdateUser(UserLocalAssetEntity(
            "1", 0, "movie", "movie", "", 3600, 0, "", "", "", 0, "PG", "1", 0, 0, "Title", true,
            localAssetType = LocalAssetType.MOVIE, isFamilySafe = true,
        ))
        assertEquals(true, dao.observeFavoriteUser("1").first())
        // An id with no stored row reads as null rather than false.
        assertNull(dao.observeFavoriteUser("2").first())
    }
}
