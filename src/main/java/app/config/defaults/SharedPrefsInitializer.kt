/*
 * Produces one of several per-context resources chosen by caseId: DataStore files for the config
 * stores and app_prefs, a created cache directory, a map state, the app_prefs SharedPreferences,
 * or the text of a bundled script. Each invoke call computes the value again, so a caller that
 * needs a single instance must keep the result.
 */
package app.config.defaults

import android.content.Context
import android.graphics.Bitmap
import app.lifecycle3.ImageUtils
import app.mapstate.MapStateFactory
import app.support.util.AppUtils2

class SharedPrefsInitializer(
    val context: Context,
    val caseId: Int
) : () -> Any {
    override fun invoke(): Any {
        val ctx = context
        // Any caseId outside 0..8, negatives included, reads the asset, which throws if
        // amp-rrweb.js is not in the assets.
        return when (caseId) {
            0 -> AppUtils2.datastoreFile(ctx, "branding_config")
            1 -> AppUtils2.datastoreFile(ctx, "control_config")
            2 -> AppUtils2.datastoreFile(ctx, "mika_config")
            3 -> AppUtils2.datastoreFile(ctx, "mika_dictionary")
            // Builds the file name "app_prefs.preferences_pb".
            4 -> AppUtils2.datastoreFile(ctx, "app_prefs" + ".preferences_pb")
            5 -> {
                // Loads the image utilities before resolving the cache directory.
                val bitmapConfig: Bitmap.Config = ImageUtils.defaultBitmapConfig
                val cacheDir = checkNotNull(ctx.cacheDir) { "cacheDir == null" }
                // The result of mkdirs is ignored, so the directory is returned even when it
                // already existed or could not be created.
                cacheDir.mkdirs()
                cacheDir
            }
            6 -> {
                // Loads the image utilities before resolving the cache directory.
                val bitmapConfig: Bitmap.Config = ImageUtils.defaultBitmapConfig
                val cacheDir = checkNotNull(ctx.cacheDir) { "cacheDir == null" }
                cacheDir.mkdirs()
                cacheDir
            }
            7 -> MapStateFactory.createMapState(ctx)
            8 -> ctx.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            else -> ctx.assets.open("amp-rrweb.js").bufferedReader()
                .use { it.readText() }
        }
    }
}
