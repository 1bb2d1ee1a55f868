package app.interceptors

import android.content.Context
import android.content.Intent
import app.analytics4.ShareContentType
import app.navigation3.AppNavigator
import app.routes.buildRequests
import app1001.common.domain.model.MediaAsset

/** The detail pages' share (ShowActionHandler's Share action). */
object DownloadProgressBar {
    /** Shares [asset]'s title and link (its detail route's first deep link) through the system chooser; [type] is the kind of content shared. */
    fun share(asset: MediaAsset, context: Context, type: ShareContentType) {
        val link = AppNavigator.routeOf(asset)?.let { buildRequests(it, emptyList()).first().uriPattern }
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, listOfNotNull(asset.title, link).joinToString("\n"))
        context.startActivity(Intent.createChooser(send, asset.title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
