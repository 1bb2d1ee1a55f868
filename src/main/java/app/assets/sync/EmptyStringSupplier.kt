/*
 * A shared String supplier, not constructible elsewhere, whose invocation returns an empty string.
 */
package app.assets.sync

class EmptyStringSupplier : () -> String {

    private constructor() {
    }

    override operator fun invoke() = ""

    companion object {

        val EMPTY = EmptyStringSupplier()
    }
}
