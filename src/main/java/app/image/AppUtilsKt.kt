/*
 * Context and List helpers that look up a drawable id by name with a fallback, pick an image of a
 * wanted type with fallbacks, and open an email composer without letting its failures escape.
 */
package app.image

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import app1001.common.domain.model.Image
import timber.log.Timber

fun Context.getDrawableId(drawableName: String, defaultId : Int ): Int {
    try {
        // getIdentifier returns 0 when no drawable of that name exists, so both 0 and any
        // exception end in defaultId.
        val id = resources.getIdentifier(drawableName, "drawable", packageName)
        if (id != 0)
            return id
    } catch (e: Exception) {
    }
    return defaultId
}
/**
 * Tries the exact type, then one related type, then the first image; for example, asking for
 * Poster from [Backdrop, PosterClean] returns the PosterClean.
 */
fun List<Image>.selectImage(type: Image.Type): Image {
    return when (type) {
        Image.Type.Poster -> firstOrNull { it.type == type }
            ?: firstOrNull { it.type == Image.Type.PosterClean }
            ?: defaultImage(this)
        Image.Type.PosterClean -> firstOrNull { it.type == type }
            ?: firstOrNull { it.type == Image.Type.Poster }
            ?: defaultImage(this)
        Image.Type.Backdrop -> firstOrNull { it.type == type }
            ?: firstOrNull { it.type == Image.Type.BackdropClean }
            ?: defaultImage(this)
        Image.Type.BackdropClean -> firstOrNull { it.type == type }
            ?: firstOrNull { it.type == Image.Type.Backdrop }
            ?: defaultImage(this)
        // Logo has no related type and falls straight to the first image.
        Image.Type.Logo -> firstOrNull { it.type == type }
            ?: defaultImage(this)
        // Banner and FullWidth both fall back to Backdrop, not to BackdropClean.
        Image.Type.Banner,
        Image.Type.FullWidth -> firstOrNull { it.type == type }
            ?: firstOrNull { it.type == Image.Type.Backdrop }
            ?: defaultImage(this)
    }
}

/**
 * An empty list yields a default-constructed Image, so selectImage never returns null.
 */
fun defaultImage(list: List<Image>): Image = list.firstOrNull() ?: Image()

fun Context.sendEmail(to: String, subject: String, text: String?) {
    try {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "vnd.android.cursor.item/email"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, text)
        startActivity(intent)
    } catch (ignored: ActivityNotFoundException) {
        // Both a missing email activity and any other throwable are only logged at debug level;
        // the caller gets no sign of failure.
        Timber.d(ignored)
    } catch (ignored: Throwable) {
        Timber.d(ignored)
    }
}
