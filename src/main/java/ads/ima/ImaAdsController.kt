/*
 * Loads IMA ads for scheduled ad items. requestAds marks an item LOADING, builds an IMA request
 * from the item's current source (either an inline XML response or a tag URL), records the item in
 * pendingAds and hands the request to a loader from imaAdLoaderProvider. Two coroutines started at
 * construction collect that provider's manager-loaded and error flows and match each event to its
 * item through the request context attached to the request. onAdsManagerLoaded initializes the ads
 * manager, registers it with the relay and component providers and reports the item as loaded,
 * while onAdError reports failures to the waterfall listener. Events are acted on only for items
 * still in pendingAds, so after reset or release, late callbacks for earlier items change nothing.
 */
package ads.ima

import ads.AdBreakStatus
import ads.AdComponent
import ads.AdConfig
import ads.ScheduledAdItem
import ads.ScheduledAdLoader
import ads.WaterfallErrorHandler
import app.advertising.AdTagType
import app.live.sync.TimedPlayerState
import app.player.actions.PlaybackStore
import android.util.Xml
import android.view.ViewGroup
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import concurrency.ScopeProvider
import coroutines.createChildScope
import ad.Ima
import deficiencies.DeficiencyReporter
import errors.ErrorCategory2
import eventbus.EventEmitter
import player.events.AdManifestLoad
import player.events.AdManifestLoaded
import player.events.Warning
import util.toMillis
import java.io.StringWriter
import java.util.UUID
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Controls IMA ad loading.
 */
