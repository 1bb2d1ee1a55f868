package paging

/**
 * One page of a paged list: its items, the offset of the first one, the page size asked for, and
 * whether another page follows.
 */
data class PagedContent<out T>(
    val items: List<T> = emptyList(),
    val offset: Int = 0,
    val pageSize: Int = 0,
    val hasMore: Boolean = false,
)
