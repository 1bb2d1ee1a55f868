package fensatix

import instrument.ErrorSource
import logging.CrashLogger
import reporting.CrashReport
import settings.DebugFlags
import java.util.Collections
import java.util.WeakHashMap

object FensaTixRegistry {
	@JvmField
	var enabled: Boolean = false
	@JvmField
	val crashedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

	@JvmStatic
	fun onCrash(crashingWidget: Any, throwable: Throwable?) {
		// While disabled, crashes are neither recorded nor reported.
		if (!enabled) return
		crashedObjects.add(crashingWidget)

		if (DebugFlags.isReportingEnabled()) {
			CrashLogger.log(throwable)
			CrashReport.build(throwable, ErrorSource.FensaTix)
				.report()
		}
	}

	@JvmStatic
	fun hasCrashed(crashingWidget: Any): Boolean {
		return crashedObjects.contains(crashingWidget)
	}
}
