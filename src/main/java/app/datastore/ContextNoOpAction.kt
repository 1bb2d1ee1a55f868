/*
 * Supplies an empty migration list, ignoring the given context.
 */
package app.datastore

import android.content.Context

object ContextNoOpAction : (Context) -> List<Any> {
    override fun invoke(context: Context): List<Any> {
        return emptyList()
    }
}
