/*
 * Turns a scheduled interstitial item into a playable ad break on a child coroutine scope. load
 * first publishes an empty placeholder break and marks the item as loading. It then either wraps
 * an inline URI as a single asset, or, for a resolver type, fetches and parses an asset list on
 * the IO dispatcher. On success the item's renderer and tracking listener switch to the built
 * break, the status becomes loaded and the load time is posted. On failure the item goes to the
 * waterfall error handler if one is set, and release cancels all pending loads.
 */
package ads.interstitial

import ad.DefaultAdBreak
import ad.Interstitial
import ad.SkipPolicy
import ad.model.BitmovinAdBreak
import ad.type.Inline
import ad.type.VmapResolver
import ads.AdBreakStatus
import ads.AdLoaderStrategy
import ads.ScheduledAdItem
import ads.WaterfallErrorHandler
import app.live.sync.TimedPlayerState
import assetlist.Asset
import coroutine.AdCoroutineScope
import coroutine.childScope
import eventbus.EventEmitter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import player.events.AdManifestLoad
import player.events.AdManifestLoaded
import android.net.Uri
import java.io.IOException
import java.util.UUID
import kotlin.time.TimeSource

/**
 * Loads interstitial linear ads into a [BitmovinAdBreak] for a [ScheduledAdItem].
 */
