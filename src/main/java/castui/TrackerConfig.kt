package castui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Tracking state of the expanded cast controls: the running tracking job and the receiver's last
 * reported position, kept in a view model so they survive configuration changes.
 */
class TrackerConfig : ViewModel() {
    var trackingJob: Job? = null
    val scope: CoroutineScope get() = viewModelScope
    val progress: MutableStateFlow<ResourceHandle> = MutableStateFlow(ResourceHandle(0L, 0L))

    /** The receiver's last reported position, in milliseconds. */
    val currentTime: Long get() = progress.value.progressMs
}
