/*
 * Unchecked exception that carries only a message, for reflection failures.
 */
package reflection

class KotlinReflectionException(message: String) : RuntimeException(message)
