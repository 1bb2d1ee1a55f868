/*
 * Reads license state from a FlowSource. It either takes the current value when that is Provided,
 * or waits up to 60 seconds for the first MarkerSupertype and falls back to Sentinel.INSTANCE.
 */
package app.flow4

import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

fun FlowSource.getProvidedLicenseKey(): String? {
    val value = this.open().value
    return when (value) {
        is Provided -> value.licenseKey
        else -> null
    }
}

val TIMEOUT: Duration = 60.toDuration(DurationUnit.SECONDS)

suspend fun awaitLicense(source: FlowSource): MarkerSupertype = withTimeoutOrNull(TIMEOUT) {
    source.open().filterIsInstance<MarkerSupertype>().first()
} ?: Sentinel.INSTANCE
