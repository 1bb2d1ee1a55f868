/*
 * A function object that returns an empty string whatever its variant, with three shared instances
 * in the companion.
 */
package app.auth

class EmptyStringSupplier(private val variant: Int) : () -> String {

    override fun invoke(): String =
      ""


    companion object {
        val EMPTY_FIRST = EmptyStringSupplier(0)
        val EMPTY_SECOND = EmptyStringSupplier(1)
        val EMPTY_THIRD = EmptyStringSupplier(2)
    }
}
