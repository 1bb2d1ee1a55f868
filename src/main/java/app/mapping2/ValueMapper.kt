/*
 * Converts a value to another form according to kind: byte array to ByteBuffer (0), local file Uri
 * to File (1), HttpUrl to string (2), resource id to an android.resource Uri (3), and name-based
 * android.resource Uri to id-based Uri (4). Any other kind parses a string as a Uri. A null result
 * means the value is not handled, and owner is used only for its context in kinds 3 and 4.
 */
package app.mapping2

import text.StringUtils
import player.AdPlayerOwner
import app.lifecycle3.ImageUtils
import android.content.res.Resources
import android.net.Uri
import collections.CollectionUtils
import java.io.File
import java.nio.ByteBuffer
import okhttp3.HttpUrl

class ValueMapper(@JvmField val kind: Int) {
    fun map(value: Any?, owner: AdPlayerOwner): Any? {
        when (kind) {
            0 -> return ByteBuffer.wrap(value as ByteArray)
            1 -> {
                val uri = value as Uri
                // Asset Uris are rejected first; after that, only schemeless or file Uris go on.
                if (ImageUtils.isAndroidAssetUri(uri)) {
                    return null
                }
                if (uri.scheme != null && uri.scheme != "file") {
                    return null
                }
                val filePath =
                    StringUtils.startsWith(uri.path.orEmpty(), '/') &&
                        CollectionUtils.firstOrNull(uri.pathSegments) != null
                return if (filePath) {
                    // A schemeless Uri's full string is used as the file path.
                    if (uri.scheme != "file") {
                        File(uri.toString())
                    } else {
                        uri.path?.let { File(it) }
                    }
                } else {
                    null
                }
            }
            2 -> return (value as HttpUrl).toString()
            3 -> {
                val resourceId = (value as Number).toInt()
                val context = owner.context
                return try {
                    val resourceName =
                        context.resources.getResourceEntryName(
                            resourceId
                        )
                    // A null entry name gives null, and an unknown id throws NotFoundException,
                    // which is caught and also gives null.
                    if (resourceName == null) {
                        null
                    } else {
                        Uri.parse("android.resource://" + context.packageName + "/" + resourceId)
                    }
                } catch (_: Resources.NotFoundException) {
                    null
                }
            }
            4 -> {
                val uri = value as Uri
                if (uri.scheme != "android.resource") {
                    return null
                }
                val authority = uri.authority
                if (authority == null ||
                    StringUtils.isBlank(authority) ||
                    uri.pathSegments.size != 2
                ) {
                    return null
                }
                val targetPackage = uri.authority ?: ""
                // Throws NameNotFoundException if the package is not installed; that exception is
                // not caught here.
                val otherResources = owner.context.packageManager.getResourcesForApplication(targetPackage)
                val targetResourceId = otherResources.getIdentifier(uri.pathSegments[1], uri.pathSegments[0], targetPackage)
                // getIdentifier returns 0 for an unknown name, which makes check throw
                // IllegalStateException.
                check(!(targetResourceId == 0)) { "Invalid android.resource URI: $uri" }
                return Uri.parse("android.resource://" + targetPackage + "/" + targetResourceId)
            }
            else -> return Uri.parse(value as String)
        }
    }
}