class ImaAdsController internal constructor(
    store: PlaybackStore,
    private val eventEmitter: EventEmitter,
    private val deficiencyService: DeficiencyReporter,
    private val adConfig: AdConfig,
    private val timeService: TimedPlayerState,
    private val adPlayer: VideoAdPlayer,
    private val imaDependencyCreator: ImaDependencyCreator,
    private var adContainer: ViewGroup?,
    private val adEventRelayProvider: AdEventRelayProvider,
    private val imaAdsComponentsProvider: ImaAdsComponentsProvider,
    private val imaAdLoaderProvider: ImaAdLoaderProvider,
    coroutineScope: ScopeProvider,
) : ScheduledAdLoader, AdComponent {

    /**
     * Created lazily, so the serializer exists only once a request carries an inline XML response.
     */
    private val adsXmlSerializer: XmlWriter by lazy { XmlWriter() }

    // Ads whose requests are still loading.
    private var pendingAds = listOf<ScheduledAdItem>()

    /**
     * Both event collectors run in this child scope, so cancelling it in release stops them
     * together.
     */
    private val scope = coroutineScope.createChildScope(null)
    private val contentProgressProvider = ContentProgressProviderImpl()

    private var adEventListener: WaterfallErrorHandler? = null

    init {
        scope.launch {
            imaAdLoaderProvider.adsManagerLoadedEvents.collect { onAdsManagerLoaded(it) }
        }

        scope.launch {
            imaAdLoaderProvider.adErrorEvents.collect { onAdError(it) }
        }
    }

    private val imaSdkSettings: ImaSdkSettings = createImaSdkSettings()

    internal fun onAdError(error: AdErrorEvent) {
        // A safe cast, so a missing or foreign context leads to the fallback branch instead of an
        // exception.
        val requestContext = error.userRequestContext as? AdsRequestUserContext
        if (requestContext == null) {
            // Without a request context the error can't be matched, so all loading ads are failed.
            val adsToFail = pendingAds.also { pendingAds = emptyList() }
            // Each failed item is reported with the fixed code 1005, and the list is cleared
            // before reporting, so none is failed twice.
            adsToFail.forEach {
                val adItemToReport = BaseAdItem(it, AdTagType.Unknown)
                adEventListener?.onError(
                    it,
                    1005,
                    "Unable to handle error event by IMA due to missing user request context. Error=${error.error} UserRequestContext=${error.userRequestContext}",
                    adItemToReport,
                )
            }
            deficiencyService.eventEmitter.post(
                Warning(
                    ErrorCategory2.InconsistentStateInIma,
                    "Received unexpected error event from IMA, marked all currently loading ads as failed.",
                )
            )
            return
        }

        val adBreak = requestContext.scheduledAdItem
        // Errors for items that already loaded, or were dropped by reset or release, are ignored.
        if (pendingAds.contains(adBreak)) {
            pendingAds -= adBreak
            val adItemToReport = BaseAdItem(adBreak, AdTagType.Unknown)
            adEventListener?.onError(
                adBreak,
                error.error.errorCodeNumber,
                error.error.message,
                adItemToReport
            )
        }
    }

    override fun requestAds(scheduledAdItem: ScheduledAdItem) {
        scheduledAdItem.status = AdBreakStatus.LOADING
        val userRequestContext = AdsRequestUserContext(scheduledAdItem)

        val adsRequest = ImaSdkFactory.getInstance().createAdsRequest()
        // loadCount selects the waterfall source being tried, so a retry with a higher loadCount
        // requests the next source.
        val adItemMetadata = scheduledAdItem.adItem.sources[scheduledAdItem.loadCount] as Ima

        val adsResponse = adItemMetadata.adsResponse
        if (adsResponse?.xml != null) {
            // The parsed response is written back out as a UTF-8 XML document string, because the
            // request takes the response as text.
            val xml = StringWriter().use {
                val serializer = Xml.newSerializer()
                serializer.setOutput(it)
                serializer.startDocument("UTF-8", null)
                adsXmlSerializer.writeElement(adsResponse.xml, serializer)
                serializer.endDocument()
                it.toString()
            }
            adsRequest.adsResponse = xml
        } else {
            adsRequest.adTagUrl = adItemMetadata.tag
        }

        adsRequest.userRequestContext = userRequestContext
        adsRequest.contentProgressProvider = contentProgressProvider
        adsRequest.vastLoadTimeout = adItemMetadata.vastLoadTimeout.toMillis()
        // This preliminary item has no tag type yet; onAdsManagerLoaded replaces it once the type
        // is known.
        val adItem = BaseAdItem(scheduledAdItem, null)
        scheduledAdItem.trackedAdItem = adItem
        eventEmitter.post(AdManifestLoad(adItem, null))
        val adsLoader = imaAdLoaderProvider.getAdsLoader(scheduledAdItem, adPlayer, imaSdkSettings)
        // The item must be pending before the loader is called, because both event handlers ignore
        // items that are not in pendingAds.
        pendingAds += scheduledAdItem
        // The item counts as prefetched when a container was already set at request time.
        scheduledAdItem.prefetched = adContainer != null
        adsLoader.requestAds(adsRequest)
        // Reads the tag URL back from the request
        adsRequest.adTagUrl
    }

    override fun setAdEventListener(adEventListener: WaterfallErrorHandler?) {
        this.adEventListener = adEventListener
    }

    override fun reset() {
        pendingAds = emptyList()
    }

    override fun setAdContainer(adContainer: ViewGroup?) {
        this.adContainer = adContainer
    }

    internal fun onAdsManagerLoaded(event: AdsManagerLoadedEvent) {
        // The context set in requestAds carries the scheduled item, which is how this event is
        // matched to its request.
        val requestContext = event.userRequestContext as AdsRequestUserContext
        val adBreak = requestContext.scheduledAdItem

        if (!pendingAds.contains(adBreak)) {
            return
        }

        // Load time in milliseconds, measured from the context's requestStartTime; it is reported
        // with AdManifestLoaded.
        val loadTook = System.currentTimeMillis() - requestContext.requestStartTime
        val adItemMetadata = adBreak.adItem.sources[adBreak.loadCount] as Ima
        val adsManager = event.adsManager

        val settings = imaDependencyCreator.createAdsRenderingSettings()
        AdsRenderingSettingsUtil.applyRenderingSettings(
            settings,
            adConfig.imaConfig.adsRenderingSettings,
            adConfig.imaConfig.adsRenderingOptions,
            adItemMetadata.renderingOverrides,
        )

        adsManager.init(settings)

        // Attaching is done under the provider's lock, as is storing the manager in the components
        // provider below.
        synchronized(adEventRelayProvider) {
            adEventRelayProvider.getRelay(adBreak.adItem).attach(adsManager)
        }

        adBreak.completed = false
        adBreak.setActive(false)

        val componentsProvider = imaAdsComponentsProvider as DefaultImaAdsComponentsProvider
        synchronized(componentsProvider) {
            componentsProvider.adsManagers[adBreak] = adsManager
        }

        val loadedAdItem: BaseAdItem

        // A manager without cue points is handled as a single VAST break with its own schedule
        // time; otherwise the item is reported as VMAP.
        if (AdsManagerUtil.hasNoCuePoints(adsManager)) {
            val assetDuration = timeService.getDuration()
            // A duration of -1.0 marks it as unknown, and 0.0 is then used to resolve the schedule
            // time.
            val mediaDuration = if (assetDuration == -1.0) null else assetDuration
            val duration = mediaDuration ?: 0.0
            val id = UUID.randomUUID().toString()
            val adItem = adBreak.adItem
            val position = adItem.position
            val sources = adItem.sources
            val tag = createAdTag(sources[adBreak.loadCount], AdTagType.Vast)
            // The fallbacks are the sources after the current one: with 4 sources and loadCount 1,
            // takeLast(2) yields indices 2 and 3, and currentFallbackIndex below is 0.
            val fallbackTags = sources.takeLast(adBreak.adItem.sources.size - adBreak.loadCount - 1)
                .map { createAdTag(it, null) }
                .toTypedArray()
            val scheduleTime = adBreak.resolveScheduleTime(duration)
            val currentFallbackIndex = if (adBreak.loadCount != 0) adBreak.loadCount - 1 else null

            val adBreakItem = AdTimed(
                id,
                scheduleTime,
                adItem.replaceContentDuration,
                fallbackTags,
                position,
                null,
                tag,
                currentFallbackIndex,
            )
            loadedAdItem = adBreakItem
            adBreak.trackedAdItem = loadedAdItem
            adBreak.loadedAdBreak = adBreakItem
        } else {
            loadedAdItem = BaseAdItem(adBreak, AdTagType.Vmap)
            adBreak.trackedAdItem = loadedAdItem
        }
        eventEmitter.post(AdManifestLoaded(loadedAdItem, adBreak.loadedAdBreak, loadTook))

        // Marking the item LOADED and dropping it from pendingAds makes any later event for the
        // same request a no-op.
        adBreak.status = AdBreakStatus.LOADED
        pendingAds -= adBreak
    }

    fun createImaSdkSettings(): ImaSdkSettings {
        val settings = ImaSdkFactory.getInstance().createImaSdkSettings()

        settings.setPlayerType("bitmovin-player-android")
        settings.setPlayerVersion("3.127.0")

        // Auto-play of ad breaks is turned off, so IMA does not start loaded ad breaks on its own.
        settings.setAutoPlayAdBreaks(false)
        settings.setDebugMode(false)

        return settings
    }

    /**
     * Cancelling the scope ends both event collectors before the pending items and the container
     * are cleared.
     */
    override fun release() {
        scope.cancel()
        pendingAds = emptyList()
        adContainer = null
    }
}
