/*
 * A no-argument callback that stores a package name, two flags and a preference and, whatever its
 * variant, forwards all four in that order to a download-list action.
 */
package app.dispatch4

import app.download.compose.DownloadListItemLambda
import kotlin.jvm.internal.Lambda

/**
 * Passes the captured values on to [action].
 */
class DelegatingLambda(
    val action: DownloadListItemLambda,
    val pkg: String,
    val endpoint: Boolean,
    val source: Boolean,
    val preference: String,
    val variant: Int,
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        when (variant) {
            0 -> action.invoke(pkg, endpoint, source, preference)
            else -> action.invoke(pkg, endpoint, source, preference)
        }
    }
}
