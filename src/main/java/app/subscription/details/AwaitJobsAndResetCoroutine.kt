/*
 * Joins each given job in turn, then flags the initial data as loaded.
 */
package app.subscription.details

import kotlinx.coroutines.Job

internal suspend fun ManageSubscriptionViewModel.awaitJobsAndReset(
    vararg jobs: Job
) {
    jobs.forEach { it.join() }
    updateState {
        copy(isInitialDataLoaded = true)
    }
}
