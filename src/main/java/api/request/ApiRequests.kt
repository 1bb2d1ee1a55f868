/*
 * Sets up each request the API client sends: URL path, query parameters, an optional JSON body,
 * and finally the TokenRefresher.addCustomHeaders mark. Most public wrappers only pick a variant
 * number for one of four private helpers, which pass it with the request to a builder object given
 * to url. The remaining functions set the path with ktor's path(), append query parameters, build
 * the body with kotlinx buildJsonObject, and call the header mark last. Each function must run
 * inside the request's builder block, before the request is sent.
 */
package api.request

import app.auth.session.TokenRefresher
import app1001.common.domain.model.isp.ContentProviderType
import app1001.common.domain.model.subscription.ActivateSubscriptionRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.path
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// Request set-up of each ApiClient call: path, query, fixed body and the custom-headers mark. The
// numbered url blocks (StaticEndpointRequest, ParameterizedEndpointRequest, EndpointRequestBuilder,
// SimpleEndpointBuilder) hold the paths; calls without a numbered block set theirs here.

private val emptyBody = JsonObject(emptyMap())

/** Keeps the digits and a leading plus, so "+971 50-123 4567" and "+971501234567" are one number. */
internal fun String.normalizePhoneNumber(): String {
    // Trimming first lets a plus sign after leading spaces still count; for example " +971 50-1"
    // trims to "+971 50-1", filters to "971501", and returns "+971501".
    val trimmed = trim()
    val digits = trimmed.filter { it.isDigit() }
    // A plus anywhere but the first trimmed character is dropped with the other non-digits. Input
    // with no digits gives "", or "+" when it starts with a plus.
    return if (trimmed.startsWith("+")) "+$digits" else digits
}

/**
 * A variant number only has meaning within one helper: simple(1), static(1) and parameterized(1)
 * hand the number to different builder types, so they are different requests.
 */
private fun HttpRequestBuilder.simple(variant: Int) = url(SimpleEndpointBuilder(this, variant))

/**
 * Every static request hands its builder the same shared empty JsonObject.
 */
private fun HttpRequestBuilder.static(endpoint: Int) = url(StaticEndpointRequest(this, emptyBody, endpoint))

private fun HttpRequestBuilder.parameterized(value: String?, endpoint: Int) =
    url(ParameterizedEndpointRequest(this, value, endpoint))

/**
 * The builder gets primary before secondary, so each wrapper below must pass its values in that
 * order, not in the order of its own parameters.
 */
private fun HttpRequestBuilder.twoValues(primary: String?, secondary: String?, variant: Int) =
    url(EndpointRequestBuilder(this, primary, secondary, variant))

internal fun HttpRequestBuilder.guestTokensRequest() = simple(0)
internal fun HttpRequestBuilder.mikaConfigurationRequest() = simple(1)
internal fun HttpRequestBuilder.passwordRegexRequest() = simple(2)
internal fun HttpRequestBuilder.activeSubscriptionRequest() = simple(3)
internal fun HttpRequestBuilder.continueWatchingListRequest() = simple(4)
internal fun HttpRequestBuilder.ispInfoRequest() = simple(5)
internal fun HttpRequestBuilder.safeModeRequest() = simple(6)
internal fun HttpRequestBuilder.subscriptionLatestRequest() = simple(7)
internal fun HttpRequestBuilder.userCredentialsRequest() = simple(8)
internal fun HttpRequestBuilder.logoutRequest() = simple(9)

// The body of these is set by the caller after the call.
internal fun HttpRequestBuilder.voucherRequest() = static(1)
internal fun HttpRequestBuilder.passwordStateRequest() = static(2)
internal fun HttpRequestBuilder.continueWatchingRequest() = static(3)
internal fun HttpRequestBuilder.registerDeviceRequest() = static(4)
internal fun HttpRequestBuilder.deviceInfoRequest() = static(5)
internal fun HttpRequestBuilder.otpRequest() = static(6)
internal fun HttpRequestBuilder.resetPasswordRequest() = static(7)
internal fun HttpRequestBuilder.verifyResetCodeRequest() = static(8)
internal fun HttpRequestBuilder.smsRequest() = static(9)
internal fun HttpRequestBuilder.telecomOtpRequest() = static(10)

