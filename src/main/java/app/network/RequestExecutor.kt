package app.network

/**
 * Runs one request and hands back its body; a request that answers no body gives null.
 */
object RequestExecutor {
    suspend fun <T> execute(request: suspend () -> T?): T? = request()
}
