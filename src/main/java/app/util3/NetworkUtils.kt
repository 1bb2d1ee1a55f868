/*
 * Gathers stateless helpers for JSON HTTP requests, error trees, icon types and analytics. The
 * request helpers act on an HttpURLConnection owned by the caller. The analytics helpers cast
 * DrawOwner.analyticsHub() to EventDispatcher, so a hub of any other type throws
 * ClassCastException.
 */
package app.util3

import android.os.Build
import app1001.common.domain.model.Asset
import app.analytics4.EventDispatcher
import app.analytics4.RailAssetEvent
import app.errors.CompositeError
import app.errors.ErrorNode
import app.errors.NoError
import app.errors.WrappedError
import app.errortypes.ErrorType
import app.graphics.IconApi28Impl
import app.listutils.toCompactList
import io.sentry.android.core.SentryLogcatAdapter
import java.io.BufferedWriter
import java.io.OutputStreamWriter
import java.lang.reflect.InvocationTargetException
import java.net.HttpURLConnection

object NetworkUtils {
    /**
     * Writes the body as UTF-8, and closing the writer and stream ends the request body. Headers
     * must therefore be set before this call, since HttpURLConnection rejects request properties
     * once it has connected.
     */
    public fun writeBody(connection: HttpURLConnection, jsonBody: String) {
        connection.outputStream.use { os ->
            BufferedWriter(OutputStreamWriter(os, "UTF-8")).use { writer ->
                writer.write(jsonBody)
                writer.flush()
            }
        }
    }

    public fun setRequestHeaders(connection: HttpURLConnection, headers: Map<String, String>) {
        headers.forEach { (key, value) ->
            connection.setRequestProperty(key, value)
        }
        // Content-Type is set last, so it replaces any Content-Type passed in headers.
        connection.setRequestProperty("Content-Type", "application/json")
    }

    public fun createCompositeError(message: String, types: Collection<ErrorType>): ErrorNode {
        val errors2 = types.map { it.errorNode() }
        val errorsOf2 = errors2.toCompactList()
        // The size check uses the compacted list. Example: no types give NoError, one gives that
        // node, and three give a CompositeError wrapped in WrappedError.
        val flattened = when (errorsOf2.size) {
            0 -> NoError
            1 -> errorsOf2[0]
            else -> CompositeError(message, *errorsOf2.toTypedArray())
        }
        return if (errorsOf2.size > 1) WrappedError(flattened) else flattened
    }

    public fun getIconType(icon: Any): Int {
        // On API 28 and newer the type is read directly. On older versions the three caught
        // reflection failures each log and return -1.
        if (Build.VERSION.SDK_INT >= 28) {
            return IconApi28Impl.getType(icon)
        }
        // older platforms only expose the icon type through reflection
        return try {
            icon.javaClass.getMethod("getType").invoke(icon) as Int
        } catch (e: IllegalAccessException) {
            SentryLogcatAdapter.e("IconCompat", "Unable to get icon type $icon", e)
            -1
        } catch (e: InvocationTargetException) {
            SentryLogcatAdapter.e("IconCompat", "Unable to get icon type $icon", e)
            -1
        } catch (e: NoSuchMethodException) {
            SentryLogcatAdapter.e("IconCompat", "Unable to get icon type $icon", e)
            -1
        }
    }

    /**
     * Forwards the same user id to each tracker registered on the dispatcher.
     */
    public fun dispatchUserId(userId: String) {
        (DrawOwner.analyticsHub() as EventDispatcher).trackers.forEach {
            it.setUserId(userId)
        }
    }

    /**
     * A null property is passed to the trackers as it is.
     */
    public fun dispatchUserProperty(property: String?, value: String) {
        (DrawOwner.analyticsHub() as EventDispatcher).trackers.forEach {
            it.setUserProperty(property, value)
        }
    }

    /**
     * Sends one RailAssetEvent built from 1, the rail title and the asset's id and title.
     */
    public fun trackRailAsset(railTitle: String, asset: Asset) {
        val assetId = asset.id
        val assetTitle = asset.title
        val analyticsHub = DrawOwner.analyticsHub()
        (analyticsHub as EventDispatcher).track(RailAssetEvent(1, railTitle, assetId, assetTitle))
    }
}