internal fun HttpRequestBuilder.qrLoginApproveRequest(scanToken: String) = parameterized(scanToken, 1)
internal fun HttpRequestBuilder.qrLoginSessionRequest(deviceId: String) = parameterized(deviceId, 2)
internal fun HttpRequestBuilder.brandingRequest(platform: String) = parameterized(platform, 3)
internal fun HttpRequestBuilder.localeStringsRequest(locale: String) = parameterized(locale, 4)
internal fun HttpRequestBuilder.contentTokenRequest(contentId: String) = parameterized(contentId, 5)
internal fun HttpRequestBuilder.consentUserRequest(version: String) = parameterized(version, 6)
internal fun HttpRequestBuilder.ispRedirectionRequest(isp: String) = parameterized(isp, 7)
internal fun HttpRequestBuilder.ispTokenRequest(token: String) = parameterized(token, 8)

/**
 * The ISP id is passed as primary and the account id as secondary, the reverse of this function's
 * parameter order.
 */
internal fun HttpRequestBuilder.linkIspPath(accountId: String, ispId: String) = twoValues(ispId, accountId, 0)
/**
 * Only the secondary value may be null here, as in magicLinkLoginRequest's device id.
 */
internal fun HttpRequestBuilder.ispStateRequest(isp: String, ispImsi: String?) = twoValues(isp, ispImsi, 1)
internal fun HttpRequestBuilder.mikaAssetsForIdRequest(id: String, locale: String) = twoValues(id, locale, 4)
internal fun HttpRequestBuilder.contentTokenForRequest(scheme: String, pid: String) = twoValues(scheme, pid, 5)
internal fun HttpRequestBuilder.magicLinkLoginRequest(magicLinkCode: String, deviceId: String?) =
    twoValues(magicLinkCode, deviceId, 6)
internal fun HttpRequestBuilder.qrLoginPollRequest(sessionToken: String, deviceId: String) =
    twoValues(sessionToken, deviceId, 7)

internal fun HttpRequestBuilder.checkStatusRequest(code: String) {
    url { path("svod/users/code-status") }
    setBody(buildJsonObject { put("code", code) })
    // The body holds only the code, with no device id.
    TokenRefresher.addCustomHeaders(this)
}

internal fun HttpRequestBuilder.ispProviderRequest(providerType: ContentProviderType) {
    url {
        when (providerType) {
            ContentProviderType.OSN -> path("svod/aggregation/osn")
            ContentProviderType.YANGO -> path("svod/aggregation/yango")
            ContentProviderType.TOD -> path("svod/aggregation/tod")
            // None throws IllegalArgumentException before the header mark is added, so callers
            // must pass one of the three named providers.
            ContentProviderType.None -> throw IllegalArgumentException("Invalid content provider type")
        }
    }
    TokenRefresher.addCustomHeaders(this)
}

internal fun HttpRequestBuilder.activateSubscriptionRequest(request: ActivateSubscriptionRequest) {
    url { path("svod/subscription") }
    setBody(buildJsonObject {
        put("productId", request.productId)
        put("purchaseTime", request.purchaseTime)
        put("purchaseToken", request.purchaseToken)
        put("sourceId", request.sourceId)
        put("signature", request.signature)
        put("source", request.source)
    })
    TokenRefresher.addCustomHeaders(this)
}

internal fun HttpRequestBuilder.passwordLoginRequest(password: String, mobileNumber: String, deviceId: String?) {
    url { path("svod/auth/login") }
    setBody(buildJsonObject {
        // Only the phone number is normalized. The password goes as given, and a null deviceId is
        // written as a JSON null, not left out.
        put("mobileNumber", mobileNumber.normalizePhoneNumber())
        put("password", password)
        put("deviceId", deviceId)
    })
    TokenRefresher.addCustomHeaders(this)
}

internal fun HttpRequestBuilder.refreshAuthTokensRequest(refreshToken: String, deviceId: String?) {
    // The path is TokenRefresher's own constant, so the refresh request uses the same path
    // TokenRefresher knows.
    url { path(TokenRefresher.REFRESH_PATH) }
    setBody(buildJsonObject {
        put("refreshToken", refreshToken)
        put("deviceId", deviceId)
    })
    TokenRefresher.addCustomHeaders(this)
}

internal fun HttpRequestBuilder.streamUrlRequest(assetId: String) {
    // path with two arguments makes assetId its own segment after "svod/stream-url".
    url { path("svod/stream-url", assetId) }
    TokenRefresher.addCustomHeaders(this)
}

internal fun HttpRequestBuilder.remoteConfigRequest(name: String, contentType: String) {
    url {
        // Query parameters and path are set in one url block, so the order of these calls does not
        // change the URL.
        parameters.append("contentType", contentType)
        path("mika/api/remote-configs", name)
    }
    TokenRefresher.addCustomHeaders(this)
}

