/*
 * Builds a data source factory for fetching HLS interstitial asset lists, and turns fetched text
 * into an asset list result. The response handler passes bytes through unchanged and ignores
 * authorization. Data source events reach the emitter through a tagged adapter.
 */
package ads.interstitial

import app.adapter.TaggedCallbackAdapter
import assetlist.AssetList
import eventbus.EventEmitter
import network.NetworkEngine
import datasource.http.AppDataSourceFactory
import player.datasource.DataSourceResponseHandler
import datasource.http.PlayerDataSourceFactory
import player.source.DataSourceType
import serialization.SerializerHolder
import java.util.concurrent.CancellationException

class AssetListLoader(
    dataSourceFactoryProvider: PlayerDataSourceFactory,
    val eventEmitter: EventEmitter
) {


    /**
     * Callers create a fresh data source from this factory for each fetch.
     */
    val listFetcher: AppDataSourceFactory = dataSourceFactoryProvider.create(
        type = DataSourceType.HlsInterstitialsAssetList,
        networkEngine = NetworkEngine(),
        responseHandler = object : DataSourceResponseHandler {
            override fun processResponse(response: ByteArray): ByteArray = response
            override fun authorize(response: ByteArray, isAuthorized: Boolean) = Unit
        },
        eventListener = TaggedCallbackAdapter(eventEmitter)
    )

    fun parse(text: String): AssetListResult = try {
        val serializer = SerializerHolder.json.value
        val list = serializer.decodeFromString(AssetList.serializer(), text)
        Success(list)
    } catch (e: Exception) {
        // Coroutine cancellation is rethrown so the caller's cancellation still propagates; any
        // other failure, including malformed JSON, becomes a ParseError result.
        if (e is CancellationException) throw e
        LoadFailure(LoadError.ParseError)
    }
}
