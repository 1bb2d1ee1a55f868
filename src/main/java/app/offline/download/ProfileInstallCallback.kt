/*
 * Implements several callback interfaces in one class, where kind only gates logging: kind 24
 * silences the profile-installer result and diagnostic logs. For load errors, isRetriableHttpError
 * feeds getRetryPolicy, while getRetryDelayMs walks the error's cause chain to pick a delay. The
 * chunk methods describe an empty sequence, and b and d wrap track lists in P2.n_2.
 */
package app.offline.download

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.util.Log
import app.di2.AnalyticsClient
import com.google.android.datatransport.Transformer
import com.google.android.gms.internal.play_billing.zzkw
import com.google.common.collect.ImmutableList
import io.sentry.android.core.SentryLogcatAdapter
import java.io.FileNotFoundException
import java.io.IOException
import java.io.Serializable
import java.util.NoSuchElementException
import org.json.JSONObject

class ProfileInstallCallback(val kind: Int) : O5.g_2, P2.o_2,
    Q2.l, Transformer<Any, Any>, T2.p, T3.c_2 {

    constructor(client: AnalyticsClient, kind: Int) : this(kind) {
    }

    constructor(json: JSONObject) : this(17) {
        json.optString("billingPeriod")
        json.optString("priceCurrencyCode")
        json.optString("formattedPrice")
        json.optLong("priceAmountMicros")
        json.optInt("recurrenceMode")
        json.optInt("billingCycleCount")
    }

    private fun release() {
    }

    private fun notifyListener(i: Int, serializable: Serializable?) {
    }

    override fun a(i: Int, serializable: Serializable?) {
        // Each known result code maps to its name, and code 9 or any unknown code logs an empty
        // string.
        if (kind != 24) {
            run {
                val str = when (i) {
                    1 -> "RESULT_INSTALL_SUCCESS"
                    2 -> "RESULT_ALREADY_INSTALLED"
                    3 -> "RESULT_UNSUPPORTED_ART_VERSION"
                    4 -> "RESULT_NOT_WRITABLE"
                    5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
                    6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
                    7 -> "RESULT_IO_EXCEPTION"
                    8 -> "RESULT_PARSE_EXCEPTION"
                    10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
                    11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
                    else -> ""
                }

                // Codes 6, 7 and 8 are logged as errors with serializable as the throwable, so it
                // must then be null or a Throwable; for example 7 logs RESULT_IO_EXCEPTION as an
                // error, while 1 logs RESULT_INSTALL_SUCCESS at debug level.
                if (i != 6 && i != 7 && i != 8) {
                    Log.d("ProfileInstaller", str)
                    return
                }
                SentryLogcatAdapter.e("ProfileInstaller", str, serializable as Throwable?)
            }
        }
    }

    override fun apply(arg: Any): Any {
        return (arg as zzkw).zzQ()
    }

    override fun b(loaders: List<*>, trackTypes: List<*>): P2.l0_2 {
        return P2.n_2(loaders, trackTypes)
    }

    override fun c() {
        if (kind != 24) {
            Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
        }
    }

    override fun d(): P2.l0_2 {
        return P2.n_2(
            ImmutableList.of(),
            ImmutableList.of()
        )
    }

    /**
     * A policy is offered only for a retriable HTTP status: type 1 with 300000 is tried before
     * type 2 with 60000, each only if fallbackOptions.a accepts it, and every other case returns
     * null.
     */
    fun getRetryPolicy(fallbackOptions: T2.i_2, loadErrorInfo: q7.j_2): G3.f_2? {
        if (isRetriableHttpError(loadErrorInfo.c as IOException?)) {
            if (fallbackOptions.a(1)) {
                return G3.f_2(1, 300000L)
            }
            if (fallbackOptions.a(2)) {
                return G3.f_2(2, 60000L)
            }
        }
        return null
    }

    override fun f(): Boolean {
        return true
    }

    fun getMaxRetries(i: Int): Int {
        // Code 7 allows 6 retries and any other code allows 3.
        return if (i == 7) {
            6
        } else {
            3
        }
    }

    /**
     * next() always returns false and both time getters throw, so this sequence never yields a
     * chunk.
     */
    override fun getChunkEndTimeUs(): Long {
        throw NoSuchElementException()
    }

    override fun getChunkStartTimeUs(): Long {
        throw NoSuchElementException()
    }

    fun getRetryDelayMs(loadErrorInfo: q7.j_2): Long {
        // Errors of the four listed types, or any error with a t2.i_2 whose a is 2008 in its cause
        // chain, return -9223372036854775807 instead of a delay.
        var cause: Throwable? = loadErrorInfo.c as IOException?
        return if (cause is app.util3.D_2 || cause is FileNotFoundException
            || cause is t2.u_2 || cause is T2.n_2
        ) {
            -9223372036854775807L
        } else {
            t2.i_2.b
            while (cause != null) {
                if (cause is t2.i_2 && cause.a == 2008) {
                    return -9223372036854775807L
                }
                cause = cause.cause
            }
            // Otherwise the delay grows by 1000 for each count in b past the first and is capped
            // at 5000: b = 1 gives 0, b = 3 gives 2000, and b = 9 gives 5000.
            Math.min((loadErrorInfo.b - 1) * 1000, 5000).toLong()
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        return manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
    }

    fun checkAssetId(assetId: String) {

    }

    fun isRetriableHttpError(exception: IOException?): Boolean {
        // Null and every exception type other than t2.y_2 count as not retriable.
        if (exception !is t2.y_2) {
            return false
        }
        val statusCode = exception.e
        return statusCode == 403 || statusCode == 404 || statusCode == 410 || statusCode == 416 || statusCode == 500 || statusCode == 503
    }

    override fun maybeThrowError() {
    }

    override fun next(): Boolean {
        return false
    }

    override fun shutdown() {
    }
}
