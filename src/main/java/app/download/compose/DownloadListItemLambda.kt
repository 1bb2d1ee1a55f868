/*
 * Serves two unrelated jobs through loosely typed fields whose meaning depends on which invoke is
 * called. The composable invoke draws one entry of a lazy list: a movie gets a DownloadItemRow
 * with an action built from extra, a show gets a ProviderListScreen, and anything else draws
 * nothing. The four-argument invoke settles a login: a scanned or stored token is dispatched,
 * reported and navigated to, and without either token it logs in directly. Callers must fill the
 * fields with the types that each invoke casts them to.
 */
package app.download.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.action.StorePendingQrApprovalToken
import app.analytics.LoginSource
import app.api.Labeled
import app.auth.session.MultiCaseLambda
import app.download.callback.MovieCallback
import app.download.item.DownloadItemRow
import app.download.show.ProviderListScreen
import app.login.tv.TvLoginViewModel
import app.navigation3.AppNavigator
import app.login.tv.LoginAction
import app.store.ActionDispatcher
import app1001.common.domain.model.download.DownloadItem
import app1001.common.domain.model.download.DownloadItemMovie
import app1001.common.domain.model.download.DownloadItemShow
import java.io.Serializable

// Variant 0 renders a row of the downloads list; other variants handle a login request.
class DownloadListItemLambda(
    val items: Any?,
    val onMovieClick: Any?,
    val onShowClick: Any?,
    val onShowAction: Any?,
    val extra: Serializable?,
    val variant: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // items must be a List of DownloadItem, and an index outside it throws.
        val item = (items as List<DownloadItem>)[index]
        when (item) {
            is DownloadItemMovie -> {
                // Binds the MovieCallback held in extra to this movie, filling the row's
                // no-argument action slot.
                val tmp0 = MultiCaseLambda(22, extra as MovieCallback, item)
                DownloadItemRow(
                    item,
                    100f,
                    onMovieClick as (DownloadItem) -> Unit,
                    tmp0,
                    onShowClick as (DownloadItem) -> Unit,
                )
            }

            is DownloadItemShow -> {
                ProviderListScreen(item, 100f, onShowAction as (DownloadItem) -> Unit)
            }

            else -> {}
        }
    }

    operator fun invoke(assetId: String, firstFlag: Boolean, secondFlag: Boolean, scanToken: String) {
        var token = scanToken
        // Fall back to the stored token when none was scanned
        if (token.isBlank()) {
            token = extra as String
        }
        // Checked again after the fallback because the stored token may also be blank; only when
        // both are blank does it call login with an empty second argument.
        val blank = token.isBlank()
        val viewModel = onMovieClick as TvLoginViewModel
        if (!blank) {
            (items as ActionDispatcher).invoke(StorePendingQrApprovalToken(token))
            viewModel.report((onShowClick as Labeled).label, LoginSource.QR_CODE)
            (onShowAction as AppNavigator).navigate(LoginAction(token))
        } else {
            viewModel.login(assetId, "", firstFlag, secondFlag)
        }
    }
}
