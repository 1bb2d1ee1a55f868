package app.download.filter

import app1001.common.domain.model.download.DownloadItemEpisode
import app1001.common.domain.model.download.DownloadItemMovie
import app1001.common.domain.model.download.DownloadState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The downloads of a show's season and of a movie, picked from the download engine's map of items by id. */
class DownloadItemFilterTest {
    private fun episode(id: String, showId: String) = DownloadItemEpisode(
        id, "t", "d", "i", 60L, 1f, DownloadState.Completed, 1L, "/p", false,
        showId, "s", "sd", "si", 1, 1, true, ""
    )

    private val movie = DownloadItemMovie("m1", "t", "d", 60L, "i", 0.5f, DownloadState.Downloading, 1L, "/p", true, "", false)
    private val a1 = episode("e1", "showA")
    private val items = mapOf("e1" to a1, "e2" to episode("e2", "showB"), "m1" to movie)

    private fun pick(id: String, kind: Int): Any? = runBlocking {
        val out = mutableListOf<Any?>()
        flowOf(items).collect(DownloadItemFilter(FlowCollector { out += it }, id, kind))
        out.single()
    }

    @Test
    fun showDetailsGetTheirEpisodesOnly() {
        assertEquals(listOf(a1), pick("showA", 0))
        assertEquals(emptyList<Any>(), pick("showC", 0))
    }

    @Test
    fun movieByIdAndNothingElse() {
        assertEquals(movie, pick("m1", 1))
        // An id holding an episode, or no id at all, gives no movie.
        assertNull(pick("e1", 1))
        assertNull(pick("none", 1))
    }
}
