/*
 * Marks each pending item as sent, by name through ButtonComposable.onItemSent, once a response
 * has no error and its data reports success as true. Mode 0 runs this under
 * PendingReportUploader's crash shield, and any other mode runs it without one. Both swallow a
 * JSONException and leave the items unmarked.
 */
package app.diagnostics

import app.mobile.support.RequestCallback
import app.mobile.support.RequestResult
import app.pending.PendingItem
import app.util.misc.ButtonComposable
import crashshield.CrashShieldRegistry
import org.json.JSONException

/**
 * Elements are cast to PendingItem; a ClassCastException goes to the shield in mode 0 but
 * propagates in other modes.
 */
class SuccessResponseCallback(private val pendingItems: List<Any>, private val mode: Int) : RequestCallback {
    override fun onResponse(response: RequestResult) {
        when (mode) {
            0 -> {
                // This variant runs under the crash shield of PendingReportUploader.
                if (CrashShieldRegistry.isShielded(PendingReportUploader::class.java)) {
                    return
                }
                try {
                    if (response.error == null && response.data?.getBoolean("success") == true) {
                        pendingItems.forEach { ButtonComposable.onItemSent((it as PendingItem).name) }
                    }
                } catch (e: JSONException) {
                } catch (e: Throwable) {
                    CrashShieldRegistry.shield(PendingReportUploader::class.java, e)
                }
            }
            else -> {
                try {
                    if (response.error == null && response.data?.getBoolean("success") == true) {
                        pendingItems.forEach { ButtonComposable.onItemSent((it as PendingItem).name) }
                    }
                } catch (e: JSONException) {
                }
            }
        }
    }
}
