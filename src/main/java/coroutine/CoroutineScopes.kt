package coroutine

import kotlinx.coroutines.job
import viewmodel.LayoutHolder

// Moved here from the merged app/mobile/support/CoroutineScopes.kt: the player's scopes are made
// from a parent scope with these two.

fun LayoutHolder.createNamedContext(name: String?): DispatchingScope {
    // With no name and a null dispatcher, the name becomes the string "null".
    val dispatcher = getHandler().pool
    return DispatchingScope(name ?: dispatcher.toString(), coroutineContext.job, getHandler(), dispatcher)
}

fun LayoutHolder.createContext(name: String?): DispatchingScope {
    // Unlike createNamedContext, a null name is passed through unchanged.
    val job = coroutineContext.job
    val holder = getHandler()
    return DispatchingScope(name, job, holder, holder.pool)
}
