/*
 * Packs two unrelated jobs behind one no-argument function: the public constructor that is called
 * fixes kind and what owner holds, and invoke casts owner back to that type.
 */
package prefetch

// Kind 0 reads stored query content, kind 1 forwards the arguments to a callback.
internal class ContentQueryTask private constructor(
    private val kind: Int,
    private val owner: Any,
    private val query: String,
    private val page: Int,
    private val pageSize: Int,
) : () -> Any {
    constructor(repository: ContentRepository, query: String, page: Int, pageSize: Int) :
        this(0, repository, query, page, pageSize)

    /**
     * Arguments arrive as page then query but are stored by name, so the callback still receives
     * (page, query, pageSize).
     */
    constructor(callback: Function3<Int, String, Int, Unit>, page: Int, query: String, pageSize: Int) :
        this(1, callback, query, page, pageSize)

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val repository = owner as ContentRepository
                val store = repository.localStore
                val page = store.getContentFromQuery(query, page, pageSize)
                SourceErrorCodeSerializer(page, 1)
            }
            else -> {
                val callback = owner as Function3<Int, String, Int, Unit>
                // Returns the callback's Unit result.
                callback.invoke(page, query, pageSize)
            }
        }
    }
}
