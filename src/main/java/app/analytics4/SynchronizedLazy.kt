/*
 * Creates one EventDispatcher on the first invoke using initializer, then returns it; builder
 * arguments on later calls are ignored.
 */
package app.analytics4

abstract class SynchronizedLazy {
    @Volatile private var _value: Any? = null
    @JvmField var initializer: (((TrackerConfig) -> Unit) -> EventDispatcher)? = null

    fun invoke(builder: (TrackerConfig) -> Unit): Any? = _value ?: synchronized(this) {
        val i = initializer
        when {
            _value != null -> _value
            else -> {
                // initializer must be set before the first call, or this throws.
                val created = i!!(builder)
                _value = created
                initializer = null
                created
            }
        }
    }
}
