/*
 * Builds UserAgentDataSource instances that share this factory's userAgent, playerConfig and
 * logger. The request listener is either the factory's own one, through createDataSource, or the
 * one passed to createDataSource3.
 */
package datasource.http

import com.bitmovin.player.api.PlayerConfig
import deficiencies.WarningReporter
import request.RequestType
import t2.v_2
import t2.z_2

internal class UserAgentDataSourceFactory(
    private val userAgent: String,
    private val requestListener: RequestType,
    private val upstreamFactory: v_2,
    private val playerConfig: PlayerConfig,
    private val logger: WarningReporter
) : v_2, DataSourceFactory {

    override fun createDataSource(): z_2 {
        return createDataSource3(requestListener)
    }

    override fun createDataSource3(listener: RequestType): z_2 {
        return UserAgentDataSource(
            userAgent = userAgent,
            requestListener = listener,
            upstream = if (upstreamFactory is DataSourceFactory) {
                upstreamFactory.createDataSource3(listener)
            } else {
                upstreamFactory.createDataSource()
            },
            playerConfig = playerConfig,
            logger = logger
        )
    }
}
