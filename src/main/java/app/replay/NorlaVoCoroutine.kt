/*
 * Suspend tasks for session replay storage and upload state. trimStorage measures the storage
 * directory with sizeOf and, when it exceeds the limit, deletes whole sessions' files until the
 * size falls under the limit. logReflectionInfo writes one debug message listing the resolved
 * reflection providers and how long reading them took. resetReplayState and rotateStorage both
 * rotate the storage file URI, and the reset also unpauses replay. loadCurrentFile reloads the
 * uploader's pending batches from the current stored file.
 */
package app.replay

import com.amplitude.android.sessionreplay.SessionReplay
import java.io.File
import java.io.FileNotFoundException
import java.util.LinkedList
import kotlin.time.TimeSource

class NorlaVoCoroutine {
    /**
     * Sessions are deleted in the order their first file appears in the directory listing, and the
     * most recently seen session is never deleted.
     */
    suspend fun trimStorage(norlaVo: SessionReplay) {
        val storageDir = norlaVo.storage.storageDir
        var size = Companion.sizeOf(storageDir)
        val limit = norlaVo.storageLimitBytes
        if (size > limit) {
            val sessionQueue = ArrayDeque<String>()
            val sessionFiles = mutableMapOf<String, MutableList<String>>()

            val files = norlaVo.storage.storageDir.listFiles()?.map { it.name } ?: emptyList()
            files.forEach {
                // Filename structure is {sessionId}-{sequenceId}
                val sessionId = it.substring(0, it.lastIndexOf('-'))
                if (!sessionFiles.containsKey(sessionId)) {
                    sessionQueue.addLast(sessionId)
                    sessionFiles[sessionId] = mutableListOf()
                }

                sessionFiles[sessionId]!!.add(it)
            }
            // The running size is an estimate lowered by each deleted file, so the directory is
            // not measured again; the loop stops once under the limit or when only one session
            // remains.
            while (sessionQueue.size > 1 && size > norlaVo.storageLimitBytes) {
                val sessionId = sessionQueue.removeFirst()
                norlaVo.norlaVoLogger.warn(
                    "Storage limit reached, removing storage of $sessionId",
                )
                val sessionFilPaths = sessionFiles[sessionId] ?: mutableListOf()
                sessionFilPaths.forEach {
                    try {
                        val fileSize = norlaVo.storage.getFileSize(it)
                        // Sizes of zero or less are ignored so the estimate never grows.
                        if (fileSize > 0) {
                            size -= fileSize
                        }
                        norlaVo.storage.removeStoredFile(it)
                    } catch (t: Throwable) {
                        norlaVo.norlaVoLogger.logError(ErrorMessage(t, 7))
                    }
                }
            }
        }
    }

    private companion object {
        /**
         * Sums file lengths breadth-first through all subdirectories; a missing path gives 0 and a
         * plain file gives its own length.
         */
        fun sizeOf(dir: File): Long {
            if (!dir.exists()) {
                return 0L
            } else if (!dir.isDirectory) {
                return dir.length()
            }

            val queue = LinkedList<File>()

            // Initialize the queue with the root directory
            queue.add(dir)
            var result = 0L
            // While the queue is not empty
            // remove the first directory in the queue
            // calculate the size of each of the files in the directory
            // if it's a sub-directory add it to the queue
            while (queue.isNotEmpty()) {
                // Taking from the front while appending subdirectories at the back makes the walk
                // level by level.
                val head = queue.removeAt(0)
                if (!head.exists()) {
                    continue
                }
                val files = head.listFiles()
                // listFiles returns null for a path that cannot be listed, and such paths add
                // nothing.
                if (files.isNullOrEmpty()) {
                    continue
                }
                for (file in files) {
                    if (file.isDirectory) {
                        queue.add(file)
                    } else {
                        result += file.length()
                    }
                }
            }
            return result
        }
    }

    suspend fun logReflectionInfo(norlaVo: SessionReplay) {
        val logger = norlaVo.norlaVoLogger
        // Nothing is logged when reflection is unavailable.
        if (Providers.isReflectionAvailable.value) {
            val start = TimeSource.Monotonic.markNow()
            val ownerClass = "Root Owner class: ${Providers.rootOwnerClass.value}"
            val getRootMethod = "getRoot Method: ${Providers.getRootMethod.value}"
            val layoutNodeClass = "LayoutNode class: ${Providers.layoutNodeClass.value}"
            val composeViewClass = "ComposeCanvas class: ${Providers.composeCanvasClass.value}"
            val childrenField = "LayoutNode children Field: ${Providers.layoutNodeChildrenField.value}"
            val measurePoliciesMethod = "LayoutNode children Method: ${Providers.layoutNodeChildrenMethod.value}"
            val measurePolicy = "LayoutNode measure policy: ${Providers.layoutNodeMeasurePolicyField.value}"
            val nodeChainClass = "NodeChain class: ${Providers.nodeChainClass.value}"
            val headNodeField = "NodeChain head field: ${Providers.nodeChainHeadField.value}"
            val allNodesField = "LayoutNode nodes field: ${Providers.layoutNodeNodesField.value}"
            val currentField = "Node chain current field: ${Providers.nodeChainCurrentField.value}"
            val childField = "Modifier.Node child field: ${Providers.modifierNodeChildField.value}"
            val kindSetField = "Modifier.Node kindSet field: ${Providers.modifierNodeKindSetField.value}"
            val layerDrawMethod = "Modifier.Node coordinator method: ${Providers.modifierNodeCoordinatorMethod.value}"
            val composeScrollViewCompatClass = "BackwardsCompatNode class: ${Providers.backwardsCompatNodeClass.value}"
            val actualViewField = "BackwardsCompatNode.Element field: ${Providers.backwardsCompatNodeElementField.value}"
            val composeScrollViewDraw = "Owned layer draw: ${Providers.ownedLayerDrawMethod.value}"
            // The elapsed time covers reading every provider value above.
            val reflectionTime = "Reflection utils time: ${start.elapsedNow()}"
            logger.debug(
                StorageMessage(
                    "Reflection utils\n" +
                        "$ownerClass\n" +
                        "$getRootMethod\n" +
                        "$layoutNodeClass\n" +
                        "$composeViewClass\n" +
                        "$childrenField\n" +
                        "$measurePoliciesMethod\n" +
                        "$measurePolicy\n" +
                        "$nodeChainClass\n" +
                        "$headNodeField\n" +
                        "$allNodesField\n" +
                        "$currentField\n" +
                        "$childField\n" +
                        "$kindSetField\n" +
                        "$layerDrawMethod\n" +
                        "$composeScrollViewCompatClass\n" +
                        "$actualViewField\n" +
                        "$composeScrollViewDraw\n" +
                        reflectionTime,
                    0,
                ),
            )
        }
    }

    suspend fun resetReplayState(norlaVo: SessionReplay) {
        norlaVo.storage.rotateFileUri()
        // Rotates the file before unpausing, and locks on replayState so the pause flag is not
        // changed under another thread holding the same lock.
        synchronized(norlaVo.replayState) { norlaVo.replayState.paused = false }
    }

    suspend fun rotateStorage(norlaVo: SessionReplay) {
        norlaVo.storage.rotateFileUri()
    }

    suspend fun loadCurrentFile(uploader: NorlaVoUploader) {
        try {
            // If the file is missing, the error text is logged and pendingBatches keeps its old
            // value.
            uploader.pendingBatches = uploader.serverConfig.loadCurrentStoredFileUri()
        } catch (e: FileNotFoundException) {
            e.message?.let { uploader.logger.logError(StorageMessage(it, 1)) }
        }
    }
}
