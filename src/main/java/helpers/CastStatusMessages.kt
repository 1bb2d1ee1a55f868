package helpers

import com.google.android.gms.cast.CastStatusCodes

/**
 * Readable name of a cast status code, for logs.
 */
fun getCastStatusMessage(statusCode: Int): String = CastStatusCodes.getStatusCodeString(statusCode)
