/*
 * Wraps a list of coroutine jobs as one value with data-class equality.
 */
package ads.ima

import kotlinx.coroutines.Job

internal data class AdListenerJobs(
    val jobs: List<Job>
)
