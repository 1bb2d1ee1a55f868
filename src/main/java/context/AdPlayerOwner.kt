package context

import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * The failure handler of one named player scope: a coroutine of the scope that fails is logged
 * under the scope's name, and the scope's other coroutines go on.
 */
class AdPlayerOwner(private val scopeName: String?) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.e(exception, "Uncaught exception in scope %s", scopeName)
    }
}
