package app.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import app.analytics4.AnalyticsHub
import app.navigation3.AppNavigator
import app.ui.compose2.FeedbackType
import app.ui.compose2.PopupMessage
import app.util3.AnalyticsHolder
import app.diagnostics.reportError
import extensions.runCatchingWithLog
import app1001.common.domain.model.cms.Container
import tv.app1001.android.R

/**
 * Tracks the banner click, then opens the container's link.
 */
class ContainerClickHandler(
    navController: NavController,
    val navigator: AppNavigator,
    val snackbarState: MutableState<PopupMessage>,
    val context: Context
) : (Container, Int) -> Unit {
    override fun invoke(container: Container, position: Int) {
        // The cast throws if the registered analytics is not an AnalyticsHub.
        val analytics = AnalyticsHolder.get() as AnalyticsHub
        val tracker = BannerClickTracker(container, position)
        analytics.track(tracker)
        when (container.type) {
            Container.ContainerType.InternalLink -> runCatchingWithLog {
                // Internal links go through the app navigator. A failure is reported and shown as
                // a generic error popup instead of crashing.
                navigator.navigateToRoute(container.linkPath.toString(), false)
                true
            }
                .onFailure(::showLinkError)

            // External links open in an outside viewer. A null link path does nothing, and no
            // handler being installed is reported and shown as a generic error popup.
            Container.ContainerType.ExternalLink -> container.linkPath?.let { link ->
                runCatchingWithLog {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(link)
                        )
                    )
                    true
                }
                    .onFailure(::showLinkError)
            }

            else -> {}
        }
    }

    /** A link that can't be opened is reported and shown as a generic error popup. */
    private fun showLinkError(error: Throwable) {
        reportError(null, error)
        snackbarState.value = snackbarState.value.copy(
            R.string.unknown_error,
            FeedbackType.Error
        )
    }
}
