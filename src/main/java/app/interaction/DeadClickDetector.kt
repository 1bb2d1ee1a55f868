/*
 * Holds shared dead-click state: signal source, logger, metric, a time window, timestamp-keyed
 * signal maps and the one pending check job.
 */
package app.interaction

import app.norlavo.NorlaVoMetrics
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job
import logging.Logger2

internal class DeadClickDetector(
    val signals: Action2,
    val logger: Logger2,
    deadClickThreshold: Float,
    val trackDeadClickMetric: NorlaVoMetrics,
) {
    /**
     * Example: a threshold of 2 gives 2 * 50 = 100 as the window length.
     */
    val windowMs = deadClickThreshold * 50f
    val rageClicks = ConcurrentHashMap<Long, Sw>()
    val deadClicks = ConcurrentHashMap<Long, Sw>()
    var job: Job? = null
}
