/*
 * Builds a fresh chain of data source factories on each call. AppDataSourceFactory wraps
 * PreprocessingDataSourceFactory, which adds MetricsDataSource. That in turn wraps
 * UserAgentDataSourceFactory, which handles headers and preprocessing, around a PlaybackError
 * factory built over the HTTP factory from the network engine.
 */
package datasource.http

import android.content.Context
import app.adapter.TaggedCallbackAdapter
import com.bitmovin.player.api.PlayerConfig
import deficiencies.WarningReporter
import com.bitmovin.player.api.network.NetworkEngine
import httpfactory.DownloadProgressBar
import metering.PlaybackError
import request.RequestType
import tv.app1001.android.R

class PlayerDataSourceFactory(
    private val context: Context,
    private val playerConfig: PlayerConfig,
    private val bandwidthMeter: ForwardingBandwidthListener
) {
    fun createPlayerSource(
        requestListener: RequestType,
        networkEngine: NetworkEngine,
        logger: WarningReporter,
        callback: TaggedCallbackAdapter
    ): AppDataSourceFactory {
        // The result of q2.w_2.H for the app name becomes the userAgent that UserAgentDataSource
        // adds to requests that have none.
        val userAgent = q2.w_2.H(context, context.getString(R.string.app_name))
        val upstreamDataSourceFactory = DownloadProgressBar.createHttpDataSourceFactory(networkEngine, true)
        val mediaDataSourceFactory = PlaybackError(bandwidthMeter, logger, upstreamDataSourceFactory)
        val userAgentDataSourceFactory = UserAgentDataSourceFactory(
            userAgent = userAgent,
            requestListener = requestListener,
            upstreamFactory = mediaDataSourceFactory,
            playerConfig = playerConfig,
            logger = logger
        )
        val preprocessingDataSourceFactory = PreprocessingDataSourceFactory(
            requestListener = requestListener,
            upstreamFactory = userAgentDataSourceFactory,
            callback = callback
        )
        // The same bandwidthMeter object goes both to PlaybackError and, as transferListener, to
        // AppDataSourceFactory.
        return AppDataSourceFactory(
            context = context,
            transferListener = bandwidthMeter,
            sourceFactory = preprocessingDataSourceFactory
        )
    }
}
