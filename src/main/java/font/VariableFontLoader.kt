/*
 * Keeps a context that serves two jobs: loading font resources with variation settings applied,
 * and choosing a MediaCodec adapter for a playback configuration. loadTypeface returns the plain
 * font when there are no settings. Otherwise it sets them on a cached per-thread Paint and reads
 * back the resulting typeface. createAdapter chooses between a MediaTypeMapper adapter and an
 * ActivityDelegate built from two TrackSuppliers, based on SDK level and a TV hardware feature.
 */
package font

import adapters.MediaTypeMapper
import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import callbacks.MappingCallback
import codec.CodecAdapter
import codec.CodecAdapterFactory
import codec.TrackSupplier
import collections.ListJoiner
import delegate.ActivityDelegate
import display.ErrorReporter
import fonts.AdConfig
import fonts.SubscriptionPackageDetailsViewModel
import java.io.IOException
import match.MatchScheduleState
import media.CastChannel
import resources.FontResources
import util.ApplicationConfigurationDataSource
import util.CastEvent

/** Loads variable fonts and creates MediaCodec adapters. */
class VariableFontLoader : CodecAdapterFactory {

    val appContext: Context?

    constructor(context: Context, marker: Short) {
        // The marker parameter only selects this overload, and the context is kept as given.
        appContext = context
    }

    constructor(context: Context, mode: Int) {
        // Mode 4 keeps the application context instead of the given one.
        appContext = if (mode == 4) context.applicationContext else context
    }

    /**
     * Loads the font resource of [fontSource] and applies its variation settings, if any.
     *
     * @return the loaded Typeface, or null when [fontSource] is null
     */
    fun loadTypeface(fontSource: SubscriptionPackageDetailsViewModel?): Typeface? {
        var variableTypeface: Typeface? = null
        if (fontSource is SubscriptionPackageDetailsViewModel) {
            val font = fontSource.resId
            // The !! throws NullPointerException when the font cannot be loaded, rather than
            // returning null.
            val typeface = FontResources.loadFont(appContext, font)!!
            val fontSpec = fontSource.variationSettings
            val settings = fontSpec.settings
            if (settings.isEmpty()) {
                variableTypeface = typeface
            } else {
                // A per-thread Paint resolves the typeface with the variation settings applied.
                val paintCache = AdConfig.paintCache
                var paint = paintCache.get() as Paint?
                if (paint == null) {
                    paint = Paint()
                    paintCache.set(paint)
                }
                // Settings are cleared before the new typeface is set, so settings left by an
                // earlier call on this thread do not carry over.
                paint.setFontVariationSettings(null)
                paint.setTypeface(typeface)
                val density = ErrorReporter.fromContext(appContext)
                // The settings are joined into one string, and each entry is formatted by a
                // MappingCallback built with the value taken from the context.
                paint.setFontVariationSettings(ListJoiner.join(settings, null, MappingCallback(density, 2), 31))
                variableTypeface = paint.typeface
            }
        }
        return variableTypeface
    }

    @Throws(IOException::class)
    override fun createAdapter(configuration: MatchScheduleState): CodecAdapter {
        val sdkInt = CastEvent.sdkInt
        // SDK 22 and below, and 23 to 27, use MediaTypeMapper. SDK 28 to 30 also use it unless the
        // context has the TV screen feature. SDK 31 and above always take the asynchronous path.
        // Below 31, a null context falls back to MediaTypeMapper.
        if (sdkInt >= 23) {
            if (sdkInt < 31) {
                val context = appContext
                if (context == null || sdkInt < 28 ||
                    !context.packageManager.hasSystemFeature("com.amazon.hardware.tv_screen")
                ) {
                    return MediaTypeMapper(7).createAdapter(configuration)
                }
            }
            val trackType = CastChannel.trackTypeOf((configuration.format as androidx.media3.common.a_2).o)
            ApplicationConfigurationDataSource.log(
                "DMCodecAdapterFactory",
                "Creating an asynchronous MediaCodec adapter for track type " + CastEvent.trackTypeName(trackType),
            )
            return ActivityDelegate(TrackSupplier(trackType, 0), TrackSupplier(trackType, 1)).createAdapter(configuration)
        }
        return MediaTypeMapper(7).createAdapter(configuration)
    }
}
