/*
 * Records each object whose code crashed while enabled is set, so hasCrashed can answer for it,
 * and hands the throwable to the Facebook SDK's analyser and instrument store when its automatic
 * event logging is on.
 */
package crashshield

import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

object CrashShieldRegistry {
	@JvmField
	var enabled: Boolean = false
	/**
	 * Weakly keyed, so recording an object does not keep it alive.
	 */
	@JvmField
	val crashedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

	@JvmStatic
	fun onCrash(crashingWidget: Any, throwable: Throwable?) {
		// While disabled, crashes are neither recorded nor reported.
		if (!enabled) return
		crashedObjects.add(crashingWidget)

		if (FacebookSdk.getAutoLogAppEventsEnabled()) {
			ExceptionAnalyzer.execute(throwable)
			InstrumentData.Builder.build(throwable, InstrumentData.Type.CrashShield)
				.save()
		}
	}

	@JvmStatic
	fun hasCrashed(crashingWidget: Any): Boolean {
		return crashedObjects.contains(crashingWidget)
	}
}
