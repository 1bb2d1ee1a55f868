package app.config.defaults

import app.mobile.support.CoroutineScopes
import collections.EmptyMap
import datafile.CorruptionError

class DefaultValueProvider(
    val mode: Int
) : (CorruptionError) -> Any {

    /**
     * Mode 0 gives EmptyMap and any other mode gives the default bool option; the error is
     * ignored.
     */
    override fun invoke(it: CorruptionError): Any = if (mode == 0) EmptyMap else CoroutineScopes.createDefaultBoolOption()

    companion object {
        val ID_PROVIDER = DefaultValueProvider(0)
        val VALUE_PROVIDER = DefaultValueProvider(1)
    }
}
