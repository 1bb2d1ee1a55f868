package mobile.feature.player.brightcove

import android.content.Intent
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.player4.PlayerViewModel
import app1001.common.domain.model.Episode
import app1001.common.domain.model.EpisodeMedia
import app1001.common.domain.model.Media
import app1001.common.domain.model.StreamDetails
import com.bitmovin.player.api.source.PlainSource
import com.bitmovin.player.api.source.SourceType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/**
 * The player reads the HLS manifest the backend serves, and the track sheet (audio,
 * subtitles, quality tiers) shows the manifest's renditions and variants; its choices, Off and Auto included, reach the source.
 */
class PlayerManifestTest : ManifestTest() {
    @Test
    fun theHlsStreamsRenditionsAndVariantsReachTheTrackSheetsState() {
        val episode = Episode(id = "ep-1-1", hlsStreamingDetails = StreamDetails(streamUrl = "${backend.baseUrl}streams/ep-1-1/master.m3u8"))
        val vm = play(EpisodeMedia(episode, listOf(episode)))
        waitUntil { vm.uiState.value.qualityTracks.isNotEmpty() }
        val state = vm.uiState.value
        assertEquals(listOf("en", "ar"), state.audioTracks.map { it.language })
        assertEquals(0, state.selectedAudioTrackIndex)
        assertEquals(listOf("ar"), state.subtitleTracks.map { it.language })
        assertEquals(listOf("1080p", "720p"), state.qualityTracks.map { it.first })

        // The settings button opens the sheet on them; a tap on Arabic selects that rendition on the source.
        compose.onNodeWithTag("player_screen_settings_button").performClick()
        assertTrue(shown("English") && shown("1080p") && shown("720p"))
        assertEquals(2, compose.onAllNodesWithText("Arabic").fetchSemanticsNodes().size)
        compose.onNodeWithTag("player_screen_audio_option_2").performClick()
        waitUntil { vm.uiState.value.selectedAudioTrackIndex == 1 }
        val source = vm.player.source as PlainSource
        assertEquals("audio:Arabic", source.audioTrackId)

        // The Arabic subtitles are on from the start; Off turns them off on the source. After 1080p, Auto returns it to automatic quality.
        assertNotNull(source.subtitleTrackId)
        compose.onNodeWithTag("player_screen_subtitle_option_1").performClick()
        waitUntil { vm.uiState.value.selectedSubtitleTrackIndex == -1 }
        assertNull(source.subtitleTrackId)
        compose.onNodeWithTag("player_screen_quality_option_1").performClick()
        waitUntil { vm.uiState.value.selectedVideoQualityIndex == 0 }
        compose.onNodeWithTag("player_screen_quality_option_3").performClick()
        waitUntil { vm.uiState.value.selectedVideoQualityIndex == -1 }
        assertEquals("auto", source.videoQualityId)
    }
}

/** The same from a DASH manifest: a dynamic one is live, with its representations and audio adaptation sets. */
class PlayerDashManifestTest : ManifestTest() {
    @Test
    fun aDynamicDashManifestIsLive() {
        // The channel's record names an MPEG stream too; Start watching on its programme page plays it.
        val mpeg = Json.parseToJsonElement("""{"streamingUrl": "/streams/live-1/manifest.mpd", "streamUrl": "/streams/live-1/manifest.mpd"}""")
        backend.data = JsonObject(backend.data + ("assets" to JsonArray(backend.data.getValue("assets").jsonArray.map {
            if (it.jsonObject["contentId"]?.jsonPrimitive?.content == "live-1") JsonObject(it.jsonObject + ("mpegStreamingDetails" to mpeg)) else it
        })))
        signIn()
        startWatchingLiveChannel()
        val vm = Robolectric.buildActivity(BitmovinPlayerActivity::class.java, startedActivity()).setup().get().getPlayerViewModel()
        waitUntil { vm.player.isPlaying }
        // The channel's MPEG stream is loaded as DASH; the manifest's representations and adaptation sets reach the sheet's state.
        assertEquals(SourceType.Dash, vm.player.source!!.config.type)
        waitUntil { vm.uiState.value.qualityTracks.isNotEmpty() }
        assertEquals(listOf("1080p", "720p"), vm.uiState.value.qualityTracks.map { it.first })
        assertEquals(listOf("en", "ar"), vm.uiState.value.audioTracks.map { it.language })
        // A dynamic manifest is live: the seek bar shows the time shift within its window.
        assertTrue(vm.player.isLive)
    }
}

/** One test a class: the device id the graph needs is set once a class (AppStartTest). */
abstract class ManifestTest : BackendAppTest() {
    /** Opens the player Activity on [media] and waits for it to play; returns its view model. */
    internal fun play(media: Media): PlayerViewModel {
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        signIn()
        val vm = Robolectric.buildActivity(BitmovinPlayerActivity::class.java,
            Intent(app, BitmovinPlayerActivity::class.java).putExtra("KEY_ARG_MEDIA", media)).setup().get().getPlayerViewModel()
        waitUntil { vm.player.isPlaying }
        return vm
    }
}
