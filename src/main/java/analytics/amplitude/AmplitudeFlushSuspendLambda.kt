package analytics.amplitude

import Re.H_2
import com.amplitude.core.platform.plugins.AmplitudeDestination

// Hands over intercepted identify events, then queues a flush message on the pipeline.
class AmplitudeFlushSuspendLambda(
    val destination: AmplitudeDestination
) : suspend (H_2) -> Unit {

    /**
     * Runs before the flush message is queued, so the handed-over identify events sit in the
     * pipeline ahead of the flush.
     */
    override suspend fun invoke(scope: H_2) {
        destination.identifyInterceptor.c()
        destination.pipeline.g.b(H6.h_2(H6.i_2.FLUSH, null))
    }
}
