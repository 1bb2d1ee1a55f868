/*
 * Factory whose sources wrap an upstream source in a MetricsDataSource bound to a request
 * listener. createDataSource uses the listener stored at construction.
 */
package datasource.http

import app.adapter.TaggedCallbackAdapter
import request.RequestType
import t2.v_2
import t2.z_2

class PreprocessingDataSourceFactory(
    val requestListener: RequestType,
    private val upstreamFactory: v_2,
    private val callback: TaggedCallbackAdapter
) : v_2, DataSourceFactory {
    override fun createDataSource(): z_2 {
        return createDataSource3(requestListener)
    }

    override fun createDataSource3(listener: RequestType): z_2 {
        // Upstream factories that also implement DataSourceFactory receive the same listener.
        // Others fall back to createDataSource, and a null result there throws through !!.
        val upstream = when (upstreamFactory) {
            is DataSourceFactory -> upstreamFactory.createDataSource3(listener)
            else -> upstreamFactory.createDataSource()!!
        }
        return MetricsDataSource(listener, upstream, callback)
    }
}
