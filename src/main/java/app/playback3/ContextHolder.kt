package app.playback3

import android.content.Context
import app.dispatch2.MetadataSupplier

internal class ContextHolder(
    @JvmField val context: Context,
) {
    /**
     * Created on first access, with this holder passed to the supplier.
     */
    @JvmField
    val deferred = lazy(MetadataSupplier(this, 15))
}
