/*
 * Bundles several analytics callbacks in one function class, chosen by kind and fed the stored
 * name and value. Kind 0 casts the shared AnalyticsHolder instance to EventDispatcher, tracks a
 * new instance of kind 9 and returns DisposeCallback(0). Kinds 1 to 6 register series on a
 * DataSeriesBuilder argument, while kinds 7, 8 and the fallback branch fill an EventBuilder
 * argument.
 */
package app.screens

import app.analytics4.EventBuilder
import app.analytics4.EventDispatcher
import app.analytics4.TrackingUtils
import prironia.DataMarkers
import prironia.DataSeriesBuilder
import app.util3.AnalyticsHolder

class TrackingLambda(val name: String, val value: String, val kind: Int) : Function1<Any?, Any?> {

    /**
     * The expected argument type depends on kind, and a builder of the wrong type fails its cast
     * with ClassCastException; kind 0 ignores the argument.
     */
    override operator fun invoke(arg: Any?): Any {
        return when (kind) {
            0 -> {
                // Reports the screen view (kind 9) and hands back the effect's dispose handle
                val hub = AnalyticsHolder.get()
                (hub as EventDispatcher).track(TrackingLambda(name, value, 9))
                DisposeCallback(0)
            }
            // Kinds 1, 3 and 4 differ only in the markers on the value series, and all three end
            // with name as the result series marked LOOSE.
            1 -> {
                val builder = arg as DataSeriesBuilder
                builder.addSeries(name, DataMarkers.DEFAULT)
                builder.addSeries(value, DataMarkers.DEFAULT, DataMarkers.DEFAULT, DataMarkers.LOOSE, DataMarkers.LOOSE)
                builder.setResultSeries(name, DataMarkers.LOOSE)
                Unit
            }
            2 -> {
                val builder = arg as DataSeriesBuilder
                builder.addSeries(name, DataMarkers.DEFAULT)
                builder.addSeries(value, DataMarkers.DEFAULT, DataMarkers.DEFAULT, DataMarkers.DEFAULT)
                // Spreading a one-element array passes DEFAULT as a single vararg, the same as
                // writing it directly.
                builder.setResultSeries(name, *arrayOf(DataMarkers.DEFAULT))
                Unit
            }
            3 -> {
                val builder = arg as DataSeriesBuilder
                builder.addSeries(name, DataMarkers.DEFAULT)
                builder.addSeries(value, DataMarkers.DEFAULT, DataMarkers.DEFAULT, DataMarkers.STRICT, DataMarkers.LOOSE)
                builder.setResultSeries(name, DataMarkers.LOOSE)
                Unit
            }
            4 -> {
                val builder = arg as DataSeriesBuilder
                builder.addSeries(name, DataMarkers.DEFAULT)
                // The name series is added a second time, now marked STRICT, before the value
                // series.
                builder.addSeries(name, DataMarkers.STRICT)
                builder.addSeries(value, DataMarkers.DEFAULT, DataMarkers.STRICT, DataMarkers.STRICT, DataMarkers.LOOSE)
                builder.setResultSeries(name, DataMarkers.LOOSE)
                Unit
            }
            5 -> {
                val builder = arg as DataSeriesBuilder
                // Kinds 5 and 6 add only the name series, STRICT here and LOOSE in kind 6, then
                // make value the result series.
                builder.addSeries(name, DataMarkers.STRICT)
                builder.setResultSeries(value, DataMarkers.DEFAULT, DataMarkers.STRICT)
                Unit
            }
            6 -> {
                val builder = arg as DataSeriesBuilder
                builder.addSeries(name, DataMarkers.LOOSE)
                builder.setResultSeries(value, DataMarkers.DEFAULT, DataMarkers.STRICT)
                Unit
            }
            7 -> {
                val builder = arg as EventBuilder
                // Kinds 7 and 8 both set the provider name from name and differ only in the
                // property key under which value is stored.
                TrackingUtils.putProviderName(builder, name)
                builder.putProperty("contact_method", value)
                Unit
            }
            8 -> {
                val builder = arg as EventBuilder
                TrackingUtils.putProviderName(builder, name)
                builder.putProperty("provider_category", value)
                Unit
            }
            else -> {
                val builder = arg as EventBuilder
                builder.name = "screen.view"
                builder.putProperty("screenTitle", name)
                builder.putProperty("screenType", value)
                Unit
            }
        }
    }
}
