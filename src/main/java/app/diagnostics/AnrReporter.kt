/*
 * Scans the activity manager's error-state processes for a not-responding entry with this app's
 * uid. For each one it saves the main thread's current stack, as a JSON array of frame strings, in
 * an ANR log with the entry's short message. The companion keeps the uid and the last saved trace
 * across calls. Any Throwable goes to CrashShieldRegistry.shield, and while the class is shielded,
 * calls return at once.
 */
package app.diagnostics

import android.app.ActivityManager
import app.reports.ReportFactory
import app.tasks.IndexedTask
import org.json.JSONArray
import java.util.concurrent.Executors
import app.util.misc.ButtonComposable

abstract class AnrReporter {
    companion object {
        val uid = android.os.Process.myUid()
        val executor = Executors.newSingleThreadScheduledExecutor()
        /**
         * Never equal to the JSON text of any array, so the first capture always passes the repeat
         * check.
         */
        var lastStackTrace = ""
        val task = IndexedTask(19)

        @JvmStatic
        fun reportAnr(activityManager: ActivityManager) {
            if (crashshield.CrashShieldRegistry.isShielded(AnrReporter::class.java)) {
                return
            }

            try {
                // Iterate over current processes in error state using the provided manager
                activityManager.processesInErrorState?.forEach { p ->
                    if (p.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING
                        && p.uid == uid) {

                        val mainThread = android.os.Looper.getMainLooper().thread
                        val stackTraceElements = mainThread.stackTrace

                        val trace = JSONArray()
                        stackTraceElements.forEach { ste: StackTraceElement ->
                            trace.put(ste.toString())
                        }
                        val stackTrace = trace.toString()

                        // Report only if its last trace is different
                        if (stackTrace != lastStackTrace && ButtonComposable.isReportable(mainThread)) {
                            // Set only when a log is saved, so a trace rejected by isReportable
                            // may still be reported on a later call.
                            lastStackTrace = stackTrace
                            ReportFactory.createAnrLog(p.shortMsg, stackTrace).save()
                        }
                    }
                }
            } catch (e: Throwable) {
                crashshield.CrashShieldRegistry.shield(AnrReporter::class.java, e)
            }
        }
    }
}
