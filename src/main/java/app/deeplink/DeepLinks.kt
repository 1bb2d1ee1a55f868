/*
 * Rewrites incoming deep links into a single https URI on streaming.example. resolveIntent takes
 * an Intent's data or data string, resolveUri picks a rule by scheme and host, and each accepted
 * rule ends in buildWebUri; links that match no rule give null.
 */
package app.deeplink

import android.content.Intent
import android.net.Uri
import timber.log.Timber

val webHosts = setOf(
    "streaming.example",
    "stage.streaming.example",
    "www.streaming.example",
    "www.stage.streaming.example",
)

val customSchemes = setOf("streaming", "mediastreaming")

val webSchemes = setOf("http", "https")

fun buildWebUri(path: String, query: String?): Uri {
    val encodedPath = if (path.startsWith("/")) path else "/$path"
    return Uri.Builder()
        .scheme("https")
        .authority("streaming.example")
        .encodedPath(encodedPath)
        .encodedQuery(query)
        .build()
}

fun resolveUri(uri: Uri): Uri? = when {
    // Intent links are unwrapped and resolved again.
    uri.scheme.equals("intent", ignoreCase = true) ->
        uri.toString().parseIntentUri()?.let { resolveUri(it) }

    // Scheme and host must match the sets exactly; stage hosts are rewritten onto the main
    // authority, and a blank path becomes "/".
    uri.scheme in webSchemes && uri.host in webHosts ->
        buildWebUri(uri.encodedPath.orEmpty().takeIf { it.isNotBlank() } ?: "/", uri.encodedQuery)

    uri.scheme in customSchemes -> {
        val rawPath = uri.encodedPath?.takeIf { it.isNotBlank() } ?: "/"
        val host = uri.host.orEmpty()
        // The host of a custom-scheme link becomes the first path segment, except for the app's own host.
        val normalizedPath =
            when {
                host.isBlank() || host.equals("app.streaming.example", ignoreCase = true) -> rawPath
                rawPath == "/" -> "/$host"
                else -> "/$host$rawPath"
            }
        buildWebUri(normalizedPath, uri.encodedQuery)
    }

    else -> null
}

/**
 * Keeps only the data URI of the parsed intent; a parse failure is logged and yields null rather
 * than throwing.
 */
fun String.parseIntentUri(): Uri? =
    runCatching { Intent.parseUri(this, Intent.URI_INTENT_SCHEME).data }
        .onFailure { error ->
            Timber.tag("DeepLink").w(error, "Failed to parse intent URI: %s", this)
        }
        .getOrNull()

fun Intent.resolveIntent(): Intent? {
    val originalUri =
        data
            ?: dataString?.let { value ->
                if (value.startsWith("intent://")) {
                    value.parseIntentUri()
                } else {
                    Uri.parse(value)
                }
            }

    val resolvedUri = originalUri?.let { resolveUri(it) }
    val resolved =
        if (originalUri == null || resolvedUri == null) {
            null
        } else {
            ResolvedDeepLink(
                originalUri = originalUri,
                uri = resolvedUri,
                path = resolvedUri.encodedPath.orEmpty(),
                queryParameters = resolvedUri.queryParameterNames.associateWith { resolvedUri.getQueryParameters(it) },
            )
        }
    // Intent(this) copies the original intent, so only its data is replaced with the resolved URI.
    return resolved
        ?.let { Intent(this).setData(it.uri) }
}
