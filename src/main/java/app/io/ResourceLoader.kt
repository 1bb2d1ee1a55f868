/*
 * Opens a classpath resource as a stream, routing the connection through Firebase performance
 * instrumentation whenever this class has a class loader.
 */
package app.io

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.InputStream
import java.net.URLConnection

object ResourceLoader {

    @JvmStatic
    fun openResource(path: String): InputStream? {
        val classloader = ResourceLoader::class.java.classLoader
        // With no class loader of its own, the system class loader is asked instead, with no
        // instrumentation.
        if (classloader == null) {
            return ClassLoader.getSystemResourceAsStream(path)
        }
        // A resource that cannot be found yields null rather than an exception.
        val resourceURL = classloader.getResource(path) ?: return null
        val connection = FirebasePerfUrlConnection.instrument(resourceURL.openConnection()) as URLConnection
        // Caching is turned off so the connection does not reuse cached data.
        connection.useCaches = false
        return connection.getInputStream()
    }
}
