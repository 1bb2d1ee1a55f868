/*
 * Key requests are rewritten when a measurement with TitledPlayerInfo is set: the raw challenge
 * bytes go into a JSON body together with the token and kid, and the base class then sends it.
 * Provision requests of the custom scheme go through ImageLoader with this callback's request
 * parameters, and other schemes use the base class. Key responses are stored as the post body of a
 * UserAgentDataSource.
 */
package app.constants

import app.di2.AdsMeasurement
import app.dispatch.AdConfig
import app.dispatch.BitmovinAdsConfig
import app.dispatch.CastChannel
import app.dispatch.DrmCallbackException
import app.player3.TitledPlayerInfo
import app.player6.DrmUuids
import datasource.http.UserAgentDataSource
import network.HttpDataSource
import network.LazyVideoAdPlayer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import requests.ImageLoader
import java.util.UUID

/**
 * DRM callback that wraps key request data in a JSON body with a token and key id,
 * and posts provision requests of the custom scheme directly.
 */
class TokenDrmCallback(
    defaultLicenseUrl: String,
    playClearSamples: Boolean,
    dataSourceFactory: LazyVideoAdPlayer
) : BitmovinAdsConfig(defaultLicenseUrl, playClearSamples, dataSourceFactory) {
    /**
     * While this is null, or its info is null, key requests are sent unchanged.
     */
    var measurement: AdsMeasurement? = null


    @Throws(DrmCallbackException::class)
    override fun executeProvisionRequest(uuid: UUID, request: CastChannel): ByteArray {
        if (DrmUuids.SCHEME_UUID == uuid) {
            return ImageLoader.executeRequest(
                dataSourceFactory.createDataSource(),
                request.url,
                request.data,
                requestParameters
            )
        } else return super.executeProvisionRequest(uuid, request)

    }

    @Throws(DrmCallbackException::class, JSONException::class)
    override fun executeKeyRequest(uuid: UUID, request: AdConfig): ByteArray {
        var newRequest: AdConfig = request
        var body = request.data
        measurement?.let { measurement ->
            val mPlayerInfo = measurement.info as TitledPlayerInfo?
            mPlayerInfo?.let { it ->
                val contentId: String = it.kid
                val token: String = it.token
                val drmData = JSONObject()
                val drmkey = JSONArray()
                // Each byte is stored as its unsigned value, so byte -1 becomes 255 and 0x7F stays
                // 127.
                body.map{it:Byte->it.toInt()}.map { drmkey.put(it and 0xff) }
                drmData.put("token", token)
                drmData.put("drm_info", drmkey)
                drmData.put("kid", contentId)
                body = drmData.toString().toByteArray()
            }
            // A new AdConfig is made only when the body changed, keeping the url, extra and
            // requestType. Otherwise the original request object is reused.
            if (!body.contentEquals(newRequest.data)) {
                newRequest = AdConfig(newRequest.url, body, newRequest.extra, newRequest.requestType)
            }
        }

        val response = super.executeKeyRequest(uuid, newRequest)
        return response
    }

    /**
     * Any other data source type ignores the response.
     */
    override fun applyKeyResponse(dataSource: HttpDataSource, response: ByteArray) {
        (dataSource as? UserAgentDataSource)?.postBody = response

    }
}
