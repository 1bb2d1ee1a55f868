package app.player3

import android.net.ConnectivityManager
import androidx.lifecycle.SavedStateHandle
import app.auth.password.AccountRig
import app.cast.playback.ValueWrapper
import app.content.pipeline.AccountGateway
import app.content.pipeline.ContentRatingController
import app.content.pipeline.PreferencesRepository
import app.core.AppDependencies
import app.media.MediaDependencies
import app.network.ConnectivityMonitor
import app.player4.PlayerViewModel
import app.utils.TaggedHolder
import app1001.common.domain.model.Episode
import app1001.common.domain.model.EpisodeMedia
import app1001.common.domain.model.StreamDetails
import app1001.common.domain.model.device.DeviceInfo
import com.bitmovin.player.api.StandInPlayer
import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefetch.ContentRepositoryFactory
import time.EpochTimeProvider

/** Job 38: the asset's ad tag reaches the player with its source: the tree's ad schedule holds it as an IMA pre-roll and the player posts AdScheduled. */
@RunWith(RobolectricTestRunner::class)
class AdTagScheduleTest : AccountRig() {
    @Test
    fun theAdTagIsScheduledAsAPreRollWhenTheSourceLoads() {
        val episode = Episode(id = "ep-1-1", hlsStreamingDetails = StreamDetails(streamUrl = "${backend.baseUrl}streams/ep-1-1/master.m3u8"))
        val tokens = PlaybackTokenUseCase(middleware)
        val vm = PlayerViewModel(
            AppDependencies(PreferencesRepository(config), TaggedHolder(config, 21), AccountGateway(accounts, 7), ValueWrapper(TaggedHolder(preferences, 6), 26), 27),
            MediaDependencies(tokens, null, null, null, null, 16), MediaDependencies(null, null, null, null, tokens, 15),
            ContentRepositoryFactory(ConnectivityMonitor(context.getSystemService(ConnectivityManager::class.java)!!), Dispatchers.IO, EpochTimeProvider(), null, context, DeviceInfo()),
            SavedStateHandle(mapOf("KEY_ARG_MEDIA" to EpisodeMedia(episode, listOf(episode)))), ContentRatingController(context, middleware),
        )
        val scheduled = mutableListOf<Int>()
        vm.player.on(PlayerEvent.AdScheduled::class) { scheduled += it.numberOfAds }
        val tag = "https://ads.example.test/vast?cb=1"
        vm.uiState.update { it.copy(adTagUrl = tag) }
        vm.loadSource(SourceConfig(episode.hlsStreamingDetails!!.streamUrl, SourceType.Hls), false)

        assertEquals(listOf(1), scheduled)
        val item = (vm.player as StandInPlayer).adSchedule.adItemsState.value.single()
        assertEquals("pre", item.adItem.position)
        assertEquals(listOf(AdSource(AdSourceType.Ima, tag)), item.adItem.sources)
        assertEquals(AdSourceType.Ima, item.queue)
    }
}