internal class InterstitialAdLoader(
    timeService: TimedPlayerState,
    assetListLoader: AssetListLoader,
    eventEmitter: EventEmitter,
    coroutineScope: AdCoroutineScope
) : AdLoaderStrategy {

    private val eventEmitter   = eventEmitter
    private val timeService    = timeService
    private val assetListLoader = assetListLoader
    /**
     * A child scope, so release cancels only this loader's coroutines and not the shared parent
     * scope.
     */
    private val scope          = coroutineScope.childScope("InterstitialAdLoader")
    /**
     * Set through setErrorHandler; while it is null, asset list failures are dropped without
     * notice.
     */
    private var errorHandler: WaterfallErrorHandler? = null

    // ── AdLoaderStrategy ─────────────────────────────────────────────────────

    override fun load(scheduledAdItem: ScheduledAdItem) {
        scope.launch {
            // Only the first source is considered; if it is not an Interstitial, the coroutine
            // ends without changing status or posting events.
            val interstitialConfig = scheduledAdItem.adItem.sources
                .firstOrNull()
                ?.let { it as? Interstitial } ?: return@launch

            // Marked before any setup, so the milliseconds in AdManifestLoaded cover the whole
            // load, including the network fetch for resolver types.
            val start = TimeSource.Monotonic.markNow()
            val duration = timeService.getDuration()

            val resolvedTime = scheduledAdItem.getResolvedTime(duration)
            val resolvedDuration = scheduledAdItem.adItem.replaceContentDuration

            // A placeholder with no ads, so observers get a renderer and a tracking target before
            // the real break exists.
            val preRollBreak = DefaultAdBreak(
                id = interstitialConfig.id,
                scheduleTime = resolvedTime,
                ads = emptyList(),
                replaceContentDuration = resolvedDuration
            )

            // status(LOADING) + notify observer immediately — before any async work.
            scheduledAdItem.setStatus(AdBreakStatus.LOADING)
            scheduledAdItem.renderer = preRollBreak
            scheduledAdItem.trackingListener = preRollBreak
            eventEmitter.post(AdManifestLoad(preRollBreak, preRollBreak))

            when (val type = interstitialConfig.interstitialType) {
                is Inline -> {
                    val linearAd = listOf(
                        Asset(
                            uri      = type.identifier,
                            duration = interstitialConfig.duration ?: -1.0
                        )
                    )
                    // The Restricted policy gives a null skippableAfter; any other policy makes
                    // the ad skippable from 0.0 seconds.
                    val skippable = if (scheduledAdItem.adItem.skipPolicy == SkipPolicy.Restricted) null else 0.0
                    val bitmovinBreak = buildAd(interstitialConfig, linearAd, resolvedTime, scheduledAdItem.adItem.replaceContentDuration, skippable)

                    scheduledAdItem.renderer = bitmovinBreak
                    scheduledAdItem.trackingListener = bitmovinBreak
                    scheduledAdItem.setStatus(AdBreakStatus.LOADED)

                    val elapsed = start.elapsedNow()
                    eventEmitter.post(AdManifestLoaded(bitmovinBreak, bitmovinBreak, elapsed.inWholeMilliseconds))
                }
                is VmapResolver -> loadVmapAssetList(interstitialConfig, preRollBreak, scheduledAdItem, start)
            }
        }
    }

    override fun setErrorHandler(errorHandler: WaterfallErrorHandler?) {
        this.errorHandler = errorHandler
    }

    override fun reset() {}

    // ── Private ───────────────────────────────────────────────────────────────

    private suspend fun loadVmapAssetList(
        interstitial: Interstitial,
        adBreak: DefaultAdBreak,
        scheduledAdItem: ScheduledAdItem,
        startMark: TimeSource.Monotonic.ValueTimeMark
    ) {
        val url = interstitial.interstitialType.identifier
        // Fetching and parsing run on the IO dispatcher; only the result comes back to the
        // launching context, where item state is updated.
        val result = withContext(Dispatchers.IO) {
            val dataSpec = t2.l(Uri.parse(url))
            val dataSource = assetListLoader.listFetcher.createDataSource()
            try {
                dataSource.a(dataSpec)
                // The buffer doubles whenever it is full. For a 1500-byte response, reads fill
                // 1024 bytes and the buffer grows to 2048. The next reads add 476, then -1 ends
                // the loop, and copyOf(1500) trims the unused tail before decoding.
                var buffer = ByteArray(1024)
                var bytesRead = 0
                var position = 0
                while (bytesRead != -1) {
                    if (position == buffer.size) buffer = buffer.copyOf(buffer.size * 2)
                    bytesRead = dataSource.read(buffer, position, buffer.size - position)
                    if (bytesRead != -1) position += bytesRead
                }
                
                assetListLoader.parse(buffer.copyOf(position).decodeToString())
            } catch (e: IOException) {
                LoadFailure(LoadError.NetworkError)
            } finally {
                m0.k_2.d(dataSource)
            }
        }
        // Schedule time comes from the placeholder, which holds the time resolved when load
        // started. The failure branch passes on only the error's code and message and leaves the
        // item's status unchanged.
        when (result) {
            is Success -> {
                val bitmovinBreak = buildAd(interstitial, result.assetList.items, adBreak.scheduleTime, scheduledAdItem.adItem.replaceContentDuration, if (scheduledAdItem.adItem.skipPolicy == SkipPolicy.Restricted) null else 0.0)
                scheduledAdItem.renderer = bitmovinBreak
                scheduledAdItem.trackingListener = bitmovinBreak
                scheduledAdItem.setStatus(AdBreakStatus.LOADED)

                val elapsed = startMark.elapsedNow()
                eventEmitter.post(AdManifestLoaded(bitmovinBreak, bitmovinBreak, elapsed.inWholeMilliseconds))
            }
            is LoadFailure -> errorHandler?.onError(scheduledAdItem, result.error.code, result.error.message, null)
        }
    }

    override fun release() {
        scope.cancel()
    }

    companion object {
        /**
         * Each asset becomes one linear ad with a fresh random id, so repeated loads of the same
         * list never share ad ids; every ad in a break gets the same skip offset.
         */
        private fun buildAd(
            interstitial: Interstitial,
            list: List<Asset>,
            scheduleTime: Double,
            replaceContentDuration: Double?,
            skippableAfter: Double?
        ): BitmovinAdBreak =
            BitmovinAdBreak(interstitial.id, scheduleTime, replaceContentDuration, list.mapIndexed { _, vastAd ->
                InterstitialLinearAd(
                    id               = UUID.randomUUID().toString(),
                    mediaFileUrl     = vastAd.uri,
                    duration         = vastAd.duration,
                    skippableAfter   = skippableAfter
                )
            }, InterstitialAdSource)
    }
}
