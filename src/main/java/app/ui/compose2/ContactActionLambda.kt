/*
 * Calls onAction, then starts a dial intent with a tel: URI for kind 0, or a send intent with a
 * mailto: URI for any other kind. runCatching discards any exception from startActivity, such as
 * ActivityNotFoundException.
 */
package app.ui.compose2

import android.content.Context
import android.content.Intent
import android.net.Uri

class ContactActionLambda(
    private val onAction: () -> Unit,
    private val context: Context,
    private val kind: Int,
) : (String) -> Unit {

    override fun invoke(address: String) {
        when (kind) {
            0 -> {
                onAction()
                runCatching {
                    context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$address")))
                }
            }

            else -> {
                onAction()
                runCatching {
                    context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address")))
                }
            }
        }
    }
}
