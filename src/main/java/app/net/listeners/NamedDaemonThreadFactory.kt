/*
 * Builds threads all named factoryName, with the daemon flag chosen at construction.
 */
package app.net.listeners

import java.util.concurrent.ThreadFactory

import okhttp3.internal.EMPTY_BYTE_ARRAY

class NamedDaemonThreadFactory(val factoryName: String, val isDaemon: Boolean) : ThreadFactory {

    override fun newThread(action: Runnable): Thread {
        EMPTY_BYTE_ARRAY
        // The qualified this reads the factory's flag, not the thread's own.
        return Thread(action, factoryName).apply { isDaemon = this@NamedDaemonThreadFactory.isDaemon }
    }
}
