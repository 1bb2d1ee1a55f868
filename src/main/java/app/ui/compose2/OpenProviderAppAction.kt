package app.ui.compose2

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Written for the first commit's ProviderDetails (app/ui/compose2/ProviderScreens.kt), which opens
 * the provider's app through kind 9 of the R8-merged app.voucher.ActionFunction: runs [onAction],
 * then views the provider's deep link.
 */
class OpenProviderAppAction(
    private val onAction: () -> Unit,
    private val context: Context,
    private val provider: B2bProviderUi,
) : () -> Unit {

    override fun invoke() {
        onAction()
        // Failure to open the link, including when no activity handles it, is swallowed; the
        // callback has already run either way.
        runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(provider.deeplinkUrl))) }
    }
}
