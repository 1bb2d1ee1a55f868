package repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * The reload events of a page and the counter the category screen shows. No event reaches a page's rows: the home page's
 * refresh after the background (HomeRefreshObserver) loads the pages again through the app view model (MainViewModel).
 */
class IoScheduler(val counter: Flow<Int>) {
    val events: Flow<Boolean> = emptyFlow()
}
