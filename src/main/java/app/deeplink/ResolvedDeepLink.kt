package app.deeplink

import android.net.Uri

/**
 * A deep link after [resolveUri]: the link as received, its canonical web form, and the path and
 * query parameters read from that canonical form.
 */
data class ResolvedDeepLink(
    val originalUri: Uri,
    val uri: Uri,
    val path: String,
    val queryParameters: Map<String, List<String>>,
)
