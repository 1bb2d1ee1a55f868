/*
 * Tests the asset DAO of LocalDatabase on an in-memory Room database: a list insert, a single
 * upsert over an existing row, the favorites query and the deletion of all user rows.
 * allowMainThreadQueries lets the DAO calls run on the test thread inside runBlocking. The
 * database is closed after each test.
 */
package app1001.common.data.local

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app1001.common.data.local.model.LocalAssetType
import app1001.common.data.local.model.UserLocalAssetEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalAssetDaoTest {
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), LocalDatabase::class.java)
        .allowMainThreadQueries().build()
    private val dao = db.assetDao()

    /**
     * Only id, favorite and progress vary. id is passed in two positions and also goes into the
     * title.
     */
    private fun asset(id: String, favorite: Boolean, progress: Int = 0) = UserLocalAssetEntity(
        id, 0, "movie", "movie", "", 3600, 0, "", "", "", progress, "PG", id, 0, 0, "Title $id", favorite,
        localAssetType = LocalAssetType.MOVIE, isFamilySafe = true,
    )

    @After
    fun close() = db.close()

    @Test
    fun favouritesAreStoredUpdatedAndClearedOnLogout() = runBlocking {
        dao.insertOrUpdateListUser(listOf(asset("1", favorite = true), asset("2", favorite = false)))
        // Inserting id 2 again changes its row to a favorite with 120 seconds of progress.
        dao.insertOrUpdateUser(asset("2", favorite = true, progress = 120))
        // Both rows are favorites now, so both ids come back.
        assertEquals(setOf("1", "2"), dao.getFavoritesUser()!!.map { it.contentId }.toSet())
        // single also fails if the upsert left two rows for id 2.
        assertEquals(120, dao.getFavoritesUser()!!.single { it.contentId == "2" }.progressInSeconds)
        dao.deleteAllUser()
        // After deleteAllUser, the favorites query returns an empty list, not null.
        assertEquals(emptyList<UserLocalAssetEntity>(), dao.getFavoritesUser())
    }
}
