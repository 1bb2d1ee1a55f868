/*
 * Turns app-level user actions such as logins, navigation, searches, section and content clicks,
 * and playback into named analytics events. Most public methods check that initialize() has run,
 * validate their arguments, build a map of internal dimensions and pass it to fireEventInternal.
 * That method splits the dimensions into custom and top maps via buildDimensions and sends the
 * result through the session. Playback events instead go through handlePlayerEvent and
 * fireEventAdapter to a registered VideoAdapter, and are queued per adapter until that adapter has
 * started. User and profile changes rewrite the shared AnalyticsOptions and then call
 * newSession(), which refetches experiments and restarts the session.
 */
package com.npaw.analytics.product

import com.npaw.analytics.app.AppUtils
import com.npaw.analytics.product.experiments.Experiment
import com.npaw.analytics.session.Session
import com.npaw.analytics.utils.Log.analytics
import com.npaw.analytics.video.VideoAdapter
import com.npaw.analytics.video.VideoAdapterLifecycleListener
import com.npaw.analytics.video.WillSendRequestListener
import com.npaw.core.options.AnalyticsOptions
import com.npaw.core.params.CoreParams
import com.npaw.shared.extensions.Log
import java.util.Collections
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the initialized flag, the current screen name and last search query, the registered video
 * adapters and their queued events, the highlight timer and the current Experiment. The two
 * function parameters register and unregister the adapter lifecycle listener, in init and in
 * destroy() respectively.
 */
