/*
 * Bundles five unrelated two-argument steps behind one suspend invoke, chosen by the step number
 * fixed at construction: a player-state gate for live windows, merging a default request into a
 * pipeline's request, copying SharedPreferences into a Preferences store, an app-readiness check,
 * and pairing a list with an audio track. Arguments arrive as Any? and are cast to the types each
 * step expects, so a caller must pass the pair that matches its step.
 */
package app.live.sync

import app.action.MainActivityState
import app.api.ApplicationState
import app.player.actions.PlayerState
import app1001.common.domain.model.cms.ApplicationStatus
import com.bitmovin.player.api.media.audio.AudioTrack
import defaults.DefaultRequestBuilder
import defaults.DefaultRequestConfig
import defaults.DefaultRequestLog
import helpers.PreferenceKeys
import helpers.UrlCopying
import helpers.UrlPaths
import http.ParametersBuilder
import http.Protocol
import io.ktor.http.URLBuilder as UrlBuilder
import migration.SharedPreferencesView
import params.EncodedParameters
import pipeline.PipelineContext
import preferences.MutablePreferences
import preferences.Preferences
import preferences.PreferencesKey
import query.QueryStrings
import request.RequestBuilder
import values.ValuesBuilder
import valueutil.StringValuesCopy

class PipelineStepLambda private constructor(
    private val step: Int,
    private val input: Any?
) {
    /**
     * Returns l only for a LiveWindowInformation whose start times are not synthesized; a null
     * window, any other window type or synthesized start times all give null.
     */
    private fun stepZero(k1: WindowInformation?, l: PlayerState?): PlayerState? {
        // Only live windows with real start times pass the player state on
        if (k1 is LiveWindowInformation) if (!k1.areStartTimesSynthesized) {
            return l
        }
        return null
    }

    private fun stepOne(ctx: PipelineContext) {
        // Captured before any change so the trace log at the end can show the URL both before and
        // after.
        val initialUrl = (ctx.subject as RequestBuilder).url.toString()
        val defaultReq = DefaultRequestBuilder()
        val prevReq = ctx.subject as RequestBuilder

        val previousRequest = prevReq.headers
        val defaultReqHeaders = defaultReq.headers

        // Start the default headers from the request's headers
        StringValuesCopy.appendAll(defaultReqHeaders, previousRequest)

        // Let the configured block fill in the defaults
        (this.input as DefaultRequestConfig).block.invoke(defaultReq)

        val newDefaultRequest = defaultReq.url.build()

        val newRequestBuilder = prevReq.url
        // A request left on Protocol.DEFAULT takes the default URL's protocol; this runs before
        // the host check, so the rebuilt URL below also sees the merged protocol.
        if (newRequestBuilder.protocol == Protocol.DEFAULT)
            newRequestBuilder.protocol = newDefaultRequest.protocol

        // Without a host, the request URL is rebuilt on top of the default URL
        if (newRequestBuilder.host.isEmpty()) {
            val newRequest = UrlBuilder()
            newRequest.protocol = newDefaultRequest.protocol
            newRequest.host = newDefaultRequest.host
            // A port of 0 means none was set, so the protocol's default port is used instead.
            newRequest.port = newDefaultRequest.port.takeIf { it != 0 } ?: newDefaultRequest.protocol.defaultPort

            UrlPaths.setEncodedPath(newRequest, newDefaultRequest.encodedPath.value)
            newRequest.encodedUser = newDefaultRequest.encodedUser.value
            newRequest.encodedPassword = newDefaultRequest.encodedPassword.value
            val defaultQuery = ParametersBuilder(9)
            defaultQuery.appendAll(QueryStrings.parse(0, 6, newDefaultRequest.encodedQuery.value))
            newRequest.encodedParameters = defaultQuery
            newRequest.parameters = EncodedParameters(defaultQuery)
            newRequest.encodedFragment = newDefaultRequest.encodedFragment.value
            newRequest.trailingQuery = newDefaultRequest.trailingQuery

            // Values set on the request win over the defaults
            newRequest.protocol = newRequestBuilder.protocol
            if (newRequestBuilder.port != 0) {
                newRequest.port = newRequestBuilder.port
            }

            // A request path starting with an empty segment replaces the default path,
            // any other one replaces only the default path's last segment
            var segments = newRequest.encodedPathSegments
            val requestSegments = newRequestBuilder.encodedPathSegments
            if (requestSegments.isNotEmpty()) {
                // For example, default path /api/v1 (segments "", "api", "v1") with request path
                // users gives /api/users, while request path /users, whose first segment is empty,
                // gives /users.
                segments = if (segments.isEmpty() || requestSegments.first().isEmpty()) {
                    requestSegments
                } else {
                    buildList(segments.size + requestSegments.size - 1) {
                        for (i in 0 until segments.size - 1) {
                            add(segments[i])
                        }
                        addAll(requestSegments)
                    }
                }
            }
            newRequest.encodedPathSegments = segments

            if (newRequestBuilder.encodedFragment.isNotEmpty()) {
                newRequest.encodedFragment = newRequestBuilder.encodedFragment
            }

            // The defaults are copied out first because the next lines overwrite encodedParameters
            // with the request's own; for example, default a=1&b=2 with request a=3 ends as
            // a=3&b=2.
            val defaultParameters: ValuesBuilder = ParametersBuilder(9)
            StringValuesCopy.appendAll(defaultParameters, newRequest.encodedParameters)
            val requestParameters = newRequestBuilder.encodedParameters
            newRequest.encodedParameters = requestParameters
            newRequest.parameters = EncodedParameters(requestParameters)

            // Now add any default query parameters that were missing
            for ((key, values) in defaultParameters.entries()) {
                if (!newRequest.encodedParameters.contains(key)) {
                    newRequest.encodedParameters.putAll(key, values)
                }
            }

            // Writes the merged URL back into the request's URL builder.
            UrlCopying.takeFrom(newRequestBuilder, newRequest)
        }

        // Apply attributes from `defaultReq` to prevReq if they don't already exist
        val defaultAttributes = defaultReq.attributes
        for (key in defaultAttributes.allKeys()) {
            // Attributes already on the request keep their values; only missing keys are taken
            // from the defaults.
            if (!prevReq.attributes.contains(key)) {
                prevReq.attributes.put(key, defaultAttributes.get(key))
            }
        }
        // defaultReqHeaders started as a copy of the request headers and then went through the
        // config block, so replacing the request headers with it keeps the originals unless the
        // block changed or removed them.
        prevReq.headers.apply {
            clear()
            appendAll(defaultReqHeaders.build())
        }

        DefaultRequestLog.LOGGER.trace("Applied DefaultRequest to $initialUrl. New url: ${prevReq.url}")
    }

    /**
     * Returns a new store with everything already in l plus the SharedPreferences entries that
     * pass the key filter, and keys already in l keep their values. A null keys list in k1 lets
     * every key through, because contains then yields null, which is not false.
     */
    private fun stepTwo(k1: SharedPreferencesView, l: Preferences): MutablePreferences {
        val cookieKeys = l.asMap().keys.map { it.name }

        // Access the SharedPreferences data
        val allPreferences: Map<String, *> = k1.prefs.all

        // Filter keys based on the provided whitelist (if any), skipping keys already present
        val filteredPreferences = allPreferences.filter { (key, _) ->
            k1.keys?.contains(key) != false
        }.mapValues { (_, value) ->
            when (value) {
                is Set<*> -> value.toSet() // Copies the set
                else -> value
            }
        }.filterKeys { it !in cookieKeys }

        // Values of any type not matched below, including null, are skipped and no key is written
        // for them.
        val mutableJar = MutablePreferences(l.asMap().toMutableMap(), false)
        // Store each remaining value under a key matching its type
        filteredPreferences.forEach { (key, value) ->
            when (value) {
                is Boolean -> mutableJar.set(PreferenceKeys.booleanKey(key), value)
                is Float -> mutableJar.set(PreferencesKey(key), value)
                is Int -> mutableJar.set(PreferenceKeys.intKey(key), value)
                is Long -> mutableJar.set(PreferencesKey(key), value)
                is String -> mutableJar.set(PreferenceKeys.stringKey(key), value)
                is Set<*> -> mutableJar.set(PreferencesKey(key), value)
            }
        }

        return MutablePreferences(mutableJar.asMap().toMutableMap(), true)
    }

    /**
     * True only once splash navigation is complete and the application status is neither NO_OP nor
     * MAINTENANCE; any other status counts as ready.
     */
    private fun stepThree(k1: ApplicationState, l: MainActivityState): Boolean {
        val applicationState = k1.applicationStatus
        val mainActivityState = l.isSplashNavigationComplete
        return mainActivityState && (applicationState != ApplicationStatus.NO_OP && applicationState != ApplicationStatus.MAINTENANCE)
    }

    private fun stepFour(k1: List<*>, l: AudioTrack): Pair<List<*>, AudioTrack> = k1 to l

    constructor(step: Int) : this(step, null)

    /**
     * Fixes the step to 1 and stores the config that stepOne reads from input.
     */
    constructor(input: DefaultRequestConfig) : this(step = 1, input = input)

    /**
     * Step 1 returns Unit because stepOne changes the pipeline subject in place; any step other
     * than 0 to 3 falls through to stepFour.
     */
    suspend operator fun invoke(o: Any?, o1: Any?): Any? {
        return when (step) {
            0 -> stepZero(o as WindowInformation?, o1 as PlayerState?)
            1 -> stepOne(o as PipelineContext)
            2 -> stepTwo(o as SharedPreferencesView, o1 as Preferences)
            3 -> stepThree(o as ApplicationState, o1 as MainActivityState)
            else -> stepFour(o as List<*>, o1 as AudioTrack)
        }
    }
}
