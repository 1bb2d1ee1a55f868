/*
 * Relays each requirements state change from the watcher to every listener in
 * OfflineManager.requirementListeners, then asks the scheduler to schedule if one is set.
 */
package app.offline

import androidx.media3.exoplayer.scheduler.RequirementsWatcher

class RequirementsWatcherListener : RequirementsWatcher.Listener {
  override fun onRequirementsStateChanged(requirementsWatcher: RequirementsWatcher, notMetReasons: Int) {
    // forward the change to the registered listeners
    for (listener in OfflineManager.requirementListeners) {
      listener.onRequirementsStateChanged(requirementsWatcher, notMetReasons)
    }
    OfflineManager.scheduler?.schedule()
  }
}
