/*
 * Decides, each time the lifecycle owner starts, whether enough time has passed since it last
 * stopped to refresh the home screen, and emits that decision as a Boolean event. The reference
 * time is taken at construction and reset on every stop.
 */
package app.home.refresh

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import time.ElapsedTimeProvider
import app.content.pipeline.PreferencesRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class HomeRefreshObserver(
  private val config: PreferencesRepository,
  private val elapsedTimeProvider: ElapsedTimeProvider,
) : DefaultLifecycleObserver {

  private val _lastRefreshTime: MutableStateFlow<Long> = MutableStateFlow(
    value = elapsedTimeProvider.getTime(),
  )

  /**
   * Has no replay, so a decision emitted while nothing collects it is lost.
   */
  private val _refreshEvents: MutableSharedFlow<Boolean> = MutableSharedFlow()

  val refreshEventsFlow: SharedFlow<Boolean> = _refreshEvents.asSharedFlow()

  override fun onStart(owner: LifecycleOwner) {
    val settings = config.getSettings()

    // this value we obtain is in seconds so we * by 1000 to convert it to milli seconds
    val timeLimitToRefresh = settings.ui.timeoutForRefreshingHomepage * 1000L

    // The comparison is strict: with a timeout of 30, 45000 elapsed gives true, but exactly 30000
    // gives false.
    val shouldRefresh = elapsedTimeProvider.getTime() -
      _lastRefreshTime.value > timeLimitToRefresh

    owner.lifecycleScope.launch {
      _refreshEvents.emit(
        value = shouldRefresh,
      )
    }
  }

  override fun onStop(owner: LifecycleOwner) {
    do {
      val old = _lastRefreshTime.value
    } while (!_lastRefreshTime.compareAndSet(old, elapsedTimeProvider.getTime()))
  }
}