internal fun HttpRequestBuilder.mikaMatchesRequest(date: String, page: Int, limit: Int, locale: String) {
    url {
        // The dollar sign is escaped, so the key sent is the literal "filters[date][$eq]", not a
        // Kotlin template.
        parameters.append("filters[date][\$eq]", date)
        parameters.append("pagination[page]", page.toString())
        parameters.append("pagination[pageSize]", limit.toString())
        parameters.append("locale", locale)
        path("mika/api/matches")
    }
    TokenRefresher.addCustomHeaders(this)
}

/**
 * The key is passed as primary and the locale as secondary, with variant 3.
 */
internal fun HttpRequestBuilder.mikaAssetsByKeyRequest(key: String, locale: String) = twoValues(key, locale, 3)

internal fun HttpRequestBuilder.mikaAssetsByIdsRequest(assetIds: List<String>, locale: String) {
    url {
        // Each id becomes its own indexed parameter, for example ["a","b"] gives [$in][0]=a and
        // [$in][1]=b. pageSize equals the id count, so every requested id fits on one page. An
        // empty list sends no id filter and a pageSize of 0.
        assetIds.forEachIndexed { index, id -> parameters.append("filters[contentId][\$in][$index]", id) }
        parameters.append("pagination[pageSize]", assetIds.size.toString())
        parameters.append("locale", locale)
        path("mika/api/assets")
    }
    TokenRefresher.addCustomHeaders(this)
}

internal fun HttpRequestBuilder.mikaAssetsPagedRequest(
    sourceIdKey: String,
    assetType: String,
    showOnline: Boolean,
    page: Int,
    limit: Int,
    locale: String,
) {
    url {
        parameters.append("filters[seriesId][\$eq]", sourceIdKey)
        parameters.append("filters[seasonId][\$eq]", assetType)
        if (!showOnline) parameters.append("filters[showOnline][\$eq]", "true")
        parameters.append("pagination[page]", page.toString())
        parameters.append("pagination[pageSize]", limit.toString())
        parameters.append("locale", locale)
        path("mika/api/assets")
    }
    TokenRefresher.addCustomHeaders(this)
}

internal fun HttpRequestBuilder.mikaAssetsFilteredRequest(
    sourceIds: List<String>,
    excludedFields: List<String>,
    showOnline: Boolean,
    page: Int,
    limit: Int,
    locale: String,
) {
    url {
        sourceIds.forEachIndexed { index, id -> parameters.append("filters[seriesId][\$in][$index]", id) }
        excludedFields.forEachIndexed { index, field -> parameters.append("filters[seasonId][\$in][$index]", field) }
        // Only the sort direction follows the flag: true gives "episodeNumber:desc", false gives
        // "episodeNumber:asc".
        parameters.append("sort", if (showOnline) "episodeNumber:desc" else "episodeNumber:asc")
        parameters.append("pagination[page]", page.toString())
        parameters.append("pagination[pageSize]", limit.toString())
        parameters.append("locale", locale)
        path("mika/api/assets")
    }
    TokenRefresher.addCustomHeaders(this)
}

internal fun HttpRequestBuilder.mikaAssetsSearchRequest(
    query: String,
    page: Int,
    limit: Int,
    showOnline: Boolean,
    locale: String,
) {
    url {
        parameters.append("filters[title][\$containsi]", query)
        // Unlike the paged request, this always sends the showOnline filter, as the string "true"
        // or "false".
        parameters.append("filters[showOnline][\$eq]", showOnline.toString())
        parameters.append("pagination[page]", page.toString())
        parameters.append("pagination[pageSize]", limit.toString())
        parameters.append("locale", locale)
        path("mika/api/assets")
    }
    TokenRefresher.addCustomHeaders(this)
}

/** A playlist's assets (a CMS container's query), as the first commit builds the request (app/ui2/PlaylistAssetsLambda). */
internal fun HttpRequestBuilder.mikaPlaylistAssetsRequest(playlistId: String, familySafe: Boolean, page: Int, pageSize: Int, locale: String) {
    url {
        parameters.append("filters[playlists][playlistId][\$eq]", playlistId)
        // The familySafe filter is always sent, whatever its value. page and pageSize go as
        // decimal strings exactly as passed; the numbering base is left to the caller.
        parameters.append("filters[familySafe][\$eq]", familySafe.toString())
        parameters.append("pagination[page]", page.toString())
        parameters.append("pagination[pageSize]", pageSize.toString())
        parameters.append("locale", locale)
        path("mika/api/assets")
    }
    TokenRefresher.addCustomHeaders(this)
}
