package analytics.dtos

import kotlinx.serialization.Serializable

/**
 * Settings for error detail tracking.
 * @property enabled Whether error detail tracking is enabled.
 * @property numberOfHttpRequests The number of http requests to track, or `null` if not set.
 */
@Serializable
internal data class ErrorDetailTrackingConfig(val enabled:Boolean = false,
                                              val numberOfHttpRequests:Int? = null) {

    // Fields whose bit is not set in the mask take their default values.
    constructor(mask: Int, enabled: Boolean, numberOfHttpRequests: Int?) : this(
        if (mask and 1 == 0) false else enabled,
        if (mask and 2 == 0) null else numberOfHttpRequests
    )
}
