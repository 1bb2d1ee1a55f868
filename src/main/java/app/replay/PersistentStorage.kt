/*
 * Appends serialized replay events to files in a private directory, with a NUL character after
 * each record, and starts new files per session under a sequence number kept in SharedPreferences.
 * The current file name is also kept there, so writes after a restart continue the same file.
 * writeData serializes the event and switches to a new file when the size limit would be passed
 * before appending. rotateFileUri names the next file and deletes the previous one if it holds no
 * records, and readData splits a file back into records.
 */
package app.replay

import android.content.Context
import android.content.SharedPreferences
import com.amplitude.android.sessionreplay.Diagnostics
import com.amplitude.android.sessionreplay.SessionReplay
import java.io.File

class PersistentStorage(
    val norlaVo: SessionReplay,
    context: Context,
    val dispatcher: AppContext,
) : FetchContainersContinuation {
    val preferences: SharedPreferences =
        context.getSharedPreferences("amplitude-session-replay-replay-sequence", Context.MODE_PRIVATE)
    val storageDir: File = context.getDir("amplitude-session-replay", Context.MODE_PRIVATE)
    val sequenceKey = "replay-storage-current-sequence-id"
    /**
     * The next sequence number for file names; it is loaded in init and saved on every rotation.
     */
    var sequenceNumber: Int

    init {
        val storedSequence = preferences.getString(sequenceKey, null)
        // It is stored as a string, and a fresh install writes 0.
        sequenceNumber = storedSequence?.toInt() ?: 0
        if (storedSequence == null) {
            putPreference(sequenceKey, sequenceNumber.toString())
        }
    }

    /**
     * fileUri is relative to storageDir.
     */
    fun removeStoredFile(fileUri: String) {
        val file = File(storageDir, fileUri)
        if (!file.exists()) {
            dispatcher.dispatchError { "Cannot remove missing file $fileUri" }
            return
        }
        file.delete()
    }

    fun putPreference(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun writeData(data: ReplayEvent) {
        val events = listOf(data)
        // With no current file yet, a new one is rotated in first.
        val currentFileUri = preferences.getString(
            "persistent-storage-current-file-uri",
            null
        ) ?: rotateFileUri()
        try {
            var totalBytesWritten = 0L
            val serialized = events.map {
                // A record holding NUL is rejected because NUL separates records.
                val serializedData = if (it is ReplayEvent) norlaVo.packFn(it) else null
                if (serializedData == null) {
                    dispatcher.logger?.error("Failed to serialize data")
                    null
                } else if (serializedData.contains("\u0000")) {
                    dispatcher.logger?.error("Data contains delimiter, rejecting data")
                    Diagnostics.trackError("DelimiterInData", "PersistentStorage")
                    null
                } else {
                    // The UTF-8 byte size counts toward the rotation check and is -1 if encoding
                    // fails.
                    val bytesWritten = try {
                        serializedData.toByteArray(Charsets.UTF_8).size.toLong()
                    } catch (e: Throwable) {
                        -1L
                    }
                    totalBytesWritten += bytesWritten
                    dispatcher.dispatchLatency { "Serialized data size: $bytesWritten bytes" }
                    serializedData
                }
            }
            val text = serialized.filterNotNull().joinToString(separator = "\u0000", postfix = "\u0000")

            var currentFile = File(storageDir, currentFileUri)
            // Start a new file once this write would grow the current one beyond 9 MiB
            if (currentFile.length() + totalBytesWritten > 9437184L) {
                // Example: an existing file of 9,437,000 bytes plus a 500-byte event gives
                // 9,437,500, which is over 9,437,184, so a new file is started.
                val newFileUri = rotateFileUri()
                currentFile = File(
                    storageDir,
                    newFileUri
                )
            }
            if (!currentFile.exists()) {
                currentFile.parentFile?.mkdirs()
                currentFile.createNewFile()
            }
            try {
                currentFile.appendText(text)
                dispatcher.dispatch { "Data written to ${currentFile.name}" }
            } catch (e: Throwable) {
                Diagnostics.trackError(e, "PersistentStorage")
                dispatcher.dispatchError { "Failed to write data: ${e.message}" }
            }
        } catch (th: Throwable) {
            dispatcher.dispatchError { "Failed to store data: ${th.message}" }
        }
    }

    fun rotateFileUri(): String {
        val currentFileUri = preferences.getString("persistent-storage-current-file-uri", null)
        // Example: session 123 at sequence 4 gives replay-sequence-123-4, and the counter moves to
        // 5.
        val fileName = "replay-sequence-${norlaVo.sessionId}-${sequenceNumber}"
        sequenceNumber++
        putPreference(sequenceKey, sequenceNumber.toString())
        val edit = preferences.edit()
        edit.putString("persistent-storage-current-file-uri", fileName).apply()
        // The previous file is deleted only if it is missing or holds no records.
        currentFileUri?.let { fileUri ->
            val data = readData(fileUri)
            if (data.isNullOrEmpty()) {
                removeStoredFile(fileUri)
            }
        }
        return fileName
    }

    fun readData(fileUri: String): ArrayList<String>? {
        val file = File(storageDir, fileUri)
        if (!file.exists()) {
            dispatcher.dispatchError { "Cannot read missing file $fileUri" }
            return null
        }
        val fileText = file.readText()
        // Empty pieces, including the one after the final NUL, are dropped.
        return fileText.split("\u0000").filterTo(ArrayList()) { it.isNotEmpty() }
    }
}
