/*
 * Builds Cast MediaMetadata for two kinds of media with MediaMetadataFactory, using a
 * TemplateContext on the Robolectric application context for its strings. An EpisodeMedia is
 * expected as MEDIA_TYPE_TV_SHOW with showTitle as the series title and its episode number, while
 * a MovieMedia is expected as MEDIA_TYPE_MOVIE with its description as the subtitle.
 */
package app.player4

import androidx.test.core.app.ApplicationProvider
import app.strings.TemplateContext
import app1001.common.domain.model.Episode
import app1001.common.domain.model.EpisodeMedia
import app1001.common.domain.model.Movie
import app1001.common.domain.model.MovieMedia
import com.google.android.gms.cast.MediaMetadata
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Cast metadata of the playing media: an episode goes as a TV show with its series and numbers, anything else as a movie. */
@RunWith(RobolectricTestRunner::class)
class MediaMetadataFactoryTest {
    @Test
    fun episodesGoAsTvShowsAndOtherMediaAsMovies() {
        val strings = TemplateContext(ApplicationProvider.getApplicationContext())
        val episode = Episode(id = "ep-1-1", title = "The Lighthouse", showTitle = "Stub Show", seasonNumber = 1, episodeNumber = 2)
        val tv = MediaMetadataFactory.buildMediaMetadata(EpisodeMedia(episode, listOf(episode)), strings)
        assertEquals(MediaMetadata.MEDIA_TYPE_TV_SHOW, tv.mediaType)
        assertEquals("Stub Show", tv.getString(MediaMetadata.KEY_SERIES_TITLE))
        // The episode sets season 1 and episode 2; only the episode number is checked, so the
        // expected value is 2.
        assertEquals(2, tv.getInt(MediaMetadata.KEY_EPISODE_NUMBER))
        val movie = MediaMetadataFactory.buildMediaMetadata(MovieMedia(Movie("m-1", title = "Film", description = "A film")), strings)
        assertEquals(MediaMetadata.MEDIA_TYPE_MOVIE, movie.mediaType)
        assertEquals("A film", movie.getString(MediaMetadata.KEY_SUBTITLE))
    }
}
