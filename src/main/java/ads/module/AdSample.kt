/*
 * Holds the measurements recorded for one ad. Event fields such as clicked, started, completed and
 * skipped default to 0, while most positions, percentages, timings and error details are nullable
 * and default to null, so an unset value stays distinct from zero. The linked ad defaults to a new
 * Ad.
 */
package ads.module

import ads.model.Ad
import ads.error.ErrorSeverity

/**
 * As a data class, equals, hashCode and copy cover every constructor property, including ad; var
 * fields can be changed in place, while val fields change only through copy.
 */
data class AdSample(
    var adStartupTime: Long? = null,
    var clicked: Long = 0L,
    var clickPosition: Long? = null,
    val closed: Long = 0L,
    val closePosition: Long? = null,
    var completed: Long = 0L,
    var midpoint: Long? = 0L,
    val percentageInViewport: Int? = null,
    var quartile1: Long = 0L,
    var quartile3: Long = 0L,
    var skipped: Long = 0L,
    var skipPosition: Long? = null,
    var started: Long = 0L,
    val timeHovered: Long? = null,
    var timeInViewport: Long? = null,
    var timePlayed: Long? = null,
    val timeUntilHover: Long? = null,
    var adPodPosition: Int? = null,
    var exitPosition: Long? = null,
    var playPercentage: Int? = null,
    var skipPercentage: Int? = null,
    var clickPercentage: Int? = null,
    val closePercentage: Int? = null,
    var errorPosition: Long? = null,
    var errorPercentage: Int? = null,
    val timeToContent: Long? = null,
    val timeFromContent: Long? = null,
    val manifestDownloadTime: Long? = null,
    var errorCode: Int? = null,
    val errorData: String? = null,
    var errorMessage: String? = null,
    var errorSeverity: ErrorSeverity? = null,
    val ad: Ad = Ad()
)
