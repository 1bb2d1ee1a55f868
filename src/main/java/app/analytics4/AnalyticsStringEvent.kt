package app.analytics4

import kotlin.jvm.internal.Lambda

// Moved here from the merged prironia/AnalyticsStringEvent.kt (variants 11 to 22 and the default):
// the analytics bodies, each filling an EventBuilder from one string.
class AnalyticsStringEvent(val text: String, val variant: Int) : Lambda<Any?>(1), (Any?) -> Any? {
	companion object {
		/** The player's resume event (the default variant names the event after its text). */
		val RESUME = AnalyticsStringEvent("playback.resume", 0)
		/** The player's ten-second skips; named in the resume event's style (the tree names them nowhere else). */
		val SKIP_FORWARD = AnalyticsStringEvent("playback.skip_forward", 0)
		val SKIP_BACKWARD = AnalyticsStringEvent("playback.skip_backward", 0)
	}
	override fun invoke(builder: Any?): Any? {
		when (variant) {
			11 -> {
				val event = builder as EventBuilder
				event.name = "switch_account_popup_opened"
				event.putProperty("flow_id", text)
			}
			12 -> {
				val event = builder as EventBuilder
				event.name = "switch_account_popup_opened"
				event.putProperty("flow_id", text)
			}
			13 -> {
				val event = builder as EventBuilder
				event.name = "switch_account_canceled"
				event.putProperty("flow_id", text)
			}
			14 -> {
				val event = builder as EventBuilder
				event.name = "switch_account_clicked"
				event.putProperty("flow_id", text)
			}
			15 -> {
				val event = builder as EventBuilder
				event.name = "action.search"
				event.putProperty("searchQuery", text)
			}
			16 -> {
				val event = builder as EventBuilder
				event.name = "subtitles.change"
				event.putProperty("currentLanguage", text)
				// Both keys receive the same text.
				event.putProperty("selectedLanguage", text)
			}
			17 -> {
				val event = builder as EventBuilder
				event.putProperty("cast_device_name", text)
				// Only the device name comes from text; the device type is fixed.
				event.putProperty("cast_device_type", "chromecast")
			}
			18 -> {
				val event = builder as EventBuilder
				// The text is the provider app's name.
				TrackingUtils.putProviderName(event, text)
			}
			19 -> {
				val event = builder as EventBuilder
				event.putProperty("provider_category", text)
			}
			20 -> {
				val event = builder as EventBuilder
				event.putProperty("provider_category", text)
			}
			21 -> {
				val event = builder as EventBuilder
				event.putProperty("provider_category", text)
			}
			22 -> {
				val event = builder as EventBuilder
				event.name = "login_completed"
				event.putProperty("auth_method", text)
			}
			else -> {
				val event = builder as EventBuilder
				event.name = text
			}
		}
		return Unit
	}
}
