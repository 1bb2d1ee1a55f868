/*
 * Builds download paths from an OfflineContent: the content directory joins content.b and
 * content.c, and the data file inside it is named content.c followed by "-data".
 */
package app.offline.download

import com.bitmovin.player.offline.OfflineContent
import java.io.File

val DEFAULT_INSTANCE = ProfileInstallCallback(0)

fun getDataFile(content: OfflineContent): File {
    val baseDir = getContentPath(content)
    val builder = StringBuilder()
    builder.append(content.c)
        .append("-data")
    return (File(baseDir, builder.toString()))
}

fun getContentPath(content: OfflineContent): String {
    val path = File(content.b, content.c).path
    return path
}
