/*
 * Wraps each data source built by the preprocessing factory in an a_2 together with the
 * application context and the transfer listener. createDataSource uses the factory's stored
 * request listener, while createForRequest binds the listener passed in.
 */
package datasource.http

import D2.a_2
import android.content.Context
import request.RequestType
import t2.G_2
import t2.g_2
import t2.h_2

class AppDataSourceFactory(
    context: Context,
    private val transferListener: G_2,
    private val sourceFactory: PreprocessingDataSourceFactory
) : g_2 {
    /**
     * Only the application context is kept, so no shorter-lived context passed in stays referenced
     * by this factory.
     */
    private val appContext: Context = context.applicationContext

    override fun createDataSource(): h_2 {
        val dataSource = sourceFactory.createDataSource3(sourceFactory.requestListener)
        return a_2(appContext, transferListener, dataSource)
    }

    fun createForRequest(requestListener: RequestType): a_2 {
        val dataSource = sourceFactory.createDataSource3(requestListener)
        return a_2(appContext, transferListener, dataSource)
    }
}
