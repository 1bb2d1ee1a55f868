/*
 * Walks the results from its fetcher until one is a WrapperSuccess, and reports each
 * WrapperFailure to errorHandler with the errorPath built from it. A null result ends the walk
 * with null, and fetchWithTimeout can bound the walk by time.
 */
package ads.async

import ads.model.ResolvedAd
import androidx.dynamicanimation.animation.h_2
import app.coroutines.runCatchingWithTimeout
import app.init.errorPath
import vast.error.LinearErrorCode
import vast.model.Wrapper

class WrapperChain(
  private val fetcher: h_2,
  private val errorHandler: suspend (LinearErrorCode, List<Wrapper>) -> Unit,
  private val timeout: Long
) {
  suspend fun processWrappers(): ResolvedAd? {
    var processor: ResourceHandle? =
      fetcher.A()
    while (processor != null) {
      when (processor) {
        is WrapperSuccess -> {
          return ResolvedAd(processor.ad, processor.wrappers)
        }

        is WrapperFailure -> {
          errorHandler(processor.error, errorPath(processor))
        }
      }

      processor = fetcher.A()
    }

    return null
  }

  /**
   * Every failure of the bounded walk is reported as WrapperErrorTimeout with an empty path and
   * gives null, the same value as a chain that runs out of results.
   */
  suspend fun fetchWithTimeout(): ResolvedAd? = runCatchingWithTimeout(timeout) {
    processWrappers()
  }.onFailure {
    errorHandler(LinearErrorCode.WrapperErrorTimeout, emptyList())
  }.getOrNull()
}
