/*
 * Exposes the current owner's view group, read again on every access. It is null while no owner is
 * set.
 */
package ads

import android.view.ViewGroup
import kotlin.properties.ReadOnlyProperty
import app.di.SessionViewFunction

internal class AdViewGroupHolder {
    val viewGroup: ViewGroup? by ReadOnlyProperty { _, _ -> viewGroupOwner?.viewGroup }

    var viewGroupOwner: SessionViewFunction? = null
}
