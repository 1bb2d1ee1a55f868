package lifecycle

/**
 * Something that holds listeners, jobs or other resources until [dispose] releases them.
 */
interface Disposable {
    fun dispose()
}