class ProductAnalytics(
    private val session: Session,
    private val analyticsOptions: AnalyticsOptions,
    private val coreParams: CoreParams,
    private val accountCode: String,
    private val addVideoAdapterLifecycleListener: (
        (VideoAdapterLifecycleListener) -> Unit
    ),
    private val removeVideoAdapterLifecycleListener: (
        (VideoAdapterLifecycleListener) -> Unit
    )
) {
    /**
     * Each constant's value is the text that buildDimensions writes into the eventType dimension;
     * the Kotlin constant name itself is not sent.
     */
    enum class EventTypes(val value: String) {
        userProfile("User Profile"),
        user("User"),
        navigation("Navigation"),
        attribution("Attribution"),
        section("Section"),
        contentPlayback("Content Playback"),
        search("Search"),
        externalApplication("External Application"),
        engagement("Engagement"),
        interaction("Interaction"),
        custom("Custom Event"),
        epg("EPG")
    }

    /**
     * Set only by initialize() and never reset here; checkState, adapterAfterSet,
     * adapterTrackStart, endSession and newSession all return early while it is false.
     */
    @Volatile
    private var initialized: Boolean = false

    /**
     * Set at the very end of destroy(), after every cleanup step has run.
     */
    @Volatile
    var isDestroyed: Boolean = false
        private set

    /**
     * Set at the start of destroy(); within this class it is read, together with isDestroyed, only
     * by the guard that makes repeated destroy() calls return at once.
     */
    @Volatile
    var isDestroying: Boolean = false
        private set

    /**
     * Key used when callers pass no adapter identifier; it only matches an adapter whose
     * identifier is exactly this string.
     */
    private val VIDEOADAPTER_DEFAULT_IDENTIFIER = "default"
    /**
     * Adapters keyed by VideoAdapter.identifier, filled by adapterAfterSet and emptied by
     * adapterBeforeRemove; a later adapter with the same identifier replaces the earlier entry.
     */
    private val adapters = ConcurrentHashMap<String, VideoAdapter>()
    @Volatile
    private var productAnalyticsSettings = ProductAnalyticsSettings()
    @Volatile
    private var screenName: String = ""
    @Volatile
    private var searchQuery: String = ""
    /**
     * Guards contentHighlightTimer and contentHighlightTimeout, which are written from caller
     * threads by the focus methods and also by destroy().
     */
    private val timerLock = Any()
    private var contentHighlightTimer: Timer? = null
    private var contentHighlightTimeout: TimerTask? = null
    /**
     * Player events, per adapter identifier, that arrived before that adapter reported started;
     * the map itself is also the monitor used when creating and detaching these lists in
     * handlePlayerEvent.
     */
    private val pendingVideoEvents =
        ConcurrentHashMap<String, CopyOnWriteArrayList<PendingVideoEvent>>()
    /**
     * Starts as an Experiment with no user, profile or device until fetchExperimentVariants
     * replaces it; read through getExperiments() and disposed by destroy().
     */
    private var experiments = Experiment(accountCode, null, null, null)
    /**
     * Registered in init; forwards adapter creation to adapterAfterSet and adapter pre-destruction
     * to adapterBeforeRemove.
     */
    private val videoAdapterLifecycleListener = object : VideoAdapterLifecycleListener {
        override fun onVideoAdapterCreated(videoAdapter: VideoAdapter) {
            adapterAfterSet(videoAdapter)
        }

        override fun onVideoAdapterPreDestroyed(videoAdapter: VideoAdapter) {
            adapterBeforeRemove(videoAdapter.identifier)
        }
    }

    /**
     * Attached to each adapter by adapterAfterSet. It acts only on requests whose service name is
     * exactly "start", and it leaves params unchanged.
     */
    private val videoRequestListener = object : WillSendRequestListener {
        override fun willSendRequest(
            serviceName: String,
            videoAdapter: VideoAdapter,
            params: MutableMap<String, String>
        ) {
            // A start request triggers the "Content Play start" event via adapterTrackStart; if
            // the adapter's started flag is already set by then, that event also replays anything
            // queued for the adapter.
            if (serviceName.equals("start")) {
                adapterTrackStart(videoAdapter.identifier)
            }
        }
    }

    /**
     * Registers during construction so that adapters created later are seen; adapterAfterSet still
     * ignores them until initialize() has run.
     */
    init {
        addVideoAdapterLifecycleListener.invoke(videoAdapterLifecycleListener)
    }

    //region Public Methods

    @Synchronized
    fun getExperiments(): Experiment {
        // Reads under the same lock that fetchExperimentVariants uses to dispose and replace the
        // field; the returned object may itself be disposed by the next swap.
        synchronized(experimentsLock) {
            return experiments
        }
    }

    /**
     * Must be called before any tracking method. Settings are validated before initialized is set,
     * and initialized must already be true when newSession() runs, or that call would only log a
     * warning.
     */
    fun initialize(
        screenName: String,
        productAnalyticsSettings: ProductAnalyticsSettings
    ) {
        this.screenName = screenName
        this.productAnalyticsSettings = productAnalyticsSettings
        this.productAnalyticsSettings.validate()
        initialized = true

        // Starts from whatever identity is already in analyticsOptions. A usable userId or
        // username makes the user registered and keeps any stored profileId; otherwise anonymous
        // options are applied.
        val userId = getUserId()
        if (userId == null) {
            setAnonymousUserOptions()
        } else {
            setAuthenticatedUserOptions(userId, getProfileId())
        }
        // Runs after the user options are set, so the experiments fetch sees the final userId and
        // profileId.
        newSession()
    }

    /**
     * Variant without a profile: fires only the login event, and passing null to
     * setAuthenticatedUserOptions clears any stored profileId.
     */
    @JvmOverloads
    fun loginSuccessful(
        userId: String,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("log in successfully")) {
            return
        }

        // Blank means empty or whitespace only, so "  " is rejected as well.
        if (userId.isBlank()) {
            Log.analytics.warn("Cannot log in successfully since userId is unset.")
            return
        }

        loginSuccessfulEvent(
            userId,
            dimensions,
            metrics
        )
        // Options are updated after the login event is fired and before newSession(), which reads
        // them to fetch experiments.
        setAuthenticatedUserOptions(
            userId,
            null
        )
        newSession()
    }

    /**
     * Profile variant: fires the login event and the profile-selected event with the same caller
     * dimensions and metrics, then stores both ids.
     */
    @JvmOverloads
    fun loginSuccessful(
        userId: String,
        profileId: String,
        profileType: String? = null,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("log in successfully")) {
            return
        }

        if (userId.isBlank()) {
            Log.analytics.warn("Cannot log in successfully since userId is unset.")
            return
        }

        // Both ids are validated before anything is sent, so a blank profileId sends neither
        // event.
        if (profileId.isBlank()) {
            Log.analytics.warn("Cannot log in successfully since profileId is unset.")
            return
        }

        loginSuccessfulEvent(
            userId,
            dimensions,
            metrics
        )
        userProfileSelectedEvent(
            profileId,
            profileType,
            dimensions,
            metrics
        )
        setAuthenticatedUserOptions(
            userId,
            profileId
        )
        newSession()
    }

    /**
     * Only fires an event; user options and the session are left unchanged.
     */
    @JvmOverloads
    fun loginUnsuccessful(
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("track log in error")) {
            return
        }

        fireEventInternal(
            "User Login Unsuccessful",
            EventTypes.user,
            mutableMapOf(
                "paIsBounce" to "true",
                "paIgnoreSession" to "false"
            ),
            dimensions,
            metrics,
            false
        )
    }

    /**
     * The logout event is fired while the previous user options are still in place; only
     * afterwards is the user switched to anonymous and a new session started.
     */
    @JvmOverloads
    fun logout(
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("log out")) {
            return
        }
        fireEventInternal(
            "User Logout",
            EventTypes.user,
            mutableMapOf(
                "paIsBounce" to "true",
                "paIgnoreSession" to "false"
            ),
            dimensions,
            metrics,
            false
        )
        setAnonymousUserOptions()
        newSession()
    }

    /**
     * Each UTM argument that is non-null and not the empty string is copied; whitespace-only
     * values are kept. Example: trackAttribution("", "email") sends only utmMedium, and all-empty
     * arguments send nothing.
     */
    @JvmOverloads
    fun trackAttribution(
        utmSource: String,
        utmMedium: String? = null,
        utmCampaign: String? = null,
        utmTerm: String? = null,
        utmContent: String? = null,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        val attributionData: MutableMap<String, String> = mutableMapOf<String, String>()
        if (!utmSource.equals("")) {
            attributionData.put("utmSource", utmSource)
        }

        if (utmMedium !== null && !utmMedium.equals("")) {
            attributionData.put("utmMedium", utmMedium)
        }

        if (utmCampaign !== null && !utmCampaign.equals("")) {
            attributionData.put("utmCampaign", utmCampaign)
        }

        if (utmTerm !== null && !utmTerm.equals("")) {
            attributionData.put("utmTerm", utmTerm)
        }

        if (utmContent !== null && !utmContent.equals("")) {
            attributionData.put("utmContent", utmContent)
        }

        // The state check runs after the map is built; if nothing was collected, the call returns
        // silently with no warning.
        if (!checkState("track attribution") || attributionData.isEmpty()) return

        // utmUrl is always sent as an empty string. The collected UTM values are added afterwards,
        // each under its own key.
        val activeAttributionData = mutableMapOf(
            "paIsBounce" to "true",
            "paIgnoreSession" to "false",
            "utmUrl" to ""
        )
        activeAttributionData.putAll(attributionData)

        fireEventInternal(
            "Attribution",
            EventTypes.attribution,
            activeAttributionData,
            dimensions,
            metrics,
            false
        )
    }

    /**
     * hasEndDatetime is passed straight through to session.event.
     */
    @JvmOverloads
    fun trackClick(
        controlName: String,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf(),
        hasEndDatetime: Boolean = false
    ) {
        if (!checkState("track click event")) {
            return
        }

        // Only the empty string is rejected here; a whitespace-only controlName is sent.
        if (controlName == "") {
            Log.analytics.warn("Cannot track click event since no controlName has been supplied.")
            return
        }

        fireEventInternal(
            "Click",
            EventTypes.interaction,
            mutableMapOf<String, String>(
                "paIsBounce" to "false",
                "paIgnoreSession" to "false",
                "controlName" to controlName
            ),
            dimensions,
            metrics,
            hasEndDatetime
        )
    }

    /**
     * Sends the section placement with paIsBounce false. The same placement data with paIsBounce
     * true is sent later as a highlight by contentFocusIn.
     */
    @JvmOverloads
    fun trackContentClick(
        section: String,
        sectionOrder: Int,
        column: Int,
        row: Int,
        contentLink: String,
        contentLinkType: String? = null,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("track content click")) {
            return
        }
        // Rejects a blank section, a negative sectionOrder, column or row, or a blank contentLink,
        // and logs which value failed.
        if (!checkSectionCoordinates(
                section,
                sectionOrder,
                column,
                row,
                contentLink,
                "content click"
            )
        ) {
            return
        }

        // If contentLinkType is null or blank it becomes contentId, and contentLink is then also
        // copied into contentId.
        fireEventInternal(
            "Section Content Click",
            EventTypes.section,
            buildSectionPlacementDimensions(
                false,
                false,
                section,
                sectionOrder,
                column,
                row,
                contentLink,
                contentLinkType
            ),
            dimensions,
            metrics,
            false
        )
    }

    /**
     * Unlike buildContentLinkDimensions, contentLinkType is required here and stored as given
     * (buildDimensions lowercases it later); no contentId is derived from the link.
     */
    @JvmOverloads
    fun trackEPGClick(
        channelId: String? = null,
        epgId: String? = null,
        epgMode: String? = null,
        contentId: String? = null,
        contentLink: String,
        contentLinkType: String,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("track EPG content click")) {
            return
        }
        if (!checkContentLink(contentLink)) {
            Log.analytics.warn("Cannot track EPG content click since content link is invalid.")
            return
        }
        if (!checkContentLinkType(contentLinkType)) {
            Log.analytics.warn("Cannot track EPG content click since content link type is invalid.")
            return
        }

        val epgEventDimensions = mutableMapOf(
            "paIsBounce" to "false",
            "paIgnoreSession" to "false",
            "contentLink" to contentLink,
            "contentLinkType" to contentLinkType
        )
        // Optional ids are added only when non-blank. buildDimensions later moves contentId into
        // the top map, while channelId, epgId and epgMode stay in the custom map.
        if (channelId !== null && !channelId.isBlank()) {
            epgEventDimensions["channelId"] = channelId
        }
        if (checkEpgId(epgId)) {
            epgEventDimensions["epgId"] = (epgId!!)
        }
        if (epgMode !== null && !epgMode.isBlank()) {
            epgEventDimensions["epgMode"] = epgMode
        }
        if (checkContentId(contentId)) {
            epgEventDimensions["contentId"] = (contentId!!)
        }

        fireEventInternal(
            "EPG Click",
            EventTypes.epg,
            epgEventDimensions,
            dimensions,
            metrics,
            false
        )
    }

    /**
     * The event name becomes "Engagement " plus eventName; for example, "Like" gives "Engagement
     * Like".
     */
    @JvmOverloads
    fun trackEngagementEvent(
        eventName: String,
        contentID: String?,
        epgId: String? = null,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("track engagement")) {
            return
        }
        if (eventName.isBlank()) {
            Log.analytics.warn("Cannot track engagement event since eventName is invalid.")
            return
        }

        val engagementData: MutableMap<String, String> = mutableMapOf<String, String>(
            "paIsBounce" to "false",
            "paIgnoreSession" to "false"
        )
        var isContentIdOrEpgIdSet = false
        if (checkContentId(contentID)) {
            engagementData["contentId"] = (contentID!!)
            isContentIdOrEpgIdSet = true
        }
        if (checkEpgId(epgId)) {
            engagementData["epgId"] = (epgId!!)
            isContentIdOrEpgIdSet = true
        }
        // Missing both ids only produces a warning; the event is still sent.
        if (!isContentIdOrEpgIdSet) {
            Log.analytics.warn("Tracking engagement event without contentId or epgId.")
        }
        fireEventInternal(
            "Engagement ${eventName}",
            EventTypes.engagement,
            engagementData,
            dimensions,
            metrics,
            false
        )
    }

    /**
     * Sent as "Custom " plus eventName, for example "Custom Signup"; only the empty string is
     * rejected.
     */
    @JvmOverloads
    fun trackEvent(
        eventName: String,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf(),
        hasEndDatetime: Boolean = false
    ) {
        if (!checkState("track custom event")) {
            return
        }
        if (eventName == "") {
            Log.analytics.warn("Cannot track custom event since no eventName has been supplied.")
            return
        }

        val customEventName: String = "Custom " + eventName

        fireEventInternal(
            customEventName,
            EventTypes.custom,
            mutableMapOf<String, String>(
                "paIsBounce" to "false",
                "paIgnoreSession" to "false"
            ),
            dimensions,
            metrics,
            hasEndDatetime
        )
    }

    /**
     * Launch and exit share paExtAppName and differ only in the event name; only an empty appName
     * is rejected.
     */
    @JvmOverloads
    fun trackExternalAppExit(
        appName: String,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("track external application exit")) {
            return
        }
        if (appName.equals("")) {
            Log.analytics.warn("Cannot track external application exit since no appName has been supplied.")
            return
        }
        fireEventInternal(
            "External Application Exit",
            EventTypes.externalApplication,
            mutableMapOf<String, String>(
                "paIsBounce" to "false",
                "paIgnoreSession" to "false",
                "paExtAppName" to appName
            ),
            dimensions,
            metrics,
            false
        )
    }

    @JvmOverloads
    fun trackExternalAppLaunch(
        appName: String,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("track external application launch")) {
            return
        }
        if (appName.equals("")) {
            Log.analytics.warn("Cannot track external application launch since no appName has been supplied.")
            return
        }
        fireEventInternal(
            "External Application Launch",
            EventTypes.externalApplication,
            mutableMapOf<String, String>(
                "paIsBounce" to "false",
                "paIgnoreSession" to "false",
                "paExtAppName" to appName
            ),
            dimensions,
            metrics,
            false
        )
    }

    /**
     * screenName is stored before the event fires, so this event and every later one carry the new
     * page as paPage.
     */
    @JvmOverloads
    fun trackNavByName(
        screenName: String,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("track navigation")) {
            return
        }
        if (screenName.isBlank()) {
            Log.analytics.warn("Cannot track navigation since page has not been supplied.")
            return
        }

        this.screenName = screenName
        // Route fields are sent as empty strings. This is the only tracking method here that
        // passes hasEndDatetime as a literal true.
        fireEventInternal(
            "paNavigation",
            EventTypes.navigation,
            mutableMapOf(
                "paIsBounce" to "false",
                "paIgnoreSession" to "false",
                "paRoute" to "",
                "paRouteDomain" to "",
                "paFullRoute" to "",
                "paReferrer" to ""
            ),
            dimensions,
            metrics,
            true
        )
    }

    /**
     * Goes through handlePlayerEvent, so the event is queued or sent via the video adapter rather
     * than the session. It is dropped with a warning if no adapter is registered under
     * videoAdapterIdentifier.
     */
    @JvmOverloads
    fun trackPlay(
        contentLink: String,
        contentLinkType: String? = null,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf(),
        videoAdapterIdentifier: String = VIDEOADAPTER_DEFAULT_IDENTIFIER
    ) {
        if (!checkState("track play")) {
            return
        }

        if (!checkContentLink(contentLink)) {
            Log.analytics.warn("Cannot track play since contentLink is invalid.")
            return
        }

        handlePlayerEvent(
            "Content Play",
            contentLink,
            contentLinkType,
            dimensions,
            metrics,
            videoAdapterIdentifier
        )
    }

    /**
     * Each non-blank id becomes its own trackPlay call, using the parameter name as
     * contentLinkType. Passing both ids sends two events; passing neither sends none and logs
     * nothing.
     */
    @JvmOverloads
    fun trackPlayEPG(
        channelId: String? = null,
        epgId: String? = null,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf(),
        videoAdapterIdentifier: String = VIDEOADAPTER_DEFAULT_IDENTIFIER
    ) {
        trackPlayItems(
            listOf(
                Pair(channelId, "channelId"),
                Pair(epgId, "epgId")
            ),
            dimensions,
            metrics,
            videoAdapterIdentifier
        )
    }

    /**
     * Same expansion as trackPlayEPG. Example: trackPlayVOD("m1", seriesId = "s9") sends two
     * Content Play events: one for m1 with type contentId (which also adds contentId m1), and one
     * for s9 with type seriesId.
     */
    @JvmOverloads
    fun trackPlayVOD(
        contentId: String,
        movieGroupTitle: String? = null,
        movieGroupId: String? = null,
        seriesSeasonTitle: String? = null,
        seriesSeasonId: String? = null,
        seriesTitle: String? = null,
        seriesId: String? = null,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf(),
        videoAdapterIdentifier: String = VIDEOADAPTER_DEFAULT_IDENTIFIER
    ) {
        trackPlayItems(
            listOf(
                Pair(contentId, "contentId"),
                Pair(movieGroupTitle, "movieGroupTitle"),
                Pair(movieGroupId, "movieGroupId"),
                Pair(seriesSeasonTitle, "seriesSeasonTitle"),
                Pair(seriesSeasonId, "seriesSeasonId"),
                Pair(seriesTitle, "seriesTitle"),
                Pair(seriesId, "seriesId")
            ),
            dimensions,
            metrics,
            videoAdapterIdentifier
        )
    }

    /**
     * Sends "Content Play " plus eventName with no content link dimensions; adapterTrackStart
     * calls it with "start".
     */
    @JvmOverloads
    fun trackPlayerInteraction(
        eventName: String,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf(),
        videoAdapterIdentifier: String = VIDEOADAPTER_DEFAULT_IDENTIFIER
    ) {
        // Built before validation; with eventName "pause" it is "Content Play pause".
        val interactionEventName: String = "Content Play " + eventName

        if (!checkState("track player interaction")) {
            return
        }
        if (eventName.equals("")) {
            Log.analytics.warn("Cannot track player interaction since no interaction name has been supplied.")
            return
        }

        handlePlayerEvent(
            interactionEventName,
            null,
            null,
            dimensions,
            metrics,
            videoAdapterIdentifier
        )
    }

    /**
     * Unlike trackContentClick, an empty section defaults to "Search" and a negative sectionOrder
     * to 0 before validation. Only a whitespace-only section, column, row or contentLink can still
     * fail.
     */
    @JvmOverloads
    fun trackSearchClick(
        section: String,
        sectionOrder: Int,
        column: Int,
        row: Int,
        contentLink: String,
        contentLinkType: String? = null,
        searchQuery: String? = null,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        val activeSection = if (section.equals("")) "Search" else section
        val activeSectionOrder = if (!checkCoordinate(sectionOrder)) 0 else sectionOrder

        if (!checkState("track search click")) {
            return
        }
        if (!checkSectionCoordinates(
                activeSection,
                activeSectionOrder,
                column,
                row,
                contentLink,
                "search click"
            )
        ) {
            return
        }

        // Falls back to the last trackSearchQuery value, which is an empty string if no query has
        // been tracked.
        val activeSearchQuery = if (searchQuery.isNullOrEmpty()) {
            this.searchQuery
        } else {
            searchQuery
        }
        val searchClickDimensions = buildSectionPlacementDimensions(
            false,
            false,
            activeSection,
            activeSectionOrder,
            column,
            row,
            contentLink,
            contentLinkType
        )
        // query is added after the placement map is built and is always present, possibly empty.
        searchClickDimensions["query"] = activeSearchQuery

        fireEventInternal(
            "Search Result Click",
            EventTypes.search,
            searchClickDimensions,
            dimensions,
            metrics,
            false
        )
    }

    /**
     * Stores the query before firing, so later search clicks and results without their own query
     * reuse it.
     */
    @JvmOverloads
    fun trackSearchQuery(
        searchQuery: String,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("track search query")) {
            return
        }
        if (searchQuery.equals("")) {
            Log.analytics.warn("Cannot track search query since no searchQuery has been supplied.")
            return
        }

        this.searchQuery = searchQuery
        fireEventInternal(
            "Search Query",
            EventTypes.search,
            mutableMapOf(
                "paIsBounce" to "false",
                "paIgnoreSession" to "false",
                "query" to this.searchQuery
            ),
            dimensions,
            metrics,
            false
        )
    }

    /**
     * Zero results is valid; only negative counts are rejected. resultCount is sent as its decimal
     * string, so 12 becomes "12".
     */
    @JvmOverloads
    fun trackSearchResult(
        resultCount: Int,
        searchQuery: String? = null,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("track search result")) {
            return
        }
        if (resultCount < 0) {
            Log.analytics.warn("Cannot track search result since resultCount is invalid.")
            return
        }

        val activeSearchQuery = if (searchQuery.isNullOrEmpty()) {
            this.searchQuery
        } else {
            searchQuery
        }

        fireEventInternal(
            "Search Results",
            EventTypes.search,
            mutableMapOf(
                "paIsBounce" to "true",
                "paIgnoreSession" to "false",
                "query" to activeSearchQuery,
                "resultCount" to resultCount.toString()
            ),
            dimensions,
            metrics,
            false
        )
    }

    /**
     * Hidden and visible send the same fields and differ only in name; neither sends column, row
     * or content link. Only an empty section is rejected, so whitespace passes.
     */
    @JvmOverloads
    fun trackSectionHidden(
        section: String,
        sectionOrder: Int,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("track section hidden")) {
            return
        }
        if (section.equals("")) {
            Log.analytics.warn("Cannot track section hidden since no section has been supplied.")
            return
        }
        if (!checkCoordinate(sectionOrder)) {
            Log.analytics.warn("Cannot track section hidden since sectionOrder is invalid.")
            return
        }

        fireEventInternal(
            "Section Hidden",
            EventTypes.section,
            mutableMapOf(
                "paIsBounce" to "true",
                "paIgnoreSession" to "false",
                "section" to section,
                "sectionOrder" to sectionOrder.toString()
            ),
            dimensions,
            metrics,
            false
        )
    }

    @JvmOverloads
    fun trackSectionVisible(
        section: String,
        sectionOrder: Int,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("track section visible")) {
            return
        }
        if (section.equals("")) {
            Log.analytics.warn("Cannot track section visible since no section has been supplied.")
            return
        }
        if (!checkCoordinate(sectionOrder)) {
            Log.analytics.warn("Cannot track section visible since sectionOrder is invalid.")
            return
        }

        fireEventInternal(
            "Section Visible",
            EventTypes.section,
            mutableMapOf(
                "paIsBounce" to "true",
                "paIgnoreSession" to "false",
                "section" to section,
                "sectionOrder" to sectionOrder.toString()
            ),
            dimensions,
            metrics,
            false
        )
    }

    /**
     * Fires with paIgnoreSession false and, unlike userProfileSelected, leaves user options and
     * the session unchanged.
     */
    @JvmOverloads
    fun userProfileCreated(
        profileId: String,
        profileType: String? = null,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("create user profile")) {
            return
        }
        if (profileId.isBlank()) {
            Log.analytics.warn("Cannot create user profile since profileId is unset.")
            return
        }

        val profileData = getUserProfileDimensions(
            profileId,
            profileType,
            false
        )
        fireEventInternal(
            "User Profile Created",
            EventTypes.userProfile,
            profileData,
            dimensions,
            metrics,
            false
        )
    }

    /**
     * Sends no profileType and leaves analyticsOptions.profileId as it is, even if it matches the
     * deleted profile.
     */
    @JvmOverloads
    fun userProfileDeleted(
        profileId: String,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("delete user profile")) {
            return
        }
        if (profileId.isBlank()) {
            Log.analytics.warn("Cannot delete user profile since profileId is unset.")
            return
        }

        val profileData = getUserProfileDimensions(
            profileId,
            null,
            false
        )
        fireEventInternal(
            "User Profile Deleted",
            EventTypes.userProfile,
            profileData,
            dimensions,
            metrics,
            false
        )
    }

    /**
     * Keeps the current user id (or an empty string if none resolves), stores the new profile as
     * Registered, and starts a new session so experiments are refetched for this profile.
     */
    @JvmOverloads
    fun userProfileSelected(
        profileId: String,
        profileType: String? = null,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("select user profile")) {
            return
        }
        if (profileId.isBlank()) {
            Log.analytics.warn("Cannot select user profile since profileId is unset.")
            return
        }

        userProfileSelectedEvent(
            profileId,
            profileType,
            dimensions,
            metrics
        )
        // getUserId() is read before userId is overwritten. Example: after logout with
        // manageAnonymousUsers on, userId is the device id, so that id is kept and userType
        // becomes Registered.
        setAuthenticatedUserOptions(getUserId() ?: "", profileId)
        newSession()
    }

    /**
     * Debounced highlight: a pending highlight is cancelled first, and a new one fires only if no
     * further contentFocusIn or contentFocusOut arrives within highlightContentAfter milliseconds.
     */
    @JvmOverloads
    fun contentFocusIn(
        section: String,
        sectionOrder: Int,
        column: Int,
        row: Int,
        contentLink: String,
        contentLinkType: String? = null,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        // Cancelling before the checks means even a rejected focus call clears a previously
        // pending highlight.
        contentFocusOut()

        if (!checkState("track content highlight")) {
            return
        }
        if (!checkSectionCoordinates(
                section,
                sectionOrder,
                column,
                row,
                contentLink,
                "content highlight"
            )
        ) {
            return
        }

        // Cancel and reschedule happen under one lock, so two quick focus calls cannot leave two
        // timers running.
        synchronized(timerLock) {
            cancelContentHighlightTimer()

            // The task captures the arguments, including the caller's dimension and metric maps by
            // reference, and runs trackContentHighlight on the timer's thread.
            contentHighlightTimeout = object : TimerTask() {
                override fun run() {
                    trackContentHighlight(
                        section,
                        sectionOrder,
                        column,
                        row,
                        contentLink,
                        contentLinkType,
                        dimensions,
                        metrics
                    )
                }
            }
            // A fresh daemon Timer is created for each focus; the daemon flag keeps its thread
            // from holding the JVM open, and cancelContentHighlightTimer discards it.
            contentHighlightTimer =
                Timer("ContentHighlightTimer", true)
            // The long delay passed to Timer.schedule is in milliseconds.
            contentHighlightTimer!!.schedule(
                contentHighlightTimeout,
                this.productAnalyticsSettings.highlightContentAfter
            )
        }
    }

    /**
     * Only cancels a pending highlight; a highlight that has already fired is not undone, and no
     * event is sent.
     */
    fun contentFocusOut() {
        cancelContentHighlightTimer()
    }

    /**
     * Registers the adapter and attaches the start listener. Before initialize() this does
     * nothing, so adapters created earlier are not tracked through this path.
     */
    fun adapterAfterSet(adapter: VideoAdapter) {
        if (!initialized) {
            return
        }
        adapters.put(adapter.identifier, adapter)
        adapter.addOnWillSendRequestListener(videoRequestListener)
    }

    /**
     * Also drops any events still queued for that adapter, so they are never sent; an unknown
     * identifier changes nothing.
     */
    fun adapterBeforeRemove(videoAdapterIdentifier: String) {
        adapters.get(videoAdapterIdentifier)?.removeOnWillSendRequestListener(videoRequestListener)
        adapters.remove(videoAdapterIdentifier)
        pendingVideoEvents.remove(videoAdapterIdentifier)
    }

    /**
     * Called from videoRequestListener when the adapter sends its start request, with empty
     * dimension and metric maps.
     */
    fun adapterTrackStart(videoAdapterIdentifier: String) {
        if (!initialized) {
            return
        }

        trackPlayerInteraction(
            "start",
            mutableMapOf<String, String>(),
            mutableMapOf<String, Double>(),
            videoAdapterIdentifier
        )
    }

    /**
     * Stops the session without starting another one. destroy() calls it, so before initialize()
     * this part of destroy only logs a warning.
     */
    fun endSession() {
        if (!initialized) {
            Log.analytics.warn("Cannot end session since Product Analytics is uninitialized.")
            return
        }
        session.stop()
    }

    /**
     * Experiments are refetched first with the current ids, then the session is stopped and
     * started again; callers update user options before calling this.
     */
    fun newSession() {
        if (!initialized) {
            Log.analytics.warn("Cannot start a new session since Product Analytics is uninitialized.")
            return
        }
        fetchExperimentVariants()
        session.stop()
        session.start()
    }

    /**
     * Cleanup order is the pending highlight, the experiments, the session, each adapter's
     * listener and queue, any leftover queues, and finally the lifecycle listener.
     */
    fun destroy() {
        if (isDestroying || isDestroyed) return
        isDestroying = true
        Log.analytics.warn("ProductAnalytics instance destroyed through destroy()")

        cancelContentHighlightTimer()
        experiments.dispose()
        endSession()
        // Keys are copied into a list, then each adapter goes through adapterBeforeRemove, which
        // removes its entry from the map.
        val keys = Collections.list(adapters.keys())
        keys.forEach { key ->
            adapterBeforeRemove(key)
        }
        // Clears any queue that the per-adapter removal above did not reach.
        pendingVideoEvents.clear()
        removeVideoAdapterLifecycleListener.invoke(videoAdapterLifecycleListener)

        isDestroyed = true
    }

    //endregion

    //region Private Methods

    private fun buildContentLinkDimensions(
        contentLink: String,
        contentLinkType: String? = null
    ): MutableMap<String, String> {
        // A null or blank type defaults to contentId, and whenever the type equals contentid
        // ignoring case, contentLink is also copied to contentId. Example: ("m1", null) gives
        // contentLink m1, type contentId and contentId m1; ("s9", "seriesId") adds no contentId.
        val activeContentLinkType: String =
            if (checkContentLinkType(contentLinkType)) contentLinkType!! else "contentId"

        val contentLinkDimensions = mutableMapOf<String, String>(
            "contentLink" to contentLink,
            "contentLinkType" to activeContentLinkType
        )

        if (activeContentLinkType.lowercase().equals("contentid")) {
            contentLinkDimensions.put("contentId", contentLink)
        }

        return contentLinkDimensions
    }

    /**
     * Merges into one map in the order paPage, internal, user, then eventSource and eventType.
     * Later maps overwrite earlier keys, so callers cannot override eventSource or eventType but
     * can override internal fields.
     */
    private fun buildDimensions(
        eventType: EventTypes,
        dimensionsInternal: MutableMap<String, String>?,
        dimensionsUser: MutableMap<String, String>?
    ): MutableMap<String, MutableMap<String, String>> {
        val dimensions: MutableMap<String, String> = mutableMapOf(
            "paPage" to this.screenName
        )
        if (dimensionsInternal != null) {
            // contentLinkType is lowercased inside the caller's internal map itself before
            // merging; a contentLinkType in the user dimensions is merged afterwards and not
            // lowercased.
            val contentLinkType = dimensionsInternal["contentLinkType"]
            if (contentLinkType != null) {
                dimensionsInternal["contentLinkType"] = contentLinkType.lowercase()
            }
            dimensions.putAll(dimensionsInternal)
        }
        if (dimensionsUser != null) {
            dimensions.putAll(dimensionsUser)
        }
        dimensions.putAll(
            mutableMapOf(
                "eventSource" to "Product Analytics",
                "eventType" to eventType.value
            )
        )

        // Keys listed here are moved out of the custom map into the top map; the three contentId
        // spellings stay as separate keys.
        val topKeys = arrayOf(
            "contentid",
            "contentId",
            "contentID",
            "utmSource",
            "utmMedium",
            "utmCampaign",
            "utmTerm",
            "utmContent",
            "profileId",
            "profile_id",
            "username"
        )
        // Example: a custom map holding paPage, contentLink m1 and contentId m1 ends up without
        // contentId, and top becomes {contentId: m1}. A caller dimension named username or
        // profileId also moves to top.
        val topData = mutableMapOf<String, String>()
        for (key in topKeys) {
            val value = dimensions[key]
            if (value != null) {
                topData[key] = value
            }
        }
        for (key in topKeys) {
            dimensions.remove(key)
        }

        // Both maps are always present in the result, possibly empty.
        return mutableMapOf<String, MutableMap<String, String>>(
            "custom" to dimensions,
            "top" to topData
        )
    }

    /**
     * Booleans and ints are stored in their toString forms, such as "true" and "0"; the content
     * link fields from buildContentLinkDimensions are added last.
     */
    private fun buildSectionPlacementDimensions(
        paIsBounce: Boolean,
        paIgnoreSession: Boolean,
        section: String,
        sectionOrder: Int,
        column: Int,
        row: Int,
        contentLink: String,
        contentLinkType: String? = null
    ): MutableMap<String, String> {
        val sectionDimensions = mutableMapOf(
            "paIsBounce" to paIsBounce.toString(),
            "paIgnoreSession" to paIgnoreSession.toString(),
            "sectionOrder" to sectionOrder.toString(),
            "section" to section,
            "column" to column.toString(),
            "row" to row.toString()
        )
        sectionDimensions.putAll(buildContentLinkDimensions(contentLink, contentLinkType))

        return sectionDimensions
    }

    /**
     * Calling this repeatedly is harmless, since both fields are nulled. Task cancel stops a
     * highlight that has not yet run, and Timer cancel plus purge end the timer. timerLock is
     * reentrant, so contentFocusIn can call this while already holding it.
     */
    private fun cancelContentHighlightTimer() {
        synchronized(timerLock) {
            contentHighlightTimeout?.cancel()
            contentHighlightTimeout = null

            contentHighlightTimer?.cancel()
            contentHighlightTimer?.purge()
            contentHighlightTimer = null
        }
    }

    /**
     * The check helpers share one rule: null, or blank (empty or whitespace only), fails.
     */
    private fun checkContentId(contentId: String?): Boolean {
        return !(contentId === null || contentId.isBlank())
    }

    private fun checkContentLink(contentLink: String?): Boolean {
        return !(contentLink === null || contentLink.isBlank())
    }

    private fun checkContentLinkType(contentLinkType: String?): Boolean {
        return !(contentLinkType === null || contentLinkType.isBlank())
    }

    /**
     * Zero is a valid coordinate; only negatives fail.
     */
    private fun checkCoordinate(coordinate: Int?): Boolean {
        return coordinate !== null && coordinate >= 0
    }

    private fun checkEpgId(epgId: String?): Boolean {
        return !(epgId === null || epgId.isBlank())
    }

    /**
     * Checks in a fixed order and reports only the first failure; message names the action in the
     * warning.
     */
    private fun checkSectionCoordinates(
        section: String,
        sectionOrder: Int,
        column: Int,
        row: Int,
        contentLink: String,
        message: String
    ): Boolean {
        if (section.isBlank()) {
            Log.analytics.warn("Cannot track $message since section is invalid.")
            return false
        }
        if (!checkCoordinate(sectionOrder)) {
            Log.analytics.warn("Cannot track $message since sectionOrder is invalid.")
            return false
        }
        if (!checkCoordinate(column)) {
            Log.analytics.warn("Cannot track $message since column is invalid.")
            return false
        }
        if (!checkCoordinate(row)) {
            Log.analytics.warn("Cannot track $message since row is invalid.")
            return false
        }
        if (!checkContentLink(contentLink)) {
            Log.analytics.warn("Cannot track $message since content link is invalid.")
            return false
        }

        return true
    }

    /**
     * Only the initialized flag is checked. message fills the warning, for example "Cannot track
     * click event since Product Analytics is uninitialized."
     */
    private fun checkState(message: String): Boolean {
        if (!initialized) {
            Log.analytics.warn("Cannot $message since Product Analytics is uninitialized.")
            return false
        }

        return true
    }

    /**
     * Disposes the old Experiment before replacing it, all under experimentsLock, then starts a
     * fetch with the current user id, profile id and the device id from coreParams.
     */
    private fun fetchExperimentVariants() {
        synchronized(experimentsLock) {
            experiments.dispose()
            experiments = Experiment(
                accountCode,
                getUserId(),
                getProfileId(),
                coreParams.deviceId
            )
            experiments.fetch()
        }
    }

    /**
     * Builds dimensions with the Content Playback type and hands both maps to the adapter's
     * playerAdapter instead of the session. If no adapter has this identifier, the event is
     * dropped with a warning.
     */
    private fun fireEventAdapter(
        eventName: String,
        dimensionsInternal: MutableMap<String, String>? = null,
        dimensionsUser: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf(),
        videoAdapterIdentifier: String = VIDEOADAPTER_DEFAULT_IDENTIFIER,
        hasEndDatetime: Boolean = false
    ) {
        val dimensions: MutableMap<String, MutableMap<String, String>> =
            buildDimensions(EventTypes.contentPlayback, dimensionsInternal, dimensionsUser)
        val adapter = adapters.get(videoAdapterIdentifier)

        // These fall back to empty maps, though buildDimensions always supplies both entries.
        val dimensionsMutableMap = dimensions["custom"] ?: mutableMapOf()
        val topParamsMutableMap = dimensions["top"] ?: mutableMapOf()

        if (adapter == null) {
            Log.analytics.warn("Adapter event cannot be fired since adapter is unavailable.")
            return
        }

        adapter.playerAdapter.fireEvent(
            eventName,
            dimensionsMutableMap,
            metrics,
            topParamsMutableMap,
            hasEndDatetime
        )
    }

    /**
     * Session path for every event that does not go through a video adapter, including delayed
     * highlights.
     */
    private fun fireEventInternal(
        eventName: String,
        eventType: EventTypes,
        dimensionsInternal: MutableMap<String, String>? = null,
        dimensionsUser: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf(),
        hasEndDatetime: Boolean = false
    ) {
        val dimensions: MutableMap<String, MutableMap<String, String>> =
            buildDimensions(eventType, dimensionsInternal, dimensionsUser)
        val params: MutableMap<String, String> = mutableMapOf()
        val topParams: MutableMap<String, String> = mutableMapOf()

        Log.analytics.info(eventName)

        val dimensionsMutableMap = dimensions["custom"] ?: mutableMapOf()
        val topParamsMutableMap = dimensions["top"] ?: mutableMapOf()
        // The top map is copied, so the AppUtils calls below write into a fresh map rather than
        // the one returned by buildDimensions.
        val topParamsLinkedMap = topParamsMutableMap.toMutableMap()

        // Only topParamsLinkedMap is passed to session.event, so custom dimensions and metrics
        // reach the event only through whatever these two AppUtils calls put into it.
        AppUtils.populateDimensionsParams(
            dimensionsMutableMap,
            topParamsLinkedMap
        )
        AppUtils.populateMetricsParams(
            metrics,
            topParamsLinkedMap
        )

        session.event(
            eventName,
            topParamsLinkedMap,
            hasEndDatetime
        )
    }

    /**
     * Returns null for a null or blank stored profile id.
     */
    private fun getProfileId(): String? {
        if (analyticsOptions.profileId !== null && !analyticsOptions.profileId!!.isBlank()) {
            return analyticsOptions.profileId
        }
        return null
    }

    /**
     * userId wins over username, and the result is null if neither is non-blank. Example: userId "
     * " with username "bob" gives "bob"; userId " Unregistered User " gives null.
     */
    private fun getUserId(): String? {
        var id: String? = null
        if (analyticsOptions.userId !== null && !analyticsOptions.userId!!.isBlank()) {
            id = analyticsOptions.userId
        } else if (analyticsOptions.username !== null && !analyticsOptions.username!!.isBlank()) {
            id = analyticsOptions.username
        }
        // A trimmed, case-insensitive match, so this value is treated as no user.
        if (id != null && id.trim().lowercase().equals("unregistered user")) {
            id = null
        }

        return id
    }

    /**
     * paIsBounce is always true, and ignoreSession is true only for the selected event.
     * profileType is added whenever it is non-null, even if blank.
     */
    private fun getUserProfileDimensions(
        profileId: String,
        profileType: String? = null,
        ignoreSession: Boolean = false
    ): MutableMap<String, String> {
        val profileData = mutableMapOf(
            "profileId" to profileId,
            "paIsBounce" to "true",
            "paIgnoreSession" to ignoreSession.toString()
        )
        if (profileType !== null) {
            profileData["profileType"] = profileType
        }

        return profileData
    }

    /**
     * Until the adapter's started flag is set, events are queued per identifier. The first event
     * after that replays the queue in arrival order and then sends itself. Example: a play tracked
     * before start is queued, then sent just before "Content Play start" if the flag is set when
     * the start request arrives.
     */
    private fun handlePlayerEvent(
        eventName: String,
        contentLink: String?,
        contentLinkType: String?,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf(),
        videoAdapterIdentifier: String = VIDEOADAPTER_DEFAULT_IDENTIFIER
    ) {
        val adapter = adapters.get(videoAdapterIdentifier)
        if (adapter == null) {
            Log.analytics.warn("Cannot track player event since video adapter is not available")
            return
        }
        var queued = false
        // The first check, done without the lock, skips locking in the common case where the
        // adapter has already started.
        if (!adapter.flagsState.isStarted) {
            // The queue is created and appended to under the same lock that detaches it for
            // replay, and the started flag is checked again inside, so an event is never added
            // to a queue that has already been taken for replay.
            synchronized(pendingVideoEvents) {
                if (!adapter.flagsState.isStarted) {
                    pendingVideoEvents.getOrPut(videoAdapterIdentifier) {
                        CopyOnWriteArrayList<PendingVideoEvent>()
                    }.add(
                        PendingVideoEvent(
                            eventName,
                            contentLink,
                            contentLinkType,
                            dimensions,
                            metrics
                        )
                    )
                    queued = true
                }
            }
        }
        // Reached when the adapter has started, including when the flag turned true between the
        // two checks.
        if (!queued) {
            // The queue is detached under the lock and replayed outside it, so the lock is not
            // held while events are sent.
            synchronized(pendingVideoEvents) {
                pendingVideoEvents.remove(videoAdapterIdentifier)
            }?.let {
                it.forEach { pendingEvent ->
                    trackPlayerEvent(
                        pendingEvent.eventName,
                        pendingEvent.contentLink,
                        pendingEvent.contentLinkType,
                        pendingEvent.dimensions,
                        pendingEvent.metrics,
                        videoAdapterIdentifier
                    )
                }
            }
            // The current event is sent after any replayed ones.
            trackPlayerEvent(
                eventName,
                contentLink,
                contentLinkType,
                dimensions,
                metrics,
                videoAdapterIdentifier
            )
        }
    }

    /**
     * userId is sent as username, which buildDimensions moves into the top map; paIgnoreSession is
     * true here, unlike in the logout event.
     */
    private fun loginSuccessfulEvent(
        userId: String,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        fireEventInternal(
            "User Login Successful",
            EventTypes.user,
            mutableMapOf(
                "username" to userId,
                "paIsBounce" to "true",
                "paIgnoreSession" to "true"
            ),
            dimensions,
            metrics,
            false
        )
    }

    /**
     * With manageAnonymousUsers, the device id becomes userId; otherwise userId is cleared.
     * username is left unchanged, so if it is set, getUserId() returns it once userId is cleared.
     * profileId is always cleared.
     */
    private fun setAnonymousUserOptions() {
        if (productAnalyticsSettings.manageAnonymousUsers) {
            analyticsOptions.userId = coreParams.deviceId
        } else {
            analyticsOptions.userId = null
        }
        analyticsOptions.userType = "Unregistered"
        analyticsOptions.profileId = null
    }

    /**
     * A null or blank profileId clears the stored one, so a login without a profile drops any
     * previous profile.
     */
    private fun setAuthenticatedUserOptions(userId: String, profileId: String?) {
        analyticsOptions.userId = userId
        analyticsOptions.userType = "Registered"
        if (profileId !== null && !profileId.isBlank()) {
            analyticsOptions.profileId = profileId
        } else {
            analyticsOptions.profileId = null
        }
    }

    /**
     * Runs on the highlight timer thread with paIsBounce true, unlike the content click. It does
     * not call checkState; the checks were already done when the timer was scheduled.
     */
    private fun trackContentHighlight(
        section: String,
        sectionOrder: Int,
        column: Int,
        row: Int,
        contentLink: String,
        contentLinkType: String?,
        dimensions: MutableMap<String, String>?,
        metrics: MutableMap<String, Double>
    ) {
        fireEventInternal(
            "Section Content Highlight",
            EventTypes.section,
            buildSectionPlacementDimensions(
                true,
                false,
                section,
                sectionOrder,
                column,
                row,
                contentLink,
                contentLinkType
            ),
            dimensions,
            metrics,
            false
        )
    }

    /**
     * Each pair is (value, type name). Only pairs where both parts are non-blank fire, each as a
     * separate trackPlay with its own state and adapter checks.
     */
    private fun trackPlayItems(
        contentLinks: List<Pair<String?, String?>>,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf(),
        videoAdapterIdentifier: String = VIDEOADAPTER_DEFAULT_IDENTIFIER
    ) {
        contentLinks.forEach {
            val contentLink = it.first
            val contentLinkType = it.second
            if (checkContentLink(contentLink) && checkContentLinkType(contentLinkType)) {
                trackPlay(contentLink!!, contentLinkType, dimensions, metrics, videoAdapterIdentifier)
            }
        }
    }

    /**
     * Content link fields are added only when a link is given; player interactions pass none.
     */
    private fun trackPlayerEvent(
        eventName: String,
        contentLink: String?,
        contentLinkType: String?,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf(),
        videoAdapterIdentifier: String = VIDEOADAPTER_DEFAULT_IDENTIFIER
    ) {
        val eventDimensions = mutableMapOf<String, String>(
            "paIsBounce" to "false",
            "paIgnoreSession" to "false"
        )
        if (contentLink != null) {
            eventDimensions.putAll(buildContentLinkDimensions(contentLink, contentLinkType))
        }
        fireEventAdapter(
            eventName,
            eventDimensions,
            dimensions,
            metrics,
            videoAdapterIdentifier,
            false
        )
    }

    /**
     * Shared by userProfileSelected and the profile login; it sends paIgnoreSession true.
     */
    private fun userProfileSelectedEvent(
        profileId: String,
        profileType: String? = null,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        val profileData = getUserProfileDimensions(profileId, profileType, true)
        fireEventInternal(
            "User Profile Selected",
            EventTypes.userProfile,
            profileData,
            dimensions,
            metrics,
            false
        )
    }

    //endregion

    private val experimentsLock = Any()

    /**
     * Stores the caller's dimension and metric maps by reference, so changes made to them before
     * replay show up in the replayed event.
     */
    class PendingVideoEvent(
        val eventName: String,
        val contentLink: String?,
        val contentLinkType: String?,
        val dimensions: MutableMap<String, String>?,
        val metrics: MutableMap<String, Double>
    )
}
