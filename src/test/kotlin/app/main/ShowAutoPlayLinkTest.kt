package app.main

import android.content.Intent
import android.net.Uri
import app1001.common.domain.model.EpisodeMedia
import app1001.common.domain.model.Media
import mobile.app.Mobile1001Activity
import mobile.app.BackendAppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/**
 * From the start: a show link naming an episode with autoPlay opens the show and plays that episode once its season is
 * loaded; the episode is free, so the player Activity starts with it and the show's episodes.
 */
class ShowAutoPlayLinkTest : BackendAppTest() {
    @Test
    fun autoPlayLinkPlaysTheLinkedEpisode() {
        pointAppAtBackend()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/show/show-1?episode=ep-1-1&autoPlay=true"))
        Robolectric.buildActivity(Mobile1001Activity::class.java, link).setup()
        val started = startedActivity()
        val media = started.getParcelableExtra<Media>("KEY_ARG_MEDIA") as EpisodeMedia
        assertEquals("ep-1-1", media.asset.id)
        // The show's other episodes go with it, so the player can go on to the next one.
        assertTrue(media.episodes.map { it.id }.containsAll(listOf("ep-1-1", "ep-1-2")))
    }
}
