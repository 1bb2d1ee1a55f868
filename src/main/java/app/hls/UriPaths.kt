package app.hls

import android.net.Uri
import androidx.core.net.toUri
import androidx.media3.common.util.UriUtil

/** This (possibly relative) playlist URI resolved against [base]. */
fun Uri.toAbsolute(base: Uri): Uri = UriUtil.resolveToUri(base.toString(), toString())

/** The directory part of this URI: everything up to and including the last '/'. */
fun Uri.getDirectory(): Uri = toString().substringBeforeLast('/', "").let { if (it.isEmpty()) it else "$it/" }.toUri()
