/*
 * Decodes a bitmap from the app's assets on the IO dispatcher, then shows it in the ImageView, or
 * hides the view when decoding yields null.
 */
package app.controls

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class AssetImageLoader(
    private val imageView: ImageView,
    private val assetPath: String
) {
    suspend fun load(scope: CoroutineScope): Unit {
        val assetManager = imageView.getResources().getAssets()
        val bitmap = withContext(Dispatchers.IO) {
            assetManager.open(assetPath).use { BitmapFactory.decodeStream(it) }
        }
        // If the given scope was cancelled while decoding ran, the view is left untouched.
        if (!scope.isActive) {
            return
        }
        imageView.setImageBitmap(bitmap)
        imageView.setVisibility(
            if (bitmap != null) View.VISIBLE else View.INVISIBLE
        )
    }
}
