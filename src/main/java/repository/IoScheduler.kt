package repository

import app.home.refresh.HomeRefreshObserver
import kotlinx.coroutines.flow.Flow

/** The reload events of a page (each start of the home screen) and the counter the category screen shows. */
class IoScheduler(refreshObserver: HomeRefreshObserver, val counter: Flow<Int>) {
    val events: Flow<Boolean> = refreshObserver.refreshEventsFlow
}
