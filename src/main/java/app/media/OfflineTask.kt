/*
 * Runs as a Runnable that updates the stored list of format entries for one offline content. Task
 * type 0 adds or re-prioritises entries for the request's formats, and any other type removes
 * them. Both paths read every stored entry from the content's data file through a DigestHolder,
 * edit the list in memory, and write the whole list back. An IOException during the read or write
 * is printed and ends the update.
 */
package app.media

import app.media.format.FormatEntry
import app.offline.download.FormatRegistry
import app.offline.download.OfflineContentFiles
import com.bitmovin.player.offline.OfflineContent
import app.di2.AdsMeasurement
import requests.Download
import storage.DigestHolder
import java.io.IOException

class OfflineTask(
    val content: OfflineContent,
    val downloadManager: AdsMeasurement,
    val request: Download,
    val taskType: Int
) : Runnable {

    override fun run() {
        when (taskType) {
            0 -> {
                val file = OfflineContentFiles.getDataFile(content)
                val digestHolder = DigestHolder(file, 6)
                val initialFormats = AdsMeasurement.formatsOf(request)

                // Every requested format gets a new entry carrying the request's priority.
                val formatEntries = mutableListOf<FormatEntry>()
                val priority = request.priority
                for (format in initialFormats) {
                    formatEntries.add(FormatEntry(format, priority))
                }

                try {
                    val registeredFormats = digestHolder.read(*FormatRegistry.ALL)
                    val currentFormats = arrayListOf(*registeredFormats)

                    // A request naming no formats re-prioritises all stored entries instead of
                    // adding any.
                    if (formatEntries.isEmpty()) {
                        for (entry in currentFormats) {
                            entry.priority = priority
                        }
                    } else {
                        // Stored entries for requested formats are replaced, and the new ones are
                        // appended at the end. For example, stored A and B plus a request for B at
                        // priority 5 give A, then B at 5.
                        currentFormats.removeAll { existing -> formatEntries.any { it.format == existing.format } }
                        currentFormats.addAll(formatEntries)
                    }

                    digestHolder.write(*currentFormats.toTypedArray())
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            else -> {
                val file = OfflineContentFiles.getDataFile(content)
                val digestHolder = DigestHolder(file, 6)
                val targetFormats = AdsMeasurement.formatsOf(request)

                try {
                    val registeredFormats = digestHolder.read(*FormatRegistry.ALL)
                    val formatList = mutableListOf(*registeredFormats)

                    // An empty format list removes every stored entry. Otherwise only the entries
                    // whose format is requested are dropped.
                    if (targetFormats.isEmpty()) {
                        formatList.clear()
                    } else {
                        formatList.removeAll { existing -> targetFormats.contains(existing.format) }
                    }

                    digestHolder.write(*formatList.toTypedArray())
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
