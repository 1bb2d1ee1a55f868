package app.flow5

import android.content.Context

/**
 * The links of the maintenance screen's help panel (under "Help center" / "Contact us"), one icon button each.
 * The tree names no link targets or icons, so no entry is listed; open() views the link's page.
 */
enum class HelpLink(val iconRes: Int, val label: String, val url: String) {
    ;

    fun open(context: Context) = runCatching {
        context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)))
    }
}
